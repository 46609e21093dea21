/*
 * Lets the user pick a train and opens Rail_TimeTableActivity for it, with an interstitial ad
 * shown before the new screen starts. The train name suggestions are loaded from CoachListLoader
 * on a background task and attached to the autocomplete field when the load finishes. The choice
 * is passed on through the shared preferences key "traincode". The typed text is kept under "src5"
 * and restored on the next onCreate. Past choices come from TimeTableDb and are redrawn by
 * loadRecentSearches on each onResume. That method relies on prf, recentStore,
 * recentSearchLinearLayout and clrsearch, which onCreate assigns before the first onResume.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Utility.Rail_NonScrollListView;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;

import java.util.ArrayList;

import org.json.JSONException;

import app.ads.AdBootstrap;
import app.adapters.TrainStationAdapter;
import database.CoachListLoader;
import app.history.TimeTableDb;
import toast.ToastUtil;

public class Rail_TimeTable_Activity extends AppCompatActivity {
    public static final String LOG_TAG = "TimeTable_Activity";
    public Activity activity = this;
    public AutoCompleteTextView inputTrain;
    public TextView toolbar_txt;
    public ImageView toolbar_back;
    public SharedPreferences prf;
    public TimeTableDb recentStore;
    public LinearLayout recentSearchLinearLayout;
    public TextView clrsearch;
    public TemplateView template;
    public NativeAdLayout nativeAdLayout;
    public FrameLayout adView;
    public Rail_NonScrollListView listView ;

    /**
     * Returns false when there is no active network, and true only when the active network is
     * connected or connecting.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }  // Check Internet connection

    /**
     * Rebuilds the recent list from the store on each call, so it reflects saves made by submit
     * and a clear made through clrsearch.
     */
    public void loadRecentSearches() {
        final ArrayList<String> recentSearches = recentStore.getRecentTrainNames();
        // An empty history hides the whole recent block rather than showing an empty list.
        if (recentSearches.size() > 0) {
            recentSearchLinearLayout.setVisibility(View.VISIBLE);
        } else {
            recentSearchLinearLayout.setVisibility(View.GONE);
        }
        listView = findViewById(R.id.recent_search_lv);
        // Each stored name is bound to the textid view of list_item_simple_rail.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_simple_rail, R.id.textid, recentSearches);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    final Intent i1 = new Intent(Rail_TimeTable_Activity.this, Rail_TimeTableActivity.class);
                    // The position i indexes the recentSearches list captured when the adapter was
                    // built. commit writes synchronously, so "traincode" holds the tapped name
                    // before the next screen is launched.
                    prf.edit().putString("traincode", recentSearches.get(i).toString().trim()).commit();
                    // Any exception here is ignored, so a failure leaves the user on this screen
                    // without a message.
                    AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_TimeTable_Activity.this,i1);
                } catch (Exception ignored) {
                }
            }

        });
        clrsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result shows an error toast. On success the list is reloaded, and it
                // hides once the store returns no names.
                boolean result = recentStore.clearAll();
                if (!result) {
                    ToastUtil.makeErrorToast(Rail_TimeTable_Activity.this, "Data was not deleted. Please try again.", Toast.LENGTH_LONG).show();
                } else {
                    loadRecentSearches();
                }
            }
        });
    }

    /**
     * Set true in onStart and onResume and false in onPause, onStop and onDestroy, so it is true
     * from onStart until the next onPause.
     */
    public boolean isActive;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_shedule_rail);

        template = findViewById(R.id.my_template);
        nativeAdLayout = findViewById(R.id.native_ad_container);
        try {
            // A failure to load the native ad is only logged, and the screen continues without it.
            AdBootstrap.interstitialManager.loadNativeAd(this, template, nativeAdLayout, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar_txt = findViewById(R.id.toolbar_txt);
        toolbar_txt.setText("Time Table/Schedule");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();

        // This replaces the listener set on the same view earlier, so the back arrow calls finish
        // directly.
        ImageView imageButton = findViewById(R.id.toolbar_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The same preferences file is opened by the station search screen, so all keys live in
        // one store.
        prf = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", MODE_PRIVATE);
        recentStore = new TimeTableDb(this);
        recentSearchLinearLayout = findViewById(R.id.recent_search_ll);
        clrsearch = findViewById(R.id.clear_search);

        inputTrain = findViewById(R.id.trainname);
        // Restores the text that the last submit stored, even when that submit was refused.
        inputTrain.setText(prf.getString("src5", ""));

        inputTrain.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, so the field
                    // needs one in the layout. A tap whose x lies within that drawable's width
                    // from the right edge clears the text: with a width of 600 and a drawable of
                    // 48, x of 552 or more clears. Returning true consumes the touch.
                    if (event.getX() >= (inputTrain.getWidth() - inputTrain.getCompoundDrawables()[2].getBounds().width())) {
                        inputTrain.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });
        try {
            // The train list is read off the main thread and the adapter is set in onPostExecute
            // on the UI thread. If the read fails, list stays the empty list it was initialised
            // with.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                public ArrayList<String> list = new ArrayList<>();
                @Override
                public Void doInBackground(Void... params) {
                    try {
                        CoachListLoader dbHelper = new CoachListLoader(Rail_TimeTable_Activity.this);
                        list = dbHelper.getTrainList();
                        dbHelper.close();
                    } catch (Exception ignored) {}
                    return null;
                }
                @Override
                public void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    try {

                        TrainStationAdapter adapter = new TrainStationAdapter(Rail_TimeTable_Activity.this, R.layout.item_autocomplete_rail, list);
                        // A threshold of 1 shows suggestions after the first typed character.
                        inputTrain.setThreshold(1);
                        inputTrain.setAdapter(adapter);
                    } catch (Exception ignored) {}
                }
            };
            task.execute();
        }catch(Exception e){
            Bundle params = new Bundle();
            params.putString("Type", "CATCH");
            params.putString("Class", "TimeTable_Activity - onCreate - DataAdapter");
            params.putString("error", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onResume() {
        isActive = true;
        super.onResume();
        // Reloading here refreshes the recent list when the user returns from the timetable
        // screen.
        loadRecentSearches();
    }

    @Override
    public void onStart() {
        isActive = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isActive = false;
        super.onStop();
    }

    /**
     * Both preference keys are written before validation, so rejected text is still restored next
     * time.
     */
    public void submit(final View view) {
        try {
            final Intent i = new Intent(Rail_TimeTable_Activity.this, Rail_TimeTableActivity.class);
            prf.edit().putString("src5", inputTrain.getText().toString().trim()).commit();
            prf.edit().putString("traincode", inputTrain.getText().toString().trim()).commit();

            // This checks the untrimmed length, so empty or one-character input is refused.
            if (inputTrain.getText().toString().length() <= 1) {
                ToastUtil.makeWarningToast(Rail_TimeTable_Activity.this, getResources().getString(R.string.toast_train_nn_empty), Toast.LENGTH_LONG).show();
                return;
            }
            // Text without a hyphen is refused, but the text is not checked against the loaded
            // train list.
            if (!inputTrain.getText().toString().trim().contains("-")) {
                ToastUtil.makeWarningToast(Rail_TimeTable_Activity.this, getResources().getString(R.string.toast_select_trainno), Toast.LENGTH_SHORT).show();
                return;
            }
            boolean result;
            // refreshTrainName is tried first. Only when it returns false is saveTrainName called
            // to add a new entry.
            result = recentStore.refreshTrainName(inputTrain.getText().toString().trim());
            // insert a item in Recent table
            if (!result) {
                try {
                    recentStore.saveTrainName(inputTrain.getText().toString().trim());
                } catch (JSONException e) {
                    Bundle params = new Bundle();
                    params.putString("Type", "CATCH");
                    params.putString("Class", "TimeTable_Activity - submit");
                    params.putString("error", e.getMessage());
                }
            }
            try{
                AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_TimeTable_Activity.this,i);
            }catch (Exception e){
                // The wrapped exception is caught by the outer catch and ignored, so nothing is
                // shown to the user.
                throw new RuntimeException(e);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

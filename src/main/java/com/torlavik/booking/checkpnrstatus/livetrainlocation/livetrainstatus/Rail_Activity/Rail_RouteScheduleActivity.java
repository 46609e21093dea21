/*
 * Lets the user choose a train by its typed or suggested name and open the route result screen.
 * onCreate loads a native ad, restores the last submitted text from shared preferences and fills
 * the field's suggestions on a background task. submit and a tap on a recent search both write the
 * chosen train to the "traincode" preference before starting the result screen through the ad
 * manager; the intent itself carries no extras. Recent searches are read again from the history
 * store on every resume, so a train saved in submit shows up when the user returns.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Utility.Rail_NonScrollListView;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import app.ads.AdBootstrap;
import app.adapters.TrainStationAdapter;
import app.history.RouteScheduleHistoryDb;
import database.CoachListLoader;
import toast.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class Rail_RouteScheduleActivity extends AppCompatActivity {
    public static final String TAG = "RouteScheduleActivity";

    public Activity activity = this;

    /**
     * Set true in onStart and onResume, and false in onPause, onStop and onDestroy.
     */
    public boolean isActive;


    public TemplateView adTemplate;
    public NativeAdLayout adsContainer;


    public ImageView imageViewBack;


    /**
     * Returns true only when there is an active network that is connected or connecting; a null
     * active network, as when offline, gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public AutoCompleteTextView trainNameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_shedule_rail);


        adTemplate = findViewById(R.id.my_template);
        adsContainer = findViewById(R.id.native_ad_container);

        try
        {
            AdBootstrap.interstitialManager.loadNativeAd(activity, adTemplate, adsContainer, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        imageViewBack = findViewById(R.id.toolbar_back);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Key "src5" refills the field with the last submitted text, while "traincode" holds the
        // train handed on for the result screen.
        prefs = this.getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);

        recentSearchStore = new RouteScheduleHistoryDb(Rail_RouteScheduleActivity.this);
        recentSearchLayout = (LinearLayout) findViewById(R.id.recent_search_ll);
        clearSearch = (TextView) findViewById(R.id.clear_search);


        trainNameInput = (AutoCompleteTextView) findViewById(R.id.trainname);

        trainNameInput.setText(prefs.getString("src5", ""));

        // a touch on the end drawable clears the field
        trainNameInput.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Reads index 2 of getCompoundDrawables, the end drawable. For example, with a
                    // 600 pixel field and a 48 pixel icon, a touch at x below 552 returns false
                    // and goes on to normal editing.
                    if (event.getX() < trainNameInput.getWidth()
                            - trainNameInput.getCompoundDrawables()[2]
                            .getBounds().width()) {
                        return false;
                    }

                    // Returning true consumes the down event, so the tap only clears the text and
                    // is not passed to the field's own touch handling.
                    trainNameInput.getText().clear();

                    return true;

                }

                return false;

            }

        });

        try {
            (new AsyncTask<Void, Void, Void>() {

                // Filled off the main thread; if loading throws, the list stays empty and the
                // field gets an adapter with no suggestions.
                public ArrayList<String> names = new ArrayList<String>();

                @Override
                public Void doInBackground(Void... voids) {

                    try {
                        CoachListLoader dbHelper = new CoachListLoader(Rail_RouteScheduleActivity.this);
                        // The database read runs in doInBackground, and the adapter is attached
                        // only in onPostExecute, which runs on the UI thread.
                        names = dbHelper.getTrainList();
                    } catch (Exception e) {
                    }

                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    try {

                        TrainStationAdapter adapter = new TrainStationAdapter(Rail_RouteScheduleActivity.this, R.layout.item_autocomplete_rail, names);
                        // A threshold of 1 shows suggestions from the first typed character.
                        trainNameInput.setThreshold(1);
                        trainNameInput.setAdapter(adapter);

                    } catch (Exception e) {
                    }
                }
            }).execute();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        isActive = false;

        super.onDestroy();
    }

    // recent search

    public RouteScheduleHistoryDb recentSearchStore;
    public LinearLayout recentSearchLayout;
    public TextView clearSearch;
    public SharedPreferences prefs;

    public Rail_NonScrollListView recentSearchList;

    public void onBackPressed() {

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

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


        // Reloading here rather than only in onCreate refreshes the list after returning from the
        // result screen or after a submit.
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

    public void submit(View v) {

        try {
            Intent i = new Intent(Rail_RouteScheduleActivity.this, Rail_RouteResultActivity.class);

            // Text of zero or one character is rejected with a long warning toast.
            if (trainNameInput.getText().toString().length() <= 1) {
                ToastUtil.makeWarningToast(Rail_RouteScheduleActivity.this, getResources().getString(R.string.toast_train_nn_empty), Toast.LENGTH_LONG).show();
                return;
            }

            // Text without a hyphen is rejected with a prompt to select a train number, so a typed
            // name must contain one to pass.
            if (!trainNameInput.getText().toString().trim().contains("-")) {
                ToastUtil.makeWarningToast(Rail_RouteScheduleActivity.this, getResources().getString(R.string.toast_select_trainno), Toast.LENGTH_SHORT).show();
                return;
            }

            // Both keys get the same trimmed text: "src5" refills the field next time, and
            // "traincode" is the value the recent-search tap also writes.
            prefs.edit().putString("src5", trainNameInput.getText().toString().trim()).commit();
            prefs.edit().putString("traincode", trainNameInput.getText().toString().trim()).commit();

            // add to db

            if (!recentSearchStore.refreshTrainName(trainNameInput.getText().toString().trim())) {
                // saveTrainName runs only when refreshTrainName returned false, so a known name is
                // not added a second time. A JSONException here is printed, and the flow still
                // goes on to the result screen.
                try {
                    recentSearchStore.saveTrainName(trainNameInput.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any exception in submit is swallowed, which leaves the user on this screen with no
            // message.
            AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_RouteScheduleActivity.this, i);
        } catch (Exception e) {
        }

    }

    public void loadRecentSearches() {
         // The click listener below captures this final list, so a clicked position maps to the
         // same entry the adapter shows.
         final ArrayList<String > recentSearches = recentSearchStore.getRecentTrainNames();

        // An empty history hides the recent-search section.
        if (recentSearches.size() > 0) {
            recentSearchLayout.setVisibility(View.VISIBLE);
        } else {
            recentSearchLayout.setVisibility(View.GONE);
        }

        // A new adapter and new listeners are set on each call, replacing those from the previous
        // resume.
        recentSearchList = (Rail_NonScrollListView) findViewById(R.id.recent_search_lv);

        recentSearchList.setAdapter(new ArrayAdapter<String>(Rail_RouteScheduleActivity.this,
                R.layout.list_item_simple_rail,
                R.id.textid,
                recentSearches));

        recentSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              final   Intent i = new Intent(Rail_RouteScheduleActivity.this, Rail_RouteResultActivity.class);

                // Only the "traincode" preference changes here; "src5" and the history store are
                // left as they were.
                prefs.edit().putString("traincode", recentSearches.get(position).toString()).commit();

                try
                {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_RouteScheduleActivity.this, i);
                }
                catch (Exception e)
                {
                }

            }
        });


        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // On success the list is reloaded so the section reflects the cleared store; on
                // failure an error toast is shown and the list stays as it is.
                if (!recentSearchStore.clearAll()) {
                    ToastUtil.makeErrorToast(Rail_RouteScheduleActivity.this, "Data was not deleted. Please try again.", Toast.LENGTH_LONG).show();
                } else {
                    loadRecentSearches();
                }
            }
        });

    }
}

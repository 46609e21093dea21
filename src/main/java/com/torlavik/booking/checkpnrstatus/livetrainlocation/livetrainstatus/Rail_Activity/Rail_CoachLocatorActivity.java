/*
 * Lets the user choose a train entry, either from an autocomplete list or from past searches, and
 * opens the details screen for it. onCreate sets up the toolbar and restores the last submitted
 * text from shared preferences. It also loads the suggestion list on a background thread and
 * attaches it to the input once loaded. onResume then rebuilds the recent-search list, so entries
 * saved by submit_coach_no appear when the user returns. Both a list tap and a submit treat the
 * text after the last hyphen as the number, and send it with the full entry as the coach_no and
 * coach_name extras.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapters.TrainStationAdapter;
import app.ads.AdBootstrap;
import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Utility.Rail_NonScrollListView;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import database.CoachListLoader;
import app.history.CoachHistoryDb;
import toast.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class Rail_CoachLocatorActivity extends AppCompatActivity {

    public TemplateView adTemplate;
    public NativeAdLayout adLayout;
    public Activity activity = this;
    public LinearLayout recentSearchLayout;
    public Rail_NonScrollListView recentSearchList;
    public AutoCompleteTextView coachNoInput;
    public TextView clearSearchButton;
    /**
     * Created in onCreate. showRecentSearches reads it, the clear button empties it, and
     * submit_coach_no adds to it.
     */
    public CoachHistoryDb recentSearchStore;
    /**
     * Holds "src_coach", the input text saved by submit_coach_no and read back in onCreate.
     */
    public SharedPreferences prefs;

    /**
     * Gives false when there is no active network, otherwise whether that network is connected or
     * connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Reads the store again on every call and hides the whole recent section when it returns no
     * entries. It also attaches the tap and clear listeners, so recentSearchLayout and
     * clearSearchButton must already be found; onCreate does that before onResume calls this.
     */
    public void showRecentSearches() {
        final ArrayList<String> recent = recentSearchStore.getRecent();
        if (recent.size() > 0) {
            recentSearchLayout.setVisibility(View.VISIBLE);
        } else {
            recentSearchLayout.setVisibility(View.GONE);
        }
        // The list view is looked up again on each call rather than kept from onCreate.
        recentSearchList = findViewById(R.id.recent_search_lv);
        ArrayAdapter<String> arrayAdp = new ArrayAdapter<String>(Rail_CoachLocatorActivity.this, R.layout.list_item_simple_rail, R.id.textid, recent);
        recentSearchList.setAdapter(arrayAdp);
        // For an entry "ABC EXP-12345", lastIndexOf("-") is 7, so substring(8) gives "12345". With
        // no hyphen the index is -1 and the whole text is used.
        recentSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String t_name = recent.get(position).toString();
                    int tno_ind = t_name.lastIndexOf("-");
                    String t_num = t_name.substring(tno_ind + 1, t_name.length());
                    Intent intent = new Intent(Rail_CoachLocatorActivity.this, Rail_CoachLocatorDetailsActivity.class);
                    // matches("") is true only for an empty string, so this passes "" or else the
                    // trimmed text.
                    intent.putExtra("coach_no", (t_num.trim().matches("")? "": t_num.trim()));
                    intent.putExtra("coach_name", (t_name.trim().matches("")? "" : t_name.trim()));
                    try {
                        // If this call throws, the exception is ignored and this path starts no
                        // activity.
                        AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_CoachLocatorActivity.this, intent);
                    } catch (Exception ex) {
                    }
                } catch (Exception ex){
                    // Runs only if something before the ad call threw; it repeats the parsing
                    // without the empty-string checks.
                    String t_name = recent.get(position).toString();
                    int tno_ind = t_name.lastIndexOf("-");
                    String t_num = t_name.substring(tno_ind + 1, t_name.length());
                    Intent intent = new Intent(Rail_CoachLocatorActivity.this, Rail_CoachLocatorDetailsActivity.class);
                    intent.putExtra("coach_no", t_num.trim());
                    intent.putExtra("coach_name", t_name.trim());
                    try {
                        AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_CoachLocatorActivity.this, intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // When deleteAll reports failure, the list is left as shown and an error toast appears. On
        // success, showRecentSearches re-reads the store and redraws the section.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean deleted = recentSearchStore.deleteAll();
                if (!deleted) {
                    ToastUtil.makeErrorToast(Rail_CoachLocatorActivity.this, "Data was not deleted. Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                showRecentSearches();
            }
        });
    }

    /**
     * Views are looked up before any listener or background task uses them. A failure while
     * loading the native ad is printed and ignored, so the rest of the setup still runs.
     */
    @SuppressLint({"StaticFieldLeak", "ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_locator_rail);
        adTemplate = (TemplateView) findViewById(R.id.my_template);
        adLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        try {
            AdBootstrap.interstitialManager.loadNativeAd(Rail_CoachLocatorActivity.this, adTemplate, adLayout, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppController.getInstance().trackScreenView(getClass().getSimpleName());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        // The action bar is present here because setSupportActionBar ran just before. Enabling the
        // home arrow is what makes onOptionsItemSelected receive android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.coach_locator));
        // The same preferences file is opened by the details screen.
        prefs = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
        recentSearchStore = new CoachHistoryDb(this);
        recentSearchLayout = findViewById(R.id.recent_search_ll);
        clearSearchButton = findViewById(R.id.clear_search);
        coachNoInput = findViewById(R.id.coach_no);
        // Defaults to an empty field when nothing has been submitted yet.
        coachNoInput.setText(prefs.getString("src_coach", ""));
        // Tapping the right-hand drawable clears the input
        coachNoInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, so the layout
                    // must set one. The hit zone is that drawable's width, measured in from the
                    // field's own right edge. Returning true consumes the press so the field does
                    // not handle it.
                    if (event.getX() >= (coachNoInput.getWidth() - coachNoInput.getCompoundDrawables()[2].getBounds().width())) {
                        coachNoInput.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });
        // The list is loaded in doInBackground, off the main thread. The adapter is built in
        // onPostExecute, which runs on the main thread where views may be touched. If building the
        // adapter fails, the error is ignored and the field gets no suggestions.
        try {
            new AsyncTask<Void, Void, Void>() {
                public ArrayList<String> coaches = new ArrayList<>();

                @Override
                public Void doInBackground(Void... params) {
                    CoachListLoader coachLoader = new CoachListLoader(Rail_CoachLocatorActivity.this);
                    // Replaces the empty list set when the task was created.
                    coaches = coachLoader.getTrainList();

                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    try {
                        TrainStationAdapter trainStationAdapter =
                                new TrainStationAdapter(Rail_CoachLocatorActivity.this,
                                        R.layout.item_autocomplete_rail, coaches);
                        // Suggestions start after one typed character.
                        coachNoInput.setThreshold(1);
                        coachNoInput.setAdapter(trainStationAdapter);
                    } catch (Exception ex) {

                    }
                }
            }.execute();
        } catch (Exception ex) {
            Bundle params = new Bundle();
            params.putString("Type", "CATCH");
            params.putString("Class", "CoachLocatorActivity - onCreate");
            params.putString("error", ex.getMessage());

        }
    }

    /**
     * Home finishes the screen and returns true. Other items go to the superclass, which decides
     * whether they are handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Runs after onCreate and again whenever the user comes back from the details screen. This
     * refreshes the recent list with any entry just submitted.
     */
    public void onResume() {
        super.onResume();
        showRecentSearches();
    }

    /**
     * Empty input shows one warning, and input without a hyphen shows another. Only text
     * containing a hyphen is stored in the history and opened. For "ABC EXP-12345" the number sent
     * is "12345" and the name is the whole text.
     */
    public void submit_coach_no(View v) {
        try {
            String coach = coachNoInput.getText().toString().trim();
            System.out.println("Coach Name::: " + coach);
            if (coach.trim().isEmpty()) {
                ToastUtil.makeWarningToast(this, getResources().getString(R.string.toast_train_nn_empty), Toast.LENGTH_LONG).show();
            } else {
                if (!coach.contains("-")) {
                    ToastUtil.makeWarningToast(this, getResources().getString(R.string.toast_select_trainno), Toast.LENGTH_SHORT).show();
                } else {

                    int coachNoIndex = coach.lastIndexOf("-");
                    String coachNo = coach.substring(coachNoIndex + 1, coach.length());
                    // When refreshEntry returns false, insertTrain adds the text. A JSONException
                    // from it is printed, and the details screen still opens.
                    if (!recentSearchStore.refreshEntry(coach)) {
                        try {
                            recentSearchStore.insertTrain(coach);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Bundle params = new Bundle();
                            params.putString("Type", "CATCH");
                            params.putString("Class", "CoachLocatorActivity - submit_coach_no");
                            params.putString("error", ex.getMessage());

                        }
                    }
                    Intent intent = new Intent(this, Rail_CoachLocatorDetailsActivity.class);
                    intent.putExtra("coach_no", coachNo.trim());
                    intent.putExtra("coach_name", coach.trim());
                    try {
                        AdBootstrap.interstitialManager.showInterstitialThenStart(this, intent);
                    } catch (Exception ex) {
                        // As in the fallback below, the details screen opens without the ad.
                        startActivity(intent);
                    }
                }
            }
            // Runs on every submit that does not throw, even for empty or rejected input. commit
            // writes the value synchronously.
            prefs.edit().putString("src_coach", coachNoInput.getText().toString()).commit();
        } catch (Exception ex) {
            String coach = coachNoInput.getText().toString().trim();
            System.out.println("Coach Name::: " + coach);
            if (coach.trim().isEmpty()) {
                ToastUtil.makeWarningToast(this, getResources().getString(R.string.toast_train_nn_empty), Toast.LENGTH_LONG).show();
            } else {
                if (!coach.contains("-")) {
                    ToastUtil.makeWarningToast(this, getResources().getString(R.string.toast_select_trainno), Toast.LENGTH_SHORT).show();
                } else {

                    int coachNoIndex = coach.lastIndexOf("-");
                    String coachNo = coach.substring(coachNoIndex + 1, coach.length());
                    if (!recentSearchStore.refreshEntry(coach)) {
                        try {
                            recentSearchStore.insertTrain(coach);
                        } catch (JSONException ex1) {
                            ex1.printStackTrace();
                            Bundle params = new Bundle();
                            params.putString("Type", "CATCH");
                            params.putString("Class", "CoachLocatorActivity - submit_coach_no");
                            params.putString("error", ex1.getMessage());
                        }
                    }
                    Intent intent = new Intent(this, Rail_CoachLocatorDetailsActivity.class);
                    intent.putExtra("coach_no", coachNo.trim());
                    intent.putExtra("coach_name", coach.trim());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStart() {
        super.onStart();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onStop() {
        super.onStop();
    }
}

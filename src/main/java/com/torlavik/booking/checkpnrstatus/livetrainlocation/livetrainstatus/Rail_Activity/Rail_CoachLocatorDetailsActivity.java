/*
 * Shows the coach order of one train. It fetches JSON for the number in the coach_no extra, takes
 * the first and last station names, and turns the coachPosition text into coach codes with class
 * labels. onCreate reads the extras and views, then loadCoachDetails checks connectivity and
 * starts CoachDetailsTask. The task fills its own lists and err flag in the background; its
 * onPostExecute, on the main thread, either shows an error dialog or fills the views. The offline
 * dialog and the error dialog both call loadCoachDetails again to retry.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.CoachLocationAdapter;
import app.ads.AdBootstrap;
import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import network.HttpClient;

public class Rail_CoachLocatorDetailsActivity extends AppCompatActivity {

    public TemplateView adTemplate;
    public NativeAdLayout adLayout;
    public Activity activity = this;
    /**
     * Replaced in onCreate by the extra, which is null when the extra is missing. String.valueOf
     * then sends that null as the text "null".
     */
    public String coachNo = "null";
    public String coachName = "null";

    public TextView sourceText;
    public TextView destinationText;
    public ListView coachListView;

    public SharedPreferences prefs;
    public AVLoadingIndicatorView progressBar;
    public TextView toolbarTitle;
    public ImageView toolbarBack;

    /**
     * Only mobile and Wi-Fi connections count, checked through getNetworkInfo. A null context, a
     * missing service, or any other transport gives false.
     */
    public static final boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return false;
        } else {
            NetworkInfo mobNetInfoNative = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfoNative = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isMobData = false;
            boolean isWifi = false;
            if (mobNetInfoNative != null) {
                isMobData = mobNetInfoNative.isConnected();
            }
            if (wifiNetInfoNative != null) {
                isWifi = wifiNetInfoNative.isConnected();
            }
            return isMobData || isWifi;
        }
    }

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
     * When offline, a dialog that cannot be dismissed by tapping outside offers Yes, which calls
     * this method again and so re-checks, or No, which finishes the screen. When online, the task
     * runs on the shared thread pool rather than the default serial executor. The single ""
     * argument is not read by doInBackground.
     */
    public void loadCoachDetails() {
        boolean connected = isNetworkConnected(this);
        if (!connected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    loadCoachDetails();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
            return;
        }
        // executeOnExecutor calls onPreExecute at once on this thread, so progressBar must already
        // be assigned.
        new CoachDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Every load or retry makes a new task, so its lists and err always start empty.
     * doInBackground writes the fields and onPostExecute reads them; AsyncTask orders these two
     * steps.
     */
    public class CoachDetailsTask extends AsyncTask<String, Integer, String> {

        public ArrayList<String> coachPositions = new ArrayList<>();
        public ArrayList<String> coachClasses = new ArrayList<>();
        public ArrayList<String> classLabels = new ArrayList<>();
        /**
         * Set by every failure path. onPostExecute shows the error dialog instead of the data when
         * it is true.
         */
        public boolean err = false;
        public String stationFrom = "";
        public String destStation = "";

        public CoachDetailsTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public String doInBackground(String... params) {
            String url ="";
            try {
                // The base address comes from the "link_coach" preference; for number "12345" the
                // URL is that base followed by "?trainNum=12345". A failure here reaches the outer
                // catch, which records err with an empty Url.
                url = prefs.getString("link_coach", "") + "?trainNum=" + URLEncoder.encode(String.valueOf(coachNo), "UTF-8");
                try {
                    System.out.println("COACH LOCATOR URL ::::: " + url);
                    String jsonStr = HttpClient.getResponse(Rail_CoachLocatorDetailsActivity.this, url);
                    // A null response sets err and returns before any parsing.
                    if (jsonStr == null) {
                        err = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("Type", "ELSE - JSON NULL");
                        bundle.putString("Class", "CoachLocatorDetailsActivity");
                        bundle.putString("Url", url);
                        return null;
                    }
                    JSONObject json = new JSONObject(jsonStr);
                    // Element 0 gives the source and the last element gives the destination, both
                    // with non-ASCII characters removed. With a single element only i == 0
                    // matches, so the destination stays "". A missing key throws into the inner
                    // catch and sets err.
                    JSONArray schedData = json.getJSONArray("scheduleData");
                    for (int i = 0; i < schedData.length(); i++) {
                        if (i == 0) {
                            stationFrom = schedData.getJSONObject(i).getString("stationName").replaceAll("[^\\p{ASCII}]", "");
                        } else if (i == (schedData.length() - 1)) {
                            destStation = schedData.getJSONObject(i).getString("stationName").replaceAll("[^\\p{ASCII}]", "");
                        }
                    }
                    // Non-ASCII characters become spaces before splitting on single spaces. So "L
                    // S1" splits into "L", "", "S1"; the empty piece is skipped by the check
                    // below.
                    String coachPos = json.getString("coachPosition").replaceAll("[^\\p{ASCII}]", " ");
                    String[] coachPos_arr = coachPos.split(" ");
                    for (int i = 0; i < coachPos_arr.length; i++) {
                        if (!(coachPos_arr[i].isEmpty()) || !(coachPos_arr[i].equals(""))) {
                            coachPositions.add(coachPos_arr[i]);
                        }
                    }
                    // Each code adds exactly one class, so coachClasses stays the same length as
                    // coachPositions. The checks run in order and use case-sensitive contains,
                    // except the equalsIgnoreCase ones.
                    for (int j = 0; j < coachPositions.size(); j++) {
                        String coachPosition = coachPositions.get(j);
                        // Any two-character code containing H goes to the else branch as AC One
                        // Tier. For example "H1" gives AC One Tier, "A1" gives AC Two Tier, and
                        // "HA1" fails the two-character A test on length before matching "HA".
                        if (!coachPosition.contains("H") || coachPosition.length() != 2) {
                            if (coachPosition.contains("A") && coachPosition.length() == 2) {
                                coachClasses.add("AC Two Tier");
                            } else if (coachPosition.contains("B") && coachPosition.length() == 2) {
                                coachClasses.add("AC Three Tier");
                            } else if (coachPosition.contains("HA") && coachPosition.length() == 3) {
                                coachClasses.add("Composite AC One Tier/Two Tier");
                            } else if (coachPosition.contains("HB") && coachPosition.length() == 3) {
                                coachClasses.add("Composite AC One Tier/Three Tier (rarely observed)");
                            } else if (coachPosition.contains("AB") && coachPosition.length() == 3) {
                                coachClasses.add("Composite AC Two Tier/Three Tier");
                            } else {
                                // "GS" contains S but also G, so it skips Sleeper and the G check
                                // and reaches the "GS" case. A three-character code such as "S10"
                                // matches nothing and gets "".
                                if (coachPosition.contains("S") && !coachPosition.contains("G") && coachPosition.length() == 2) {
                                    coachClasses.add("Sleeper");
                                } else if (coachPosition.contains("C") && coachPosition.length() == 2) {
                                    coachClasses.add("AC Chair Car");
                                } else if (coachPosition.contains("J") && coachPosition.length() == 2) {
                                    coachClasses.add("Gareeb Rath AC Chair Car");
                                } else if (coachPosition.contains("G") && !coachPosition.contains("S") && coachPosition.length() == 2) {
                                    coachClasses.add("Gareeb Rath AC Three Tier");
                                } else if (coachPosition.contains("D") && coachPosition.length() == 2) {
                                    coachClasses.add("Non AC Chair Car/Sitting (reserved)");
                                } else if (coachPosition.contains("E") && coachPosition.length() == 2) {
                                    coachClasses.add("Executive Chair Car");
                                } else if (coachPosition.equalsIgnoreCase("GS") && coachPosition.length() == 2) {
                                    coachClasses.add("General Sitting (unreserved)");
                                } else if (coachPosition.equalsIgnoreCase("SLR") && coachPosition.length() == 3) {
                                    coachClasses.add("General Sitting with Luggage Room and Guard");
                                } else if (coachPosition.equalsIgnoreCase("L") && coachPosition.length() == 1) {
                                    coachClasses.add("Engine");
                                } else {
                                    coachClasses.add("");
                                }
                            }
                        } else {
                            coachClasses.add("AC One Tier");
                        }
                    }
                    // Only the first coach of each run of the same class gets a label
                    String previousClass = "";
                    // For example, the classes Sleeper, Sleeper, AC Three Tier, Sleeper give the
                    // labels Sleeper, "", AC Three Tier, Sleeper. A leading empty class also gets
                    // "", because previousClass starts empty.
                    for (int j = 0; j < coachClasses.size(); j++) {
                        String coachClass = coachClasses.get(j);
                        // Case is ignored, so classes that differ only in case count as a repeat.
                        if (!previousClass.equalsIgnoreCase(coachClasses.get(j))) {
                            classLabels.add(coachClass);
                            previousClass = coachClass;
                        } else {
                            classLabels.add("");
                        }
                    }
                }
                catch (Exception e){
                    err = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("Type", "CATCH");
                    bundle.putString("Class", "CoachLocatorDetailsActivity");
                    bundle.putString("Url", url);
                    bundle.putString("error", e.getMessage());

                }
            } catch (Exception e) {
                err = true;
                Bundle bundle = new Bundle();
                bundle.putString("Type", "CATCH");
                bundle.putString("Class", "CoachLocatorDetailsActivity");
                bundle.putString("Url", "");
                bundle.putString("error", e.getMessage());
            }
            return null;
        }

        /**
         * Hides the progress indicator first in both outcomes. Cancel finishes the screen, and
         * Retry calls loadCoachDetails, which checks the network again and starts a new task. The
         * list adapter is set only when at least one code was found; otherwise the list stays as
         * it was. Exceptions here are ignored.
         */
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progressBar.setVisibility(View.GONE);
                if (err) {
                    new AlertDialog.Builder(Rail_CoachLocatorDetailsActivity.this).setTitle(Rail_CoachLocatorDetailsActivity.this.getResources().getString(R.string.server_error)).setMessage(Rail_CoachLocatorDetailsActivity.this.getResources().getString(R.string.msg_server_error)).setIcon(R.drawable.alert_logo).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            loadCoachDetails();
                        }
                    }).create().show();
                } else {
                    sourceText.setText(stationFrom.trim());
                    destinationText.setText(destStation.trim());
                    if (coachPositions.size() > 0) {
                        // The adapter gets coachPositions and classLabels, which have equal length
                        // because each code adds one class and each class adds one label.
                        CoachLocationAdapter coachAdapter = new CoachLocationAdapter(Rail_CoachLocatorDetailsActivity.this, coachPositions, classLabels);
                        coachListView.setAdapter(coachAdapter);
                        coachAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Every view the task touches is assigned before loadCoachDetails runs at the end. A failure
     * while loading the native ad is printed and ignored.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_locator_details);

        adTemplate = (TemplateView) findViewById(R.id.my_template);
        adLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);

        try {
            AdBootstrap.interstitialManager.loadNativeAd(Rail_CoachLocatorDetailsActivity.this, adTemplate, adLayout, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        coachNo = getIntent().getStringExtra("coach_no");
        coachName = getIntent().getStringExtra("coach_name");
        // Same preferences file as the search screen; link_coach is read from it in
        // doInBackground.
        prefs = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_txt);
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        // The title shows the full entry text passed as coach_name.
        toolbarTitle.setText(coachName);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        progressBar = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
        sourceText = (TextView) findViewById(R.id.coach_from);
        destinationText = (TextView) findViewById(R.id.coach_to);
        coachListView = (ListView) findViewById(R.id.coach_list_view);

        loadCoachDetails();
    }

    /**
     * Home finishes the screen; other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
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

    public void onResume() {
        super.onResume();
    }
}

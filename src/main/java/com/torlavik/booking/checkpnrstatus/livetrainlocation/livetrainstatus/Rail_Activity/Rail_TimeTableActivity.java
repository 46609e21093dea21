/*
 * Loads one train's timetable and shows it as highlighted running-day labels above a list of
 * stops. onCreate wires the views, requests a native ad and calls checkConnectionAndLoad, which
 * either asks the user to connect or starts a LoadTimetableTask. The task reads the train code
 * from preferences in onPreExecute. In doInBackground it fetches JSON in one of two reply formats,
 * chosen by the stored link, and it uses loadScheduleFromDatabase when that gives no rows or the
 * parse throws. Both sources fill the shared runningDays and scheduleRows fields, which
 * onPostExecute turns into coloured labels and a ScheduleAdapter, or else a retry dialog.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.AdBootstrap;
import adapters.ScheduleAdapter;
import database.CoachListLoader;
import network.HttpClient;

/**
 * Shows one train's running days and its stop-by-stop schedule. Rows come from the server address
 * stored under "link_timetable". When the server yields no rows or a malformed reply, they come
 * from the local database instead.
 */
public class Rail_TimeTableActivity extends AppCompatActivity {
    public TextView monLabel;
    public SharedPreferences preferences;
    public TextView satLabel;
    public TemplateView adTemplateView;
    public NativeAdLayout nativeAdContainer;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Three-letter day names such as "MON". Either the fetch task or the database fallback fills
     * this list, and onPostExecute reads it to colour the day labels.
     */
    public ArrayList<String> runningDays = new ArrayList<>();
    public RecyclerView timetableList;
    public TextView wedLabel;
    public TextView tueLabel;
    public TextView thuLabel;
    public TextView friLabel;
    public TextView sunLabel;
    /**
     * One map per stop. The list is created empty in onCreate, the network parse appends to it,
     * and the database fallback replaces it with a new list.
     */
    public List<HashMap<String, String>> scheduleRows;
    public String trainName = "";
    /**
     * Set in onPreExecute from the "traincode" preference. It then drives both the server query
     * and the database lookup.
     */
    public String trainCode = "";
    public Activity activity = this;
    public FrameLayout adFrame;
    /**
     * Map keys for a schedule row. The loaders write the same strings as literals rather than
     * through these constants, so a rename here has to be matched in each loader and in
     * ScheduleAdapter's reads.
     */
    public static final String KEY_ARRIVAL = "arrival";
    public static final String KEY_DEPARTURE = "departure";
    public static final String KEY_DISTANCE = "distance_str";
    public static final String KEY_HALT = "halt";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_STATION = "station";
    public static final String KEY_DAY = "day";
    public ImageView backButton;

    /**
     * Checks the mobile and Wi-Fi networks separately and returns true if either reports
     * connected. A null context or a missing connectivity service gives false, and a network that
     * is still connecting does not count here.
     */
    public static final boolean isNetworkAvailable(Context context) {
        boolean wifiConnected = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean mobileConnected = mobileInfo != null && mobileInfo.isConnected();
        if (wifiInfo != null && wifiInfo.isConnected()) {
            wifiConnected = true;
        }
        return mobileConnected || wifiConnected;
    }

    /**
     * Builds schedule rows from the local database through CoachListLoader. The train record's
     * first entry is the key passed to getTimeTable, and its entry at index 4 holds the
     * running-day flags. The result is an empty list when no record is found for trainCode or the
     * timetable has no stops.
     */
    public List<HashMap<String, String>> loadScheduleFromDatabase() {
        CoachListLoader loader = new CoachListLoader(this);
        ArrayList<String> trainInfo = loader.getTrainDetails(trainCode);
        ArrayList rows = new ArrayList();
        if (trainInfo.size() > 0) {
            String trainKey = trainInfo.get(0);
            // These reads discard their values but still throw if the record has fewer than seven
            // entries, which aborts the whole fallback.
            trainInfo.get(1);
            trainInfo.get(2);
            trainInfo.get(3);
            trainInfo.get(5);
            trainInfo.get(6);
            String runDays = trainInfo.get(4).trim();
            // split("") breaks the flag text into single characters. Positions 1 to 7 are compared
            // with "Y" and mapped to MON through SUN in that order, so the text needs at least
            // eight characters or the read of index 7 throws.
            String[] split = runDays.split("");
            String monFlag = split[1];
            String tueFlag = split[2];
            String wedFlag = split[3];
            String thuFlag = split[4];
            String friFlag = split[5];
            String satFlag = split[6];
            String sunFlag = split[7];
            // Removing the list from itself empties it, so days left from an earlier load are
            // dropped before this train's days are added in Sunday-first order.
            this.runningDays.removeAll(this.runningDays);
            if (sunFlag.equals("Y")) {
                this.runningDays.add("SUN");
            }
            if (monFlag.equals("Y")) {
                this.runningDays.add("MON");
            }
            if (tueFlag.equals("Y")) {
                this.runningDays.add("TUE");
            }
            if (wedFlag.equals("Y")) {
                this.runningDays.add("WED");
            }
            if (thuFlag.equals("Y")) {
                this.runningDays.add("THU");
            }
            if (friFlag.equals("Y")) {
                this.runningDays.add("FRI");
            }
            if (satFlag.equals("Y")) {
                this.runningDays.add("SAT");
            }
            // Each stop is a list holding the station key at index 0, then arrival, day, departure
            // and distance at indexes 1 to 4, as read below.
            ArrayList<ArrayList<String>> routeStops = loader.getTimeTable(trainKey);
            ArrayList routeList = new ArrayList();
            ArrayList stationList = new ArrayList();
            routeList.addAll(routeStops);
            if (routeList.size() > 0) {
                for (int i = 0; i < routeList.size(); i++) {
                    // The station record returned here supplies the display name at index 1 in the
                    // next loop.
                    stationList.add(loader.getStation((String) ((ArrayList) routeList.get(i)).get(0)));
                }
                // stationList is filled in route order, so index i pairs each station's name with
                // its own route entry. The database has no halt or platform data, so both show
                // "-".
                for (int i = 0; i < stationList.size(); i++) {
                    HashMap row = new HashMap();
                    row.put("station", ((ArrayList) stationList.get(i)).get(1));
                    row.put("arrival", (String) ((ArrayList) routeList.get(i)).get(1));
                    row.put("departure", (String) ((ArrayList) routeList.get(i)).get(3));
                    row.put("distance_str", (String) ((ArrayList) routeList.get(i)).get(4));
                    row.put("halt", "-");
                    row.put("platform", "-");
                    row.put("day", (String) ((ArrayList) routeList.get(i)).get(2));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * A network that is still connecting also counts as connected.
     */
    public boolean isConnectedOrConnecting() {
        // Looks only at the active network, so having no active network gives false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Every load starts here. With no network it shows a dialog that can't be dismissed: Yes runs
     * this same check again, and No closes the screen. Otherwise it starts a new task. A Retry
     * from onPostExecute also comes back here, so each attempt uses a new task instance, because
     * an AsyncTask can be executed only once.
     */
    public void checkConnectionAndLoad() {
        if (!isNetworkAvailable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Rail_TimeTableActivity.this.checkConnectionAndLoad();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Rail_TimeTableActivity.this.finish();
                }
            });
            builder.create().show();
            return;
        }
        // THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks instead of queuing it
        // behind them on the serial default. doInBackground does not read the empty-string
        // argument.
        new LoadTimetableTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_timetable_rail);

        adTemplateView = findViewById(R.id.my_template);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        try {

            // Ad failures are caught and printed so that they cannot stop the rest of the screen
            // from being set up.
            AdBootstrap.interstitialManager.loadNativeAd(this, adTemplateView, nativeAdContainer, false);


        } catch (Exception exception) {
            exception.printStackTrace();
        }

        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppController.getInstance().trackScreenView(getClass().getSimpleName());
        // The task later reads "traincode" and "link_timetable" from this preferences file.
        preferences = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
        monLabel = findViewById(R.id.mon);
        tueLabel = findViewById(R.id.tue);
        wedLabel = findViewById(R.id.wed);
        thuLabel = findViewById(R.id.thu);
        friLabel = findViewById(R.id.fri);
        satLabel = findViewById(R.id.sat);
        sunLabel = findViewById(R.id.sun);
        timetableList = findViewById(R.id.list);
        timetableList.setLayoutManager(createLinearLayoutManager());
        loadingIndicator = findViewById(R.id.progressBar1);
        // scheduleRows has to exist before checkConnectionAndLoad, because the network parse
        // appends to it instead of creating it.
        scheduleRows = new ArrayList();
        checkConnectionAndLoad();
    }

    /**
     * The toolbar home item closes the screen, and any other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    public final LinearLayoutManager createLinearLayoutManager() {
        // false keeps the first stop at the top.
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs one load. onPreExecute on the main thread resolves trainCode, doInBackground fills
     * runningDays and scheduleRows off the main thread, and onPostExecute on the main thread shows
     * them or offers a retry.
     */
    public class LoadTimetableTask extends AsyncTask<String, Integer, String> {
        public String routeTitle;
        /**
         * Set by doInBackground to true only when neither the server nor the database produced a
         * row. onPostExecute reads it to choose between the retry dialog and the rendered
         * timetable.
         */
        public boolean error = false;
        public boolean success = false;

        public LoadTimetableTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            Rail_TimeTableActivity.this.loadingIndicator.setVisibility(View.VISIBLE);
            try {
                // Falls back to a fixed default code when nothing is stored.
                Rail_TimeTableActivity.this.trainCode = Rail_TimeTableActivity.this.preferences.getString("traincode", "12963");
                System.out.println("ABC:x:-:x: traincode1:: " + Rail_TimeTableActivity.this.trainCode);
                // A stored value of the form "name - code" is split into train name and code
                if (Rail_TimeTableActivity.this.trainCode.contains("-")) {
                    // The split uses the last hyphen. For example, "Some Express - 12345" gives
                    // trainName "Some Express" and trainCode "12345", and a name that itself
                    // contains hyphens still splits correctly.
                    Rail_TimeTableActivity.this.trainName = Rail_TimeTableActivity.this.trainCode.substring(0, Rail_TimeTableActivity.this.trainCode.lastIndexOf("-")).trim();
                    System.out.println("ABC:x:-:x: nameTrain:: " + Rail_TimeTableActivity.this.trainName);
                    Rail_TimeTableActivity.this.trainCode = Rail_TimeTableActivity.this.trainCode.substring(Rail_TimeTableActivity.this.trainCode.lastIndexOf("-") + 1, Rail_TimeTableActivity.this.trainCode.length()).trim();
                    System.out.println("ABC:x:-:x: Traincode2:: " + Rail_TimeTableActivity.this.trainCode);
                }
            } catch (Exception unused) {
            }
        }

        /**
         * Picks the reply format by whether the stored link contains a fixed marker text. One
         * branch queries with trainNo and reads capitalised fields with a DaysOfRun object of
         * booleans. The other queries with trainNum and reads camel-case fields with a days text.
         * It returns null on every path, and the outcome travels through scheduleRows, runningDays
         * and error.
         */
        public String doInBackground(String... params) {
            String url;
            Bundle bundle;
            try {
                if (Rail_TimeTableActivity.this.preferences.getString("link_timetable", "").contains("confirmtkt")) {
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(Rail_TimeTableActivity.this.preferences.getString("link_timetable", "") + "?trainNo=");
                    urlBuilder.append(Rail_TimeTableActivity.this.trainCode);
                    url = urlBuilder.toString();
                    System.out.println("DATA=_+_-::: url-1:: " + url);
                    String response = HttpClient.getResponse(Rail_TimeTableActivity.this, url);
                    if (response != null) {
                        JSONObject json = new JSONObject(response);
                        // For example, TrainNo "12345" and TrainName "Some Express" give "12345:
                        // Some Express".
                        this.routeTitle = json.getString("TrainNo") + ": " + json.getString("TrainName");
                        // getBoolean throws if any of the seven day keys is missing, which sends
                        // the whole parse to the catch and its database fallback.
                        JSONObject daysOfRun = json.getJSONObject("DaysOfRun");
                        if (daysOfRun.getBoolean("Sun")) {
                            Rail_TimeTableActivity.this.runningDays.add("SUN");
                        }
                        if (daysOfRun.getBoolean("Mon")) {
                            Rail_TimeTableActivity.this.runningDays.add("MON");
                        }
                        if (daysOfRun.getBoolean("Tue")) {
                            Rail_TimeTableActivity.this.runningDays.add("TUE");
                        }
                        if (daysOfRun.getBoolean("Wed")) {
                            Rail_TimeTableActivity.this.runningDays.add("WED");
                        }
                        if (daysOfRun.getBoolean("Thu")) {
                            Rail_TimeTableActivity.this.runningDays.add("THU");
                        }
                        if (daysOfRun.getBoolean("Fri")) {
                            Rail_TimeTableActivity.this.runningDays.add("FRI");
                        }
                        if (daysOfRun.getBoolean("Sat")) {
                            Rail_TimeTableActivity.this.runningDays.add("SAT");
                        }
                        // Each schedule entry becomes one row. In this format halt comes from
                        // departureDelay and platform from ExpectedPlatformNo.
                        JSONArray schedule = json.getJSONArray("Schedule");
                        for (int i = 0; i < schedule.length(); i++) {
                            JSONObject stop = schedule.getJSONObject(i);
                            HashMap row = new HashMap();
                            row.put("station", stop.getString("StationName"));
                            row.put("arrival", stop.getString("ArrivalTime"));
                            row.put("departure", stop.getString("DepartureTime"));
                            row.put("distance_str", stop.getString("Distance"));
                            row.put("halt", stop.getString("departureDelay"));
                            row.put("platform", stop.getString("ExpectedPlatformNo"));
                            row.put("day", stop.getString("Day"));
                            Rail_TimeTableActivity.this.scheduleRows.add(row);
                        }
                    } else {
                        // A null response leaves scheduleRows empty, so the database fallback
                        // after the branches runs.
                        bundle = new Bundle();
                        bundle.putString("Type", "ELSE");
                        bundle.putString("Class", "TimeTableActivity");
                        bundle.putString("Url", url);
                        bundle.putString("error", Rail_TimeTableActivity.this.trainCode);
                    }
                } else {
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(Rail_TimeTableActivity.this.preferences.getString("link_timetable", "") + "?trainNum=");
                    urlBuilder.append(Rail_TimeTableActivity.this.trainCode);
                    url = urlBuilder.toString();
                    System.out.println("DATA=_+_-::: url-2:: " + url);
                    String response = HttpClient.getResponse(Rail_TimeTableActivity.this, url);
                    if (response != null) {
                        JSONObject json = new JSONObject(response);
                        // The days text must contain ": ", and the part after it is split on
                        // spaces. For example, "Runs On: MON WED FRI" gives MON, WED and FRI.
                        // Without ": " the index read throws into the catch below.
                        String[] days = json.getString("daysRunning").split(": ")[1].split(" ");
                        // Doubled spaces in the days text produce empty entries, which are added
                        // as well. onPostExecute skips any name that matches no day.
                        for (int i = 0; i < days.length; i++) {
                            Rail_TimeTableActivity.this.runningDays.add(days[i].trim());
                            StringBuilder logBuilder = new StringBuilder();
                            logBuilder.append("ABC:: :: data:::");
                            // Indexing by i assumes runningDays was empty before this loop.
                            logBuilder.append(Rail_TimeTableActivity.this.runningDays.get(i));
                            System.out.println(logBuilder.toString());
                        }
                        // Builds rows of the same shape as the other format, but here halt comes
                        // from avgDelay and platform from platform.
                        JSONArray scheduleData = json.getJSONArray("scheduleData");
                        for (int i = 0; i < scheduleData.length(); i++) {
                            JSONObject stop = scheduleData.getJSONObject(i);
                            HashMap row = new HashMap();
                            row.put("station", stop.getString("stationName"));
                            row.put("arrival", stop.getString("arrivalTime"));
                            row.put("departure", stop.getString("departureTime"));
                            row.put("distance_str", stop.getString("distance"));
                            row.put("halt", stop.getString("avgDelay"));
                            row.put("platform", stop.getString("platform"));
                            row.put("day", stop.getString("day"));
                            Rail_TimeTableActivity.this.scheduleRows.add(row);
                        }
                    } else {
                        bundle = new Bundle();
                        bundle.putString("Type", "ELSE");
                        bundle.putString("Class", "TimeTableActivity - JSON NULL 2");
                        bundle.putString("Url", url);
                        bundle.putString("error", Rail_TimeTableActivity.this.trainCode);
                    }
                }
                // Fall back to the local database when the server returned no rows
                if (Rail_TimeTableActivity.this.scheduleRows.size() > 0) {
                    return null;
                }
                // Replaces the empty list with whatever the database holds for trainCode.
                Rail_TimeTableActivity.this.scheduleRows = Rail_TimeTableActivity.this.loadScheduleFromDatabase();
                // With no rows from either source, onPostExecute offers the server-error retry
                this.error = Rail_TimeTableActivity.this.scheduleRows.isEmpty();
                return null;
            } catch (Exception e) {
                Bundle errorBundle = new Bundle();
                errorBundle.putString("Type", "CATCH");
                errorBundle.putString("Class", "TimeTableActivity");
                errorBundle.putString("Url", Rail_TimeTableActivity.this.trainCode);
                errorBundle.putString("error", e.getMessage());
                // A malformed reply falls back to the local database as well
                Rail_TimeTableActivity.this.scheduleRows = Rail_TimeTableActivity.this.loadScheduleFromDatabase();
                // Uses the same rule as the normal path: error is true only when the database also
                // gave no rows.
                this.error = Rail_TimeTableActivity.this.scheduleRows.isEmpty();
                return null;
            }
        }

        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Hides the spinner first so that it disappears on both outcomes.
                Rail_TimeTableActivity.this.loadingIndicator.setVisibility(View.GONE);
                if (this.error) {
                    // Cancel closes the screen. Retry goes back through checkConnectionAndLoad,
                    // which checks the network again and starts a new task.
                    new AlertDialog.Builder(Rail_TimeTableActivity.this).setTitle(Rail_TimeTableActivity.this.getResources().getString(R.string.server_error)).setMessage(Rail_TimeTableActivity.this.getResources().getString(R.string.msg_server_error)).setIcon(R.drawable.alert_logo).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Rail_TimeTableActivity.this.finish();
                        }
                    }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Rail_TimeTableActivity.this.checkConnectionAndLoad();
                        }
                    }).create().show();
                    return;
                }
                // Each day name, matched without regard to case, turns its label green. Labels of
                // other days keep their layout colour.
                for (int i = 0; i < Rail_TimeTableActivity.this.runningDays.size(); i++) {
                    if (Rail_TimeTableActivity.this.runningDays.get(i).equalsIgnoreCase("MON")) {
                        Rail_TimeTableActivity.this.monLabel.setTextColor(Rail_TimeTableActivity.this.getResources().getColor(R.color.green));
                    } else if (Rail_TimeTableActivity.this.runningDays.get(i).equalsIgnoreCase("TUE")) {
                        Rail_TimeTableActivity.this.tueLabel.setTextColor(Rail_TimeTableActivity.this.getResources().getColor(R.color.green));
                    } else if (Rail_TimeTableActivity.this.runningDays.get(i).equalsIgnoreCase("WED")) {
                        Rail_TimeTableActivity.this.wedLabel.setTextColor(Rail_TimeTableActivity.this.getResources().getColor(R.color.green));
                    } else if (Rail_TimeTableActivity.this.runningDays.get(i).equalsIgnoreCase("THU")) {
                        Rail_TimeTableActivity.this.thuLabel.setTextColor(Rail_TimeTableActivity.this.getResources().getColor(R.color.green));
                    } else if (Rail_TimeTableActivity.this.runningDays.get(i).equalsIgnoreCase("FRI")) {
                        Rail_TimeTableActivity.this.friLabel.setTextColor(Rail_TimeTableActivity.this.getResources().getColor(R.color.green));
                    } else if (Rail_TimeTableActivity.this.runningDays.get(i).equalsIgnoreCase("SAT")) {
                        Rail_TimeTableActivity.this.satLabel.setTextColor(Rail_TimeTableActivity.this.getResources().getColor(R.color.green));
                    } else if (Rail_TimeTableActivity.this.runningDays.get(i).equalsIgnoreCase("SUN")) {
                        Rail_TimeTableActivity.this.sunLabel.setTextColor(Rail_TimeTableActivity.this.getResources().getColor(R.color.green));
                    }
                }
                // The adapter is created only here, after the rows are final, so the list stays
                // empty until a load yields rows.
                ScheduleAdapter scheduleAdapter = new ScheduleAdapter(Rail_TimeTableActivity.this, Rail_TimeTableActivity.this.scheduleRows);
                Rail_TimeTableActivity.this.timetableList.setAdapter(scheduleAdapter);
            } catch (Exception e) {
                // A failure while rendering is caught so the screen stays open, and this bundle
                // only collects details about that failure.
                Bundle errorBundle = new Bundle();
                errorBundle.putString("Type", "CATCH");
                errorBundle.putString("Class", "TimeTableActivity - onPostExecute");
                errorBundle.putString("Url", Rail_TimeTableActivity.this.trainCode);
                errorBundle.putString("error", e.getMessage());
            }
        }
    }
}

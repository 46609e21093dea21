/*
 * Shows the trains that run between two stations chosen on an earlier screen. onCreate splits the
 * "src" and "dst" intent extras at the first hyphen into a display part and a query part, reads
 * the journey day and month from shared preferences, and calls checkNetworkAndLoad, which either
 * shows a retry dialog or starts TrainSearchTask. The task fetches JSON in the background and
 * turns each readable train into a HashMap of strings appended to the shared trains list. Back on
 * the UI thread, it binds that list to TrainResultAdapter and connects the search box to the
 * adapter's filter. The activity and the task share trains, journeyDay, journeyMonth, prefs and
 * cursor, so onCreate must set them before the task starts.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import toast.ToastUtil;
import app.ads.AdBootstrap;
import app.adapters.TrainResultAdapter;
import network.HttpClient;

public class Rail_TrainResultActivity extends AppCompatActivity {
    /**
     * Keys of each train's HashMap, which the task fills and the adapter receives; KEY_ARRIVAL's
     * stored key is spelled "arrivel", so readers must use the constant rather than retyping the
     * word.
     */
    public static final String KEY_DATE = "date";
    public static final String KEY_MONTH = "month";
    public static final String KEY_SRC_CODE = "srccode";
    public static final String KEY_DST_CODE = "dstcode";
    public static final String KEY_DEPARTURE = "departure";
    public static final String KEY_ARRIVAL = "arrivel";
    public static final String KEY_CLASS = "class";
    public static final String KEY_FARES = "fares";
    public static final String KEY_TIME = "time";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_STATION_NAME = "stationname";
    /**
     * Each weekday key holds "green" or "red" for a train; the same three-letter values are also
     * matched, ignoring case, against SimpleDateFormat "E" output in Locale.US to find today's
     * index.
     */
    public static final String KEY_DAY_MON = "Mon";
    public static final String KEY_DAY_TUE = "Tue";
    public static final String KEY_DAY_WED = "Wed";
    public static final String KEY_DAY_THU = "Thu";
    public static final String KEY_DAY_FRI = "Fri";
    public static final String KEY_DAY_SAT = "Sat";
    public static final String KEY_DAY_SUN = "Sun";
    /**
     * Class keys hold "green" when the class flag for that position is not "0" and "red"
     * otherwise.
     */
    public static final String KEY_COLOR_SL = "color_sl";
    public static final String KEY_DISTANCE = "distance_str";
    public static final String KEY_TRAVEL = "travel";
    public static final String KEY_TRAIN_CODE = "traincode";
    public static final String KEY_COLOR_FC = "color_fc";
    public static final String KEY_COLOR_1A = "color_1a";
    public static final String KEY_COLOR_2A = "color_2a";
    public static final String KEY_COLOR_3A = "color_3a";
    public static final String KEY_COLOR_CC = "color_cc";
    public static final String KEY_COLOR_2S = "color_2s";
    public static final String KEY_COLOR_3E = "color_3e";
    public static final String KEY_PANTRY = "pantry";
    public View rootView;
    public ImageView backButton;
    public TextView toolbarTitle;
    public TextView fromText, toText;
    public AVLoadingIndicatorView progressIndicator;
    public LinearLayout resultLayout;
    public ListView trainList;
    public TextInputEditText searchInput;

    /**
     * Weekday position scanned when today is Sunday; it lives on the activity, so its value
     * carries over from one train to the next within a search instead of starting at 0 each time.
     */
    public int cursor = 0;

    /**
     * One map per parsed train, created in onCreate, appended to by doInBackground and handed to
     * the adapter in onPostExecute.
     */
    public List<HashMap<String, String>> trains;
    public TrainResultAdapter trainAdapter;

    /**
     * App-private preference file that supplies "day", "month", "year" and "link_search_train",
     * and receives "fare_source_name".
     */
    public SharedPreferences prefs;
    /**
     * The parts of the station extras after the first hyphen, sent URL-encoded as the query
     * parameters.
     */
    public String sourceStation, destinationStation;
    /**
     * Parsed from the stored "day" and "month" strings; each train's date starts from these values
     * before any adjustment.
     */
    public int journeyDay, journeyMonth;
    public ArrayList<ArrayList<String>> classLists;
    public Activity host = this;

    public FrameLayout adContainer;

    /**
     * Builds the screen, checks the required extras, prepares the shared state and starts the
     * network check, in that order.
     */
    @SuppressLint("ResourceType")

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fare_enquiry_result_rail);

        try {
            // Any exception while loading the banner is swallowed, so a failing ad never stops the
            // rest of the screen from being set up.
            AdBootstrap.interstitialManager.loadBanner(this, (FrameLayout) findViewById(R.id.adView_container));

        } catch (Exception e) {

        }


        // Same file name as getPrefs uses, so both read and write the same values.
        prefs = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", MODE_PRIVATE);
        searchInput = (TextInputEditText) findViewById(R.id.search_et);
        rootView = findViewById(android.R.id.content);
        AppController.getInstance().trackScreenView(this.getClass().getSimpleName());
        backButton = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_txt);
        toolbarTitle.setText(getResources().getString(R.string.train_results));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both extras are required; if either is missing, the activity closes before the station
        // views are looked up or any search starts.
        if (getIntent().getStringExtra("src") == null || getIntent().getStringExtra("dst") == null) {
            finish();
            return;
        }
        fromText = findViewById(R.id.from);
        toText = findViewById(R.id.to);
        resultLayout = findViewById(R.id.ll1);
        trainList = findViewById(R.id.list);

        try {
            // Shows the text before the first hyphen, trimmed, so "ABC - Some Town" displays
            // "ABC". With no hyphen, indexOf gives -1, substring throws, and the catch shows the
            // whole trimmed extra.
            fromText.setText(getIntent().getStringExtra("src").substring(0, getIntent().getStringExtra("src").indexOf("-")).trim());
            toText.setText(getIntent().getStringExtra("dst").substring(0, getIntent().getStringExtra("dst").indexOf("-")).trim());
        } catch (Exception e) {
            fromText.setText(getIntent().getStringExtra("src").trim());
            toText.setText(getIntent().getStringExtra("dst").trim());
        }

        progressIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
        sourceStation = getIntent().getStringExtra("src");
        destinationStation = getIntent().getStringExtra("dst");
        try {

            // Keeps the text after the first hyphen, so "ABC - Some Town" becomes "Some Town";
            // with no hyphen indexOf is -1, the start becomes 0 and the whole string is kept.
            sourceStation = sourceStation.substring(sourceStation.indexOf("-") + 1, sourceStation.length()).trim();
            destinationStation = destinationStation.substring(destinationStation.indexOf("-") + 1, destinationStation.length()).trim();
            // commit writes synchronously, so the raw source extra is stored before parsing
            // continues.
            prefs.edit().putString("fare_source_name", getIntent().getStringExtra("src")).commit();
            // Stored day and month must parse as integers; an empty or missing value throws
            // NumberFormatException. The lists are then never created and the search never starts,
            // and the toast appends the exception message.
            journeyDay = Integer.parseInt(prefs.getString("day", ""));
            journeyMonth = Integer.parseInt(prefs.getString("month", ""));
            trains = new ArrayList<>();
            classLists = new ArrayList<>();
            checkNetworkAndLoad();

        } catch (Exception e) {

            ToastUtil.makeErrorToast(this, getResources().getString(R.string.toast_select_station_list) + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * True when either the mobile or the Wi-Fi NetworkInfo reports connected; the |= lets either
     * one suffice. A null context or manager gives false, and only these two transport types are
     * checked.
     */
    public static final boolean isNetworkAvailable(final Context context) {
        boolean isConnected = false;
        if (context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobileNetwork != null) {
                    isConnected |= mobileNetwork.isConnected();
                }
                if (wifiNetwork != null) {
                    isConnected |= wifiNetwork.isConnected();
                }
            }
        }
        return isConnected;
    }

    /**
     * Opens the same preference file lazily when prefs has not been set yet, then returns the
     * cached instance.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Unlike isNetworkAvailable, this asks only for the active network and also accepts one that
     * is still connecting.
     */
    public boolean hasActiveConnection() {
        final ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Offline, it shows a non-cancelable dialog whose "Yes" calls this method again, so the dialog
     * keeps returning until a check passes; "No" finishes the activity. Online, it builds a fresh
     * task each time because an AsyncTask instance can execute only once.
     */
    public void checkNetworkAndLoad() {
        if (!isNetworkAvailable(this)) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            checkNetworkAndLoad();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                           finish();
                        }
                    });
            AlertDialog alert = dialog.create();
            alert.show();


        } else {
            TrainSearchTask task = new TrainSearchTask();
            task.execute();
        }
    }

    /**
     * The home item finishes the activity, matching the toolbar back button and onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                this.finish();

                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Runs the query off the UI thread. doInBackground sets the flags and fills trains, and
     * onPostExecute reads them on the UI thread; the String result is always null, so the outcome
     * travels only in the flags.
     */
    public class TrainSearchTask extends AsyncTask<String, Integer, String> {
        /**
         * doInBackground sets both flags together; they stay false if the request or the JSON
         * parse throws, in which case onPostExecute shows the error dialog with errorMessage still
         * at its initial value.
         */
        public boolean isSuccess = false, isLoaded = false;
        public String errorMessage = "";
        public ArrayList<ArrayList<String>> classRows = new ArrayList<>();
        public boolean retryAllowed = true;
        public JSONObject response = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner becomes visible before the background work and is hidden again in both
            // branches of onPostExecute.
            progressIndicator.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {


                // Either flag means the response had no "error" key.
                if (isSuccess || isLoaded) {

                    FragmentManager fm = getSupportFragmentManager();

                    // The adapter receives the shared trains list itself and the support
                    // FragmentManager.
                    trainAdapter = new TrainResultAdapter(Rail_TrainResultActivity.this, trains, fm);
                    trainList.setAdapter(trainAdapter);
                    trainAdapter.notifyDataSetChanged();
                    ToastUtil.infoToast(Rail_TrainResultActivity.this, getResources().getString(R.string.toast_click_train), Toast.LENGTH_LONG).show();
                    // The watcher is attached only after the adapter exists. Each text change
                    // reads the field again rather than using s, and any exception from filtering
                    // is swallowed.
                    searchInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                // Trimmed and lower-cased before filtering, so "  Express "
                                // becomes "express".
                                String text = searchInput.getText().toString().trim().toLowerCase();
                                if (trainAdapter != null) {
                                    trainAdapter.filter(text);
                                }
                            } catch (Exception xe) {

                            }


                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    progressIndicator.setVisibility(View.GONE);
                } else {

                    // Shows the server's "error" text; the only button finishes the activity, and
                    // the dialog is built with the activity as context, so it appears over this
                    // screen.
                    new android.app.AlertDialog.Builder(Rail_TrainResultActivity.this)
                            .setTitle("Error")
                            .setMessage(errorMessage)
                            .setIcon(R.drawable.alert_logo)
                            .setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                    progressIndicator.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public String doInBackground(String... params) {
            // Builds the URL, fetches and parses the response, and fills trains; classesRow is
            // reset for every train so class names never mix between trains.
            ArrayList<String> classesRow = new ArrayList<>();
            try {

                // The base address comes from the "link_search_train" preference, with the station
                // names appended, URL-encoded, as the query.
                String url = prefs.getString("link_search_train", "") + "?fromStation=" + Uri.encode(sourceStation) + "&toStation=" + Uri.encode(destinationStation);

                // If the returned text is not a valid JSON object, the JSONObject constructor
                // throws, the outer catch runs, and both flags stay false.
                String jsonString = HttpClient.getResponse(Rail_TrainResultActivity.this, url);
                System.out.println("DATA=-=-=---=-:: " + "url: " + url);



                response = new JSONObject(jsonString);


                // Any response without an "error" key counts as success and sets the flags before
                // "trainData" is read. If that array is missing, getJSONArray throws after the
                // flags are set, and the screen shows whatever trains were added, here none.
                if (!response.has("error")) {
                    isSuccess = true;
                    isLoaded = true;
                    JSONArray result = response.getJSONArray("trainData");

                    // These locals are declared outside the loop, so a field whose lookup throws
                    // for one train keeps the previous train's value. The values are null if the
                    // failure happens on the first train.
                    ArrayList<String> fares = null;
                    String distance = null, speed = null, pantry = null, classes = null, daysOfWeek = null;
                    String arrivalTime = null, departureTime = null, trainNumber = null,
                            originStationCode = null, destinationStationCode = null, duration = null, trainName = null;

                    for (int i = 0; i < result.length(); i++) {
                        JSONObject train = result.getJSONObject(i);
                        fares = new ArrayList<>();
                        HashMap<String, String> map = new HashMap<String, String>();
                        classesRow = new ArrayList<>();
                        // trainName and departureTime are read outside the inner try. If either is
                        // missing, the JSONException reaches the outer catch and stops the loop,
                        // leaving earlier trains in the list with the flags already true.
                        trainName = train.getString("trainName");
                        departureTime = train.getString("departureTime");
                        // A failure reading arrivalTime, duration, trainNumber, trainType or
                        // avgSpeed skips only this train, because trains.add is the last step of
                        // this try.
                        try {
                            arrivalTime = train.getString("arrivalTime");

                            duration = train.getString("duration");

                            trainNumber = train.getString("trainNumber");

                            try {
                                // Expects text shaped like "Some Town (ABC)"; the code is taken
                                // between the first "(" and the first ")", giving "ABC". A value
                                // without parentheses throws, and the previous train's origin code
                                // is kept.
                                String originStation = train.getString("originStation").substring(0, train.getString("originStation").indexOf("("));
                                String destinationStation = train.getString("destinationStation").substring(0, train.getString("destinationStation").indexOf("("));
                                originStationCode = train.getString("originStation").substring(train.getString("originStation").indexOf("(") + 1, train.getString("originStation").indexOf(")"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // daysOfWeek, classes and distance share this try, so a
                                // destination without parentheses also leaves those three at the
                                // previous train's values.
                                destinationStationCode = train.getString("destinationStation").substring(train.getString("destinationStation").indexOf("(") + 1, train.getString("destinationStation").indexOf(")"));
                                daysOfWeek = train.getString("daysOfWeek");
                                classes = train.getString("classes");
                                distance = train.getString("distance");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String trainType = train.getString("trainType");
                            speed = train.getString("avgSpeed");

                            // Each train starts from the stored journey date; only the "ZZ" path
                            // below moves it.
                            int day = journeyDay;
                            int month = journeyMonth;
                            // colors stays empty if pantry or fares fail first. colors[todayIndex]
                            // then throws in the "ZZ" block and is caught, leaving the date
                            // unchanged.
                            String colors[] = new String[0];
                            int dayofmonth = 0;
                            String todayName = "";
                            int todayIndex = 0;
                            try {
                                // If "pantry" is missing, control jumps to the catch below,
                                // skipping speed, distance, time, pantry, fares and all colour
                                // keys. The train is still added, with those keys absent and fares
                                // empty.
                                pantry = train.getString("pantry");
                                map.put(KEY_SPEED, speed);
                                map.put(KEY_DISTANCE, distance);
                                map.put(KEY_TIME, duration);
                                map.put(KEY_PANTRY, pantry);
                                JSONArray fareJson = train.getJSONArray(KEY_FARES);

                                for (int tt = 0; tt < fareJson.length(); tt++) {
                                    fares.add(fareJson.getString(tt));
                                }
                                // split into single characters
                                colors = daysOfWeek.split("(?!^)");

                                // A missing "day" extra makes equals throw a NullPointerException,
                                // which skips the colour work for this train through the catch
                                // below.
                                if (!getIntent().getStringExtra("day").equals("ZZ")) {
                                    Calendar c = Calendar.getInstance();

                                    try {
                                        // The month extra is taken as 1-based and converted to
                                        // Calendar's 0-based month.
                                        c.set(Integer.parseInt(getIntent().getStringExtra("year")), Integer.parseInt(getIntent().getStringExtra("month")) - 1, Integer.parseInt(getIntent().getStringExtra("day")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    // If any stored value fails to parse, dayofmonth stays 0 and
                                    // todayName stays empty, so todayIndex remains 0 (Monday).
                                    int storedYear = Integer.parseInt(prefs.getString("year", ""));
                                    int storedMonth = Integer.parseInt(prefs.getString("month", ""));
                                    int storedDay = Integer.parseInt(prefs.getString("day", ""));
                                    // dayofmonth is the length of this calendar's month. It is the
                                    // limit at which the day counter below wraps back to 1. The
                                    // stored month is 1-based, the calendar's 0-based.
                                    GregorianCalendar calendar = new GregorianCalendar(storedYear, storedMonth - 1, storedDay);
                                    @SuppressLint("SimpleDateFormat")
                                    DateFormat formatter = new SimpleDateFormat("E", Locale.US);
                                    // The weekday comes from the device's current date, not the
                                    // stored date; Locale.US keeps the abbreviation in English,
                                    // such as "Mon", so it can match KEY_DAY_*.
                                    String dayOfTheWeek = formatter.format(new Date());
                                    dayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


                                    todayName = dayOfTheWeek;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // index of today's weekday in daysOfWeek, Mon 0 to Sun 6
                                if (KEY_DAY_MON.equalsIgnoreCase(todayName)) {
                                    todayIndex = 0;
                                } else if (KEY_DAY_TUE.equalsIgnoreCase(todayName)) {
                                    todayIndex = 1;
                                } else if (KEY_DAY_WED.equalsIgnoreCase(todayName)) {
                                    todayIndex = 2;
                                } else if (KEY_DAY_THU.equalsIgnoreCase(todayName)) {
                                    todayIndex = 3;
                                } else if (KEY_DAY_FRI.equalsIgnoreCase(todayName)) {
                                    todayIndex = 4;
                                } else if (KEY_DAY_SAT.equalsIgnoreCase(todayName)) {
                                    todayIndex = 5;
                                } else if (KEY_DAY_SUN.equalsIgnoreCase(todayName)) {
                                    todayIndex = 6;
                                }
                                try {
                                    // Any character other than "0" marks the day "green" and "0"
                                    // marks it "red". A string shorter than seven leaves the later
                                    // day keys unset, and positions past 6 are ignored.
                                    for (int p = 0; p < colors.length; p++) {
                                        if (p == 0) {
                                            if (!colors[p].equals("0")) {
                                                map.put(KEY_DAY_MON, "green");

                                            } else {
                                                map.put(KEY_DAY_MON, "red");
                                            }
                                        } else if (p == 1) {
                                            if (!colors[p].equals("0")) {
                                                map.put(KEY_DAY_TUE, "green");
                                            } else {
                                                map.put(KEY_DAY_TUE, "red");
                                            }
                                        } else if (p == 2) {
                                            if (!colors[p].equals("0")) {
                                                map.put(KEY_DAY_WED, "green");
                                            } else {
                                                map.put(KEY_DAY_WED, "red");
                                            }
                                        } else if (p == 3) {
                                            if (!colors[p].equals("0")) {
                                                map.put(KEY_DAY_THU, "green");
                                            } else {
                                                map.put(KEY_DAY_THU, "red");
                                            }
                                        } else if (p == 4) {
                                            if (!colors[p].equals("0")) {
                                                map.put(KEY_DAY_FRI, "green");
                                            } else {
                                                map.put(KEY_DAY_FRI, "red");
                                            }
                                        } else if (p == 5) {
                                            if (!colors[p].equals("0")) {
                                                map.put(KEY_DAY_SAT, "green");
                                            } else {
                                                map.put(KEY_DAY_SAT, "red");
                                            }
                                        } else if (p == 6) {
                                            if (!colors[p].equals("0")) {
                                                map.put(KEY_DAY_SUN, "green");
                                            } else {
                                                map.put(KEY_DAY_SUN, "red");
                                            }

                                        }
                                    }

                                    // Reads exactly eight flags in the order 1A, 2A, 3A, CC, FC,
                                    // SL, 2S, 3E; "10100100" yields FIRST AC, THIRD AC and SLEEPER
                                    // CLASS. A shorter string throws at the first missing
                                    // position, leaving the later keys unset but keeping the names
                                    // already added.
                                    String classFlags[] = classes.split("(?!^)");
                                    for (int p = 0; p < 8; p++) {
                                        switch (p) {
                                            case 0:
                                                if (!classFlags[p].equals("0")) {
                                                    map.put(KEY_COLOR_1A, "green");
                                                    classesRow.add("FIRST AC");
                                                } else {
                                                    map.put(KEY_COLOR_1A, "red");
                                                }
                                                break;
                                            case 1:
                                                if (!classFlags[p].equals("0")) {
                                                    map.put(KEY_COLOR_2A, "green");
                                                    classesRow.add("SECOND AC");
                                                } else {
                                                    map.put(KEY_COLOR_2A, "red");
                                                }
                                                break;
                                            case 2:
                                                if (!classFlags[p].equals("0")) {
                                                    map.put(KEY_COLOR_3A, "green");
                                                    classesRow.add("THIRD AC");
                                                } else {
                                                    map.put(KEY_COLOR_3A, "red");
                                                }
                                                break;
                                            case 3:
                                                if (!classFlags[p].equals("0")) {
                                                    map.put(KEY_COLOR_CC, "green");
                                                    classesRow.add("AC CHAIR CAR");
                                                } else {
                                                    map.put(KEY_COLOR_CC, "red");
                                                }
                                                break;
                                            case 4:
                                                if (!classFlags[p].equals("0")) {
                                                    map.put(KEY_COLOR_FC, "green");
                                                    classesRow.add("FIRST CLASS");
                                                } else {
                                                    map.put(KEY_COLOR_FC, "red");
                                                }
                                                break;
                                            case 5:
                                                if (!classFlags[p].equals("0")) {
                                                    map.put(KEY_COLOR_SL, "green");
                                                    classesRow.add("SLEEPER CLASS");
                                                } else {
                                                    map.put(KEY_COLOR_SL, "red");
                                                }
                                                break;
                                            case 6:
                                                if (!classFlags[p].equals("0")) {
                                                    map.put(KEY_COLOR_2S, "green");
                                                    classesRow.add("SECOND SEATING");
                                                } else {
                                                    map.put(KEY_COLOR_2S, "red");
                                                }
                                                break;
                                            case 7:
                                                if (!classFlags[p].equals("0")) {
                                                    map.put(KEY_COLOR_3E, "green");
                                                    classesRow.add("3 AC ECONOMY");

                                                } else {
                                                    map.put(KEY_COLOR_3E, "red");
                                                }
                                                break;

                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only on the "ZZ" path is the journey date moved, to step past a
                            // weekday on which the train does not run.
                            if (getIntent().getStringExtra("day").equals("ZZ")) {
                                try {
                                    // train does not run today: move the date to the next day
                                    if (colors[todayIndex].equalsIgnoreCase("0")) {
                                        // A next weekday is checked only when today is not Sunday
                                        // (index 6); Sunday uses the cursor scan below.
                                        int next = todayIndex + 1;
                                        if (next <= 6) {
                                            System.out.println("1st for:::::::::::::::::::" + todayName);
                                            if (colors[next].equalsIgnoreCase("1")) {
                                                System.out.println("1st if");
                                                // The train runs the next day, so the date moves
                                                // forward one day. For example, day 30 with
                                                // dayofmonth 30 becomes day 1 of the following
                                                // month, and December is followed by January.
                                                day++;
                                                if (day > dayofmonth) {
                                                    day = 1;
                                                    month = month % 12 + 1;
                                                }
                                            } else {
                                                System.out.println("1st else");
                                                // When the train runs neither today nor tomorrow,
                                                // the day stays the same, but the month still
                                                // advances if tomorrow would pass the month end: day
                                                // 31 with dayofmonth 31 and month 5 gives day 31,
                                                // month 6.
                                                if (day + 1 > dayofmonth) {
                                                    month = month % 12 + 1;
                                                }
                                            }
                                        } else {
                                            // On Sunday the scan starts from cursor and runs up to
                                            // index 5, advances the date by one day at the first
                                            // running weekday, and stops there. With colors
                                            // "0010000" and cursor 0, positions 0 and 1 fail,
                                            // cursor reaches 2, and the day moves forward by one.
                                            while (cursor < todayIndex) {
                                                if (colors[cursor].equalsIgnoreCase("1")) {
                                                    System.out.println("2st if");
                                                    day++;
                                                    if (day > dayofmonth) {
                                                        day = 1;
                                                        month = month % 12 + 1;
                                                    }
                                                    break;
                                                }
                                                System.out.println("2st else");
                                                cursor++;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // KEY_STATION_NAME holds the train name, and KEY_TRAVEL repeats the
                            // duration already stored under KEY_TIME.
                            map.put(KEY_STATION_NAME, trainName);
                            map.put(KEY_DEPARTURE, departureTime);
                            map.put(KEY_ARRIVAL, arrivalTime);
                            map.put(KEY_TRAVEL, duration);
                            map.put(KEY_TRAIN_CODE, trainNumber);
                            map.put(KEY_SRC_CODE, originStationCode);
                            map.put(KEY_DST_CODE, destinationStationCode);
                            // Day and month are stored as plain decimal strings, for example "5"
                            // rather than "05".
                            map.put(KEY_DATE, String.valueOf(day));
                            map.put(KEY_MONTH, String.valueOf(month));
                            // Lists are joined with commas: fares ["120","450"] become "120,450",
                            // and class names become "FIRST AC,THIRD AC".
                            map.put(KEY_FARES, TextUtils.join(",", fares));
                            map.put(KEY_CLASS, TextUtils.join(",", classesRow));

                            // Reached only when the inner required lookups succeeded. Failures
                            // inside the nested tries still let the train through, with fewer
                            // keys.
                            trains.add(map);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                } else {
                    // An "error" key leaves both flags false and passes the server's text to the
                    // dialog in onPostExecute.
                    isSuccess = false;
                    isLoaded = false;
                    errorMessage = response.getString("error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute decides between the list and the dialog
            // from the flags alone.
            return null;
        }

    }
}

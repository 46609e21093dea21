/*
 * Shows the running status of one train for a date picked from a spinner, using either station
 * lists passed in the launching intent or a status page fetched and parsed over the network.
 * onCreate reads the intent, builds the views and starts one of two background tasks.
 * ScrapeStatusTask downloads and parses the page into station rows. LoadDataTask picks the
 * passed-in list for the selected date and works out the status line itself. Both tasks share the
 * activity's selectedDate, statusText and list views, and each finishes by filling the same list,
 * status card and error text on the UI thread.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import com.wang.avi.AVLoadingIndicatorView;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityCompat;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Element;

import app.adapters.LiveStatusAdapter;
import app.adapters.LiveStatusResultAdapter;

import androidx.core.content.ContextCompat;

import database.CoachListLoader;

import app.ads.AdBootstrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Rail_LiveTrainStatusResultActivity extends AppCompatActivity {

    /**
     * Position in stationList of the train's current station, found by LoadDataTask; stays 0 when
     * no station code matches.
     */
    public int currentIndex = 0;
    /**
     * Rows for the date being shown in "with_data" mode, copied from one entry of dataLists on
     * each load.
     */
    public ArrayList<HashMap<String, String>> stationList;
    public ListView liveStatusList;
    public CardView notStartedCard;
    /**
     * Date label chosen in the spinner; ScrapeStatusTask may rewrite it in place to the text
     * inside its parentheses.
     */
    public String selectedDate;
    /**
     * Launch mode from the intent; "with_data" means station lists came with the intent, anything
     * else means the page is scraped.
     */
    public String type;
    public String trainNumber;
    /**
     * Station code taken from the "curStn" entry of dataVariables for the selected date.
     */
    public String currentStation = "";
    /**
     * Status line shown in the pulsing card; set by the page in scrape mode and built from delay
     * and station data in "with_data" mode.
     */
    public String statusText;
    public TextView toolbarTitle;

    public SharedPreferences prefs;
    /**
     * One map per date with keys such as "curStn" and "departed", indexed in step with dataLists.
     */
    public ArrayList<HashMap<String, String>> dataVariables = new ArrayList<HashMap<String, String>>();
    public ImageView toolbarBack;
    public TextView notStartedText;
    public Spinner dateSpinner;
    /**
     * Spinner entries; entry 0 is a disabled hint, so date entry i matches dataLists and
     * dataVariables index i - 1.
     */
    public ArrayList<String> dateList = new ArrayList<String>();
    public CardView dateCard;
    /**
     * False until the spinner's first selection callback, which is skipped so it does not repeat
     * the load onCreate starts itself.
     */
    public boolean spinnerInitialized = false;
    public AVLoadingIndicatorView progressBar;
    public TextView serverErrorText;
    /**
     * Holds the intent's "src" text, then only the part before its last dash once onCreate has cut
     * the train number off.
     */
    public String src;
    /**
     * "true" when the train has left currentStation; picks between the "Departed" and "Reached"
     * wording.
     */
    public String departed = "";
    /**
     * One station list per date, passed in the intent only in "with_data" mode.
     */
    public ArrayList<ArrayList<HashMap<String, String>>> dataLists = new ArrayList<ArrayList<HashMap<String, String>>>();
    public CardView listCard;


    // Looks up station names by station code
    public CoachListLoader stationNameLookup = null;

    public TemplateView templateView;
    public NativeAdLayout nativeAdLayout;
    public Activity activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_train_status_result_rail);
        stationList = new ArrayList<HashMap<String, String>>();
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
        stationNameLookup = new CoachListLoader(this);
        activityRef = this;
        templateView = findViewById(R.id.my_template);
        nativeAdLayout = findViewById(R.id.native_ad_container);

        try {
            // Ad loading is wrapped so a failure there cannot stop the status screen from
            // starting.
            AdBootstrap.interstitialManager.loadNativeAd(this,templateView,nativeAdLayout,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records a screen view under this class's simple name.
        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        // Any exception during setup, such as a missing extra, lands in the catch below, which
        // hides the progress indicator and leaves the screen otherwise empty.
        try {
            src = getIntent().getStringExtra("src");
            selectedDate = getIntent().getStringExtra("selected_date");
            type = getIntent().getStringExtra("type");
            dateList = getIntent().getStringArrayListExtra("date_array");
            // The serialized lists are only read in "with_data" mode; otherwise both are emptied
            // so a later date change scrapes instead.
            if (type.equalsIgnoreCase("with_data")) {
                dataLists = (ArrayList<ArrayList<HashMap<String, String>>>) getIntent().getSerializableExtra("data");
                dataVariables = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("data_variables");
            } else {
                dataLists.clear();
                dataVariables.clear();
            }

            // Splits "src" at its last dash; for example "City Express - 12345" gives trainNumber
            // "12345" and src "City Express", so names containing dashes keep them.
            trainNumber = src.substring(src.lastIndexOf("-") + 1, src.length()).trim();
            src = src.substring(0, src.lastIndexOf("-")).trim();

            toolbarTitle = (TextView) findViewById(R.id.toolbar_txt);
            toolbarTitle.setText(trainNumber + ": " + src);
            toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            listCard = (CardView) findViewById(R.id.list_card);
            listCard.setVisibility(View.GONE);
            serverErrorText = (TextView) findViewById(R.id.server_error);
            prefs = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", MODE_PRIVATE);
            notStartedText = (TextView) findViewById(R.id.not_started_tv);
            notStartedCard = (CardView) findViewById(R.id.not_started_card);
            dateCard = (CardView) findViewById(R.id.card_date);
            liveStatusList = (ListView) findViewById(R.id.livestatus_lv);
            liveStatusList.setVisibility(View.GONE);
            dateSpinner = (Spinner) findViewById(R.id.spinner_date);
            // The adapter shows dateList directly, so entry 0 serves as a hint that can be seen
            // but not chosen.
            dateSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dateList) {
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        // Disable the first item from Spinner, Hint
                        return false;
                    } else {
                        return true;
                    }
                }

                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        // Set the hint text color gray
                        try {
                            // Gray from the app's color resource for the hint row, falling back to
                            // plain gray if the resource lookup throws.
                            tv.setTextColor(ContextCompat.getColor(Rail_LiveTrainStatusResultActivity.this, R.color.gray_txt_color));
                        } catch (Exception e) {
                            tv.setTextColor(Color.GRAY);
                        }
                    } else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }
            });
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Records the new date before any load, because both tasks read selectedDate
                    // rather than the spinner position.
                    selectedDate = dateList.get(i);
                    if (view != null) {
                        // Paints the selected item's text white so it stands out on the spinner.
                        try {
                            ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The first callback only sets the flag; later callbacks reload for the chosen
                    // date.
                    if (spinnerInitialized) {
                        // An empty list set scrapes here too, as it does in onCreate.
                        if (!type.equalsIgnoreCase("with_data") || dataLists.size() == 0) {
                            loadData();
                        } else {
                            // In "with_data" mode, a date change is served from the lists passed
                            // in the intent, with no network request, one load at a time so that
                            // the shared station list is filled by one task only.
                            new LoadDataTask().execute("");
                        }
                    }
                    spinnerInitialized = true;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Pre-selects the date passed in the intent by finding its text in dateList.
            dateSpinner.setSelection(dateList.indexOf(selectedDate));

            // Initial load: passed-in lists are used when present, else the status page is
            // scraped.
            if (type.equalsIgnoreCase("with_data")) {
                if (dataLists.size() > 0) {
                    new LoadDataTask().execute("");
                } else {
                    loadData();
                }
            } else {
                loadData();
            }

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("Type", "CATCH");
            bundle.putString("Class", "LiveTrainStatusResultActivity constructor");
            bundle.putString("error", "src:: " + src);
        }

    }

    /**
     * Reports true when either the mobile or the Wi-Fi network is connected; a null context or
     * missing connectivity service gives false.
     */
    public static final boolean isConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean isMobileConnected = mobile != null ? mobile.isConnected() : false;
                boolean isWifiConnected = wifi != null ? wifi.isConnected() : false;
                return isMobileConnected || isWifiConnected;
            }
        }
        return false;
    }

    /**
     * Checks only the active network and also counts a connection that is still being set up.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Starts a scrape when a mobile or Wi-Fi link is up, otherwise asks the user to connect first.
     */
    public void loadData() {
        if (!isConnected(this)) {
            // The dialog cannot be dismissed: "Yes" runs loadData again, which checks the
            // connection anew and may show the dialog again, while "No" closes the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.msg_connect_internet))
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    loadData();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // One scrape at a time, in order, so the last date picked is the one shown
            new ScrapeStatusTask().execute("");
        }
    }

    /**
     * Fetches the status page for trainNumber and selectedDate, parses one map per station row,
     * and shows them with the page's own status line.
     */
    public class ScrapeStatusTask extends AsyncTask<String, Integer, String> {

        /**
         * Rows parsed by this run; an empty list after doInBackground means the page could not be
         * fetched or read.
         */
        public ArrayList<HashMap<String, String>> stations = new ArrayList<HashMap<String, String>>();
        /**
         * Row index of the station marked as current on the page, used to scroll the list; 0 when
         * no row is marked.
         */
        public int currentStationIndex;
        public boolean failed = false;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Empties the two cache lists before each scrape and shows the progress indicator.
            cachedStations.removeAll(cachedStations);
            cachedStationLists.removeAll(cachedStationLists);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public String doInBackground(String... strings) {

            // Keeps only the text inside parentheses, lower-cased, as the day value for the query;
            // for example "Label (Today)" becomes "today".
            if (selectedDate.contains("(")) {
                selectedDate = selectedDate.substring(selectedDate.indexOf("(") + 1, selectedDate.indexOf(")"));
                selectedDate = selectedDate.toLowerCase();
            }

            String url;
            Element doc;
            boolean loaded;
            int count;
            try {
                // The query puts the trimmed train number in the path and the day value in the
                // "day" parameter.
                url = "https://www.railmitra.com/train-running-status/" + trainNumber.trim() + "?day=" + selectedDate;
                doc = null;
                loaded = false;
                count = 0;
            } catch (Exception e) {
                System.out.println("LiveTrainStatusActivity::::: CATCH:: " + e.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("Type", "CATCH");
                bundle.putString("Class", "LiveTrainStatusResultActivity - BgTask");
                bundle.putString("error", trainNumber + " // " + e.getMessage());
                failed = false;
                return null;
            }
            // Up to three attempts of five seconds each: count goes 0, 1, 2 on failures and the
            // loop ends when it reaches 3 or a page loads.
            while (!loaded && count <= 2) {
                try {
                    doc = Jsoup.connect(url).timeout(5 * 1000).get();
                    loaded = true;
                } catch (Exception e) {
                    count++;
                }

            }

            // If every attempt failed, doc is still null and the first select throws, so the catch
            // returns with no stations and the error message is shown.
            Element container;
            Iterator<Element> rows;
            try {
                // Takes the second div inside the first centered column; its third "col-12" div
                // holds the status line and its "well" divs hold one station each.
                container = doc.select("div.col-md-8.offset-md-2").get(0).select("div").get(1);
                statusText = container.select("div.col-12").get(2).text();
                // Collapses the doubled word so a station such as "X Junction Junction" reads "X
                // Junction".
                if(statusText.contains("Junction Junction")) {
                    statusText = statusText.replace("Junction Junction", "Junction");
                }
                rows = container.select("div.well.well-sm").iterator();
            } catch (Exception e) {
                failed = false;
                return null;
            }
            int index = 0;
            try {
                while (rows.hasNext()) {
                    Element row = rows.next();
                    // A row whose parsing throws is left out of stations, and the remaining rows
                    // are still read.
                    try {
                        Iterator<Element> cells = row.select("div div").iterator();
                        HashMap<String, String> stationData = new HashMap<String, String>();
                        // A first span with class "ind-flash" marks the station the train is at,
                        // and its row index is kept for scrolling.
                        boolean isCurrentStation = row.select("span").get(0).attr("class").equalsIgnoreCase("ind-flash");
                        if (isCurrentStation) {
                            stationData.put("isCurStn", "true");
                            currentStationIndex = index;
                        } else {
                            stationData.put("isCurStn", "false");
                        }
                        index++;
                        int dataIndex = 0;
                        // Nested divs are read by position: 0 name, 1 day (first span only), 2
                        // arrival, 3 departure, 4 status; any further cells are ignored.
                        while (cells.hasNext()) {
                            Element cell = cells.next();
                            if (dataIndex == 0) {
                                stationData.put("stnName", cell.text().trim());
                            } else if (dataIndex == 1) {
                                stationData.put("day", cell.select("span").get(0).text().trim());
                            } else if (dataIndex == 2) {
                                stationData.put("arr", cell.select("span").text().trim());
                            } else if (dataIndex == 3) {
                                stationData.put("dep", cell.select("span").text().trim());
                            } else if (dataIndex == 4) {
                                stationData.put("status", cell.select("span").text().trim());
                            }
                            dataIndex++;
                        }
                        stations.add(stationData);
                    } catch (Exception e) {
                        System.out.println("data::::::::::::= Exception:: " + e.getMessage());
                    }

                }
            } catch (Exception e) {
                // Stop reading rows when the row list itself fails
            }

            failed = false;
            return null;
        }

        /**
         * On the UI thread: a non-empty result fills the list, scrolls to the current station and
         * shows the status card; an empty one hides both and asks for another date.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            try {
                dateCard.setVisibility(View.VISIBLE);
                liveStatusList.setVisibility(View.VISIBLE);
                if (stations.size() > 0) {
                    // LiveStatusAdapter takes the page's status text along with the parsed rows.
                    BaseAdapter adapter = new LiveStatusAdapter(Rail_LiveTrainStatusResultActivity.this, stations, statusText);
                    liveStatusList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Scrolls so the current station sits at the top of the list.
                    liveStatusList.smoothScrollToPositionFromTop(currentStationIndex, 0);

                    notStartedCard.setVisibility(View.VISIBLE);
                    notStartedText.setText(statusText);
                    notStartedText.startAnimation(AnimationUtils.loadAnimation(Rail_LiveTrainStatusResultActivity.this, R.anim.pulse_txt));
                    serverErrorText.setVisibility(View.GONE);

                    listCard.setVisibility(View.VISIBLE);

                } else {
                    notStartedCard.setVisibility(View.GONE);
                    serverErrorText.setVisibility(View.VISIBLE);
                    serverErrorText.setText("Data not available, please select another date.");

                    listCard.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("Type", "CATCH");
                bundle.putString("Class", "LiveTrainStatusResultActivity - PostExecute");
                bundle.putString("Url", trainNumber);
                bundle.putString("error", e.getMessage());
            }
        }
    }

    /**
     * Serves a date from the lists passed in the intent, with no network request, and builds the
     * status and delay text from the row of the current station.
     */
    public class LoadDataTask extends AsyncTask<String, Integer, String> {


        /**
         * Delay text in words, built from the current station's "delayDep" value.
         */
        public String delayText = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Resets shared state before the background step so rows from the previous date are
            // not mixed in.
            listCard.setVisibility(View.GONE);
            stationList.clear();
            currentIndex = 0;
            statusText = "-";
        }

        @Override
        public String doInBackground(String... strings) {
            int startIndex;
            try {
                // Subtracts one for the hint entry at position 0 of dateList; for example, the
                // date at spinner position 2 reads dataLists index 1.
                startIndex = dateList.indexOf(selectedDate) - 1;
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("Type", "CATCH");
                bundle.putString("Class", "LiveTrainStatusResultActivity - LoadDataAsyncTask");
                bundle.putString("error", trainNumber + " // " + dateList.toString() + " // " + selectedDate + " // " + e.getMessage());
                startIndex = 0;
            }
            stationList.addAll(dataLists.get(startIndex));
            currentStation = dataVariables.get(startIndex).get("curStn").trim();
            departed = dataVariables.get(startIndex).get("departed");

            // Looks for the first row whose "stnCode" matches currentStation, ignoring case and
            // surrounding spaces; with no match currentIndex stays 0.
            for (int i = 0; i < stationList.size(); i++) {
                if (stationList.get(i).get("stnCode").trim().equalsIgnoreCase(currentStation)) {
                    currentIndex = i;
                    break;
                }
            }

            // "delayDep" is read as whole minutes: "0" means no delay and a leading minus means
            // early.
            delayText = stationList.get(currentIndex).get("delayDep").trim();
            if (delayText.equalsIgnoreCase("0")) {
                delayText = "No Delay";
            } else if (delayText.contains("-")) {
                delayText = delayText.replace("-", "");
                int delay = Integer.parseInt(delayText);

                int delayHours = delay / 60;
                int delayMinutes = delay % 60;
                String hrs = String.valueOf(delayHours);
                String min = String.valueOf(delayMinutes);
                // Both parts are padded to two digits, and a "00" hours part is left out, so "-5"
                // reads "05 minutes early".
                if (delayHours < 10) {
                    hrs = "0" + hrs;
                }
                if (delayMinutes < 10) {
                    min = "0" + min;
                }
                if (hrs.equalsIgnoreCase("00")) {
                    delayText = min + " minutes early";
                } else {
                    delayText = hrs + " hours " + min + " minutes early";
                }
            } else {
                // Late case, same layout: "130" gives 2 h 10 min, "02 hours 10 minutes", and "45"
                // gives "45 minutes".
                int delay = Integer.parseInt(delayText);

                int delayHours = delay / 60;
                int delayMinutes = delay % 60;
                String hrs = String.valueOf(delayHours);
                String min = String.valueOf(delayMinutes);
                if (delayHours < 10) {
                    hrs = "0" + hrs;
                }
                if (delayMinutes < 10) {
                    min = "0" + min;
                }
                if (hrs.equalsIgnoreCase("00")) {
                    delayText = min + " minutes";
                } else {
                    delayText = hrs + " hours " + min + " minutes";
                }
            }

            // Status depends on position: the first row means not started, the last row means
            // arrived, and any row between depends on the "departed" flag.
            if (currentIndex == 0) {
                statusText = "Not Started";
            } else if (currentIndex == stationList.size() - 1) {
                try {
                    // Station name lookup comes from CoachListLoader; if it throws, the text falls
                    // back to the station code alone.
                    statusText = "Reached " + stationNameLookup.getStationName(currentStation) + " - " + currentStation + " at " + stationList.get(currentIndex).get("actArr").trim() + "\nDelay: " + delayText;
                } catch (Exception e) {
                    statusText = "Reached " + currentStation + " at " + stationList.get(currentIndex).get("actArr").trim() + "\nDelay: " + delayText;

                }
            } else {
                // Departed wording uses the actual departure time "actDep", while both Reached
                // forms use the actual arrival time "actArr".
                if (departed.equalsIgnoreCase("true")) {
                    try {
                        statusText = "Departed " + stationNameLookup.getStationName(currentStation) + " - " + currentStation + " at " + stationList.get(currentIndex).get("actDep").trim() + "\nDelay: " + delayText;
                    } catch (Exception e) {
                        statusText = "Departed " + currentStation + " at " + stationList.get(currentIndex).get("actDep").trim() + "\nDelay: " + delayText;
                    }
                } else {
                    try {
                        statusText = "Reached " + stationNameLookup.getStationName(currentStation) + " - " + currentStation + " at " + stationList.get(currentIndex).get("actArr").trim() + "\nDelay: " + delayText;
                    } catch (Exception e) {
                        statusText = "Reached " + currentStation + " at " + stationList.get(currentIndex).get("actArr").trim() + "\nDelay: " + delayText;

                    }
                }
            }

            return null;
        }

        /**
         * Shows the list through LiveStatusResultAdapter with currentIndex, scrolls to that row
         * and shows the computed status line with its pulse animation.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            dateCard.setVisibility(View.VISIBLE);
            BaseAdapter adapter = new LiveStatusResultAdapter(Rail_LiveTrainStatusResultActivity.this, stationList, currentIndex);
            liveStatusList.setAdapter(adapter);
            liveStatusList.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            liveStatusList.smoothScrollToPositionFromTop(currentIndex, 0);
            notStartedCard.setVisibility(View.VISIBLE);
            notStartedText.setText(statusText);
            notStartedText.startAnimation(AnimationUtils.loadAnimation(Rail_LiveTrainStatusResultActivity.this, R.anim.pulse_txt));
            serverErrorText.setVisibility(View.GONE);
            listCard.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the home button, which closes the screen; other items go to the base class.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any result that includes these storage permissions
        // is counted.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                }
            }
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                }
            }


        }
    }

    /**
     * Only ever set to true in this class, by onRequestPermissionsResult.
     */
    public boolean permissionGranted = false;
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code sent with the storage permission request.
     */
    public int permissionRequestCode = 505;

    /**
     * Asks for both write and read external storage in one request; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
    }

    /**
     * Emptied by ScrapeStatusTask.onPreExecute before each scrape, along with cachedStations.
     */
    public ArrayList<ArrayList<HashMap<String, String>>> cachedStationLists = new ArrayList<ArrayList<HashMap<String, String>>>();
    public ArrayList<HashMap<String, String>> cachedStations = new ArrayList<HashMap<String, String>>();

    /**
     * Back closes this activity directly instead of going through the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /*
     * ANDROID ACTIVITY LIFECYCLE METHODS
     *
     * onCreate, onStart, onStop, onResume, onPause, onDestroy
     */

    @Override
    public void onDestroy() {
        // Only the base class work runs on destroy; running tasks are not cancelled here.
        super.onDestroy();



    }

    /**
     * Pause, resume, start and stop only pass through to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * Nothing is reloaded on resume; the list keeps the data from the last load.
     */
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


}

/*
 * Result screen for a fare enquiry. It shows the "src" and "dst" extras and keeps the text after
 * the first "-" of each as the station names. It also reads the day and month the form saved in
 * shared preferences. checkNetworkAndLoad then either asks the user to connect, retrying on Yes
 * and closing on No, or runs FetchTrainsTask. That task queues a Volley GET built from a base URL
 * stored in another preferences file. Its listeners hide the loading indicator and either fill the
 * list with a TrainListAdapter over the reply's trainData or show a toast. A banner ad loads in
 * onCreate, and the screen view is reported to AppController.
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.wang.avi.AVLoadingIndicatorView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import app.ads.AdBootstrap;
import app.adapters.TrainListAdapter;
import app.models.TrainInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rail_FareEnquiryResultActivity extends AppCompatActivity {


    /**
     * Hold only the part after the first "-" of each extra, trimmed. These are what the request
     * URL sends.
     */
    public String source, destination;
    /**
     * Parsed from the form's saved strings. The month is one-based, as the form stores it.
     */
    public int dayValue, monthValue;
    public SharedPreferences prefs;

    public ImageView backbtn;
    public TextView txtToolTitle;


    public Activity selfActivity=this;
    /**
     * Filled in onCreate, mapping each class code to a string index. SL maps to "5" and FC to "4".
     */
    public HashMap<String, String> classCodes = new HashMap<String, String>();

    public ListView resultList;
    public TextView fromText, toText;
    public LinearLayout container;
    public AVLoadingIndicatorView progressIndicator;
    public static final String DISTANCE_KEY = "distance";
    public static final String PANTRY_KEY = "pantry";
    public static final String MONTH_KEY = "month";
    public FrameLayout adContainer;
    public List<HashMap<String, String>> results;

    /**
     * True only when the Wi-Fi or mobile network reports connected. A null context or
     * ConnectivityManager gives false, and other transports are not checked.
     */
    public static final boolean isNetworkConnected(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null) {
                    haveConnectedWifi = netInfo.isConnected();
                }
                if (mobileInfo != null) {
                    haveConnectedMobile = mobileInfo.isConnected();
                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Returns whatever prefs holds. Only when prefs is still null does it open the "railway_app"
     * file. Once onCreate has assigned prefs, it returns the "com.whereismytrain.irctc2" file.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = getSharedPreferences("railway_app",
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * False when there is no active network. Otherwise true while that network is connected or
     * connecting.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes calls this method again, which
     * brings the dialog back until a network is up. No finishes the screen.
     */
    @SuppressLint("NewApi")
    public void checkNetworkAndLoad() {
        if (!isNetworkConnected(this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            checkNetworkAndLoad();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            finish();
                        }
                    });
            final AlertDialog alert = builder.create();

            alert.show();
        } else {
            // Runs on the thread pool instead of the serial executor. The single empty-string
            // argument is not read by doInBackground.
            new FetchTrainsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_enquiry_result_rail);

        try {
            AdBootstrap.interstitialManager.loadBanner(this, (FrameLayout) findViewById(R.id.adView_container));
        }catch (Exception e){

        }

        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        backbtn = findViewById(R.id.toolbar_back);
        txtToolTitle = findViewById(R.id.toolbar_txt);
        txtToolTitle.setText("Train Results");
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        classCodes.put("1A", "0");
        classCodes.put("2A", "1");
        classCodes.put("3A", "2");
        classCodes.put("CC", "3");
        classCodes.put("SL", "5");
        classCodes.put("FC", "4");
        classCodes.put("2S", "6");
        classCodes.put("3E", "7");

        fromText = (TextView) findViewById(R.id.from);
        toText = (TextView) findViewById(R.id.to);
        container = (LinearLayout) findViewById(R.id.ll1);
        progressIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
        resultList = (ListView) findViewById(R.id.list);


        fromText.setText(getIntent().getStringExtra("src"));
        toText.setText(getIntent().getStringExtra("dst"));


        // A missing extra leaves these null. The substring below then throws, the catch shows the
        // toast, and nothing is fetched.
        source = getIntent().getStringExtra("src");
        destination = getIntent().getStringExtra("dst");


        try {
            // Example: "ABC - Alpha Town" has its first "-" at index 4, so the substring from 5
            // trimmed is "Alpha Town". With no "-", indexOf gives -1 and the whole string is kept.
            source = source.substring(source.indexOf("-") + 1, source.length()).trim();
            destination = destination.substring(destination.indexOf("-") + 1, destination.length()).trim();
            prefs = getSharedPreferences("com.whereismytrain.irctc2", MODE_PRIVATE);

            // Stores the full source text, code included, in the form's preferences file.
            prefs.edit().putString("fare_source_name", getIntent().getStringExtra("src")).commit();


            // parseInt throws if the form never saved a day or month. The catch then shows the
            // toast, and results, fareLists and the network check are skipped.
            dayValue = Integer.parseInt(prefs.getString("day", ""));
            monthValue = Integer.parseInt(prefs.getString("month", ""));


            results = new ArrayList<HashMap<String, String>>();

            fareLists = new ArrayList();
            // AsyncTask to fetch data from site and show it on screen.
            checkNetworkAndLoad();
        } catch (Exception e) {
            Toast.makeText(Rail_FareEnquiryResultActivity.this, "please selelct station from list", Toast.LENGTH_LONG).show();

        }
    }

    public void onBackPressed() {
        finish();
    }

    public ArrayList<ArrayList<String>> fareLists;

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
     * doInBackground only builds and queues the request and returns null straight away. The list
     * is filled, and the indicator hidden, in the listeners, not in onPostExecute.
     */
    public class FetchTrainsTask extends AsyncTask<String, Integer, String> {

        public ArrayList<ArrayList<String>> fares = new ArrayList<>();
        /**
         * Rebuilt from scratch on each successful response before the adapter is set.
         */
        public ArrayList<TrainInfo> trains;
        // Do background requests
        @Override
        public String doInBackground(String... params) {
            // The base comes from "link_search_train" in the package-named preferences file,
            // followed by the encoded station names. For example, "Alpha Town" is sent as
            // "Alpha%20Town".
            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", MODE_PRIVATE).getString("link_search_train", "") + "?fromStation=" + Uri.encode(source) + "&toStation=" + Uri.encode(destination),
                    new Response.Listener<String>() {
                        public JSONObject root;
                        public ArrayList<String> fareList;

                        @Override
                        public void onResponse(String response) {
                            // Hidden before parsing, so the indicator goes away whether the list
                            // fills or the catch runs.
                            progressIndicator.setVisibility(View.GONE);
                            try {
                                // root is assigned before the array lookup so the catch can read
                                // an "error" field. If the reply is not valid JSON, root stays
                                // null and the fallback text shows.
                                root = new JSONObject(response);

                                // A missing key or malformed JSON jumps to the catch, which leaves
                                // the list without a new adapter and shows the reply's error text.
                                JSONArray dataArray = root.getJSONArray("trainData");
                                trains = new ArrayList<TrainInfo>();

                                for (int i = 0; i < dataArray.length(); i++) {
                                    TrainInfo train = new TrainInfo();
                                    fareList = new ArrayList<>();
                                    JSONObject singleObject = dataArray.getJSONObject(i);

                                    String trainName = singleObject.getString("trainName");
                                    String departureTime = singleObject.getString("departureTime");
                                    String arrivalTime = singleObject.getString("arrivalTime");
                                    String duration = singleObject.getString("duration");
                                    String trainNumber = singleObject.getString("trainNumber");
                                    // Keeps the text between the first "(" and the first ")". For
                                    // example, "Alpha Town (AT)" becomes "AT". The value must
                                    // contain "(" before ")", or substring throws an exception
                                    // that the JSONException catch does not handle.
                                    String originStation = singleObject.getString("originStation").substring(singleObject.getString("originStation").indexOf("(") + 1, singleObject.getString("originStation").indexOf(")"));
                                    String destinationStation = singleObject.getString("destinationStation").substring(singleObject.getString("destinationStation").indexOf("(") + 1, singleObject.getString("destinationStation").indexOf(")"));
                                    String daysOfWeek = singleObject.getString("daysOfWeek");

                                    String classes = singleObject.getString("classes");
                                    String distance = singleObject.getString("distance");
                                    String trainType = singleObject.getString("trainType");
                                    String avgSpeed = singleObject.getString("avgSpeed");
                                    String pantry = singleObject.getString("pantry");

                                    // Each fare entry is read as a string into this train's own
                                    // fareList.
                                    JSONArray faresInfo = singleObject.getJSONArray("fares");
                                    for (int j = 0; j < faresInfo.length(); j++) {
                                        fareList.add(faresInfo.getString(j));
                                    }
                                    train.setArrivalTime(arrivalTime);
                                    train.setTrainName(trainName);
                                    train.setDistance(distance);
                                    train.setPantry(pantry);
                                    train.setTrainType(trainType);
                                    train.setArrivalCode(destinationStation);
                                    train.setTrainCode(trainNumber);
                                    train.setDepartureTime(departureTime);
                                    train.setDuration(duration);
                                    train.setDepartureCode(originStation);
                                    train.setSpeed(avgSpeed);
                                    train.setClasses(classes);
                                    train.setRunningDays(daysOfWeek);

                                    train.setFares(fareList);

                                    trains.add(train);
                                }

                                // After the loop, fareList holds the list built for the last
                                // train, and that list is passed alongside all trains.
                                TrainListAdapter trainListAdapter = new TrainListAdapter(Rail_FareEnquiryResultActivity.this, trains, fareList, getSupportFragmentManager());
                                resultList.setAdapter(trainListAdapter);


                            } catch (JSONException e) {
                                // Shows the reply's "error" text when present, otherwise "Please
                                // Try Again".
                                Toast.makeText(Rail_FareEnquiryResultActivity.this, root != null ? root.optString("error", "Please Try Again") : "Please Try Again", Toast.LENGTH_LONG).show();
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Hides the indicator and shows "error => " followed by the
                            // VolleyError's text.
                            progressIndicator.setVisibility(View.GONE);
                            String message = "error => ";
                            message += error.toString();
                            Toast.makeText(Rail_FareEnquiryResultActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
            );
            // Creates a new queue on the application context for each call. Volley delivers both
            // listeners on the main thread, so they can touch the views.
            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);


            return null;
        }

        // Before running code in separate thread
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the indicator shows until a
            // listener gets the response or the error.
            progressIndicator.setVisibility(View.VISIBLE);
        }

        // After executing the code in the thread
        @Override
        public void onPostExecute(String result) {
            // Does nothing beyond super. The listeners may run before or after this point.
            super.onPostExecute(result);
        }

    }

}

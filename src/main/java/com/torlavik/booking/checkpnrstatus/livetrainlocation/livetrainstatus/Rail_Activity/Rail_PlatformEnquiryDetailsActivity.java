/*
 * Shows the stations on one train's route with their platform, arrival and departure times,
 * fetched from a base URL stored in shared preferences. onCreate reads the "train_no" and
 * "train_name" extras, puts the name in the toolbar and calls fetchPlatformDetails. That method
 * either shows a retry prompt when neither mobile data nor Wi-Fi is connected, or runs
 * PlatformDetailsTask. The task parses the "scheduleData" array in the background. Back on the UI
 * thread it either shows a Retry/Cancel dialog or binds PlatformDetailsAdapter and links the
 * search box to the adapter's filter. Both retry paths call fetchPlatformDetails again, so each
 * attempt starts a new task instance.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdBootstrap;
import app.adapters.PlatformDetailsAdapter;
import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import network.HttpClient;

public class Rail_PlatformEnquiryDetailsActivity extends AppCompatActivity {
    public Activity activity=this;
    public TextView toolbarTitle;
    public EditText searchInput;
    public ImageView backButton;
    public ListView platformList;
    public AVLoadingIndicatorView progressBar;
    public TemplateView templateView;
    public NativeAdLayout adLayout;
    public SharedPreferences prefs;
    public String trainNo,trainName;


    /**
     * Returns false for a null context or a missing ConnectivityManager. Otherwise it is true only
     * if the mobile or the Wi-Fi network reports connected, so any other transport counts as
     * offline here.
     */
    public static final boolean isNetworkConnected(Context mContext) {
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean mobileConnected = mobileInfo != null? mobileInfo.isConnected():false;
                boolean wifiConnected = wifiInfo != null? wifiInfo.isConnected():false;
                return mobileConnected || wifiConnected;
            }
        }

        return false;
    }
    /**
     * Same check as in Rail_PlatformEnquiryActivity: true only when an active network exists and
     * is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * The offline dialog cannot be cancelled, so the user has to choose. "Yes" calls this method
     * again, which re-checks the network and may show the dialog again. "No" closes the screen.
     */
    public void fetchPlatformDetails() {
        if (!isNetworkConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            fetchPlatformDetails();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Rail_PlatformEnquiryDetailsActivity.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // Runs the task on the shared thread pool instead of AsyncTask's default serial
            // executor, so it does not wait behind other queued tasks.
            new PlatformDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_enquiry_details);


        this.templateView = findViewById(R.id.my_template);
        this.adLayout = findViewById(R.id.native_ad_container);

        try {
            AdBootstrap.interstitialManager.loadNativeAd(this,templateView,adLayout,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppController.getInstance().trackScreenView(getClass().getSimpleName());
        this.prefs = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", this.MODE_PRIVATE);
        // The toolbar shows the full label, while only trainNo is sent to the server by
        // PlatformDetailsTask.
        trainName = getIntent().getStringExtra("train_name");
        trainNo = getIntent().getStringExtra("train_no");
        toolbarTitle = (TextView) findViewById(R.id.toolbar_txt);
        toolbarTitle.setText(trainName);

        backButton = (ImageView) findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        searchInput = (EditText) findViewById(R.id.search);
        platformList = (ListView) findViewById(R.id.platform_details_lv);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
        // The views used by the task (progressBar, platformList, searchInput) are looked up before
        // this call, because onPreExecute runs right away on the UI thread.
        fetchPlatformDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Each run collects rows in its own scheduleEntries list and reports failure through hasError.
     * doInBackground sets hasError and onPostExecute reads it once the background work has
     * finished.
     */
    public class PlatformDetailsTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<HashMap<String, String>> scheduleEntries = new ArrayList<HashMap<String, String>>();
        public boolean hasError = false;
        public String requestUrl = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading indicator is hidden again at the end of onPostExecute, on both the error
            // path and the success path.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                String uri = prefs.getString("link_platform", "");
                // Builds the request as the stored base plus the train number, for example
                // "<base>?trainNum=12345".
                this.requestUrl = uri + "?trainNum=" + trainNo;
                String jsonStr = HttpClient.getResponse(Rail_PlatformEnquiryDetailsActivity.this, this.requestUrl);

                // A null response counts as an error. getJSONArray and getString throw when a key
                // is missing, and that lands in the catch below. So one incomplete entry fails the
                // whole result rather than being skipped.
                if (jsonStr != null) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray entries = jsonObj.getJSONArray("scheduleData");

                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject e = entries.getJSONObject(i);

                        // Each row map uses the keys stationName, platform, arrivalTime and
                        // departureTime, copied as strings in the order the server sends them.
                        HashMap<String, String> entryMap = new HashMap<String, String>();
                        entryMap.put("stationName", e.getString("stationName"));
                        entryMap.put("platform", e.getString("platform"));
                        entryMap.put("arrivalTime", e.getString("arrivalTime"));
                        entryMap.put("departureTime", e.getString("departureTime"));

                        scheduleEntries.add(entryMap);


                    }

                } else {
                    hasError = true;
                    Bundle params1 = new Bundle();
                    params1.putString("Type", "ELSE");
                    params1.putString("Class", "PlatformEnquiryDetailsActivity" + " - " + "JSON NULL");
                    params1.putString("Url", requestUrl);
                }
            } catch (Exception e) {
                hasError = true;
                Bundle params1 = new Bundle();
                params1.putString("Type", "CATCH");
                params1.putString("Class", "PlatformEnquiryDetailsActivity");
                params1.putString("Url", requestUrl);
                params1.putString("error", e.getMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // On error, Cancel closes the screen and Retry goes back through
                // fetchPlatformDetails. That re-checks connectivity and creates a new task.
                if (hasError) {
                    new AlertDialog.Builder(Rail_PlatformEnquiryDetailsActivity.this)
                            .setTitle(getResources().getString(R.string.server_error))
                            .setMessage(getResources().getString(R.string.msg_server_error))
                            .setIcon(R.drawable.alert_logo)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Rail_PlatformEnquiryDetailsActivity.this.finish();
                                }
                            })
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    fetchPlatformDetails();
                                }
                            }).create().show();
                } else {
                    // The adapter is created only on success, so the text listener below always
                    // refers to a filled adapter.
                    final PlatformDetailsAdapter adapter = new PlatformDetailsAdapter(Rail_PlatformEnquiryDetailsActivity.this, scheduleEntries);
                    platformList.setAdapter(adapter);
                    searchInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                            // Reads the whole current text from searchInput and hands it to
                            // adapter.filter on every change, so clearing the box passes an empty
                            // string.
                            String text = searchInput.getText().toString();
                                if (adapter != null)
                                    adapter.filter(text);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                Bundle params1 = new Bundle();
                params1.putString("Type", "CATCH");
                params1.putString("Class", "PlatformEnquiryDetailsActivity" + " - " + "onPostExecute");
                params1.putString("Url", requestUrl);
                params1.putString("error", e.getMessage());
            }
        }
    }

}

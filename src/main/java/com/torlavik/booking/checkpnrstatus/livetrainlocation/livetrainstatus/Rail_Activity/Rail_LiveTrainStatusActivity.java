/*
 * Lets the user pick a train from an autocomplete list and a date, then opens the live status
 * screen for that train. onCreate wires the views and starts TrainLoadTask, which loads the train
 * list off the main thread, fills the input's adapter, and may prefill the input from the "src"
 * intent extra. The submit button and the date picker callback apply the same checks: at least two
 * characters, a hyphen in the text, and a chosen date. Both then call openTrainStatus, which
 * records the search in LiveStatusHistoryDb, builds the intent and starts it through the
 * interstitial manager. onResume reloads the recent searches from that same history store.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.TrainLiveStatusActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Utility.Rail_NonScrollListView;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import app.history.LiveStatusHistoryDb;
import app.adapters.TrainStationAdapter;
import app.ads.AdBootstrap;
import toast.ToastUtil;
import database.CoachListLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class Rail_LiveTrainStatusActivity extends AppCompatActivity {
    public static final String TAG = Rail_PnrStatusActivity.class.getSimpleName();
    public RelativeLayout submitButton;
    public AutoCompleteTextView trainNumberInput;
    public boolean isInForeground;
    public SharedPreferences prefs;
    public LinearLayout recentSearchLayout;
    public TextView clearSearchButton;
    public ArrayList<ArrayList<HashMap<String, String>>> trainData;
    public ArrayList<HashMap<String, String>> trainDataVariables;
    /**
     * Sent to the next screen as "date_array". It is cleared whenever the input is cleared or a
     * recent search is picked.
     */
    public final ArrayList<String> dateArray;
    public LiveStatusHistoryDb searchHistoryDb;
    public Rail_NonScrollListView recentSearchList;
    public ArrayList<String> recentSearches;
    /**
     * Hold the last date from the picker in its own terms, with the month zero-based. They are
     * reset to today each time the picker opens.
     */
    public int selectedDay;
    public int selectedMonth;
    public int selectedYear;
    /**
     * "Select Date" is a marker for no date chosen yet. submit and the date callback compare
     * against it, case-insensitively, before opening the status screen.
     */
    public String selectedDate;
    public String trainFromIntent;
    public boolean isSubmitting;
    public Activity activity;
    public TemplateView adTemplateView;
    public NativeAdLayout nativeAdContainer;
    public ProgressBar progressBar;
    public ImageView backButton;
    public String strDate;

    /**
     * Checks only the mobile and WiFi network types and returns true if either reports connected.
     * A null context or a missing ConnectivityManager gives false.
     */
    public static final boolean isNetworkAvailable(final Context ctx) {

        // Return true if at least one network type (such as WiFi,
        // Cellular etc) is connected

        boolean hasInternetAccess = false;

        if (ctx != null) {
            ConnectivityManager connMgr = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo mobile = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                hasInternetAccess = (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected());
            }
        }

        return hasInternetAccess;
    }

    /**
     * Sets the starting values that the rest of the class relies on, above all the "Select Date"
     * marker in selectedDate.
     */
    public Rail_LiveTrainStatusActivity() {
        this.trainData = new ArrayList<>();
        this.trainDataVariables = new ArrayList<>();
        this.dateArray = new ArrayList<>();
        this.recentSearches = new ArrayList<>();
        this.selectedDate = "Select Date";
        this.trainFromIntent = "";
        this.isSubmitting = false;
        this.activity = this;
    }

    /**
     * Runs only after the caller has validated the input. It re-enables the submit button first,
     * so the screen is usable when the user comes back.
     */
    public void openTrainStatus() {
        try {
            isSubmitting = false;
            submitButton.setEnabled(true);

            // A false result from refreshEntry means the train is not in history yet, so a new row
            // is inserted. This keeps repeated searches from adding duplicates.
            if (!searchHistoryDb.refreshEntry(this.trainNumberInput.getText().toString())) {
                try {
                    searchHistoryDb.insertStatus(this.trainNumberInput.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(Rail_LiveTrainStatusActivity.this, TrainLiveStatusActivity.class);
            intent.putExtra("src", this.trainNumberInput.getText().toString());
            intent.putExtra("selected_date", this.selectedDate);
            intent.putExtra("date_array", this.dateArray);
            intent.putExtra("strDate", this.strDate);
            // The "type" extra tells the next screen whether train data comes with the intent
            // ("with_data") or has to be fetched there ("without_data").
            if (this.trainData.size() > 0) {
                intent.putExtra("type", "with_data");
                intent.putExtra("data", this.trainData);
                intent.putExtra("data_variables", this.trainDataVariables);
            } else {
                intent.putExtra("type", "without_data");
            }
            try {
                // The interstitial manager starts the intent itself. If it throws, the status
                // screen is not opened, but the train is still saved to prefs below.
                AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_LiveTrainStatusActivity.this, intent);
            } catch (Exception ignored) {

            }
            // commit writes "src5" to storage before it returns, whereas apply would write it in
            // the background.
            prefs.edit().putString("src5", this.trainNumberInput.getText().toString()).commit();
        } catch (Exception ignored) {

        }
    }

    /**
     * Unlike isNetworkAvailable, this asks only about the active network and also counts a
     * connecting state as available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public void loadRecentSearches() {
        // Calling removeAll with the list itself empties it. If getRecent then throws, the list
        // stays empty and the section is hidden.
        this.recentSearches.removeAll(this.recentSearches);
        try {
            this.recentSearches = this.searchHistoryDb.getRecent();
        } catch (Exception ignored) {

        }

        if (this.recentSearches.size() > 0) {
            this.recentSearchLayout.setVisibility(View.VISIBLE);
        } else {
            this.recentSearchLayout.setVisibility(View.GONE);
        }
        // The adapter and both listeners are set again on every call, so they always point at the
        // newest list from getRecent.
        this.recentSearchList = (Rail_NonScrollListView) findViewById(R.id.recent_search_lv);
        this.recentSearchList.setAdapter(new ArrayAdapter(this, R.layout.list_item_simple_rail, R.id.textid, this.recentSearches));
        this.recentSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Picking a recent search only fills the input and runs the network check. The
                // user still has to choose a date or press submit.
                Rail_LiveTrainStatusActivity.this.trainNumberInput.setText(Rail_LiveTrainStatusActivity.this.recentSearches.get(i));
                Rail_LiveTrainStatusActivity.this.dateArray.clear();
                Rail_LiveTrainStatusActivity.this.showNoInternetDialog();
            }
        });
        this.clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a successful delete the method calls itself, which reloads the now empty list
                // and hides the section.
                if (!Rail_LiveTrainStatusActivity.this.searchHistoryDb.deleteAll()) {
                    ToastUtil.makeErrorToast(Rail_LiveTrainStatusActivity.this, "Data was not deleted. Please try again.", Toast.LENGTH_LONG).show();
                } else {
                    Rail_LiveTrainStatusActivity.this.loadRecentSearches();
                }
            }
        });
    }

    /**
     * Does nothing when a network is available. When offline, "Yes" calls this method again to
     * re-check and show the dialog if still offline, while "No" closes the screen. The dialog
     * can't be cancelled, so one of the two must be chosen.
     */
    public void showNoInternetDialog() {
        if (!isNetworkAvailable(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getResources().getString(R.string.msg_connect_internet))
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Rail_LiveTrainStatusActivity.this.showNoInternetDialog();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    Rail_LiveTrainStatusActivity.this.finish();
                                }
                            });
            AlertDialog alertDialogs = alertDialog.create();
            alertDialogs.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_train_status_rail);

        adTemplateView = (TemplateView) findViewById(R.id.my_template);
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);

        // The native ad load runs inside try/catch, so a failure there does not stop the rest of
        // the screen from being set up.
        try {
            AdBootstrap.interstitialManager.loadNativeAd(Rail_LiveTrainStatusActivity.this, adTemplateView, nativeAdContainer, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppController.getInstance().trackScreenView(Rail_LiveTrainStatusActivity.this.getClass().getSimpleName());
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rail_LiveTrainStatusActivity.this.onBackPressed();
            }
        });

        // The same preferences file name is used for the "src5" write in openTrainStatus.
        this.prefs = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.live_status1));
        this.searchHistoryDb = new LiveStatusHistoryDb(this);
        this.submitButton = (RelativeLayout) findViewById(R.id.submit_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        this.recentSearchLayout = (LinearLayout) findViewById(R.id.recent_search_ll);
        this.clearSearchButton = (TextView) findViewById(R.id.clear_search);

        trainNumberInput = (AutoCompleteTextView) findViewById(R.id.livestatus);
        this.trainNumberInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the array runs
                // left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                // A tap on the right-hand drawable clears the input
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch counts as hitting the icon when x falls within the last
                    // drawable-width pixels of the view. For a 600px view with a 48px icon, that
                    // means x ≥ 552.
                    if (event.getX() >= (trainNumberInput.getWidth() - trainNumberInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        trainNumberInput.getText().clear();
                        dateArray.clear();
                        isSubmitting = false;
                        submitButton.setEnabled(true);
                        return true;
                    }
                }
                return false;
            }
        });
        // Using THREAD_POOL_EXECUTOR lets this load run in parallel instead of queuing behind
        // other AsyncTasks on the default serial executor.
        new TrainLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        ((TextView) findViewById(R.id.txtSelectedDate)).setText(selectedDate);

        findViewById(R.id.dateSelcet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's date each time, not on the last date picked.
                final Calendar c = Calendar.getInstance();
                selectedYear = c.get(Calendar.YEAR);
                selectedMonth = c.get(Calendar.MONTH);
                selectedDay = c.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(Rail_LiveTrainStatusActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedDay = dayOfMonth;
                        selectedMonth = monthOfYear;
                        selectedYear = year;
                        StringBuilder str = new StringBuilder();
                        str.append(dayOfMonth);
                        str.append("-");
                        final DecimalFormat mFormat = new DecimalFormat("00");
                        // monthOfYear is zero-based and padded to two digits, while the day is not
                        // padded. For example, day 5 and monthOfYear 2 give "5-03-" followed by
                        // the year. The dd-MM-yyyy parser still accepts the single-digit day, and
                        // the output becomes "05 Mar" followed by the year.
                        int month = monthOfYear + 1;
                        mFormat.format(month);
                        str.append(String.format("%02d", month));
                        str.append("-");
                        str.append(year);

                        String date = str.toString();

                        // The stored value uses the "dd MMM yyyy" form, while the label below
                        // shows the raw day-month-year string.
                        selectedDate = parseDateToddMMyyyy(date);
                        ((TextView) findViewById(R.id.txtSelectedDate)).setText("Selected Date is : " + str.toString());

                        // Choosing a valid date opens the status screen right away, once the input
                        // passes the same checks that submit applies.
                        if (Rail_LiveTrainStatusActivity.this.trainNumberInput.getText().toString().length() < 2) {
                            ToastUtil.infoToast(Rail_LiveTrainStatusActivity.this, Rail_LiveTrainStatusActivity.this.getResources().getString(R.string.toast_train_nn_empty), Toast.LENGTH_LONG).show();
                        } else if (Rail_LiveTrainStatusActivity.this.trainNumberInput.getText().toString().trim().contains("-")) {
                            if (selectedDate.equalsIgnoreCase("Select Date")) {
                                ToastUtil.infoToast(Rail_LiveTrainStatusActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Rail_LiveTrainStatusActivity.this.openTrainStatus();
                        } else {
                            ToastUtil.infoToast(Rail_LiveTrainStatusActivity.this, Rail_LiveTrainStatusActivity.this.getResources().getString(R.string.toast_select_trainno), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, Rail_LiveTrainStatusActivity.this.selectedYear, Rail_LiveTrainStatusActivity.this.selectedMonth, Rail_LiveTrainStatusActivity.this.selectedDay).show();

            }
        });


    }

    @Override
    public void onDestroy() {
        // isInForeground is true between onStart/onResume and onPause/onStop/onDestroy.
        this.isInForeground = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home/up item is handled, and it closes the screen. All other items go
        // to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isInForeground = false;
    }

    @Override
    public void onResume() {
        this.isInForeground = true;
        super.onResume();
        // Reloading here picks up the entry that openTrainStatus wrote, once the user returns from
        // the status screen.
        loadRecentSearches();
    }

    @Override
    public void onStart() {
        this.isInForeground = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        this.isInForeground = false;
        super.onStop();
    }

    /**
     * Turns a day-month-year string into a form such as "05 Mar" plus the year. MMM uses the
     * device's default locale, and text that can't be parsed returns null.
     */
    public String parseDateToddMMyyyy(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date date1 = inputFormat.parse(time);
            return outputFormat.format(date1);
        } catch (ParseException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void submit(View view) {
        // While isSubmitting is true, a press only shows a "please wait" toast.
        if (this.isSubmitting) {
            ToastUtil.infoToast(this, getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The checks run in order: fewer than two characters gives the empty-input toast, text
            // without a hyphen gives the select-a-train toast, and no date chosen gives "Select
            // Date".
            if (this.trainNumberInput.getText().toString().length() < 2) {
                ToastUtil.infoToast(this, getResources().getString(R.string.toast_train_nn_empty), Toast.LENGTH_LONG).show();
            } else if (this.trainNumberInput.getText().toString().trim().contains("-")) {

                if (selectedDate.equalsIgnoreCase("Select Date")) {
                    ToastUtil.infoToast(this, "Select Date", Toast.LENGTH_SHORT).show();
                    return;
                }
                openTrainStatus();
            } else {
                ToastUtil.infoToast(this, getResources().getString(R.string.toast_select_trainno), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the toolbar back icon and the home item.
        finish();
    }

    /**
     * Loads the train names for the autocomplete input in the background, then sets up the input
     * on the main thread.
     */
    public class TrainLoadTask extends AsyncTask<String, Integer, String> {
        public ArrayList<String> trainNames;

        public TrainLoadTask() {
            this.trainNames = new ArrayList<>();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // If loading throws, trainNames stays as the empty list made in the constructor,
                // and onPostExecute reports the error.
                this.trainNames = new CoachListLoader(Rail_LiveTrainStatusActivity.this).getTrainList();
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // With no trains, no adapter is set and the "src" prefill is skipped as well.
            if (this.trainNames.size() <= 0) {
                ToastUtil.makeErrorToast(Rail_LiveTrainStatusActivity.this, "Error in getting stations. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }
            TrainStationAdapter adapter = new TrainStationAdapter(Rail_LiveTrainStatusActivity.this, R.layout.item_autocomplete_rail, this.trainNames);
            // A threshold of 1 shows suggestions after the first typed character.
            Rail_LiveTrainStatusActivity.this.trainNumberInput.setThreshold(1);
            Rail_LiveTrainStatusActivity.this.trainNumberInput.setAdapter(adapter);
            try {
                // A missing "src" extra makes trim throw a NullPointerException, which the catch
                // swallows, so no prefill happens.
                Rail_LiveTrainStatusActivity.this.trainFromIntent = Rail_LiveTrainStatusActivity.this.getIntent().getStringExtra("src").trim();
                if (!Rail_LiveTrainStatusActivity.this.trainFromIntent.equalsIgnoreCase("")) {
                    Rail_LiveTrainStatusActivity.this.trainNumberInput.setText(Rail_LiveTrainStatusActivity.this.trainFromIntent);
                    // A prefilled train only triggers the network check. The status screen does
                    // not open until a date is chosen or submit is pressed.
                    Rail_LiveTrainStatusActivity.this.showNoInternetDialog();
                }
            } catch (Exception ignored) {

            }
        }
    }
}

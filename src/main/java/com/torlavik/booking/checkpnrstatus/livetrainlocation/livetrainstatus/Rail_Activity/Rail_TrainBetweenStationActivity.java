/*
 * Searches for trains between two stations and opens Rail_TrainResultActivity with the source,
 * destination and optional travel date as intent extras, after an interstitial ad. A background
 * task loads the station list into strArray as "code - name" strings and shares one adapter
 * between the source and destination fields. The day, month and year fields start at today in
 * onCreate and are changed by the date picker; month is zero-based, as in Calendar. submit checks
 * both fields against strArray, records the search in SearchHistoryDb and stores the values in
 * shared preferences. loadRecentSearches redraws past searches on each onResume and reopens the
 * results screen from a tapped entry.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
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

import java.util.ArrayList;
import java.util.Calendar;

import app.ads.AdBootstrap;
import app.adapters.RecentSearchAdapter;
import app.adapters.TrainStationAdapter;
import database.CoachListLoader;
import app.history.SearchHistoryDb;
import toast.ToastUtil;

public class Rail_TrainBetweenStationActivity extends AppCompatActivity implements View.OnClickListener {



    // Initialization
    public ImageView toolbar_back;
    /**
     * inputDate is only opened through the date dialog; its text is checked in submit only to
     * decide whether a date was chosen.
     */
    public AutoCompleteTextView inputSrc, inputDst, inputDate;
    public SharedPreferences prf;
    public SearchHistoryDb recentStore;
    /**
     * Each inner list is one stored search. Indices 1 to 5 are read as source, destination, day,
     * month and year.
     */
    public ArrayList<ArrayList<String>> recentSearchArray = new ArrayList<>();
    public LinearLayout recentSearchLinllayout;
    public TextView clrsearch;
    public TemplateView template;
    public NativeAdLayout nativeAdLayout;
    public FrameLayout adView;
    /**
     * month is zero-based, as Calendar gives it, and every place that writes it out adds 1.
     */
    public int day, month, year;
    /**
     * Filled once by the background task. submit requires exact membership, so every submit is
     * refused until the task has finished.
     */
    public ArrayList<String> strArray = new ArrayList<>();
    public Activity activity = this;


    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }  // Check Internet connection


    // Load previous recent Searched
    public void loadRecentSearches() {
        // The list is emptied first, so if getRecentSearches throws, the empty list remains and
        // the recent block is hidden.
        recentSearchArray.removeAll(recentSearchArray);
        try {
            recentSearchArray = recentStore.getRecentSearches();
        }catch (Exception ignored){}
        if (recentSearchArray.size() > 0) {
            recentSearchLinllayout.setVisibility(View.VISIBLE);
        } else {
            recentSearchLinllayout.setVisibility(View.GONE);
        }

        // Display Recent Search in a list view
        Rail_NonScrollListView listView = (Rail_NonScrollListView) findViewById(R.id.recent_search_lv);
        // The adapter holds the current list object, and the click listener below reads the
        // recentSearchArray field at click time.
        RecentSearchAdapter adapter = new RecentSearchAdapter(this, recentSearchArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent i1 = new Intent(Rail_TrainBetweenStationActivity.this, Rail_TrainResultActivity.class);
                // Element 0 of a stored row is not used here; the extras carry the row's own
                // source, destination and date strings.
                i1.putExtra("src", recentSearchArray.get(i).get(1));
                i1.putExtra("dst", recentSearchArray.get(i).get(2));
                i1.putExtra("day", recentSearchArray.get(i).get(3));
                i1.putExtra("month", recentSearchArray.get(i).get(4));
                i1.putExtra("year", recentSearchArray.get(i).get(5));
                prf.edit().putString("src", recentSearchArray.get(i).get(1)).commit();
                prf.edit().putString("dst", recentSearchArray.get(i).get(2)).commit();
                // The preference date comes from this screen's current day, month and year fields,
                // not from the tapped row, whose date goes only into the extras.
                prf.edit().putString("day", String.valueOf(day)).commit();
                prf.edit().putString("month", String.valueOf(month + 1)).commit();
                prf.edit().putString("year", String.valueOf(year)).commit();
                prf.edit().putString("classopt", "ZZ").commit();
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_TrainBetweenStationActivity.this,i1);
                } catch (Exception ignored) {
                }
            }

        });
        clrsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure an error toast is shown. On success the list is reloaded, and the
                // block hides once the store returns no rows.
                boolean result = recentStore.clearAll();
                if (!result) {
                    ToastUtil.makeErrorToast(Rail_TrainBetweenStationActivity.this, "Data was not deleted. Please try again.", Toast.LENGTH_LONG).show();
                } else {
                    loadRecentSearches();
                }
            }
        });
    }

    public boolean isActive;

    // DateDialog when selected
    @Override
    public void onClick(View v) {
        // The dialog opens at the stored date. The callback saves the picked values and shows them
        // as day-month-year with the month made 1-based: day 5 and monthOfYear 2 appear as "5-3-"
        // followed by the year.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // This lower bound is applied only after a date is picked. The bound that limits
                // the choice is set on the dialog before it is shown.
                view.setMinDate(System.currentTimeMillis() - 1000);
                day = dayOfMonth;
                month = monthOfYear;
                Rail_TrainBetweenStationActivity.this.year = year;
                inputDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, this.year, this.month, this.day);
        // One second before the current time is used as the minimum, so today is the earliest
        // selectable day.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_btween_station_rail);

        template = findViewById(R.id.my_template);
        nativeAdLayout = findViewById(R.id.native_ad_container);
        try {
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
        // The same preferences file is used by the timetable screen.
        prf = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", MODE_PRIVATE);
        recentStore = new SearchHistoryDb(this);
        recentSearchLinllayout = findViewById(R.id.recent_search_ll);
        clrsearch = findViewById(R.id.clear_search);

        inputSrc = findViewById(R.id.src);
        // Restores the last validated source; submit saves "src" and "dst" only after the checks
        // pass.
        inputSrc.setText(prf.getString("src", ""));
        inputSrc.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press on the right-hand compound drawable clears the field and consumes
                    // the event. Index 2 needs that drawable to exist in the layout.
                    if (event.getRawX() >= (inputSrc.getRight() - inputSrc.getCompoundDrawables()[2].getBounds().width())) {
                        inputSrc.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });
        inputDst = findViewById(R.id.dst);
        inputDst.setText(prf.getString("dst", ""));
        inputDst.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (inputDst.getRight() - inputDst.getCompoundDrawables()[2].getBounds().width())) {
                        inputDst.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });
        // Click listener for input date
        inputDate = findViewById(R.id.date);
        // The activity itself is the listener, so a tap on the date field runs onClick and opens
        // the date dialog.
        inputDate.setOnClickListener(this);
        LinearLayout exchange = findViewById(R.id.exchange);

        // Exchange onClick listener
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the source and destination texts through a temporary copy of the source.
                String temp;
                temp = inputSrc.getText().toString();
                inputSrc.setText(inputDst.getText().toString());
                inputDst.setText(temp);
            }
        });

        try {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    try {

                        // Reopens the same preferences file from the background thread and assigns
                        // it to prf.
                        prf = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
                        CoachListLoader dbHelper = new CoachListLoader(Rail_TrainBetweenStationActivity.this);
                        ArrayList<ArrayList<String>> stationList;
                        stationList = dbHelper.getStationList();
                        for (int i = 0; i < stationList.size(); i++) {
                            // Element 0 and element 1 of each row are trimmed and joined with " -
                            // ": "A" and " B " become "A - B". submit compares against this exact
                            // form.
                            strArray.add(stationList.get(i).get(0).trim() + " - " + stationList.get(i).get(1).trim());
                        }
                    } catch (Exception ignored) {
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    try {
                        // One adapter instance serves both fields, so both suggest from the same
                        // station strings.
                        TrainStationAdapter adapter = new TrainStationAdapter(Rail_TrainBetweenStationActivity.this, R.layout.item_autocomplete_rail, strArray);
                        inputSrc.setThreshold(1);
                        inputSrc.setAdapter(adapter);
                        inputDst.setThreshold(1);
                        inputDst.setAdapter(adapter);
                    } catch (Exception ignored) {
                    }
                }
            };
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These defaults are set in onCreate, so the first dialog opens on today and the
        // preferences get today's date if none is picked.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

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
        // loadRecentSearches runs before super.onResume, and any exception it throws is ignored.
        try {
            isActive = true;
            loadRecentSearches();
        } catch (Exception ignored) {

        }
        super.onResume();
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


    // When Search button is clicked
    @SuppressLint("CommitPrefEdits")
    public void submit(final View view) {
        try {
            Intent i = new Intent(Rail_TrainBetweenStationActivity.this, Rail_TrainResultActivity.class);
            // Either field shorter than two characters, counted untrimmed, is refused.
            if (inputSrc.getText().toString().length() < 2 || inputDst.getText().toString().length() < 2) {
                ToastUtil.makeWarningToast(Rail_TrainBetweenStationActivity.this, getResources().getString(R.string.toast_sd_empty), Toast.LENGTH_LONG).show();
                return;
            }
            if (!inputSrc.getText().toString().trim().contains("-") || !inputDst.getText().toString().trim().contains("-")) {
                ToastUtil.makeWarningToast(Rail_TrainBetweenStationActivity.this, getResources().getString(R.string.toast_sd_list), Toast.LENGTH_SHORT).show();
                return;
            }
            // The trimmed text must equal a loaded station string exactly. The extras below carry
            // the untrimmed text.
            if (!strArray.contains(inputSrc.getText().toString().trim()) || !strArray.contains(inputDst.getText().toString().trim())) {
                ToastUtil.makeWarningToast(Rail_TrainBetweenStationActivity.this, getResources().getString(R.string.toast_sd_list), Toast.LENGTH_SHORT).show();
                return;
            }

            i.putExtra("src", inputSrc.getText().toString());
            i.putExtra("dst", inputDst.getText().toString());
            // With no date text, the day and month extras are "ZZ" and the year is empty. With a
            // date of day 5 and month 2, they become "5", "3" and the year.
            String tmpday = "ZZ", tmpmonth = "ZZ", tmpyear = "";
            if (inputDate.getText().toString().trim().length() > 0) {
                tmpday = String.valueOf(day);
                tmpmonth = String.valueOf(month + 1);
                tmpyear = String.valueOf(year);
            }
            i.putExtra("day", tmpday);
            i.putExtra("month", tmpmonth);
            i.putExtra("year", tmpyear);

            // These are written from the fields even when no date was entered, so the preferences
            // then hold the default or last picked date.
            prf.edit().putString("day", String.valueOf(day)).apply();
            prf.edit().putString("month", String.valueOf(month + 1)).apply();
            prf.edit().putString("year", String.valueOf(year)).apply();
            prf.edit().putString("classopt", "ZZ").apply();

            boolean result;

            // refreshSearch is tried first with the same values passed as extras. saveSearch runs
            // only when it returns false.
            result = recentStore.refreshSearch(inputSrc.getText().toString().trim(), inputDst.getText().toString().trim(), tmpday, tmpmonth, tmpyear);
            // insert a item in Recent table
            if (!result) {
                recentStore.saveSearch(inputSrc.getText().toString().trim(), inputDst.getText().toString().trim(), tmpday, tmpmonth, tmpyear);
            }
            // Source and destination are saved only after every check has passed.
            prf.edit().putString("src", inputSrc.getText().toString().trim()).apply();
            prf.edit().putString("dst", inputDst.getText().toString().trim()).apply();
            try{
                AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_TrainBetweenStationActivity.this,i);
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

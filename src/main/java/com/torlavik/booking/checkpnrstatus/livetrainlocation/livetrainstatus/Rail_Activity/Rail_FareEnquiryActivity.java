/*
 * Form screen for a fare enquiry. onCreate loads a native ad and fills a class spinner from two
 * string arrays. It refills source and destination with the last values saved in shared
 * preferences and feeds station rows from the local database into both auto-complete fields.
 * Tapping the date field opens a picker whose choice lands in selectedDay, selectedMonth and
 * selectedYear, which onCreate first sets to today. submit(View) checks the input, saves date,
 * class and stations to preferences, and starts Rail_FareEnquiryResultActivity through the
 * interstitial manager. isActive tracks the lifecycle: true from onStart/onResume, false after
 * onPause, onStop or onDestroy.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;

import app.ads.AdBootstrap;
import database.CoachListLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Rail_FareEnquiryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each entry joins the first two columns of a station row with " - ". submit accepts source
     * and destination text only when, trimmed, it equals one entry exactly.
     */
    public List<String> stations = new ArrayList<String>();
    public AutoCompleteTextView src, dest, date;
    public Spinner theClass;
    public SharedPreferences prefs;
    /**
     * Parallel to the class_arrays labels, but without the prompt. Spinner position p maps to
     * classValues[p - 1].
     */
    public String [] classValues;


    public NativeAdLayout nativeAdLayout;
    public TemplateView adTemplate;

    public ImageView backbtn;
    public TextView txtToolTitle;

    public Activity selfActivity=this;
    /**
     * True between onStart/onResume and the next onPause, onStop or onDestroy.
     */
    public boolean isActive;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Registered only on the date field. Each click builds a fresh dialog opened on the last
     * chosen date. The minimum date is now minus one second, so today stays selectable.
     */
    public void onClick(View v) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                view.setMinDate(System.currentTimeMillis() - 1000);
                selectedDay = dayOfMonth;
                selectedMonth = monthOfYear;
                selectedYear = year;
                // monthOfYear is zero-based, so picking day 5 of month index 0 shows "5-1-"
                // followed by the year.
                date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, selectedYear, selectedMonth, selectedDay);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_availability_rail);


        //------------------- Ads -------------------

        //Native Ads
        adTemplate = findViewById(R.id.my_template);
        nativeAdLayout = findViewById(R.id.native_ad_container);
        // Wrapped so a failing ad load leaves the rest of onCreate running.
        try {
            AdBootstrap.interstitialManager.loadNativeAd(this, adTemplate, nativeAdLayout, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        backbtn = findViewById(R.id.toolbar_back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtToolTitle = findViewById(R.id.toolbar_txt);
        txtToolTitle.setText("Fare Enquiry");

        prefs = getSharedPreferences("com.whereismytrain.irctc2", MODE_PRIVATE);

        classValues = getResources().getStringArray(R.array.class_arrayValues);
        String [] classes = getResources().getStringArray(R.array.class_arrays);

        // Index 0 is a prompt, followed by the first eight labels. class_arrays must hold at least
        // eight entries, or classes[7] throws.
        List<String> classList = new ArrayList<String>();

        classList.add("Select Class");
        classList.add(classes[0]);
        classList.add(classes[1]);
        classList.add(classes[2]);
        classList.add(classes[3]);
        classList.add(classes[4]);
        classList.add(classes[5]);
        classList.add(classes[6]);
        classList.add(classes[7]);

        // Initializing an ArrayAdapter
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_row_other_rail, R.id.textid, classList) {

            // Draws the prompt row grey and every class row black in the open dropdown.
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.textid);
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            // The prompt cannot be picked from the dropdown. It is still the initial selection,
            // which submit rejects.
            @Override public boolean isEnabled(int position) {
                if (position == 0) return false;
                return true;
            }

        };

        theClass = findViewById(R.id.spinnerclass);
        theClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null, so only a present view gets white text in the
                // closed spinner.
                if (view != null) {
                    ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
                }
            }
            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {

            }
        });


        theClass.setAdapter(spinnerArrayAdapter);

        src = (AutoCompleteTextView) findViewById(R.id.src);
        src.setText(prefs.getString("src1", ""));

        // getCompoundDrawables index 2 is the right drawable, which must be set or getBounds
        // throws. A down-press with x at or beyond width minus drawable width clears the text and
        // consumes the event. With width 600 and drawable width 48, x of 552 or more clears. Other
        // touches return false and reach normal editing.
        src.setOnTouchListener(new View.OnTouchListener() {
            private static final int DRAWABLE_RIGHT = 2;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(event.getX() < (src.getWidth() - src.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        return false;
                    }
                    else {
                        src.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });


        dest = (AutoCompleteTextView) findViewById(R.id.dst);
        dest.setText(prefs.getString("dst1", ""));

        // Same clear-on-tap idea as src, but the test compares the raw screen x with getRight
        // minus the drawable width.
        dest.setOnTouchListener(new View.OnTouchListener() {
            private static final int DRAWABLE_RIGHT = 2;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(event.getRawX() < (dest.getRight() - dest.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        return false;
                    }
                    else {
                        dest.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });


        date = (AutoCompleteTextView) findViewById(R.id.date);
        date.setOnClickListener(this);

        prefs = getSharedPreferences("com.whereismytrain.irctc2", MODE_PRIVATE);

        CoachListLoader dbHelper = new CoachListLoader(selfActivity);
        ArrayList<ArrayList<String>> stationList = dbHelper.getStationList();
        for (int i = 0; i < stationList.size(); i++) {
            stations.add(stationList.get(i).get(0) + " - " + stationList.get(i).get(1));
        }

        // One adapter serves both fields. Threshold 1 shows suggestions after a single typed
        // character.
        ArrayAdapter<String> stationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, stations);
        src.setThreshold(1);
        src.setAdapter(stationAdapter);
        dest.setThreshold(1);
        dest.setAdapter(stationAdapter);

        // Defaults the date to today, so the picker opens there and submit has values even if no
        // date was picked.
        Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * These static setters write the date fields of the given activity. onDateSet assigns the
     * fields directly.
     */
    public static void setSelectedDay(Rail_FareEnquiryActivity activity, int selectedDay) {
        activity.selectedDay = selectedDay;
    }

    public static void setSelectedMonth(Rail_FareEnquiryActivity activity, int selectedMonth) {
        activity.selectedMonth = selectedMonth;
    }

    public static void setSelectedYear(Rail_FareEnquiryActivity activity, int selectedYear) {
        activity.selectedYear = selectedYear;
    }

    /**
     * Calendar-style values: the month is zero-based here and becomes one-based when sent or
     * saved.
     */
    public int selectedDay;

    public int selectedMonth;

    public int selectedYear;


    public void onBackPressed() {
        finish();
    }


    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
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

    public void submit(View view) {
        try {
            // The checks run in order: source in list, destination in list, field length, then
            // class. The first failure shows its toast and stops.
            if (!stations.contains(src.getText().toString().trim())) {
                Toast.makeText(this, "Please select a source from the list", Toast.LENGTH_SHORT).show();
            } else if (!stations.contains(dest.getText().toString().trim())) {
                Toast.makeText(this, "Please select a destination from the list", Toast.LENGTH_SHORT).show();
            } else {
                final Intent intent = new Intent(this, Rail_FareEnquiryResultActivity.class);
                if (src.getText().toString().length() < 2 || src.getText().toString().length() < 2) {
                    Toast.makeText(this, "Source or destination field must not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    if (theClass.getSelectedItem().toString().equals("Select Class")) {
                        Toast.makeText(Rail_FareEnquiryActivity.this, "Please select a Class", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        intent.putExtra("src", src.getText().toString());
                        intent.putExtra("dst", dest.getText().toString());
                        // With an empty date field, day and month go as "ZZ" and no year extra is
                        // added.
                        if (date.getText().toString().trim().length() > 0) {
                            intent.putExtra("day", "" + selectedDay);
                            intent.putExtra("month", "" + (selectedMonth + 1));
                            intent.putExtra("year", "" + selectedYear);
                        } else {
                            intent.putExtra("day", "ZZ");
                            intent.putExtra("month", "ZZ");
                        }

                        // Preferences are written either way, so an empty date field still saves
                        // today's default. Rail_FareEnquiryResultActivity reads day and month back
                        // from this file and parses them as integers.
                        prefs.edit().putString("day", "" + selectedDay).commit();
                        prefs.edit().putString("month", "" + (selectedMonth + 1)).commit();
                        prefs.edit().putString("year", "" + selectedYear).commit();

                        if (theClass.getSelectedItem().toString().equalsIgnoreCase("Select Class")) {
                            prefs.edit().putString("classopt", "ZZ").commit();
                        } else {
                            // Example: the third class, at spinner position 3, stores
                            // classValues[2].
                            prefs.edit().putString("classopt", classValues[theClass.getSelectedItemPosition() - 1]).commit();
                        }

                        try {
                            // The manager is handed the intent to start. If it throws, the
                            // exception is swallowed and no result screen opens, but src1 and dst1
                            // below are still saved.
                            AdBootstrap.interstitialManager.showInterstitialThenStart(this, intent);
                        }catch (Exception e){

                        }
                        // Saved so the next onCreate refills both fields with these values.
                        prefs.edit().putString("src1", src.getText().toString()).commit();
                        prefs.edit().putString("dst1", dest.getText().toString()).commit();
                    }

                }

            }
        } catch (Exception e) {
        }
    }
}

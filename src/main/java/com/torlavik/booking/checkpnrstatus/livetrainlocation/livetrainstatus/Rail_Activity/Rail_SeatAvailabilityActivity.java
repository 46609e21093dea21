/*
 * Collects a source station, destination station, travel class and optional date, checks them, and
 * opens the fare enquiry result screen through the ad manager. Station suggestions come from a
 * station list read in onCreate, where each row's first two values are joined by " - ". submit
 * uses that same list to accept only typed text that matches an entry exactly. The chosen date
 * lives in the day, month and year fields, seeded with today and replaced by the picker, while the
 * date field only displays it. Values go on partly as intent extras (stations and date) and partly
 * as shared preferences (date, class option and last stations).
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
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import app.ads.AdBootstrap;
import database.CoachListLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Rail_SeatAvailabilityActivity extends AppCompatActivity implements View.OnClickListener


{

    public Activity activity = this;

    public ImageView backButton;
    public TextView toolbarTitle;


    public SharedPreferences prefs;
    public Spinner classSpinner;
    /**
     * Matches the class names array by index: values entry k belongs to names entry k, which sits
     * at spinner position k + 1 behind the hint.
     */
    public String[] classValues;
    public AutoCompleteTextView sourceInput;
    public AutoCompleteTextView destinationInput;
    public AutoCompleteTextView dateInput;

    public int day;
    /**
     * Zero-based, as Calendar and DatePicker report it; one is added only when it is written to
     * the intent or preferences.
     */
    public int month;
    public int year;

    public TemplateView adTemplate;
    public NativeAdLayout adsContainer;

    /**
     * Built in onCreate and used both as suggestion data and as the list that submit checks typed
     * station text against.
     */
    public List<String> stations = new ArrayList<String>();

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_availability_rail);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        adTemplate = findViewById(R.id.my_template);
        adsContainer = findViewById(R.id.native_ad_container);

        try
        {
            AdBootstrap.interstitialManager.loadNativeAd(activity, adTemplate, adsContainer, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarTitle = findViewById(R.id.toolbar_txt);
        toolbarTitle.setText("Seat Availability");

        // Keys "src1" and "dst1" refill the station fields with the values from the last submit
        // that got as far as the launch call.
        prefs = this.getSharedPreferences("com.whereismytrain.irctc2", Context.MODE_PRIVATE);
        classValues = getResources().getStringArray(R.array.class_arrayValues);
        String classes[] = getResources().getStringArray(R.array.class_arrays);

        List<String> listClass = new ArrayList<>();
        // A hint comes first at position 0, followed by the first eight class names, so the class
        // names array needs at least eight entries.
        listClass.add("Select Class");
        listClass.add(classes[0]);
        listClass.add(classes[1]);
        listClass.add(classes[2]);
        listClass.add(classes[3]);
        listClass.add(classes[4]);
        listClass.add(classes[5]);
        listClass.add(classes[6]);
        listClass.add(classes[7]);

        // the first entry is a disabled, grey hint
        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row_other_rail, R.id.textid, listClass) {

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView.findViewById(R.id.textid);


                // In the open dropdown, the hint row is drawn grey and the real classes black.
                if (position == 0) {

                    mTextView.setTextColor(Color.GRAY);

                } else {
                    mTextView.setTextColor(Color.BLACK);
                }


                return mView;
            }

            @Override

            public boolean isEnabled(int position) {

                // Reporting position 0 as disabled stops the hint from being picked in the
                // dropdown, though it is still the initial selection.
                return position != 0;
            }

        };


        classSpinner = (Spinner) findViewById(R.id.spinnerclass);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The collapsed spinner text is turned white on each selection; the null check
                // covers callbacks that arrive without a view.
                if (view != null) {
                    ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        classSpinner.setAdapter(classAdapter);


        sourceInput = (AutoCompleteTextView) findViewById(R.id.src);
        sourceInput.setText(prefs.getString("src1", ""));

        sourceInput.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Same end-drawable test as the train field: with a 600 pixel field and a 48
                    // pixel icon, touches at x below 552 pass through to editing.
                    if (event.getX() < sourceInput.getWidth()
                            - sourceInput.getCompoundDrawables()[2]
                            .getBounds().width()) {
                        return false;
                    }

                    sourceInput.getText().clear();

                    return true;
                }

                return false;

            }

        });

        destinationInput = (AutoCompleteTextView) findViewById(R.id.dst);
        destinationInput.setText(prefs.getString("dst1", ""));
        destinationInput.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Compares the touch's screen x with the field's right edge within its parent;
                    // a touch within the drawable's width of that edge clears the text and is
                    // consumed.
                    if (event.getRawX() < destinationInput.getRight()
                            - destinationInput.getCompoundDrawables()[2]
                            .getBounds().width()) {
                        return false;
                    }
                    destinationInput.getText().clear();
                    return true;

                }
                return false;
            }
        });

        // Taps on this field reach this activity's onClick, which opens the picker. submit sends
        // the day, month and year fields, not this text, and checks the text only to see whether a
        // date was picked.
        dateInput = (AutoCompleteTextView) findViewById(R.id.date);
        // set date click listener

        dateInput.setOnClickListener(this);


        prefs = getSharedPreferences("com.whereismytrain.irctc2", Context.MODE_PRIVATE);

        CoachListLoader dbHelper = new CoachListLoader(Rail_SeatAvailabilityActivity.this);
        // The station list is read on the main thread during onCreate.
        ArrayList<ArrayList<String>> stationList = dbHelper.getStationList();


        for (int i = 0; i < stationList.size(); i++) {
            // For example, a row whose first two values are X and Y becomes "X - Y", the exact
            // form submit requires.
            stations.add(stationList.get(i).get(0) + " - " + stationList.get(i).get(1));
        }

        // One adapter serves both station fields, and a threshold of 1 shows matches from the
        // first typed character.
        ArrayAdapter<String> stationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, stations);
        sourceInput.setThreshold(1);
        sourceInput.setAdapter(stationAdapter);
        destinationInput.setThreshold(1);
        destinationInput.setAdapter(stationAdapter);

        // current date as the date picker's default
        final Calendar c = Calendar.getInstance();

        // Seeds the date with today, so the picker first opens on the current day.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public void onBackPressed() {
        finish();
    }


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

    public void submit(View v) {

        try {
            // indexOf needs an exact match with a formatted entry, so partly typed or hand-edited
            // text is rejected before the other checks.
            if (stations.indexOf(sourceInput.getText().toString().trim()) == -1) {
                Toast.makeText(this, "Please select a source from the list", Toast.LENGTH_SHORT).show();
            } else if (stations.indexOf(destinationInput.getText().toString().trim()) == -1) {
                Toast.makeText(this, "Please select a destination from the list", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(this, Rail_FareEnquiryResultActivity.class);

                if (sourceInput.getText().toString().length() < 2 || sourceInput.getText().toString().length() < 2) {
                    Toast.makeText(this, "Source or destination field must not be empty", Toast.LENGTH_SHORT).show();
                } else if (classSpinner.getSelectedItem().toString().equals("Select Class")) {
                    Toast.makeText(this, "Please select a Class", Toast.LENGTH_SHORT).show();
                } else {

                    i.putExtra("src", sourceInput.getText().toString());
                    i.putExtra("dst", destinationInput.getText().toString());

                    // With a picked date, the extras carry day, month plus one and year, so a
                    // zero-based month 2 is sent as "3". With an empty field, day and month are
                    // both set to "ZZ" and no year extra is added.
                    if (dateInput.getText().toString().trim().length() > 0) {
                        i.putExtra("day", String.valueOf(day));
                        i.putExtra("month", String.valueOf(month + 1));
                        i.putExtra("year", String.valueOf(year));
                    } else {
                        i.putExtra("day", "ZZ");
                        i.putExtra("month", "ZZ");
                    }

                    // The preferences always get the held date, which is today's date from
                    // onCreate when none was picked.
                    prefs.edit().putString("day", String.valueOf(day)).commit();
                    prefs.edit().putString("month", String.valueOf(month + 1)).commit();
                    prefs.edit().putString("year", String.valueOf(year)).commit();

                    if (classSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Class")) {
                        prefs.edit().putString("classopt", "ZZ").commit();
                    } else {
                        // Subtracts one to skip the hint, so spinner position 3 selects
                        // classValues[2].
                        prefs.edit().putString("classopt", classValues[classSpinner.getSelectedItemPosition() - 1]).commit();
                    }


                    try
                    {
                        // A failure here is rethrown and then caught by the outer catch, so the
                        // station keys below are not written.
                        AdBootstrap.interstitialManager.showInterstitialThenStart(this, i);
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }

                    // The stations are saved only after the launch call returns, so the next visit
                    // refills both fields.
                    prefs.edit().putString("src1", sourceInput.getText().toString()).commit();
                    prefs.edit().putString("dst1", destinationInput.getText().toString()).commit();

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * These static setters write the fields of the given activity; the picker callback uses them
     * to store its choice.
     */
    public static void setDay(Rail_SeatAvailabilityActivity activity, int day) {
        activity.day = day;
    }

    public static void setMonth(Rail_SeatAvailabilityActivity activity, int month) {
        activity.month = month;
    }

    public static void setYear(Rail_SeatAvailabilityActivity activity, int year) {
        activity.year = year;
    }


    @Override
    public void onClick(View v) {

        // Opens on the held day, month and year, so a second opening shows the last picked date.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(
                Rail_SeatAvailabilityActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        view.setMinDate(System.currentTimeMillis() - 1000);

                        // The month comes zero-based from the picker and is stored unchanged; only
                        // the displayed text adds one, so month 0 shows as 1.
                        Rail_SeatAvailabilityActivity.setDay(Rail_SeatAvailabilityActivity.this, day);
                        Rail_SeatAvailabilityActivity.setMonth(Rail_SeatAvailabilityActivity.this, month);
                        Rail_SeatAvailabilityActivity.setYear(Rail_SeatAvailabilityActivity.this, year);

                        dateInput.setText(day
                                + "-" + (month + 1) + "-" + year);
                    }
                }, year, month, day);

        // One second before now, so today stays selectable and earlier days are not.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
}

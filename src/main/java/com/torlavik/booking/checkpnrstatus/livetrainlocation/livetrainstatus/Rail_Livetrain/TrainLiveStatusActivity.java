/*
 * Shows the live running status of one train for a chosen journey date, merging two web responses
 * with route data from local databases. onCreate takes the train number and date from the intent
 * and calls loadData, which records the date in shownDate and starts CallApiAfterDateChng. That
 * method sends a POST for the station-by-station status and, only after it answers, a GET whose
 * body supplies the current station. It then builds a Root holding one DaysSchedule per main
 * station, with the intermediate stops between each pair of main stations. All view changes are
 * posted to the main thread. Dates are shown as dd MMM yyyy and sent as dd-MM-yyyy.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdBootstrap;

import com.facebook.ads.NativeAdLayout;
import com.google.gson.Gson;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.LoadMakSekure;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model.Stations;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainLiveStatusActivity extends AppCompatActivity {
    /**
     * The 24-hour input time pattern, the 12-hour display pattern, the screen date pattern and the
     * pattern sent with requests.
     */
    public String timeInputPattern = "HH:mm";
    public String timeDisplayPattern = "hh:mm a";
    public String screenDatePattern = "dd MMM yyyy";
    public String requestDatePattern = "dd-MM-yyyy";
    public RecyclerView recyclerView;
    /**
     * Seed values for the date picker: reset to today each time the picker is opened, then
     * overwritten with the picked day.
     */
    public int mYear, mMonth, mDay;
    public AVLoadingIndicatorView progressBar1;
    public MyDatabase2 myDatabase2;
    /**
     * Recreated on every loadData call; its linkGet methods supply the URLs for both requests.
     */
    public LoadMakSekure loadMakSekur;
    public TemplateView my_template;
    public NativeAdLayout native_ad_container;
    /** The date of the last load, in dd MMM yyyy: the one the refresh arrow reloads. */
    public String shownDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_live_status_rail);

        my_template = findViewById(R.id.my_template);
        native_ad_container = findViewById(R.id.native_ad_container);
        // Ad loading failures are caught and printed so the status screen still opens without the
        // ad.
        try {
            AdBootstrap.interstitialManager.loadNativeAd(this, my_template, native_ad_container,false);
        }catch (Exception e){
            e.printStackTrace();
        }
        String src = getIntent().getStringExtra("src");
        // Must be in dd MMM yyyy, because loadData passes it through modifyDateLayout, which
        // parses that pattern.
        final String selectedDate = getIntent().getStringExtra("selected_date");
        // The train number is the text after the last hyphen, trimmed; for example "Some Express -
        // 12345" gives "12345". With no hyphen, lastIndexOf gives -1, so substring starts at 0 and
        // the whole trimmed extra is used.
        src = src.substring(src.lastIndexOf("-")+1,src.length()).trim();
        final String train_no = src;
        myDatabase2 = new MyDatabase2(this);
        recyclerView = findViewById(R.id.r1);

        // One column makes the grid a plain vertical list of main stations.
        GridLayoutManager layoutManager =new GridLayoutManager(this,1);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        progressBar1 = findViewById(R.id.progressBar1);
        // The first load uses the intent date and sets shownDate before the refresh arrow can be
        // tapped.
        loadData(selectedDate,train_no);

        // The refresh arrow reloads the date last loaded, which is the picked one once another date
        // has been picked.
        findViewById(R.id.iv_down_arrow_g).setOnClickListener(v -> loadData(shownDate,train_no));

        findViewById(R.id.toolbar_back).setOnClickListener(v -> onBackPressed());

        ((TextView) findViewById(R.id.txtSelectedDate)).setText("Selected Date is : " + selectedDate);

        // Opens a date picker whose initial selection is today; a picked date triggers a new load.
        findViewById(R.id.dateSelcet).setOnClickListener(view -> {

            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(TrainLiveStatusActivity.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                            mDay = dayOfMonth;
                            mMonth = monthOfYear;
                            mYear = year;
                            StringBuilder uncheckedDate = new StringBuilder();
                            // Builds day-month-year with hyphens. One is added to the month
                            // because DatePicker months are zero-based, and only the month is
                            // zero-padded. For example, dayOfMonth 7 and monthOfYear 0 give
                            // "7-01-" followed by the year.
                            uncheckedDate.append(dayOfMonth).append("-").append(new java.text.DecimalFormat("00").format(monthOfYear + 1)).append("-").append(year);
                            parseDateToddMMyyyy(uncheckedDate.toString());
                            ((TextView) findViewById(R.id.txtSelectedDate)).setText("Selected Date is : " + uncheckedDate.toString());
                            // The picked date is converted to dd MMM yyyy because loadData stores
                            // it in shownDate in that form and converts it back to dd-MM-yyyy for
                            // the requests.
                            String modifiedDate=parseDateToddMMyyyy(uncheckedDate.toString());

                            loadData(modifiedDate,train_no);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

    }

    /**
     * Resets the screen to its loading state (spinner shown; list and not-found view hidden) and
     * starts the request chain. selectedDate must be in dd MMM yyyy.
     */
    public void loadData(String selectedDate, final String train_no) {


        shownDate = selectedDate;
        findViewById(R.id.notfound).setVisibility(View.GONE);
        progressBar1.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadMakSekur = new LoadMakSekure(TrainLiveStatusActivity.this);

        // When loadData runs on the main thread, runOnUiThread runs the Runnable at once, so the
        // request is queued before loadData returns.
        runOnUiThread(new Runnable() {
            public void run() {

                //firstApi
                CallApiAfterDateChng(modifyDateLayout(selectedDate), train_no);
            }
        });
    }

    /**
     * Converts a dd MMM yyyy date to dd-MM-yyyy for the requests. Month names are parsed in the
     * default locale, and the input must match the pattern; on a parse failure the stack trace is
     * printed and format receives a null date.
     */
    private String modifyDateLayout(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(screenDatePattern);
        Date date = null;
        try {
            date = inputFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(requestDatePattern);

        return outputFormat.format(date);
    }
    /**
     * Runs the two chained requests and, in the inner callback, fills in the whole status screen
     * or shows the not-found view. selectedDate is already in dd-MM-yyyy here.
     */
    public void CallApiAfterDateChng(final String selectedDate, final String train_no) {
        OkHttpClient httpClient = new OkHttpClient();

        HttpUrl.Builder urlBuilder = HttpUrl.parse(loadMakSekur.linkGet()).newBuilder();


        // The POST body holds the journey date, a nested trackingParams object and the train
        // number.
        final JSONObject jsonObject = new JSONObject();
        MediaType JSON = MediaType.parse("application/json");
        try {
            jsonObject.put("dateOfJourney", selectedDate);

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("affiliateCode", "YOUR_AFFILIATE_CODE");
            jsonObject1.put("channelCode", "ANDROID");

            jsonObject.put("trackingParams", jsonObject1);

            jsonObject.put("trainNumber", train_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the RequestBody.create overload that takes the media type first and the string
        // content second.
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(body)
                .build();
        Call call = httpClient.newCall(request);
        final TrainLiveStatusActivity context = this;
        // enqueue returns at once; OkHttp calls back on a worker thread, which is why every view
        // change below goes through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure on the first request hides the spinner, shows the not-found
                // view and skips the second request.
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar1.setVisibility(View.GONE);
                        findViewById(R.id.notfound).setVisibility(View.VISIBLE);

                        Toast.makeText(context, "No Train Found Please Another One", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This holds the body text of the first response. It is parsed below
                // for "Stations", "TrainDetails" and "LastUpdated", while "curStn" comes from the
                // second response.
                final String statusBody = response.body().string();

                OkHttpClient httpClient1 = new OkHttpClient();

                // The GET URL is built by plain concatenation: the three linkGet parts surround
                // the dd-MM-yyyy date and the train number, with no extra encoding.
                String url = loadMakSekur.linkGet1()+ selectedDate + loadMakSekur.linkGet2() + train_no + loadMakSekur.linkGet3();


                HttpUrl.Builder urlBuilder1 = HttpUrl.parse(url).newBuilder();


                Request request1 = new Request.Builder()
                        .url(urlBuilder1.build())
                        .build();
                Call call1 = httpClient1.newCall(request1);
                // The second request starts only inside the first one's callback, so statusBody is
                // already read when the inner handler runs.
                call1.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure here discards the first response and shows the same not-found
                        // state as the first failure.
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                progressBar1.setVisibility(View.GONE);
                                findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                                Toast.makeText(context, "No Train Found Please Another One", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Any exception that escapes this block reaches the catch at the end of
                        // the handler, which shows the not-found view. That includes JSONException
                        // rethrown from the station loop.
                        try {
                            MyDatabase routeDb = new MyDatabase(getApplicationContext());
                            // Route data for this train from the local database: all stations,
                            // their distances, the main station distances, and the main station codes.
                            final String stationList[] = routeDb.stationList(train_no);
                            final String dist[] = routeDb.stationDist(train_no);
                            final String mainDist[] = routeDb.mainStationDistList(train_no);
                            final String stnCode[] = routeDb.mainStationCodeList(train_no);

                            JSONObject jsonObject = null;
                            // A status body that is not JSON, or lacks a "Stations" array, ends
                            // the handler with the not-found view before any schedule is built.
                            try {
                                jsonObject = new JSONObject(statusBody);
                                jsonObject.getJSONArray("Stations");
                            } catch (JSONException e) {
                                context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressBar1.setVisibility(View.GONE);
                                        findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                                        Toast.makeText(context, "No Train Found Please Another One", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            // One platform per main station, read by the same index as mainDist in
                            // the loop below.
                            final List<String> platForm = routeDb.platformList(train_no);
                            Root mainRoot = new Root();
                            ArrayList<DaysSchedule> daysSchedules = new ArrayList<DaysSchedule>();

                            // A train with no main stations in the local database cannot be drawn,
                            // so it is treated as not found.
                            if (mainDist.length == 0) {
                                context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressBar1.setVisibility(View.GONE);
                                        findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                                        Toast.makeText(context, "No Train Found Please Another One", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            // station_code is first filled with the distance value. The stnCode
                            // loop further down replaces it, and nothing reads station_code before
                            // that except the fallbacks noted there.
                            for (int i = 0; i < mainDist.length; i++) {
                                DaysSchedule dschedule = new DaysSchedule();
                                dschedule.station_code = mainDist[i];
                                // platformList must return at least as many entries as
                                // mainDist, one per main station in the same order.
                                dschedule.platform = platForm.get(i);
                                daysSchedules.add(dschedule);

                                // A spinner-hide is posted once for each main station; the first
                                // one already has the visible effect.
                                context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressBar1.setVisibility(View.GONE);
                                    }
                                });

                            }

                            mainRoot.days_schedule = daysSchedules;

                            // statusBody is parsed again into a second object, which is used for
                            // TrainDetails and LastUpdated; the first object keeps serving
                            // "Stations".
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject(statusBody);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject objTrainDetail = null;
                            JSONObject objCurrentStation = null;
                            // If "TrainDetails" is missing, both objects stay null; if only
                            // "CurrentStation" is missing, objTrainDetail is still kept.
                            try {
                                objTrainDetail = jsonObject1.getJSONObject("TrainDetails");
                                objCurrentStation = objTrainDetail.getJSONObject("CurrentStation");
                            } catch (JSONException e) {
                                // the current station is optional in the train details
                            }
                            Gson gson1 = new Gson();
                            final JSONObject finalObjTrainDetail = objTrainDetail;
                            final JSONObject objCurrentStation1 = objCurrentStation;
                            // The second response's body is read here, inside the handler, and
                            // only once.
                            String stringResponse = response.body().string();
                            if (stringResponse == null) {
                                return;
                            }

                            JSONObject objst=null;
                            try {
                                objst = new JSONObject(stringResponse);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The current station is chosen in this order: "curStn" from the
                            // second response, then the "code" of CurrentStation, then the first
                            // main station code from stnCode.
                            try {
                                if (objst.getString("curStn") != null) {
                                    mainRoot.curStn = objst.getString("curStn");

                                    // stationName turns the code into a display name for the
                                    // live-station label.
                                    context.runOnUiThread(new Runnable() {
                                        public void run() {
                                            ((TextView) findViewById(R.id.tv_train_status_g)).setText("Live Station :- " + myDatabase2.stationName(mainRoot.curStn));
                                        }
                                    });

                                } else {
                                    try {
                                        mainRoot.curStn = objCurrentStation1.getString("code");

                                        context.runOnUiThread(new Runnable() {
                                            public void run() {
                                                ((TextView) findViewById(R.id.tv_train_status_g)).setText("Live Station :- " + myDatabase2.stationName(mainRoot.curStn));
                                            }
                                        });

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        // station_code still holds the main station distances
                                        // here (the stnCode loop below has not run yet), so the
                                        // first main station's code is taken from stnCode.
                                        mainRoot.curStn = stnCode[0];
                                        context.runOnUiThread(new Runnable() {
                                            public void run() {
                                                ((TextView) findViewById(R.id.tv_train_status_g)).setText("Live Station :- " + myDatabase2.stationName(mainRoot.curStn));
                                            }
                                        });

                                    }
                                }
                            } catch (JSONException e) {
                                // org.json getString throws when the key is missing, so a response
                                // without "curStn" arrives here. This path sets curStn but posts
                                // no label text.
                                e.printStackTrace();
                                try {
                                    mainRoot.curStn = objCurrentStation1.getString("code");
                                } catch (JSONException e1) {
                                    e.printStackTrace();
                                    mainRoot.curStn = stnCode[0];
                                }
                            }
                            // LastUpdated is optional; when it is missing the update label keeps
                            // its layout text.
                            try {
                                if (jsonObject1.getString("LastUpdated") != null) {
                                    mainRoot.lastUpdated = jsonObject1.getString("LastUpdated");
                                    context.runOnUiThread(() -> ((TextView) findViewById(R.id.tv_update_date)).setText(mainRoot.lastUpdated));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONArray jsonArray = null;
                            try {
                                // StartDate is required. If it is missing, the catch below
                                // returns, leaving the list hidden with no not-found view.
                                final String startDate = objTrainDetail.getString("StartDate");

                                // Train number, start date and name are posted together. A missing
                                // "Name" stores an empty train_name and leaves the name label
                                // unchanged.
                                context.runOnUiThread(() -> {
                                    ((TextView) findViewById(R.id.tv_trian_id)).setText(train_no);
                                    mainRoot.start_date = startDate;
                                    ((TextView) findViewById(R.id.tv_start_date)).setText(mainRoot.start_date);
                                    try {
                                        mainRoot.train_name = finalObjTrainDetail.getString("Name");
                                        ((TextView) findViewById(R.id.tv_trian_name)).setText(mainRoot.train_name);
                                    } catch (Exception e) {
                                        mainRoot.train_name = "";
                                    }

                                });


                                jsonArray = jsonObject.getJSONArray("Stations");
                                // distance1 holds the main station's distance as text; it is later
                                // parsed with Integer.parseInt for the progress bar, so it must be
                                // a whole number.
                                for (int i = 0; i < mainDist.length; i++) {
                                    mainRoot.days_schedule.get(i).distance1 = mainDist[i];
                                }
                                // After this loop, entries with an index of stnCode.length or more
                                // keep their distance value as station_code.
                                for (int i = 0; i < stnCode.length; i++) {
                                    // This replaces the station_code values set from mainDist
                                    // with the codes from mainStationCodeList. It assumes stnCode
                                    // has no more entries than mainDist.
                                    mainRoot.days_schedule.get(i).station_code = stnCode[i];
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            // count indexes both days_schedule and the "Stations" array, so the
                            // i-th "Stations" entry must describe the i-th main station.
                            int count = 0;
                            try {
                                for (DaysSchedule item : mainRoot.days_schedule) {
                                    if (mainRoot.curStn == null) {
                                        mainRoot.curStn = mainRoot.days_schedule.get(count).station_code;
                                    }
                                    // Gson maps each entry to the Stations model; the departure,
                                    // arrival and day details must all be present to be read
                                    // below.
                                    Stations liveStation = gson1.fromJson(jsonArray.get(count).toString(), Stations.class);
                                    mainRoot.days_schedule.get(count).actual_departure_time = convertTo12Hour(liveStation.departureDetails.actualDepartureTime);
                                    mainRoot.days_schedule.get(count).actual_arrival_time = convertTo12Hour(liveStation.arrivalDetails.actualArrivalTime);
                                    mainRoot.days_schedule.get(count).sch_arrival_time = convertTo12Hour(liveStation.arrivalDetails.scheduledArrivalTime);
                                    mainRoot.days_schedule.get(count).sch_departure_time = convertTo12Hour(liveStation.departureDetails.scheduledDepartureTime);
                                    mainRoot.days_schedule.get(count).day_count = String.valueOf(liveStation.dayDetails.dayCount);
                                    mainRoot.days_schedule.get(count).actual_arrival_date = liveStation.arrivalDetails.actualArrivalDate;
                                    // Intermediate stops are collected only between a main station
                                    // and the next one, so the last main station gets no
                                    // childList.
                                    if (count < (mainRoot.days_schedule.size() - 1)) {
                                        int toindex, fromindex;
                                        ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(stationList));
                                        // Main station codes are looked up in the full station
                                        // list; for example, fromindex 2 and toindex 6 give
                                        // stationList entries 3 to 5 as the three stops between
                                        // them.
                                        fromindex = arrayList.indexOf(mainRoot.days_schedule.get(count).station_code);
                                        ArrayList<String> arrayList1 = new ArrayList<String>(Arrays.asList(stationList));
                                        toindex = arrayList1.indexOf(mainRoot.days_schedule.get(count + 1).station_code);
                                        // Returns from the whole inner onResponse when the next
                                        // main station is not found after this one (toindex -1 or
                                        // not later). No adapter is set then, and the spinner
                                        // stays hidden from the earlier posts.
                                        if (fromindex + 1 > toindex) {
                                            return;
                                        }

                                        String[] childList = Arrays.copyOfRange(stationList, fromindex + 1, toindex);
                                        // Distances are sliced the same way, using the first
                                        // occurrence of each main station's distance in dist. The
                                        // slice matches the stops only when distance values are
                                        // distinct and listed in the same order as stationList.
                                        String[] childDistList = Arrays.copyOfRange(dist, new ArrayList<String>(Arrays.asList(dist)).indexOf(mainRoot.days_schedule.get(count).distance1) + 1, new ArrayList<String>(Arrays.asList(dist)).indexOf(mainRoot.days_schedule.get(count + 1).distance1));
                                        ArrayList<ChildStations> childStations = new ArrayList<>();
                                        for (int i = 0; i < childList.length; i++) {
                                            ChildStations childStations1 = new ChildStations();
                                            childStations1.stCode = childList[i];
                                            try {
                                                // When the distance slice is shorter than the stop
                                                // list, the stop keeps a null distance; the progress
                                                // code later substitutes the main station's
                                                // distance.
                                                childStations1.distance = childDistList[i];
                                            } catch (Exception e) {
                                                // fewer distances than intermediate stations
                                            }
                                            childStations.add(childStations1);
                                        }
                                        mainRoot.days_schedule.get(count).childList = childStations;
                                    }

                                    count++;
                                    // Stops the loop once every main station has been filled in.
                                    if (count >= mainRoot.days_schedule.size()) {
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                // Fewer "Stations" entries than main stations: the outer catch
                                // shows the not-found view.
                                e.printStackTrace();
                                throw e;
                            }
                            // Finds which main station or intermediate stop is the current
                            // station, sets up the list and progress bar for it, and fills the
                            // end-of-route labels on the last pass.
                            for (int i = 0; i < mainRoot.days_schedule.size(); i++) {
                                // String.matches treats curStn as a regular expression; for plain
                                // letter codes this is a whole-string equality test.
                                if (mainRoot.days_schedule.get(i).station_code.matches(mainRoot.curStn)) {

                                    final int index = i;
                                    context.runOnUiThread(() -> {
                                        // The adapter gets the whole schedule, the current
                                        // station, the full station list and the index of the
                                        // matched main station.
                                        LiveTrainAdapter liveTrainAdapter = new LiveTrainAdapter(context.getApplicationContext(), mainRoot.days_schedule, mainRoot.curStn, stationList, index);
                                        recyclerView.setAdapter(liveTrainAdapter);
                                        recyclerView.setVisibility(View.VISIBLE);

                                        // Scrolls so the current main station is in view. The
                                        // progress bar runs from 0 to the last main station's
                                        // distance; the start and end labels set here are replaced
                                        // by the " KM" versions posted for the last station.
                                        recyclerView.getLayoutManager().scrollToPosition(index);
                                        ((ProgressBar) findViewById(R.id.sb_distance)).setMax(Integer.parseInt(mainRoot.days_schedule.get(mainRoot.days_schedule.size() - 1).distance1));
                                        ((ProgressBar) findViewById(R.id.sb_distance)).setProgress(Integer.parseInt(mainRoot.days_schedule.get(index).distance1));
                                        ((TextView) findViewById(R.id.tv_start_km)).setText(mainRoot.days_schedule.get(0).distance1);
                                        ((TextView) findViewById(R.id.tv_end_km)).setText(mainRoot.days_schedule.get(mainRoot.days_schedule.size() - 1).distance1);
                                    });
                                }
                                // When the current station is an intermediate stop, the adapter is
                                // positioned at the preceding main station. Progress then uses the
                                // intermediate stop's own distance, or the main station's when the stop has none.
                                if (mainRoot.days_schedule.get(i).childList != null)
                                    for (int j = 0; j < mainRoot.days_schedule.get(i).childList.size(); j++) {
                                        // If curStn matches neither a main station nor any
                                        // intermediate stop, no adapter is set and the list stays
                                        // hidden, while the header and footer labels are still
                                        // filled.
                                        if (mainRoot.days_schedule.get(i).childList.get(j).stCode.matches(mainRoot.curStn)) {

                                            final int index = i;
                                            final int index2 = j;
                                            context.runOnUiThread(() -> {


                                                LiveTrainAdapter liveTrainAdapter = new LiveTrainAdapter(context.getApplicationContext(), mainRoot.days_schedule, mainRoot.curStn, stationList, index);
                                                recyclerView.setAdapter(liveTrainAdapter);


                                                recyclerView.getLayoutManager().scrollToPosition(index);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                ((ProgressBar) findViewById(R.id.sb_distance)).setMax(Integer.parseInt(mainRoot.days_schedule.get(mainRoot.days_schedule.size() - 1).distance1));
                                                // For example, a stop with distance "125" sets
                                                // progress to 125; with a null distance, the
                                                // preceding main station's distance1 is used
                                                // instead.
                                                String km = mainRoot.days_schedule.get(index).childList.get(index2).distance;
                                                ((ProgressBar) findViewById(R.id.sb_distance)).setProgress(Integer.parseInt(km != null ? km : mainRoot.days_schedule.get(index).distance1));
                                            });
                                        }
                                    }
                                // Runs only on the last pass, so these posts come after any match
                                // posted for the same or an earlier index, and the " KM" labels
                                // win.
                                if (i == mainRoot.days_schedule.size() - 1) {
                                    final int index = i;
                                    context.runOnUiThread(() -> {
                                        ((TextView) findViewById(R.id.tv_last_dep)).setText("Arr-" + mainRoot.days_schedule.get(index).actual_arrival_time);
                                        ((TextView) findViewById(R.id.tv_last_schd)).setText("Sch-" + mainRoot.days_schedule.get(index).sch_arrival_time);
                                        ((TextView) findViewById(R.id.tv_last_plateform)).setText("Platform:-" + mainRoot.days_schedule.get(index).platform);
                                        ((TextView) findViewById(R.id.tv_last_date)).setText(mainRoot.days_schedule.get(index).actual_arrival_date);
                                        ((TextView) findViewById(R.id.tv_start_station)).setText(myDatabase2.stationName(mainRoot.days_schedule.get(0).station_code));
                                        ((TextView) findViewById(R.id.tv_last_station)).setText(myDatabase2.stationName(mainRoot.days_schedule.get(index).station_code));
                                        ((TextView) findViewById(R.id.tv_start_km)).setText(mainRoot.days_schedule.get(0).distance1 + " KM");
                                        ((TextView) findViewById(R.id.tv_end_km)).setText(mainRoot.days_schedule.get(mainRoot.days_schedule.size() - 1).distance1 + " KM");
                                        ((TextView) findViewById(R.id.tv_end_station)).setText(myDatabase2.stationName(mainRoot.days_schedule.get(mainRoot.days_schedule.size() - 1).station_code));
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // The catch-all for this handler: any failure while building or
                            // showing the schedule leaves the not-found view and a toast.
                            context.runOnUiThread(new Runnable() {
                                public void run() {
                                    progressBar1.setVisibility(View.GONE);
                                    findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                                    Toast.makeText(context, "No Train Found Please Another One", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        });
    }
    /**
     * Converts dd-MM-yyyy to dd MMM yyyy. With the default lenient parsing, dd accepts the
     * unpadded day built by the date picker, such as "7". The method returns null if the text
     * cannot be parsed.
     */
    public  String parseDateToddMMyyyy(String time) {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Converts a 24-hour "HH:mm" time to 12-hour form; for example "14:05" becomes "02:05 PM" in
     * an English locale. A missing time gives "-- : --", and text that does not parse is returned
     * unchanged.
     */
    public  String convertTo12Hour(String time) {
        if (time != null) {
            SimpleDateFormat inputFormat = new SimpleDateFormat(timeInputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(timeDisplayPattern);

            Date date = null;
            String str = null;

            try {
                date = inputFormat.parse(time);
                str = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return time;
            }

            return str;
        } else {
            return "-- : --";
        }
    }
}

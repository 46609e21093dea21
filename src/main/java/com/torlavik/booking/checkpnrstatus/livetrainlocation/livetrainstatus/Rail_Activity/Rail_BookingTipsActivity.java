/*
 * Shows a fixed list of train-booking tips on a single screen. onCreate inflates the layout, asks
 * the shared ad manager to fill a native ad slot, records a screen view, wires the toolbar back
 * arrow, and then starts LoadTipsTask. That task fills myDataList on a pool thread with section
 * titles marked "#HEADING#" and bullet lines. onPostExecute then runs on the main thread and gives
 * the finished list to BookingTipsAdapter, which backs the ListView. The list is handed to the
 * adapter only after all entries have been added.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdBootstrap;
import app.adapters.BookingTipsAdapter;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;

import java.util.ArrayList;

public class Rail_BookingTipsActivity extends AppCompatActivity {


    /**
     * Looked up only in onPostExecute, so this stays null until the tips task has finished.
     */
    public ListView tips_list;
    /**
     * Ad containers passed to the ad manager in onCreate, which places the native ad in them.
     */
    public TemplateView templateView;
    public NativeAdLayout nativeAdLayout;


    public Activity activity = this;
    /**
     * Filled by LoadTipsTask in the background and then shown through the adapter; it starts empty
     * for each new activity instance.
     */
    public ArrayList<String> myDataList = new ArrayList<String>();

    /**
     * Returns true when there is an active network that is connected or still connecting, and
     * false when there is no active network at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking_tips_rail);
        templateView = findViewById(R.id.my_template);
        nativeAdLayout = findViewById(R.id.native_ad_container);
        // Any exception thrown while loading the ad is swallowed, so the tips screen still opens,
        // just without the ad.
        try
        {
            AdBootstrap.interstitialManager.loadNativeAd(this, templateView, nativeAdLayout, false);
        }
        catch (Exception ignored){};
        // The name reported for the screen view is the simple class name,
        // "Rail_BookingTipsActivity".
        AppController.getInstance().trackScreenView(this.getClass().getSimpleName());

        ImageView back = findViewById(R.id.toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow closes the screen, the same as the home button handled in
                // onOptionsItemSelected.
                finish();
            }
        });

        // Running on THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new LoadTipsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
    /**
     * An inner, non-static class so it can fill the activity's myDataList and call findViewById on
     * the enclosing activity.
     */
    public class LoadTipsTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {

            // Entries that begin with "#HEADING#" are section titles, and every other entry begins
            // with the bullet character U+2022, so the adapter can tell the two kinds apart.
            myDataList.add("#HEADING# Tips for booking Tatkal tickets through IRCTC:");
            myDataList.add("\u2022 Tatkal reservations open at 10 am for AC class and at 11am for Non-AC class");
            myDataList.add("\u2022 Logging in parallelly using different browsers and more than one credentials for logging on to IRCTC website can increase your chances of getting a ticket.");
            myDataList.add("\u2022 Tatkal reservation normally opens 1 day in advance. It will open 2 days in advance if the train departs from your boarding station one day after it begins its journey.");
            myDataList.add("\u2022 You will need a valid ID card handy while making the reservation.");
            myDataList.add("\u2022 Save some time by entering passenger details before hand. Just press the booking button once it is time.");
            myDataList.add("\u2022 There tends to be an easier availability of berths in the 2AC compartments as compared to the 3AC compartments.");
            myDataList.add("\u2022 Make payments using net banking as it is the fastest mode of payment.");
            myDataList.add("\u2022 If you are not able to book Tatkal ticket for AC classes, you can try again at 11 am for Non-AC.");
            // Second section; its entries repeat some of the Tatkal timing points from the first
            // section and add general booking advice.
            myDataList.add("#HEADING# Points to keep in mind while booking a train ticket:");
            myDataList.add("\u2022 Tatkal reservation normally opens 1 day in advance.");
            myDataList.add("\u2022 It will open 2 days in advance if the train departs from your boarding station one day after it begins its journey. Reservations open at 10am for AC class and at 11am for Non-AC class.");
            myDataList.add("\u2022 If the wait list on your desired route of travel is high, it is sometimes a good idea to start your journey 2-3 stops after the station you originally planned on boarding the train from. This way you may get confirmed tickets or a better waiting list, owing to the quota.");
            myDataList.add("\u2022 The IRCTC algorithm ensures that a female passenger above the age of 45 will be assigned a lower berth, even if the booking was initially in waitlist.");
            myDataList.add("\u2022 If the train departure time exceeds 12 midnight, then you should keep in mind to put the journey date as the next day.");
            myDataList.add("\u2022 Certain trains allow you to break your journey in half by letting you rest for up to 2 days at an intermediate station which is over 500 km away from the station where the journey originated.");
            myDataList.add("\u2022 If your start and end station are the same and you intend to take 4 to 8 stops on the way then you can opt for a circular journey ticket. This will help reduce your fare quite a bit.");
            // Third section, covering advance booking, PNR and what a ticket contains.
            myDataList.add("#HEADING# Know about train ticket and berth status:");
            myDataList.add("\u2022 The advance booking for Indian train ticket opens 120 days before the date of journey.");
            myDataList.add("\u2022 Tickets can be booked both offline at Passenger Reservation System (PRS) or online using the IRCTC website.");
            myDataList.add("\u2022 You may also book an i-ticket wherein the ticket is booked online and then couriered to the passenger.");
            myDataList.add("\u2022 All the tickets issued have the unique 10-digit PNR (Passenger Name Record).");
            myDataList.add("\u2022 The ticket also contains all the other journey details like train number, journey date, travel class, origin, destination, ticket status, berth details for confirmed tickets, passenger details etc.");
            myDataList.add("\u2022 A maximum of six passengers can travel in one ticket depending on the status of your ticket.");
            // Fourth section, on the rules for boarding.
            myDataList.add("#HEADING# Points to keep in mind while boarding the train:");
            myDataList.add("\u2022 Do not board a train unless you have a confirmed ticket and your name appears on the chart.");
            myDataList.add("\u2022 If your train is over 3 hours late, you are entitled to cancel the ticket and avail full refund, irrespective of the booking status.");
            myDataList.add("\u2022 It is mandatory to carry an original, valid identity proof while travelling on a train.");
            // Last section; each entry explains one ticket status code.
            myDataList.add("#HEADING# The following can be your ticket status:");
            myDataList.add("\u2022 Waiting List (WL) : The wait list number determines the number of people who need to cancel their ticket in order for your booking to get confirmed.");
            myDataList.add("\u2022 Confirmed : Confirmed or available status means that your seat on the train is guaranteed and your name will appear on the final chart.");
            myDataList.add("\u2022 Reservation Against Cancellation (RAC) : This means you are entitled to half a berth on the train if you wish to board it. There are very high chances of an RAC ticket getting confirmed when the chart is prepared.");
            myDataList.add("\u2022 Remote Location Waiting List (RLWL) : means the ticket is issued for intermediate stations because usually these are the most important towns or cities on that particular route.");
            myDataList.add("\u2022 Pooled Quota Waiting List (PQWL) : is shared by several small stations. Pooled Quotas normally operate only from the originating station of a route, and there is only one Pooled Quota for the entire run.");
            myDataList.add("\u2022 Roadside Station Waiting List (RSWL) : is allotted when berths or seats are booked from the originating station for journeys up to the roadside station and distance restrictions may not apply.");
            myDataList.add("\u2022 RQWL : If a ticket is to be booked from an intermediate station to another intermediate station, and if it is not covered by any other quota.");
            myDataList.add("\u2022 CKWL : or Tatkal waiting list: For Tatkal tickets, the waiting list issued is CKWL. If Tatkal ticket goes up, it directly gets confirmed and doesn't go through RAC status.");
            // No result is needed, because onPostExecute reads myDataList directly rather than its
            // argument.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            // This runs on the main thread after setContentView in onCreate, so the ListView can
            // be found in the inflated layout.
            tips_list = (ListView) findViewById(R.id.lv_booking_tips);
            // The adapter receives the list only after doInBackground has finished, so it sees all
            // the entries and none arrive afterward.
            BookingTipsAdapter adapter = new BookingTipsAdapter(Rail_BookingTipsActivity.this, myDataList);
            tips_list.setAdapter(adapter);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button in the action bar comes through here as android.R.id.home.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Closing the activity and returning true stops the framework from handling the home
            // item any further.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes this activity.
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        // Adds no work of its own on resume beyond the base class.
        super.onResume();
    }
}

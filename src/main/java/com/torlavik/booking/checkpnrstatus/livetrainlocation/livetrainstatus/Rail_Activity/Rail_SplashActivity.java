/*
 * Runs once at launch to prepare app state before the ad bootstrap hands off to
 * Rail_StartActivity. It writes the service endpoint strings and an auth header into private
 * shared preferences. It then creates the search history tables and applies the saved language to
 * the base context's resources. Only after those steps does it call AdBootstrap.init with
 * Rail_StartActivity as the class passed along.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.Locale;

import app.ads.AdBootstrap;
import app.history.SearchHistoryDb;

public class Rail_SplashActivity extends Activity
{
    public SharedPreferences sharedPreference;
    public Configuration conf;
    /**
     * This flag starts false and is not changed in this class, so the language block below runs on
     * each launch.
     */
    public boolean bln_lang = false;
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_rail);

        // Every launch overwrites these endpoint values, so any
        // earlier stored value is replaced. commit() writes each one synchronously before the next
        // line runs.
        sharedPreference = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", MODE_PRIVATE);
        sharedPreference.edit().putString("link_search_train", "http://findtrains.example/api/findtrains").commit();
        sharedPreference.edit().putString("link_livestatus", "http://runningstatus.in/status/").commit();
        sharedPreference.edit().putString("link_newlivestatus", "https://api.indianrails.in/v1/newlivestatus").commit();
        sharedPreference.edit().putString("link_seat_avail", "https://api.indianrails.in/v1/seat").commit();
        sharedPreference.edit().putString("link_timetable", "https://api.indianrails.in/v1/newtrainschedule").commit();
        sharedPreference.edit().putString("link_pnr", "https://www.trainspnrstatus.com/pnrformcheck.php").commit();
        sharedPreference.edit().putString("link_fare", "https://api.indianrails.in/v1/fare").commit();
        sharedPreference.edit().putString("link_station", "https://enquiry.indianrail.gov.in/mntes/q?opt=LiveStation&subOpt=show").commit();
        sharedPreference.edit().putString("link_coach", "https://api.indianrails.in/v1/newtrainschedule").commit();
        sharedPreference.edit().putString("link_platform", "https://api.indianrails.in/v1/newtrainschedule").commit();
        sharedPreference.edit().putString("link_cancelled", "https://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=EC").commit();
        sharedPreference.edit().putString("link_partially", "https://enquiry.indianrail.gov.in/mntes/q?opt=ExcpTrains&subOpt=show").commit();
        sharedPreference.edit().putString("link_reshedule", "https://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=ER").commit();
        sharedPreference.edit().putString("link_diverted", "https://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=ED").commit();
        // Auth header for API
        sharedPreference.edit().putString("auth_header", "YOUR_API_KEY::4.3.7").commit();

        // Each create call runs on every launch, so the helper is called again even when the
        // tables already exist.
        SearchHistoryDb db = new SearchHistoryDb(this);
        db.createSeatAvailabilityTable();
        db.createTimeTable();
        db.createLiveStatusTable();
        db.createPnrStatusTable();
        db.createFareEnquiryTable();
        db.createStationStatusTable();
        db.createRouteScheduleTable();
        db.createCoachLocatorTable();
        db.createPlatformEnquiryTable();


        // This is the live Configuration object of the base context's resources, edited in place
        // and then applied.
        conf = this.getBaseContext().getResources().getConfiguration();

        if (!bln_lang) {
            // With no saved language the default "en" is used. A blank or whitespace-only value
            // skips the locale change and keeps the device default.
            String lang = sharedPreference.getString("lang", "en");
            if (!lang.trim().isEmpty()) {
                Locale locale = new Locale(lang);
                // Both the JVM default locale and the resources configuration are set, so
                // formatting and string lookup both follow the saved language.
                Locale.setDefault(locale);
                conf.locale = locale;
                getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
            }
        }

         // This is called last so the preferences, tables and locale are in place before
         // Rail_StartActivity is passed on.
         AdBootstrap.init(this, Rail_StartActivity.class);

    }

}

/*
 * Hosts the app's main menu. onCreate touches the station database, fills a native ad slot,
 * records a screen view, puts RailMenuFragment into frame_layout and wires a navigation drawer.
 * Five drawer entries each build an intent for another screen and hand it to the interstitial
 * manager to start. The privacy and more-apps entries open external URLs instead. Each entry
 * closes the drawer after acting, and back closes an open drawer first, otherwise starting
 * Rail_StartActivity rather than finishing.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.MyDatabase2;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;

import app.ads.AdBootstrap;
import app.sylania.RailMenuFragment;

/**
 * Main Menu Activity
 */

public class Rail_RailwayMainActivity extends AppCompatActivity {

    public Activity activity = this;
    public TemplateView my_template;
    public NativeAdLayout nativeAdLayout;

    public ImageView drawerImage;
    public RelativeLayout navMyTrips;
    public RelativeLayout navTrainQna;
    public RelativeLayout navBookingTips;
    public RelativeLayout navRailwayWifi;
    public RelativeLayout navRailwayHelpline;
    public RelativeLayout navPrivacy;
    public RelativeLayout navMoreApps;

    /**
     * Static so it can be called with any activity. It opens AdBootstrap.storeUrlPrefix in an
     * external viewer, and any exception, such as no app being able to handle the URI, is printed
     * instead of crashing the menu.
     */
    public static void openLink(Activity context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBootstrap.storeUrlPrefix)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads connectivity through the application context and counts a network that is still
     * connecting as available. openPrivacyPolicy uses this check.
     */
    public boolean isInternetAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance().getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    // Checks whether the active network is connected
    public final boolean isNetworkConnected() {
        // Stricter than isInternetAvailable: a network that is only connecting gives false here.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnected());
    }

    /**
     * Opens the privacy_url string resource in an external viewer only when a network is
     * available; otherwise it shows a short toast. The NEW_TASK flag lets the launch work even
     * when the given context is not an activity.
     */
    public void openPrivacyPolicy(Context context) {
        if (isInternetAvailable()){

            String url = context.getString(R.string.privacy_url);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_railway_main_rail);

        // Creates a MyDatabase2 on this activity and calls stationName with "s" before any views
        // are looked up; the return value is not kept.
        MyDatabase2 myDatabase2 = new MyDatabase2(activity);
        myDatabase2.stationName("s");

        my_template = (TemplateView)findViewById(R.id.my_template);
        nativeAdLayout = (NativeAdLayout)findViewById(R.id.native_ad_container);
        // Ad failures are printed so that the menu and drawer setup below still run.
        try {
            AdBootstrap.interstitialManager.loadNativeAd(activity, my_template, nativeAdLayout, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppController.getInstance().trackScreenView(getClass().getSimpleName());
        // The fragment replaces whatever frame_layout holds. commit only schedules the
        // transaction, so it takes effect after onCreate returns.
        RailMenuFragment fragment = RailMenuFragment.newInstance();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, fragment);
        ft.commit();

        ImageView drawerButton = (ImageView)findViewById(R.id.drawer_img);
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle is registered as the drawer listener and synced so its indicator matches the
        // drawer's current state. The drawer itself is opened explicitly by the image button
        // below.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // open the navigation drawer from the toolbar icon
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        navMyTrips = (RelativeLayout) findViewById(R.id.nav_my_trips);
        navTrainQna = (RelativeLayout) findViewById(R.id.nav_train_qna);
        navBookingTips = (RelativeLayout) findViewById(R.id.nav_booking_tips);
        navRailwayWifi = (RelativeLayout) findViewById(R.id.nav_enable_railway_wifi);
        navRailwayHelpline = (RelativeLayout) findViewById(R.id.nav_railway_helpline);
        navPrivacy = (RelativeLayout) findViewById(R.id.nav_privacy1);
        navMoreApps = (RelativeLayout) findViewById(R.id.nav_more_apps1);


        navMyTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is only started by the interstitial manager. The empty catch means an
                // exception there leaves the target screen unopened, while the drawer still
                // closes.
                Intent intent = new Intent(Rail_RailwayMainActivity.this, Rail_PnrStatusActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_RailwayMainActivity.this, intent);
                } catch (Exception e) {
                }
                drawerLayout.closeDrawers();

            }
        });

        navTrainQna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same interstitial-then-start flow, targeting the question-and-answer screen.
                Intent intent = new Intent(Rail_RailwayMainActivity.this, Rail_TrainQNAActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_RailwayMainActivity.this, intent);
                } catch (Exception e) {
                }
                drawerLayout.closeDrawers();
            }
        });

        navBookingTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, targeting the booking tips screen.
                Intent intent = new Intent(Rail_RailwayMainActivity.this, Rail_BookingTipsActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_RailwayMainActivity.this, intent);
                } catch (Exception e) {
                }
                drawerLayout.closeDrawers();

            }
        });

        navRailwayWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, targeting the railway Wi-Fi screen.
                Intent intent = new Intent(Rail_RailwayMainActivity.this, Rail_RailwayWiFiActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_RailwayMainActivity.this, intent);
                } catch (Exception e) {
                }
                drawerLayout.closeDrawers();

            }
        });

        navRailwayHelpline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, targeting the helpline screen defined alongside this activity.
                Intent intent = new Intent(Rail_RailwayMainActivity.this, Rail_RailwayHelplineActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_RailwayMainActivity.this, intent);
                } catch (Exception e) {
                }
                drawerLayout.closeDrawers();

            }
        });

        navPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity as the context, so the privacy link opens from the current
                // task.
                Rail_RailwayMainActivity.this.openPrivacyPolicy(Rail_RailwayMainActivity.this);
                drawerLayout.closeDrawers();

            }
        });
        navMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static helper, passing this activity as the launcher.
                Rail_RailwayMainActivity.openLink(Rail_RailwayMainActivity.this);
                drawerLayout.closeDrawers();

            }
        });
    }

    @Override
    public void onBackPressed() {

        // The drawer is looked up again because the one from onCreate was a local variable. An
        // open drawer absorbs the first back press. When it is closed, back starts
        // Rail_StartActivity and leaves this menu in the back stack.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else {

            Intent intent =new Intent(Rail_RailwayMainActivity.this,Rail_StartActivity.class);
            Rail_RailwayMainActivity.this.startActivity(intent);
        }
    }
}

/*
 * Shows the seat layout images for one coach type as swipeable pages with matching tabs. The "pos"
 * extra from Rail_SeatMapActivity picks up to two drawables and decides the tab set. That is one
 * hidden tab for single-layout coaches, two deck tabs for the double decker, and two ICF/LHB tabs
 * otherwise. The tab count, pos and both image ids go to CoachPagerAdapter, and two listeners keep
 * the pager and tabs in step in both directions.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;

import adapters.CoachPagerAdapter;
import app.ads.AdBootstrap;

public class Rail_SeatMapImageActivity extends AppCompatActivity {

    public TextView toolbar_txt;
    public ImageView toolbar_back;
    public Activity activity = this;
    public FrameLayout adView_container;

    /**
     * Returns true only when an active network is present and connected or connecting.
     */
    public boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnectedOrConnecting());
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_seat_map_image);
        adView_container = findViewById(R.id.adView_container);
        // Any exception from loading the banner is swallowed with no logging, so a failed ad
        // leaves the container as laid out and the screen continues.
        try{
            AdBootstrap.interstitialManager.loadBanner(this,adView_container);
        }catch (Exception e){}
        AppController.getInstance().trackScreenView(this.getClass().getSimpleName());
        toolbar_txt = findViewById(R.id.toolbar_txt);
        // The toolbar title is the coach_name extra. If the extra is absent, getStringExtra
        // returns null.
        toolbar_txt.setText(getIntent().getStringExtra("coach_name"));
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        int img1,img2;
        // A missing "pos" extra defaults to 0, so the screen then shows the Sleeper images.
        int pos = getIntent().getIntExtra("pos",0);
        // Each index must match its row in Rail_SeatMapActivity's coach_names. Indexes 0 to 3 have
        // two layouts (ICF and LHB) and 15 two decks; the rest set img2 to 0.
        if(pos == 0){
            img1 = R.drawable.sl_icf;
            img2 = R.drawable.sl_lhb;
        }else if(pos == 1){
            img1 = R.drawable.ac3_icf;
            img2 = R.drawable.ac3_lhb;
        }else if(pos == 2){
            img1 = R.drawable.ac2_icf;
            img2 = R.drawable.ac2_lhb;
        }else if(pos == 3){
            img1 = R.drawable.ac1_icf;
            img2 = R.drawable.ac1_lhb;
        }else if(pos == 4){
            img1 = R.drawable.e3_icf_garib_rath;
            img2 = 0;
        }else if(pos == 5){
            img1 = R.drawable.e3_icf;
            img2 = 0;
        }else if(pos == 6){
            img1 = R.drawable.fc_icf;
            img2 = 0;
        }else if(pos == 7){
            img1 = R.drawable.ac1_2ac_icf;
            img2 = 0;
        }else if(pos == 8){
            img1 = R.drawable.ac1_3ac_icf;
            img2 = 0;
        }else if(pos == 9){
            img1 = R.drawable.ac2_3ac_icf;
            img2 = 0;
        }else if(pos == 10){
            img1 = R.drawable.cc_icf;
            img2 = 0;
        }else if(pos == 11){
            img1 = R.drawable.cc_icf_sd;
            img2 = 0;
        }else if(pos == 12){
            img1 = R.drawable.s2_icf;
            img2 = 0;
        }else if(pos == 13){
            img1 = R.drawable.s2_icf_js;
            img2 = 0;
        }else if(pos == 14){
            img1 = R.drawable.ec_icf_sd;
            img2 = 0;
        }else if(pos == 15){
            // Double Decker: img1 holds the lower deck and img2 the upper deck, and the tabs below
            // label the pages Lower Deck and Upper Deck.
            img1 = R.drawable.cc_lower;
            img2 = R.drawable.cc_upper;
        }else{
            // Any pos outside 0 to 15 gives two zero image ids. It still falls into the two-tab
            // branch below.
            img1 = 0;
            img2 = 0;
        }

        TabLayout tabLayout = findViewById(R.id.tab_layout);

        // These single-image coaches get one tab so that getTabCount() yields 1 for the adapter.
        // The tab is hidden, so its placeholder text is never shown.
        if(pos == 4 || pos == 5 || pos == 6 || pos == 7 || pos == 8 || pos == 9 || pos == 10 || pos == 11 || pos == 12 || pos == 13 || pos == 14){
            tabLayout.addTab(tabLayout.newTab().setText("XXX"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setVisibility(View.GONE);
        }else if(pos == 15){
            tabLayout.addTab(tabLayout.newTab().setText("Lower Deck"));
            tabLayout.addTab(tabLayout.newTab().setText("Upper Deck"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setVisibility(View.VISIBLE);
        }else{
            // This branch takes pos 0 to 3, and also any pos outside 0 to 15, giving two tabs.
            tabLayout.addTab(tabLayout.newTab().setText("ICF Coach"));
            tabLayout.addTab(tabLayout.newTab().setText("LHB Coach"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setVisibility(View.VISIBLE);
        }

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter's page count comes from the tabs just added. For example, pos 15 gives 2
        // pages for the two decks, and pos 7 gives 1 page.
        final CoachPagerAdapter adapter = new CoachPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(),pos,img1,img2);
        viewPager.setAdapter(adapter);
        // Swiping the pager updates the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Selecting a tab moves the pager to the same index; this and the page listener above keep
        // tabs and pages in sync both ways.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item finishes this screen, and other items use the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back closes only this screen, returning to the coach list.
     */
    @Override
    public void onBackPressed() {
        finish();
    }



}

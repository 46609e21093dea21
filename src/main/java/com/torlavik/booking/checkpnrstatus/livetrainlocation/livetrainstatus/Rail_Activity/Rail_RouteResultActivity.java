/*
 * Shows route results in two swipeable tabs, a list and a map, each a fragment held by the inner
 * pager adapter. onCreate first loads a banner ad, makes the back arrow close the screen and
 * records a screen view. It then builds the adapter, sets it on the view pager and links the tab
 * layout to that pager, so each tab takes its label from the adapter's page title. The fragments
 * are created with no arguments.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import app.ads.AdBootstrap;
import app.sylania.RouteListFragment;
import app.sylania.RouteMapFragment;

import java.util.ArrayList;
import java.util.List;

public class Rail_RouteResultActivity extends AppCompatActivity
{

    public Activity activity = this;

    public FrameLayout adContainer;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ImageView imageViewBack;

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one always matches index i in the other, which getItem and getPageTitle rely on.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager)
        {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }

        // page count
        @Override
        public int getCount()
        {
            // The page count is the number of fragments added, two after setupViewPager.
            return fragments.size();
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position)
        {
            // An index at or past the number of added pages throws from the list.
            return titles.get(position);
        }

        // page fragment
        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }
    }

    public final void setupViewPager(ViewPager viewPager)
    {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of addition fixes tab order: the list at position 0 and the map at position 1.
        adapter.addFragment(new RouteListFragment(), getResources().getString(R.string.list));
        adapter.addFragment(new RouteMapFragment(), getResources().getString(R.string.map));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routeresult_rail);

        adContainer = findViewById(R.id.adView_container);

        // A failed banner load is swallowed without a message, so the rest of the screen still
        // builds.
        try
        {
            AdBootstrap.interstitialManager.loadBanner(activity, adContainer);
        }
        catch (Exception e)
        {
        }

        imageViewBack = findViewById(R.id.toolbar_back);
        imageViewBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per adapter page, titled from getPageTitle, and keeps tab selection and
        // swiping in step.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

}

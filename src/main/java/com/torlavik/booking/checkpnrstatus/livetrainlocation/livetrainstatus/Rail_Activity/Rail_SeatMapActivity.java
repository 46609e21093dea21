/*
 * Shows a list of coach types and opens that coach's seat layout screen when a row is tapped.
 * onCreate builds two parallel arrays of 16 entries: display names and their short codes. It hands
 * both to CoachListAdapter, and the row listener passes the tapped name and its index on to
 * Rail_SeatMapImageActivity. That index selects the drawables there, so the order of coach_names
 * must match the branches in that class.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import com.wang.avi.AVLoadingIndicatorView;

import adapters.CoachListAdapter;
import app.ads.AdBootstrap;

public class Rail_SeatMapActivity extends AppCompatActivity {
    public ListView coach_list;
    public AVLoadingIndicatorView avi;

    public Activity activity = this;

    /**
     * Returns true only when an active network exists and reports connected or connecting. If
     * there is no active network, it returns false.
     */
    public boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnectedOrConnecting());
    }

    public TemplateView template;
    public NativeAdLayout nativeAd;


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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public ImageView toolbar_back;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_seat_map_rail);
        template = findViewById(R.id.my_template);
        nativeAd = findViewById(R.id.native_ad_container);
        // A failure while loading the native ad is caught and printed, so the coach list below is
        // still built.
        try {
            AdBootstrap.interstitialManager.loadNativeAd(this, template, nativeAd, false);
        }catch (Exception e) {
            e.printStackTrace();
        }

        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Reports this screen under its simple class name, here "Rail_SeatMapActivity".
        AppController.getInstance().trackScreenView(this.getClass().getSimpleName());
        coach_list = (ListView) findViewById(R.id.list);
        avi = findViewById(R.id.progressBar1);
        // The progress indicator is hidden from the start, because the list is filled from local
        // arrays and nothing loads asynchronously.
        avi.setVisibility(View.GONE);
        // Index i of coach_names pairs with index i of coach_abb, so both arrays must keep the
        // same length and order when a coach is added or moved.
        String[] coach_names = new String[]{"Sleeper", "Third AC", "Second AC","First AC","Garib Rath","3 AC Economy"
                ,"First Class Non AC","First AC and Second AC","First AC and Third AC","Second AC and Third AC",
                "AC Chair Car (Normal Trains)","AC Chair Car (Shatabdi/Douronto)","Second Sitting",
                "Second Sitting (Jan Shatabdi)","Executive Class (Shatabdi/Douronto)","Double Decker"};
        // Some codes repeat, for example "CC" at 10 and 11. For that reason the next screen is
        // keyed by position, not by code.
        String[] coach_abb = new String[]{"SL", "3A", "2A","1A","GB","3E","FC","HA","HB","AB","CC","CC","2S","2S","EC","DD"};

        CoachListAdapter adapter = new CoachListAdapter(Rail_SeatMapActivity.this, coach_names,coach_abb);

        coach_list.setAdapter(adapter);


        coach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // For example, tapping "Double Decker" sends coach_name "Double Decker" and pos
                // 15, which Rail_SeatMapImageActivity maps to the lower and upper deck images.
                Intent intent = new Intent(Rail_SeatMapActivity.this,
                        Rail_SeatMapImageActivity.class);
                intent.putExtra("coach_name", coach_names[position]);
                intent.putExtra("pos", position);
                startActivity(intent);

            }
        });
    }
    /**
     * The home/up item closes the screen, and any other item falls through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back only finishes this activity, so the user returns to whatever screen opened it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Shows a static information screen whose work all happens once in onCreate. It inflates the
 * layout and requests a native ad into the template and its container. It then records a screen
 * view, makes the toolbar arrow close the screen, and on narrow displays replaces the illustration
 * with a smaller decoded copy. The other lifecycle methods only close the screen or call the base
 * class.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import app.ads.AdBootstrap;

public class Rail_RailwayWiFiActivity extends AppCompatActivity
{

    public Activity activity = this;

    public ImageView imageViewBack;

    public TemplateView adTemplate;
    public NativeAdLayout adsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_railway_wifi_rail);

        imageViewBack = findViewById(R.id.toolbar_back);

        adTemplate = findViewById(R.id.my_template);
        adsContainer = findViewById(R.id.native_ad_container);

        // If the ad load fails, the error is printed and the screen still opens.
        try
        {
            AdBootstrap.interstitialManager.loadNativeAd(activity, adTemplate, adsContainer, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        imageViewBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Reads the pixel width of the default display through the application's window manager;
        // only the width is used below.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) this.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowmanager.getDefaultDisplay();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        ImageView img = (ImageView) findViewById(R.id.img);

        BitmapFactory.Options options = null;
        Bitmap bmp = null;


        // Below 900 pixels wide, the drawable is decoded with inSampleSize 2, which halves each
        // dimension, so a 2000 by 1000 source becomes 1000 by 500 and uses a quarter of the
        // memory. At 900 or wider, the view keeps whatever the layout assigns.
        if(screenWidth < 900){


            try {
                options = new BitmapFactory.Options();
                options.inSampleSize = 2;

                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.railwirehi, options);

                img.setImageBitmap(bmp);
            }catch (Exception ex){
                // A failed decode only prints the message, and the image view keeps its layout
                // content.
                System.out.println("error::::::::::" + ex.getMessage());
            }
        }





    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The action bar home item finishes the activity, as the toolbar arrow does.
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

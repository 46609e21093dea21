/*
 * Shows a list of helpline phone numbers and places a direct call when one is tapped, gated by the
 * CALL_PHONE runtime permission. onCreate loads a native ad into the template view, records a
 * screen view, asks for the permission up front, and wires thirteen TextViews to identical click
 * handlers. Each handler builds an ACTION_CALL intent from the tapped view's own text with hyphens
 * removed. It starts the call only if callPermissionGranted is true; otherwise it shows a toast
 * and asks again. onRequestPermissionsResult is the only code that sets that flag, so calls go
 * through only after the system has reported a grant back to this activity.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;

import app.ads.AdBootstrap;
import androidx.core.app.ActivityCompat;
import toast.ToastUtil;

public class Rail_RailwayHelplineActivity extends AppCompatActivity {

    /**
     * Ad template that loadNativeAd fills in onCreate, passed together with nativeAdLayout as the
     * ad's container.
     */
    public TemplateView my_template;
    public NativeAdLayout nativeAdLayout;

    public ImageView toolbarBack;

    /**
     * Each phone TextView both displays a number and supplies the digits for its own call intent,
     * so its layout text must be dialable once hyphens are removed.
     */
    public TextView cc1Phone;
    public TextView cc2Phone;
    public TextView ccfPhone;
    public TextView aiRhPhone;
    public TextView pcrPhone;
    public TextView whPhone;
    public TextView shnPhone;
    public TextView chnPhone;
    public TextView reccnPhone;
    public TextView mhPhone;
    public TextView fsPhone;
    public TextView schPhone;
    public TextView crccPhone;

    //flag to check the call permission granted to the app
    public  boolean callPermissionGranted = false;
    /** all permissions required for Activity to work
     if either of these rights aren't granted.
     fire request permission dialog for each of these rights
     */
    public String[] requiredPermissions = {Manifest.permission.CALL_PHONE};
    //request code for the activity sending permission request
    //allows identification of source of permission result
    public int permissionRequestCode =0;

    /**
     * Held as a field so the ad manager receives this activity instance; it is set to this when
     * the object is constructed.
     */
    public Activity activity = this;
    /**
     * Returns true when the system reports an active network that is connected or still
     * connecting. getActiveNetworkInfo returns null when no network is active, and that case
     * yields false.
     */
    public boolean isInternetAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup would return
        // null.
        setContentView(R.layout.activity_railway_helpline_rail);

        my_template = (TemplateView)findViewById(R.id.my_template);
        nativeAdLayout = (NativeAdLayout)findViewById(R.id.native_ad_container);
        // Ad loading is wrapped so that an exception from the ad manager is printed and the rest
        // of the screen is still built.
        try {
            AdBootstrap.interstitialManager.loadNativeAd(activity, my_template, nativeAdLayout, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The screen is reported under the class's simple name, "Rail_RailwayHelplineActivity".
        AppController.getInstance().trackScreenView(getClass().getSimpleName());
        toolbarBack = (ImageView)findViewById(R.id.toolbar_back);

        // The toolbar arrow goes through onBackPressed, which on this screen only finishes the
        // activity.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rail_RailwayHelplineActivity.this.onBackPressed();
            }
        });

        // Asks for CALL_PHONE as soon as the screen opens, so the flag can already be true by the
        // first tap. The answer arrives later and asynchronously in onRequestPermissionsResult,
        // tagged with request code 0.
        ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);

        cc1Phone = (TextView)findViewById(R.id.cc1);
        cc1Phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_CALL places the call straight away instead of opening a dialer, which is
                // why the CALL_PHONE grant is required.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // Only '-' characters are stripped; spaces or other symbols stay in the URI. For
                // example, the text "12-345-678" becomes "tel:12345678".
                callIntent.setData(Uri.parse("tel:"+
                        cc1Phone.getText().toString().replace("-","")));
                // When the flag is false the intent is dropped. The user sees a toast and the
                // permission request is sent again, and a grant then requires another tap to call.
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same dial-or-request flow as cc1, reading its number from cc2Phone's text.
        cc2Phone = (TextView)findViewById(R.id.cc2);
        cc2Phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        cc2Phone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }



            }
        });

        // Same flow, reading the number from ccfPhone.
        ccfPhone = (TextView)findViewById(R.id.ccf);
        ccfPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        ccfPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from aiRhPhone.
        aiRhPhone = (TextView)findViewById(R.id.ai_rh);
        aiRhPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        aiRhPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from pcrPhone.
        pcrPhone = (TextView)findViewById(R.id.pcr);
        pcrPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        pcrPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from whPhone.
        whPhone = (TextView)findViewById(R.id.wh);
        whPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        whPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from shnPhone.
        shnPhone = (TextView)findViewById(R.id.shn);
        shnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        shnPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from chnPhone.
        chnPhone = (TextView)findViewById(R.id.chn);
        chnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        chnPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from reccnPhone.
        reccnPhone = (TextView)findViewById(R.id.reccn);
        reccnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        reccnPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from mhPhone.
        mhPhone = (TextView)findViewById(R.id.mh);
        mhPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        mhPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from fsPhone.
        fsPhone = (TextView)findViewById(R.id.fs);
        fsPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        fsPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from schPhone.
        schPhone = (TextView)findViewById(R.id.sch);
        schPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        schPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

        // Same flow, reading the number from crccPhone, the last of the thirteen numbers.
        crccPhone = (TextView)findViewById(R.id.crcc);
        crccPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+
                        crccPhone.getText().toString().replace("-","")));
                if (callPermissionGranted){
                    startActivity(callIntent);
                }else{
                    ToastUtil.makeText(Rail_RailwayHelplineActivity.this, "Direct Call feature require Phone call permission", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(Rail_RailwayHelplineActivity.this,requiredPermissions, permissionRequestCode);
                }

            }
        });

    }

    /**
     * The toolbar home item finishes the screen and reports the event as handled. Every other item
     * falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                //handle home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks permissions and grantResults in parallel, so index i of each array refers to the same
     * permission. Only a CALL_PHONE grant changes state, and any request code is accepted. A
     * denial leaves the flag as it was, and empty arrays from a cancelled request leave it
     * untouched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //as request for multiple permission and receive accordingly handle with a loop
        for (int i = 0; i < permissions.length; i++) {

            String permission = permissions[i];
            int result = grantResults[i];
            if (permission.equals(Manifest.permission.CALL_PHONE)) {

                if (result== PackageManager.PERMISSION_GRANTED){
                    callPermissionGranted=true;
                }
            }
        }
    }


    /**
     * Finishes this screen instead of using the default back handling, so control returns to
     * whatever activity is below it in the task.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Only delegates to the superclass; nothing on this screen is refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();


    }
}

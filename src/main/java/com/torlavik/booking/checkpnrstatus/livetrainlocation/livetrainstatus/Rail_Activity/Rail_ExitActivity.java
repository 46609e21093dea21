/*
 * Exit confirmation screen: onCreate sets the layout, reports a screen view and makes this
 * activity the click listener of both buttons. Yes finishes this activity and its task affinity,
 * then ends the process with System.exit(0). No starts Rail_SplashActivity and finishes only this
 * screen. The back key takes the same path as Yes.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;

public class Rail_ExitActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity exitActivity;
    public Button btnExitNo, btnExitYes;
    public Activity selfActivity = this;

    public NativeAdLayout nativeAdLayout;
    public TemplateView adTemplate;


    /**
     * Must run after setContentView so both buttons exist in the inflated layout. If either lookup
     * returns null, setOnClickListener throws.
     */
    public final void bindButtons() {
        btnExitNo = findViewById(R.id.btn_exit_no);
        btnExitYes = findViewById(R.id.btn_exit_yes);
        btnExitNo.setOnClickListener(this);
        btnExitYes.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        // finishAffinity also closes the activities beneath this one in the task, before
        // System.exit(0) ends the process.
        finishAffinity();

        System.exit(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_yes:
                finish();
                finishAffinity();

                System.exit(0);
                break;
            case R.id.btn_exit_no:
                startActivity(new Intent(Rail_ExitActivity.this, Rail_SplashActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_rail);

        exitActivity = this;

        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        //------------------- Buttons -----------------
        bindButtons();

    }
}

/*
 * Shows the start screen and runs the user-consent flow for ads. onCreate requests updated consent
 * information and, when a form is available, loadConsentForm loads it. The form is shown while the
 * status is REQUIRED, Mobile Ads is initialized once the status becomes OBTAINED, and each
 * dismissal triggers another load. The screen also opens the privacy page in a browser when online
 * and starts the main railway screen from its button. Back opens the exit screen and closes the
 * task's activities.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;

import androidx.annotation.Nullable;

public class Rail_StartActivity extends AppCompatActivity{
    public RelativeLayout btn_start;
    public TextView txt_privacy;
    public ConsentForm consentForm;
    public ConsentInformation consentInformation;

    /**
     * Computes an anchored adaptive banner size from the screen width in density-independent
     * pixels. For example, 1080 px at density 2.75 gives (int) 392.7, which is 392 dp.
     */
    public final AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the AdSize object.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public boolean isNetworkConnected()
    {
        // The system service is read through the application context from AppController rather
        // than through this activity.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Opens the privacy URL in a viewer when a network is connected or connecting. Otherwise it
     * shows a short "No Internet Connection" toast and opens nothing.
     */
    public void openPrivacyPolicy(Context context) {
        if (isNetworkConnected()) {
            String url = context.getString(R.string.privacy_url);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK allows the start even when the given context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else{
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Back opens the exit screen first, then finishes this activity and, through finishAffinity,
     * the activities below it with the same affinity in this task.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Rail_ExitActivity.class));
        finish();
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_rail);
        // Reports this screen under its simple class name before the consent request begins.
        AppController.getInstance().trackScreenView(this.getClass().getSimpleName());
        // Set tag for under age of consent. false means users are not under
        // age.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // The consent update runs asynchronously. The success callback only loads the form when
        // one is available, and the error callback is empty, so a failed update leaves the screen
        // working without any form.
        consentInformation =  UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    if (consentInformation.isConsentFormAvailable()) {
                        loadConsentForm();
                    }
                },
                requestConsentError -> {
                });

        txt_privacy = findViewById(R.id.txt_privacy);
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy(Rail_StartActivity.this);
            }
        });
        // The start button only opens Rail_RailwayMainActivity and does not finish this screen, so
        // Back from the main screen returns here.
        btn_start = (RelativeLayout) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Rail_StartActivity.this, Rail_RailwayMainActivity.class);
                startActivity(it);
            }
        });
    }

    /**
     * Loads the consent form and shows it only while the status is REQUIRED. After each dismissal
     * it initializes Mobile Ads if the status became OBTAINED, then calls itself again. The loop
     * therefore ends once the status is no longer REQUIRED, leaving the loaded form stored in
     * consentForm.
     */
    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm form) {
                        consentForm = form;
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            form.show(Rail_StartActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            // Mobile Ads is initialized only on this path, after a
                                            // dismissal with status OBTAINED. Its completion
                                            // callback does nothing.
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
                                                    @Override
                                                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                                                    }
                                                });

                                            }
                                            // Loading again after each dismissal means that if
                                            // consent is still REQUIRED, for example after an
                                            // error, the form is shown once more.
                                            loadConsentForm();
                                        }
                                    });
                        }



                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {

                    }
                });

    }
}

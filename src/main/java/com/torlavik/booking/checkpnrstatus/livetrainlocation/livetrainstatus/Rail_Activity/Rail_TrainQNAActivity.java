/*
 * Shows a fixed list of questions and answers about train travel in a ListView. onCreate sets the
 * layout, asks the shared ad manager for a native ad, logs the screen view, wires the toolbar back
 * button, and then appends six question and answer pairs through addItem. The adapter is created
 * only after all items are added, so it starts with the full list. Both the toolbar button and the
 * system back key just finish the activity.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdBootstrap;
import app.adapters.QnaAdapter;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Common questions about train travel, each with its answer.
 */
public class Rail_TrainQNAActivity extends AppCompatActivity {

    public ListView qnaList;
    public TemplateView templateView;
    public NativeAdLayout nativeAdLayout;
    /**
     * Filled by addItem in onCreate; the adapter is given this same list.
     */
    public ArrayList<HashMap<String, String>> qnaItems = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_qna_rail);
        // Both ad views must be looked up before the ad call, which receives them.
        templateView = findViewById(R.id.my_template);
        nativeAdLayout = findViewById(R.id.native_ad_container);
        // Ad problems never stop the screen from opening.
        try {
            // Any exception from the ad manager is swallowed, so a failing ad leaves only an empty
            // slot.
            AdBootstrap.interstitialManager.loadNativeAd(this, templateView, nativeAdLayout, false);
        } catch (Exception ignored) {
        }
        // The screen name is the simple class name, here "Rail_TrainQNAActivity".
        AppController.getInstance().trackScreenView(getClass().getSimpleName());

        ImageView back = findViewById(R.id.toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The items appear in the order of these calls.
        addItem("What is a PNR number?",
                "A PNR (Passenger Name Record) is the 10-digit number printed on every booked ticket. It identifies your booking and lets you check its current status.");
        addItem("When is the reservation chart prepared?",
                "The first chart is prepared a few hours before the train leaves its origin station. After that, waitlisted and RAC tickets show their final status.");
        addItem("What does RAC mean?",
                "Reservation Against Cancellation: you may board the train and share a side lower berth with another passenger. If a confirmed passenger cancels, you may get a full berth.");
        addItem("Can I travel with a waitlisted e-ticket?",
                "No. An e-ticket that is still waitlisted when the chart is prepared is cancelled automatically and the fare is refunded to your account.");
        addItem("Which identity proof do I need on board?",
                "Carry an original photo identity card, such as a passport, driving licence, voter ID or Aadhaar card. One passenger of the booking must show it on request.");
        addItem("What if my train is running very late?",
                "If the train is more than three hours late at your boarding station and you do not travel, you can cancel the ticket or file a TDR for a full refund before the train departs.");

        qnaList = findViewById(R.id.lv_qna);
        // The adapter is created after the last addItem, so no change notice is needed.
        qnaList.setAdapter(new QnaAdapter(this, qnaItems));
    }

    /**
     * Each call adds one map holding the question under "ques" and the answer under "ans" to the
     * end of qnaItems.
     */
    public void addItem(String question, String answer) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("ques", question);
        item.put("ans", answer);
        qnaItems.add(item);
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the default back handling, matching the toolbar button.
        finish();
    }
}

/*
 * A FrameLayout that inflates its own native-ad layout in every constructor and keeps the
 * headline, body and call-to-action text views. setNativeAd copies the ad's texts into them and
 * hides the body or button when the ad has no value for it.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

/**
 * The native ad slot of a screen: shows the headline, body and call to action of a native ad.
 */
public class TemplateView extends FrameLayout {

    public TextView headlineView;
    public TextView bodyView;
    public TextView callToActionView;

    public TemplateView(Context context) {
        super(context);
        // Each constructor calls init, so the views exist whether the view is made in code or from
        // XML.
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.native_template_view, this, true);
        headlineView = findViewById(R.id.native_headline);
        bodyView = findViewById(R.id.native_body);
        callToActionView = findViewById(R.id.native_call_to_action);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // The headline view is never hidden, even when the headline is null.
        headlineView.setText(nativeAd.getHeadline());
        String body = nativeAd.getBody();
        bodyView.setText(body);
        // A null body hides the view, so no empty line takes up space; a later ad with a body
        // shows it again.
        bodyView.setVisibility(body == null ? View.GONE : View.VISIBLE);
        String callToAction = nativeAd.getCallToAction();
        callToActionView.setText(callToAction);
        // The button is hidden when the ad gives no call to action.
        callToActionView.setVisibility(callToAction == null ? View.GONE : View.VISIBLE);
    }
}

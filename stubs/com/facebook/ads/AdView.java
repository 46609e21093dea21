/* Stand-in for the Facebook Audience Network SDK (its real SDK loads code at run time): no ads are served; every load calls onError(ad, AdError.NO_FILL) (1001 "No Fill") on the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** An empty banner view: loadAd reports AdError.NO_FILL to the listener of its load config. */
public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Always posts NO_FILL on the main looper, where the real SDK would request a banner; the
     * placement id and size given to the constructor are never used.
     */
    public void loadAd(AdViewLoadConfig config) {
        AdError.post(config.listener, this, AdError.NO_FILL);
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}

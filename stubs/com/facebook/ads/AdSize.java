/* Stand-in for the Facebook Audience Network SDK (its real SDK loads code at run time): no ads are served; every load calls onError(ad, AdError.NO_FILL) (1001 "No Fill") on the main looper. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

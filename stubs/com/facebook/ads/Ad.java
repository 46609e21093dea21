/* Stand-in for the Facebook Audience Network SDK (its real SDK loads code at run time): no ads are served; every load calls onError(ad, AdError.NO_FILL) (1001 "No Fill") on the main looper. */
package com.facebook.ads;

public interface Ad {
}

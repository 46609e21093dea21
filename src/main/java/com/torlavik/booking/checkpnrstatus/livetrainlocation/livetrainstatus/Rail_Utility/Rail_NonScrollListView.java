/*
 * Makes a ListView measure as tall as all its rows together, by replacing the height limit with a
 * very large AT_MOST value before the normal measure. Placed inside a ScrollView, it then shows
 * every row and leaves scrolling to the parent.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for use inside a ScrollView.
 */
public class Rail_NonScrollListView extends ListView {

    public Rail_NonScrollListView(Context context) {
        super(context);
    }

    public Rail_NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rail_NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits;
        // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits.
        int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeightSpec);
    }
}

/* Stand-in for RoundTimelineView (com.alorma.timeline, not served here): draws a round dot with the timeline line above and/or below it, by timeline type (0 start, 1 middle, 3 end). */
package com.alorma.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundTimelineView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int timelineType = 1;

    public RoundTimelineView(Context context) {
        this(context, null);
    }

    public RoundTimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(0xff9e9e9e);
        dotPaint.setColor(0xff3f51b5);
    }

    /** 0: start (dot and line below), 3: end (line above and dot), anything else: middle (both lines). */
    public void setTimelineType(int timelineType) {
        this.timelineType = timelineType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        linePaint.setStrokeWidth(Math.max(2f, radius / 3f));
        if (timelineType != 0) {
            canvas.drawLine(cx, 0, cx, cy, linePaint);
        }
        if (timelineType != 3) {
            canvas.drawLine(cx, cy, cx, getHeight(), linePaint);
        }
        canvas.drawCircle(cx, cy, radius, dotPaint);
    }
}

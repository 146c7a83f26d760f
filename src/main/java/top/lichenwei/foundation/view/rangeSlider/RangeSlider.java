/*
 * xOfTick lays ticks 0 to 100 across the width, leaving one handle width free at each side, and
 * onDraw paints from those positions. onTouchEvent maps a touch back to a tick, moves the handle
 * chosen at touch-down, and reports each change.
 */
package top.lichenwei.foundation.view.rangeSlider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A frame over a strip (of video frames) with a handle at each end; the handles pick a range of
 * ticks 0..100 and the part outside the range is shaded.
 */
public class RangeSlider extends View {

    private static final int TICK_COUNT = 100;
    private final Paint paint = new Paint();
    private int startIndex = 0;
    private int endIndex = TICK_COUNT;
    private boolean draggingStart;
    private RangeChangeListener rangeChangeListener;

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRangeChangeListener(RangeChangeListener listener) {
        rangeChangeListener = listener;
    }

    private float handleWidth() {
        // 12dp in pixels, e.g. 36 at density 3.
        return 12 * getResources().getDisplayMetrics().density;
    }

    private float xOfTick(int index) {
        // e.g. with width 1000 and handle 36: tick 0 sits at 36, tick 50 at 500, and tick 100 at
        // 964.
        return handleWidth() + (getWidth() - 2 * handleWidth()) * index / TICK_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float handle = handleWidth();
        float start = xOfTick(startIndex);
        float end = xOfTick(endIndex);
        int height = getHeight();
        paint.setColor(0x99000000);
        // The shading stops at the handles' outer edges, so both handles sit outside the selected
        // span.
        canvas.drawRect(0, 0, start - handle, height, paint);
        canvas.drawRect(end + handle, 0, getWidth(), height, paint);
        paint.setColor(0xFFFFC107);
        canvas.drawRect(start - handle, 0, start, height, paint);
        canvas.drawRect(end, 0, end + handle, height, paint);
        canvas.drawRect(start, 0, end, handle / 4, paint);
        canvas.drawRect(start, height - handle / 4, end, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inverse of xOfTick, clamped to 0..100; Math.max guards against a width too small for
        // both handles. e.g. x 500 on the view above gives tick 50.
        int tick = Math.round((event.getX() - handleWidth()) * TICK_COUNT / Math.max(1f, getWidth() - 2 * handleWidth()));
        tick = Math.max(0, Math.min(TICK_COUNT, tick));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // The nearer handle is dragged for the whole gesture, and a tie goes to the start
            // handle.
            draggingStart = Math.abs(tick - startIndex) <= Math.abs(tick - endIndex);
        }
        int oldStart = startIndex;
        int oldEnd = endIndex;
        if (draggingStart) {
            // Keeps at least one tick between the two handles.
            startIndex = Math.min(tick, endIndex - 1);
        } else {
            endIndex = Math.max(tick, startIndex + 1);
        }
        // The redraw and the report both need a listener to be set and the range to have changed.
        if ((startIndex != oldStart || endIndex != oldEnd) && rangeChangeListener != null) {
            invalidate();
            rangeChangeListener.onRangeChange(this, startIndex, endIndex);
        }
        return true;
    }

    public interface RangeChangeListener {
        void onRangeChange(RangeSlider rangeSlider, int startIndex, int endIndex);
    }
}

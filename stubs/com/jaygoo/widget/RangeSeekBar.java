// Stand-in for RangeSeekBar (com.jaygoo.widget): a bar with a left and a right thumb over a value range
// (0 to 100 unless set), a text shown above the left thumb, and a listener told of every change.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekBar leftSeekBar = new SeekBar(this, 0f);
    private final SeekBar rightSeekBar = new SeekBar(this, 1f);
    private float min = 0f;
    private float max = 100f;
    private String indicatorText;
    private OnRangeChangedListener listener;
    private SeekBar dragged;

    /**
     * Only View reads the layout attributes, so this stub takes none of the rsb_ attributes,
     * unlike RangeSeekBar, which reads its range, mode and look from them.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the range; the thumbs keep their places along the bar. */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    /** Moves the left thumb to the value. */
    public void setProgress(float value) {
        leftSeekBar.percent = Math.min(rightSeekBar.percent, percentOf(value));
        changed(false);
    }

    float valueOf(float percent) {
        return min + percent * (max - min);
    }

    private float percentOf(float value) {
        return max == min ? 0f : Math.max(0f, Math.min(1f, (value - min) / (max - min)));
    }

    private float radius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    private float xOf(SeekBar seekBar) {
        return radius() + seekBar.percent * (getWidth() - 2 * radius());
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.getProgress(), rightSeekBar.getProgress(), fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f;
        float left = xOf(leftSeekBar);
        float right = xOf(rightSeekBar);
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, radius(), paint);
        canvas.drawCircle(right, y, radius(), paint);
        if (indicatorText != null) {
            paint.setColor(0xFF757575);
            float textX = Math.max(0, Math.min(getWidth() - paint.measureText(indicatorText), left - paint.measureText(indicatorText) / 2));
            canvas.drawText(indicatorText, textX, y - 2 * radius(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float percent = Math.max(0f, Math.min(1f, (event.getX() - radius()) / Math.max(1f, getWidth() - 2 * radius())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragged = Math.abs(percent - leftSeekBar.percent) <= Math.abs(percent - rightSeekBar.percent) ? leftSeekBar : rightSeekBar;
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragged == leftSeekBar);
                }
                // fall through: the grabbed thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.percent = dragged == leftSeekBar ? Math.min(percent, rightSeekBar.percent) : Math.max(percent, leftSeekBar.percent);
                    changed(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && dragged != null) {
                    listener.onStopTrackingTouch(this, dragged == leftSeekBar);
                }
                dragged = null;
                return true;
            default:
                return true;
        }
    }
}

/*
 * Draws two drawables stretched to the same full-view bounds and clips each one to its side of a
 * vertical divider, giving a before/after split that follows the finger. Touch input only updates
 * the divider ratio; onDraw turns the ratio into a pixel position on every frame, so the split
 * keeps its proportion when the view is resized.
 */
package com.lcw.easydownload.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 前后对比滑块：左侧显示处理前的图，右侧显示处理后的图，拖动分隔线改变分界。
 */
public class SlideMaskView extends View {
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private boolean arrowVisible;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 分隔线位置，占宽度的比例
    private float ratio = 0.5f;

    public SlideMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    public void setDrawableLeft(Drawable drawable) {
        leftDrawable = drawable;
        invalidate();
    }

    public void setDrawableRight(Drawable drawable) {
        rightDrawable = drawable;
        invalidate();
    }

    public void setArrowVisible(boolean visible) {
        arrowVisible = visible;
        invalidate();
    }

    public void setDelimiterColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            // Every touch action, including the first down, moves the divider. x is clamped to
            // 0..1, so dragging past either edge pins it; for example, x=540 in a 1080-wide view
            // gives 0.5.
            ratio = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
            invalidate();
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float x = w * ratio;
        // The right image fills from the divider to the right edge and the left image from 0 to
        // the divider, so the two clips never overlap; the line is drawn last so it sits on top of
        // both.
        drawPart(canvas, rightDrawable, x, w, w, h);
        drawPart(canvas, leftDrawable, 0, x, w, h);
        canvas.drawLine(x, 0, x, h, paint);
        if (arrowVisible) {
            // s is in raw pixels, not dp: each chevron starts 16px from the line and reaches
            // another 16px outwards.
            float y = h / 2f, s = 16;
            canvas.drawLine(x - s, y, x - 2 * s, y - s, paint);
            canvas.drawLine(x - s, y, x - 2 * s, y + s, paint);
            canvas.drawLine(x + s, y, x + 2 * s, y - s, paint);
            canvas.drawLine(x + s, y, x + 2 * s, y + s, paint);
        }
    }

    private void drawPart(Canvas canvas, Drawable drawable, float from, float to, int w, int h) {
        if (drawable == null) return;
        canvas.save();
        canvas.clipRect(from, 0, to, h);
        // Both images get the full view bounds and only the clip differs, so they stay
        // pixel-aligned and the divider shows the same spot of each.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        canvas.restore();
    }
}

package top.lichenwei.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, and which survives the multi-touch
 * IllegalArgumentException that zoomable pages can cause in ViewPager.
 */
public class HackyViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With paging off, touches go straight to the pages. The catch drops a multi-touch
            // gesture that ViewPager fails on instead of crashing.
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so the parent handles it.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}

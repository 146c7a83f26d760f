/*
 * Once armed by startDragSelection, it takes over the RecyclerView's touch stream and turns finger
 * movement into range callbacks between the anchor mStart and the moving end mEnd. Each time the
 * end reaches a new item, it reports the whole current range as selected, then reports as
 * deselected only the slices of the old range that fell outside the new one.
 */
package com.lcw.easydownload.view.recyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * After startDragSelection(position), moving the finger over the list selects every item from that
 * position to the one under the finger; items the range leaves again are deselected. Lifting the
 * finger ends the drag.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    private boolean mActive;
    private int mStart;
    private int mEnd;
    private OnRangeSelectListener mListener;

    public void setOnRangeSelectListener(OnRangeSelectListener listener) {
        mListener = listener;
    }

    public void startDragSelection(int position) {
        mActive = true;
        mStart = position;
        mEnd = position;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // While active, every event is intercepted, so the list neither scrolls nor clicks during
        // the drag; the flag alone decides this.
        return mActive;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mActive = false;
            return;
        }
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
        // A gap between items, the same item as before, or a missing listener leaves the state
        // unchanged.
        if (position == RecyclerView.NO_POSITION || position == mEnd || mListener == null) {
            return;
        }
        // Example: anchor 5 and end 9, then the finger reaches 7. The range 5..7 is reported
        // selected, and since oldHigh 9 > 7, 8..9 is deselected. If instead the finger crosses to
        // 3, 3..5 is selected and 6..9 is deselected.
        int oldLow = Math.min(mStart, mEnd), oldHigh = Math.max(mStart, mEnd);
        mEnd = position;
        int low = Math.min(mStart, mEnd), high = Math.max(mStart, mEnd);
        mListener.onRangeSelect(low, high, true);
        // The overlap of the old and new ranges was already re-reported as selected above, so only
        // the part that fell off each end is cleared.
        if (oldLow < low) {
            mListener.onRangeSelect(oldLow, low - 1, false);
        }
        if (oldHigh > high) {
            mListener.onRangeSelect(high + 1, oldHigh, false);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnRangeSelectListener {
        void onRangeSelect(int firstPos, int lastPos, boolean isSelected);
    }
}

/*
 * A GridLayoutManager that can refuse vertical scrolling through a flag, and otherwise answers as
 * the standard grid does.
 */
package com.lcw.easydownload.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 【功能描述】自定义GridLayoutManager,实现关闭竖直滚动
 */
public class EDGridLayoutManager extends GridLayoutManager {
    private boolean verticalScrollEnabled = true;

    public EDGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public EDGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // RecyclerView asks this before scrolling vertically. False blocks the scroll, while true
        // defers to the parent class's own check.
        if (!this.verticalScrollEnabled) {
            return false;
        } else {
            return super.canScrollVertically();
        }
    }
}

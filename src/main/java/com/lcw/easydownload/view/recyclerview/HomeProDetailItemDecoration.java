/*
 * Puts an equal gap on all four sides of every grid item.
 */
package com.lcw.easydownload.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 首页功能列表的格子间距
 */
public class HomeProDetailItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 2dp converted to pixels and truncated; for example, density 3 gives 6px per side, so
        // neighbouring items sit twice that apart.
        int space = (int) (2 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}

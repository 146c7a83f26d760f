// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseItemDraggableAdapter; its callers use it as a plain
// BaseQuickAdapter (no drag or swipe is switched on).
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}

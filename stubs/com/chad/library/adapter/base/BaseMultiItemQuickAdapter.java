// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter: one layout per item type,
// and expand / collapse of AbstractExpandableItem groups within the data list.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    /** Inserts the group's sub items after it; returns how many were inserted. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        AbstractExpandableItem<T> group = group(position);
        if (group == null || group.isExpanded()) {
            return 0;
        }
        group.setExpanded(true);
        // Only this group's own sub items are inserted, and animate is ignored. The library also
        // inserts sub items of nested groups already expanded, and calls notifyDataSetChanged when
        // animate is false.
        List<T> subItems = group.getSubItems();
        mData.addAll(position + 1, subItems);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, subItems.size());
        return subItems.size();
    }

    /** Removes the group's sub items that follow it; returns how many were removed. */
    public int collapse(int position, boolean animate) {
        AbstractExpandableItem<T> group = group(position);
        if (group == null || !group.isExpanded()) {
            return 0;
        }
        group.setExpanded(false);
        int count = 0;
        // Only the direct sub items that follow are removed; the library also removes those of
        // nested expanded groups.
        while (position + 1 < mData.size() && group.getSubItems().contains(mData.get(position + 1))) {
            mData.remove(position + 1);
            count++;
        }
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            AbstractExpandableItem<T> group = group(i);
            if (group != null && !group.isExpanded()) {
                group.setExpanded(true);
                mData.addAll(i + 1, group.getSubItems());
            }
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private AbstractExpandableItem<T> group(int position) {
        T item = getItem(position);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem<T>) item : null;
    }
}

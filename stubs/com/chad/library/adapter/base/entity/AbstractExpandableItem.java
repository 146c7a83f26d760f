// Stand-in for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem: a group row whose sub items
// the adapter inserts after it on expand and removes on collapse.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    private final List<T> subItems = new ArrayList<>();

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        // Never null here; the library returns null before any addSubItem.
        return subItems;
    }

    public void addSubItem(T subItem) {
        subItems.add(subItem);
    }
}

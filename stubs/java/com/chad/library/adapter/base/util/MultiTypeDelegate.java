// Stand-in for BaseRecyclerViewAdapterHelper's MultiTypeDelegate: maps each item to a view type and each type to a layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getLayoutId(int viewType) {
        int id = layouts.get(viewType, 0);
        if (id == 0) throw new IllegalArgumentException("no layout registered for item type " + viewType);
        return id;
    }
}

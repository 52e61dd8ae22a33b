/*
 * Wires the activity's views and click handler to its layout. bind looks up the required recycler
 * and refresh-layout views by id, casts them into the target's fields, and routes clicks on the
 * button with id btn to onViewClicked through a debouncing listener. unbind sets the two view
 * fields to null.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class NewPutOffStorageActivity$$ViewBinder<T extends NewPutOffStorageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'");
        target.smoothRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'"), R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");

        View view;
        // The button view is not kept in a field, so unbind has nothing to clear for it. Only its
        // listener holds a reference to the target.
        view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.smoothRefreshLayout = null;
    }
}

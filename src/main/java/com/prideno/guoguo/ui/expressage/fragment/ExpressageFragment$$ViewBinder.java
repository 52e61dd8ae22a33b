/*
 * Binds the fragment's recycler view and refresh layout from the source view by resource id, and
 * clears both references on unbind so the fragment holds no views once its view is gone.
 */
package com.prideno.guoguo.ui.expressage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prideno.guoguo.R;

public class ExpressageFragment$$ViewBinder<T extends ExpressageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        //核心方法，会根据Target的不同，使用不同的Finder实现控件绑定
        View view;
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView,
                "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout,
                "field 'smoothRefreshLayout'");
    }


    @Override
    public void unbind(T target) {
        // Nulling both fields lets the detached views be collected while the fragment instance
        // itself lives on.
        target.mRecyclerView = null;
        target.smoothRefreshLayout = null;
    }
}

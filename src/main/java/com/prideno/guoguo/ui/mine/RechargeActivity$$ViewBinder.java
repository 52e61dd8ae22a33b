/*
 * Fills the activity's recycler view and refresh layout fields from views found by id in the
 * source. findRequiredView makes binding fail when either id is missing from the layout, and
 * unbind nulls both fields so the views are no longer held.
 */
package com.prideno.guoguo.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.prideno.guoguo.R;

public class RechargeActivity$$ViewBinder<T extends com.prideno.guoguo.ui.mine.RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.smoothRefreshLayout = null;
  }
}

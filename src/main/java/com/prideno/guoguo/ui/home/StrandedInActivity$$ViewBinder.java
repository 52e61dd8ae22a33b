/*
 * Binds StrandedInActivity's list and refresh container by id. Binding fails if either id is
 * missing or the view type does not match the declared field. unbind nulls both fields, and no
 * click listeners are attached.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.prideno.guoguo.R;

public class StrandedInActivity$$ViewBinder<T extends StrandedInActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

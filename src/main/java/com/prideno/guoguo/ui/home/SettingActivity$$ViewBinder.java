/*
 * Binds SettingActivity's refresh container, list, exit row, version row and version label by id.
 * Binding fails if any id is missing or has the wrong view type. Only the exit and version rows
 * get click listeners, and both forward to onViewClicked through a debouncing listener, so a fast
 * double tap produces one call. unbind nulls all five fields but leaves the listeners on the
 * views.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    // The exit row is both stored and clickable, so the failure description names both the field
    // and the method.
    view = finder.findRequiredView(source, R.id.mine_ll_exit, "field 'mineLlExit' and method 'onViewClicked'");
    target.mineLlExit = finder.castView(view, R.id.mine_ll_exit, "field 'mineLlExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_version, "field 'mineLlVersion' and method 'onViewClicked'");
    target.mineLlVersion = finder.castView(view, R.id.mine_ll_version, "field 'mineLlVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The version label is looked up last and gets no listener; SettingActivity only writes text
    // into it.
    view = finder.findRequiredView(source, R.id.mine_tv_is_version, "field 'mineTvIsVersion'");
    target.mineTvIsVersion = finder.castView(view, R.id.mine_tv_is_version, "field 'mineTvIsVersion'");
  }

  @Override
  public void unbind(T target) {
    target.smoothRefreshLayout = null;
    target.mRecyclerView = null;
    target.mineLlExit = null;
    target.mineLlVersion = null;
    target.mineTvIsVersion = null;
  }
}

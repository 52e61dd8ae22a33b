/*
 * Binds the detail screen's two required views into the activity's public fields and clears them
 * again. findRequiredView fails with the quoted field description if an id is missing from the
 * layout, and castView converts the found View to the field's declared type.
 */
package com.prideno.guoguo.ui.expressage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prideno.guoguo.R;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class ExpressageDetailActivity$$ViewBinder<T extends ExpressageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.smoothRefreshLayout = null;
  }
}

/*
 * Looks up the list and refresh layout in the source, casts them to the target's field types and
 * stores them; unbind sets both back to null. No click handlers are attached, so the activity
 * wires its header controls itself.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.prideno.guoguo.R;

public class FindExpressageActivity$$ViewBinder<T extends FindExpressageActivity> implements ButterKnife.ViewBinder<T> {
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

/*
 * Connects AtTheEndOfInventoryActivity to its layout. bind looks up each required view in the
 * source and stores the input field and both selector text views in the target's fields. It routes
 * clicks on those two selectors, the scan icon and the button to the single target.onViewClicked,
 * which tells them apart by view id. unbind clears only the stored fields; the click listeners
 * stay on the views.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class AtTheEndOfInventoryActivity$$ViewBinder<T extends AtTheEndOfInventoryActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.sancode_code, "field 'sancodeCode'");
		target.sancodeCode = finder.castView(view, R.id.sancode_code, "field 'sancodeCode'");
		// One lookup serves both the field and the listener; the descriptive string only labels
		// the error raised when the id is missing or the cast fails.
		view = finder.findRequiredView(source, R.id.save_tv_num, "field 'saveTvNum' and method 'onViewClicked'");
		target.saveTvNum = finder.castView(view, R.id.save_tv_num, "field 'saveTvNum'");
		// DebouncingOnClickListener collapses rapid repeated taps, so a double tap does not fire
		// two requests from onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.save_tv_floor, "field 'saveTvFloor' and method 'onViewClicked'");
		target.saveTvFloor = finder.castView(view, R.id.save_tv_floor, "field 'saveTvFloor'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.img_scancode, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	/**
	 * Only fields are reset here; views found just for a listener (scan icon, button) keep no
	 * reference in the target.
	 */
	@Override
	public void unbind(T target) {
		target.sancodeCode = null;
		target.saveTvNum = null;
		target.saveTvFloor = null;
	}
}

/*
 * Connects the SelectStyleActivity layout to the activity when bind runs. It looks up five button
 * ids in the source view and stores the first one in the target field. Each of the five gets a
 * debouncing click listener that forwards to the target's onViewClicked. unbind clears only the
 * stored field, so the listeners stay on the views.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

/**
 * Binds style_one to mOcrBtn and routes clicks on all five buttons to onViewClicked.
 */
public class SelectStyleActivity$$ViewBinder<T extends SelectStyleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.style_one, "field 'mOcrBtn' and method 'onViewClicked'");
    // castView checks the found view against the field's declared type, MyLinearLayout. A view of
    // another type fails with the quoted field description.
    target.mOcrBtn = finder.castView(view, R.id.style_one, "field 'mOcrBtn'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The other four ids only get listeners; no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.style_two, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.style_three, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.style_four, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.style_five, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the view go with the activity. The listeners attached in bind
    // are not removed here.
    target.mOcrBtn = null;
  }
}

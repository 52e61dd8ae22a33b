/*
 * Connects the confirm button on the registration success screen to
 * RegisterSussActivity.onViewClicked through a debouncing click listener. No view is stored in a
 * field.
 */
package com.prideno.guoguo.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class RegisterSussActivity$$ViewBinder<T extends com.prideno.guoguo.ui.login.RegisterSussActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * There is nothing to reset because bind assigns no fields on the target.
   */
  @Override
  public void unbind(T target) {
  }
}

/*
 * Binds the register screen's views to RegisterActivity's fields and sends clicks on three views
 * to its single onViewClicked handler. bind looks up each view by id in the source, casts it to
 * the field's type and assigns it. unbind later nulls the same nine fields. bind must run before
 * the activity reads any of these fields.
 */
package com.prideno.guoguo.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class RegisterActivity$$ViewBinder<T extends com.prideno.guoguo.ui.login.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout and names the field in its
    // message, so a missing view fails at bind time rather than as a later null pointer.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    // This view is both stored in a field and given a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
    // ButterKnife's debouncing listener drops a click that arrives while another is still being
    // dispatched. It passes the clicked view on so the handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.ck_agreement, "field 'ckAgreement'");
    target.ckAgreement = finder.castView(view, R.id.ck_agreement, "field 'ckAgreement'");
    view = finder.findRequiredView(source, R.id.home_img_advantage, "field 'homeImgAdvantage'");
    target.homeImgAdvantage = finder.castView(view, R.id.home_img_advantage, "field 'homeImgAdvantage'");
    view = finder.findRequiredView(source, R.id.home_tv_title_head, "field 'homeTvTitleHead'");
    target.homeTvTitleHead = finder.castView(view, R.id.home_tv_title_head, "field 'homeTvTitleHead'");
    view = finder.findRequiredView(source, R.id.home_tv_title_content, "field 'homeTvTitleContent'");
    target.homeTvTitleContent = finder.castView(view, R.id.home_tv_title_content, "field 'homeTvTitleContent'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    // The agreement link and the confirm button are wired only for clicks, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields assigned in bind are reset; the click listeners stay attached to the views.
    target.etPhone = null;
    target.etCode = null;
    target.tvGetcode = null;
    target.etPassword = null;
    target.ckAgreement = null;
    target.homeImgAdvantage = null;
    target.homeTvTitleHead = null;
    target.homeTvTitleContent = null;
    target.smoothRefreshLayout = null;
  }
}

/*
 * Connects ReturnExpressageActivity to its layout through ButterKnife. bind finds each view by id
 * in source and casts it into the target's public field. It also wires the reason, scan and submit
 * views to onViewClicked, which tells them apart by id. Nine display fields plus the refresh
 * layout are filled. unbind clears all of them, while the listeners stay on the views.
 */
package com.prideno.guoguo.ui.expressage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class ReturnExpressageActivity$$ViewBinder<T extends ReturnExpressageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing from the layout, and the quoted text names the
    // field. A mismatched layout therefore fails during bind rather than through a null field
    // later.
    view = finder.findRequiredView(source, R.id.save_et_place, "field 'saveEtPlace'");
    target.saveEtPlace = finder.castView(view, R.id.save_et_place, "field 'saveEtPlace'");
    view = finder.findRequiredView(source, R.id.save_et_num, "field 'saveEtNum'");
    target.saveEtNum = finder.castView(view, R.id.save_et_num, "field 'saveEtNum'");
    view = finder.findRequiredView(source, R.id.save_et_floor, "field 'saveEtFloor'");
    target.saveEtFloor = finder.castView(view, R.id.save_et_floor, "field 'saveEtFloor'");
    view = finder.findRequiredView(source, R.id.et_number, "field 'etNumber'");
    // castView casts to the field's declared type, so a view of another class under this id also
    // fails here.
    target.etNumber = finder.castView(view, R.id.et_number, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany'");
    target.etCompany = finder.castView(view, R.id.et_company, "field 'etCompany'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_save_num, "field 'etSaveNum'");
    target.etSaveNum = finder.castView(view, R.id.et_save_num, "field 'etSaveNum'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason' and method 'onViewClicked'");
    target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    // The debouncing listener ignores a repeated tap that arrives before the previous one is
    // handled. A double tap on the reason field therefore does not start two reason requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    // The scan and submit views have no field and are looked up only to receive a listener.
    view = finder.findRequiredView(source, R.id.scancode, "method 'onViewClicked'");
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

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the views keep their click listeners.
    target.saveEtPlace = null;
    target.saveEtNum = null;
    target.saveEtFloor = null;
    target.etNumber = null;
    target.etCompany = null;
    target.etName = null;
    target.etPhone = null;
    target.etSaveNum = null;
    target.tvReason = null;
    target.smoothRefreshLayout = null;
  }
}

/*
 * Connects NewPutawayActivity's annotated fields and its click handler to the inflated layout.
 * bind looks up each view by id inside source, stores it in the matching public field, and gives
 * each clickable view a listener that forwards to onViewClicked. unbind clears those fields again.
 * Every lookup is required, so the activity's layout has to be in place before bind runs.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class NewPutawayActivity$$ViewBinder<T extends com.prideno.guoguo.ui.home.NewPutawayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.save_tv_place, "field 'saveTvPlace'");
    target.saveTvPlace = finder.castView(view, R.id.save_tv_place, "field 'saveTvPlace'");
    view = finder.findRequiredView(source, R.id.save_tv_num, "field 'saveTvNum' and method 'onViewClicked'");
    target.saveTvNum = finder.castView(view, R.id.save_tv_num, "field 'saveTvNum'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches onViewClicked once. Every handler passes the clicked view, and
    // the activity switches on its id.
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
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.del_one, "field 'delOne' and method 'onViewClicked'");
    target.delOne = finder.castView(view, R.id.del_one, "field 'delOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.del_two, "field 'delTwo' and method 'onViewClicked'");
    target.delTwo = finder.castView(view, R.id.del_two, "field 'delTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_number, "field 'etNumber'");
    target.etNumber = finder.castView(view, R.id.et_number, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.scancode, "field 'scancode' and method 'onViewClicked'");
    target.scancode = finder.castView(view, R.id.scancode, "field 'scancode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // et_company is a TextView that starts the company lookup when tapped, so it gets both a field
    // and a listener.
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany' and method 'onViewClicked'");
    target.etCompany = finder.castView(view, R.id.et_company, "field 'etCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The radio buttons and the remaining inputs are only stored; the activity reads or writes
    // them directly.
    view = finder.findRequiredView(source, R.id.rb_one, "field 'rbOne'");
    target.rbOne = finder.castView(view, R.id.rb_one, "field 'rbOne'");
    view = finder.findRequiredView(source, R.id.rb_two, "field 'rbTwo'");
    target.rbTwo = finder.castView(view, R.id.rb_two, "field 'rbTwo'");
    view = finder.findRequiredView(source, R.id.rb_three, "field 'rbThree'");
    target.rbThree = finder.castView(view, R.id.rb_three, "field 'rbThree'");
    view = finder.findRequiredView(source, R.id.et_apply, "field 'etApply'");
    target.etApply = finder.castView(view, R.id.et_apply, "field 'etApply'");
    view = finder.findRequiredView(source, R.id.phone_rcv, "field 'phone_rcv'");
    target.phone_rcv = finder.castView(view, R.id.phone_rcv, "field 'phone_rcv'");
    view = finder.findRequiredView(source, R.id.save_et_pay, "field 'save_et_pay'");
    target.save_et_pay = finder.castView(view, R.id.save_et_pay, "field 'save_et_pay'");
    // btn, voice and voice2 have no field. They are found only so the shared click handler can be
    // attached.
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.voice, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.voice2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.saveTvPlace = null;
    target.saveTvNum = null;
    target.saveTvFloor = null;
    target.etPhone = null;
    target.delOne = null;
    target.etName = null;
    target.delTwo = null;
    target.etNumber = null;
    target.scancode = null;
    target.etCompany = null;
    target.rbOne = null;
    target.rbTwo = null;
    target.rbThree = null;
    target.etApply = null;
    target.phone_rcv = null;
    target.save_et_pay = null;
  }
}

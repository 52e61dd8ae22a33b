/*
 * Binds the views of the activity's layout to the public fields of PutOffStorageActivity and
 * routes clicks back to it. bind looks up each view by id in the source, casts it to the field's
 * type and stores it on the target. The eleven keypad buttons and the view with id btn also get a
 * debouncing click listener, and each of those listeners calls the target's single onViewClicked.
 * unbind clears the same sixteen fields that bind set.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

/**
 * The bound on T lets the binder assign the activity's fields directly, which is why those fields
 * are public in the activity.
 */
public class PutOffStorageActivity$$ViewBinder<T extends com.prideno.guoguo.ui.home.PutOffStorageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a string naming the field or method that needs the view. ButterKnife's
   * findRequiredView puts that string in the exception it throws when the id is not in the source,
   * so a layout missing any of these ids fails during bind rather than later with a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener below is attached to whatever view it
    // holds at that moment.
    View view;
    view = finder.findRequiredView(source, R.id.img_qrcode, "field 'imgrcode'");
    // castView casts to the declared field type, such as ImageView, TextView, EditText or
    // MyButton, so a layout view of another type fails at this call.
    target.imgrcode = finder.castView(view, R.id.img_qrcode, "field 'imgrcode'");
    view = finder.findRequiredView(source, R.id.tv_qrcode, "field 'tvQrcode'");
    target.tvQrcode = finder.castView(view, R.id.tv_qrcode, "field 'tvQrcode'");
    view = finder.findRequiredView(source, R.id.sancode_code, "field 'sancodeCode'");
    target.sancodeCode = finder.castView(view, R.id.sancode_code, "field 'sancodeCode'");
    view = finder.findRequiredView(source, R.id.sancode_code2, "field 'sancodeCode2'");
    target.sancodeCode2 = finder.castView(view, R.id.sancode_code2, "field 'sancodeCode2'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    view = finder.findRequiredView(source, R.id.btn_num_1, "field 'btnNum1' and method 'onViewClicked'");
    target.btnNum1 = finder.castView(view, R.id.btn_num_1, "field 'btnNum1'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap on a key inserts its digit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this method calls the same onViewClicked, which tells the buttons
        // apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_2, "field 'btnNum2' and method 'onViewClicked'");
    target.btnNum2 = finder.castView(view, R.id.btn_num_2, "field 'btnNum2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_3, "field 'btnNum3' and method 'onViewClicked'");
    target.btnNum3 = finder.castView(view, R.id.btn_num_3, "field 'btnNum3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_4, "field 'btnNum4' and method 'onViewClicked'");
    target.btnNum4 = finder.castView(view, R.id.btn_num_4, "field 'btnNum4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_5, "field 'btnNum5' and method 'onViewClicked'");
    target.btnNum5 = finder.castView(view, R.id.btn_num_5, "field 'btnNum5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_6, "field 'btnNum6' and method 'onViewClicked'");
    target.btnNum6 = finder.castView(view, R.id.btn_num_6, "field 'btnNum6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_7, "field 'btnNum7' and method 'onViewClicked'");
    target.btnNum7 = finder.castView(view, R.id.btn_num_7, "field 'btnNum7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_8, "field 'btnNum8' and method 'onViewClicked'");
    target.btnNum8 = finder.castView(view, R.id.btn_num_8, "field 'btnNum8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_9, "field 'btnNum9' and method 'onViewClicked'");
    target.btnNum9 = finder.castView(view, R.id.btn_num_9, "field 'btnNum9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_0, "field 'btnNum0' and method 'onViewClicked'");
    target.btnNum0 = finder.castView(view, R.id.btn_num_0, "field 'btnNum0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_del, "field 'btnNumDel' and method 'onViewClicked'");
    target.btnNumDel = finder.castView(view, R.id.btn_num_del, "field 'btnNumDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id btn is looked up only to attach a listener and has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views
    // themselves.
    target.imgrcode = null;
    target.tvQrcode = null;
    target.sancodeCode = null;
    target.sancodeCode2 = null;
    target.smoothRefreshLayout = null;
    target.btnNum1 = null;
    target.btnNum2 = null;
    target.btnNum3 = null;
    target.btnNum4 = null;
    target.btnNum5 = null;
    target.btnNum6 = null;
    target.btnNum7 = null;
    target.btnNum8 = null;
    target.btnNum9 = null;
    target.btnNum0 = null;
    target.btnNumDel = null;
  }
}

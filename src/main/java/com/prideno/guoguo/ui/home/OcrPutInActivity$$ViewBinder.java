/*
 * Connects the activity's layout views to its public fields and routes their clicks to one
 * handler. bind looks up each view by id through the finder, casts it into the matching field, and
 * for clickable views attaches a DebouncingOnClickListener that forwards the tapped view to
 * onViewClicked, which then switches on the view's id. Six ids (the two title views, btn,
 * del_number, voice and voice2) get only a listener and no field. unbind sets the eleven fields
 * back to null.
 */
package com.prideno.guoguo.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;
import com.prideno.guoguo.view.MyImageView;
import com.prideno.guoguo.view.MyTextView;

public class OcrPutInActivity$$ViewBinder<T extends OcrPutInActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each setOnClickListener must therefore come right
    // after its own findRequiredView, before the next lookup reassigns it.
    View view;
    view = finder.findRequiredView(source, R.id.save_tv_num, "field 'saveTvNum' and method 'onViewClicked'");
    target.saveTvNum = finder.castView(view, R.id.save_tv_num, "field 'saveTvNum'");
    // The debouncing listener drops a click that arrives in quick succession after the previous
    // one. A fast double tap therefore reaches onViewClicked once, which matters for taps that
    // open a dialog and start a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // target is captured as the final parameter. p0 is the clicked view, so onViewClicked can
        // tell the senders apart by getId().
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save_tv_floor, "field 'saveTvFloor' and method 'onViewClicked'");
    target.saveTvFloor = finder.castView(view, R.id.save_tv_floor, "field 'saveTvFloor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.del_one, "field 'delOne' and method 'onViewClicked'");
    target.delOne = finder.castView(view, R.id.del_one, "field 'delOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.del_two, "field 'delTwo' and method 'onViewClicked'");
    target.delTwo = finder.castView(view, R.id.del_two, "field 'delTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_number, "field 'etNumber'");
    target.etNumber = finder.castView(view, R.id.et_number, "field 'etNumber'");
    // etCompany is a TextView, not an EditText. It is bound with a click listener because tapping
    // it asks the server for courier companies rather than taking typed text.
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany' and method 'onViewClicked'");
    target.etCompany = finder.castView(view, R.id.et_company, "field 'etCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_apply, "field 'etApply'");
    target.etApply = finder.castView(view, R.id.et_apply, "field 'etApply'");
    view = finder.findRequiredView(source, R.id.phone_rcv, "field 'phone_rcv'");
    target.phone_rcv = finder.castView(view, R.id.phone_rcv, "field 'phone_rcv'");
    view = finder.findRequiredView(source, R.id.save_et_pay, "field 'save_et_pay'");
    target.save_et_pay = finder.castView(view, R.id.save_et_pay, "field 'save_et_pay'");
    // The back text and image in the title bar have no field. Only their click is needed, and
    // onViewClicked finishes the activity for both ids.
    view = finder.findRequiredView(source, R.id.act_title_main_left_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_title_main_left_img, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.del_number, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voice, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voice2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the eleven fields that bind assigned, so the activity stops holding its views.
   * The click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.saveTvNum = null;
    target.saveTvFloor = null;
    target.etPhone = null;
    target.delOne = null;
    target.etName = null;
    target.delTwo = null;
    target.etNumber = null;
    target.etCompany = null;
    target.etApply = null;
    target.phone_rcv = null;
    target.save_et_pay = null;
  }
}

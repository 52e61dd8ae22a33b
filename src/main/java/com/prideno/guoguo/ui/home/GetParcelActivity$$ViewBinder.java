/*
 * Connects GetParcelActivity to its inflated layout. bind looks up six views by resource id and
 * stores them in the activity's public fields. It then attaches click listeners to fourteen
 * buttons, and every one of them forwards to the single onViewClicked method, which tells the
 * buttons apart by view id. unbind clears only the six view fields, so the listeners stay on the
 * views.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

/**
 * The type parameter lets one binder serve GetParcelActivity and any subclass of it, since it
 * touches only the fields and the method declared there.
 */
public class GetParcelActivity$$ViewBinder<T extends GetParcelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. findRequiredView fails with an error quoting
    // the given description when the id is not found in source, so a layout missing any of these
    // ids stops binding at that point.
    View view;
    view = finder.findRequiredView(source, R.id.sancode_code, "field 'sancodeCode'");
    // castView converts the found view to the type of the target field. A view of another type
    // fails here instead of leaving a wrong object in the field.
    target.sancodeCode = finder.castView(view, R.id.sancode_code, "field 'sancodeCode'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.rcy, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rcy, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.cb_all, "field 'mCbAllSelect'");
    target.mCbAllSelect = finder.castView(view, R.id.cb_all, "field 'mCbAllSelect'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.ll_select_total, "field 'llSelectTotal'");
    target.llSelectTotal = finder.castView(view, R.id.ll_select_total, "field 'llSelectTotal'");
    // From here on, views are only wired for clicks and are not stored, so the description names
    // the method instead of a field.
    view = finder.findRequiredView(source, R.id.btn_num_1, "method 'onViewClicked'");
    // DebouncingOnClickListener shares one enabled flag among all its instances and turns it back
    // on in a post to the main thread. A second tap on any of these buttons before that post runs
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_4, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_5, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_6, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_7, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_8, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_9, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_clear, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_0, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_num_del, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two action buttons, the lookup (btn) and the pickup (btn_get), go through the same
    // handler as the keypad digits.
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Sets the six bound fields back to null so the activity no longer refers to its views. The
   * click listeners set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.sancodeCode = null;
    target.webview = null;
    target.mRecyclerView = null;
    target.mCbAllSelect = null;
    target.tvNum = null;
    target.llSelectTotal = null;
  }
}

/*
 * Connects MoveExpressageActivity to its layout through ButterKnife. bind looks up each view by id
 * in source and casts it into the matching public field of the target. Clicks on the target rack,
 * target floor, scan and submit views all go to the one onViewClicked method, which tells them
 * apart by view id. unbind clears the view fields so the activity stops holding them.
 */
package com.prideno.guoguo.ui.expressage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class MoveExpressageActivity$$ViewBinder<T extends MoveExpressageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field. A layout that lacks any of these ids therefore fails during bind rather than
    // later through a null field.
    view = finder.findRequiredView(source, R.id.save_et_place, "field 'saveEtPlace'");
    // castView casts to the field's declared type, so a view of another class under this id also
    // fails during bind.
    target.saveEtPlace = finder.castView(view, R.id.save_et_place, "field 'saveEtPlace'");
    view = finder.findRequiredView(source, R.id.save_et_num, "field 'saveEtNum'");
    target.saveEtNum = finder.castView(view, R.id.save_et_num, "field 'saveEtNum'");
    view = finder.findRequiredView(source, R.id.save_et_floor, "field 'saveEtFloor'");
    target.saveEtFloor = finder.castView(view, R.id.save_et_floor, "field 'saveEtFloor'");
    view = finder.findRequiredView(source, R.id.move_et_place, "field 'moveEtPlace'");
    target.moveEtPlace = finder.castView(view, R.id.move_et_place, "field 'moveEtPlace'");
    view = finder.findRequiredView(source, R.id.move_et_num, "field 'moveEtNum' and method 'onViewClicked'");
    target.moveEtNum = finder.castView(view, R.id.move_et_num, "field 'moveEtNum'");
    // The debouncing listener drops a tap that arrives before the previous one has been handled. A
    // quick double tap therefore does not start two shelf requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.move_et_floor, "field 'moveEtFloor' and method 'onViewClicked'");
    target.moveEtFloor = finder.castView(view, R.id.move_et_floor, "field 'moveEtFloor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    // The scan and submit views have no field; they are looked up only so a listener can be
    // attached.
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
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.saveEtPlace = null;
    target.saveEtNum = null;
    target.saveEtFloor = null;
    target.moveEtPlace = null;
    target.moveEtNum = null;
    target.moveEtFloor = null;
    target.smoothRefreshLayout = null;
  }
}

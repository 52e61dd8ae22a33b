/*
 * Copies seven views from the activity's layout into its public TextView fields, and clears them
 * again. bind handles each field the same way. It looks the view up by id with findRequiredView,
 * casts it to the field's type with castView, and stores it directly on the target. The quoted
 * field name is the description ButterKnife puts in its error when the id is missing. unbind nulls
 * the same seven fields.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.prideno.guoguo.R;

public class MineDataActivity$$ViewBinder<T extends MineDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id and the description string in each pair must match the field being assigned, so any
    // error names the right field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.idcard_num, "field 'idcardNum'");
    target.idcardNum = finder.castView(view, R.id.idcard_num, "field 'idcardNum'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.address_detail, "field 'addressDetail'");
    target.addressDetail = finder.castView(view, R.id.address_detail, "field 'addressDetail'");
    view = finder.findRequiredView(source, R.id.service_content, "field 'serviceContent'");
    target.serviceContent = finder.castView(view, R.id.service_content, "field 'serviceContent'");
    view = finder.findRequiredView(source, R.id.charge_introduced, "field 'chargeIntroduced'");
    target.chargeIntroduced = finder.castView(view, R.id.charge_introduced, "field 'chargeIntroduced'");
  }

  /**
   * After unbind, every bound field is null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.name = null;
    target.idcardNum = null;
    target.address = null;
    target.addressDetail = null;
    target.serviceContent = null;
    target.chargeIntroduced = null;
  }
}

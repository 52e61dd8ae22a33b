/*
 * Binds the address screen's views into AddressActivity's public fields and wires two click
 * handlers to its onViewClicked method. bind runs the lookups in layout order; each lookup throws
 * if its view is absent. unbind clears the stored references.
 */
package com.prideno.guoguo.ui.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.TextureMapView;
import com.prideno.guoguo.R;

/**
 * T is bounded by AddressActivity so the binder can assign its public view fields and call
 * onViewClicked directly.
 */
public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mMapView, "field 'mMapView'");
    target.mMapView = finder.<TextureMapView>castView(view, R.id.mMapView, "field 'mMapView'");
    // The description string names both the field and the handler, so a missing view reports both
    // uses in its error message.
    view = finder.findRequiredView(source, R.id.iv_current_poi, "field 'ivCurrentPoi' and method 'onViewClicked'");
    target.ivCurrentPoi = finder.<ImageView>castView(view, R.id.iv_current_poi, "field 'ivCurrentPoi'");
    // The debouncing listener filters rapid repeat taps, so one burst of taps reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.imgs_datouzheng, "field 'imgsDatouzheng'");
    target.imgsDatouzheng = finder.<ImageView>castView(view, R.id.imgs_datouzheng, "field 'imgsDatouzheng'");
    view = finder.findRequiredView(source, R.id.tv_search_city, "field 'tvSearchCity'");
    target.tvSearchCity = finder.<TextView>castView(view, R.id.tv_search_city, "field 'tvSearchCity'");
    view = finder.findRequiredView(source, R.id.et_search_address, "field 'etSearchAddress'");
    target.etSearchAddress = finder.<EditText>castView(view, R.id.et_search_address, "field 'etSearchAddress'");
    // The search button has no field, so only its listener is attached and the view reference is
    // dropped.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.ivCurrentPoi = null;
    target.imgsDatouzheng = null;
    target.tvSearchCity = null;
    target.etSearchAddress = null;
  }
}

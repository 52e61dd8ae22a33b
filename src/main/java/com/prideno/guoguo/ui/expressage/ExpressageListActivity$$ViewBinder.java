/*
 * Wires the list screen's views into the activity. It assigns the title containers, the five tabs
 * and the pager to fields. It routes clicks from the tabs and the two search views to the single
 * onViewClicked method, which tells them apart by view id. Every click listener is a
 * DebouncingOnClickListener, so a click arriving before the previous one has been re-enabled is
 * ignored.
 */
package com.prideno.guoguo.ui.expressage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;
import com.prideno.guoguo.view.MyTextView;
import com.zhy.autolayout.AutoLinearLayout;

public class ExpressageListActivity$$ViewBinder<T extends ExpressageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_title_main, "field 'actTitleMain'");
    target.actTitleMain = finder.castView(view, R.id.act_title_main, "field 'actTitleMain'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    // The description names both the field and the method, so a missing tab_0 reports that both
    // bindings failed.
    view = finder.findRequiredView(source, R.id.tab_0, "field 'tab0' and method 'onViewClicked'");
    target.tab0 = finder.castView(view, R.id.tab_0, "field 'tab0'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // p0 is the clicked view itself, so onViewClicked can switch on its id.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_1, "field 'tab1' and method 'onViewClicked'");
    target.tab1 = finder.castView(view, R.id.tab_1, "field 'tab1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_2, "field 'tab2' and method 'onViewClicked'");
    target.tab2 = finder.castView(view, R.id.tab_2, "field 'tab2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_3, "field 'tab3' and method 'onViewClicked'");
    target.tab3 = finder.castView(view, R.id.tab_3, "field 'tab3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_4, "field 'tab4' and method 'onViewClicked'");
    target.tab4 = finder.castView(view, R.id.tab_4, "field 'tab4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The pager is required too; findRequiredView fails if the layout lacks it.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    // search and search_finish get a listener only, with no field, which is why unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_finish, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every bound field so the activity no longer references the view tree; the click
   * listeners set on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.actTitleMain = null;
    target.titleView = null;
    target.tab0 = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.viewpager = null;
  }
}

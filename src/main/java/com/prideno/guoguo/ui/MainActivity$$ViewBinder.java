/*
 * Connects MainActivity's layout to its fields and its click handler. bind looks up each view by
 * id in source, casts it to the field's declared type and stores it on target. For clickable ids
 * it also attaches a listener that forwards to target.onViewClicked. Every lookup is required, so
 * the layout passed to bind must contain all the listed ids. unbind only reverses the field
 * assignments, setting them back to null, and the listeners stay on the views. The string passed
 * with each id names the field or method and appears in the error raised when a view is absent or
 * has the wrong type.
 */
package com.prideno.guoguo.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;
import com.prideno.guoguo.view.MyButton;
import com.prideno.guoguo.view.MyLinearLayout;
import com.prideno.guoguo.view.MyTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * The type parameter accepts MainActivity or any subclass. The binder reads and writes its fields
 * and calls onViewClicked directly, so those members must stay visible to this package.
 */
public class MainActivity$$ViewBinder<T extends com.prideno.guoguo.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the activity's content view exists, because source is searched for every id.
   * Assignments happen in field order, and a missing id stops the bind there with the earlier
   * fields already set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached to the view found in its own
    // block, before the next reassignment replaces it.
    View view;
    // The drawer is stored but gets no click listener here; MainActivity.onClick opens and closes
    // it from the title's left button.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    // The description names both the field and the method because this id is stored and also given
    // a listener. It is the text reported if the view is missing.
    view = finder.findRequiredView(source, R.id.home_ll_find, "field 'homeLlFind' and method 'onViewClicked'");
    target.homeLlFind = finder.castView(view, R.id.home_ll_find, "field 'homeLlFind'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable step queued by an earlier debounced click. A quick double tap therefore reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable id shares this single handler, and MainActivity.onViewClicked tells them
        // apart by view.getId(). An id bound here but without a case in that switch does nothing
        // when clicked.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_up, "field 'homeLlUp' and method 'onViewClicked'");
    target.homeLlUp = finder.castView(view, R.id.home_ll_up, "field 'homeLlUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_list, "field 'homeLlList' and method 'onViewClicked'");
    target.homeLlList = finder.castView(view, R.id.home_ll_list, "field 'homeLlList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_operation, "field 'homeLlOperation' and method 'onViewClicked'");
    target.homeLlOperation = finder.castView(view, R.id.home_ll_operation, "field 'homeLlOperation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_recommend, "field 'homeLlRecommend' and method 'onViewClicked'");
    target.homeLlRecommend = finder.castView(view, R.id.home_ll_recommend, "field 'homeLlRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Image and text views without handlers are only stored; MainActivity.onStart swaps this icon
    // and label according to the login state.
    view = finder.findRequiredView(source, R.id.home_img_recommend, "field 'homeImgRecommend'");
    target.homeImgRecommend = finder.castView(view, R.id.home_img_recommend, "field 'homeImgRecommend'");
    view = finder.findRequiredView(source, R.id.home_tv_recommend, "field 'homeTvRecommend'");
    target.homeTvRecommend = finder.castView(view, R.id.home_tv_recommend, "field 'homeTvRecommend'");
    view = finder.findRequiredView(source, R.id.home_ll_join, "field 'homeLlJoin' and method 'onViewClicked'");
    target.homeLlJoin = finder.castView(view, R.id.home_ll_join, "field 'homeLlJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_img_advantage, "field 'homeImgAdvantage'");
    target.homeImgAdvantage = finder.castView(view, R.id.home_img_advantage, "field 'homeImgAdvantage'");
    view = finder.findRequiredView(source, R.id.home_tv_title_head, "field 'homeTvTitleHead'");
    target.homeTvTitleHead = finder.castView(view, R.id.home_tv_title_head, "field 'homeTvTitleHead'");
    view = finder.findRequiredView(source, R.id.home_tv_title_content, "field 'homeTvTitleContent'");
    target.homeTvTitleContent = finder.castView(view, R.id.home_tv_title_content, "field 'homeTvTitleContent'");
    view = finder.findRequiredView(source, R.id.home_tv_title_foot, "field 'homeTvTitleFoot'");
    target.homeTvTitleFoot = finder.castView(view, R.id.home_tv_title_foot, "field 'homeTvTitleFoot'");
    // Stored so that initView2 can hand it to setOverScroll.
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    // The listener is attached whatever the enabled state. onStart sets this view disabled, and a
    // disabled view does not deliver touch clicks to its listener.
    view = finder.findRequiredView(source, R.id.mine_img_head, "field 'mineImgHead' and method 'onViewClicked'");
    target.mineImgHead = finder.castView(view, R.id.mine_img_head, "field 'mineImgHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_img_icon, "field 'mineImgIcon'");
    target.mineImgIcon = finder.castView(view, R.id.mine_img_icon, "field 'mineImgIcon'");
    view = finder.findRequiredView(source, R.id.mine_tv_no_login, "field 'mineTvNoLogin'");
    target.mineTvNoLogin = finder.castView(view, R.id.mine_tv_no_login, "field 'mineTvNoLogin'");
    // The login and register buttons forward to onViewClicked, which opens the matching screen
    // without a login check.
    view = finder.findRequiredView(source, R.id.mine_btn_login, "field 'mineBtnLogin' and method 'onViewClicked'");
    target.mineBtnLogin = finder.castView(view, R.id.mine_btn_login, "field 'mineBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_btn_register, "field 'mineBtnRegister' and method 'onViewClicked'");
    target.mineBtnRegister = finder.castView(view, R.id.mine_btn_register, "field 'mineBtnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These account, name and greeting labels are filled from the home response in
    // onDataProcessed.
    view = finder.findRequiredView(source, R.id.mine_tv_account, "field 'mineTvAccount'");
    target.mineTvAccount = finder.castView(view, R.id.mine_tv_account, "field 'mineTvAccount'");
    view = finder.findRequiredView(source, R.id.mine_tv_name, "field 'mineTvName'");
    target.mineTvName = finder.castView(view, R.id.mine_tv_name, "field 'mineTvName'");
    view = finder.findRequiredView(source, R.id.mine_tv_hi, "field 'mineTvHi'");
    target.mineTvHi = finder.castView(view, R.id.mine_tv_hi, "field 'mineTvHi'");
    view = finder.findRequiredView(source, R.id.mine_tv_minedata, "field 'mineTvMinedata' and method 'onViewClicked'");
    target.mineTvMinedata = finder.castView(view, R.id.mine_tv_minedata, "field 'mineTvMinedata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_changge_psd, "field 'mineTvChanggePsd' and method 'onViewClicked'");
    target.mineTvChanggePsd = finder.castView(view, R.id.mine_tv_changge_psd, "field 'mineTvChanggePsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_price, "field 'mineTvPrice' and method 'onViewClicked'");
    target.mineTvPrice = finder.castView(view, R.id.mine_tv_price, "field 'mineTvPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_msg_price, "field 'mineTvMsgPrice' and method 'onViewClicked'");
    target.mineTvMsgPrice = finder.castView(view, R.id.mine_tv_msg_price, "field 'mineTvMsgPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_mycard, "field 'mineTvMycard' and method 'onViewClicked'");
    target.mineTvMycard = finder.castView(view, R.id.mine_tv_mycard, "field 'mineTvMycard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_set, "field 'mineTvSet' and method 'onViewClicked'");
    target.mineTvSet = finder.castView(view, R.id.mine_tv_set, "field 'mineTvSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This panel groups the logged-in details; onStart shows it or hides it opposite the login
    // button and the no-login text.
    view = finder.findRequiredView(source, R.id.mine_ll_login, "field 'mineLlLogin'");
    target.mineLlLogin = finder.castView(view, R.id.mine_ll_login, "field 'mineLlLogin'");
    // The last four ids are bound for clicks only. They have no field, so their descriptions name
    // just the method and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.home_ll_taketheList, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_stranded_in_a, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_self_out, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_out_record, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls every stored field so the activity no longer references these views. The click listeners
   * set in bind are not removed and still hold target through their captured reference.
   */
  @Override
  public void unbind(T target) {
    target.mDrawerLayout = null;
    target.homeLlFind = null;
    target.homeLlUp = null;
    target.homeLlList = null;
    target.homeLlOperation = null;
    target.homeLlRecommend = null;
    target.homeImgRecommend = null;
    target.homeTvRecommend = null;
    target.homeLlJoin = null;
    target.homeImgAdvantage = null;
    target.homeTvTitleHead = null;
    target.homeTvTitleContent = null;
    target.homeTvTitleFoot = null;
    target.smoothRefreshLayout = null;
    target.mineImgHead = null;
    target.mineImgIcon = null;
    target.mineTvNoLogin = null;
    target.mineBtnLogin = null;
    target.mineBtnRegister = null;
    target.mineTvAccount = null;
    target.mineTvName = null;
    target.mineTvHi = null;
    target.mineTvMinedata = null;
    target.mineTvChanggePsd = null;
    target.mineTvPrice = null;
    target.mineTvMsgPrice = null;
    target.mineTvMycard = null;
    target.mineTvSet = null;
    target.mineLlLogin = null;
  }
}

/*
 * Gives every screen a shared frame: the base layout with its title bar hosts the subclass layout,
 * and then the subclass hooks run in a fixed order. Network replies arrive in processingData or
 * netWork. Each of these first closes the loading dialog and ends any refresh, then passes the
 * reply to the subclass's abstract hooks. The user record is reloaded on every start. The dialog's
 * back key and onDestroy both cancel the requests tagged with this activity.
 */
package com.prideno.guoguo.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.UserBean;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.net.HttpHelper;
import com.prideno.guoguo.net.NetWorkDataProcessingCallBack;
import com.prideno.guoguo.net.NetWorkError;
import com.prideno.guoguo.utils.AppManager;
import com.prideno.guoguo.utils.DialogUtils;

import org.json.JSONObject;

import butterknife.ButterKnife;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Base of the app's screens: title bar, loading dialog, refresh layouts and the request callbacks.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        NetWorkDataProcessingCallBack, NetWorkError {

    /**
     * Holds the activity itself, for use in callbacks and subclasses.
     */
    public Context context;
    public HttpHelper httpHelper;
    /**
     * Never null after onCreate, and its agent is never null either, because loadUser fills in
     * empty objects.
     */
    public UserBean userBean;

    private View titleBar;
    private TextView tvTitle;
    private TextView btnLeft;
    private TextView btnRight;
    private Dialog dialog;
    /**
     * Holds the dialogType of the latest showDialog call; it is read when back is pressed.
     */
    private boolean mDialogType;
    /**
     * The one layout whose refresh dismiss ends; it is set by setRefresh.
     */
    private SmoothRefreshLayout refreshLayout;

    /**
     * This layout is inflated into base_content; it is not set as the content view.
     */
    public abstract int getLayoutId();

    public abstract void initView2();

    public abstract void initData();

    public abstract void initListener();

    public abstract void onDataProcessed(JSONObject json, String action, boolean flag);

    public abstract void onNetWorkResult(String action, String msg, JSONObject json);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with AppManager; onDestroy removes it again.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_base);
        titleBar = findViewById(R.id.base_title_bar);
        tvTitle = (TextView) findViewById(R.id.base_tv_title);
        btnLeft = (TextView) findViewById(R.id.base_btn_left);
        btnRight = (TextView) findViewById(R.id.base_btn_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // The subclass layout goes inside the base frame. This must come before ButterKnife.bind,
        // or the bound fields would find no views.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content), true);
        ButterKnife.bind(this);
        context = this;
        httpHelper = HttpHelper.getInstance(this);
        // The user is loaded before the hooks below, so they can read userBean without null
        // checks.
        loadUser();
        // The hooks run in order: views, then data, then listeners. initData may start requests,
        // which rely on httpHelper being set above.
        initView2();
        initData();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Picks up a login saved by another screen while this one was stopped.
        loadUser();
    }

    private void loadUser() {
        // Null when nothing is saved; in that case an empty UserBean replaces it below.
        userBean = CommonFunction.getUserBean(this);
        if (userBean == null) {
            userBean = new UserBean();
        }
        if (userBean.getAgent() == null) {
            userBean.setAgent(new UserBean.AgentBean());
        }
    }

    @Override
    public void processingData(JSONObject json, String action, boolean flag) {
        // The loading UI is closed before the subclass sees the data. A hook that opens a new
        // dialog therefore keeps it open.
        dismiss();
        onDataProcessed(json, action, flag);
    }

    @Override
    public void netWork(String action, String msg, JSONObject json) {
        dismiss();
        // Every error shows its message as a toast before the subclass hook runs.
        DialogUtils.showShortToast(this, msg);
        onNetWorkResult(action, msg, json);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // This overload hides the back button; the two-argument form can keep it.
        btnLeft.setVisibility(View.GONE);
    }

    public void setTitle(String title, boolean showBack) {
        tvTitle.setText(title);
        btnLeft.setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    public void setTitleLeftRes(int res) {
        // Clears the text so only the drawable shows.
        btnLeft.setText("");
        btnLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        btnLeft.setVisibility(View.VISIBLE);
    }

    public void setTitleRight(String text) {
        btnRight.setText(text);
        btnRight.setVisibility(View.VISIBLE);
    }

    public View getBtnLeft() {
        return btnLeft;
    }

    public View getBtnRight() {
        return btnRight;
    }

    public void hideTopView() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Hides the whole title bar, the same as hideTopView.
     */
    public void hideTitleView() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here. A subclass that overrides onClick for the right
        // button keeps back working only by calling super.
        if (v == btnLeft) {
            finish();
        }
    }

    /**
     * Shows the loading dialog. Back closes it and cancels this screen's requests; with
     * dialogType false it also closes the screen, the home screen excepted.
     */
    public Dialog showDialog(boolean dialogType) {
        mDialogType = dialogType;
        // Only one loading dialog exists at a time: the earlier one is closed before its reference
        // is replaced.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // Touches outside the dialog do nothing; back is the only way out, and keyListener handles
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keyListener);
        dialog.show();
        return dialog;
    }

    private final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
            // Acts on the key release only; other keys and the key press pass through untouched.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            d.dismiss();
            // Uses the same tag that onDestroy cancels, since context is this activity.
            OkGo.getInstance().cancelTag(context);
            // The home screen is matched by simple class name, so it stays open even when
            // dialogType is false.
            if (!mDialogType && !getClass().getSimpleName().equals("MainActivity")) {
                finish();
            }
            return true;
        }
    };

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Also ends a running pull-to-refresh, so both kinds of loading stop on any reply.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /** Bounce only: the layout never refreshes. */
    public void setOverScroll(SmoothRefreshLayout layout) {
        layout.setDisableRefresh(true);
        layout.setDisableLoadMore(true);
        layout.setEnableOverScroll(true);
    }

    /** Installs the listener and starts the first refresh, which loads the first page. */
    public void setRefresh(SmoothRefreshLayout layout, RefreshingListenerAdapter listener) {
        refreshLayout = layout;
        // Load-more is turned off; only pull-down refresh is used.
        layout.setDisableLoadMore(true);
        layout.setOnRefreshListener(listener);
        // Fires the listener at once, so the first page loads without a pull.
        layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog so it does not outlive its window when the screen goes away while it
        // is showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Cancels outstanding requests so their callbacks do not reach a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}

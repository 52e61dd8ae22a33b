/*
 * Defers loadData until two conditions hold: the view exists and the page is visible. Whichever of
 * the two arrives last triggers the load. The loaded flag limits it to once per view. Destroying
 * the view resets both flags, so a page whose view is rebuilt loads again. httpHelper is set in
 * onAttach, before any load can run.
 */
package com.prideno.guoguo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prideno.guoguo.net.HttpHelper;
import com.prideno.guoguo.net.NetWorkDataProcessingCallBack;
import com.prideno.guoguo.net.NetWorkError;
import com.prideno.guoguo.utils.DialogUtils;

import org.json.JSONObject;

import butterknife.ButterKnife;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Base of a ViewPager page: binds its views and loads its data once, the first time the page is
 * shown with its view in place. Request replies end the refresh and go to the page's hooks.
 */
public abstract class BaseLazyFragment extends Fragment implements NetWorkDataProcessingCallBack, NetWorkError {

    public Context mContext;
    public HttpHelper httpHelper;
    /**
     * True between onViewCreated and onDestroyView.
     */
    private boolean viewReady;
    /**
     * Set before loadData runs, so a visibility hint arriving during the load does not start a
     * second one.
     */
    private boolean loaded;
    private SmoothRefreshLayout refreshLayout;

    public abstract int getLayoutId();

    public abstract void loadData();

    public abstract void onProcessingResult(JSONObject json, String action, boolean flag);

    public abstract void onNetWorkResult(String action, String msg, JSONObject json);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Set on attach, earlier than any loadData call.
        httpHelper = HttpHelper.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds the fields to this view; onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before the view exists, in which case lazyLoad waits for onViewCreated.
        lazyLoad();
    }

    private void lazyLoad() {
        // Two examples. A page made visible before its view is ready loads in onViewCreated. A
        // page whose view is ready but hidden loads on its first visible hint.
        if (viewReady && getUserVisibleHint() && !loaded) {
            loaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        viewReady = false;
        // Reset so that the next view created for this fragment loads its data again.
        loaded = false;
        // Dropped along with the view, so dismiss never touches the old layout.
        refreshLayout = null;
    }

    @Override
    public void processingData(JSONObject json, String action, boolean flag) {
        dismiss();
        onProcessingResult(json, action, flag);
    }

    @Override
    public void netWork(String action, String msg, JSONObject json) {
        dismiss();
        // The toast uses the mContext stored in onAttach.
        DialogUtils.showShortToast(mContext, msg);
        onNetWorkResult(action, msg, json);
    }

    /** Installs the listener and starts the first refresh, which loads the first page. */
    public void setRefresh(SmoothRefreshLayout layout, RefreshingListenerAdapter listener) {
        refreshLayout = layout;
        layout.setDisableLoadMore(true);
        layout.setOnRefreshListener(listener);
        layout.autoRefresh();
    }

    /** Ends a running refresh. */
    public void dismiss() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }
}

/*
 * Shows a paged package list in a recycler view with pull-to-refresh and load-more, filtered by an
 * integer code passed in through the fragment arguments. loadData wires the adapter and both
 * gestures to the same list request, and the shared page counter decides which page is asked for.
 * onProcessingResult replaces or appends rows on success, and netWork steps the page back on
 * failure. While one gesture's request is in flight the other is switched off, and both result
 * paths switch both back on. String events on the bus trigger an automatic refresh until the view
 * is destroyed.
 */
package com.prideno.guoguo.ui.expressage.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.ExpressageAdapter;
import com.prideno.guoguo.base.BaseLazyFragment;
import com.prideno.guoguo.bean.PutawayPackageBean;
import com.prideno.guoguo.rx.ErrorBean;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressageFragment extends BaseLazyFragment {


    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    @Bind(R.id.smoothRefreshLayout)
    public MaterialSmoothRefreshLayout smoothRefreshLayout;

    public List<PutawayPackageBean.PackageBean> mList;
    public ExpressageAdapter mAdapter;
    /**
     * Page of the next or pending request; page 1 replaces the list, while higher pages append to
     * it.
     */
    public int page = 1;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read from the arguments in loadData and sent as a string with each list request.
     */
    public int code;

    /**
     * Stores the code under the "cj" argument key that loadData reads back; fragment arguments are
     * kept by the framework, so the value survives recreation.
     */
    public static ExpressageFragment newInstance(int code) {
        ExpressageFragment expressageFragment = new ExpressageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cj", code);
        expressageFragment.setArguments(bundle);
        return expressageFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expressage;
    }


    private void initAdapter() {
        // The adapter starts on the empty list made in loadData, so this must run after mList is
        // assigned.
        mAdapter = new ExpressageAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    public void loadData() {

        // Assumes the fragment was built by newInstance; otherwise there are no arguments to read.
        code = getArguments().getInt("cj");

        mList = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initAdapter();

        setRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // Refresh restarts at page 1 and turns off load-more, so reaching the bottom
                // cannot send a second request that races the first page.
                page = 1;
                mAdapter.setEnableLoadMore(false);
                httpHelper.getPackageList(code + "", page, "", ExpressageFragment.this, ExpressageFragment.this);

            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // Example: with two pages shown, load-more asks for page 3 and disables
            // pull-to-refresh until a result or failure arrives; a failure takes page back to 2.
            page++;
            smoothRefreshLayout.setEnabled(false);
            httpHelper.getPackageList(code + "", page, "", ExpressageFragment.this, ExpressageFragment.this);
        });

        // Any String posted on the bus, whatever its content, triggers a refresh; the subscription
        // is added to disposables so onDestroyView can end it.
        RxBusHelper.doOnMainThread(String.class, disposables, new RxBusHelper.OnEventListener<String>() {
            @Override
            public void onEvent(String data) {

                smoothRefreshLayout.autoRefresh();

            }

            @Override
            public void onError(ErrorBean error) {

            }
        });

    }


    @Override
    public void onDestroyView() {
        // Stops the bus subscription so onEvent no longer touches the refresh layout once the view
        // is gone. clear() keeps the container usable for the subscription of a recreated view.
        disposables.clear();//注销
        super.onDestroyView();
    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    /**
     * Failure path. Refresh and load-more are re-enabled first. Code 901 marks the end of the
     * list, and anything else counts as a failed load with a toast; a failed next page takes the
     * page number back, so retrying asks for that page again.
     */
    @Override
    public void netWork(String action, String msg, JSONObject json) {
        dismiss();
        mAdapter.setEnableLoadMore(true);
        smoothRefreshLayout.setEnabled(true);

        try {
            if (json != null && json.getInt("code") == 901) {
                mAdapter.loadMoreEnd();
            } else {
                // The guard keeps page at 1 when a first-page refresh fails.
                if (page > 1) {
                    page--;
                }
                mAdapter.loadMoreFail();
                DialogUtils.showShortToast(mContext, msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProcessingResult(JSONObject json, String action, boolean flag) {
        switch (action) {
            case "agent/get_package_list":
                // Re-enabled before parsing, so a JSON error below still leaves both gestures
                // usable.
                mAdapter.setEnableLoadMore(true);
                smoothRefreshLayout.setEnabled(true);
                try {
                    PutawayPackageBean myPackageBean = ParseUtils.parseJsonObject
                            (json.getString("data"), PutawayPackageBean.class);
                    // With no packages the current rows stay as they are and no load-more state is
                    // changed here.
                    if (myPackageBean.getPackageX() != null && myPackageBean.getPackageX().size() > 0) {

                        // Page 1 comes from a refresh or first load and replaces the rows; later
                        // pages append and end the footer's loading state.
                        if (page == 1) {
                            mAdapter.setNewData(myPackageBean.getPackageX());
                        } else {
                            mAdapter.addData(myPackageBean.getPackageX());
                            mAdapter.loadMoreComplete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

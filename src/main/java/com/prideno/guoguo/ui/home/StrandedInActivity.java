/*
 * Shows a paged package list loaded with getPackageList. Pull-to-refresh reloads page 1, and the
 * adapter's load-more fetches the next page. page is the shared cursor: refresh resets it to 1,
 * load-more increments it, and the reply handlers read it to choose between replacing and
 * appending, or step it back after a failed load. A refresh and a load-more each disable the other
 * while their request is in flight. A String event on the RxBus starts an automatic refresh.
 */
package com.prideno.guoguo.ui.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.ExpressageAdapter;
import com.prideno.guoguo.base.BaseActivity;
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

/**
 * 滞留件
 */
public class StrandedInActivity extends BaseActivity {
    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    public MaterialSmoothRefreshLayout smoothRefreshLayout;

    /**
     * Holds the RxBus subscription so that onDestroy can dispose it.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    public List<PutawayPackageBean.PackageBean> mList = new ArrayList<>();
    public ExpressageAdapter mAdapter;
    /**
     * 1-based number of the most recently requested page.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stranded_in;
    }

    @Override
    public void initView2() {
        setTitle("滞留件", true);
    }

    @Override
    public void initListener() {
        // mAdapter is created in initData, so initData must run before initListener. Otherwise the
        // setOnLoadMoreListener call below would hit null.
        setRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                page = 1;
                // Load-more is turned off while a refresh is pending, and both reply handlers turn
                // it back on.
                mAdapter.setEnableLoadMore(false);
                httpHelper.getPackageList("66", page, "", StrandedInActivity.this, StrandedInActivity.this);
            }
        });

        mAdapter.setOnLoadMoreListener(() -> {
            page++;
            // In the same way, pull-to-refresh is disabled while the next page loads.
            smoothRefreshLayout.setEnabled(false);
            httpHelper.getPackageList("66", page, "", StrandedInActivity.this, StrandedInActivity.this);
        });

        // Any String posted on the bus, whatever its content, starts a refresh on the main thread.
        RxBusHelper.doOnMainThread(String.class, compositeDisposable, new RxBusHelper.OnEventListener<String>() {
            @Override
            public void onEvent(String code) {
                smoothRefreshLayout.autoRefresh();
            }

            @Override
            public void onError(ErrorBean error) {

            }
        });
    }

    @Override
    public void initData() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ExpressageAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void netWork(String url, String msg, JSONObject json) {
        // Both controls are re-enabled before the code is read, so a reply on this path never
        // leaves the list locked.
        dismiss();
        mAdapter.setEnableLoadMore(true);
        smoothRefreshLayout.setEnabled(true);
        try {
            // On code 901, a page-1 request clears the list, and load-more stops in either case.
            // Any other code shows msg and undoes the page increment: a failed page 3 leaves page
            // at 2, so the next load-more asks for page 3 again.
            if (json.getInt("code") == 901) {
                if (page == 1) {
                    mAdapter.setNewData(null);
                }
                mAdapter.loadMoreEnd();
            } else {
                DialogUtils.showShortToast(context, msg);
                if (page > 1) {
                    page--;
                }
                mAdapter.loadMoreComplete();
            }
        } catch (JSONException e) {
            // If the code field is missing, the exception is only logged. Both controls have
            // already been re-enabled.
            e.printStackTrace();
        }
    }

    @Override
    public void onNetWorkResult(String url, String msg, JSONObject json) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops bus events from reaching a destroyed activity.
        compositeDisposable.dispose();
    }

    @Override
    public void onDataProcessed(JSONObject object, String url, boolean isSuccess) {
        switch (url) {
            case "agent/get_package_list":
                mAdapter.setEnableLoadMore(true);
                smoothRefreshLayout.setEnabled(true);
                try {
                    PutawayPackageBean bean = ParseUtils.parseJsonObject(object.getString("data"), PutawayPackageBean.class);
                    // An absent or empty package list changes nothing here. On page 1 the old rows
                    // stay, and on later pages loadMoreComplete is not called.
                    if (bean.getPackageX() != null && bean.getPackageX().size() > 0) {
                        // Page 1 replaces all rows. Later pages append rows and end the load-more
                        // state.
                        if (page == 1) {
                            mAdapter.setNewData(bean.getPackageX());
                        } else {
                            mAdapter.addData(bean.getPackageX());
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

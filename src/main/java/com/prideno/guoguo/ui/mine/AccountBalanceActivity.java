/*
 * Shows the account balance in a list header, with the balance, a hint, a month picker and a
 * withdraw button, above a paged list of balance records. initData builds the adapter and header,
 * and initListener then wires load-more, pull-to-refresh and a "pay" event-bus trigger. All of
 * them call httpHelper.agent_agent_balance with the current month and page. Replies come back
 * through onDataProcessed, which replaces the list on page 1 and appends on later pages, or
 * through onNetWorkResult, which steps a failed page back. initListener reads mAdapter, so it
 * needs initData to have run first.
 */
package com.prideno.guoguo.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.AccountBalanceAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.AccountBalanceBean;
import com.prideno.guoguo.decoration.DividerItemDecoration;
import com.prideno.guoguo.rx.ErrorBean;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.utils.UIController;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细描述：账户余额
 */
public class AccountBalanceActivity extends BaseActivity {
    /**
     * Holds the event-bus subscription made in initListener. onDestroy disposes it so "pay" events
     * stop reaching this screen after it closes.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    public MaterialSmoothRefreshLayout smoothRefreshLayout;
    public List<AccountBalanceBean.ListBean> mList = new ArrayList<>();
    public int page = 1;
    public AccountBalanceAdapter mAdapter;
    /**
     * These belong to the inflated header, not to the ButterKnife binding. getView sets them, and
     * onDataProcessed writes into them.
     */
    public TextView price, tvHint;
    // 给年选择器赋值
    public Calendar mYearSelectedDate = Calendar.getInstance();// 当前日期
    public Calendar mYearStartDate = Calendar.getInstance();//起始日期
    public Calendar mYearEndDate = Calendar.getInstance();//结束日期
    /**
     * Stays null until a month is picked, so refreshes and load-mores before that send null as the
     * month.
     */
    public String month;

    private View.OnClickListener getListener() {
        return v -> {
            switch (v.getId()) {
                case R.id.tv_select:
                    // The picker is bounded by the start date set in getView and by the moment the
                    // activity was created. Writing the choice back into mYearSelectedDate makes
                    // the picker reopen on the last month picked.
                    PickerUtil.showTimePickerView(context, true, true, false, mYearStartDate, mYearEndDate, mYearSelectedDate, (date, v1) -> {
                        mYearSelectedDate.setTime(date);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        month = format.format(date);
                        // autoRefresh runs onRefreshBegin, which resets page to 1 and reloads the
                        // list for the newly formatted month.
                        smoothRefreshLayout.autoRefresh();
                    });
                    break;
                case R.id.btn_withdraw:
                    UIController.toRechargeActivity(context,1);
                    break;
            }
        };
    }

    private View getView(int resId, View.OnClickListener listener) {
        // Passing the list's parent with attachToRoot false gives the header layout params from
        // that parent without adding it there. The adapter adds it as a header instead.
        View view = getLayoutInflater().inflate(resId, (ViewGroup) mRecyclerView.getParent(), false);
        price = view.findViewById(R.id.tv_price);
        tvHint = view.findViewById(R.id.tv_hint);
        view.findViewById(R.id.tv_select).setOnClickListener(listener);
        view.findViewById(R.id.btn_withdraw).setOnClickListener(listener);
        // Calendar months count from zero, so the month argument 4 is the fifth month.
        mYearStartDate.set(1993, 4, 4);
        return view;
    }

    private void initAdapter() {
        mAdapter = new AccountBalanceAdapter(mList);
        mAdapter.addHeaderView(getView(R.layout.headview_account_balance, getListener()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));//添加分割线
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_balance;
    }

    @Override
    public void initData() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void initView2() {
        setTitle("账户余额", true);
    }

    @Override
    public void initListener() {
        mAdapter.setOnLoadMoreListener(() -> {
            // page moves forward before the request. Refresh is switched off so a pull can't reset
            // page to 1 while this page is loading.
            page++;
            smoothRefreshLayout.setEnabled(false);
            httpHelper.agent_agent_balance(month, page, AccountBalanceActivity.this, AccountBalanceActivity.this);
        }, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        setRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                page = 1;// 刷新重置第一页
                // Load-more is switched off during a refresh so a scroll can't request page 2
                // before page 1 has been reloaded.
                mAdapter.setEnableLoadMore(false);
                httpHelper.agent_agent_balance(month, page, AccountBalanceActivity.this, AccountBalanceActivity.this);
            }
        });
        RxBusHelper.doOnMainThread(String.class, disposables, new RxBusHelper.OnEventListener<String>() {
            @Override
            public void onEvent(String s) {
                // Only the exact string "pay" reloads the list; any other string posted on the bus
                // is ignored.
                if (s.equals("pay")) {
                    smoothRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {

            }
        });
    }

    @Override
    public void onDataProcessed(JSONObject result, String method, boolean isOkResult) {
        try {
            // Both controls are turned back on before parsing, so a JSONException below still
            // leaves refresh and load-more usable.
            mAdapter.setEnableLoadMore(true);
            smoothRefreshLayout.setEnabled(true);
            AccountBalanceBean accountBalanceBean = ParseUtils.parseJsonObject(result.getString("data"), AccountBalanceBean.class);
            price.setText(accountBalanceBean.getBalance());// 余额
            tvHint.setText(accountBalanceBean.getIntro());// 提示
            // Page 1 replaces the list and later pages append to it. For example, a refresh
            // returning 10 rows followed by page 2 returning 10 rows leaves 20 rows.
            if (page == 1) {
                mList.clear();
            }
            if (accountBalanceBean.getList() != null && accountBalanceBean.getList().size() > 0) {// 列表
                mList.addAll(accountBalanceBean.getList());
                mAdapter.notifyDataSetChanged();
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.notifyDataSetChanged();
                mAdapter.loadMoreEnd();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetWorkResult(String method, String errMsg, JSONObject result) {
        // Runs on a failed request and turns back on whichever control the load-more or refresh
        // switched off. A failed page-1 refresh leaves page at 1 and keeps the old rows shown.
        mAdapter.setEnableLoadMore(true);
        smoothRefreshLayout.setEnabled(true);
        // A failed next page is asked for again when the user retries it.
        if (page > 1) {
            page--;
            mAdapter.loadMoreFail();
        }
    }
}

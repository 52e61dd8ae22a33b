/*
 * Shows the SMS credit balance in a header and a paged list of balance records for an optionally
 * picked month. Pull-to-refresh resets to page 1 and load-more fetches the next page. Each one
 * turns the other control off until onDataProcessed or onNetWorkResult turns both back on. Page 1
 * replaces the list and later pages append to it. A picked month or a "pay" event from the
 * recharge screen triggers a refresh, and the header's recharge button opens that screen in SMS
 * mode.
 */
package com.prideno.guoguo.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.prideno.guoguo.view.MyButton;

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
 * 功能：短信的余额
 */
public class SMSBalanceActivity extends BaseActivity {
    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    public MaterialSmoothRefreshLayout smoothRefreshLayout;
    /**
     * Holds the event-bus subscription made in initListener; disposed in onDestroy so recharge
     * events stop reaching a destroyed screen.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public List<AccountBalanceBean.ListBean> mList = new ArrayList<>();
    public AccountBalanceAdapter mAdapter;
    /**
     * Page last requested; moved forward before a load-more request and moved back if that request
     * fails.
     */
    public int page = 1;//页码
    /**
     * Selected, earliest and latest dates given to the time picker; the start is set in getView
     * and the end keeps the creation time.
     */
    public Calendar mYearSelectedDate = Calendar.getInstance();
    public Calendar mYearStartDate = Calendar.getInstance();
    public Calendar mYearEndDate = Calendar.getInstance();
    /**
     * Month filter in yyyy-MM form; it stays null until a month is picked, and that null is what
     * the early requests pass.
     */
    public String month;
    public TextView tvSmsBalance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_smsbalance;
    }

    @Override
    public void initData() {
        //监听的列表变化,提高性能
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
        setTitle("短信余额",true);
    }

    /**
     * Uses mAdapter, so initData must have built it first.
     */
    @Override
    public void initListener() {//上拉加载、下拉刷新
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                // Refresh is blocked while a page loads so page cannot be reset to 1 during the
                // request.
                smoothRefreshLayout.setEnabled(false);
                httpHelper.agent_agent_sms_balance(month, page, SMSBalanceActivity.this, SMSBalanceActivity.this);
            }
        }, mRecyclerView);
        //如果没有下一页数据，将加载进度布局隐藏
        mAdapter.disableLoadMoreIfNotFullPage();
        setRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {//刷新列表数据
                page = 1;
                mAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                httpHelper.agent_agent_sms_balance(month, page, SMSBalanceActivity.this, SMSBalanceActivity.this);
            }
        });
        // 接收到充值消息，更新余额
        RxBusHelper.doOnMainThread(String.class, disposables, new RxBusHelper.OnEventListener<String>() {
            @Override
            public void onEvent(String s) {
                // Posted by RechargeActivity after a successful recharge; autoRefresh runs the
                // same refresh as a pull, reloading page 1 and the balance.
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
    public void onDataProcessed(JSONObject json, String action, boolean flag) {
        try {
            // Both controls are turned back on before parsing, so they come back even if parsing
            // throws.
            mAdapter.setEnableLoadMore(true);
            smoothRefreshLayout.setEnabled(true);
            AccountBalanceBean bean = ParseUtils.parseJsonObject(json.getString("data"), AccountBalanceBean.class);
            // The header balance is updated from every page's response, not only page 1.
            tvSmsBalance.setText(bean.getSms_balance()+"条");
            // Example: a refresh returns 10 rows and a load-more returns 10 more, giving 20; the
            // next refresh clears them and keeps only its own first page.
            if (page == 1) {
                mList.clear();
            }
            if (bean.getList() != null && bean.getList().size() > 0) {
                mList.addAll(bean.getList());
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
    public void onNetWorkResult(String action, String msg, JSONObject json) {
        // Re-enables both controls here too so the user can retry after this callback; a failed
        // next page is asked for again when the user retries it.
        mAdapter.setEnableLoadMore(true);
        smoothRefreshLayout.setEnabled(true);
        // Example: a failed page 3 sets page back to 2 and shows the load-more failure; a failed
        // page 1 rolls nothing back.
        if (page > 1) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    private void initAdapter() {
        // The adapter shares mList, so the changes made in onDataProcessed appear after
        // notifyDataSetChanged.
        mAdapter = new AccountBalanceAdapter(mList);
        mAdapter.addHeaderView(getView(R.layout.headview_account_balance, getListener()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    }

    private View.OnClickListener getListener() {
        return v -> {
            switch (v.getId()) {
                case R.id.btn_withdraw://点击了充值
                    // Code 2 opens the recharge screen in SMS mode, where it shows the current
                    // balance and offers paying from it.
                    UIController.toRechargeActivity(context,2);
                    break;
                case R.id.tv_select://时间选择
                    // The picked date becomes the new selection and the month filter, then the
                    // list refreshes from page 1.
                    PickerUtil.showTimePickerView(context, true, true, false, mYearStartDate, mYearEndDate, mYearSelectedDate, (date, v1) -> {
                        mYearSelectedDate.setTime(date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        month = sdf.format(date);
                        smoothRefreshLayout.autoRefresh();
                    });
                    break;
            }
        };
    }

    private View getView(int layoutId, View.OnClickListener l) {
        View view = getLayoutInflater().inflate(layoutId, (ViewGroup) mRecyclerView.getParent(), false);//头布局创建完成
        // The account-balance header is reused: the currency and hint views are hidden, and the
        // withdraw button is shown and labelled as recharge.
        view.findViewById(R.id.tv_rmb).setVisibility(View.GONE);
        view.findViewById(R.id.tv_hint).setVisibility(View.GONE);
        MyButton btn = (MyButton) view.findViewById(R.id.btn_withdraw);
        btn.setVisibility(View.VISIBLE);
        // tv_price shows the SMS count written in onDataProcessed.
        tvSmsBalance = (TextView) view.findViewById(R.id.tv_price);
        view.findViewById(R.id.tv_select).setOnClickListener(l);
        view.findViewById(R.id.btn_withdraw).setOnClickListener(l);
        // Calendar months count from zero, so 8 is the ninth month; this sets the earliest date
        // the picker allows.
        mYearStartDate.set(1995, 8, 27);
        btn.setText("充值");
        btn.setOnClickListener(l);
        return view;
    }
}

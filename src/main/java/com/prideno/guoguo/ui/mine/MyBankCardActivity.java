/*
 * Lists bank cards in a vertical RecyclerView through BankCardAdapter, using the list returned by
 * MainActivity.getList(). Tapping the add-card row opens AddBankCardActivity. A pull-to-refresh
 * only calls dismiss() and loads nothing, and the network callbacks are empty.
 */
package com.prideno.guoguo.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.BankCardAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.AllBean;
import com.prideno.guoguo.ui.MainActivity;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONObject;

/**
 * 详细描述：我的银行卡
 */
public class MyBankCardActivity extends BaseActivity {
    @Bind(R.id.smoothRefreshLayout)
    public MaterialSmoothRefreshLayout mRefreshLayout;
    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @Bind(R.id.add_card_title_ll)
    public MyLinearLayout addCardTitlell;
    /**
     * This empty list is replaced in initData before the adapter is built, so the adapter receives
     * the list from MainActivity.getList().
     */
    public List<AllBean> cardList = new ArrayList<>();
    public BankCardAdapter bankCardAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    public void initData() {
        // The add-card row is made visible in code each time the screen sets up its data.
        addCardTitlell.setVisibility(View.VISIBLE);
        cardList = MainActivity.getList();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        bankCardAdapter = new BankCardAdapter(cardList);
        mRecyclerView.setAdapter(bankCardAdapter);
    }

    @Override
    public void initView2() {
        setTitle("我的银行卡", true);
    }

    @Override
    public void initListener() {
        setRefresh(mRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // dismiss() is the only step a pull-to-refresh takes; no cards are fetched again.
                dismiss();
            }
        });
    }

    @Override
    public void onDataProcessed(JSONObject result, String method, boolean isOkResult) {

    }

    @Override
    public void onNetWorkResult(String method, String errMsg, JSONObject result) {

    }

    @OnClick(R.id.add_card_title_ll)
    public void onViewClicked() {
        // Opens the add-card form. This screen does not reload its list when it returns.
        UIController.toOtherActivity(context, AddBankCardActivity.class);
    }
}

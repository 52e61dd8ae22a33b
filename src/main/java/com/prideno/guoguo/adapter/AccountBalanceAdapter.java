/*
 * Binds account balance entries to list rows, writing each entry's title, date and price into the
 * text views of the adapter_account_balance row layout.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.AccountBalanceBean;

import java.util.List;

public class AccountBalanceAdapter extends BaseQuickAdapter<AccountBalanceBean.ListBean, BaseViewHolder> {

    public AccountBalanceAdapter(List<AccountBalanceBean.ListBean> data) {
        super(R.layout.adapter_account_balance, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final AccountBalanceBean.ListBean item) {
        // The three setText calls chain because each returns the same holder; all three are
        // written on every bind, so reused rows never keep earlier values.
        helper.setText(R.id.item_title, item.getTitle())
                .setText(R.id.item_time, item.getDate())
                .setText(R.id.item_price, item.getPrice());
    }
}

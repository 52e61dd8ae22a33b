/*
 * Shows a list of AllBean items, one row per list element, each inflated from the layout_bank_card
 * row layout.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.AllBean;

import java.util.List;

public class BankCardAdapter extends BaseQuickAdapter<AllBean, BaseViewHolder> {
    public BankCardAdapter(List data) {
        super(R.layout.layout_bank_card, data);

    }

    @Override
    public void convert(BaseViewHolder helper, AllBean item) {
    }
}

/*
 * Renders the recharge packages in one of two labelling modes, chosen once by code. It frames the
 * cell whose bean is marked selected; the flag is only read here, so the caller sets it and
 * refreshes the list.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.RechargeBean;

import java.util.List;

/**
 * The recharge packages, one cell each; the selected one is framed red. Code 1 (balance) shows
 * the price and the bonus, otherwise (SMS) the credits and the price.
 */
public class RechargeAdapter extends BaseQuickAdapter<RechargeBean, BaseViewHolder> {
    /**
     * Fixed for the adapter's life; any value other than 1 gives the SMS labels.
     */
    private final int code;

    public RechargeAdapter(List<RechargeBean> data, int code) {
        super(R.layout.adapter_recharge, data);
        this.code = code;
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeBean item) {
        // Both texts come from format-string resources filled with the bean's price or points;
        // only item_intro in mode 1 is the raw intro text.
        helper.setText(R.id.item_price, code == 1 ? mContext.getString(R.string.recharge_yuan, item.getPrice())
                        : mContext.getString(R.string.recharge_items, item.getPoint()))
                .setText(R.id.item_intro, code == 1 ? item.getIntro() : mContext.getString(R.string.recharge_rmb, item.getPrice()))
                .setBackgroundRes(R.id.item_box, item.isSeclet() ? R.drawable.bg_2px_red_white : R.drawable.bg_2px_gray_c);
    }
}

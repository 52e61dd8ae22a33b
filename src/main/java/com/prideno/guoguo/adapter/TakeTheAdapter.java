/*
 * Binds pickup records into adapter_take_the rows through string resources. It registers the print
 * button, so the hosting screen receives its taps, with the row position, through the adapter's
 * child-click listener.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.TakeTheBean;

import java.util.List;

/**
 * The pickup records: recipient, parcel count and time, with a print button (a child click).
 */
public class TakeTheAdapter extends BaseQuickAdapter<TakeTheBean.ListBean, BaseViewHolder> {

    public TakeTheAdapter(List<TakeTheBean.ListBean> data) {
        super(R.layout.adapter_take_the, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TakeTheBean.ListBean item) {
        // outgoing_client takes the name and then the phone; outgoing_amount takes the count
        // string exactly as stored in the bean.
        helper.setText(R.id.item_client, mContext.getString(R.string.outgoing_client, item.getName(), item.getTel()))
                .setText(R.id.item_amount, mContext.getString(R.string.outgoing_amount, item.getAmount()))
                .setText(R.id.item_time, item.getTime())
                .addOnClickListener(R.id.item_print);
    }
}

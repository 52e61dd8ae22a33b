/*
 * Binds each known customer's name and phone into one adapter_phone row of the suggestion list.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.AllBean;

import java.util.List;

/**
 * Recipient suggestions under the phone field: one row of name and phone per known customer.
 */
public class PhoneAdapter extends BaseQuickAdapter<AllBean, BaseViewHolder> {

    /**
     * The list passed in is the adapter's backing data, and rows appear in its order.
     */
    public PhoneAdapter(List<AllBean> data) {
        super(R.layout.adapter_phone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllBean item) {
        // Both setText calls chain on the same holder; a null name or phone leaves that text view
        // empty.
        helper.setText(R.id.phone_name, item.getName()).setText(R.id.phone_tel, item.getTel());
    }
}

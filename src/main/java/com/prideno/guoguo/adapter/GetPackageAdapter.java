/*
 * Lists parcels with BaseQuickAdapter in adapter_put_off_package rows. convert delegates to show,
 * which is static and package-visible, so any adapter in this package can fill a PutOffPacageBean
 * row the same way.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.PutOffPacageBean;

import java.util.List;

/**
 * The pad's parcels waiting for pickup, with their selected state (the screen toggles it).
 */
public class GetPackageAdapter extends BaseQuickAdapter<PutOffPacageBean, BaseViewHolder> {

    public GetPackageAdapter(List<PutOffPacageBean> data) {
        super(R.layout.adapter_put_off_package, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PutOffPacageBean item) {
        show(helper, item);
    }

    /** One parcel row: pickup code, waybill number and company, recipient, selected state. */
    static void show(BaseViewHolder helper, PutOffPacageBean item) {
        // The express and client lines come from the outgoing_express and outgoing_client format
        // strings, each with two arguments. The checkbox mirrors isSeclet, so a selection change
        // shows only when the bean changes and the row is bound again.
        helper.setText(R.id.item_pcode, item.getPcode())
                .setText(R.id.item_express, helper.itemView.getContext().getString(R.string.outgoing_express,
                        item.getExpress_num(), item.getExpress_com()))
                .setText(R.id.item_client, helper.itemView.getContext().getString(R.string.outgoing_client,
                        item.getClient_name(), item.getClient_tel()))
                .setChecked(R.id.item_check, item.isSeclet());
    }
}

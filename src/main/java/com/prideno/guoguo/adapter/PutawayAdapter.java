/*
 * Fills one adapter_putaway row per shelved parcel from four text fields, each built by string
 * concatenation.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.PutawayPackageBean;

import java.util.List;

/**
 * The shelving screen's rows: waybill number and company, recipient, shelf place and pickup code.
 */
public class PutawayAdapter extends BaseQuickAdapter<PutawayPackageBean.PackageBean, BaseViewHolder> {

    public PutawayAdapter(List<PutawayPackageBean.PackageBean> data) {
        super(R.layout.adapter_putaway, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PutawayPackageBean.PackageBean item) {
        // Plain Java concatenation: number 1001 and company A give "1001(A)", and a null field
        // prints as "null".
        helper.setText(R.id.putaway_num, item.getExpress_num() + "(" + item.getExpress_company() + ")")
                .setText(R.id.putaway_client, item.getClient_name() + " " + item.getClient_tel())
                .setText(R.id.putaway_place, item.getRack_num() + " " + item.getFloor_num())
                .setText(R.id.putaway_code, item.getPackage_code());
    }
}

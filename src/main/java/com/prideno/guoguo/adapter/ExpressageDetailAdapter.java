/*
 * Binds a parcel's history to a list through BaseQuickAdapter: each RunningBean becomes one
 * adapter_expressage_detail row, in list order, whose three text views show its remark, person and
 * time.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.PacketInfoBean;

import java.util.List;

/**
 * A parcel's history: one row per event with what happened, who did it and when.
 */
public class ExpressageDetailAdapter extends BaseQuickAdapter<PacketInfoBean.RunningBean, BaseViewHolder> {

    public ExpressageDetailAdapter(List<PacketInfoBean.RunningBean> data) {
        super(R.layout.adapter_expressage_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PacketInfoBean.RunningBean item) {
        // Each setText returns the holder, so the three calls chain.
        helper.setText(R.id.detail_remark, item.getRemark())
                .setText(R.id.detail_people, item.getPeople())
                .setText(R.id.detail_time, item.getTime());
    }
}

/*
 * Shows the parcels awaiting pickup through the row binding shared with GetPackageAdapter, and
 * lets the counter mark them by tapping. The selected flag lives in each bean, so the caller reads
 * the selection back from the list itself.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.PutOffPacageBean;

import java.util.List;

/**
 * The counter's parcels waiting for pickup, with their selected state; a tap on a row toggles it.
 */
public class PutOffPackageAdapter extends BaseQuickAdapter<PutOffPacageBean, BaseViewHolder> {

    public PutOffPackageAdapter(List<PutOffPacageBean> data) {
        super(R.layout.adapter_put_off_package, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PutOffPacageBean item) {
        // Uses the same row-binding logic as GetPackageAdapter, so a change there changes these
        // rows too.
        GetPackageAdapter.show(helper, item);
        // The listener is set again on every bind, so it always captures the item now shown in
        // this recycled row.
        helper.itemView.setOnClickListener(v -> {
            item.setSeclet(!item.isSeclet());
            // Redraws every row so the toggled row shows its new state.
            notifyDataSetChanged();
        });
    }
}

/*
 * Lists the settings links, and each row wires its own tap to UIController's web screen, so the
 * caller adds no click handling.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.SettingBean;
import com.prideno.guoguo.utils.UIController;

import java.util.List;

/**
 * One row per link; a tap opens the link's page under its title.
 */
public class SettingAdapter extends BaseQuickAdapter<SettingBean.UrlBean, BaseViewHolder> {

    public SettingAdapter(List<SettingBean.UrlBean> data) {
        super(R.layout.adapter_setting, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final SettingBean.UrlBean item) {
        // The same title is also passed on as the heading of the opened page.
        helper.setText(R.id.item_title, item.getTitle());
        // item is captured, so the listener opens the link bound at this bind; rebinding a
        // recycled row replaces the listener.
        helper.itemView.setOnClickListener(v -> UIController.toWebViewActivity(mContext, item.getTitle(), item.getUrl()));
    }
}

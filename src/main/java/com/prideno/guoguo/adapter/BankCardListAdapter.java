/*
 * Shows bank card rows and an add-card row in one list, choosing each row's layout from the item's
 * own type value. Row layouts come from a type delegate rather than from a single constructor
 * layout.
 */
package com.prideno.guoguo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.AllBean;

import java.util.List;

public class BankCardListAdapter extends BaseQuickAdapter<AllBean, BaseViewHolder> {


    public BankCardListAdapter(List<AllBean> data) {
        // No layout id is passed here because the delegate set up below supplies one per item
        // type.
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<AllBean>() {
            @Override
            public int getItemType(AllBean allBean) {
                // Type 0 inflates adapter_bankcard and type 1 inflates adapter_add_bankcard, as
                // registered below; a list can mix both, for example cards of type 0 followed by
                // one add entry of type 1.
                return allBean.getType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_bankcard)
                .registerItemType(1, R.layout.adapter_add_bankcard);
    }


    @Override
    public void convert(BaseViewHolder helper, AllBean item) {
        helper.getItemViewType();
    }


}

/*
 * Shows the signed-in agent's profile as read-only text. getLayoutId names the layout whose seven
 * TextViews are bound into the annotated fields. initData then copies one agent property from
 * userBean into each field. The screen registers no listeners, and its network callbacks have
 * empty bodies.
 */
package com.prideno.guoguo.ui.home;

import android.widget.TextView;

import butterknife.Bind;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;

import org.json.JSONObject;

public class MineDataActivity extends BaseActivity{

    /**
     * Each id here must exist in activity_mine_data. The generated binder assigns these fields
     * directly, and findRequiredView fails on a missing id.
     */
    @Bind(R.id.title)
    public TextView title;
    @Bind(R.id.name)
    public TextView name;
    @Bind(R.id.idcard_num)
    public TextView idcardNum;
    @Bind(R.id.address)
    public TextView address;
    @Bind(R.id.address_detail)
    public TextView addressDetail;
    @Bind(R.id.service_content)
    public TextView serviceContent;
    @Bind(R.id.charge_introduced)
    public TextView chargeIntroduced;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_data;
    }

    @Override
    public void initView2() {
        setTitle("我的资料",true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    @Override
    public void onDataProcessed(JSONObject json, String action, boolean success) {

    }

    /**
     * Needs the views bound first, and userBean and its agent non-null. A null at either point
     * throws on the first getAgent call.
     */
    @Override
    public void initData() {
        title.setText(userBean.getAgent().getBuilding_name());
        name.setText(userBean.getAgent().getLink_man());
        idcardNum.setText(userBean.getAgent().getLink_idcard());
        address.setText(userBean.getAgent().getArea());
        addressDetail.setText(userBean.getAgent().getAddress_detail());
        serviceContent.setText(userBean.getAgent().getService_intro());
        chargeIntroduced.setText(userBean.getAgent().getRecharge_info());
    }
}

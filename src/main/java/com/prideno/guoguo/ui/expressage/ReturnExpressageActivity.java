/*
 * Records that a stored package has been taken out, together with a chosen reason. initData fills
 * the display fields from the PackageBean in the intent. Tapping the reason field loads the reason
 * list from the server once and then reuses it for a picker. The submit button needs a reason and
 * sends the package's pid, express number and that reason. The take reply shows its msg, posts an
 * empty bus event and closes the screen.
 */
package com.prideno.guoguo.ui.expressage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.PutawayPackageBean;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.utils.SoftHideKeyBoardUtil;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnExpressageActivity extends BaseActivity {

    @Bind(R.id.save_et_place)
    public TextView saveEtPlace;
    @Bind(R.id.save_et_num)
    public TextView saveEtNum;
    @Bind(R.id.save_et_floor)
    public TextView saveEtFloor;
    @Bind(R.id.et_number)
    public TextView etNumber;
    @Bind(R.id.et_company)
    public TextView etCompany;
    @Bind(R.id.et_name)
    public TextView etName;
    @Bind(R.id.et_phone)
    public TextView etPhone;
    @Bind(R.id.et_save_num)
    public TextView etSaveNum;
    @Bind(R.id.tv_reason)
    public MyTextView tvReason;
    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;

    public PutawayPackageBean.PackageBean bean;

    /**
     * Filled from the first non-empty reason reply and kept afterwards, so only the first tap on
     * the reason field goes to the network.
     */
    public List<String> mReasonList = new ArrayList<>();
    @Override
    public void onDataProcessed(JSONObject data, String action, boolean isSuc) {
        switch (action){
            case "public/take_package_reason":
                try {
                    // An empty or null list leaves mReasonList empty and opens no picker, so the
                    // next tap asks the server again.
                    List<String> datas = ParseUtils.parseJsonArray(data.getString("data"),String.class);
                    if(datas!=null&&datas.size()>0){
                        mReasonList.addAll(datas);
                        // The picker's index options1 selects the reason text. Choosing the second
                        // entry, for example, writes mReasonList.get(1) into tvReason.
                        PickerUtil.showOptionssPickerView(context, mReasonList, tvReason, (options1, option2, options3, v) -> tvReason.setText(mReasonList.get(options1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/take_package":
                try {
                    // A reply without msg throws here, before the bus post and finish, so the
                    // screen stays open.
                    DialogUtils.showShortToast(context, data.getString("msg"));
                    RxBusHelper.post("");
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_expressage;
    }

    @Override
    public void initView2() {
        setTitle("取快递", true);
        setOverScroll(smoothRefreshLayout);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    public void initData() {
        saveEtPlace.setText(userBean.getAgent().getName());
        // Needs extras that hold a PackageBean under "value". Missing extras or another type throw
        // here.
        bean = (PutawayPackageBean.PackageBean) getIntent().getExtras().getSerializable("value");
        saveEtNum.setText(bean.getRack_num());
        saveEtFloor.setText(bean.getFloor_num());
        etNumber.setText(bean.getExpress_num());
        etCompany.setText(bean.getExpress_company());
        etName.setText(bean.getClient_name());
        etPhone.setText(bean.getClient_tel());
        etSaveNum.setText(bean.getPackage_code());
    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    @OnClick({R.id.btn, R.id.scancode, R.id.tv_reason})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scancode:
                UIController.toOtherActivity(context, QrCodeActivity.class);
                break;
            case R.id.tv_reason:
                // An empty list means no reply has filled it yet, so the reasons are fetched
                // first. Later taps reuse the cached list.
                if (mReasonList.size() == 0) {
                    showDialog(true);
                    httpHelper.getTakePackageReason(this, this);
                } else {
                    PickerUtil.showOptionssPickerView(context, mReasonList, tvReason, (options1, option2, options3, v) -> tvReason.setText(mReasonList.get(options1)));
                }
                break;
            case R.id.btn:
                // The reason sent is the field's text. An empty field shows a toast and no request
                // is made.
                if (TextUtils.isEmpty(tvReason.getText().toString())) {
                    DialogUtils.showShortToast(context, "请选择原因");
                    return;
                }

                showDialog(true);
                // The package is identified by the pid and express number of the intent's bean,
                // not by the on-screen fields.
                httpHelper.getPackage(bean.getPid(),bean.getExpress_num(),tvReason.getText().toString(),this,this);
                break;
        }
    }
}

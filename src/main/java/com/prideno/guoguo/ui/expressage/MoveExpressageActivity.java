/*
 * Moves one stored package to another rack and floor at the same agent. initData shows the
 * package's current rack and floor from the intent. Tapping the target rack or floor field
 * requests the shelf list, and onDataProcessed opens a picker whose choice fills that field.
 * vCLASS is written on each tap and read when the reply arrives, so it decides which field the
 * picker fills. sid carries the chosen rack into the floor request, which means the rack must be
 * picked first. The submit button sends both choices; the move reply posts an empty bus event and
 * closes the screen.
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
import com.prideno.guoguo.bean.VclassBean;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动快递
 */
public class MoveExpressageActivity extends BaseActivity {
    @Bind(R.id.save_et_place)
    public TextView saveEtPlace;
    @Bind(R.id.save_et_num)
    public TextView saveEtNum;
    @Bind(R.id.save_et_floor)
    public TextView saveEtFloor;
    @Bind(R.id.move_et_place)
    public TextView moveEtPlace;
    @Bind(R.id.move_et_num)
    public MyTextView moveEtNum;
    @Bind(R.id.move_et_floor)
    public MyTextView moveEtFloor;
    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;
    /**
     * The package being moved, read from the intent in initData; its pid identifies it in the move
     * request.
     */
    public PutawayPackageBean.PackageBean item;
    public String vCLASS = "1";//1 架号 2 层号
    /**
     * Taken from the picked rack's entry and sent with the floor request; it stays empty until a
     * rack is picked.
     */
    public String sid = "";

    /**
     * mVclassBeanList holds the last shelf reply and stringList holds its names at the same
     * indexes. A picker index therefore selects both the label and the entry.
     */
    public List<VclassBean> mVclassBeanList = new ArrayList<>();
    public List<String> stringList = new ArrayList<>();

    @Override
    public void initListener() {

    }

    @Override
    public void onDataProcessed(JSONObject data, String action, boolean isSuc) {
        switch (action) {
            case "agent/get_shelves":
                // Both lists are rebuilt on every reply, so a rack list never mixes with a floor
                // list. An empty or null array leaves them empty and opens no picker.
                mVclassBeanList.clear();
                stringList.clear();
                List<VclassBean> arrs;
                try {
                    arrs = ParseUtils.parseJsonArray(data.getString("data"), VclassBean.class);
                    if (arrs != null && arrs.size() > 0) {
                        mVclassBeanList.addAll(arrs);

                        for (VclassBean item : mVclassBeanList) {
                            stringList.add(item.getName());
                        }

                        // vCLASS is read when the reply arrives, so the picker goes to the field
                        // tapped last. For example, a rack tap sets "1", and the reply then fills
                        // moveEtNum.
                        switch (vCLASS) {
                            case "1":
                                PickerUtil.showOptionssPickerView(context, stringList, moveEtNum, (options1, option2, options3, v) -> {
                                    moveEtNum.setText(stringList.get(options1));
                                    // A floor picked for the previous rack does not apply here.
                                    moveEtFloor.setText("");
                                    // options1 is the same index in both lists. Picking the third
                                    // name stores the sid of the third entry, which the next floor
                                    // request sends.
                                    sid = mVclassBeanList.get(options1).getSid();
                                });
                                break;
                            case "2":
                                PickerUtil.showOptionssPickerView(context, stringList, moveEtFloor, (options1, option2, options3, v) -> moveEtFloor.setText(stringList.get(options1)));
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/remove_package":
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
    public int getLayoutId() {
        return R.layout.activity_move_expressage;
    }

    @Override
    public void initView2() {
        setTitle("移动快递", true);
        setOverScroll(smoothRefreshLayout);
    }

    @Override
    public void initData() {
        saveEtPlace.setText(userBean.getAgent().getName());
        moveEtPlace.setText(userBean.getAgent().getName());
        // Requires extras that hold a PackageBean under "value". Missing extras or another type
        // throw here.
        item = (PutawayPackageBean.PackageBean) getIntent().getExtras().getSerializable("value");
        saveEtNum.setText(item.getRack_num());
        saveEtFloor.setText(item.getFloor_num());
    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    @OnClick({R.id.btn, R.id.move_et_floor, R.id.move_et_num, R.id.scancode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scancode:
                UIController.toOtherActivity(context, QrCodeActivity.class);
                break;
            case R.id.btn:
                // Both target fields must be filled. If either is empty, a toast is shown and no
                // move request is sent.
                if (TextUtils.isEmpty(moveEtNum.getText().toString())) {
                    DialogUtils.showShortToast(context, "请选择要移动到的存货架号");
                    return;
                }
                if (TextUtils.isEmpty(moveEtFloor.getText().toString())) {
                    DialogUtils.showShortToast(context, "请选择要移动到的货架层号");
                    return;
                }
                showDialog(true);
                httpHelper.movePacket(item.getPid(), moveEtNum.getText().toString(), moveEtFloor.getText().toString(),
                        this, this);
                break;
            case R.id.move_et_num:
                vCLASS = "1";
                showDialog(true);
                // The rack list is requested with an empty second argument, while the floor
                // request sends sid there.
                httpHelper.getShelves(vCLASS, "", this, this);
                break;
            case R.id.move_et_floor:
                // Floor choices depend on the rack, so a floor tap with no rack chosen shows a
                // toast instead of making a request.
                if (TextUtils.isEmpty(moveEtNum.getText().toString())) {
                    DialogUtils.showShortToast(context, "请先选择货架号");
                    return;
                }

                vCLASS = "2";
                showDialog(true);
                httpHelper.getShelves(vCLASS, sid, this, this);
                break;
        }
    }
}

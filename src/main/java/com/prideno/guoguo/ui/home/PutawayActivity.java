/*
 * Shelving screen that shows a paged list of packages, with a header where the user picks a shelf,
 * then a floor of that shelf, and types or scans a package code before submitting it with putRack.
 * initData builds the adapter and inflates the header, and initListener then attaches load-more
 * and pull-to-refresh to that adapter, so initData has to run first. Parsed replies arrive in
 * onDataProcessed, keyed by request path. netWork handles other reply codes and undoes page
 * advances. The fields page, vCLASS and sid carry state between a request and its reply.
 */
package com.prideno.guoguo.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.PutawayAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.PutawayPackageBean;
import com.prideno.guoguo.bean.VclassBean;
import com.prideno.guoguo.decoration.DividerItemDecoration;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.ui.expressage.QrCodeActivity;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能: 上架
 */
public class PutawayActivity extends BaseActivity {
    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    public MaterialSmoothRefreshLayout smoothRefreshLayout;

    /**
     * Handed to the adapter when it is created, so it is the adapter's backing list.
     */
    public List<PutawayPackageBean.PackageBean> mList;
    public PutawayAdapter mAdapter;
    public MyTextView saveTvNum;
    public MyTextView saveTvFloor;
    public EditText sancodeCode;
    public Dialog mPutawayDialog;
    /**
     * One-based page number: load-more raises it, refresh resets it to 1 and a failed list reply
     * lowers it again.
     */
    public int page = 1;
    /**
     * "1" asks for shelves and "2" for floors. It is set before getShelves and read when the reply
     * arrives, to decide which text view the picker fills.
     */
    public String vCLASS = "1";
    /**
     * Empty until a shelf is picked; it is then sent with the floor request.
     */
    public String sid = "";
    /**
     * Parallel to stringList: the index the picker returns selects the same entry in both lists.
     */
    public List<VclassBean> mVclassBeanList = new ArrayList<>();
    public List<String> stringList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_putaway;
    }

    @Override
    public void initView2() {
        setTitle("\u4e0a\u67b6", true);
    }

    /**
     * 初始化列表及适配器
     */
    @Override
    public void initData() {
        mList = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // Runs after the layout manager is set and mList exists, because the adapter wraps mList.
        initAdapter();
    }

    /**
     * 从写返回数据
     *
     * @param url  请求地址
     * @param msg  返回信息
     * @param json 返回数据
     */
    @Override
    public void netWork(String url, String msg, JSONObject json) {
        // Re-enables load-more and refresh first, since one of them was switched off when the
        // request started.
        dismiss();
        mAdapter.setEnableLoadMore(true);
        smoothRefreshLayout.setEnabled(true);
        try {
            int code = json.getInt("code");
            if (code == 901) {//901该分页无数据
                // With no data on page 1 the list is cleared. On any page, loadMoreEnd stops
                // further load-more calls.
                if (page == 1) {
                    mAdapter.setNewData(null);
                }
                mAdapter.loadMoreEnd();
            } else {
                DialogUtils.showShortToast(context, msg);
                // Rolls back the page advance so the next scroll asks for the same page again. For
                // example, a failed page 3 sets page to 2, and the next load-more raises it back
                // to 3.
                if ("agent/get_package_list".equals(url) && page > 1) {
                    page--;
                }
                mAdapter.loadMoreComplete();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        mAdapter.setOnLoadMoreListener(() -> {
            page++;
            // Refresh stays off while a page loads so both cannot run at once. It is turned back
            // on when the reply is handled.
            smoothRefreshLayout.setEnabled(false);
            httpHelper.getPackageList("2",page,"",this,this);
        });

        setRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // Refresh restarts from page 1 and turns load-more off until the reply comes back.
                page = 1;
                mAdapter.setEnableLoadMore(false);
                httpHelper.getPackageList("2",page,"",PutawayActivity.this,PutawayActivity.this);
            }
        });
    }

    private void initAdapter() {
        mAdapter = new PutawayAdapter(mList);
        View headView = getView(R.layout.headview_putaway, getListener());
        mAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mAdapter);
    }

    private View getView(int res, View.OnClickListener listener) {
        // Inflated against the recycler's parent for layout params, but not attached, so the
        // adapter can add it as a header.
        View v = getLayoutInflater().inflate(res, (ViewGroup) mRecyclerView.getParent(), false);
        TextView saveTvPlace =  v.findViewById(R.id.save_tv_place);
        // Reads the agent name from userBean, so userBean and its agent must be set before the
        // header is built.
        saveTvPlace.setText(userBean.getAgent().getName());
        sancodeCode = v.findViewById(R.id.sancode_code);
        // Prefills the code from a "value" extra when the activity was started with extras.
        if (getIntent().getExtras()!=null){
            sancodeCode.setText(getIntent().getExtras().getString("value"));
        }
        saveTvNum =  v.findViewById(R.id.save_tv_num);
        saveTvNum.setOnClickListener(listener);
        saveTvFloor = v.findViewById(R.id.save_tv_floor);
        saveTvFloor.setOnClickListener(listener);
        v.findViewById(R.id.img_scancode).setOnClickListener(listener);
        v.findViewById(R.id.btn).setOnClickListener(listener);
        return v;
    }

    private View.OnClickListener getListener() {
        return v -> {
            switch (v.getId()){
                case R.id.save_tv_num:
                    vCLASS = "1";
                    showDialog(true);
                    httpHelper.getShelves(vCLASS,"",this,this);
                    break;
                case R.id.save_tv_floor:
                    // A floor can only be chosen after a shelf, because the floor request sends
                    // the sid of that shelf.
                    if (TextUtils.isEmpty(saveTvNum.getText().toString())){
                        DialogUtils.showShortToast(context,"请先选择货架号");
                        return;
                    }
                    vCLASS = "2";
                    showDialog(true);
                    httpHelper.getShelves(vCLASS,sid,this,this);
                    break;
                case R.id.img_scancode:
                    // Request code 1 is the one onActivityResult checks for.
                    UIController.toOtherActivity(context, QrCodeActivity.class,1);
                    break;
                case R.id.btn:
                    // Checks shelf, then floor, then code, and shows the first missing one before
                    // any request is sent.
                    if (TextUtils.isEmpty(saveTvNum.getText().toString())){
                        DialogUtils.showShortToast(context,"请选择存货架号");
                        return;
                    }
                    if (TextUtils.isEmpty(saveTvFloor.getText().toString())){
                        DialogUtils.showShortToast(context,"请选择货架层号");
                        return;
                    }
                    if (TextUtils.isEmpty(sancodeCode.getText().toString())){
                        DialogUtils.showShortToast(context,"输入或扫描快递编号");
                        return;
                    }
                    showDialog(true);
                    httpHelper.putRack(userBean.getAgent().getName(),saveTvNum.getText().toString(),
                            saveTvFloor.getText().toString(),sancodeCode.getText().toString(),this,this);
                    break;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            // Takes the scanned value only for request 1 that ends with result code 101; any other
            // result is ignored.
            if (requestCode == 1&&resultCode == 101){
                sancodeCode.setText(data.getStringExtra("value"));
            }
        }
    }

    @Override
    public void onDataProcessed(JSONObject result, String url, boolean state) {
        switch (url){
            case "agent/get_package_list":
                mAdapter.setEnableLoadMore(true);
                smoothRefreshLayout.setEnabled(true);
                try {
                    // Page 1 replaces the list and later pages are appended. A missing or empty
                    // package list leaves the adapter as it is.
                    PutawayPackageBean  putawayPackageBean = ParseUtils.parseJsonObject(result.getString("data"),PutawayPackageBean.class);
                    if (putawayPackageBean.getPackageX()!=null&&putawayPackageBean.getPackageX().size()>0){
                        if (page==1){
                            mAdapter.setNewData(putawayPackageBean.getPackageX());
                        }else {
                            mAdapter.addData(putawayPackageBean.getPackageX());
                            mAdapter.loadMoreComplete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/get_shelves":
                // Both lists are cleared together so their indexes stay aligned with the new
                // reply.
                mVclassBeanList.clear();
                stringList.clear();
                try {
                    List<VclassBean> temp = ParseUtils.parseJsonArray(result.getString("data"), VclassBean.class);
                    if (temp!=null&&temp.size()>0){
                        mVclassBeanList.addAll(temp);
                        for (VclassBean vclassBean:mVclassBeanList){
                            stringList.add(vclassBean.getName());
                        }
                        switch (vCLASS){
                            case "1":
                                // Picking a shelf also stores its sid for the following floor
                                // request.
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvNum, (options1, option2, options3, v) -> {
                                    saveTvNum.setText(stringList.get(options1));
                                    sid = mVclassBeanList.get(options1).getSid();
                                });
                                break;
                            case "2":
                                // A floor pick only fills the floor text and does not change sid.
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvFloor, (options1, option2, options3, v) -> saveTvFloor.setText(stringList.get(options1)));
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/put_rack":
                try {
                    // The returned pcode is shown in a dialog. Closing the dialog starts a refresh
                    // so the list reloads from page 1.
                    String pcode = result.getJSONObject("data").getString("pcode");
                    mPutawayDialog = DialogUtils.showPutawayDialog(context, pcode, view -> {
                        mPutawayDialog.dismiss();
                        smoothRefreshLayout.autoRefresh();
                    });
                    // Posts an empty event on the bus once shelving succeeds.
                    RxBusHelper.post("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onNetWorkResult(String url, String msg, JSONObject json) {

    }
}

/*
 * Searches packages by express number or phone and shows paged results. The search box and a
 * numeric keypad live in a header view of the list, and a search can come from the keypad button,
 * the camera scanner, a hardware scan gun or an RxBus String event. Each search resets page to 1
 * and stores keyword; load-more requests reuse keyword with page+1. onDataProcessed and netWork
 * adjust page and the adapter's load-more state from the reply. A Bluetooth state receiver and the
 * RxBus subscription are released in onDestroy.
 */
package com.prideno.guoguo.ui.home;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.ExpressageAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.PutawayPackageBean;
import com.prideno.guoguo.rx.ErrorBean;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.socket.ScanGunKeyEventHelper;
import com.prideno.guoguo.ui.expressage.QrCodeActivity;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.UIController;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FindExpressageActivity extends BaseActivity implements ScanGunKeyEventHelper.OnScanSuccessListener {
    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;

    public int page = 1;
    /**
     * Backing list handed to the adapter; created in initData, so initAdapter must run after it.
     */
    public List<PutawayPackageBean.PackageBean> mList;
    public ExpressageAdapter mAdapter;
    /**
     * Not bound from the activity layout; getView assigns it from the inflated header, and it is
     * null until then.
     */
    public EditText sancodeCode;
    /**
     * Last searched text; kept after the input is cleared so load-more pages query the same term.
     */
    public String keyword = "";
    public ScanGunKeyEventHelper mScanGunKeyEventHelper;//扫码枪数据工具类
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * One listener serves every header control, switching on view id.
     */
    private View.OnClickListener getListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Digits go in at the cursor rather than at the end, so the user can edit
                // mid-string.
                int index = sancodeCode.getSelectionStart(); //获取光标所在位置
                Editable editable = sancodeCode.getText();
                switch (view.getId()) {
                    case R.id.btn_num_1:
                        editable.insert(index, "1");
                        break;
                    case R.id.btn_num_2:
                        editable.insert(index, "2");
                        break;
                    case R.id.btn_num_3:
                        editable.insert(index, "3");
                        break;
                    case R.id.btn_num_4:
                        editable.insert(index, "4");
                        break;
                    case R.id.btn_num_5:
                        editable.insert(index, "5");
                        break;
                    case R.id.btn_num_6:
                        editable.insert(index, "6");
                        break;
                    case R.id.btn_num_7:
                        editable.insert(index, "7");
                        break;
                    case R.id.btn_num_8:
                        editable.insert(index, "8");
                        break;
                    case R.id.btn_num_9:
                        editable.insert(index, "9");
                        break;
                    case R.id.btn_num_0:
                        editable.insert(index, "0");
                        break;
                    case R.id.btn_num_del:
                        // Deletes the character before the cursor; at position 0 there is nothing
                        // before it, so the tap is ignored.
                        if (index != 0) {
                            editable.delete(index - 1, index);
                        }
                        break;
                    case R.id.img_scancode:
                        UIController.toOtherActivity(context, QrCodeActivity.class, 1);
                        break;
                    case R.id.btn:
                        if (TextUtils.isEmpty(sancodeCode.getText().toString())) {
                            DialogUtils.showShortToast(context, "请输入快递编号/收件人电话");
                            return;
                        }
                        showDialog(true);
                        // A new search starts from the first page so the reply replaces, not
                        // appends, the list.
                        page=1;
                        keyword = sancodeCode.getText().toString();
                        httpHelper.getPackageList("", page, keyword, FindExpressageActivity.this, FindExpressageActivity.this);
                        break;
                }
            }
        };
    }

    public BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both Bluetooth actions show the same toast; the receiver is registered once per
            // action in registerBoradcastReceiver.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                DialogUtils.showShortToast(FindExpressageActivity.this.context, "蓝牙设备连接状态已变更");
            } else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                DialogUtils.showShortToast(FindExpressageActivity.this.context, "蓝牙设备连接状态已变更");
            }
        }
    };

    private View getView(int layoutId, View.OnClickListener listener) {
        // Inflating with the list's parent gives layout params, while false keeps it detached so
        // the adapter can add it as a header.
        View view = getLayoutInflater().inflate(layoutId, (ViewGroup) mRecyclerView.getParent(), false);
        sancodeCode = view.findViewById(R.id.sancode_code);
        view.findViewById(R.id.img_scancode).setOnClickListener(listener);
        view.findViewById(R.id.btn).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_1).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_2).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_3).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_4).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_5).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_6).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_7).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_8).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_9).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_0).setOnClickListener(listener);
        view.findViewById(R.id.btn_num_del).setOnClickListener(listener);
        return view;
    }

    private void initAdapter() {
        mAdapter = new ExpressageAdapter(mList);
        // The header holds the input and keypad, so they scroll with the results and survive
        // setNewData calls.
        mAdapter.addHeaderView(getView(R.layout.headview_find_expressage, getListener()));
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_find_expressage;
    }


    @Override
    public void initData() {
        mList = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        registerBoradcastReceiver();
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);
    }


    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    @Override
    public void netWork(String action, String msg, JSONObject json) {
        // Handles replies not passed to onDataProcessed: hide progress and re-enable load-more,
        // then branch on code.
        dismiss();
        mAdapter.setEnableLoadMore(true);
        DialogUtils.showShortToast(context, msg);
        try {
            int code = json.getInt("code");
            switch (code) {
                case 901://数据请求完毕
                    // Code 901 on the first page means the search found nothing, so the old
                    // results are cleared.
                    if (page == 1) {
                        mAdapter.setNewData(null);
                    }
                    mAdapter.loadMoreEnd();
                    break;
                default:
                    DialogUtils.showShortToast(context, msg);
                    // Rolls back the page bumped by load-more, e.g. a failure loading page 3
                    // leaves page at 2 so the next load-more asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    mAdapter.loadMoreComplete();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initView2() {
        setTitle("查快递", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 101:
                        // Fills the box only; the user still presses the search button.
                        sancodeCode.setText(data.getStringExtra("value"));
                        break;
                    default:
                        break;
                }
                break;
        }
    }


    @Override
    public void onDataProcessed(JSONObject json, String method, boolean state) {
        // Clears the input after each reply; keyword still holds the term for paging.
        sancodeCode.setText("");
        try {
            PutawayPackageBean bean = ParseUtils.parseJsonObject(json.getString("data"), PutawayPackageBean.class);
            // Example: page 1 with 20 items replaces the list; page 2 with 20 appends; a page with
            // none ends load-more.
            if (bean.getPackageX() != null && bean.getPackageX().size() > 0) {
                if (page == 1) {
                    mAdapter.setNewData(bean.getPackageX());
                } else {
                    mAdapter.addData(bean.getPackageX());
                    mAdapter.loadMoreComplete();
                }
            } else {
                mAdapter.loadMoreEnd();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        initAdapter();
        mAdapter.setOnLoadMoreListener(() -> {
            // Increments before the request; netWork undoes it if the page fails.
            page = page + 1;
            httpHelper.getPackageList("", page, keyword, FindExpressageActivity.this,
                    FindExpressageActivity.this);
        });
        //事件处理方法
        RxBusHelper.doOnMainThread(String.class, mCompositeDisposable, new RxBusHelper.OnEventListener<String>() {
            @Override
            public void onEvent(String data) {
                // Any String posted on the bus reruns the current keyword from page 1, refreshing
                // the list.
                showDialog(true);
                page = 1;
                httpHelper.getPackageList("", page, keyword, FindExpressageActivity.this, FindExpressageActivity.this);
            }

            @Override
            public void onError(ErrorBean errorBean) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns; the keypad and camera scanner still work without a scan gun.
        if (!mScanGunKeyEventHelper.hasScanGun()) {
            DialogUtils.showShortToast(context, "未检测到扫码枪设备");
        }
    }

    //扫码枪的按键事件交给扫码工具类处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Scan-gun keys are consumed here so they never reach the focused view; the helper
        // assembles them and calls onScanSuccess.
        if (mScanGunKeyEventHelper.isScanGunEvent(event)) {
            mScanGunKeyEventHelper.analysisKeyEvent(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void registerBoradcastReceiver() {
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter connectionStateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(stateChangeReceiver, stateChangeFilter);
        // The same receiver is registered under both filters; the single unregisterReceiver in
        // onDestroy removes both registrations.
        registerReceiver(stateChangeReceiver, connectionStateChangeFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateChangeReceiver);
        // Disposing stops RxBus events from starting requests after the activity is gone.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onScanSuccess(String barcode) {
        if (!TextUtils.isEmpty(barcode)) {
            showDialog(true);
            sancodeCode.setText(barcode);
            page = 1;
            // keyword is read after setText, so it equals the barcode; the field is then cleared
            // while keyword keeps it for paging.
            keyword = sancodeCode.getText().toString();
            httpHelper.getPackageList("", page, keyword, FindExpressageActivity.this,
                    FindExpressageActivity.this);
            sancodeCode.setText("");
        }
    }
}

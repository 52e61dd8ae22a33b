/*
 * Drives a package check-out screen. Packages are looked up by a code typed on an on-screen
 * keypad, returned from a camera scan, or read from a hardware scan gun, and the server's list
 * fills a RecyclerView with every row pre-selected. Submitting sends the comma-joined ids of the
 * selected rows. On success the screen clears the list, plays a sound and asks the bound
 * VoiceService's IBackService to print a receipt built from mSummitList. Lookups and submissions
 * share the httpHelper callbacks, which are dispatched by request tag, along with the shared code
 * field, query mode and last scanned code.
 */
package com.prideno.guoguo.ui.home;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.PutOffPackageAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.AcceptServiceBean;
import com.prideno.guoguo.bean.PutOffPacageBean;
import com.prideno.guoguo.socket.IBackService;
import com.prideno.guoguo.socket.ScanGunKeyEventHelper;
import com.prideno.guoguo.socket.VoiceService;
import com.prideno.guoguo.ui.expressage.QrCodeActivity;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPutOffStorageActivity extends BaseActivity implements ScanGunKeyEventHelper.OnScanSuccessListener {
    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    public PutOffPackageAdapter mAdapter;
    /**
     * Rows shown by mAdapter. Each lookup response replaces them and a successful check-out
     * empties them, and both are followed by notifyDataSetChanged.
     */
    public List<PutOffPacageBean> mList;

    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;

    public ScanGunKeyEventHelper mScanGunKeyEventHelper;

    /**
     * The code field and mode controls live in the list header that getView inflates, not in the
     * activity layout, so they are only set once initAdapter has run.
     */
    public EditText sancodeCode;
    public LinearLayout headLlSoft;
    public LinearLayout llSoft;
    public MyTextView head_img_soft;

    public boolean isSwich = true;
    /**
     * Set when VoiceService binds, and used to print the receipt after a successful check-out.
     */
    public IBackService backService;
    /**
     * Query mode sent with every lookup: empty means mixed, and the head_img_soft toggle cycles it
     * through 1, 2 and 3. A camera scan result forces 3.
     */
    public String ptype = "";

    /**
     * Sound players, indexed to match the sound names the server returns. Slot 5 holds put_off_09,
     * which plays after each successful check-out, while put_off_06 and put_off_07 sit in slots 6
     * and 7.
     */
    public MediaPlayer[] mps = new MediaPlayer[8];

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_put_off_storage;
    }

    @Override
    public void initView2() {
        setTitle("出库", true);

        initAdapter();

        setOverScroll(smoothRefreshLayout);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Scan-gun keystrokes are consumed here so they never reach the focused code field. The
        // helper assembles them into a barcode and calls onScanSuccess.
        if (mScanGunKeyEventHelper.isScanGunEvent(event)) {
            // 处理扫码枪扫描结果
            mScanGunKeyEventHelper.analysisKeyEvent(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initListener() {
        // From slot 5 on, the slots do not follow the file numbering, and both onNetWorkResult and
        // onDataProcessed rely on this exact order.
        mps[0] = new MediaPlayer().create(context, R.raw.put_off_01);
        mps[1] = new MediaPlayer().create(context, R.raw.put_off_02);
        mps[2] = new MediaPlayer().create(context, R.raw.put_off_03);
        mps[3] = new MediaPlayer().create(context, R.raw.put_off_04);
        mps[4] = new MediaPlayer().create(context, R.raw.put_off_05);
        mps[5] = new MediaPlayer().create(context, R.raw.put_off_09);
        mps[6] = new MediaPlayer().create(context, R.raw.put_off_06);
        mps[7] = new MediaPlayer().create(context, R.raw.put_off_07);
    }

    @Override
    public void initData() {
        // Receiver registration, scan helper creation and service binding each have a matching
        // teardown in onDestroy.
        registerBoradcastReceiver();

        mScanGunKeyEventHelper = new
                ScanGunKeyEventHelper(this);

        Intent intent = new Intent(this, VoiceService.class);
        // Starting the service as well as binding it gives it a started lifecycle, so it keeps
        // running after the activity unbinds.
        this.startService(intent);
        this.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Request code 1 matches the QrCodeActivity launch from the keypad listener, and
            // result code 101 carries the scanned text under the key value.
            if (requestCode == 1 && resultCode == 101) {
                sancodeCode.setText(data.getStringExtra("value"));
                // A non-empty code shorter than four characters shows a toast and sends no
                // request. An empty code is still sent.
                if (!TextUtils.isEmpty(sancodeCode.getText().toString()) && sancodeCode.getText().toString().length() < 4) {
                    DialogUtils.showShortToast(context, " 请输入四位数字进行查询");
                    return;
                }
                sancodeCode.setHint("请输入快递编码");
                head_img_soft.setText("编码");
                // Camera results are always looked up as express codes, so the mode and its labels
                // are switched to mode 3 before the request.
                ptype = "3";
                showDialog(true);
                httpHelper.get_putoff_package(sancodeCode.getText().toString(), ptype, this, this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregister call removes both filter registrations, because they share the same
        // receiver.
        unregisterReceiver(stateChangeReceiver);
        mScanGunKeyEventHelper.onDestroy();

        releseMps();
        unbindService(mServiceConnection);
    }

    @Override
    public void onResume() {

        super.onResume();

        if (!mScanGunKeyEventHelper.hasScanGun()) {
            DialogUtils.showShortToast(context, "未检测到扫码枪设备");
        }
    }

    /**
     * Last barcode handled by onScanSuccess. A lookup result delivered through onNetWorkResult
     * clears it.
     */
    public String fristCode = "";

    @Override
    public void onScanSuccess(String barcode) {

        if (!TextUtils.isEmpty(barcode)) {


            // A barcode equal to fristCode triggers a submit instead of a lookup. The ids sent
            // come from getAllId, which rebuilds mSummitList from every selected row.
            if (fristCode.equals(barcode)) {
                mSummitList.clear();
                if (mList.size() > 0) {
                    mSummitList.add(mList.get(0));
                }
                showDialog(true);
                httpHelper.putOffStorage(getAllId(), this, this);

            } else {

                if (!TextUtils.isEmpty(barcode) && barcode.length() < 4) {
                    DialogUtils.showShortToast(context, "请输入四位数字进行查询");
                    return;
                }

                showDialog(true);

                // The barcode passes through the code field so the lookup reads the same text a
                // keypad entry would. The field is then cleared.
                sancodeCode.setText(barcode);
                httpHelper.get_putoff_package(sancodeCode.getText().toString(), ptype, this, this);
                sancodeCode.setText("");

            }
            // The barcode is stored after both a submit and a lookup, so scanning the same code
            // again submits until something resets fristCode.
            fristCode = barcode;

        }
    }

    /**
     * Creates the list and adapter and attaches the header that holds the code field and keypad.
     * getView also assigns sancodeCode and the mode views, so nothing may touch them before this
     * runs.
     */
    private void initAdapter() {
        mList = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PutOffPackageAdapter(mList);
        mAdapter.addHeaderView(getView(R.layout.headview_put_off_storage, getListener()));
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Returns the comma-joined ids of the selected rows and refills mSummitList with those rows
     * for the receipt. Example: with ids 5 and 7 selected, the loop builds "5,7," and the trailing
     * comma is cut to give "5,7". If nothing is selected it returns an empty string.
     */
    private String getAllId() {
        mSummitList.clear();
        String id = "";
        for (int index = 0; index < mList.size(); index++) {
            if (mList.get(index).isSeclet()) {
                id += mList.get(index).getId() + ",";
                mSummitList.add(mList.get(index));
            }
        }
        return !TextUtils.isEmpty(id) ? id.substring(0, id.length() - 1) : id;
    }

    private View getView(int id, View.OnClickListener onClickListener) {
        // Inflating with the RecyclerView's parent but attachToRoot set to false gives the header
        // proper layout params without adding it to that parent.
        View view = getLayoutInflater().inflate(id,
                (ViewGroup) mRecyclerView.getParent(), false);
        sancodeCode = view.findViewById(R.id.sancode_code);
        headLlSoft = view.findViewById(R.id.head_ll_soft);
        llSoft = view.findViewById(R.id.ll_soft);
        head_img_soft = view.findViewById(R.id.head_img_soft);


        view.findViewById(R.id.img_scancode).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_1).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_2).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_3).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_4).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_5).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_6).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_7).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_8).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_9).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_0).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_del).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_del2).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_confirm).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_num_confirm2).setOnClickListener(onClickListener);
        view.findViewById(R.id.head_img_soft).setOnClickListener(onClickListener);

        return view;
    }


    private View.OnClickListener getListener() {
        return v -> {
            // The cursor position is read before the switch so digits are inserted and deleted at
            // the caret, not appended at the end.
            int index = sancodeCode.getSelectionStart();
            Editable editable = sancodeCode.getText();
            switch (v.getId()) {
                case R.id.img_scancode:
                    UIController.toOtherActivity(context, QrCodeActivity.class, 1);
                    break;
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
                case R.id.btn_num_del2:
                    // Deletes the character before the caret. At position 0 there is nothing
                    // before it, so nothing happens.
                    if (index != 0) {
                        editable.delete(index - 1, index);
                    }

                    break;

                case R.id.head_img_soft:

                    // Each tap advances the mode and updates the hint and label to match: mixed
                    // (empty) goes to 1, 1 to 2, 2 to 3, and 3 or any other value back to mixed.
                    if (TextUtils.isEmpty(ptype)) {
                        sancodeCode.setHint("收件人电话");
                        head_img_soft.setText("手机");
                        ptype = "1";
                    } else if (ptype.equals("1")) {
                        sancodeCode.setHint("请输入取件码");
                        head_img_soft.setText("码");
                        ptype = "2";
                    } else if (ptype.equals("2")) {
                        sancodeCode.setHint("请输入快递编码");
                        head_img_soft.setText("编码");
                        ptype = "3";
                    } else {
                        sancodeCode.setHint("快递编号/收件人电话");
                        head_img_soft.setText("混合");
                        ptype = "";
                    }
                    break;


                case R.id.btn_num_confirm:
                case R.id.btn_num_confirm2:

                    // Applies the same four-character minimum as the other entry paths. The return
                    // leaves the lambda without sending anything.
                    if (!TextUtils.isEmpty(sancodeCode.getText().toString()) && sancodeCode.getText().toString().length() < 4) {
                        DialogUtils.showShortToast(context, "请输入四位数字进行查询");
                        return;
                    }

                    showDialog(true);
                    httpHelper.get_putoff_package(sancodeCode.getText().toString(), ptype, this, this);
                    break;
            }


        };
    }

    @OnClick({R.id.btn})
    public void onViewClicked(View view) {

        // getAllId both checks that something is selected and refreshes mSummitList. It is called
        // again when sending, which gives the same ids as long as the selection has not changed.
        if (TextUtils.isEmpty(getAllId())) {
            DialogUtils.showShortToast(context, "请选择！");
            return;
        }

        // A partial selection asks for confirmation in a dialog and submits only from the dialog's
        // callback. A full selection submits at once.
        if (!isAllSelect()) {
            DialogUtils.showHintDialog(context, "尚未全部选中，是否确认？",
                    (dialog, which) -> {
                        showDialog(true);
                        httpHelper.putOffStorage(getAllId(), this, this);

                    });
            return;
        }
        showDialog(true);
        httpHelper.putOffStorage(getAllId(), this, this);

    }

    /**
     * Returns true for an empty list as well, but onViewClicked has already stopped on that case.
     */
    private boolean isAllSelect() {
        for (int index = 0; index < mList.size(); index++) {
            if (!mList.get(index).isSeclet()) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onDataProcessed(JSONObject jsonObject, String tag, boolean success) {
        switch (tag) {
            // Both check-out endpoint tags are handled the same way.
            case "agent/put_off_storage_v2":
            case "agent/put_off_storage":
                try {
                    sancodeCode.setText("");
                    // Slot 5 holds put_off_09, the check-out success sound.
                    mps[5].start();
                    DialogUtils.showShortToast(context, jsonObject.getString("msg"));

                    // The list is cleared before the receipt is built, so the receipt draws only
                    // on mSummitList, which getAllId filled when the request was sent.
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    AcceptServiceBean bean = new AcceptServiceBean();
                    AcceptServiceBean.DataBean dataBean = new AcceptServiceBean.DataBean();
                    dataBean.setTitle(userBean.getAgent().getBuilding_name());
                    dataBean.setTime(timeStamp2Date(timeStamp(), "yyyy-MM-dd HH:mm:ss"));
                    dataBean.setIntro("代理点");
                    // The amount is the number of packages submitted.
                    dataBean.setAmount(mSummitList.size());
                    List<AcceptServiceBean.DataBean.ListBean> blistBeans = new ArrayList<>();
                    for (PutOffPacageBean putOffPacageBean : mSummitList) {
                        // Name and phone are overwritten for each package, so the receipt carries
                        // the client of the last package in mSummitList.
                        dataBean.setName(putOffPacageBean.getClient_name());
                        dataBean.setTel(putOffPacageBean.getClient_tel());

                        AcceptServiceBean.DataBean.ListBean listBean = new AcceptServiceBean.DataBean.ListBean();
                        listBean.setNum(putOffPacageBean.getPcode());
                        // Each receipt line shows the express number followed by the carrier in
                        // parentheses.
                        listBean.setCom(putOffPacageBean.getExpress_num() + "(" + putOffPacageBean.getExpress_com() + ")");
                        blistBeans.add(listBean);
                    }
                    dataBean.setList(blistBeans);
                    bean.setData(dataBean);


                    try {
                        // The receipt is serialized to JSON and handed across the binder to the
                        // service for printing.
                        backService.print(ParseUtils.parseJsonString(bean));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/get_putoff_package":
                sancodeCode.setText("");
                try {
                    // Old rows are cleared before parsing, so a failed parse leaves an empty list,
                    // which the catch block still redraws.
                    mList.clear();
                    List<PutOffPacageBean> beanList =
                            ParseUtils.parseJsonArray(jsonObject.getJSONObject("data").getString("package"), PutOffPacageBean.class);


                    if (beanList != null) {
                        if (beanList.size() > 0) {
                            mList.addAll(beanList);
                            for (int index = 0; index < mList.size(); index++) {

                                // Every looked-up package starts selected, so a plain submit takes
                                // all of them without the partial-selection prompt.
                                mList.get(index).setSeclet(true);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }

    }


    @Override
    public void onNetWorkResult(String tag, String msg, JSONObject jsonObject) {


        // Clearing fristCode after a lookup result means that scanning the same code next looks it
        // up again instead of submitting.
        if (tag.equals("agent/get_putoff_package")) {
            fristCode = "";
        }
        if (jsonObject != null) {
            sancodeCode.setText("");
            try {

                // The server names a sound, and each name maps to the slot loaded in initListener.
                // A name with no case plays nothing.
                switch (jsonObject.getJSONObject("data").getString("sound")) {
                    case "put_off_01":
                        mps[0].start();
                        break;
                    case "put_off_02":
                        mps[1].start();
                        break;
                    case "put_off_03":
                        mps[2].start();
                        break;

                    case "put_off_04":
                        mps[3].start();
                        break;

                    case "put_off_05":
                        mps[4].start();
                        break;

                    case "put_off_06":
                        mps[6].start();
                        break;

                    case "put_off_07":
                        mps[7].start();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rows of the latest submission, kept for the receipt that is built after success.
     */
    public List<PutOffPacageBean> mSummitList = new ArrayList<>();

    /**
     * Both Bluetooth adapter broadcasts go to one receiver, which shows the same toast for either.
     */
    private void registerBoradcastReceiver() {
        //注册一个监听关于蓝牙连接广播Receiver
        IntentFilter stateChangeFilter = new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter connectedFilter = new IntentFilter(
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        this.registerReceiver(stateChangeReceiver, stateChangeFilter);
        this.registerReceiver(stateChangeReceiver, connectedFilter);
    }

    public BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 蓝牙设备连接状态改变
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                DialogUtils.showShortToast(NewPutOffStorageActivity.this.context, "蓝牙设备连接状态已变更");
            }
            else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                DialogUtils.showShortToast(NewPutOffStorageActivity.this.context, "蓝牙设备连接状态已变更");
            }
        }
    };

    /**
     * Current time in whole seconds as a string, for example 12345 ms gives "12".
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Converts a seconds string to a formatted date by appending three zeros to reach
     * milliseconds, so "12" becomes 12000 ms. Null, empty or the literal text null return an empty
     * string, and a null or empty format falls back to the full date-time pattern. Non-numeric
     * input makes Long.valueOf throw NumberFormatException.
     */
    public static String timeStamp2Date(String timeStamp, String format) {
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(timeStamp + "000")));
    }

    /**
     * Stops any player still playing, then releases all eight, after which they cannot be started
     * again.
     */
    private void releseMps() {
        for (int index = 0; index < mps.length; index++) {
            if (mps[index].isPlaying()) {
                mps[index].stop();
            }
            mps[index].release();
        }
    }

    /**
     * Only the connect callback does any work, so backService stays null until it runs.
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            backService = IBackService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


}

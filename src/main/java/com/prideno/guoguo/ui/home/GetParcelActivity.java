/*
 * Runs the parcel pickup screen. A number typed on the on-screen keypad first looks up the user,
 * then queries the packages waiting; a scanned code queries the packages directly. The packages
 * appear in a selectable list with an all-select checkbox, and the chosen ids are sent to be taken
 * out. Network replies arrive in onNetWorkResult, which plays a voice clip named by the server,
 * and in onDataProcessed, which branches on the request path to open a confirm dialog, fill the
 * list, or empty it after pickup. mList is the shared state: the adapter shows it, the selection
 * handlers flip its flags, and getAllId reads them.
 */
package com.prideno.guoguo.ui.home;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.GetPackageAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.PutOffPacageBean;
import com.prideno.guoguo.socket.IBackService;
import com.prideno.guoguo.socket.ScanGunKeyEventHelper;
import com.prideno.guoguo.socket.VoiceService;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要取件
 */

public class GetParcelActivity extends BaseActivity implements ScanGunKeyEventHelper.OnScanSuccessListener {

    @Bind(R.id.sancode_code)
    public EditText sancodeCode;
    @Bind(R.id.webview)
    public WebView webview;
    @Bind(R.id.rcy)
    public RecyclerView mRecyclerView;
    @Bind(R.id.cb_all)
    public CheckBox mCbAllSelect;
    @Bind(R.id.tv_num)
    public TextView tvNum;
    @Bind(R.id.ll_select_total)
    public LinearLayout llSelectTotal;

    /**
     * mList is cleared and refilled in place rather than replaced, and each change is followed by
     * notifyDataSetChanged.
     */
    public List<PutOffPacageBean> mList = new ArrayList<>();
    public GetPackageAdapter mAdapter;
    public ScanGunKeyEventHelper mScanGunKeyEventHelper;
    /**
     * Holds whichever dialog was shown last, either the partial-selection confirm or the user
     * confirm, so that dialog's own button can dismiss it.
     */
    public Dialog mHintDialog;
    //语音
    public MediaPlayer mps[] = new MediaPlayer[8];
    //取件时用户的手机号码
    public String phoneNum;

    public IBackService backService;//后台服务

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_parcel;
    }

    /**
     * Converts the bound VoiceService binder into the IBackService interface once the connection
     * comes up.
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

    @Override
    public void initView2() {
        setTitle("取件", true);
    }

    @Override
    public void initData() {
        registerBoradcastReceiver();
        // Passes this activity, which implements the scan listener. dispatchKeyEvent feeds the
        // helper key events, and onDestroy tears it down.
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);

        Intent intent = new Intent(GetParcelActivity.this, VoiceService.class);
        // Starting the service before binding keeps it running after unbindService in onDestroy. A
        // service that was only bound with BIND_AUTO_CREATE would stop once it was unbound.
        startService(intent);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initListener() {
        // Slot order differs from the file names past index 4. Slot 5 holds put_off_09, which is
        // played on a successful pickup. Slots 6 and 7 hold put_off_06 and put_off_07, which
        // onNetWorkResult plays for those sound names.
        mps[0] = MediaPlayer.create(context, R.raw.put_off_01);
        mps[1] = MediaPlayer.create(context, R.raw.put_off_02);
        mps[2] = MediaPlayer.create(context, R.raw.put_off_03);
        mps[3] = MediaPlayer.create(context, R.raw.put_off_04);
        mps[4] = MediaPlayer.create(context, R.raw.put_off_05);
        mps[5] = MediaPlayer.create(context, R.raw.put_off_09);
        mps[6] = MediaPlayer.create(context, R.raw.put_off_06);
        mps[7] = MediaPlayer.create(context, R.raw.put_off_07);
        // Both calls use the bound mRecyclerView and webview, so those fields must already be set.
        initAdapter();
        init(webview);
    }

    private void registerBoradcastReceiver() {
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开启或关闭
        IntentFilter connectFilter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);//蓝牙连接状态变化

        // Both filters go to the same receiver, so the single unregisterReceiver in onDestroy
        // removes both registrations.
        registerReceiver(stateChangeReceiver, stateChangeFilter);
        registerReceiver(stateChangeReceiver, connectFilter);
    }

    public BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                DialogUtils.showShortToast(context, "蓝牙设备连接状态已变更");
            } else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                DialogUtils.showShortToast(context, "蓝牙设备连接状态已变更");
            }
        }
    };

    private void init(WebView webView) {
        // The 3-pixel-high horizontal bar is added as a child of the WebView itself, so it shows
        // over the page area without needing its own slot in the layout.
        final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
        Drawable drawable = this.getResources().getDrawable(R.drawable.web_progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        webView.addView(progressBar);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: at progress 40 the bar reappears if an earlier load had hidden it, and
                // it fills to 40. At 100 it hides until the next load reports less.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        };

        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setGeolocationEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.requestFocus();

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Lets http resources load inside https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Needs the starting intent to carry a "url" string extra. When the intent has no extras
        // at all, getExtras() returns null and this line throws.
        webView.loadUrl(getIntent().getExtras().getString("url"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this same WebView rather than being handed to
                // another app.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                // mailto, geo and tel links open through whichever activity handles ACTION_VIEW
                // for them.
                if (url != null && url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                // go:back steps back one page in the history, or closes the screen when there is
                // no history, in the same way as the title-bar button in onClick.
                if (url.startsWith("go:") && url.startsWith("go:back")) {
                    if (webView.canGoBack()) {
                        webView.stopLoading();
                        webView.goBack();
                    } else {
                        finish();
                    }
                }

                // On Android O and later, false lets the WebView load an http(s) URL itself, and
                // true keeps it from loading a link handled above. Below O, true leaves loading
                // to the loadUrl call above.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    return url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("go:back");
                }else{
                    return true;
                }

            }
        });
    }

    //初始化包裹列表适配器
    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new GetPackageAdapter(mList);
        mAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.activity_empty, null));
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row inverts its flag, so a selected row becomes unselected and the other way
        // round, and then the whole list is redrawn.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAdapter.getData().get(position).isSeclet()) {
                mAdapter.getData().get(position).setSeclet(false);
            } else {
                mAdapter.getData().get(position).setSeclet(true);
            }
            adapter.notifyDataSetChanged();
        });

        // The checkbox has already toggled itself when this click listener runs, so isChecked is
        // the new state. The handler copies that state onto every package.
        mCbAllSelect.setOnClickListener(v -> {
            if (!mCbAllSelect.isChecked()) {//取消全选
                mCbAllSelect.setChecked(false);
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSeclet(false);
                }
            } else {
                mCbAllSelect.setChecked(true);
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSeclet(true);
                }
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    //获取所有选择项
    public List<PutOffPacageBean> mSummitList = new ArrayList<>();

    /**
     * Builds the comma-separated ids of the selected packages and refills mSummitList with those
     * same packages. Example: ids 3 and 7 selected give "3,7,", and the last comma is cut to leave
     * "3,7". With nothing selected it returns an empty string, which the pickup button treats as
     * no selection.
     */
    private String getAllId() {
        String str = "";
        mSummitList.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSeclet() == true) {
                str = str + mList.get(i).getId() + ",";
                mSummitList.add(mList.get(i));
            }
        }
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    //扫描成功 查询待取包裹
    @Override
    public void onScanSuccess(String barcode) {
        // Empty input does nothing. One to three characters, such as "123", get a toast asking for
        // four digits and send no request. Four or more characters query the packages directly and
        // skip the user confirm used by the keypad lookup.
        if (!TextUtils.isEmpty(barcode)) {
            if (!TextUtils.isEmpty(barcode) && barcode.length() < 4) {
                DialogUtils.showShortToast(context, "请输入四位数字进行查询");
                return;
            }
            showDialog(true);
            // The code is put in the field only so it can be read back for the request, then the
            // field is cleared. phoneNum keeps a copy of it.
            sancodeCode.setText(barcode);
            httpHelper.get_putoff_package(sancodeCode.getText().toString(), "", this, this);
            phoneNum = barcode;
            sancodeCode.setText("");
        }
    }

    //判断是否全选
    private boolean isAllSelect() {
        // Also returns true for an empty list, because no unselected package is found.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSeclet() == false) {
                return false;
            }
        }
        return true;
    }

    @OnClick({R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4,
            R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8,
            R.id.btn_num_9, R.id.btn_num_clear, R.id.btn_num_0, R.id.btn_num_del,
            R.id.btn, R.id.btn_get})
    public void onViewClicked(View view) {
        // The cursor position is read once, before the switch. Digits are inserted at it, and del
        // removes the character just before it. Example: with the cursor at 3 in "1234", del
        // removes "3" and leaves "124". At position 0, del does nothing.
        int index = sancodeCode.getSelectionStart();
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
            case R.id.btn_num_clear:
                sancodeCode.setText("");
                break;
            case R.id.btn_num_0:
                editable.insert(index, "0");
                break;
            case R.id.btn_num_del:
                if (index != 0) {
                    editable.delete(index - 1, index);
                }
                break;
            case R.id.btn:
                if (TextUtils.isEmpty(sancodeCode.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入电话号码或者取件码查询快递");
                } else {
                    // The number is kept in phoneNum because the confirm dialog opened from the
                    // reply queries the packages with it.
                    phoneNum = sancodeCode.getText().toString();
                    showDialog(true);
                    httpHelper.agent_pad_out_getuser(phoneNum, this, this);
                }
                break;
            case R.id.btn_get://开始取件
                // getAllId also refreshes mSummitList. An empty result means nothing is selected,
                // so the pickup stops here.
                if (TextUtils.isEmpty(getAllId())) {
                    DialogUtils.showShortToast(context, "请选择！");
                    return;
                }
                if (!isAllSelect()) {//判断是否全选
                    // With only part of the list selected, the request waits for confirmation.
                    // getAllId runs again at that moment, so the request sends the selection as it
                    // stands when confirmed.
                    mHintDialog = DialogUtils.showMyHintDialog(context, "尚未全部选中，是否确认取件？", v -> {
                        mHintDialog.dismiss();
                        showDialog(true);
                        httpHelper.putOffStorage(getAllId(), "pad", this, this);
                    });
                } else {
                    showDialog(true);
                    httpHelper.putOffStorage(getAllId(), "pad", this, this);
                }
                break;
        }
    }

    @Override
    public void onNetWorkResult(String action, String returnMsg, JSONObject jsonObject) {
        // Any non-null reply clears the input box whatever the action, then picks a clip by
        // data.sound. A missing data object or sound key throws a JSONException, which is only
        // printed. An unknown name plays nothing.
        if (jsonObject != null) {
            sancodeCode.setText("");
            try {
                String sound = jsonObject.getJSONObject("data").getString("sound");
                switch (sound) {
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
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDataProcessed(JSONObject obj, String url, boolean isSuccess) {
        // Branches on the request path. Any other path passes through the switch with no effect.
        switch (url) {
            case "agent/pad_out_getuser": //查询用户信息
                try {
                    // Shows tel and name in a confirm dialog. Its button queries the packages for
                    // phoneNum, the number entered before the lookup, not the tel returned here.
                    final String tel = obj.getJSONObject("data").getString("tel");
                    final String name = obj.getJSONObject("data").getString("name");
                    sancodeCode.setText("");
                    mHintDialog = DialogUtils.showGetDialog(context, tel, name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHintDialog.dismiss();
                            showDialog(true);
                            httpHelper.get_putoff_package(phoneNum, "", GetParcelActivity.this, GetParcelActivity.this);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/get_putoff_package":    //获取待取包裹列表
                // The WebView is hidden as soon as a package reply arrives. The old list is
                // cleared before parsing, so a failed parse leaves the list empty.
                webview.setVisibility(View.GONE);
                try {
                    mList.clear();
                    String data = obj.getJSONObject("data").getString("package");
                    List<PutOffPacageBean> list = ParseUtils.parseJsonArray(data, PutOffPacageBean.class);
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        for (int i = 0; i < mList.size(); i++) {
                            // Every fetched package starts out selected, so the pickup button can
                            // send them all without any taps.
                            mList.get(i).setSeclet(true);
                        }
                        llSelectTotal.setVisibility(View.VISIBLE);
                    } else {
                        llSelectTotal.setVisibility(View.GONE);
                        // With no packages, the web page comes back after 10000 ms (10 s), unless
                        // packages were loaded meanwhile.
                        new Handler().postDelayed(() -> { if (mList.isEmpty()) webview.setVisibility(View.VISIBLE); }, 10000);
                    }
                    // Shows the count of fetched packages, such as "3" for three, not the number
                    // currently selected.
                    tvNum.setText(list.size() + "");
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/put_off_storage_v2": //取件成功
                try {
                    // If msg is missing, getString throws after the clip has started, and the list
                    // is left as it was. Otherwise the list is emptied and the web page is shown
                    // again.
                    mps[5].start();
                    DialogUtils.showShortToast(context, obj.getString("msg"));
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    webview.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys the helper takes for scan-gun input are consumed here before any view sees them, so
        // scanned characters never reach the input box through normal key handling. All other keys
        // dispatch as usual.
        if (mScanGunKeyEventHelper.isScanGunEvent(event)) {
            mScanGunKeyEventHelper.analysisKeyEvent(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        //如果有上个网页，返回上一个网页
        if (webview.canGoBack()) {
            // super is not called here, so the back key never finishes the activity. When there is
            // no page history, the key does nothing.
            webview.goBack();
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar left button goes back a page when it can and otherwise closes the screen.
        if (v == getBtnLeft()) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what initData and initListener set up: the receiver, the scan helper, the players
        // and the service binding. The service itself keeps running because it was also started.
        unregisterReceiver(stateChangeReceiver);

        //释放资源
        mScanGunKeyEventHelper.onDestroy();
        releseMps();
        unbindService(mServiceConnection);
    }

    //释放音频
    private void releseMps() {
        // Each of the eight players is stopped if it is still playing and is then released, so no
        // clip can be started after this.
        for (int i = 0; i < mps.length; i++) {
            if (mps[i].isPlaying()) {
                mps[i].stop();
            }
            mps[i].release();
        }
    }
}

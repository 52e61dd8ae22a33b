/*
 * Shows a grid of recharge options and pays for the chosen one, either topping up the account
 * balance (code 1) or buying SMS credit (any other code, such as the 2 sent from the SMS balance
 * screen). Pull-to-refresh asks the server for the options that match code, and onDataProcessed
 * dispatches each response by its url: it fills the adapter, starts an Alipay payment, or finishes
 * after a balance-paid SMS recharge. The footer built in getView holds the confirm button, the
 * pay-type choices and, in balance mode, a free-amount input. Its shared click listener turns the
 * current selection into a pay request. Alipay runs on a worker thread and reports back through
 * mHandler.
 */
package com.prideno.guoguo.ui.mine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.RechargeAdapter;
import com.prideno.guoguo.aipay.PayResult;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.RechargeBean;
import com.prideno.guoguo.decoration.GridSpacingItemDecoration;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.utils.DensityUtils;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：充值(充值余额,充值短信)
 */
public class RechargeActivity extends BaseActivity {
    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    public MaterialSmoothRefreshLayout smoothRefreshLayout;
    public RechargeAdapter adapter;
    public List<RechargeBean> rechargeList = new ArrayList<>();
    /**
     * Screen mode read from the intent extras: 1 uses the balance-recharge endpoints, any other
     * value takes the SMS path, and code 2 also shows the current balance in tv_yue.
     */
    public int code = 1;
    /**
     * These footer views are only set once getView has inflated the footer; etInPut is assigned
     * only when code is 1, so it stays null on the SMS path and is read only behind code == 1
     * checks.
     */
    public LinearLayout type_alipay, type_yue;
    public TextView tv_yue;
    public int payType = 0; //0 支付宝 1 余额
    public EditText etInPut;
    /**
     * Set from the first SMS option's balance when code is 2 and shown in tv_yue.
     */
    public double balance;

    private static final int SDK_PAY_FLAG = 1;
    //支付宝支付
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                        // The SMS balance screen listens for this string and refreshes itself.
                        RxBusHelper.post("pay");//通知修改数据
                        finish();
                    } else {
                        Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initData() {
        initAdapter();
    }

    @Override
    public void initView2() {
        setTitle("充值", true);
        // getExtras() must be non-null, so the screen has to be started with extras; a missing
        // code key yields 0, which takes the SMS path.
        code = getIntent().getExtras().getInt("code");
    }

    /**
     * Uses adapter, so initData must have built it before this runs, otherwise attaching the item
     * listener fails.
     */
    @Override
    public void initListener() {
        // Each refresh reloads the options for the current mode; the answer arrives in
        // onDataProcessed under agent/recharge_info or agent/sms_recharge_info.
        setRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                if (code == 1) {
                    httpHelper.agent_recharge_info(RechargeActivity.this, RechargeActivity.this);
                } else {
                    httpHelper.agent_sms_recharge_info(RechargeActivity.this, RechargeActivity.this);
                }
            }
        });
        //充值点击事件
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Picking a tile clears any amount typed into the balance-mode input, because confirm
            // gives a non-empty input priority over the selected tile.
            if (code == 1&&!TextUtils.isEmpty(etInPut.getText().toString())) {
                etInPut.setText("");
            }
            // Keeps exactly one option selected: every flag is cleared, then the tapped one is
            // set.
            for (int i = 0; i < adapter.getData().size(); i++) {
                ((RechargeBean) adapter.getData().get(i)).setSeclet(false);
            }
            ((RechargeBean) adapter.getData().get(position)).setSeclet(true);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDataProcessed(JSONObject jsonObject, String url, boolean isSnakeBar) {
        // Maps the request url to a handler type; an unknown url leaves -1 and no case below runs.
        // For example, agent/pay_info becomes 2 and starts Alipay with the response's data string.
        int type = -1;
        switch (url) {
            case "agent/recharge_info":
                type = 1;
                break;
            case "agent/sms_recharge_info":
                type = 0;
                break;
            case "agent/pay_info":
                type = 2;
                break;
            case "agent/sms_recharge_balance":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
            case 1:
                try {
                    List<RechargeBean> list = ParseUtils.parseJsonArray(jsonObject.getString("data"), RechargeBean.class);
                    // The first option is preselected so confirm has a price to send without a
                    // tap; a null or empty list leaves nothing selected.
                    if (list != null && list.size() > 0) {
                        for (RechargeBean bean : list) {
                            bean.setSeclet(false);
                        }
                        list.get(0).setSeclet(true);
                    }
                    // The parsed list is handed over as is, even when null or empty.
                    adapter.setNewData(list);
                    // In SMS mode the balance comes from the first option, so only a non-empty
                    // list updates tv_yue, which needs the footer already inflated.
                    if (code == 2 && list != null && list.size() > 0) {
                        balance = list.get(0).getBalance();
                        tv_yue.setText("余额￥" + balance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2: //支付宝支付
                try {
                    mALipay(jsonObject.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A balance-paid SMS recharge needs no Alipay step, so this response is handled like a
            // 9000 result in mHandler.
            case 3:
                Toast.makeText(RechargeActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                RxBusHelper.post("pay");//通知修改数据
                finish();
                break;
        }

    }

    @Override
    public void onNetWorkResult(String url, String msg, JSONObject jsonObject) {
    }

    private void initAdapter() {
        // Two columns; the decoration below uses the same span count of 2 so the spacing matches
        // the grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new RechargeAdapter(rechargeList, code);
        // getView also stores the footer view references that the click listener and
        // onDataProcessed use.
        adapter.addFooterView(getView(R.layout.footview_recharge, getListener()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                (int) (DensityUtils.piWPx(context, 30.0F)), true));
    }

    private View.OnClickListener getListener() {
        return view -> {
            switch (view.getId()) {
                case R.id.btn_confirm: //点了提交
                    // Stays empty if no option is selected; otherwise it holds the selected
                    // option's price, which the pay requests send.
                    String productId = "";
                    // Blocks confirm while no options have loaded, for example after a failed
                    // refresh.
                    if (adapter.getData() == null || adapter.getData().size() <= 0) {
                        DialogUtils.showShortToast(context, "信息获取失败，请检查网络后刷新页面。");
                        return;
                    }
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).isSeclet()) {
                            productId = adapter.getData().get(i).getPrice();
                            break;
                        }
                    }
                    showDialog(true);
                    // Balance mode: a typed amount wins over the selected tile. SMS mode: payType
                    // 0 requests Alipay pay info for the tile, and payType 1 calls
                    // sms_recharge_balance instead.
                    if (code == 1)
                        if (TextUtils.isEmpty(etInPut.getText().toString())) {//充值余额
                            // Inside the lambda, this still means the activity, which serves as
                            // both callback arguments.
                            httpHelper.agent_pay_info(productId, "balance_recharge", this, this);
                        } else {
                            httpHelper.agent_pay_info(etInPut.getText().toString(), "balance_recharge", this, this);
                        }
                    else {
                        if (payType == 0) //充值短信
                            httpHelper.agent_pay_info(productId, "sms_recharge", this, this);
                        else //用余额充值短信
                            httpHelper.sms_recharge_balance(productId, this, this);
                    }
                    break;
                case R.id.type_alipay: //支付宝
                    // payType is read only on the SMS path; in balance mode type_yue is invisible
                    // and takes no taps, so payType stays 0.
                    payType = 0;
                    changePayType(view);
                    break;
                case R.id.type_yue: //余额
                    payType = 1;
                    changePayType(view);
                    break;
            }
        };
    }

    /**
     * Resets both pay options to the gray background, then highlights the tapped one; view must be
     * one of the two LinearLayouts for the cast to hold.
     */
    private void changePayType(View view) {
        type_alipay.setBackgroundResource(R.drawable.bg_2px_gray_c);
        type_yue.setBackgroundResource(R.drawable.bg_2px_gray_c);
        LinearLayout linearLayout = (LinearLayout) view;
        linearLayout.setBackgroundResource(R.drawable.bg_2px_red_white);
    }

    private View getView(int layoutId, View.OnClickListener l) {
        // Passing the recycler view's parent lets the layout params resolve, while attachToRoot
        // false leaves the adding to adapter.addFooterView.
        View view = getLayoutInflater().inflate(layoutId, (ViewGroup) mRecyclerView.getParent(), false);
        view.findViewById(R.id.btn_confirm).setOnClickListener(l);
        type_alipay = (LinearLayout) view.findViewById(R.id.type_alipay);
        type_yue = (LinearLayout) view.findViewById(R.id.type_yue);
        tv_yue = (TextView) view.findViewById(R.id.tv_yue);
        type_alipay.setOnClickListener(l);
        type_yue.setOnClickListener(l);
        // In balance mode only Alipay is offered and the free-amount input becomes visible; this
        // is the only place etInPut is looked up.
        if (code == 1) { //充值余额界面
            type_yue.setVisibility(View.INVISIBLE); //隐藏余额支付种类
            etInPut = (EditText) view.findViewById(R.id.et_input);
            etInPut.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_input).setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * 支付宝支付业务
     *
     * @param payInfo 支付信息
     */
    private void mALipay(final String payInfo) {
        // payV2 returns only when the payment flow has ended, so it runs on a new thread and hands
        // its result map to mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}

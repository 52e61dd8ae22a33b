/*
 * Renders each parcel as a card of text fields plus up to four action tabs whose labels, colours
 * and click actions depend on the parcel's state. convert maps the server's state string to a case
 * number, then each case sets every tab's visibility, text, colour, background and listener. Two
 * tab actions open a modal loading dialog and send a request through HttpHelper, passing this
 * adapter as both result and error callback, so processingData and netWork close that dialog and
 * toast the server's msg. The dialog field is shared: showDialog replaces it and dismiss closes
 * only the one stored last.
 */
package com.prideno.guoguo.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.PutawayPackageBean;
import com.prideno.guoguo.net.HttpHelper;
import com.prideno.guoguo.net.NetWorkDataProcessingCallBack;
import com.prideno.guoguo.net.NetWorkError;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.UIController;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressageAdapter extends BaseQuickAdapter<PutawayPackageBean.PackageBean, BaseViewHolder>
        implements NetWorkDataProcessingCallBack, NetWorkError {
    /**
     * Last dialog built by showDialog; null until a tab first opens one.
     */
    public Dialog dialog;

    public ExpressageAdapter(List<PutawayPackageBean.PackageBean> data) {
        super(R.layout.adapter_expressage, data);
    }

    /**
     * Runs for each bound row; rows are reused, so every text and tab setting is written again
     * here instead of relying on what the recycled view held.
     */
    @Override
    public void convert(BaseViewHolder helper, final PutawayPackageBean.PackageBean item) {
        /**
         * 每种类型的Item都需要设置
         */
        helper.setText(R.id.item_title, item.getAgent_name())
                .setText(R.id.item_num1, "快递单号：" + item.getExpress_num() + "(" + item.getExpress_company() + ")")
                .setText(R.id.item_phone, "电话号码：" + item.getClient_tel())
                .setText(R.id.item_name, "收件人：" + item.getClient_name())
                .setText(R.id.item_num2, "快递编号：" + item.getPackage_code())
                .setText(R.id.item_save_time, "存件时间：" + item.getSave_time())
                .setText(R.id.item_take_time, item.getRecipt_time())
                .setText(R.id.item_type, item.getStatecn());
        // State strings map to layout cases, e.g. "7", "8" and "9" become 2, 3 and 4, which share
        // one layout, while any unlisted string keeps -1 and falls to default. A null state would
        // throw NullPointerException in this string switch.
        int stateId = -1;
        switch (item.getState()) {
            case "9":
                stateId = 4;
                break;
            case "8":
                stateId = 3;
                break;
            case "7":
                stateId = 2;
                break;
            case "6":
                stateId = 1;
                break;
            case "-2":
                stateId = 5;
                break;
            case "66":
                stateId = 0;
                break;
        }
        // Each case sets the visibility of all four tabs, so a recycled row never shows a tab left
        // over from an item in another state.
        switch (stateId) {
            //待上架
            case 0:
                // Case 0 (state "66"): tab 1 hidden; tabs 2 to 4 call the recipient, open the
                // putaway screen with the express number, and open parcel handling.
                helper.setVisible(R.id.item_tab_1, false)
                        .setVisible(R.id.item_tab_2, true)
                        .setVisible(R.id.item_tab_3, true)
                        .setVisible(R.id.item_tab_4, true)

                        .setText(R.id.item_tab_2, "拨打电话")
                        .setTextColor(R.id.item_tab_2, mContext.getResources().getColor(R.color.gray))
                        .setBackgroundRes(R.id.item_tab_2, R.drawable.bg_6px_gray_white)
                        .setOnClickListener(R.id.item_tab_2, view -> UIController.toCall(mContext, item.getClient_tel()))

                        .setText(R.id.item_tab_3, "上架")
                        .setTextColor(R.id.item_tab_3, mContext.getResources().getColor(R.color.green))
                        .setBackgroundRes(R.id.item_tab_3, R.drawable.bg_6px_green_white)
                        .setOnClickListener(R.id.item_tab_3, view -> UIController.toPutawayActivity(mContext, item.getExpress_num()))

                        .setText(R.id.item_tab_4, "处理包裹")
                        .setTextColor(R.id.item_tab_4, mContext.getResources().getColor(R.color.red))
                        .setBackgroundRes(R.id.item_tab_4, R.drawable.bg_6px_red_white)
                        .setOnClickListener(R.id.item_tab_4, view -> UIController.toReturnExpressageActivity(mContext, item));
                break;
            //已上架
            case 1:
                // Case 1 (state "6"): all four tabs shown, adding a move action on tab 1 and an
                // SMS request on tab 2.
                helper.setVisible(R.id.item_tab_1, true)
                        .setVisible(R.id.item_tab_2, true)
                        .setVisible(R.id.item_tab_3, true)
                        .setVisible(R.id.item_tab_4, true)

                        .setText(R.id.item_tab_1, "移动快递")
                        .setTextColor(R.id.item_tab_1, mContext.getResources().getColor(R.color.gray))
                        .setBackgroundRes(R.id.item_tab_1, R.drawable.bg_6px_gray_white)
                        .setOnClickListener(R.id.item_tab_1, view -> UIController.toMoveExpressageActivity(mContext, item))

                        .setText(R.id.item_tab_2, "短信通知")
                        .setTextColor(R.id.item_tab_2, mContext.getResources().getColor(R.color.gray))
                        .setBackgroundRes(R.id.item_tab_2, R.drawable.bg_6px_gray_white)
                        .setOnClickListener(R.id.item_tab_2, view -> {
                            // The loading dialog opens before the request goes out; the reply
                            // arrives in processingData or netWork, which close it.
                            showDialog();
                            // The request is keyed by the item's pid, and this adapter receives
                            // both the success and the error outcome.
                            HttpHelper.getInstance(mContext).sendMsg(item.getPid(), ExpressageAdapter.this, ExpressageAdapter.this);
                        })

                        .setText(R.id.item_tab_3, "拨打电话")
                        .setTextColor(R.id.item_tab_3, mContext.getResources().getColor(R.color.gray))
                        .setBackgroundRes(R.id.item_tab_3, R.drawable.bg_6px_gray_white)
                        .setOnClickListener(R.id.item_tab_3, view -> UIController.toCall(mContext, item.getClient_tel()))

                        .setText(R.id.item_tab_4, "处理包裹")
                        .setTextColor(R.id.item_tab_4, mContext.getResources().getColor(R.color.red))
                        .setBackgroundRes(R.id.item_tab_4, R.drawable.bg_6px_red_white)
                        .setOnClickListener(R.id.item_tab_4, view -> UIController.toReturnExpressageActivity(mContext, item));
                break;
            // States "7", "8" and "9" share this layout: tab 2 asks the server to restore the
            // parcel to storage, tab 4 opens pickup details.
            case 2:
            case 3:
            case 4:
                helper.setVisible(R.id.item_tab_1, false)
                        .setVisible(R.id.item_tab_2, true)
                        .setVisible(R.id.item_tab_3, true)
                        .setVisible(R.id.item_tab_4, true)

                        .setText(R.id.item_tab_2, "取错再入库")
                        .setTextColor(R.id.item_tab_2, mContext.getResources().getColor(R.color.gray))
                        .setBackgroundRes(R.id.item_tab_2, R.drawable.bg_6px_gray_white)
                        .setOnClickListener(R.id.item_tab_2, view -> {
                            showDialog();
                            // A successful reply to this request makes processingData post an
                            // RxBus event.
                            HttpHelper.getInstance(mContext).agent_restore_storage(item.getPid(), ExpressageAdapter.this, ExpressageAdapter.this);
                        })

                        .setText(R.id.item_tab_3, "拨打电话")
                        .setTextColor(R.id.item_tab_3, mContext.getResources().getColor(R.color.gray))
                        .setBackgroundRes(R.id.item_tab_3, R.drawable.bg_6px_gray_white)
                        .setOnClickListener(R.id.item_tab_3, view -> UIController.toCall(mContext, item.getClient_tel()))

                        .setText(R.id.item_tab_4, "取件详情")
                        .setTextColor(R.id.item_tab_4, mContext.getResources().getColor(R.color.red))
                        .setBackgroundRes(R.id.item_tab_4, R.drawable.bg_6px_red_white)
                        .setOnClickListener(R.id.item_tab_4, view -> UIController.toRExpressageDetailActivity(mContext, item));
                break;
            // Case 5 (state "-2") hides tabs 1 and 2 and keeps only the call and details tabs.
            case 5:
                helper.setVisible(R.id.item_tab_1, false)
                        .setVisible(R.id.item_tab_2, false)
                        .setVisible(R.id.item_tab_3, true)
                        .setVisible(R.id.item_tab_4, true)

                        .setText(R.id.item_tab_3, "拨打电话")
                        .setTextColor(R.id.item_tab_3, mContext.getResources().getColor(R.color.gray))
                        .setBackgroundRes(R.id.item_tab_3, R.drawable.bg_6px_gray_white)
                        .setOnClickListener(R.id.item_tab_3, view -> UIController.toCall(mContext, item.getClient_tel()))

                        .setText(R.id.item_tab_4, "取件详情")
                        .setTextColor(R.id.item_tab_4, mContext.getResources().getColor(R.color.red))
                        .setBackgroundRes(R.id.item_tab_4, R.drawable.bg_6px_red_white)
                        .setOnClickListener(R.id.item_tab_4, view -> UIController.toRExpressageDetailActivity(mContext, item));
                break;
            // Reached for -1, that is any state string not listed above: only the details tab
            // stays visible.
            default:
                helper.setVisible(R.id.item_tab_1, false)
                        .setVisible(R.id.item_tab_2, false)
                        .setVisible(R.id.item_tab_3, false)
                        .setVisible(R.id.item_tab_4, true)

                        .setText(R.id.item_tab_4, "取件详情")
                        .setTextColor(R.id.item_tab_4, mContext.getResources().getColor(R.color.red))
                        .setBackgroundRes(R.id.item_tab_4, R.drawable.bg_6px_red_white)
                        .setOnClickListener(R.id.item_tab_4, view -> UIController.toRExpressageDetailActivity(mContext, item));
                break;
        }
    }


    /**
     * Back-key handler for the loading dialog; it acts only on key release (ACTION_UP), ignoring
     * the matching ACTION_DOWN of the same tap.
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.dismiss();
                DialogUtils.showShortToast(mContext, "取消发送短信");
                // Cancels all pending OkGo requests whose tag is the adapter's context, not only
                // the one this dialog is waiting for.
                OkGo.getInstance().cancelTag(mContext);
                // Returning true consumes the event so the dialog's own back handling does not
                // also run.
                return true;
            } else {
                // Other keys, and the back key press itself, go on to the dialog's default
                // handling.
                return false; // 默认返回 false
            }
        }
    };

    /**
     * Each call builds a new untitled full-screen dialog with the dialog_loading layout and
     * overwrites the field, so an earlier dialog still showing can no longer be closed through
     * dismiss.
     */
    public Dialog showDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
        // Outside touches do not close it; before a reply arrives, the back key listener set next
        // is how the user leaves.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        return dialog;
    }

    public void dismiss() {
        // Does nothing when no dialog has been built yet or the stored one is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Error callback: closes the dialog and toasts the msg field of the error JSON; a missing msg
     * key throws JSONException, which is only printed.
     */
    @Override
    public void netWork(String action, String msg, JSONObject json) {
        try {
            // dismiss runs before msg is read, so the dialog closes even when reading msg fails.
            dismiss();
            DialogUtils.showShortToast(mContext, json.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback: the same close-and-toast as netWork, then a step chosen by the request's
     * action path.
     */
    @Override
    public void processingData(JSONObject json, String action, boolean flag) {
        try {
            dismiss();
            DialogUtils.showShortToast(mContext, json.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This switch runs even if reading msg failed above. Only a restore reply posts an empty
        // RxBus event; an SMS reply stops at the toast. A null action would throw here.
        switch (action) {
            case "agent/restore_storage":
                // The empty-string post notifies RxBus subscribers that a parcel was restored to
                // storage.
                RxBusHelper.post("");
                break;
            case "agent/package_sendsms":
                break;
        }
    }
}

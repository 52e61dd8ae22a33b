/*
 * Runs a camera scanning screen for checking in parcels: recognition results fill the order number
 * and the receiver phone in turn, and the shelf and floor come from scanned rack labels or server
 * pickers. Typing or scanning into the two fields starts server lookups: a phone number fetches
 * the receiver's name or suggestions, and an order number fetches the courier company. The shared
 * flag qrCodeOne decides whether the next recognition is read as an order number or as a phone
 * number. The text watchers also flip it and restart scanning whenever a field is emptied.
 * Submitting checks the three required fields, sends everything including the remark and
 * collect-on-delivery price, then clears the parcel fields for the next one.
 */
package com.prideno.guoguo.ui.home;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.zxing.BeepManager;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.brivovan.engine.RecogResult;
import com.brivovan.phonenumer.general.CGlobal;
import com.brivovan.phonenumer.ui.ScanerActivity;
import com.brivovan.phonenumer.utils.Tools;
import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.PhoneAdapter;
import com.prideno.guoguo.bean.AllBean;
import com.prideno.guoguo.bean.VclassBean;
import com.prideno.guoguo.listener.SimpleTextWatcher;
import com.prideno.guoguo.net.HttpHelper;
import com.prideno.guoguo.pop.DaoFuPop;
import com.prideno.guoguo.pop.OutInRemarkPop;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.view.MyButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 快速入库
 */

public class RapidWarehousingActivity extends ScanerActivity {


    /**
     * Loading overlay; showDialog replaces it on each call, so dismiss only ever closes the most
     * recently created one.
     */
    public Dialog dialog;
    public ImageView flashView;
    public LinearLayout okButtonBar;
    public View scanerLayout;
    public TextView restartScanButton;
    public TextView shelfFloorView;
    public RecyclerView phone_rcv;
    /**
     * This empty adapter is replaced in onCreate by one backed by mPhoneList, which the phone
     * suggestion list then uses.
     */
    public PhoneAdapter phoneAdapter = new PhoneAdapter(new ArrayList<>());
    public TextView newUserView;
    public List<AllBean> mPhoneList = new ArrayList<>();
    /**
     * Holds the entries from the last shelf or floor response, at the same indices as stringList,
     * so a picker position maps straight to an entry and its sid.
     */
    public List<VclassBean> mVclassBeanList = new ArrayList<>();
    public ImageView voicePhoneView;
    public ImageView deletePhoneView;
    public ImageView voiceOrderNumView;
    public ImageView deleteOrderNumView;
    public boolean flashOn = false;
    public TextView shelfNumView;
    public TextView expressCompanyView;
    public EditText orderNumEdit;
    public EditText receiverNameEdit;
    public EditText receiverPhoneEdit;

    public MyButton okButton;
    public TextView remarkView, codPriceView;
    public OutInRemarkPop mOutInRemarkPop;
    public HttpHelper httpHelper;
    /**
     * "1" asks getShelves for shelves and "2" for floors of the shelf in sid; it is set before
     * getGoodsShelf and read again in that method's callback to choose which picker opens.
     */
    public String vCLASS = "1";
    public BeepManager beepManager;
    /**
     * comcode is sent as the courier code on submit, sid is the chosen shelf passed when listing
     * floors, and beizhuxin and daofuPrice hold the text from the remark and price pops; submit
     * clears all but sid.
     */
    public String comcode = "", sid = "", beizhuxin = "", daofuPrice = "";
    /**
     * Shared by the courier picker and the shelf picker; each lookup clears and refills it, so
     * picker callbacks read whatever the latest response put there.
     */
    public List<String> stringList = new ArrayList<>();
    /**
     * True after a tap on the courier field, which makes the next courier lookup open a picker;
     * only a scanned non-rack order number sets it back to false, so typed numbers keep opening
     * the picker until then.
     */
    public boolean isClickCompany;
    public Dialog mPutawayDialog;
    /**
     * Receiver name taken from a suggestion or an exact phone match; sent with the submit and
     * cleared after it succeeds.
     */
    public String client_name_tmp;
    public DaoFuPop mDaoFuPop;
    public RecognizerDialog iatDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty remark restores the plain field style, while any text switches the field to the
        // highlighted background with white text.
        mOutInRemarkPop = new OutInRemarkPop(this);
        mOutInRemarkPop.addTextChangedClickListener((remark) -> {
            beizhuxin = remark;
            remarkView.setBackgroundResource(TextUtils.isEmpty(remark) ? R.drawable.shap_edit_huojia : R.drawable.shap_new_people);
            remarkView.setTextColor(TextUtils.isEmpty(remark) ? getResources().getColor(R.color.text_color) : getResources().getColor(R.color.white));
        });

        // Same styling rule as the remark: an empty price shows the plain field, and any price
        // highlights it.
        mDaoFuPop = new DaoFuPop(this);
        mDaoFuPop.addTextChangedClickListener((price) -> {
            daofuPrice = price;
            codPriceView.setBackgroundResource(TextUtils.isEmpty(price) ? R.drawable.shap_edit_huojia : R.drawable.shap_new_people);
            codPriceView.setTextColor(TextUtils.isEmpty(price) ? getResources().getColor(R.color.text_color) : getResources().getColor(R.color.white));
        });


        httpHelper = HttpHelper.getInstance(this);

        beepManager = new BeepManager(this);
        beepManager.updatePrefs();

        // Top bar is fixed at 88dp, converted to pixels for the current screen density.
        RelativeLayout topLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_activity_top_bar_mb_1, null, false);
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Tools
                .dip2px(getApplicationContext(), 88)));
        flashView = (ImageView) topLayout.findViewById(R.id.iv_flash);//闪光灯
        setTopMargin(48);
        addView2Root(topLayout);

        TextView tvToolBarTitle_Ssk = (TextView) findViewById(R.id.tv_toobar_title);


        // Bottom bar holding the submit button, fixed at 55dp.
        okButtonBar = (LinearLayout) getLayoutInflater().inflate(R.layout.view_activity_bottom, null, false);
        okButtonBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools
                .dip2px(getApplicationContext(), 55)));
        addView2BottomLayout(okButtonBar);
        okButton = (MyButton) okButtonBar.findViewById(R.id.btn_ok_in);
        okButton.setOnClickListener(v -> okScanerNext());

        // flashOn tracks the torch state locally, and each tap inverts it and swaps the icon to
        // match.
        flashView.setOnClickListener(v -> {
            flashOn = !flashOn;
            openFlash(flashOn);
            flashView.setImageResource(flashOn ? R.mipmap.flash_off_y : R.mipmap.flash_on_y);
        });

        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        //业务操作层
        if (scanerLayout == null) {
            scanerLayout = LayoutInflater.from(this).inflate(R.layout.view_activity_scaner1, null);
            //获得控件的宽和高
            scanerLayout.measure(0, 0);
            int measuredWidth = scanerLayout.getMeasuredWidth();
            int measuredHeight = scanerLayout.getMeasuredHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .MATCH_PARENT,
                    measuredHeight);
            scanerLayout.setLayoutParams(layoutParams);
            addView2BottomLayout(scanerLayout, 0);
            //电话地址搜索
            phone_rcv = (RecyclerView) scanerLayout.findViewById(R.id.phone_rcv);
            phone_rcv.setLayoutManager(new LinearLayoutManager(this));
            phoneAdapter = new PhoneAdapter(mPhoneList);
            phone_rcv.setAdapter(phoneAdapter);
            // Picking a suggestion copies its name and phone; setting an 11-digit phone fires the
            // phone watcher again, which starts one more lookup that fills the name from the first
            // exact match.
            phoneAdapter.setOnItemClickListener((adapter, view, position) -> {
                client_name_tmp = phoneAdapter.getData().get(position).getName();
                receiverNameEdit.setText(phoneAdapter.getData().get(position).getName());
                receiverPhoneEdit.setText(phoneAdapter.getData().get(position).getTel());
                phoneAdapter.setNewData(null);
                phone_rcv.setVisibility(View.GONE);
            });

            TextView restartScanKuaiDiButton = (TextView) scanerLayout
                    .findViewById(R.id.btn_re_start_scaner_kuaidi);
            TextView restartScanPhoneButton = (TextView) scanerLayout.findViewById(R.id.btn_re_start_scaner_phone);
            restartScanButton = (TextView) scanerLayout.findViewById(R.id.btn_re_start_scaner);
            shelfNumView = (TextView) scanerLayout.findViewById(R.id.save_tv_num);
            shelfFloorView = (TextView) scanerLayout.findViewById(R.id.save_tv_floor);
            //语音识别图标和删除图标
            deleteOrderNumView = (ImageView) scanerLayout.findViewById(R.id.del_number);
            voiceOrderNumView = (ImageView) scanerLayout.findViewById(R.id.voice_number);
            deletePhoneView = (ImageView) scanerLayout.findViewById(R.id.del_phone);
            voicePhoneView = (ImageView) scanerLayout.findViewById(R.id.voice_phone);

            expressCompanyView = (TextView) scanerLayout.findViewById(R.id.et_order_name);
            orderNumEdit = (EditText) scanerLayout.findViewById(R.id.et_order_num);
            receiverNameEdit = (EditText) scanerLayout.findViewById(R.id.et_phone_name);
            receiverPhoneEdit = (EditText) scanerLayout.findViewById(R.id.et_phone_num);
            newUserView = (TextView) scanerLayout.findViewById(R.id.tv_new_yonghu);

            remarkView = (TextView) scanerLayout.findViewById(R.id.save_tv_remark);
            codPriceView = (TextView) scanerLayout.findViewById(R.id.save_tv_daofu);
            remarkView.setOnClickListener(v -> mOutInRemarkPop.show());

            codPriceView.setOnClickListener(v -> mDaoFuPop.show());

            // Shelf mode: the response opens the shelf picker, and a pick stores that shelf's sid.
            shelfNumView.setOnClickListener(v -> {
                vCLASS = "1";
                getGoodsShelf();
            });

            // The floor list needs a shelf first, because floors are fetched with the sid stored
            // by the shelf picker or by a scanned rack label.
            shelfFloorView.setOnClickListener(v -> {
                if (TextUtils.isEmpty(shelfNumView.getText().toString())) {
                    DialogUtils.showShortToast(this, "请先选择货架号");
                    return;
                }
                vCLASS = "2";
                getGoodsShelf();
            });

            //入库界面的重新扫描
            restartScanButton.setOnClickListener(v -> {
                qrCodeOne = true;
                initScaner();
            });

            // Tapping forces a fresh courier lookup for the current order number, even an empty
            // one, with the loading overlay shown until the response or the failure arrives.
            expressCompanyView.setOnClickListener(v -> {
                //查询快递公司
                isClickCompany = true;
                showDialog();
                getOrderCom(orderNumEdit.getText().toString());
            });

            // Emptying a field fires its watcher's empty branch, which also changes qrCodeOne and
            // restarts scanning.
            deletePhoneView.setOnClickListener(v -> receiverPhoneEdit.setText(""));
            deleteOrderNumView.setOnClickListener(v -> orderNumEdit.setText(""));
            voicePhoneView.setOnClickListener(v -> VoiceInputNum(v));
            voiceOrderNumView.setOnClickListener(v -> VoiceInputNum(v));

            // Leaving the phone field wipes any number under 11 digits; see onFocusChange.
            receiverPhoneEdit.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));

            //添加EditText监听器
            receiverPhoneEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Lookups fire only at these lengths; typing "13800138000" one digit at a time
                    // sends requests for "1380", "13800138" and the full number, and only the
                    // 11-digit reply fills the name directly.
                    if (editable.length() == 4 || editable.length() == 8 || editable.length() == 11) {
                        /*先清空列表*/
                        phoneAdapter.setNewData(null);
                        phone_rcv.setVisibility(View.GONE);
                        getUser(editable.toString());
                    }

                    if (editable.length() > 0) {
                        deletePhoneView.setVisibility(View.VISIBLE);
                        voicePhoneView.setVisibility(View.GONE);

                        // Under four digits no lookup applies, so old suggestions, the new-user
                        // marker and the name are cleared.
                        if (editable.length() < 4) {
                            newUserView.setVisibility(View.GONE);
                            phoneAdapter.setNewData(null);
                            phone_rcv.setVisibility(View.GONE);
                            receiverNameEdit.setText("");
                        }
                    } else {
                        receiverNameEdit.setText("");
                        phoneAdapter.setNewData(null);
                        phone_rcv.setVisibility(View.GONE);
                        deletePhoneView.setVisibility(View.GONE);
                        voicePhoneView.setVisibility(View.VISIBLE);
                        newUserView.setVisibility(View.GONE);
                        qrCodeOne = TextUtils.isEmpty(orderNumEdit.getText());
                        restartScan();
                    }
                }
            });


            //添加EditText监听器
            orderNumEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // More than 8 characters triggers a courier lookup on every keystroke, so
                    // typing a 12-character number sends four requests, at lengths 9 to 12.
                    if (editable.length() > 8) {
                        /*根据快递单号查询快递公司名称*/
                        getOrderCom(editable.toString());
                    }
                    if (editable.length() > 0) {
                        deleteOrderNumView.setVisibility(View.VISIBLE);
                        voiceOrderNumView.setVisibility(View.GONE);
                    } else {
                        deleteOrderNumView.setVisibility(View.GONE);
                        voiceOrderNumView.setVisibility(View.VISIBLE);
                        qrCodeOne = true;
                        restartScan();
                    }
                }
            });
        }
    }


    /*根据输入手机号查询用户名称*/
    private void getUser(String phone) {
        httpHelper.agent_get_my_user(phone, (data, msg, code) -> {
            try {
                List<AllBean> list = ParseUtils.parseJsonArray(data.getString("data"), AllBean.class);
                // The field length is read when the response arrives, not when the request was
                // sent. A full 11-digit number takes the first match of its own lookup as the
                // receiver, while shorter input shows the matches as suggestions.
                if (receiverPhoneEdit.length() == 11) {
                    phoneAdapter.setNewData(null);
                    phone_rcv.setVisibility(View.GONE);
                    // The phone.equals check skips a reply whose number no longer matches the
                    // field, so a late reply cannot set the wrong name.
                    if (list != null && list.size() > 0 && phone.equals(receiverPhoneEdit.getText().toString())) {
                        receiverNameEdit.setText(list.get(0).getName());
                        client_name_tmp = list.get(0).getName();
                    }
                } else {
                    // Shorter input shows the whole reply as suggestions, and the list is made
                    // visible whatever its count.
                    phoneAdapter.setNewData(list);
                    phone_rcv.setVisibility(View.VISIBLE);
                }
                newUserView.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (data, msg, code) -> {
            newUserView.setVisibility(View.VISIBLE);
        });
    }


    /*根据输入快递单号查询快递公司名称*/
    private void getOrderCom(String orderNum) {
        httpHelper.public_express_company(orderNum, (data, msg, code) -> {
            try {
                stringList.clear();
                List<AllBean> list = ParseUtils.parseJsonArray(data.getString("data"), AllBean.class);
                if (list != null && list.size() > 0) {
                    if (!isClickCompany) {
                        expressCompanyView.setText(list.get(0).getComname());
                        comcode = list.get(0).getComcode();
                    } else {
                        for (AllBean bean : list) {
                            stringList.add(bean.getComname());
                        }
                        // The picker index selects both the shown name from stringList and the
                        // comcode from the same reply list, so the two stay aligned.
                        PickerUtil.showOptionssPickerView(this, stringList, expressCompanyView, (options1, option2, options3, v) -> {
                            expressCompanyView.setText(stringList.get(options1));
                            comcode = list.get(options1).getComcode();
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dismiss();
        }, (data, msg, code) -> {
            // Failures toast the server message, including failures of lookups started by typing.
            dismiss();
            DialogUtils.showShortToast(this, msg);
        });
    }

    /**
     * 入库请求
     */
    private void okScanerNext() {
        /*判断操作界面的输入情况*/
        if (TextUtils.isEmpty(orderNumEdit.getText().toString())) {
            DialogUtils.showShortToast(this, "请输入快递编号或者扫描");
            return;
        }

        /*判断操作界面的输入情况*/
        if (TextUtils.isEmpty(expressCompanyView.getText().toString())) {
            DialogUtils.showShortToast(this, "请选择快递公司");
            return;
        }
        if (TextUtils.isEmpty(receiverPhoneEdit.getText().toString())) {
            DialogUtils.showShortToast(this, "请输入收件人电话号码或者扫描");
            return;
        }

        showDialog();

        // shelfNumView and shelfFloorView are sent as shown text, while the courier is sent as
        // comcode rather than the shown name.
        httpHelper.agent_put_storage_v2(comcode, receiverNameEdit.getText().toString(), receiverPhoneEdit.getText().toString(), beizhuxin, orderNumEdit.getText().toString(), "", shelfNumView.getText().toString(), shelfFloorView.getText().toString(), daofuPrice, client_name_tmp, (data, msg, code) -> {
            // Clearing the phone first fires its watcher with the order still set, so qrCodeOne
            // becomes false; clearing the order next sets it to true, and scanning restarts on
            // order numbers. Shelf, floor and sid stay for the next parcel.
            try {
                comcode = "";
                beizhuxin = "";
                daofuPrice = "";
                receiverNameEdit.setText("");
                receiverPhoneEdit.setText("");
                orderNumEdit.setText("");
                expressCompanyView.setText("");
                client_name_tmp = "";
                remarkView.setBackgroundResource(R.drawable.shap_edit_huojia);
                remarkView.setTextColor(getResources().getColor(R.color.text_color));
                codPriceView.setBackgroundResource(R.drawable.shap_edit_huojia);
                codPriceView.setTextColor(getResources().getColor(R.color.text_color));
                mOutInRemarkPop.clearInfo();
                mDaoFuPop.clearInfo();
                // Shows the pcode from the reply in a dialog; if it is missing, the JSONException
                // path still dismisses the overlay, but the fields are already cleared.
                mPutawayDialog = DialogUtils.showPutawayDialog(this, data.getJSONObject("data").getString("pcode"), (v) -> {
                    mPutawayDialog.dismiss();
                });
                // Posts an empty-string event on the app bus after a successful submit.
                RxBusHelper.post("");
                dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                dismiss();
            }
        }, (data, msg, code) -> {
            dismiss();
            DialogUtils.showShortToast(this, msg);
        });
    }

    /**
     * Creates a new full-screen, non-cancelable loading dialog each time; back and outside touches
     * do nothing, so only dismiss can close it.
     */
    public Dialog showDialog() {
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Sends vCLASS with the current sid; the overlay is dismissed as soon as any reply arrives,
     * before parsing.
     */
    private void getGoodsShelf() {
        showDialog();
        httpHelper.getShelves(vCLASS, sid, (data, msg, code) -> {
            dismiss();
            mVclassBeanList.clear();
            stringList.clear();
            try {
                List<VclassBean> list = ParseUtils.parseJsonArray(data.getString("data"), VclassBean.class);
                if (list != null && list.size() > 0) {
                    mVclassBeanList.addAll(list);
                    for (VclassBean bean : mVclassBeanList) {
                        stringList.add(bean.getName());
                    }
                    // vCLASS is read when the reply arrives, so the picker type follows the last
                    // button tapped.
                    switch (vCLASS) {
                        case "1":  //查询货架号
                            PickerUtil.showOptionssPickerView(this, stringList, shelfNumView, (options1, option2, options3, v) -> {
                                shelfNumView.setText(stringList.get(options1));
                                // Choosing a shelf stores its sid for later floor lookups; the
                                // floor text already shown is left as it was.
                                sid = mVclassBeanList.get(options1).getSid();
                            });
                            break;
                        case "2":  //查询楼层
                            PickerUtil.showOptionssPickerView(this, stringList, shelfFloorView, (options1, option2, options3, v) -> {
                                shelfFloorView.setText(stringList.get(options1));
                            });
                            break;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismiss();
            }
        }, (data, msg, code) -> {
            dismiss();
            DialogUtils.showShortToast(this, msg);
        });
    }

    /**
     * Safe to call with no overlay, since it checks for null and visibility first.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * On blur, a partial number such as "1380" is wiped, which fires the watcher's empty branch
     * and restarts scanning; 11 digits or more are kept. Suggestions always close.
     */
    private void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (receiverPhoneEdit.length() < 11) {
                receiverPhoneEdit.setText("");
            }
            phoneAdapter.setNewData(null);
            phone_rcv.setVisibility(View.GONE);
        }
    }

    /**
     * 语音录入单号或者手机号
     */
    public void VoiceInputNum(View view) {
        // One builder per dialog collects text across every result callback, so each partial
        // result rewrites the field with everything heard so far.
        StringBuilder mDictationResult = new StringBuilder();

        //1.创建RecognizerDialog对象
        iatDialog = new RecognizerDialog(this, null);
        //2.设置回调接口
        iatDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onError(SpeechError speechError) {
                speechError.getPlainDescription(true);
            }

            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                try {
                    JSONObject json = new JSONObject(result.getResultString());

                    // Only results whose ls flag is false are read; their text is built from each
                    // ws entry's cw candidates by joining their w values.
                    if (!json.getBoolean("ls")) {
                        // 识别结果的 text字段
                        JSONArray array = json.getJSONArray("ws");
                        for (int i = 0; i < array.length(); i++) {
                            JSONArray items = array.getJSONObject(i).getJSONArray("cw");
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject obj = items.getJSONObject(j);
                                mDictationResult.append(obj.getString("w"));
                            }
                        }

                        // Spaces are stripped, so "138 0013 8000" becomes "13800138000"; setting
                        // the text fires the field's watcher and its lookup.
                        String text = mDictationResult.toString().replace(" ", "");
                        if (view.getId() == R.id.voice_phone) {
                            receiverPhoneEdit.setText(text);
                        } else {
                            orderNumEdit.setText(text);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //3.显示dialog，接收语音输入
        iatDialog.show();
    }

    /*根据时间戳（毫秒）字符串转换成日期字符串*/
    public String convertTimestamp2Date(Long timestamp, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date newTime = new Date(timestamp);
        return simpleDateFormat.format(newTime);
    }

    @Override
    public void handlerRes(RecogResult aRes, Bitmap aBmBarCode) {
        super.handlerRes(aRes, aBmBarCode);

        if (qrCodeOne) {  //快递单号 识别成功
            if (aRes == null) {
                return;
            }
            if (aRes.m_lineNumber == null || aRes.m_lineNumber.length() < 8) {
                return;
            }
            lineNum = aRes.m_lineNumber;
            // A shelf label is split on '-'. For example, "RACK-A3-2" sets shelf "A3" and floor
            // "2", and the sid of shelf "A3" comes from the shelf list for the floor picker; a
            // label of fewer parts is dropped. qrCodeOne is left unchanged, so the next scan is
            // still read as an order number.
            if (lineNum.contains("RACK")) {
                String[] racks = lineNum.split("-");
                if (racks.length > 2) {
                    shelfNumView.setText(racks[1]);
                    shelfFloorView.setText(racks[2]);
                    sid = "";
                    // A failed lookup is ignored, and sid stays empty when no shelf name matches
                    // racks[1].
                    httpHelper.getShelves("1", "", (data, msg, code) -> {
                        for (VclassBean bean : ParseUtils.parseJsonArray(data.optString("data"), VclassBean.class)) {
                            if (racks[1].equals(bean.getName())) {
                                sid = bean.getSid();
                            }
                        }
                    }, (data, msg, code) -> {
                    });
                }
                restartScan();
            } else {
                isClickCompany = false;
                orderNumEdit.setText(lineNum);
                // When the phone is already filled, both fields are complete and available is
                // cleared; otherwise the mode switches to phone and the scan time is recorded.
                if (!TextUtils.isEmpty(receiverPhoneEdit.getText())) {
                    available = false;
                } else {
                    qrCodeOne = false;
                    scanPhoneTime = System.currentTimeMillis(); //扫描时间戳
                    restartScan();
                }

            }
        } else {       //电话号码 识别成功
            // The phone branch formats the recognized number; setting it fires the watcher, which
            // looks up the name once the number reaches 11 digits.
            phoneNum = CGlobal.MakePhoneNumberTypeString(aRes.m_szNumber);
            receiverPhoneEdit.setText(phoneNum);
            // It mirrors the order branch: with an order present, available is cleared, otherwise
            // scanning switches back to order numbers.
            if (!TextUtils.isEmpty(orderNumEdit.getText())) {
                available = false;
            } else {
                qrCodeOne = true;
                restartScan();
            }
        }
        // Every result that passes the early checks, rack labels included, beeps and vibrates.
        playSound();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, so it holds after returning from other screens.
        CGlobal.Scantype = true;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns the torch off and releases the beep player when the screen is destroyed.
        openFlash(false);
        beepManager.close();
    }

    /**
     * The order is cleared before the phone, so both watchers leave qrCodeOne true and the next
     * scan is read as an order number; lineNum and phoneNum are reset too.
     */
    private void initScaner() {
        orderNumEdit.setText("");
        expressCompanyView.setText("");
        lineNum = "";
        phoneNum = "";
        receiverPhoneEdit.setText("");
        receiverNameEdit.setText("");
        restartScan();
    }

    @Override
    public void outTimeWarning() {

    }

    public void playSound() {
        beepManager.playBeepSoundAndVibrate();
    }

    /**
     * Forwards the hint text to the scan frame view.
     */
    public void setScanText(String text) {
        mQrCodeFinderView.setScanText(text);
    }
}

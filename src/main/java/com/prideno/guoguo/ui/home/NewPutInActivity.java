/*
 * Runs a parcel check-in screen on top of a scanner activity. A form under the camera collects a
 * scanned or typed waybill number, courier company, recipient phone and name, shelf and floor,
 * remark and cash-on-delivery amount, and the confirm button sends them all in one storage
 * request. The inherited qrCodeOne flag decides whether the next recognition result fills the
 * waybill or the phone field, and handlerRes flips it so that one scan is followed by the other
 * until both are filled. Text watchers on the two edit fields start server lookups, and the
 * replies write comcode, sid and client_name_tmp, which the submit call later reads. showDialog
 * keeps the newest loading dialog in a field, and the request callbacks close it through dismiss.
 */
package com.prideno.guoguo.ui.home;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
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
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.listener.SimpleTextWatcher;
import com.prideno.guoguo.net.HttpHelper;
import com.prideno.guoguo.pop.DaoFuPop;
import com.prideno.guoguo.pop.OutInRemarkPop;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.view.MyButton;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新入库
 */
public class NewPutInActivity extends ScanerActivity {

    /**
     * Starts on an empty list; onCreate replaces it with an adapter backed by mPhoneList.
     */
    public PhoneAdapter phoneAdapter = new PhoneAdapter(new ArrayList<AllBean>());
    public List<AllBean> mPhoneList = new ArrayList<>();

    /**
     * Holds the entries from the latest shelf or floor reply, in the same order as stringList, so
     * a picker position maps straight to an entry and its sid.
     */
    public List<VclassBean> mVclassBeanList = new ArrayList<>();
    public ImageView flashView;
    public LinearLayout okButtonBar;
    public MyButton okButton;
    public View scanerView;
    public RecyclerView phone_rcv;

    public boolean flashOn = false;//闪光灯开关

    public ImageView delNumberView;
    public TextView shelfNumView;
    public ImageView voiceNumberView;
    public ImageView delPhoneView;
    public ImageView voicePhoneView;
    public TextView shelfFloorView;
    public TextView companyNameView;
    public EditText orderNumEdit;
    public EditText phoneNameEdit;
    public EditText phoneNumEdit;
    public TextView newUserView;
    public TextView remarkView;
    public TextView codPriceView;
    public TextView restartPhoneButton;
    public TextView restartExpressButton;

    /*货架列表筛选条件*/
    public String vCLASS = "1";
    /*快递公司编码*/
    public String comcode = "";
    /*货架号*/
    public String sid = "";
    /*备注信息*/
    public String beizhuxin = "";
    /*货到付款金额*/
    public String daofuPrice = "";
    /**
     * Shared by the shelf, floor and company pickers. Each reply clears it before refilling, so a
     * picker callback reads whatever the latest reply left in it.
     */
    public List<String> stringList = new ArrayList<>();
    public OutInRemarkPop mOutInRemarkPop;
    public DaoFuPop mDaoFuPop;
    public Dialog mPutawayDialog;
    /**
     * Holds the countdown that closes the put-away dialog on its own. The dialog's button,
     * cancelling the dialog and onDestroy all dispose it.
     */
    public Disposable disposable;
    public HttpHelper httpHelper;
    public BeepManager beepManager;

    /*是否是点击快递公司*/
    public boolean isClickCompany;

    /*根据手机号查询到的用户名，入库时传给后台*/
    public String client_name_tmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The remark popup reports its text here. The text is kept in beizhuxin for the submit
        // call, and the remark view is highlighted while the text is non-empty.
        mOutInRemarkPop = new OutInRemarkPop(this);
        mOutInRemarkPop.addTextChangedClickListener(v -> {
            beizhuxin = v;
            remarkView.setBackgroundResource(TextUtils.isEmpty(v) ? R.drawable.shap_edit_huojia : R.drawable.shap_new_people);
            remarkView.setTextColor(TextUtils.isEmpty(v) ? getResources().getColor(R.color.text_color) : getResources().getColor(R.color.white));
        });
        // Works the same way for the cash-on-delivery amount, which is kept in daofuPrice.
        mDaoFuPop = new DaoFuPop(this);
        mDaoFuPop.addTextChangedClickListener(v -> {
            daofuPrice = v;
            codPriceView.setBackgroundResource(TextUtils.isEmpty(v) ? R.drawable.shap_edit_huojia : R.drawable.shap_new_people);
            codPriceView.setTextColor(TextUtils.isEmpty(v) ? getResources().getColor(R.color.text_color) : getResources().getColor(R.color.white));
        });

        httpHelper = HttpHelper.getInstance(this);
        beepManager = new BeepManager(this);
        beepManager.updatePrefs();
        RelativeLayout rl_activity_top_bar = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_activity_top_bar_mb, null, false);
        // The top bar is 88 dp tall, converted to pixels for the current screen.
        rl_activity_top_bar.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(getApplicationContext(), 88)));

        flashView = (ImageView) rl_activity_top_bar.findViewById(R.id.iv_flash);
        setTopMargin(48);
        addView2Root(rl_activity_top_bar);

        TextView tv_toobar_title = (TextView) findViewById(R.id.tv_toobar_title);

        okButtonBar = (LinearLayout) getLayoutInflater().inflate(R.layout.view_activity_bottom, null, false);
        okButtonBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(getApplicationContext(), 55)));
        addView2BottomLayout(okButtonBar);

        okButton = (MyButton) okButtonBar.findViewById(R.id.btn_ok_in);
        // The confirm button validates the form and submits it through okScanerNext.
        okButton.setOnClickListener(v -> okScanerNext());

        // Each tap inverts flashOn and passes the new state to openFlash. The icon switches
        // between two images to match the state.
        flashView.setOnClickListener(v -> {
            flashOn = !flashOn;
            openFlash(flashOn);
            flashView.setImageResource(flashOn ? R.mipmap.flash_off_y : R.mipmap.flash_on_y);
        });

        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        // The form is inflated only while scanerView is null. measure(0, 0) measures it without
        // constraints, so its natural height becomes the fixed layout height.
        if (scanerView == null) {
            scanerView = LayoutInflater.from(this).inflate(R.layout.view_activity_scaner, null);
            scanerView.measure(0, 0);
            int height = scanerView.getMeasuredHeight();
            int width = scanerView.getMeasuredWidth();
            scanerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            addView2BottomLayout(scanerView, 0);

            phone_rcv = (RecyclerView) scanerView.findViewById(R.id.phone_rcv);
            phone_rcv.setLayoutManager(new LinearLayoutManager(this));
            phoneAdapter = new PhoneAdapter(mPhoneList);
            phone_rcv.setAdapter(phoneAdapter);
            // Picking a suggested user copies its name and number into the form and keeps the name
            // for submission. Setting the number fires the phone watcher again, and an 11-digit
            // number starts one more getUser lookup.
            phoneAdapter.setOnItemClickListener((adapter, view, position) -> {
                client_name_tmp = phoneAdapter.getData().get(position).getName();
                phoneNameEdit.setText(phoneAdapter.getData().get(position).getName());
                phoneNumEdit.setText(phoneAdapter.getData().get(position).getTel());
                phoneAdapter.setNewData(null);
                phone_rcv.setVisibility(View.GONE);
            });

            restartExpressButton = (TextView) scanerView.findViewById(R.id.btn_re_start_scaner_kuaidi);
            restartPhoneButton = (TextView) scanerView.findViewById(R.id.btn_re_start_scaner_phone);
            shelfNumView = (TextView) scanerView.findViewById(R.id.save_tv_num);
            shelfFloorView = (TextView) scanerView.findViewById(R.id.save_tv_floor);

            delNumberView = (ImageView) scanerView.findViewById(R.id.del_number);
            voiceNumberView = (ImageView) scanerView.findViewById(R.id.voice_number);
            delPhoneView = (ImageView) scanerView.findViewById(R.id.del_phone);
            voicePhoneView = (ImageView) scanerView.findViewById(R.id.voice_phone);

            companyNameView = (TextView) scanerView.findViewById(R.id.et_order_name);
            orderNumEdit = (EditText) scanerView.findViewById(R.id.et_order_num);
            phoneNameEdit = (EditText) scanerView.findViewById(R.id.et_phone_name);
            phoneNumEdit = (EditText) scanerView.findViewById(R.id.et_phone_num);
            newUserView = (TextView) scanerView.findViewById(R.id.tv_new_yonghu);
            remarkView = (TextView) scanerView.findViewById(R.id.save_tv_remark);
            codPriceView = (TextView) scanerView.findViewById(R.id.save_tv_daofu);

            remarkView.setOnClickListener(v -> {
                mOutInRemarkPop.show();
            });

            codPriceView.setOnClickListener(v -> {
                mDaoFuPop.show();
            });

            shelfNumView.setOnClickListener(v -> {
                /*货架（即货架号）*/
                vCLASS = "1";
                getGoodsShelf();
            });

            shelfFloorView.setOnClickListener(v -> {
                // The floor list is requested with the sid that was set when a shelf was picked,
                // so a shelf must be chosen first.
                if (TextUtils.isEmpty(shelfNumView.getText().toString())) {
                    DialogUtils.showShortToast(this, "请先选择货架号");
                } else {
                    /*货架（即货层）*/
                    vCLASS = "2";
                    getGoodsShelf();
                }
            });

            restartExpressButton.setOnClickListener(v -> {
                // true makes initScaner clear the waybill side and rescan for a waybill. The phone
                // button below passes false and clears the phone side instead.
                qrCodeOne = true;
                initScaner();
            });

            restartPhoneButton.setOnClickListener(v -> {
                qrCodeOne = false;
                initScaner();
            });

            companyNameView.setOnClickListener(v -> {
                // With isClickCompany set, getOrderCom offers every matching company in a picker
                // instead of taking the first one. The flag stays set until a waybill scan clears
                // it, so typed waybills also get the picker after this tap.
                isClickCompany = true;
                showDialog();
                getOrderCom(orderNumEdit.getText().toString());
            });

            delPhoneView.setOnClickListener(v -> phoneNumEdit.setText(""));
            delNumberView.setOnClickListener(v -> orderNumEdit.setText(""));

            // Both voice buttons share VoiceInputNum, which picks the target field from the id of
            // the tapped view.
            voicePhoneView.setOnClickListener(v -> {
                VoiceInputNum(v);
            });
            voiceNumberView.setOnClickListener(v -> {
                VoiceInputNum(v);
            });

            //失去焦点的监听器
            phoneNumEdit.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
            phoneNumEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // A lookup starts at 4, 8 and 11 digits. Typing 13812345678 sends requests for
                    // "1381", "13812345" and the full number, and hides the old suggestions each
                    // time.
                    if (s.length() == 4 || s.length() == 8 || s.length() == 11) {
                        phoneAdapter.setNewData(null);
                        phone_rcv.setVisibility(View.GONE);
                        getUser(s.toString());
                    }
                    if (s.length() > 0) {
                        delPhoneView.setVisibility(View.VISIBLE);
                        voicePhoneView.setVisibility(View.GONE);
                        // Below 4 digits, the suggestions, the new-user mark and the name are
                        // cleared.
                        if (s.length() < 4) {
                            newUserView.setVisibility(View.GONE);
                            phoneAdapter.setNewData(null);
                            phone_rcv.setVisibility(View.GONE);
                            phoneNameEdit.setText("");
                        }
                    } else {
                        phoneNameEdit.setText("");
                        phoneAdapter.setNewData(null);
                        phone_rcv.setVisibility(View.GONE);
                        delPhoneView.setVisibility(View.GONE);
                        voicePhoneView.setVisibility(View.VISIBLE);
                        newUserView.setVisibility(View.GONE);
                        // An emptied phone field sends the next scan to the waybill when that
                        // field is also empty, and to the phone otherwise.
                        qrCodeOne = TextUtils.isEmpty(orderNumEdit.getText()) ? true : false;
                        restartScan();
                    }
                }
            });

            orderNumEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Each keystroke past eight characters sends another company lookup. A
                    // 10-character number therefore sends two.
                    if (s.length() > 8) {
                        getOrderCom(s.toString());
                    }
                    if (s.length() > 0) {
                        delNumberView.setVisibility(View.VISIBLE);
                        voiceNumberView.setVisibility(View.GONE);
                    } else {
                        delNumberView.setVisibility(View.GONE);
                        voiceNumberView.setVisibility(View.VISIBLE);
                        // An emptied waybill field always sends the next scan to the waybill.
                        qrCodeOne = true;
                        restartScan();
                    }
                }

            });

        }
    }

    /*手机号输入框的焦点监听器*/
    private void onFocusChange(View v, boolean hasFocus) {
        //失去焦点的监听器
        if (!hasFocus) {
            // Leaving the phone field with fewer than 11 digits erases what was typed. For
            // example, "1381234" is cleared.
            if (phoneNumEdit.length() < 11) {
                phoneNumEdit.setText("");
            }
            phoneAdapter.setNewData(null);
            phone_rcv.setVisibility(View.GONE);
        }
    }

    //语音输入手机号、快递编码
    /**
     * 科大讯飞展示的图控件
     */
    public RecognizerDialog iatDialog;

    /**
     * 语音转文
     *
     * @param view
     */
    public void VoiceInputNum(View view) {
        // The builder is created once per dialog, so text from every processed piece of one
        // session builds up in it.
        StringBuilder stringBuilder = new StringBuilder();
        //1.创建RecognizerDialog对象
        iatDialog = new RecognizerDialog(this, null);
        //2.设置回调接口
        iatDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onError(SpeechError speechError) {
                speechError.getPlainDescription(true);
            }

            @Override
            public void onResult(RecognizerResult results, boolean islast) {
                try {
                    JSONObject json = new JSONObject(results.getResultString());
                    // Only pieces whose "ls" flag is false are read. Each one appends the "w" of
                    // every "cw" entry of every "ws" entry, and the field is then set to the whole
                    // text so far. A piece flagged last adds nothing.
                    boolean isLastPiece = json.getBoolean("ls");
                    if (!isLastPiece) {
                        JSONArray wsArray = json.getJSONArray("ws");
                        for (int i = 0; i < wsArray.length(); i++) {
                            JSONObject wsObject = wsArray.getJSONObject(i);
                            JSONArray cwArray = wsObject.getJSONArray("cw");
                            for (int j = 0; j < cwArray.length(); j++) {
                                JSONObject wordObject = cwArray.getJSONObject(j);
                                stringBuilder.append(wordObject.getString("w"));
                            }
                        }
                        // Spaces are removed, so digits returned as "138 1234" end up as
                        // "1381234".
                        String recognizerResult = stringBuilder.toString().replace(" ", "");

                        // The voice_phone button fills the phone field. Any other view fills the
                        // waybill field.
                        if (view.getId() == R.id.voice_phone) {
                            phoneNumEdit.setText(recognizerResult);
                        } else {
                            orderNumEdit.setText(recognizerResult);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        iatDialog.show();
    }

    /**
     * 获取货架
     **/
    private void getGoodsShelf() {
        showDialog();
        // For floors, sid is the shelf picked last. For shelves, it is whatever sid currently
        // holds.
        httpHelper.getShelves(vCLASS, sid, (json, message, flag) -> {
            dismiss();
            // Both lists are emptied before parsing, so picker positions line up with the new
            // entries.
            mVclassBeanList.clear();
            stringList.clear();
            try {
                // A reply without "data" throws JSONException, which is handled by the catch
                // below.
                List<VclassBean> beanList = ParseUtils.parseJsonArray(json.getString("data"), VclassBean.class);

                if (beanList != null && beanList.size() > 0) {
                    mVclassBeanList.addAll(beanList);
                    for (VclassBean bean : mVclassBeanList) {
                        stringList.add(bean.getName());
                    }
                    switch (vCLASS) {
                        case "1":
                            // Choosing a shelf sets both its name and its sid, and the floor
                            // request later sends that sid.
                            PickerUtil.showOptionssPickerView(this, stringList, shelfNumView, (options1, options2, options3, v) -> {
                                shelfNumView.setText(stringList.get(options1));
                                sid = mVclassBeanList.get(options1).getSid();
                            });
                            break;
                        case "2":
                            // Choosing a floor only sets its text. The floor is submitted as the
                            // text shown.
                            PickerUtil.showOptionssPickerView(this, stringList, shelfFloorView, (options1, options2, options3, v) -> shelfFloorView.setText(stringList.get(options1)));
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismiss();
            }
        }, (code, message, json) -> {
            dismiss();
            DialogUtils.showShortToast(this, message);
        });
    }

    /**
     * 获取快递公司
     **/
    private void getOrderCom(String orderNum) {
        // Lookups started by the waybill watcher show no loading dialog. dismiss only closes a
        // dialog that is showing, so here it does nothing extra.
        httpHelper.public_express_company(orderNum, (json, message, flag) -> {
            try {
                stringList.clear();
                List<AllBean> comlist = ParseUtils.parseJsonArray(json.getString("data"), AllBean.class);
                if (comlist != null && comlist.size() > 0) {
                    // When the company view was tapped, every company is listed in a picker. After
                    // a scan, the first company is taken at once.
                    if (isClickCompany) {
                        for (AllBean bean : comlist) {
                            stringList.add(bean.getComname());
                        }
                        PickerUtil.showOptionssPickerView(this, stringList, companyNameView, (options1, options2, options3, v) -> {
                            companyNameView.setText(stringList.get(options1));
                            // comlist and stringList are built in the same order, so options1
                            // indexes both.
                            comcode = comlist.get(options1).getComcode();
                        });
                    } else {
                        companyNameView.setText(comlist.get(0).getComname());
                        comcode = comlist.get(0).getComcode();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dismiss();
        }, (code, message, json) -> {
            DialogUtils.showShortToast(this, message);
            dismiss();
        });
    }

    /**
     * 获取用户
     **/
    private void getUser(String phone) {
        // Each call is independent, so lookups for "1381" and the full number may both be in
        // flight and return in any order.
        httpHelper.agent_get_my_user(phone, (json, message, flag) -> {
            try {
                List<AllBean> allBeanList = ParseUtils.parseJsonArray(json.getString("data"), AllBean.class);
                // This checks the field length when the reply arrives, not the length of the
                // number that was queried. Only the reply for the number now in the field fills
                // the name, so a 4-digit query's reply that arrives after 11 digits does not.
                if (phoneNumEdit.length() == 11) {
                    phoneAdapter.setNewData(null);
                    phone_rcv.setVisibility(View.GONE);
                    if (allBeanList != null && allBeanList.size() > 0 && phone.equals(phoneNumEdit.getText().toString())) {
                        phoneNameEdit.setText(allBeanList.get(0).getName());
                        client_name_tmp = allBeanList.get(0).getName();
                    }
                } else {
                    // For a partial number, every matching user is listed for the user to pick
                    // from.
                    phoneAdapter.setNewData(allBeanList);
                    phone_rcv.setVisibility(View.VISIBLE);
                }
                // Any successful reply hides the new-user mark, even one with an empty list.
                newUserView.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (code, message, json) -> {
            // A failed lookup is shown as a new user, with no looked-up name.
            newUserView.setVisibility(View.VISIBLE);
            client_name_tmp = "";
        });
    }

    /**
     * 重新扫描
     **/
    private void initScaner() {
        // qrCodeOne chooses which side to clear. lineNum and phoneNum are the scanner's last
        // waybill and phone results.
        if (qrCodeOne) {
            orderNumEdit.setText("");
            companyNameView.setText("");
            lineNum = "";
        } else {
            phoneNum = "";
            phoneNumEdit.setText("");
            phoneNameEdit.setText("");
        }
        restartScan();
    }

    /**
     * 确认扫描下一条
     **/
    private void okScanerNext() {
        // Fields are checked in this order: waybill, company, phone. The shelf, floor, name,
        // remark and amount may be empty.
        if (TextUtils.isEmpty(orderNumEdit.getText().toString())) {
            DialogUtils.showShortToast(this, "请输入快递编号或者扫描");
        } else if (TextUtils.isEmpty(companyNameView.getText().toString())) {
            DialogUtils.showShortToast(this, "请选择快递公司");
        } else if (TextUtils.isEmpty(phoneNumEdit.getText().toString())) {
            DialogUtils.showShortToast(this, "请输入收件人电话号码或者扫描");
        } else {
            //入库
            showDialog();
            // Shelf and floor are sent as the texts shown. An empty string is passed in the sixth
            // position.
            httpHelper.agent_put_storage_v2(comcode, phoneNameEdit.getText().toString(), phoneNumEdit.getText().toString(), beizhuxin, orderNumEdit.getText().toString(), "", shelfNumView.getText().toString(), shelfFloorView.getText().toString(), daofuPrice, client_name_tmp, (json, message, flag) -> {
                try {
                    // Only the per-parcel fields are reset. Shelf, floor and sid are kept, so the
                    // next parcel goes to the same place unless they are changed.
                    comcode = "";
                    beizhuxin = "";
                    daofuPrice = "";
                    phoneNameEdit.setText("");
                    // Clearing the phone first lets its watcher set qrCodeOne to false while the
                    // waybill is still filled. Clearing the waybill next sets it to true, so
                    // scanning resumes on the waybill.
                    phoneNumEdit.setText("");
                    orderNumEdit.setText("");
                    companyNameView.setText("");
                    client_name_tmp = "";
                    remarkView.setBackgroundResource(R.drawable.shap_edit_huojia);
                    remarkView.setTextColor(getResources().getColor(R.color.text_color));
                    codPriceView.setBackgroundResource(R.drawable.shap_edit_huojia);
                    codPriceView.setTextColor(getResources().getColor(R.color.text_color));
                    mOutInRemarkPop.clearInfo();
                    mDaoFuPop.clearInfo();

                    // If "pcode" is missing, the catch skips the popup and the event post but
                    // still closes the loading dialog.
                    JSONObject jsonObject = json.getJSONObject("data");
                    String pcode = jsonObject.getString("pcode");
                    //弹窗时间
                    int popup = 0;
                    // The countdown length in seconds comes from the stored user's agent. It stays
                    // 0, so no popup is shown, when no user is stored.
                    if (CommonFunction.getUserBean(this) != null) {
                        popup = CommonFunction.getUserBean(this).getAgent().getPopup();
                    }
                    if (popup > 0) {
                        mPutawayDialog = DialogUtils.showPutawayDialog(this, pcode, (v) -> {
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            mPutawayDialog.dismiss();
                        });
                        int s = popup;
                        // intervalRange(0, popup + 1, 0, 1 s) emits right away and then once per
                        // second. With popup 3 it emits 0, 1, 2 and 3, logs 3, 2, 1 and 0, and
                        // completes at about 3 s, which closes the dialog.
                        disposable = Flowable.intervalRange(0, popup + 1, 0, 1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(aLong -> Log.e("okScanerNext--->", String.valueOf(s - aLong)))
                                .doOnComplete(() -> {
                                    mPutawayDialog.dismiss();
                                })
                                .subscribe();

                        mPutawayDialog.setOnCancelListener(dialog -> {
                            if (disposable != null) {
                                disposable.dispose();
                            }
                        });
                    }

                    // An empty string is posted as an event through RxBusHelper after each
                    // successful check-in.
                    RxBusHelper.post("");
                    dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }, (code, message, json) -> {
                dismiss();
                DialogUtils.showShortToast(this, message);
            });
        }
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern. A new formatter is
     * created on each call.
     */
    public String convertTimestamp2Date(Long timestamp, String pattern) {
        Date d = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(d);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flash is switched off, and the beeper, countdown and dialogs are released with the
        // screen.
        openFlash(false);
        beepManager.close();
        if (disposable != null) {
            disposable.dispose();
        }
        if (mPutawayDialog != null) {
            mPutawayDialog.dismiss();
        }
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // CGlobal.Scantype is reset to false every time the screen resumes.
        CGlobal.Scantype = false;
    }

    // 播放提示音并振动
    public void playSound() {
        beepManager.playBeepSoundAndVibrate();
    }

    public void setScanText(String text) {
        mQrCodeFinderView.setScanText(text);
    }

    @Override
    public void outTimeWarning() {
    }

    @Override
    public void handlerRes(RecogResult recogResult, Bitmap bt) {
        super.handlerRes(recogResult, bt);
        // In waybill mode, a null result or a number shorter than 8 characters returns early, so
        // it is neither used nor beeped.
        if (qrCodeOne) {
//            快递单
            if (recogResult == null) return;
            if (recogResult.m_lineNumber == null || recogResult.m_lineNumber.length() < 8)
                return;
            lineNum = recogResult.m_lineNumber;

            // A result containing "RACK" is a shelf code split on "-". Part 1 is the shelf and
            // part 2 the floor, so "RACK-A-3" gives shelf A and floor 3. It needs at least three
            // parts; a shorter one is dropped. The shelf's sid, which the floor picker asks by,
            // comes from the shelf list.
            if (lineNum.contains("RACK")) {
//                货架码
                String[] lineNums = lineNum.split("-");
                if (lineNums.length > 2) {
                    shelfNumView.setText(lineNums[1]);
                    shelfFloorView.setText(lineNums[2]);
                    // sid is emptied and then filled later from the full shelf list by name match.
                    // It stays empty if no shelf has that name.
                    sid = "";
                    httpHelper.getShelves("1", "", (json, message, flag) -> {
                        for (VclassBean bean : ParseUtils.parseJsonArray(json.optString("data"), VclassBean.class)) {
                            if (lineNums[1].equals(bean.getName())) {
                                sid = bean.getSid();
                            }
                        }
                    }, (code, message, json) -> {
                    });
                }
                // After a shelf code, scanning resumes with qrCodeOne still true, so the next
                // result is read as a waybill.
                restartScan();
            } else {
//                运单码
                isClickCompany = false;
                orderNumEdit.setText(lineNum);

                // If the phone is still empty, scanning switches to the phone and scanPhoneTime
                // records when that began. If it is filled, available is set to false.
                if (TextUtils.isEmpty(phoneNumEdit.getText())) {
                    qrCodeOne = false;
                    scanPhoneTime = System.currentTimeMillis();
                    restartScan();
                } else {
                    available = false;
                }
            }
        } else {
//            手机号
            phoneNum = CGlobal.MakePhoneNumberTypeString(recogResult.m_szNumber);
            phoneNumEdit.setText(phoneNum);
            if (TextUtils.isEmpty(orderNumEdit.getText())) {
                qrCodeOne = true;
                restartScan();
            } else {
                available = false;
            }
        }
        // Every result that gets this far beeps, shelf codes included.
        playSound();
    }

    //显示加载框
    public Dialog dialog;

    /**
     * Each call builds a new dialog and replaces the field, so dismiss closes only the newest one.
     */
    public Dialog showDialog() {
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    //隐藏加载框
    public void dismiss() {
        // Checking for null and isShowing lets callbacks call dismiss whether or not a dialog is
        // open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

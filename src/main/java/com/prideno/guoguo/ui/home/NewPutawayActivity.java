/*
 * Lets an agent put a parcel into storage. The screen collects the recipient's phone and name, the
 * tracking number, the courier company, shelf and layer, a pay type and an amount, then submits
 * them with agent_put_storage_v2. Requests go out through httpHelper with this activity as
 * listener. Each reply returns to onDataProcessed keyed by its API path, where it fills fields or
 * opens a picker. Shared fields carry state between steps: vCLASS tells the shelf reply which
 * picker to show, sid carries the chosen shelf into the layer request, isCode makes a
 * scan-triggered company lookup fill itself in, and phoneLength decides how a user lookup is used.
 * After a save, an optional timed dialog shows the returned pcode and clears the form when it is
 * closed by its button or cancelled.
 */
package com.prideno.guoguo.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.PhoneAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.AllBean;
import com.prideno.guoguo.bean.VclassBean;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.ui.expressage.QrCodeActivity;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.utils.SoftHideKeyBoardUtil;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyImageView;
import com.prideno.guoguo.view.MyTextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面--入库
 */
public class NewPutawayActivity extends BaseActivity {

    @Bind(R.id.save_tv_place)
    public TextView saveTvPlace;
    @Bind(R.id.save_tv_num)
    public MyTextView saveTvNum;
    @Bind(R.id.save_tv_floor)
    public MyTextView saveTvFloor;
    @Bind(R.id.et_phone)
    public EditText etPhone;
    @Bind(R.id.del_one)
    public MyImageView delOne;
    @Bind(R.id.et_name)
    public EditText etName;
    @Bind(R.id.del_two)
    public MyImageView delTwo;
    @Bind(R.id.et_number)
    public EditText etNumber;
    @Bind(R.id.scancode)
    public MyImageView scancode;
    @Bind(R.id.et_company)
    public TextView etCompany;
    @Bind(R.id.rb_one)
    public RadioButton rbOne;
    @Bind(R.id.rb_two)
    public RadioButton rbTwo;
    @Bind(R.id.rb_three)
    public RadioButton rbThree;
    @Bind(R.id.et_apply)
    public EditText etApply;
    public String vCLASS = "1";//1-货架类型；2-层位类型
    public String sid = "";//货柜sid
    /**
     * Kept index-aligned with stringList after a shelf reply, so picker position i maps to
     * mVclassBeanList.get(i); that is how the chosen shelf's sid is found.
     */
    public List<VclassBean> mVclassBeanList = new ArrayList<>();//获取货架
    /**
     * Labels for whichever picker opened last. Both the shelf reply and the company reply clear
     * and refill it, and the picker callbacks read it at the moment the user picks.
     */
    public List<String> stringList = new ArrayList<>();
    public List<AllBean> allBeanList = new ArrayList<>();//获取手机号码
    public PhoneAdapter phoneAdapter;
    public String comcode = "";//物流公司编号
    public boolean isCode;//是否是扫码
    @Bind(R.id.phone_rcv)
    public RecyclerView phone_rcv;
    @Bind(R.id.save_et_pay)
    public EditText save_et_pay;

    //入库成功后的弹窗
    public Dialog mPutawayDialog;
    /**
     * Countdown that closes the success dialog. It is kept in a field so both close paths can stop
     * it.
     */
    public Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_putaway;
    }

    /**
     * Shows the logged-in agent's name as the storage place, which assumes userBean and its agent
     * are already loaded by the base class.
     */
    @Override
    public void initView2() {
        setTitle("入库", true);
        saveTvPlace.setText(userBean.getAgent().getName());
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * Uses phoneAdapter at registration time, so initData must already have created it.
     */
    @Override
    public void initListener() {
        //手机号
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remembered so onDataProcessed can tell whether a reply belongs to a full
                // 11-character number or to a prefix.
                phoneLength = s.length();
                // Queries only at these three lengths, not on every keystroke; typing eleven
                // digits fires lookups at the 4th, 8th and 11th. Old suggestions are dropped first
                // so they do not outlive the new query.
                if (s.length() == 4 || s.length() == 8 || s.length() == 11) {
                    phoneAdapter.setNewData(null);
                    httpHelper.agent_get_my_user(s.toString(), NewPutawayActivity.this, NewPutawayActivity.this);
                }
                if (s.length() == 0) {
                    phoneAdapter.setNewData(null);
                }
            }
        });
        // Hides the suggestions once the phone field loses focus.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    phoneAdapter.setNewData(null);
                }
            }
        });
        // Picking a suggestion keeps its name for the save request and puts its number in the
        // field. That setText runs the watcher again, so an 11-character number triggers a fresh
        // lookup that can also fill etName.
        phoneAdapter.setOnItemClickListener((adapter, view, position) -> {
            client_name_tmp = phoneAdapter.getData().get(position).getName();
            etPhone.setText(phoneAdapter.getData().get(position).getTel());
            phoneAdapter.setNewData(null);
        });
    }

    public int phoneLength = 0;
    public String client_name_tmp;

    @Override
    public void initData() {
        // Builds the suggestion list. allBeanList serves only as the adapter's initial data.
        phone_rcv.setLayoutManager(new LinearLayoutManager(context));
        phoneAdapter = new PhoneAdapter(allBeanList);
        phone_rcv.setAdapter(phoneAdapter);
    }

    @Override
    public void netWork(String tag, String msg, JSONObject ob) {
        // Replies tagged agent/get_my_user stop here instead of reaching the base handler; all
        // other tags fall through to it.
        switch (tag) {
            case "agent/get_my_user":
                break;
            default:
                super.netWork(tag, msg, ob);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner started with request code 1 is handled, and only when it returns result
        // code 101 with the scanned text under "value".
        if (data != null) {
            switch (requestCode) {
                case 1:
                    if (resultCode == 101) {
                        String qr = data.getStringExtra("value");
                        etNumber.setText(qr);
                        // Set before the company lookup so its reply fills in the first match
                        // instead of opening a picker.
                        isCode = true;
                        httpHelper.public_express_company(etNumber.getText().toString(), this, this);
                    }
                    break;
                default:

                    break;
            }
        }

    }

    @Override
    public void onDataProcessed(JSONObject object, String api, boolean resultFlag) {
        switch (api) {
            case "agent/get_shelves":
                // Both lists are rebuilt from the reply. An empty or missing list leaves them
                // empty and shows no picker.
                mVclassBeanList.clear();
                stringList.clear();
                try {
                    List<VclassBean> list = ParseUtils.parseJsonArray(object.getString("data"), VclassBean.class);
                    if (list != null && list.size() > 0) {
                        mVclassBeanList.addAll(list);
                        for (VclassBean bean : mVclassBeanList) {
                            stringList.add(bean.getName());
                        }
                        // The click that sent this request set vCLASS, so vCLASS picks the target
                        // view. Choosing a shelf also stores its sid for the later layer request;
                        // choosing a layer stores only the text.
                        switch (vCLASS) {
                            case "1":
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvNum, (options1, option2, options3, v) -> {
                                    saveTvNum.setText(stringList.get(options1));
                                    sid = mVclassBeanList.get(options1).getSid();
                                });
                                break;
                            case "2":
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvFloor, (options1, option2, options3, v) -> {
                                    saveTvFloor.setText(stringList.get(options1));
                                });
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/get_my_user":
                try {
                    List<AllBean> list = ParseUtils.parseJsonArray(object.getString("data"), AllBean.class);
                    // At 11 characters the first match fills the name field and no list is shown.
                    // At 4 or 8 the matches become suggestions. An empty result at 11 leaves the
                    // name unchanged. Only a match of the typed number counts there, since an
                    // answer to a shorter prefix can arrive after the number is complete.
                    if (phoneLength == 11) {
                        phoneAdapter.setNewData(null);
                        if (list != null && list.size() > 0 && etPhone.getText().toString().equals(list.get(0).getTel())) {
                            etName.setText(list.get(0).getName());
                            client_name_tmp = list.get(0).getName();
                        }
                    } else {
                        // For a 4- or 8-character prefix, the whole reply, which may be null,
                        // becomes the suggestion list.
                        phoneAdapter.setNewData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "public/express_company":
                try {
                    // With a scan pending, the first company is taken without asking. Otherwise
                    // every name goes into a picker, and the chosen index selects the matching
                    // comcode. isCode is cleared only when the reply has at least one company.
                    stringList.clear();
                    List<AllBean> list = ParseUtils.parseJsonArray(object.getString("data"), AllBean.class);
                    if (list != null && list.size() > 0) {
                        if (isCode) {
                            isCode = false;
                            etCompany.setText(list.get(0).getComname());
                            comcode = list.get(0).getComcode();
                        } else {
                            for (AllBean bean : list) {
                                stringList.add(bean.getComname());
                            }
                            PickerUtil.showOptionssPickerView(context, stringList, etCompany, (options1, option2, options3, v) -> {
                                etCompany.setText(stringList.get(options1));
                                comcode = list.get(options1).getComcode();
                            });
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/put_storage_v2":
                //判断弹窗
                try {
                    // pcode is read first, so a reply without it skips both the dialog and the bus
                    // post.
                    String pcode = object.getJSONObject("data").getString("pcode");
                    // popup is the number of seconds the dialog stays open. A value of 0, or no
                    // cached user, means no dialog.
                    int popup = 0;
                    if (CommonFunction.getUserBean(this) != null) {
                        popup = CommonFunction.getUserBean(this).getAgent().getPopup();
                    }
                    if (popup > 0) {
                        // The dialog's button stops the countdown, closes the dialog and clears
                        // the form fields and the kept name.
                        mPutawayDialog = DialogUtils.showPutawayDialog(this, pcode, v -> {
                            if (disposable != null)
                                disposable.dispose();
                            mPutawayDialog.dismiss();
                            etNumber.setText("");
                            etCompany.setText("");
                            etApply.setText("");
                            etPhone.setText("");
                            etName.setText("");
                            client_name_tmp = "";
                        });
                        int finalPopup = popup;
                        // Emits popup+1 ticks one second apart, starting at once, then completes
                        // and closes the dialog. With popup 3, ticks 0 to 3 arrive at 0 to 3
                        // seconds and log 3, 2, 1, 0.
                        disposable = Flowable.intervalRange(0, popup + 1, 0, 1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(aLong -> {
                                    Log.e("okScanerNext--->", String.valueOf((finalPopup) - aLong));
                                })
                                .doOnComplete(() -> {
                                    mPutawayDialog.dismiss();
                                })
                                .subscribe();
                        // Cancelling the dialog, for example with back, also stops the countdown
                        // and clears the same fields.
                        mPutawayDialog.setOnCancelListener(dialog -> {
                            if (disposable != null)
                                disposable.dispose();
                            etNumber.setText("");
                            etCompany.setText("");
                            etApply.setText("");
                            etPhone.setText("");
                            etName.setText("");
                            client_name_tmp = "";
                        });

                    }
                    // Posted after every parsed save, with or without the dialog, so subscribers
                    // elsewhere can react.
                    RxBusHelper.post("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onNetWorkResult(String tag, String msg, JSONObject ob) {

    }

    //点击事件
    @OnClick({R.id.save_tv_num, R.id.save_tv_floor, R.id.btn, R.id.et_company, R.id.del_one, R.id.del_two, R.id.scancode,
            R.id.voice, R.id.voice2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_tv_num://货架号
                // The shelf list is requested with no parent sid, and the reply opens the shelf
                // picker.
                vCLASS = "1";
                showDialog(true);
                httpHelper.getShelves(vCLASS, "", this, this);
                break;
            case R.id.save_tv_floor://货位号
                // A layer needs a shelf first, because its request sends the sid stored when the
                // shelf was picked.
                if (TextUtils.isEmpty(saveTvNum.getText().toString())) {
                    DialogUtils.showShortToast(context, "请先选择货架号");
                    return;
                }
                vCLASS = "2";
                showDialog(true);
                httpHelper.getShelves(vCLASS, sid, this, this);
                break;
            case R.id.btn://保存
                // Phone, tracking number and company are required here; the other fields may be
                // sent blank.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入收件人电话号码");
                    return;
                }
                if (TextUtils.isEmpty(etNumber.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入快递编号或者扫描二维码");
                    return;
                }
                if (TextUtils.isEmpty(etCompany.getText().toString())) {
                    DialogUtils.showShortToast(context, "请选择快递公司");
                    return;
                }
                // Defaults to "1". Each later check overrides an earlier one, so rbThree outranks
                // rbTwo, which outranks rbOne.
                String payType = "1";
                if (rbOne.isChecked()) {
                    payType = "1";
                }
                if (rbTwo.isChecked()) {
                    payType = "2";
                }
                if (rbThree.isChecked()) {
                    payType = "3";
                }

                showDialog(true);
                httpHelper.agent_put_storage_v2(comcode, etName.getText().toString(), etPhone.getText().toString()
                        , etApply.getText().toString(), etNumber.getText().toString(), payType,
                        saveTvNum.getText().toString(), saveTvFloor.getText().toString(),save_et_pay.getText().toString(),client_name_tmp, this, this);
                break;
            case R.id.scancode: //跳转到扫码
                // Request code 1 matches the case handled in onActivityResult.
                UIController.toOtherActivity(context,QrCodeActivity.class,1);
                break;
            case R.id.et_company://物流公司
                // The company lookup is keyed by the tracking number, so one must be present.
                // Without a pending scan, its reply opens a picker.
                if (TextUtils.isEmpty(etNumber.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入快递编号或者扫描二维码");
                    return;
                }
                showDialog(true);
                httpHelper.public_express_company(etNumber.getText().toString(), this, this);
                break;
            case R.id.del_one: //删除
                // Clearing the phone runs the watcher at length 0, which empties the suggestion
                // list. Focus and the keyboard then return to the field.
                etPhone.setText("");
                etName.setText("");
                etPhone.setFocusable(true);
                etPhone.setFocusableInTouchMode(true);
                etPhone.requestFocus();
                DialogUtils.popupInputMethodWindow(context);
                break;
            case R.id.del_two:
                etName.setText("");
                break;
            case R.id.voice:
            case R.id.voice2:
                // Collects recognized words across all result callbacks of this one dialog, so
                // each update writes the whole text so far.
                final StringBuilder builder = new StringBuilder();

                iatDialog = new RecognizerDialog(this, code -> {

                });
                iatDialog.setListener(new RecognizerDialogListener() {
                    @Override
                    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                        try {
                            JSONObject object = new JSONObject(recognizerResult.getResultString());
                            boolean isLastPiece = object.getBoolean("ls");
                            // Only pieces flagged as not last are read: each ws entry holds cw
                            // candidates, and every candidate's w text is appended. A piece with
                            // ls set to true adds nothing.
                            if (isLastPiece == false) {
                                JSONArray ws = object.getJSONArray("ws");
                                for (int i = 0; i < ws.length(); i++) {
                                    JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
                                    for (int j = 0; j < cw.length(); j++) {
                                        JSONObject wordObject = cw.getJSONObject(j);
                                        builder.append(wordObject.getString("w"));
                                    }
                                }
                                // The button that opened the dialog picks the target: voice fills
                                // the phone, voice2 the tracking number.
                                if (view.getId() == R.id.voice){
                                    etPhone.setText(builder.toString());
                                }else {
                                    etNumber.setText(builder.toString());
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(SpeechError speechError) {
                        speechError.getPlainDescription(true);
                    }
                });
                iatDialog.show();
                break;
        }
    }
    public RecognizerDialog iatDialog;

}

/*
 * Drives the home screen and its left drawer of account details. onStart switches views by whether
 * userBean holds a token, then requests the home data. onDataProcessed fills the tiles, copies the
 * returned account fields into userBean and saves it. When netWork is called while online, the
 * home request is repeated against up to three service addresses chosen by mServiceindex, which
 * onStart and each home response reset to zero. initListener asks for the latest version and
 * offers a download when the server's code is higher, while onViewClicked routes tile and drawer
 * clicks to other screens, most of them gated by ValidationUtils.isLogin.
 */
package com.prideno.guoguo.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.king.app.dialog.AppDialog;
import com.king.app.dialog.AppDialogConfig;
import com.king.app.updater.AppUpdater;
import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.AllBean;
import com.prideno.guoguo.bean.HomeBean;
import com.prideno.guoguo.bean.VersionBean;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.cache.SharedPreferencesUtils;
import com.prideno.guoguo.net.HttpCode;
import com.prideno.guoguo.ui.expressage.ExpressageListActivity;
import com.prideno.guoguo.ui.home.AtTheEndOfInventoryActivity;
import com.prideno.guoguo.ui.home.FindExpressageActivity;
import com.prideno.guoguo.ui.home.MineDataActivity;
import com.prideno.guoguo.ui.home.NewPutOffStorageActivity;
import com.prideno.guoguo.ui.home.PutOffStorageActivity;
import com.prideno.guoguo.ui.home.SelectStyleActivity;
import com.prideno.guoguo.ui.home.SettingActivity;
import com.prideno.guoguo.ui.home.StrandedInActivity;
import com.prideno.guoguo.ui.home.TakeTheListActivity;
import com.prideno.guoguo.ui.login.LoginActivity;
import com.prideno.guoguo.ui.login.RegisterActivity;
import com.prideno.guoguo.ui.mine.AccountBalanceActivity;
import com.prideno.guoguo.ui.mine.MyBankCardActivity;
import com.prideno.guoguo.ui.mine.SMSBalanceActivity;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.GlideImgLoader;
import com.prideno.guoguo.utils.NetUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PhotoUtil;
import com.prideno.guoguo.utils.SDCardUtils;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.utils.ValidationUtils;
import com.prideno.guoguo.view.MyButton;
import com.prideno.guoguo.view.MyLinearLayout;
import com.prideno.guoguo.view.MyTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * These fields must stay public and non-final: the ViewBinder assigns them once the layout is
     * set and nulls them in unbind.
     */
    @Bind(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @Bind(R.id.home_ll_find)
    public MyLinearLayout homeLlFind;
    @Bind(R.id.home_ll_up)
    public MyLinearLayout homeLlUp;
    @Bind(R.id.home_ll_list)
    public MyLinearLayout homeLlList;
    @Bind(R.id.home_ll_operation)
    public MyLinearLayout homeLlOperation;
    @Bind(R.id.home_ll_recommend)
    public MyLinearLayout homeLlRecommend;
    @Bind(R.id.home_img_recommend)
    public ImageView homeImgRecommend;
    @Bind(R.id.home_tv_recommend)
    public TextView homeTvRecommend;
    @Bind(R.id.home_ll_join)
    public MyLinearLayout homeLlJoin;
    @Bind(R.id.home_img_advantage)
    public ImageView homeImgAdvantage;
    @Bind(R.id.home_tv_title_head)
    public TextView homeTvTitleHead;
    @Bind(R.id.home_tv_title_content)
    public TextView homeTvTitleContent;
    @Bind(R.id.home_tv_title_foot)
    public TextView homeTvTitleFoot;
    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;
    @Bind(R.id.mine_img_head)
    public CircleImageView mineImgHead;
    @Bind(R.id.mine_img_icon)
    public ImageView mineImgIcon;
    @Bind(R.id.mine_tv_no_login)
    public TextView mineTvNoLogin;
    @Bind(R.id.mine_btn_login)
    public MyButton mineBtnLogin;
    @Bind(R.id.mine_btn_register)
    public MyButton mineBtnRegister;
    @Bind(R.id.mine_tv_account)
    public TextView mineTvAccount;
    @Bind(R.id.mine_tv_name)
    public TextView mineTvName;
    @Bind(R.id.mine_tv_hi)
    public TextView mineTvHi;
    @Bind(R.id.mine_tv_minedata)
    public MyTextView mineTvMinedata;
    @Bind(R.id.mine_tv_changge_psd)
    public MyTextView mineTvChanggePsd;
    @Bind(R.id.mine_tv_price)
    public MyTextView mineTvPrice;
    @Bind(R.id.mine_tv_msg_price)
    public MyTextView mineTvMsgPrice;
    @Bind(R.id.mine_tv_mycard)
    public MyTextView mineTvMycard;
    @Bind(R.id.mine_tv_set)
    public MyTextView mineTvSet;
    @Bind(R.id.mine_ll_login)
    public LinearLayout mineLlLogin;


    /**
     * Links taken from the last home response. They start empty, and the operation tile refuses to
     * open while operate_link is still empty.
     */
    public String invite_link = "";
    public String operate_link = "";
    public String pad_ad_link = "";

    /**
     * Created in initData. The activity-result and permission callbacks forward to it, so they
     * rely on initData having run first.
     */
    public PhotoUtil mPhotoUtil;
    /**
     * Index into HttpCode.BASE_ONE_STR of the next service address netWork will try. Values 0 to 2
     * trigger a retry, and anything higher hands the error to the base class.
     */
    public int mServiceindex = 0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Builds a fresh list of eight sample items on every call, with ids "0" to "7" and a title
     * containing each index.
     */
    public static List<AllBean> getList() {
        List<AllBean> mData = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            AllBean b = new AllBean();
            b.setTitle("这是第" + i + "个小标题");
            b.setId(i+"");
            mData.add(b);
        }

        return mData;
    }

    /**
     * Dispatches on the action string and ignores responses for any other action. isOK is not
     * consulted, so whether the screen updates depends only on parsing succeeding.
     */
    @Override
    public void onDataProcessed(JSONObject response, String action, boolean isOK) {
        switch (action) {
            case "agent/home":
                try {
                    // Reset before parsing, so even a home response without data restarts the
                    // address rotation from the first entry.
                    mServiceindex = 0;
                    // getString throws JSONException when data is absent. That skips every update
                    // below and leaves the screen and userBean unchanged.
                    String result = response.getString("data");
                    HomeBean homeBean = ParseUtils.parseJsonObject(result, HomeBean.class);
                    GlideImgLoader.showAdHit(context, homeImgAdvantage, homeBean.getAdimg());

                    // Numbers the lines of the first text block and puts a newline after each one
                    // except the last; ["a","b","c"] gives "1.a\n2.b\n3.c". If there is no block
                    // or its list is empty, content stays empty and the header keeps its earlier
                    // text.
                    String content = "";

                    if (homeBean.getText() != null) {
                        if (homeBean.getText().size() > 0) {
                            if (homeBean.getText().get(0).getList() != null) {
                                if (homeBean.getText().get(0).getList().size() > 0) {
                                    int count = 0;
                                    for (String cont : homeBean.getText().get(0).getList()) {
                                        count++;
                                        // count is compared with the list size to recognise the
                                        // last line, so the text never ends with a newline.
                                        if(count==homeBean.getText().get(0).getList().size()){
                                            content = content + count + "." + cont;
                                        }else{
                                            content = content + count + "." + cont + "\n";
                                        }
                                    }

                                    homeTvTitleHead.setText(homeBean.getText().get(0).getTitle());
                                }
                            }
                        }

                    }
                    // Set even when content is empty, which clears text left over from an earlier
                    // response.
                    homeTvTitleContent.setText(content);
                    homeTvTitleFoot.setText(homeBean.getBottom());

                    // Kept for the click handlers: operate_link opens the operation page and
                    // pad_ad_link is passed to self-pickup.
                    invite_link = homeBean.getInvite_link();
                    operate_link = homeBean.getOperate_link();
                    pad_ad_link = homeBean.getPad_ad_link();


                    // Overwrites the account fields of the shared userBean with the server's
                    // user_info, then saves the whole bean as JSON so later screens read the
                    // refreshed balance and SMS amount. Assumes userBean.getAgent() and
                    // getUser_info() are non-null; a null here throws outside the JSONException
                    // catch.
                    userBean.getAgent().setName(homeBean.getUser_info().getName());
                    userBean.setAuid(homeBean.getUser_info().getAuid());
                    userBean.getAgent().setAuditing(homeBean.getUser_info().getAuditing());
                    userBean.getAgent().setBuilding_name(homeBean.getUser_info().getBuilding_name());
                    userBean.getAgent().setLink_man(homeBean.getUser_info().getLink_man());
                    userBean.getAgent().setLink_idcard(homeBean.getUser_info().getLink_idcard());
                    userBean.getAgent().setService_intro(homeBean.getUser_info().getService_intro());
                    userBean.getAgent().setRecharge_info(homeBean.getUser_info().getRecharge_info());
                    userBean.getAgent().setBalance(homeBean.getUser_info().getBalance());
                    userBean.getAgent().setSms_amount(homeBean.getUser_info().getSms_amount());
                    CommonFunction.saveLoginInfo(context, ParseUtils.parseJsonString(userBean));


                    // The account and name labels read userBean after the copy, while the two
                    // balance lines take their figures straight from user_info.
                    mineTvAccount.setText("账号：" + userBean.getAuid());
                    mineTvName.setText("代理点：" + userBean.getAgent().getName());
                    mineTvHi.setText(userBean.getAgent().getIntro());

                    mineTvPrice.setText("账户余额（ 剩余：" + homeBean.getUser_info().getBalance() + " ）");
                    mineTvMsgPrice.setText("短信余额（ 剩余：" + homeBean.getUser_info().getSms_amount() + " ）");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Only a strictly higher server versioncode shows the dialog: 12 against an installed
            // 11 offers the update. An equal or lower code, such as 11 against 11, deletes the
            // downApk directory instead.
            case "agent/check_version":
                try {
                    String result = response.getString("data");
                    // Declared final because the OK listener below captures it.
                    final VersionBean versionBean = ParseUtils.parseJsonObject(result,
                            VersionBean.class);
                    // 版本升级
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(),
                            0).versionCode;
                    if (versionBean.getVersioncode() > versionCode) {
                        AppDialogConfig config = new AppDialogConfig();
                        config.setTitle("更新内容：").setOk("更新").setContent(versionBean.getContent())
                                .setOnClickOk(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Starts the download from the address in the response
                                        // with a percentage notification, then closes the dialog.
                                        // AppDialog is a single shared instance, so dismissDialog
                                        // closes the dialog shown below.
                                        new AppUpdater.Builder()
                                                .serUrl(versionBean.getDownload())
                                                .setChannelName("示例应用正在下载中")
                                                .setNotificationIcon(R.mipmap.icon)
                                                .setShowNotification(true)
                                                .setShowPercentage(true)
                                                .build(MainActivity.this).start();
                                        AppDialog.INSTANCE.dismissDialog();
                                    }
                                });
                        AppDialog.INSTANCE.showDialog(MainActivity.this, config);
                    } else {
                        // 版本没有更新，删除已下载的安装包目录
                        SDCardUtils.delDir("downApk");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Puts the menu icon on the title's left button, which onClick uses to toggle the drawer.
     */
    @Override
    public void initView2() {
        setTitle("首页");
        setTitleLeftRes(R.mipmap.icon_menu);
        setOverScroll(smoothRefreshLayout);
    }

    /**
     * Only the version check is requested here. The home data request is made in onStart so that
     * it repeats each time the screen returns.
     */
    @Override
    public void initListener() {
        httpHelper.check_version(this,this);
    }

    @Override
    public void initData() {
        mPhotoUtil = new PhotoUtil(context);

    }

    @Override
    public void onNetWorkResult(String action, String error, JSONObject response) {

    }

    /**
     * Whatever action failed, an online device retries the home request with the next service
     * address. Trace: the first call saves BASE_ONE_STR[0] and retries, the next two use [1] and
     * [2], and the fourth call, with index 3, passes the error to the base class. Offline calls go
     * straight to the base class.
     */
    @Override
    public void netWork(String action, String error, JSONObject response) {
        if(NetUtils.isConnected(context)){
            // 依次切换服务地址后重试首页请求
            if(mServiceindex<=2){
                // The address is saved before the retry so that the repeated request uses it.
                SharedPreferencesUtils.saveServiceData(context,HttpCode.BASE_ONE_STR[mServiceindex]);
                httpHelper.getIndex(this,this);
            }else{
                super.netWork(action, error, response);
            }

            // Incremented after either branch, so once the index passes 2 every later failure goes
            // to the base class until onStart or a home response resets it.
            mServiceindex++;

        }else {
            super.netWork(action,error,response);
        }


    }

    /**
     * Forwarded after the base handling so mPhotoUtil receives the result; this requires initData
     * to have created it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPhotoUtil.onActivityMyResult(requestCode, resultCode, data);
    }

    /**
     * Sends the whole task to the background instead of finishing, so this activity and its state
     * survive the back key.
     */
    @Override
    public void onBackPressed() {
        this.moveTaskToBack(true);
    }

    /**
     * Only the title's left button is handled; any other view clicked through this listener is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == getBtnLeft()) {
            // Checks the left drawer's state first so that the same button both opens and closes
            // it.
            if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Grant results go on to mPhotoUtil after the base class has seen them, which again requires
     * initData to have run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPhotoUtil.onRequestMyPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on every return to the screen. An empty token shows the login button and no-login text
     * and makes the recommend tile a join entry. A non-empty token shows the account panel and
     * turns the tile into self-pickup.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(userBean.getToken())) {
            mineLlLogin.setVisibility(View.VISIBLE);
            mineBtnLogin.setVisibility(View.GONE);
            mineTvNoLogin.setVisibility(View.GONE);
            mineImgHead.setEnabled(false);
            mineImgHead.setVisibility(View.GONE);
            mineImgIcon.setVisibility(View.VISIBLE);

            homeImgRecommend.setImageResource(R.mipmap.icon_self_help);
            homeTvRecommend.setText("自助取件");
        } else {
            mineLlLogin.setVisibility(View.GONE);
            mineBtnLogin.setVisibility(View.VISIBLE);
            mineTvNoLogin.setVisibility(View.VISIBLE);
            mineImgHead.setEnabled(false);
            mineImgHead.setVisibility(View.VISIBLE);
            mineImgIcon.setVisibility(View.GONE);

            homeImgRecommend.setImageResource(R.mipmap.icon_register);
            homeTvRecommend.setText("代理点加盟");
        }

        // The rotation restarts at the first address before each fresh home request; this activity
        // is passed as the callback, so netWork may repeat the request.
        mServiceindex = 0;
        httpHelper.getIndex(this,this);
    }

    /**
     * Called by the ViewBinder's listeners for every id listed here, switching on view.getId().
     * mine_img_head has a case that does nothing.
     */
    @OnClick({R.id.mine_btn_register, R.id.mine_tv_mycard,
            R.id.mine_tv_changge_psd, R.id.mine_tv_minedata, R.id.mine_btn_login,
            R.id.mine_img_head, R.id.mine_tv_msg_price, R.id.mine_tv_price,
            R.id.mine_tv_set, R.id.home_ll_operation, R.id.home_ll_find,
            R.id.home_ll_join, R.id.home_ll_list, R.id.home_ll_recommend,
            R.id.home_ll_up, R.id.home_ll_stranded_in_a,R.id.home_ll_taketheList,
            R.id.home_ll_self_out, R.id.home_ll_out_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_btn_register:
                // 注册
                UIController.toOtherActivity(context, RegisterActivity.class);
                break;
            case R.id.mine_btn_login:
                // 登录
                UIController.toOtherActivity(context, LoginActivity.class);
                break;
            case R.id.mine_img_head:
                break;
            case R.id.mine_tv_mycard:
                // 我的银行卡
                UIController.toOtherActivity(context, MyBankCardActivity.class);
                break;
            // Opens the password screen with the argument 1 and performs no login check first.
            case R.id.mine_tv_changge_psd:
                // 修改密码
                UIController.toForgetPsdActivity(context, 1);
                break;
            case R.id.mine_tv_minedata:
                // 我的资料
                if (ValidationUtils.isLogin(context)) {
                    UIController.toOtherActivity(context, MineDataActivity.class);
                }
                break;
            case R.id.mine_tv_msg_price:
                // 短信余额
                UIController.toOtherActivity(context, SMSBalanceActivity.class);
                break;
            case R.id.mine_tv_price:
                // 账户余额
                UIController.toOtherActivity(context, AccountBalanceActivity.class);
                break;
            case R.id.mine_tv_set:
                // 设置
                UIController.toOtherActivity(context, SettingActivity.class);
                break;
            // Requires operate_link from a home response. Until one arrives it shows a toast and
            // returns before the login check.
            case R.id.home_ll_operation:
                // 经营状况
                if (TextUtils.isEmpty(operate_link)) {
                    DialogUtils.showShortToast(context, "信息未获取成功，请稍后再试！");
                    return;
                }
                if (ValidationUtils.isLogin(context)) {
                    UIController.toWebViewActivity(context, "经营状况", operate_link);
                }
                break;
            case R.id.home_ll_find:
                // 查找快件
                if (ValidationUtils.isLogin(context)) {
                    UIController.toOtherActivity(context, FindExpressageActivity.class);
                }
                break;
            case R.id.home_ll_taketheList:
                if (ValidationUtils.isLogin(context)) {
                    UIController.toOtherActivity(context, AtTheEndOfInventoryActivity.class);
                }
                break;
            case R.id.home_ll_join:
                if (ValidationUtils.isLogin(context)) {
                    UIController.toOtherActivity(context, NewPutOffStorageActivity.class);
                }
                break;
            case R.id.home_ll_list:
                if (ValidationUtils.isLogin(context)) {
                    UIController.toOtherActivity(context, ExpressageListActivity.class);
                }
                break;
            // Picks the action from the token, matching how onStart labelled the tile. With no
            // token it opens registration without a login check. With a token it goes to
            // self-pickup with pad_ad_link once ValidationUtils.isLogin agrees.
            case R.id.home_ll_recommend:
                if (TextUtils.isEmpty(userBean.getToken())) {
                    UIController.toOtherActivity(context, RegisterActivity.class);
                } else {
                    // 自助取件
                    if (ValidationUtils.isLogin(context)) {
                        UIController.toGetParcelActivity(context,pad_ad_link);
                    }
                }
                break;
            case R.id.home_ll_up:
                if (ValidationUtils.isLogin(context)) {
                    UIController.toOtherActivity(context, SelectStyleActivity.class);
                }
                break;
            case R.id.home_ll_stranded_in_a:
                if (ValidationUtils.isLogin(context)) {
                    UIController.toOtherActivity(context, StrandedInActivity.class);
                }
                break;
            case R.id.home_ll_self_out:
                // 自助出库
                if (ValidationUtils.isLogin(context)) {
                    UIController.toOtherActivity(context, PutOffStorageActivity.class);
                }
                break;
            case R.id.home_ll_out_record:
                // 出库记录
                if (ValidationUtils.isLogin(context)) {
                    UIController.toOtherActivity(context, TakeTheListActivity.class);
                }
                break;

        }
    }
}

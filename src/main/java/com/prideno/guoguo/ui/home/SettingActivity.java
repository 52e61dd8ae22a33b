/*
 * Shows a settings screen whose list and exit/version rows are filled only once a center-info
 * reply arrives. initListener sends that request. onDataProcessed routes each response by its URL
 * string: the center-info reply fills the list, and the version-check reply compares the server's
 * version code with the installed one to offer a download. Tapping the version row sends the
 * check. Tapping exit asks for confirmation, then clears the saved login and closes the screen.
 */
package com.prideno.guoguo.ui.home;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.SettingAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.SettingBean;
import com.prideno.guoguo.bean.VersionBean;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.down.DownLoadUtils;
import com.prideno.guoguo.utils.AppUtils;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.view.MyLinearLayout;
import com.prideno.guoguo.view.MyRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;
    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    /**
     * The adapter's backing list. Each center-info reply appends to it without clearing it first.
     */
    public List<SettingBean.UrlBean> mList=new ArrayList<>();
    public SettingAdapter mAdapter;
    @Bind(R.id.mine_ll_exit)
    public MyLinearLayout mineLlExit;
    @Bind(R.id.mine_tv_is_version)
    public TextView mineTvIsVersion;
    @Bind(R.id.mine_ll_version)
    public MyRelativeLayout mineLlVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView2() {
        // Shows the name returned by AppUtils with a leading v added.
        mineTvIsVersion.setText("v" + AppUtils.getVersionName(context));

        setTitle("设置", true);
    }

    @Override
    public void initListener() {
        showDialog(false);
        // This request is sent once from initListener, and its reply is the only thing that
        // populates the screen.
        httpHelper.centerInfo(this, this);
    }

    @Override
    public void initData() {
        setOverScroll(smoothRefreshLayout);
    }

    @Override
    public void onNetWorkResult(String url, String msg, JSONObject json) {

    }

    @Override
    public void onDataProcessed(JSONObject object, String url, boolean isSuccess) {
        // Responses are matched by exact URL string; any other URL is ignored.
        switch (url){
            case "agent/center_info"://个人中心
                try {
                    SettingBean bean= ParseUtils.parseJsonObject(object.getString("data"),SettingBean.class);
                    // An absent or empty url list leaves the RecyclerView with no layout manager
                    // or adapter. The exit and version rows are still shown.
                    if (bean.getUrl()!=null&&bean.getUrl().size()>0){
                        mList.addAll(bean.getUrl());
                        // A new layout manager and adapter are created on every non-empty reply,
                        // each wrapping the same mList.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        mAdapter=new SettingAdapter(mList);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    // A JSONException while reading data skips both of these setVisibility calls.
                    mineLlExit.setVisibility(View.VISIBLE);
                    mineLlVersion.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/check_version"://检查更新
                try {
                    VersionBean versionBean = ParseUtils.parseJsonObject(object.getString("data"), VersionBean.class);
                    int versioncode = versionBean.getVersioncode();//最新版本号
                    // Compares integer version codes, not names. A server code of 12 against an
                    // installed 11 offers the update; equal codes show the up-to-date toast.
                    int oldcode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;//当前版本号
                    if (versioncode > oldcode) {
                        String content = versionBean.getContent();
                        // setCancelable(false) forces a choice between the two buttons, and the
                        // cancel button does nothing.
                        new AlertDialog.Builder(this).setTitle("更新内容：")
                                .setMessage(content)
                                .setNegativeButton("取消", (dialog, which) -> {})
                                .setPositiveButton("更新", (dialog, which) -> {
                                    String downurl = versionBean.getDownload();
                                    String versionname = versionBean.getVersionname();
                                    // The file name is the fixed prefix, then the server version
                                    // name, then .apk; a version name of 2.0 gives
                                    // parcelapp2.0.apk.
                                    DownLoadUtils.downLoadApk(context,downurl,"parcelapp"+versionname+".apk");
                                })
                                .setCancelable(false).show();
                    } else {
                        DialogUtils.showShortToast(this, "您已经是最新新版本了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick({R.id.mine_ll_exit, R.id.mine_ll_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_ll_exit://推出登录
                // Nothing happens until the user confirms. Then clearLogin runs, followed by
                // finish.
                DialogUtils.showHintDialog(context, "点击确定注销登陆！",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonFunction.clearLogin(context);
                                finish();
                            }
                        });
                break;
            case R.id.mine_ll_version://检查更新
                // The version check is sent only on tap, and its reply is handled by the
                // check_version case above.
                showDialog(true);
                httpHelper.check_version(this,this);
                break;
        }
    }
}

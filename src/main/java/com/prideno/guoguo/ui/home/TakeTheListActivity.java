/*
 * Shows a paged list of outgoing packages and lets the user print a row through a bound background
 * service. initData builds the adapter and starts and binds VoiceService. initListener wires
 * pull-to-refresh, which resets page to 1, and load-more, which increments it; both send the same
 * list request with this activity as the callback. onDataProcessed picks a branch by API path:
 * list pages replace or append rows, and print data is built into an AcceptServiceBean and sent to
 * the service after the user confirms. netWork handles failed responses by restoring both gestures
 * and rolling back the page.
 */
package com.prideno.guoguo.ui.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.TakeTheAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.AcceptServiceBean;
import com.prideno.guoguo.bean.PutOffPacageBean;
import com.prideno.guoguo.bean.TakeTheBean;
import com.prideno.guoguo.socket.IBackService;
import com.prideno.guoguo.socket.VoiceService;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取件列表
 */
public class TakeTheListActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    public MaterialSmoothRefreshLayout smoothRefreshLayout;
    public TakeTheAdapter mAdapter;
    /**
     * Initial data given to the adapter in initData; later pages reach the adapter through
     * setNewData and addData.
     */
    public List<TakeTheBean.ListBean> mList = new ArrayList<>();
    /**
     * Page of the latest list request: refresh sets it to 1, load-more increments it, and netWork
     * decrements it when a later page fails with a code other than 101.
     */
    public int page = 1;
    /**
     * Stays null until onServiceConnected runs after the bindService call in initData; the print
     * confirmation dialog calls it.
     */
    public IBackService iBackService;

    /**
     * ServiceConnection
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            //获取服务的操作对象
            iBackService = IBackService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 获取当前时间戳
     */
    public static String timeStamp() {
        // Dividing by 1000 gives whole seconds, e.g. 1234567 ms becomes "1234".
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        return String.valueOf(time);
    }

    /**
     * 把时间戳转化为时间
     */
    public static String timeStamp2Date(String timeStamp, String format) {
        // The literal text "null" is treated like a missing value and yields an empty string.
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds back into milliseconds, e.g. "1234" becomes 1234000 ms;
        // non-numeric text throws NumberFormatException.
        return sdf.format(new Date(Long.valueOf(timeStamp + "000")));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_take_the_list;
    }

    @Override
    public void initView2() {
        setTitle("\u53d6\u4ef6\u5217\u8868", true);
    }

    /**
     * 回调数据
     */
    @Override
    public void onDataProcessed(JSONObject data, String api, boolean success) {
        switch (api) {
            case "agent/get_package_outlist":
                // Refresh disables load-more and load-more disables refresh while a request runs,
                // so both are turned back on here.
                mAdapter.setEnableLoadMore(true);
                smoothRefreshLayout.setEnabled(true);
                try {
                    TakeTheBean bean = ParseUtils.parseJsonObject(data.getString("data"), TakeTheBean.class);
                    // An empty or missing list leaves the adapter's rows unchanged.
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        // Page 1 comes from a refresh and replaces the rows; later pages are
                        // appended and end the load-more spinner.
                        if (page == 1) {
                            mAdapter.setNewData(bean.getList());
                        } else {
                            mAdapter.addData(bean.getList());
                            mAdapter.loadMoreComplete();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/print_package_outlist"://打印代理点出库包裹

                try {
                    // The package array is nested under data.package, and each entry becomes one
                    // printed line.
                    List<PutOffPacageBean> outlistBeans = ParseUtils.parseJsonArray(data.getJSONObject("data").getString("package"), PutOffPacageBean.class);
                    AcceptServiceBean acceptBean = new AcceptServiceBean();
                    AcceptServiceBean.DataBean dataBean = new AcceptServiceBean.DataBean();
                    dataBean.setTitle(userBean.getAgent().getBuilding_name());
                    dataBean.setTime(timeStamp2Date(timeStamp(), "yyyy-MM-dd HH:mm:ss"));
                    dataBean.setIntro("\u4ee3\u7406\u70b9");
                    dataBean.setAmount(outlistBeans.size());

                    List<AcceptServiceBean.DataBean.ListBean> listBeans = new ArrayList<>();
                    // Name and phone are written to the shared header on every pass, so the
                    // printout shows the last package's client.
                    for (PutOffPacageBean bean : outlistBeans) {
                        dataBean.setName(bean.getClient_name());
                        dataBean.setTel(bean.getClient_tel());
                        AcceptServiceBean.DataBean.ListBean listBean = new AcceptServiceBean.DataBean.ListBean();
                        listBean.setNum(bean.getPcode());

                        // Joins tracking number and carrier, e.g. 123 and ABC give "123(ABC)".
                        listBean.setCom(bean.getExpress_num() + "(" + bean.getExpress_com() + ")");
                        listBeans.add(listBean);
                    }
                    dataBean.setList(listBeans);
                    acceptBean.setData(dataBean);
                    // Printing happens only if the user confirms; the bean is serialised to a JSON
                    // string and passed across the service binder.
                    DialogUtils.showHintDialog(context, "\u786e\u8ba4\u6253\u5370\u4e48\uff1f", (dialog1, which) -> {
                        try {
                            iBackService.print(ParseUtils.parseJsonString(acceptBean));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * 请求返回错误时的处理
     */
    @Override
    public void netWork(String api, String errorMsg, JSONObject object) {
        // Closes any loading dialog, such as the one opened before a print request.
        dismiss();
        mAdapter.setEnableLoadMore(true);
        smoothRefreshLayout.setEnabled(true);
        try {
            // Code 101 clears the rows when on page 1 and marks load-more as ended; any other code
            // shows the error and keeps load-more available.
            if (object.getInt("code") == 101) {
                if (page == 1) {
                    mAdapter.setNewData(null);
                }
                mAdapter.loadMoreEnd();
            } else {
                DialogUtils.showShortToast(context, errorMsg);
                // Rolling back means the next load-more asks for the same page again, e.g. a
                // failed page 3 sets page to 2, so the next scroll requests 3.
                if ("agent/get_package_outlist".equals(api) && page > 1) {
                    page--;
                }
                mAdapter.loadMoreComplete();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //此页面不需要额外处理
    @Override
    public void onNetWorkResult(String api, String errorMsg, JSONObject object) {
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new TakeTheAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        //开启后台服务，实现后台打印功能（重要）
        Intent service = new Intent(this, VoiceService.class);
        // Starting the service keeps it running beyond this activity; bindService then hands its
        // binder to mServiceConnection asynchronously.
        startService(service);
        bindService(service, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 初始化listener
     */
    @Override
    public void initListener() {
        // Refresh restarts at page 1 and turns off load-more so the two requests cannot overlap;
        // onDataProcessed or netWork turns it back on.
        setRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                page = 1;
                mAdapter.setEnableLoadMore(false);
                httpHelper.agent_get_package_outlist(page, TakeTheListActivity.this, TakeTheListActivity.this);
            }
        });
        // Load-more advances the page and turns off refresh until the response arrives.
        mAdapter.setOnLoadMoreListener(() -> {
            page++;
            smoothRefreshLayout.setEnabled(false);
            httpHelper.agent_get_package_outlist(page, TakeTheListActivity.this, TakeTheListActivity.this);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            switch (view.getId()) {
                case R.id.item_print:
                    // Opens a loading dialog, then requests print data for the tapped row's id.
                    showDialog(true);
                    // The position indexes the adapter's current data, which holds the pages
                    // loaded so far.
                    httpHelper.agent_print_package_outlist(mAdapter.getData().get(position).getId(), TakeTheListActivity.this, TakeTheListActivity.this);
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unbinding releases only this activity's connection; the service started in initData
        // keeps running.
        super.onDestroy();
        //注销服务
        unbindService(mServiceConnection);
    }
}

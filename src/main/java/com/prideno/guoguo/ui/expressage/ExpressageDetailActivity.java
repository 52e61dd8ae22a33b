/*
 * Shows one package's detail. initView2 reads the serialized package passed under the "value"
 * extra and requests its info. When the response arrives, onDataProcessed parses its "data"
 * object, fills a header view with the package fields and hands the tracking entries to the list
 * adapter. initData must run before a response is handled, because mAdapter and the RecyclerView
 * setup it relies on are created there. The header TextView fields are shared state that getView
 * writes and onDataProcessed reads right after.
 */
package com.prideno.guoguo.ui.expressage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.ExpressageDetailAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.PacketInfoBean;
import com.prideno.guoguo.bean.PutawayPackageBean;
import com.prideno.guoguo.decoration.DividerItemDecoration;
import com.prideno.guoguo.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressageDetailActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    public MaterialSmoothRefreshLayout smoothRefreshLayout;

    /**
     * These header fields are assigned only by getView, so they stay null until the header has
     * been inflated.
     */
    public TextView header_title;
    public TextView header_type;
    public TextView header_num1;
    public TextView header_phone;
    public TextView header_name;
    public TextView header_num2;
    public ExpressageDetailAdapter mAdapter;
    public List<PacketInfoBean.RunningBean> mList;

    /**
     * Inflates against the RecyclerView's parent so the root gets layout params, but with
     * attachToRoot false because the adapter, not the parent, owns the header. It also caches the
     * six header TextViews into the fields.
     */
    private View getView(int layout_id, View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(layout_id, (ViewGroup) mRecyclerView.getParent(), false);
        header_title = view.findViewById(R.id.header_title);
        header_type = view.findViewById(R.id.header_type);
        header_num1 = view.findViewById(R.id.header_num1);
        header_phone = view.findViewById(R.id.header_phone);
        header_name = view.findViewById(R.id.header_name);
        header_num2 = view.findViewById(R.id.header_num2);
        view.setOnClickListener(listener);
        return view;
    }

    private View.OnClickListener getListener() {
        return view -> {
        };
    }

    /**
     * Starts the adapter on an empty list, so the screen shows no entries until a response
     * supplies tracking entries.
     */
    private void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new ExpressageDetailAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onDataProcessed(JSONObject object, String action, boolean isSucefull) {
        // The header is added first because this fills the header_* fields that the setText calls
        // below use.
        mAdapter.addHeaderView(getView(R.layout.headview_expressage_detail, getListener()));
        try {
            PacketInfoBean bean = ParseUtils.parseJsonObject(object.getString("data"), PacketInfoBean.class);
            header_title.setText(userBean.getAgent().getName());
            header_type.setText(bean.getInfo().getStatecn());
            // Puts the company in parentheses after the number, e.g. number 123 and company ABC
            // give the label followed by "123(ABC)".
            header_num1.setText("快递单号：" + bean.getInfo().getExpress_num() + "(" + bean.getInfo().getExpress_company() + ")");
            header_phone.setText("电话号码：" + bean.getInfo().getClient_tel());
            header_name.setText("收件人：" + bean.getInfo().getClient_name());
            header_num2.setText("快递编号：" + bean.getInfo().getPackage_code());

            // A missing or empty running list leaves the adapter on its earlier data instead of
            // replacing it.
            if (bean.getRunning() != null && bean.getRunning().size() > 0) {
                mAdapter.setNewData(bean.getRunning());
            }

        } catch (JSONException e) {
            // A missing "data" key lands here after the header was already added, so the header
            // stays with empty texts.
            e.printStackTrace();
        }
    }

    @Override
    public void onNetWorkResult(String action, String message, JSONObject jsonObject) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_expressage_detail;
    }

    @Override
    public void initView2() {
        setTitle("详情",true);
        // Without extras no request is sent, and the list stays empty.
        if (getIntent().getExtras() != null) {
            showDialog(false);
            PutawayPackageBean.PackageBean packageBean = (PutawayPackageBean.PackageBean) getIntent().getExtras().getSerializable("value");
            httpHelper.getPackageInfo(packageBean.getPid(), packageBean.getExpress_num(), this, this);
        }
    }

    @Override
    public void initListener() {
        setRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                ExpressageDetailActivity.this.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        //设置RecyclerView内容不会改变大小
        mRecyclerView.setHasFixedSize(true);
        //使用线性显示
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        initAdapter();
    }
}

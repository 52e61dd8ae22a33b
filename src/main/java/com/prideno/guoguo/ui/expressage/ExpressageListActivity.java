/*
 * Hosts five tabbed pages of ExpressageFragment in a ViewPager, with a text tab for each page. A
 * tab click calls changeView, which moves the pager. The pager's onPageSelected callback then
 * recolors the tabs, so the highlight follows the page whether it was reached by a tab click or a
 * swipe. The fragments list is built in initData and read by the inner adapter, so initData must
 * run before the pager asks for pages.
 */
package com.prideno.guoguo.ui.expressage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.ui.expressage.fragment.ExpressageFragment;
import com.prideno.guoguo.ui.home.FindExpressageActivity;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyTextView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExpressageListActivity extends BaseActivity {

    @Bind(R.id.tab_0)
    public MyTextView tab0;
    @Bind(R.id.tab_1)
    public MyTextView tab1;
    @Bind(R.id.tab_2)
    public MyTextView tab2;
    @Bind(R.id.tab_3)
    public MyTextView tab3;
    @Bind(R.id.tab_4)
    public MyTextView tab4;

    @Bind(R.id.act_title_main)
    public RelativeLayout actTitleMain;
    @Bind(R.id.titleView)
    public AutoLinearLayout titleView;

    @Bind(R.id.viewpager)
    public ViewPager viewpager;


    /**
     * Index i holds the fragment for page i and tab i; the adapter takes its count and its pages
     * straight from this list.
     */
    public List<Fragment> fragments;
    public MyFrageStatePagerAdapter adapter;


    @Override
    public void onDataProcessed(JSONObject object, String action, boolean isSucefull) {

    }

    @Override
    public void onNetWorkResult(String action, String message, JSONObject jsonObject) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_expressage_list;
    }

    @Override
    public void initView2() {
        hideTitleView();
    }

    @Override
    public void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page position maps one to one onto tab0 through tab4; positions outside 0 to 4
                // leave the colors unchanged.
                switch (position) {
                    case 0:
                        resetTextView(tab0);
                        break;
                    case 1:
                        resetTextView(tab1);
                        break;
                    case 2:
                        resetTextView(tab2);
                        break;
                    case 3:
                        resetTextView(tab3);
                        break;
                    case 4:
                        resetTextView(tab4);
                        break;

                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();

        // Each page gets its own argument: i itself for pages 0, 2 and 3, 66 for page 1 and -1 for
        // page 4. In page order this gives 0, 66, 2, 3, -1.
        for (int i = 0; i < 5; i++) {
            if (i == 4) {
                fragments.add(ExpressageFragment.newInstance(-1));
            } else if (i == 1) {
                fragments.add(ExpressageFragment.newInstance(66));
            } else {
                fragments.add(ExpressageFragment.newInstance(i));
            }
        }

        adapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // With five pages, a limit of 5 keeps every fragment attached on both sides of the current
        // one, so switching tabs does not recreate them.
        viewpager.setOffscreenPageLimit(5);
    }

    private void changeView(int desTab) {
        viewpager.setCurrentItem(desTab, true);//第二个参数为true表示点击时有动画效果的切换，否则是直接切换
    }

    /**
     * Paints all five tabs black, then the given view red, so exactly one tab is highlighted; v
     * must be a TextView.
     */
    private void resetTextView(View v) {
        tab0.setTextColor(getResources().getColor(R.color.black));
        tab1.setTextColor(getResources().getColor(R.color.black));
        tab2.setTextColor(getResources().getColor(R.color.black));
        tab3.setTextColor(getResources().getColor(R.color.black));
        tab4.setTextColor(getResources().getColor(R.color.black));
        ((TextView) v).setTextColor(getResources().getColor(R.color.red));

    }


    /**
     * One handler serves all seven clickable ids. The search view opens FindExpressageActivity,
     * search_finish closes this screen, and the tabs only move the pager.
     */
    @OnClick({R.id.search, R.id.search_finish, R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.search:
                UIController.toOtherActivity(context, FindExpressageActivity.class);
                break;
            case R.id.search_finish:
                finish();
                break;


            case R.id.tab_0:
                changeView(0);
                break;
            case R.id.tab_1:
                changeView(1);
                break;
            case R.id.tab_2:
                changeView(2);
                break;
            case R.id.tab_3:
                changeView(3);
                break;
            case R.id.tab_4:
                changeView(4);
                break;
        }
    }


    /**
     * getItem returns the prebuilt instance from fragments rather than creating one, so each page
     * is always backed by the same fragment object.
     */
    public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {


        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

}

/*
 * Chinese subject home screen: a title bar with sign-in, VIP and message icons above three
 * swipeable tabs, each backed by its own child fragment. initData builds the tabs and pager,
 * selects the starting tab and loads the sign-in icon state, and a RefreshEvent3 reloads that
 * icon. Selecting a page makes its tab title bold, and visibility hints from the parent are passed
 * on to the page on screen.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.common.fragment.FrameHomeworkFragment;
import com.pelbelor.xxxx.aphone.config.WebPageType;
import com.pelbelor.xxxx.aphone.event.RefreshEvent3;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.english.adapter.SubjectPagerAdapter;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.activity.MeSignInActivity;
import com.pelbelor.xxxx.aphone.util.SignInStatus;
import com.pelbelor.xxxx.aphone.util.UrlBuilder;
import com.pelbelor.xxxx.aphone.config.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * 语文模块 语文选项卡
 */

public class ChineseFragment extends BaseVpFragment implements ViewPager.OnPageChangeListener {


    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.iv_sign_in)
    ImageView ivSignIn;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private SubjectPagerAdapter pagerAdapter;

    public static ChineseFragment newInstance() {
        ChineseFragment chineseFragment = new ChineseFragment();
        return chineseFragment;
    }

    @Override
    public int getLayoutId() {
        // EventBus registration happens here, before the view is bound; onDestroy undoes it, and
        // until then RefreshEvent3 is delivered to onEventMainThread.
        EventBus.getDefault().register(this);//注册

        return R.layout.fragment_chinese;
    }

    @Override
    public void initView() {
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pagerAdapter != null && viewPager != null) {//如果控件已经创建
            pagerAdapter.getItem(viewPager.getCurrentItem()).setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void initData() {
        textTitle.setText(getResources().getString(R.string.chinese_title));
        // Titles and fragments are matched by index, so the three titles must stay in the same
        // order as the three fragments.
        ArrayList<String> tabList = new ArrayList<>();
        tabList.add("同步辅导");
        tabList.add("作文辅导");
        tabList.add("老师作业");
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(ChineseSynchronizeFragment.newInstance());
        fragmentList.add(ChineseHomeWebFragment.newInstance(AppConfig.homeWebType));
        fragmentList.add(FrameHomeworkFragment.newInstance(SubjectEnum.CHINESE.getSubjectId()));
        pagerAdapter = new SubjectPagerAdapter(getChildFragmentManager(), tabList, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // currentTab is inherited, and selectTab clamps it to a valid index.
        selectTab(currentTab); // 选中tab
        //设置签到样式
        refreshSignInState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on the tab layout's first child being a LinearLayout with one view per tab, as
        // the cast requires. For position 1 of three tabs, tab 1 turns bold and tabs 0 and 2 turn
        // normal.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = ((LinearLayout)tabLayout.getChildAt(0)).getChildAt(i);
            boolean selected = (i == position);
            TextView tvTabTitle = (TextView) tabView.findViewById(R.id.tv_tab_title);
            // Tab views without a tv_tab_title are skipped, so they cause no failure.
            if (null != tvTabTitle) {
                Typeface typeface = selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL);
                tvTabTitle.setTypeface(typeface);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.iv_sign_in, R.id.iv_vip, R.id.iv_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_in:
                //签到
                MeSignInActivity.start(context);
                break;
            case R.id.iv_vip:
                //充值
                CommonWebViewActivity.start(getContext(),
                        UrlBuilder.build(AppConfig.VIP_URL, SubjectEnum.ENGLISH.getSubjectId(), "语文主页头部"), true);
                break;
            case R.id.iv_msg:
                //消息
                WebViewActivity.start(context, WebPageType.DISCOVER);
                break;
        }
    }

    public void onEventMainThread(RefreshEvent3 event) {
        //重新设置签到状态
        refreshSignInState();
    }

    /**
     * The check reports back through a callback, and the icon shows sign_in_ok or sign_in_no
     * depending on the result.
     */
    private void refreshSignInState() {
        //设置签到样式
        SignInStatus.check(getContext(), new SignInStatus.SignInStatusCallback()
        {
            @Override
            public void onResult(boolean isSignIn) {
                if (isSignIn) {
                    ivSignIn.setImageResource(R.drawable.sign_in_ok);
                } else {
                    ivSignIn.setImageResource(R.drawable.sign_in_no);
                }
            }
        });
    }

    /**
     * 选中指定位置的选项卡，位置无效时选中第一个
     *
     * @param tab 选项卡位置
     */
    public void selectTab(int tab) {
        // Out-of-range indexes fall back to the first tab: with three tabs, both 5 and -1 select
        // tab 0. The switch is not animated, and currentTab is reset to 0 afterwards.
        int tabIndex = tab;
        if (tabIndex < 0 || tabIndex >= tabLayout.getTabCount()) {
            tabIndex = 0;
        }
        viewPager.setCurrentItem(tabIndex, false);
        currentTab = 0;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class tears down, matching the registration in getLayoutId.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

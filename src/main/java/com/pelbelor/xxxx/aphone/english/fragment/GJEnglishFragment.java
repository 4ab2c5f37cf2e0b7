/*
 * Builds a single-tab variant of the English home screen. It reuses the same layout and pager
 * adapter, but shows only a listening page and hides all three header icons. Unlike
 * EnglishFragment, it sends no requests and uses no EventBus. Views are bound through ButterKnife
 * into the unbinder field, and onDestroyView releases them. Tab titles are styled by
 * onPageSelected, which initData also calls once by hand for the first tab.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.AppConfig;
import com.pelbelor.xxxx.aphone.config.UserRefresher;
import com.pelbelor.xxxx.aphone.config.WebPageType;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.english.adapter.SubjectPagerAdapter;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.activity.MeSignInActivity;
import com.pelbelor.xxxx.aphone.util.ActionFlags;
import com.pelbelor.xxxx.aphone.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;

public class GJEnglishFragment extends BaseVpFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_sign_in)
    ImageView ivSignIn;
    private SubjectPagerAdapter adapter;
    private List<BaseFragment> fragments;

    /**
     * Holds the binding that onDestroyView releases.
     */
    Unbinder unbinder;
    /**
     * Set by onHiddenChanged and checked in onResume before the user refresh.
     */
    private boolean isFragmentShown = true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_english;
    }

    @Override
    public void initView() {
       unbinder= ButterKnife.bind(this,rootView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the hint to the one page; the null checks cover calls made before initData.
        if (adapter != null && viewPager != null) {
            BaseFragment item = adapter.getItem(viewPager.getCurrentItem());
            item.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            isFragmentShown = true;
        } else {
            isFragmentShown = false;
        }
    }

    @Override
    public void initData() {

        textTitle.setText("英语");

        fragments = new ArrayList<>();
        fragments.add(GJListenerFragment.newInstance());
        List<String> list = new ArrayList<>();
        list.add("听力");
        adapter = new SubjectPagerAdapter(getChildFragmentManager(), list, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // Adding the listener does not fire it for the page already showing, so the first tab's
        // title is made bold by hand here.
        onPageSelected(0);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Flag 2 triggers a single user-info refresh while the fragment is shown, and is cleared
        // right after.
        if (isFragmentShown && ActionFlags.hasFlag(2)) {
            UserRefresher.refreshUserInfo();
            ActionFlags.clearFlag(2);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        // bold title on the selected tab, normal on the others
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Relies on the tab layout's first child holding the tab views in order; with one tab,
            // the loop only touches index 0.
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            View tabView = linearLayout.getChildAt(i);
            boolean selected = (i == position);
            TextView title = (TextView) tabView.findViewById(R.id.tv_tab_title);
            if (title != null) {
                title.setTypeface(selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The icons stay bound to onViewClicked but are hidden, so the click handler runs only if
        // they are made visible again.
        ivMsg.setVisibility(View.GONE);
        ivVip.setVisibility(View.GONE);
        ivSignIn.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_sign_in, R.id.iv_vip, R.id.iv_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_in:
                MeSignInActivity.start(activity);
                break;
            case R.id.iv_vip:
                // Same VIP page as EnglishFragment, but with its own label string.
                CommonWebViewActivity.start(getContext(), UrlBuilder.build(AppConfig.VIP_URL, SubjectEnum.ENGLISH.getSubjectId(), "赣教专用"), true);
                break;
            case R.id.iv_msg:
                WebViewActivity.start(activity, WebPageType.DISCOVER);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // The Unbinder from this call replaces whatever unbinder held before.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the base view teardown; it needs a non-null unbinder, or it throws.
        unbinder.unbind();
    }
}

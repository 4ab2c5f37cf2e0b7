/*
 * Builds the English subject home screen: a header with sign-in, VIP and message icons above a tab
 * strip and a pager of five child pages. Setup runs in a set order. getLayoutId registers with
 * EventBus, initView binds views and starts reporting app-bar scroll offsets, and initData loads
 * the cached web config, sends two config requests, builds the pager and selects the starting tab.
 * Request results arrive in onSuccess, which either updates the stored web entry or puts a hot
 * badge on the second tab. The sign-in icon is redrawn at setup and on each SignInRefreshEvent,
 * and onDestroy unregisters from EventBus.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.AppConfig;
import com.pelbelor.xxxx.aphone.config.UserRefresher;
import com.pelbelor.xxxx.aphone.config.WebPageType;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.common.fragment.FrameHomeworkFragment;
import com.pelbelor.xxxx.aphone.event.ScrollOffsetEvent;
import com.pelbelor.xxxx.aphone.event.SignInRefreshEvent;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.english.adapter.SubjectPagerAdapter;
import com.pelbelor.xxxx.aphone.english.entity.spoken.SpokenConfigEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.entity.WebEntity;
import com.pelbelor.xxxx.aphone.personal.activity.MeSignInActivity;
import com.pelbelor.xxxx.aphone.util.LogUtil;
import com.pelbelor.xxxx.aphone.util.ActionFlags;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;
import com.pelbelor.xxxx.aphone.util.SignInStatus;
import com.pelbelor.xxxx.aphone.util.UrlBuilder;
import com.pelbelor.xxxx.aphone.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.Response;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.utils.JsonHp;

public class EnglishFragment extends BaseVpFragment implements ViewPager.OnPageChangeListener, RequestCallback {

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
     * Kept as a field so onActivityResult can pass results on to this page.
     */
    public HomeAbcTimeFragment homeAbcFragment;

    /**
     * Starts as an empty entity; loadWebConfig replaces it with the cached JSON, and onSuccess
     * replaces it only when the response has a non-empty title.
     */
    private WebEntity webEntity = new WebEntity();
    /**
     * Starts true because onHiddenChanged runs only on hide/show changes, not on the first
     * display; onResume reads it.
     */
    private boolean isFragmentShown = true;

    @BindView(R.id.abl)
    AppBarLayout abl;
    /**
     * Last offset posted. It starts at 0, so offsets 0, -12, -12, -30 post only -12 and -30.
     */
    private int scrollOffset;


    @Override
    public int getLayoutId() {
        // Registration here pairs with the unregister in onDestroy; onEventMainThread receives
        // events only after this call.
        EventBus.getDefault().register(this);
        return R.layout.fragment_english;
    }

    @Override
    public void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        abl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Skips repeated equal offsets so subscribers get one ScrollOffsetEvent per actual
                // change.
                if (verticalOffset != scrollOffset) {
                    LogUtil.log("");
                    EventBus.getDefault().post(new ScrollOffsetEvent(verticalOffset));
                    scrollOffset = verticalOffset;
                }

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is forwarded only to the page now showing. The null checks cover calls that
        // arrive before initData has created the adapter or before the views are bound.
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
        // Called first, so the cached entry is in place and both requests are sent before the
        // pager is built.
        loadWebConfig();

        textTitle.setText("英语");

        // Five pages, matching the five titles below. Index 1 is the ABC page, whose tab gets the
        // hot badge in onSuccess.
        fragments = new ArrayList<>();
        fragments.add(SynchronizeFragment.newInstance());
        homeAbcFragment = HomeAbcTimeFragment.newInstance(UrlBuilder.build(AppConfig.ABC_TIME_URL, SubjectEnum.ENGLISH.getSubjectId()));
        fragments.add(homeAbcFragment);
        fragments.add(HomeDubFragment.newInstance());
        fragments.add(HomeExtraCourseFragment.newInstance());
        fragments.add(FrameHomeworkFragment.newInstance(SubjectEnum.ENGLISH.getSubjectId()));
        List<String> list = new ArrayList<>();
        list.add("同步辅导");
        list.add("分级阅读  ");
        list.add("乐配音");
        list.add("课外提升");
        list.add("老师作业");
        adapter = new SubjectPagerAdapter(getChildFragmentManager(), list, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);


        // currentTab comes from the base class; selectTab clamps it to a valid tab index.
        selectTab(currentTab);
        refreshSignInIcon();
        // Runs after setViewPager, so the tab title views it pads already exist.
        setTabPadding();
    }

    private void setTabPadding() {
        // Left and right padding are both 12dp, the top is 5dp and the bottom is 0, converted
        // through DensityUtil.
        int hPadding = DensityUtil.dpToPx(activity, 12f);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTitleView(i).setPadding(hPadding, DensityUtil.dpToPx(activity, 5f), hPadding, 0);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted SignInRefreshEvent, so it is safe to
     * update the ImageView here.
     */
    public void onEventMainThread(SignInRefreshEvent event) {
        refreshSignInIcon();
    }

    private void refreshSignInIcon() {
        // The result comes back through the callback, which picks one of two drawables for
        // ivSignIn.
        SignInStatus.check(getContext(), new SignInStatus.SignInStatusCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    ivSignIn.setImageResource(R.drawable.sign_in_ok);
                } else {
                    ivSignIn.setImageResource(R.drawable.sign_in_no);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is refreshed once when flag 2 is set and the fragment is not hidden. Clearing
        // the flag afterward stops the next resume from refreshing again.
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
            // Assumes the tab layout's first child is the LinearLayout that holds one view per
            // tab, in tab order.
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            View tabView = linearLayout.getChildAt(i);
            boolean selected = (i == position);
            TextView title = (TextView) tabView.findViewById(R.id.tv_tab_title);
            // Tabs without a tv_tab_title view are skipped instead of causing a failure.
            if (title != null) {
                title.setTypeface(selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The cached JSON is read first so that webEntity has the last stored value before any
     * response. Both requests use type 256 and differ only by tag, and onSuccess tells them apart
     * by tag.
     */
    private void loadWebConfig() {
        String homePageWeb = PreferenceUtil.getString(activity, "home_page_web_tab");
        if (!TextUtils.isEmpty(homePageWeb)) {
            webEntity = JsonHp.getGson().fromJson(homePageWeb, WebEntity.class);
        }
        executeRequest(RequestFactory.create(256, "home_page_web_tab", "home_page_web_tab"), this);
        executeRequest(RequestFactory.create(256, "need_show_abctime_hot", "need_show_abctime_hot"), this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Unsuccessful responses fall through with no effect, and onFailure is empty, so failed
        // requests leave the cached and in-memory state unchanged.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 256:
                    // Runs for each type-256 response, so with two requests it is called twice.
                    hideLoadingDialog();
                    SpokenConfigEntity spokenConfigEntity = (SpokenConfigEntity) response.getData();
                    String value = spokenConfigEntity.value;
                    switch (spokenConfigEntity.tag) {
                        case "home_page_web_tab":
                            // A non-empty value is cached even when its title is empty; only the
                            // in-memory entity is protected by the title check. An empty value
                            // stores "", which loadWebConfig then skips.
                            if (!TextUtils.isEmpty(spokenConfigEntity.value)) {
                                WebEntity webEntity = JsonHp.getGson().fromJson(value, WebEntity.class);
                                if (webEntity != null && !TextUtils.isEmpty(webEntity.title)) {
                                    this.webEntity = webEntity;
                                }
                                PreferenceUtil.putString(activity, "home_page_web_tab", value);
                            } else {
                                PreferenceUtil.putString(activity, "home_page_web_tab", "");
                            }
                            break;
                        case "need_show_abctime_hot":
                            // Only the exact string "1" shows the badge; "0", null or anything
                            // else leaves it alone, and no branch hides a badge that is already
                            // shown.
                            if ("1".equals(value)) {
                                // Index 1 is the ABC page's tab, matching the order in initData.
                                tabLayout.showMsg(1, 0);
                                tabLayout.setMsgMargin(1, DensityUtil.dpToPx(activity, -8f), DensityUtil.dpToPx(activity, 1f));
                                MsgView msgView = tabLayout.getMsgView(1);
                                if (msgView != null) {
                                    Drawable drawHot = getResources().getDrawable(R.drawable.hot);
                                    // setCompoundDrawables draws using the drawable's bounds, so
                                    // without setBounds the icon would have zero size and not
                                    // appear.
                                    drawHot.setBounds(0, 0, drawHot.getMinimumWidth(), drawHot.getMinimumHeight());
                                    msgView.setCompoundDrawables(drawHot, null, null, null);
                                }
                            }

                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {

    }

    /**
     * After the base handling, the result is also passed to the ABC page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (homeAbcFragment != null) {
            homeAbcFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.iv_sign_in, R.id.iv_vip, R.id.iv_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_in:
                MeSignInActivity.start(activity);
                break;
            case R.id.iv_vip:
                // Opens the VIP page with the English subject id and a header label as URL inputs.
                CommonWebViewActivity.start(getContext(), UrlBuilder.build(AppConfig.VIP_URL, SubjectEnum.ENGLISH.getSubjectId(), "英语主页头部"), true);
                break;
            case R.id.iv_msg:
                WebViewActivity.start(activity, WebPageType.DISCOVER);
                break;
        }
    }

    /**
     * Requires initData to have set up tabLayout and viewPager. An out-of-range position such as 7
     * with five tabs falls back to 0. The page changes without animation, and afterward currentTab
     * is 0 whatever position was chosen.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= tabLayout.getTabCount()) {
            position = 0;
        }
        viewPager.setCurrentItem(position, false);
        currentTab = 0;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no events are delivered while the fragment is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

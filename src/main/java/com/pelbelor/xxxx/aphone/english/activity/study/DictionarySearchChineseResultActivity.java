/*
 * Shows the dictionary result for one Chinese character as swipeable pages, one per entry in its
 * details list, under a tab strip titled by pinyin. The static start method checks the entity and
 * passes it as a serializable extra. onCreate binds the views, reads the extra back into the
 * entity field, and then builds the pager from that field, so the read has to come first. Tapping
 * the search frame reopens the search screen with the same character and closes this page, while
 * the exit view only closes it.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.ViewUtils;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.fragment.ChineseWordDetailFragment;
import com.pelbelor.xxxx.aphone.common.activity.DictionarySearchActivity;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoChineseEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.base.ActivityMarker;

/**
 * 汉语字典结果展示页面
 */
public class DictionarySearchChineseResultActivity extends BaseStudyActivity {

    /**
     * start stores the entity under this key and initComponentEvent reads it back, so both must
     * use this one constant.
     */
    private static final String entityExtraKey = "CHINESE_ENTITY_KEY";
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.frame_search)
    FrameLayout frameSearch;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.tabLayout_line)
    View line;
    private ArrayList<String> pinyins = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<WordInfoChineseEntity.WordInfoBean.DetailsBean> details = new ArrayList<>();
    private WordInfoChineseEntity entity;


    public static void start(Context context, WordInfoChineseEntity entity) {

        // Shows a toast and launches nothing when there is no detail to display, so a launch
        // through this method carries at least one detail.
        if (entity == null || entity.word_info == null||entity.word_info.details.size()==0) {
            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }


        Intent intent = new Intent(context, DictionarySearchChineseResultActivity.class);
        // Contexts that do not implement ActivityMarker get FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from outside an activity.
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(entityExtraKey, entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_sacrch_result_chinese);
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        // Must run before initComponentValue, because that method reads the entity field this call
        // fills.
        initComponentEvent();
        initComponentValue();
    }

    @Override
    public void initComponentEvent() {
        if (getIntent() != null) {
            entity = (WordInfoChineseEntity) getIntent().getSerializableExtra(entityExtraKey);

        }
    }

    @Override
    public void initComponentValue() {
        // Repeats the checks from start because the activity may be created from an intent that
        // never went through it. In that case only the failure toast is shown.
        if (entity != null && entity.word_info != null&&entity.word_info.details.size()!=0) {
            tvSearch.setText(entity.word_info.character);
            details = entity.word_info.details;
            // With one detail, the tab strip and its divider are hidden and a single page is
            // shown. With two details, there are two pages, each titled by the first pinyin of its
            // own detail.
            if (details.size() == 1) {
                tabLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                // pinyins and fragments grow together so tab title i matches page i; each title is
                // the first pinyin of its detail, empty when the detail has none.
                pinyins.add(details.get(0).pinyin.isEmpty() ? "" : details.get(0).pinyin.get(0));
                fragments.add(ChineseWordDetailFragment.newInstance(entity.word_info, 0));
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                for (int i = 0; i < details.size(); i++) {
                    pinyins.add(details.get(i).pinyin.isEmpty() ? "" : details.get(i).pinyin.get(0));
                    fragments.add(ChineseWordDetailFragment.newInstance(entity.word_info, i));
                }
            }
            // The adapter keeps these same list instances, so titles and pages stay matched by
            // index.
            viewPager.setAdapter(new ChineseResultPagerAdapter(getSupportFragmentManager(), pinyins, fragments));
            tabLayout.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The tab views sit under the first child of tabLayout, which is a
                    // LinearLayout with one view per tab. Only the selected title is bolded. For
                    // example, selecting position 1 of 3 makes tab 1 bold and tabs 0 and 2 normal.
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        View tabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i);
                        boolean isSelect = i == position;  //判断是否选中
                        TextView tab_title = tabView.findViewById(R.id.tv_tab_title);
                        if (tab_title != null) {
                            tab_title.setTypeface(isSelect ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));//如果选中,显示为加粗
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            toast("数据加载失败，请重新进入该页面");
        }

    }


    @OnClick({R.id.frame_search, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.frame_search:
                // Sends the current character back to the search screen, then finishes this page.
                DictionarySearchActivity.startWithQuery(this, 2, entity.word_info.character);
                finish();
                break;
            case R.id.tv_exit:
                finish();
                break;
        }
    }


    /**
     * Serves pages from two parallel lists. The page count comes from the fragment list, and
     * titles are looked up by the same position, so both lists must have equal length.
     */
    class ChineseResultPagerAdapter extends FragmentPagerAdapter {
        private List<String> pageTitles;
        private List<BaseFragment> pageFragments;

        /**
         * Constructor.
         *
         * @param fm the FragmentManager to use.
         */
        ChineseResultPagerAdapter(FragmentManager fm, List<String> pageTitles, List<BaseFragment> pageFragments) {
            super(fm);
            this.pageTitles = pageTitles;
            this.pageFragments = pageFragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position that has no fragment attached
            // yet, and returns the prebuilt instance from the list.
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }
    }

}

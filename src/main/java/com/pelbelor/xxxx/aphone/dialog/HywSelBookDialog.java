/*
 * Shows a bottom-docked, full-width dialog where the user picks a book in three steps: grade and
 * term, then edition, then exercise book, each a fragment page under a tab. The arguments carry
 * the grade list and the last book. The pages post EventBus events, and the handlers here advance
 * the pager and tell the next page what to load. The dialog registers with EventBus when its view
 * is created and unregisters in onDestroy.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.holder.ItemViewHolder;
import com.pelbelor.xxxx.aphone.common.fragment.BaseNoTitileDialogFragment;
import com.pelbelor.xxxx.aphone.event.BookDialogCloseEvent;
import com.pelbelor.xxxx.aphone.event.ExerciseNextEvent;
import com.pelbelor.xxxx.aphone.event.ExerciseSelectedEvent;
import com.pelbelor.xxxx.aphone.event.GradeVolumeNextEvent;
import com.pelbelor.xxxx.aphone.event.GradeVolumeSelectedEvent;
import com.pelbelor.xxxx.aphone.english.adapter.BookPagerAdapter;
import com.pelbelor.xxxx.aphone.english.fragment.HywEditionFragment;
import com.pelbelor.xxxx.aphone.english.fragment.HywExerciseFragment;
import com.pelbelor.xxxx.aphone.english.fragment.HywGradeVolumeFragment;
import com.pelbelor.xxxx.aphone.entity.HywGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zhl.common.base.BaseFragment;

public class HywSelBookDialog extends BaseNoTitileDialogFragment {
    private ImageView iv_cancel;
    private TabLayout tab;
    private ViewPager vp;

    private static final String GRADE_VOLUME_KEY = "grade_volume";
    private static final String LAST_BOOK_KEY = "last_book";

    private List<HywGradeVolumeEntity> gradeVolumes;
    private NewUserBookInfoEntity lastBook;
    /**
     * Index 0 is the grade page, 1 the edition page and 2 the exercise page. The event handlers
     * cast pages.get(cur + 1) to the type at that index.
     */
    private ArrayList<BaseFragment> pages = new ArrayList<>();
    /**
     * Tab titles in the same order as the pages.
     */
    private ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList("年级学期", "教材版本", "所用教辅"));
    private BookPagerAdapter pagerAdapter = null;

    public static HywSelBookDialog newInstance(List<HywGradeVolumeEntity> gradeVolumes, NewUserBookInfoEntity lastBook) {
        HywSelBookDialog dialog = new HywSelBookDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GRADE_VOLUME_KEY, (Serializable) gradeVolumes);
        bundle.putSerializable(LAST_BOOK_KEY, lastBook);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initPages dereferences vp and tab, which initViews assigns, so the view must be built
        // before it runs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initPages();
        return view;
    }

    private void initPages() {
        // Registering here routes the page fragments' events to the onEventMainThread methods
        // below, which EventBus calls on the main thread.
        EventBus.getDefault().register(this);

        // Each argument is read only when present. A missing one leaves its field null, and it is
        // passed on to the pages as null.
        if (getArguments() != null && getArguments().getSerializable(GRADE_VOLUME_KEY) != null) {
            gradeVolumes = (List<HywGradeVolumeEntity>) getArguments().getSerializable(GRADE_VOLUME_KEY);
        }
        if (getArguments() != null && getArguments().getSerializable(LAST_BOOK_KEY) != null) {
            lastBook = (NewUserBookInfoEntity) getArguments().getSerializable(LAST_BOOK_KEY);
        }

        pages.add(HywGradeVolumeFragment.newInstance(gradeVolumes, lastBook));
        pages.add(HywEditionFragment.newInstance());
        pages.add(HywExerciseFragment.newInstance());
        pagerAdapter = new BookPagerAdapter(getChildFragmentManager(), pages, tabTitles);
        vp.setAdapter(pagerAdapter);

        // A limit of 4 exceeds the three pages, so no page fragment is destroyed while swiping.
        vp.setOffscreenPageLimit(4);
        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setupWithViewPager(vp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hyw_book_select;
    }

    @Override
    public void initViews(ItemViewHolder itemViewHolder, BaseNoTitileDialogFragment baseFragmentDialog) {
        iv_cancel = (ImageView) itemViewHolder.getView(R.id.iv_cancel);
        tab = (TabLayout) itemViewHolder.getView(R.id.tab);
        vp = (ViewPager) itemViewHolder.getView(R.id.vp);
        iv_cancel.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            // Set in onStart, once the dialog's window exists, to dock the dialog at the bottom
            // across the full width.
            param.gravity = Gravity.BOTTOM;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(param);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选择年级学期
     */
    public void onEventMainThread(GradeVolumeSelectedEvent event) {
        // Assumes the grade page is showing, so cur 0 loads into pages.get(1), the edition page.
        // event.position indexes the grade list from the arguments. Selecting passes lastBook,
        // while the Next path passes null.
        int cur = vp.getCurrentItem();
        HywEditionFragment ef = (HywEditionFragment) pages.get(cur + 1);
        ef.loadEditions(gradeVolumes.get(event.position), lastBook);
    }

    /**
     * 下一步，进入第二页
     */
    public void onEventMainThread(GradeVolumeNextEvent event) {
        // Moves to the next tab, then loads that page with the chosen grade and term and no last
        // book.
        int cur = vp.getCurrentItem();
        vp.setCurrentItem(cur + 1);

        HywEditionFragment ef = (HywEditionFragment) pages.get(cur + 1);
        ef.loadEditions(gradeVolumes.get(event.position), null);
    }

    /**
     * 选择所用教辅
     */
    public void onEventMainThread(ExerciseSelectedEvent event) {
        // Assumes the edition page is showing, so cur 1 makes pages.get(2) the exercise page.
        // lastBook is passed here and null on the Next path.
        int cur = vp.getCurrentItem();
        HywExerciseFragment ef = (HywExerciseFragment) pages.get(cur + 1);
        ef.loadExercises(event.gradeVolume, event.edition, lastBook);
    }

    /**
     * 下一步，进入第三页
     */
    public void onEventMainThread(ExerciseNextEvent event) {
        int cur = vp.getCurrentItem();
        vp.setCurrentItem(cur + 1);

        HywExerciseFragment ef = (HywExerciseFragment) pages.get(cur + 1);
        ef.loadExercises(event.gradeVolume, event.edition, null);
    }

    /**
     * 关闭窗口
     */
    public void onEventMainThread(BookDialogCloseEvent event) {
        // Lets any page close the dialog through the event bus.
        dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initPages, so the destroyed dialog stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Base for a subject's sync page. It loads data once prepared, refreshes homework counts on each
 * resume, and runs a timed ad carousel. Subclasses find rlAd, vpAd and llPoints, then call
 * loadAdvertisement. The response fills adImages, and that one list is shared by the pager
 * adapter, the dot row and the self-rescheduling nextAd runnable. The carousel runs on a
 * main-looper handler: showAdvertisement and onResume cancel nextAd and post it again, and
 * onDestroyView cancels it. requestAssignmentTopInfo builds request 617 from the logged-in user's
 * book for the given subject.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.ReqAssignTopInfoEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.ui.ScaleViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 各学科同步页的基类：页面准备好后 loadData，回到页面时刷新作业统计；顶部广告轮播（rlAd/vpAd/llPoints，
 * 由子类在 initView 里找到）；老师点评的专辑信息（617）
 */
public abstract class BaseSynchronizeFragment extends BaseVpFragment {
    /**
     * 广告位的广告列表，参数为广告位
     */
    private static final int REQUEST_AD = 257;
    /**
     * Delay in milliseconds between automatic ad page turns.
     */
    private static final long AD_INTERVAL = 4000;

    /**
     * These stay null here until a subclass assigns them, and each ad method checks them for null
     * before use.
     */
    protected RelativeLayout rlAd;
    protected ScaleViewPager vpAd;
    protected LinearLayout llPoints;
    /**
     * 应用的 Context（attach 时取得）
     */
    protected Context appContext;
    /**
     * Main-looper handler, so nextAd moves the pager on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Image URLs of the current ad set. showAdvertisement rebuilds it, and both the adapter and
     * nextAd read it.
     */
    private final List<String> adImages = new ArrayList<>();
    /**
     * Turns one page and reschedules itself. With zero or one image it stops rescheduling, which
     * ends the loop. Example: with three images and page 2 showing, (2 + 1) % 3 = 0 wraps back to
     * the first page.
     */
    private final Runnable nextAd = new Runnable() {
        @Override
        public void run() {
            if (vpAd != null && adImages.size() > 1) {
                vpAd.setCurrentItem((vpAd.getCurrentItem() + 1) % adImages.size());
                handler.postDelayed(this, AD_INTERVAL);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context stays usable after the fragment detaches, unlike the Activity
        // passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Runs after the base class has done its own preparation.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While rootView is null, neither the refresh nor the carousel timer runs.
        if (rootView != null) {
            refreshData();
            // 页面的视图放下后轮播就停了，回来时接着轮播
            handler.removeCallbacks(nextAd);
            handler.postDelayed(nextAd, AD_INTERVAL);
        }
    }

    /**
     * 回到页面时刷新的数据
     */
    protected void refreshData() {
        // An override of refreshData that skips super also skips the homework count.
        loadHomeworkCount();
    }

    /**
     * 作业统计；本包的同步页加上自己的统计请求（包内可见，别的包里同名的私有方法不覆盖它）
     */
    void loadHomeworkCount() {
    }

    /**
     * Requests the ad list for slot position. A failed request and a response that is not a
     * success both call showAdvertisement(null), which empties adImages and hides rlAd.
     */
    protected void loadAdvertisement(int position) {
        execute(RequestFactory.create(REQUEST_AD, position), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                showAdvertisement(response.isSuccess() ? response.getData() : null);
            }

            @Override
            public void onFailure(Request request, String message) {
                showAdvertisement(null);
            }
        });
    }

    /**
     * Rebuilds adImages from the response, then rebuilds the pager, the dots and the timer. Data
     * must be a List of Maps. An item that is not a Map or lacks image_url is skipped, so
     * [{image_url: a}, {x: 1}] yields one image.
     */
    private void showAdvertisement(Object data) {
        adImages.clear();
        if (data instanceof List) {
            for (Object item : (List<?>) data) {
                if (item instanceof Map && ((Map<?, ?>) item).get("image_url") != null) {
                    // String.valueOf turns a non-string URL value into its text form.
                    adImages.add(String.valueOf(((Map<?, ?>) item).get("image_url")));
                }
            }
        }
        // When the views are missing or the fragment is detached, the views are left alone, but
        // adImages has already been replaced.
        if (rlAd == null || vpAd == null || getContext() == null) {
            return;
        }
        // Stops the old timer before the adapter is swapped; a fresh timer is posted at the end.
        handler.removeCallbacks(nextAd);
        // An empty list hides the whole ad area rather than showing a blank pager.
        rlAd.setVisibility(adImages.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter makes the pager rebuild every page from the current list.
        vpAd.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(image).load(adImages.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added and returned for this page.
                container.removeView((View) object);
            }
        });
        // The dots are rebuilt from scratch, so their count always matches adImages.
        if (llPoints != null) {
            llPoints.removeAllViews();
            for (int i = 0; i < adImages.size(); i++) {
                View point = new View(getContext());
                // Every dot gets the same opaque grey, and nothing here marks the current page.
                point.setBackgroundColor(0xFFBBBBBB);
                // The width and height are raw pixels, not dp.
                llPoints.addView(point, new LinearLayout.LayoutParams(12, 12));
            }
        }
        // nextAd itself does nothing when fewer than two images exist.
        handler.postDelayed(nextAd, AD_INTERVAL);
    }

    /**
     * 老师点评的专辑信息（617），按当前用户该学科的教材
     */
    protected void requestAssignmentTopInfo(int subjectId, RequestCallback callback) {
        // Without a logged-in user, book_type, exercise_type, grade and volumn keep their
        // defaults.
        ReqAssignTopInfoEntity req = new ReqAssignTopInfoEntity();
        UserEntity user = (UserEntity) OauthApplicationLike.getUserEntity();
        if (user != null) {
            req.book_type = user.book_type;
            req.exercise_type = user.exercise_type;
            if (user.books != null) {
                // If several books share subjectId, the last one in the list wins, because each
                // later match overwrites grade and volume.
                for (NewUserBookInfoEntity book : user.books) {
                    if (book.subject_id == subjectId) {
                        req.grade = book.grade_id;
                        req.volumn = book.volume;
                    }
                }
            }
        }
        // subject_id and type are set even when there is no user, so the request is still sent.
        req.subject_id = subjectId;
        req.type = 1;
        execute(RequestFactory.create(617, req), callback);
    }

    /**
     * 只发送，不关心结果
     */
    protected void executeWithoutCallback(Request request) {
        execute(request, null);
    }

    @Override
    public void onDestroyView() {
        // Cancels pending page turns before the view goes away; onResume posts them again.
        handler.removeCallbacks(nextAd);
        super.onDestroyView();
    }
}

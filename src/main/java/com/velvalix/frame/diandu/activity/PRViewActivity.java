/*
 * Runs the textbook click-reading screen. launch() packs a book and a start page into an Intent,
 * and onCreate() copies them into fields and AppConfig globals before it loads the book and binds
 * the menus, thumbnail strip and guide tips. Taps handled in onClick() switch between normal play,
 * repeat selection, continuous play, evaluation, settings and the math practice and video
 * features. For repeat and continuous play, the disabled state of the menu label is the flag that
 * the mode is running. Playback hooks from the base class swap the overlay bars, and the bottom
 * thumbnail bar fades out 5 s after its last refresh.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.zaltero.sdk.pdf.annots.Annot;
import com.google.gson.Gson;
import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.PRViewManager;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.ThumbnailAdapter;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.Catalog;
import com.velvalix.frame.diandu.bean.CloseInfo;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.velvalix.frame.diandu.bean.Knowledges;
import com.velvalix.frame.diandu.bean.MathPractice;
import com.velvalix.frame.diandu.bean.MathVideoBean;
import com.velvalix.frame.diandu.bean.PlayMode;
import com.velvalix.frame.diandu.bean.PlayTrackInfo;
import com.velvalix.frame.diandu.bean.PracticeInfo;
import com.velvalix.frame.diandu.bean.ThumbnailBean;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.AnnotEvent;
import com.velvalix.frame.diandu.event.FeedBackEvent;
import com.velvalix.frame.diandu.event.SdkEvent;
import com.velvalix.frame.diandu.event.UmengEvent;
import com.velvalix.frame.diandu.event.UploadSignEvent;
import com.velvalix.frame.diandu.listener.CatalogListener;
import com.velvalix.frame.diandu.listener.PageLifecycle;
import com.velvalix.frame.diandu.net.MathPracticeRequest;
import com.velvalix.frame.diandu.net.MathVideosRequest;
import com.velvalix.frame.diandu.net.UrlBuilder;
import com.velvalix.frame.diandu.annot.ScreenAnnotHandler;
import com.velvalix.frame.diandu.utils.AppUtils;
import com.velvalix.frame.diandu.utils.BookLookup;
import com.velvalix.frame.diandu.utils.DensityUtils;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.velvalix.frame.diandu.utils.StatusBarUtils;
import com.velvalix.frame.diandu.utils.ToastUtil;
import com.velvalix.frame.diandu.utils.ViewFadeUtil;
import com.velvalix.frame.diandu.view.CatalogPopup;
import com.velvalix.frame.diandu.view.ReadSettingPopup;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.pepbook.PepBookManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends PRViewBaseActivity, which supplies currentPage, playController, playMode, catalogs,
 * nodeId and the play and repeat hooks overridden here. This activity is itself the click listener
 * for every menu view.
 */
public class PRViewActivity extends PRViewBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by launch() and onCreate(). bookInfoKey is also reused when the
     * book info is passed on to the evaluation screens.
     */
    private static String bookIdKey = "data_bookId",
            pagesKey = "ex_pages",
            isBuyKey = "boolean isBuy,",
            startPageKey = "start_page",
            bookInfoKey = "book_info",
            bookTimeKey = "book_time",
            isPractiseKey = "is_practise";

    protected RelativeLayout mainLayout;
    private CatalogPopup catalogPopup;
    private RelativeLayout backLayout;
    private ReadSettingPopup settingPopup;

    protected RecyclerView previewList;

    private ThumbnailAdapter pageAdapter;

    /**
     * Cleared while an evaluation request is in flight and set again in both OkHttp callbacks, so
     * onClick ignores further evaluation taps until the first answer arrives.
     */
    private boolean canTest = true;
    private ImageView backImage;
    private ImageView catalogImage;
    private ImageView repeatImage;
    private ImageView testImage;
    private ImageView playImage;
    private ImageView settingImage;
    private TextView catalogText;
    private TextView repeatText;
    private TextView testText;
    private TextView playText;
    private TextView settingText;
    private View menuLine;
    private LinearLayout menuLayout;
    private LinearLayout catalogLayout;
    private LinearLayout catalogLayout2;
    private LinearLayout testLayout;
    private LinearLayout repeatLayout;
    private LinearLayout playLayout;
    private LinearLayout settingLayout2;
    private LinearLayout settingLayout3;
    protected RelativeLayout readView2;
    private LinearLayout menuLayout2;
    private RelativeLayout repeatStartOneLayout;
    private RelativeLayout repeatStartTwoLayout;
    private RelativeLayout readStateLayout;
    private RelativeLayout bottomLayout;
    private TextView repeatOutText;
    private TextView repeatOutTextAlt;
    private ImageView practiceImage;
    private ImageView playerStateImage;

    /**
     * Posted on bottomLayout with a 5000 ms delay by setPlayingState. The isFinishing check avoids
     * starting a fade-out on a screen that is closing.
     */
    private Runnable hideBottomTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()){
                return;
            }
            hideBottomBar();
        }
    };
    private TextView readEndText;
    /**
     * Thumbnail entries built from the page counts. setPlayingState rebuilds them on demand while
     * the list is null or empty.
     */
    private List<ThumbnailBean> catalogList;


    /**
     * @param isBuy：是否购买
     * @param startPage： 启动时开始阅读的页面号
     */
    public static void launch(Context context, BookList.TextbooksBean textbooksBean, boolean isBuy, int startPage, String bookInfo){
        // Analytics fire before the Intent is built, so they are sent even if onCreate later
        // rejects the book. The book must be Serializable because onCreate reads it with
        // getSerializableExtra. isBuy, startPage and bookInfo go under the static keys.
        UmengEvent umengEvent=new UmengEvent("ym_jiaocai");
        Map<String,String> map=new HashMap<>();
        map.put("ym_jiaocai",""+AppConfig.bookDir);
        umengEvent.setMap(map);
        DensityUtils.sendUmengEvent(umengEvent);
        EventTracker.track("dd100001", textbooksBean.book_id);
        Intent intent = new Intent(context, PRViewActivity.class);
        intent.putExtra(isBuyKey, isBuy);
        intent.putExtra(startPageKey, startPage);
        intent.putExtra(bookInfoKey, bookInfo);
        intent.putExtra("book", textbooksBean);
        context.startActivity(intent);
    }

    /**
     * Flips the enabled state of both views rather than setting it. Two calls restore the original
     * state, which is how the catalog label and icon follow the popup opening and closing.
     */
    private void setViewsEnabled(View view1, View view2) {
        view1.setEnabled(!view1.isEnabled());
        view2.setEnabled(!view2.isEnabled());
    }

    /**
     * Marks a menu mode as running. A disabled label is what onClick tests to decide that the next
     * tap should end the mode instead of starting it.
     */
    private void disableViews(View view1, View view2) {
        view1.setEnabled(false);
        view2.setEnabled(false);
    }

    private RelativeLayout tipsContainer;
    private View tips2;
    private View tips3;
    private View tips4;
    private View tips5;

    private void showGuideTips(boolean showAnyway) {
        // Version code of the app when the tips were last dismissed. The default is 0 when nothing
        // is stored, so a fresh install qualifies for any positive version code.
        int currentVerCode = PrefsUtil.getIntPref(this, "click_read_version", 0);

        // Tips are shown once per app version or whenever showAnyway is set. For example, a stored
        // 0 is below a current code of 12. The settings popup passes true when it closes.
        if (currentVerCode < AppUtils.getVersionCode(this) || showAnyway) {
            tipsContainer.setVisibility(View.VISIBLE);
            // Non-math books start at tips2, which leads to tips5, while math books skip tips2 and
            // start at tips5. From there the chain runs tips5, tips3, tips4, and each tap hides
            // one tip and shows the next.
            if (!BookLookup.isMathSubject(textbook)) {
                tips2.setVisibility(View.VISIBLE);
                tips2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        tips2.setVisibility(View.GONE);
                        tips5.setVisibility(View.VISIBLE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                tips2.setVisibility(View.GONE);
                tips5.setVisibility(View.VISIBLE);
                tips5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        tips5.setVisibility(View.GONE);
                        tips3.setVisibility(View.VISIBLE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // This listener replaces any set in the branches above, so tips5 behaves the same for
            // both subjects.
            tips5.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    tips5.setVisibility(View.GONE);
                    tips3.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tips3.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    tips3.setVisibility(View.GONE);
                    tips4.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Last step of the chain. It stores the current version code, so the tips stay hidden
            // until the app version rises or showAnyway is passed.
            tips4.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    tips4.setVisibility(View.GONE);
                    tipsContainer.setVisibility(View.GONE);
                    PrefsUtil.putIntPref(PRViewActivity.this, "click_read_version", AppUtils.getVersionCode(PRViewActivity.this));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Posts an SdkEvent of type 6 for the current page, carrying the book, the practice path for
     * math books and the chapter id. A call with false may defer to loadPractices(true). That
     * callback calls back with true, so the deferral cannot repeat.
     */
    private void reportPageEvent(boolean realTimePririce) {


        SdkEvent sdkEvent = new SdkEvent(6);
        sdkEvent.bookId = AppConfig.bookDir;
        sdkEvent.page = "" + currentPage;
        if (isMath) {
            // Practice list not loaded yet: load it first and report once it arrives
            if (!realTimePririce && (AppConfig.mathPracticeList == null || AppConfig.mathPracticeList.size() == 0)) {
                // loadPractices returns early unless AppConfig.offlineMode is set, so outside that
                // mode this path posts nothing.
                loadPractices(true);
                return;
            }
            // Practice pages are keyed with the page offset: currentPage 10 with pageMode 4 looks
            // up page 14.
            PracticeInfo info = BookLookup.getPracticeInfoByPage(currentPage + AppConfig.pageMode);
            // A missing or empty practice path leaves practicePath unset instead of stopping the
            // report.
            if (info != null && !StringUtils.isEmpty(info.getPractice())) {
                sdkEvent.practicePath = info.getPractice();
            }
        }

        // nodeId is resolved here only when empty. The leaf chapter covering the offset page is
        // then cached in currentCatalog, nodeId and nodeName. If no chapter covers the page,
        // nothing is posted.
        if (StringUtils.isEmpty(nodeId)) {
            currentCatalog = BookLookup.findLeafCatalog(catalogs, currentPage + AppConfig.pageMode);
            if (currentCatalog == null) {
                return;
            }
            nodeId = currentCatalog.getNodeID();
            nodeName = currentCatalog.getNodeName();
        }

        sdkEvent.chapterId = nodeId;
        EventBus.getDefault().post(sdkEvent);
    }

    /**
     * Binds every menu, overlay and tip view, registers this activity as their click listener and
     * adds the reader's root view into rl_read_view. It then picks the math or general menu and
     * reads the display preferences. It finishes by building the thumbnail strip, enabling the
     * menu items and resetting the play mode. onCreate calls it once, after loadBook.
     */
    private void stopAnnotPlayback() {
        menuLine = findViewById(R.id.v_menu_line);
        readView2 = (RelativeLayout) findViewById(R.id.rl_read_view);
        previewList = (RecyclerView) findViewById(R.id.rclv_preview);

        //menulayout1
        backImage = (ImageView) findViewById(R.id.iv_menu_back);
        backLayout = (RelativeLayout) findViewById(R.id.rl_menu_back_math);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        menuLayout2 = (LinearLayout) findViewById(R.id.ll_menu_math);

        catalogLayout = (LinearLayout) findViewById(R.id.rl_menu_catalog);
        catalogLayout2 = (LinearLayout) findViewById(R.id.rl_menu_catalog_math);
        catalogText = (TextView) findViewById(R.id.tv_menu_catalog);
        catalogImage = (ImageView) findViewById(R.id.iv_menu_catalog);

        repeatLayout = (LinearLayout) findViewById(R.id.rl_menu_repeat);
        repeatText = (TextView) findViewById(R.id.tv_menu_repeat);
        repeatImage = (ImageView) findViewById(R.id.iv_menu_repeat);

        playLayout = (LinearLayout) findViewById(R.id.rl_menu_play);
        playText = (TextView) findViewById(R.id.tv_menu_play);
        playImage = (ImageView) findViewById(R.id.iv_menu_play);

        testLayout = (LinearLayout) findViewById(R.id.rl_menu_test);
        testText = (TextView) findViewById(R.id.tv_menu_test);
        testImage = (ImageView) findViewById(R.id.iv_menu_test);

        settingLayout2 = (LinearLayout) findViewById(R.id.rl_menu_setting);
        settingLayout3 = (LinearLayout) findViewById(R.id.rl_menu_setting_math);
        settingText = (TextView) findViewById(R.id.tv_menu_setting);
        settingImage = (ImageView) findViewById(R.id.iv_menu_setting);

        //repeatlayoutone
        repeatStartOneLayout = (RelativeLayout) findViewById(R.id.rl_repeat_start_one);

        //repeatlayouttwo
        repeatStartTwoLayout = (RelativeLayout) findViewById(R.id.rl_repeat_start_two);
        repeatOutText = (TextView) findViewById(R.id.tv_repeat_out);
        repeatOutTextAlt = (TextView) findViewById(R.id.tv_repeat_out_);

        //readingstatelayout
        practiceImage = (ImageView) findViewById(R.id.iv_read_practice);
        readEndText = (TextView) findViewById(R.id.tv_read_end);
        playerStateImage = (ImageView) findViewById(R.id.iv_player_state);
        readStateLayout = (RelativeLayout) findViewById(R.id.rl_read_state);

        //bottomlayout
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

        videoLayout = (LinearLayout) findViewById(R.id.rl_menu_video);

        tipsContainer = (RelativeLayout) findViewById(R.id.tips_container);
        tips2 = findViewById(R.id.tips2);
        tips3 = findViewById(R.id.tips3);
        tips4 = findViewById(R.id.tips4);
        tips5 = findViewById(R.id.tips5);

        backImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        catalogLayout2.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        testLayout.setOnClickListener(this);
        settingLayout2.setOnClickListener(this);
        settingLayout3.setOnClickListener(this);
        repeatOutText.setOnClickListener(this);
        repeatOutTextAlt.setOnClickListener(this);
        practiceImage.setOnClickListener(this);
        playerStateImage.setOnClickListener(this);
        readEndText.setOnClickListener(this);
        videoLayout.setOnClickListener(this);

        readView2.addView(getRootView());

        // Math books use ll_menu_math with its own back, catalog and setting buttons; other
        // subjects use ll_menu.
        if (isMath) {
            menuLayout2.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout2.setVisibility(View.GONE);
        }

        // Defaults of true apply when no preference has been saved. isAutoPlay also decides
        // whether annotation bounds are drawn.
        isAutoPlay = PrefsUtil.getBooleanPref(this, "click_read_area_show", true);
        translateVisible = PrefsUtil.getBooleanPref(this, "click_read_translate", true);
        // Speed is stored as a percentage: the default 100 gives a scale of 1.0, and a stored 150
        // gives 1.5.
        AppConfig.zoomScale = (float) (PrefsUtil.getIntPref(this, "click_read_speed", 100) / 100.0f);

        ScreenAnnotHandler.enableBoundsDraw = isAutoPlay;

        practiceImage.setVisibility(isPractise ? View.VISIBLE : View.GONE);

        initPageList();
        enableMenuItems();
        resetPlayMode();
    }

    /**
     * Opens the knowledge-video list for the current page. If the video list is not loaded, it
     * starts loadMathVideos(true) and returns. That callback calls this method again only when a
     * non-empty list arrives, so an empty reply ends the chain silently.
     */
    private void reportPlayTrack() {
        if (AppConfig.offlineMode) {
            UmengEvent umengEvent=new UmengEvent("ym_sxjc_zsjj");
            Map<String,String> map=new HashMap<>();
            map.put("ym_sxjc_zsjj",""+AppConfig.bookDir);
            umengEvent.setMap(map);
            DensityUtils.sendUmengEvent(umengEvent);
        }
        if (AppConfig.mathVideoList == null || AppConfig.mathVideoList.size() == 0) {
            loadMathVideos(true);
            return;
        }
        // Uses the offset page again, currentPage plus AppConfig.pageMode.
        List<Knowledges> list = BookLookup.getKnowledgesByPage(currentPage + AppConfig.pageMode);
        // When the page has no videos, a short toast is shown instead of an empty list screen.
        if (list == null || list.size() == 0) {
            ToastUtils.makeToast(this, "暂无知识讲解", Toast.LENGTH_SHORT).show();
        } else {
            MathVideoListActivity.start(this, list, "知识讲解", 1);
        }
    }

    /**
     * Fetches the math practice list into AppConfig.mathPracticeList, but only when
     * AppConfig.offlineMode is set. Errors are ignored and leave the list as it was. With
     * immediate set and a non-empty result, the pending page report is sent at once.
     */
    private void loadPractices(final boolean immediate) {
        if (!AppConfig.offlineMode) {
            return;
        }
        // Results arrive through the overridden onPracticesLoaded; no other method is called on
        // the request here.
        new MathPracticeRequest(PRViewActivity.this, AppConfig.getPlatform(), AppConfig.bookDir) {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onPracticesLoaded(List<MathPractice> practiceList) {
                Logger.debug("PRViewActivity", "chengg");
                AppConfig.mathPracticeList = practiceList;
                if (immediate && practiceList != null && practiceList.size() != 0) {
                    // Passes true so reportPageEvent does not defer a second time.
                    reportPageEvent(immediate);
                }
            }
        };
    }

    /**
     * Follows the same pattern as loadPractices but without the offline check. It stores the list
     * in AppConfig.mathVideoList and, when immediate is set and the list is non-empty, resumes
     * reportPlayTrack.
     */
    private void loadMathVideos(final boolean immediate) {
        new MathVideosRequest(PRViewActivity.this, AppConfig.getPlatform(), AppConfig.bookDir) {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onVideosLoaded(List<MathVideoBean> list) {
                Logger.debug("PRViewActivity", "chengg");
                AppConfig.mathVideoList = list;
                if (immediate && list != null && list.size() != 0) {
                    reportPlayTrack();
                }
            }
        };
    }

    /**
     * Does nothing until currentCatalog holds a chapter. It fetches the chapter's sentence JSON
     * over OkHttp and keeps the groups whose page range covers currentPage. One group opens
     * GuideReadActivity and several open ChooseGroupActivity. Failure paths show the same
     * no-content toast.
     */
    private void requestEvaluate() {
        if (currentCatalog != null) {

            // Falls back to the current chapter only when no node was chosen, because nodeId is
            // part of the request URL.
            if (TextUtils.isEmpty(nodeId)) {
                nodeId = currentCatalog.getNodeID();
            }
            // Set before the request starts, so a second tap on the test menu is ignored until a
            // callback runs.
            canTest = false;
            final OkHttpClient client = new OkHttpClient();
            // The URL is the base URL, then static/textbook/chapter/, the node id and
            // _sentence.json, followed by the appkey and userID query parameters.
            final String url = UrlBuilder.getBaseUrl() + "static/textbook/chapter/" + nodeId + "_sentence.json?appkey=pep_click&userID=" + AppConfig.platform;

            final Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();

            Call call = client.newCall(request);
            // enqueue runs both callbacks on an OkHttp worker thread, so every toast and view
            // change below goes through runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求失败
                    Log.i("PRViewActivity", "onFailure: e");
                    // Testing is re-enabled before the error is shown, so the user can retry after
                    // a network failure.
                    canTest = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showCustomToast(PRViewActivity.this, 0, "无测评内容");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        canTest = true;
                        String data = "";
                        // Reading the body and parsing can throw, for example on a null body or
                        // invalid JSON. Any such exception lands in the catch below and shows the
                        // toast.
                        data = response.body().string();

                        Gson gson = new Gson();
                        final EvaluateBean evaluateBean = gson.fromJson(data, EvaluateBean.class);
                        evaluateBean.getGroups();
                        List<EvaluateBean.GroupsBean> list = new ArrayList<>();
                        // Only errcode 110 is treated as a usable answer; any other code ends the
                        // callback with no message. A null errcode throws and is caught.
                        if (evaluateBean.getErrcode().equals("110")) {
                            if (evaluateBean.getGroups() != null && evaluateBean.getGroups().size() > 0) {
                                for (int i = 0; i < evaluateBean.getGroups().size(); i++) {
                                    EvaluateBean.GroupsBean groupsBean = evaluateBean.getGroups().get(i);
                                    // The range test is inclusive and uses currentPage without the
                                    // pageMode offset. A group covering pages 3 to 5 matches
                                    // currentPage 3, 4 or 5.
                                    if (currentPage >= groupsBean.getStr_page() && currentPage <= groupsBean.getEnd_page()) {
                                        list.add(groupsBean);
                                    }
                                }
                            } else {
                                // An answer without groups reports no content right away. The list
                                // then stays empty and the code below falls through.
                                PRViewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showCustomToast(PRViewActivity.this, 0, "无测评内容");
                                    }
                                });
                            }

                            if (list != null && list.size() > 0) {
                                // Stops playback before leaving for the evaluation screen. In
                                // NORMAL play mode an AnnotEvent with null is also posted.
                                PRViewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (playController != null) {
                                            playController.pausePlay();
                                            playerStateImage.setImageResource(R.drawable.read_go_on);
                                            if (PRViewBaseActivity.playMode == PlayMode.NORMAL) {
                                                EventBus.getDefault().post(new AnnotEvent(null));
                                            }
                                        }
                                    }
                                });
                                // One matching group goes straight to GuideReadActivity; several
                                // go to ChooseGroupActivity so the user can pick one.
                                if (list.size() == 1) {
                                    nodeId = TextUtils.isEmpty(nodeId) ? currentCatalog.getNodeID() : nodeId;
                                    nodeName = TextUtils.isEmpty(nodeName) ? currentCatalog.getNodeName() : nodeName;
                                    Log.i("jdoe", "—" + list.get(0).getSentences().size());
                                    Intent intent = new Intent(PRViewActivity.this, GuideReadActivity.class);
                                    //设置打点指定页数
                                    int page = currentPage + AppConfig.pageMode - AppConfig.currentIndex;
                                    intent.putExtra("currentPage", currentPage);
                                    intent.putExtra("chapter_id", nodeId);
                                    intent.putExtra("book_ID", AppConfig.bookDir);
                                    intent.putExtra("groupsBean", (Serializable) list.get(0));
                                    intent.putExtra(bookInfoKey, bookInfo);
                                    intent.putExtra("page", page);
                                    startActivity(intent);
                                    // Returning here skips the reset at the end. guideOpened stays
                                    // true until a later errcode 110 answer that opens no screen
                                    // clears it.
                                    guideOpened = true;
                                    return;
                                } else {
                                    nodeId = TextUtils.isEmpty(nodeId) ? currentCatalog.getNodeID() : nodeId;
                                    nodeName = TextUtils.isEmpty(nodeName) ? currentCatalog.getNodeName() : nodeName;
                                    Intent intent = new Intent(PRViewActivity.this, ChooseGroupActivity.class);
                                    //设置打点指定页数
                                    int page = currentPage + AppConfig.pageMode - AppConfig.currentIndex;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("currentPage", currentPage);
                                    bundle.putString("chapter_id", nodeId);
                                    bundle.putString("book_ID", AppConfig.bookDir);
                                    bundle.putString(bookInfoKey, bookInfo);
                                    bundle.putInt("page", page);
                                    // The filtered ArrayList is passed whole; writing the bundle
                                    // needs its GroupsBean elements to be Serializable, as the
                                    // single-group path also casts them.
                                    bundle.putSerializable("groups", (Serializable) list);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    guideOpened = true;
                                    return;
                                }
                            }
                            // Groups existed but none covered this page. The toast is shown unless
                            // guideOpened is still set from a screen opened earlier.
                            if (!guideOpened && evaluateBean.getGroups() != null && evaluateBean.getGroups().size() > 0) {
                                PRViewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showCustomToast(PRViewActivity.this, 0, "无测评内容");
                                    }
                                });
                            }
                            // Cleared after each errcode 110 answer that reaches this point.
                            guideOpened = false;
                        }
                    } catch (Exception e) {
                        // Any exception while reading, parsing or filtering is logged and reported
                        // as no content. canTest was already restored at the top of the try.
                        e.printStackTrace();
                        PRViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showCustomToast(PRViewActivity.this, 0, "无测评内容");
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Creates the settings popup once, with its content chosen by isMath, then shows it below the
     * menu divider line on every call.
     */
    private void showSettingPopup() {
        if (settingPopup == null) {
            settingPopup = new ReadSettingPopup(this, isMath);
            // The popup reports back through PageLifecycle. onCreate ends playback and posts a
            // FeedBackEvent. onResume re-enables the setting icon and label that onClick disabled.
            // onDestroy ends playback, closes the popup and forces the guide tips to show again.
            settingPopup.setCallback(new PageLifecycle() {
                @Override
                public void onCreate() {
                    onPlayEnd();
                    EventBus.getDefault().post(new FeedBackEvent());
                }

                @Override
                public void onResume() {
                    settingImage.setEnabled(true);
                    settingText.setEnabled(true);
                }

                @Override
                public void onDestroy() {
                    onPlayEnd();
                    if (settingPopup.isShowing()) {
                        settingPopup.dismiss();
                    }
                    showGuideTips(true); }
            });
        }
        settingPopup.showBelow(menuLine);
    }

    /**
     * Creates the catalog popup once for the current book. Its listener jumps to a chosen chapter,
     * keeps the loaded chapter list in catalogs, and flips the catalog label state on refresh.
     * onClick needs this to have run in onCreate, because it calls catalogPopup.toggle() directly.
     */
    private void initCatalogPopup() {
        if (catalogPopup == null) {
            catalogPopup = new CatalogPopup(this, AppConfig.bookDir, new CatalogListener() {
                @Override
                public void onCatalogSelected(Catalog catalog) {
                    // If the jump fails, the error is only logged and the popup stays open,
                    // because dismiss comes after gotoPage.
                    try {
                        int page = catalog.getBeginPosition();
                        EventTracker.track("dd100006",AppConfig.bookDir + "," +catalog.getBeginPosition());
                        // Trial gate shared with the thumbnails. When the user is not logged in,
                        // pages above AppConfig.maxRetryCount show the purchase tip instead. With
                        // a limit of 5, page 5 opens and page 6 does not.
                        if (!AppConfig.isLoggedIn && page > AppConfig.maxRetryCount) {
                            showTip("clickread");
                        } else {
                            gotoPage(page);
                            catalogPopup.dismiss();
                        }
                    } catch (Exception e) {
                        Logger.debug("PRViewActivity", "，目录跳转失败");
                    }

                }

                @Override
                public void onCatalogsLoaded(List<Catalog> catalogs1) {
                    // Keeps the chapters for the page-based lookups in reportPageEvent and
                    // requestEvaluate. A null list leaves currentCatalog untouched.
                    catalogs = catalogs1;
                    if (catalogs != null) {
                        currentCatalog = BookLookup.findLeafCatalog(catalogs, currentPage);
                    }
                }

                @Override
                public void onRefresh() {
                    // Applies the same toggle that onClick applies to the catalog label and icon.
                    setViewsEnabled(catalogText, catalogImage);
                }
            });
        }
    }

    /**
     * Sets up the horizontal thumbnail strip only once. On every call it rebuilds catalogList from
     * totalPages and the title page settings and hands the list to the adapter.
     */
    private void initPageList() {
        if (pageAdapter == null) {
            pageAdapter = new ThumbnailAdapter(this);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            previewList.setLayoutManager(manager);
            previewList.setAdapter(pageAdapter);
            //设置缩略图翻页为正文翻页
            pageAdapter.setOnThumbnailSelectListener(new ThumbnailAdapter.OnThumbnailSelectListener() {
                // The return value tells the adapter whether the jump happened. It is false when
                // the trial gate shows the purchase tip instead.
                @Override
                public boolean onThumbnailClick(int position) {
                    boolean gotoPage = true;
                    EventTracker.track("dd010052",AppConfig.bookDir, "", "page_index:" + position);
                    if (!AppConfig.isLoggedIn && position > AppConfig.maxRetryCount) {
                        showTip("clickread");
                        gotoPage = false;
                    } else {
                        gotoPage(position);
                    }
                    return gotoPage;
                }
            });
            // Any scroll of the strip keeps the bottom bar up by restarting its 5 s hide timer.
            previewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    setPlayingState(true);
                }
            });
        }
        catalogList = PRViewManager.getBookCatalog(totalPages, titlePages, titlePrefix, titleOffset);
        pageAdapter.setThumbnails(catalogList);
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Fades the bar out over 300 ms, but only when it is visible, so calls on a hidden bar do
     * nothing.
     */
    private void hideBottomBar() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            ViewFadeUtil.fadeOut(bottomLayout, 300);
        }
    }

    /**
     * Re-enables the repeat, test and play labels and icons. This also marks neither repeat nor
     * continuous play as running.
     */
    private void enableMenuItems() {
        repeatImage.setEnabled(true);
        testImage.setEnabled(true);
        playImage.setEnabled(true);
        repeatText.setEnabled(true);
        testText.setEnabled(true);
        playText.setEnabled(true);
    }

    /**
     * Normal play has started. The reading-state bar and second repeat bar are hidden, the first
     * repeat bar is shown, and the practice icon follows isPractise.
     */
    @Override
    protected void onPlayStart() {
        readStateLayout.setVisibility(View.GONE);
        practiceImage.setVisibility(isPractise ? View.VISIBLE : View.GONE);
        repeatStartOneLayout.setVisibility(View.VISIBLE);
        repeatStartTwoLayout.setVisibility(View.GONE);
    }

    /**
     * Besides the base-class jump, this keeps the strip in step. The bar's timer restarts if the
     * bar is shown, the strip scrolls to the page, and the adapter selection changes only when it
     * differs.
     */
    @Override
    protected void gotoPage(int position) {
        super.gotoPage(position);
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            setPlayingState(true);
        }
        previewList.scrollToPosition(position);
        if (pageAdapter.getSelectedPosition() != position) {
            pageAdapter.setSelectedPosition(position);
        }
    }

    /**
     * With a network, posts an SdkEvent of type 8 carrying the tip type and this activity. Without
     * one, it shows a dialog that back cannot dismiss. The positive button posts an SdkEvent of
     * type 2 and closes this screen; the negative button only records the click.
     */
    @Override
    protected void showTip(final String type) {
        if (AppConfig.isNetworkAvailable) {
            SdkEvent sdkEvent = new SdkEvent(8);
            sdkEvent.bookId = AppConfig.bookDir;
            sdkEvent.type = type;
            sdkEvent.activity = PRViewActivity.this;
            EventBus.getDefault().post(sdkEvent);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("当前为体验模式，购买后可以使用完整版哦~")
                    .setCancelable(false)
                    .setPositiveButton("前往购买" ,  new DialogInterface.OnClickListener()
                    {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which)
                        {
                            SdkEvent sdkEvent = new SdkEvent(2);
                            sdkEvent.bookId = AppConfig.bookDir;
                            sdkEvent.type = type;
                            sdkEvent.activity = PRViewActivity.this;
                            EventBus.getDefault().post(sdkEvent);
                            // finish() follows the post, so onPause, while finishing, and then
                            // onDestroy run onExit.
                            PRViewActivity.this.finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton("取消" ,  new DialogInterface.OnClickListener()
                    {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which)
                        {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * The argument is the current state, not the target. true pauses and shows the continue icon;
     * false resumes and shows the pause icon. The player-state button passes
     * playController.isRunning(), which makes each tap a toggle. Nothing happens while
     * playController is null.
     */
    protected void setPlaying(boolean playing) {
        if (playController != null) {
            if (playing) {
                playController.pausePlay();
                playerStateImage.setImageResource(R.drawable.read_go_on);
            } else {
                playController.resumePlay();
                playerStateImage.setImageResource(R.drawable.read_pause);
            }
        }
    }

    /**
     * Repeat selection has started, so only the second repeat bar is shown.
     */
    @Override
    protected void onRepeatSelectStart() {
        readStateLayout.setVisibility(View.GONE);
        practiceImage.setVisibility(isPractise ? View.VISIBLE : View.GONE);
        repeatStartOneLayout.setVisibility(View.GONE);
        repeatStartTwoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows and times the bottom thumbnail bar. A hidden bar fades in with a fresh 5 s hide timer.
     * A visible bar restarts the timer when playing is true and fades out at once when it is
     * false.
     */
    @Override
    protected void setPlayingState(boolean playing) {

        // Builds the thumbnails on demand while the list is still null or empty, before the bar
        // can appear.
        if (catalogList == null || catalogList.size() == 0) {
            catalogList = PRViewManager.getBookCatalog(totalPages, titlePages, titlePrefix, titleOffset);
            pageAdapter.setThumbnails(catalogList);
            pageAdapter.notifyDataSetChanged();
        }

        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
            ViewFadeUtil.fadeIn(bottomLayout, 300);
            // Removing the task before posting it keeps at most one hide pending, so the bar hides
            // 5 s after the latest call.
            bottomLayout.removeCallbacks(hideBottomTask);
            bottomLayout.postDelayed(hideBottomTask, 5000);
        } else if (playing) {
            bottomLayout.removeCallbacks(hideBottomTask);
            bottomLayout.postDelayed(hideBottomTask, 5000);
        } else {
            hideBottomBar();
        }
    }

    /**
     * Continuous reading is running. Both repeat bars hide, the reading-state bar shows with the
     * pause icon, and the practice icon is hidden whatever isPractise says.
     */
    @Override
    protected void onRepeatStart() {
        repeatStartOneLayout.setVisibility(View.GONE);
        repeatStartTwoLayout.setVisibility(View.GONE);
        readStateLayout.setVisibility(View.VISIBLE);
        practiceImage.setVisibility(View.GONE);
        playerStateImage.setImageResource(R.drawable.read_pause);

    }

    /**
     * Returns every menu item and overlay to the idle state. setPlaying(false) asks the controller
     * to resume, so ordinary playback continues after a mode ends.
     */
    @Override
    protected void onPlayEnd() {
        enableMenuItems();
        resetPlayMode();
        setPlaying(false);
        repeatStartOneLayout.setVisibility(View.GONE);
        repeatStartTwoLayout.setVisibility(View.GONE);
        readStateLayout.setVisibility(View.GONE);
        practiceImage.setVisibility(isPractise ? View.VISIBLE : View.GONE);
    }

    /**
     * While set, requestEvaluate skips the no-content toast for groups that did not match the
     * page; see where it is cleared there.
     */
    private boolean guideOpened;
    private boolean isPractise;
    private BookList.TextbooksBean textbook;
    /**
     * Guards onExit so the close report is posted only once, although both onPause and onDestroy
     * call it.
     */
    private boolean isClosed = false;
    private String bookInfo;
    /**
     * Wall-clock time taken at the end of onCreate and used for the reading time in onExit.
     */
    private long startTime3;
    private CloseInfo closeInfo;
    /**
     * Chooses the math menu, the math setting content and the practice and video downloads.
     */
    private boolean isMath;


    /**
     * The first call runs the base onExit and posts a CloseInfo with the current page, book info,
     * chapter name and reading time. Later calls only log.
     */
    @Override
    protected void onExit() {
        if (isClosed) {
            Log.i("qqq", "___false");

        } else {
            super.onExit();
            isClosed = true;
            Log.i("qqq", "___回收资源");
            closeInfo = new CloseInfo();
            closeInfo.pageIndex = currentPage;
            closeInfo.title = bookInfo;
            closeInfo.unit = nodeName;
            // The cast applies to the millisecond difference before the division by 1000, so
            // 125000 ms gives 125 seconds.
            closeInfo.readingTime = (int) (System.currentTimeMillis() - startTime3) / 1000;
            EventBus.getDefault().post(closeInfo);
        }
    }


    /**
     * EventBus subscriber that opens ShareActivity with the sentence, translation, description and
     * isFromPcbg flag. The sentence is parsed with Gson first, so text that is not valid JSON
     * throws here before the share screen starts.
     */
    @Subscribe
    public void getSignData(UploadSignEvent event) {
        String sentence = event.getSentence();
        String item_translate = event.getItem_translate();
        String des = event.getDes();
        EvaluateBean.GroupsBean quesiionBean = new Gson().fromJson(sentence, EvaluateBean.GroupsBean.class);
        PlayTrackInfo playTrackInfo = new Gson().fromJson(sentence, PlayTrackInfo.class);
        quesiionBean.getSentences();
        Intent intent3 = new Intent(PRViewActivity.this, ShareActivity.class);
        intent3.putExtra("sentence", sentence);
        intent3.putExtra("playInfo", item_translate);
        intent3.putExtra("str", des);
        intent3.putExtra("isFromPcbg", event.isFromPcbg());
        startActivity(intent3);
    }


    /**
     * While the settings popup is showing, any menu tap only closes it. Otherwise the view id
     * selects the action. The click is recorded for analytics on both paths.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismissIfShowing();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_menu_back || id == R.id.rl_menu_back_math) {
            finish();
        } else if (id == R.id.rl_menu_catalog || id == R.id.rl_menu_catalog_math) {
            EventTracker.track("dd010030",AppConfig.bookDir, "", "page_index:" + currentPage);
            // The flip of the label state here pairs with the onRefresh flip in the catalog
            // listener.
            catalogPopup.toggle();
            setViewsEnabled(catalogText, catalogImage);
        } else if (id == R.id.rl_menu_repeat) {
            EventTracker.track("dd010033",AppConfig.bookDir, "", "page_index:" + currentPage);
            // A disabled repeat label means repeat is running, so this tap ends it. Otherwise the
            // other items are re-enabled, repeat is marked running and selection begins.
            if (!repeatText.isEnabled()) {
                onPlayEnd();
                resetPlayMode();
            } else {
                enableMenuItems();
                disableViews(repeatText, repeatImage);
                startRepeatSelect();
            }
        } else if (id == R.id.rl_menu_play) {
            EventTracker.track("dd010032",AppConfig.bookDir, "", "page_index:" + currentPage);
            if (!playText.isEnabled()) {

                onPlayEnd();
                resetPlayMode();
            } else {
                // Continuous play starts from the first annotation the reader reports. Without
                // one, a toast says there is nothing to read.
                Annot annot = PepBookManager.getInstance().getReader().getFirstAnnot();
                if (annot != null) {
                    enableMenuItems();
                    disableViews(playText, playImage);
                    playAnnot(annot);
                    // onRepeatStart is reused here to show the reading-state bar.
                    onRepeatStart();
                } else {
                    ToastUtils.makeToast(this, "无连读内容", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.rl_menu_test) {
            EventTracker.track("dd010034",AppConfig.bookDir, "", "page_index:" + currentPage);
            // Ignored while an evaluation request is still pending.
            if (canTest) {
                requestEvaluate();
            }
        } else if (id == R.id.rl_menu_setting || id == R.id.rl_menu_setting_math) {
            EventTracker.track("dd010031",AppConfig.bookDir, "", "page_index:" + currentPage);
            // Setting items are disabled only when continuous play is not running. The popup's
            // onResume callback re-enables them.
            if (playText.isEnabled()) {
                settingImage.setEnabled(false);
                settingText.setEnabled(false);
            }
            showSettingPopup();
        } else if (id == R.id.tv_repeat_out || id == R.id.tv_read_end || id == R.id.tv_repeat_out_) {
            resetPlayMode();
            onPlayEnd();
        } else if (id == R.id.iv_read_practice) {
            EventTracker.track("dd010051", AppConfig.bookDir);
            reportPageEvent(false);
        } else if (id == R.id.iv_player_state) {
            // Passes the running state, so this button toggles between pause and resume.
            setPlaying(playController != null && playController.isRunning());
        } else if (id == R.id.rl_menu_video) {
            reportPlayTrack();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Knowledge-video menu item; a tap on it runs reportPlayTrack.
     */
    private LinearLayout videoLayout;

    /**
     * Reads the launch extras into fields and AppConfig globals. It then loads the book, binds the
     * views, builds the catalog popup, starts the math downloads and shows the guide tips. A
     * missing book extra shows a toast and finishes before anything else is set.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_click_read);
        mainLayout = (RelativeLayout) findViewById(R.id.rd_main_id);
        StatusBarUtils.fitStatusBar(this, mainLayout);
        BookList.TextbooksBean textbooksBean = (BookList.TextbooksBean) getIntent().getSerializableExtra("book");
        if (textbooksBean == null) {
            ToastUtils.makeToast(this, "打开书籍失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        textbook = textbooksBean;
        AppConfig.bookDir = textbooksBean.book_id;
        // Purchase flag from the launcher. Outside offline mode it also needs PRSDKManager to
        // confirm a purchase of this book.
        AppConfig.isLoggedIn = getIntent().getBooleanExtra(isBuyKey, false);
        if (!AppConfig.offlineMode) {
            AppConfig.isLoggedIn = AppConfig.isLoggedIn && PRSDKManager.getInstance().hasBuy(textbooksBean.book_id);
        }
        // pageMode and currentIndex are the offsets used throughout. Lookups use currentPage plus
        // pageMode, and evaluation page numbers also subtract currentIndex.
        AppConfig.pageMode = textbooksBean.ex_pages;
        AppConfig.currentIndex = textbooksBean.titlePages;
        AppConfig.lastError = textbooksBean.modify_time;
        currentPage = getIntent().getIntExtra(startPageKey, 0);
        bookInfo = getIntent().getStringExtra(bookInfoKey);
        titlePages = textbooksBean.titlePages;
        titlePrefix = textbooksBean.titlePrefix;
        titleOffset = textbooksBean.titleOffset;
        // Practice needs both the book flag and offline mode.
        isPractise = textbooksBean.is_practise && AppConfig.offlineMode;
        isMath = BookLookup.isMathSubject(textbooksBean);
        // loadBook from the base class runs before stopAnnotPlayback, which attaches getRootView()
        // and builds thumbnails from totalPages.
        loadBook();
        stopAnnotPlayback();
        initCatalogPopup();
        // Clearing the shared video list makes reportPlayTrack fetch videos for this book instead
        // of reusing a previous book's list.
        AppConfig.mathVideoList.clear();
        if (isMath) {
            loadMathVideos(false);
            loadPractices(false);
        }
        showGuideTips(false);
        startTime3 = System.currentTimeMillis();
    }



    /**
     * onExit runs before super.onDestroy. If onPause already ran it while finishing, isClosed
     * makes this call a no-op.
     */
    @Override
    public void onDestroy() {
        Log.i("qqq", "___onDestroy()");
        onExit();
        super.onDestroy();
    }

    /**
     * Back closes the catalog popup first, then the settings popup, and only then falls through to
     * default handling. The method returns true when a popup used the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (catalogPopup != null && catalogPopup.isShowing()) {
                catalogPopup.dismiss();
            } else if (settingPopup != null && settingPopup.isShowing()) {
                settingPopup.dismiss();
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Posts the close report as soon as the activity is finishing, earlier than onDestroy would.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            Log.i("qqq", "___onPause()___isFinishing()=true");
            onExit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}

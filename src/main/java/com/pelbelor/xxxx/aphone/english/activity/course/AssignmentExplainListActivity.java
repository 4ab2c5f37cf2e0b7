/*
 * Shows the explanation modules of one learning resource under a collapsing header. A launch
 * passes either a resource id or a JumpOpEntity whose source_id replaces it. onCreate binds the
 * views and reads that id, then sends request 644, unless the id is not positive, in which case
 * the empty layout is shown at once. onSuccess sends a non-empty result to bindExamList, which
 * fills the header and the adapter from the first element. onOffsetChanged switches the header
 * look at 20 percent scroll, and a PlayCountEvent from EventBus raises the stored play count and
 * redraws the header.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.event.PlayCountEvent;
import com.pelbelor.xxxx.aphone.english.adapter.ExamModuleAdapter;
import com.pelbelor.xxxx.aphone.entity.JumpOpEntity;
import com.pelbelor.xxxx.aphone.entity.RspExamContent;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;
import com.pelbelor.xxxx.aphone.util.LogUtil;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * <p>
 * 题讲解界面
 * </p>
 */
public class AssignmentExplainListActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, RequestCallback {

    @BindView(R.id.bar_layout)
    AppBarLayout barLayout;

    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.iv_icon)
    SimpleDraweeView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_video_count)
    TextView tvVideoCount;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoadingView;

    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.sdv_request_loading)
    SimpleDraweeView sdvRequestLoading;
    @BindView(R.id.tv_loading)
    com.pelbelor.xxxx.aphone.ui.normal.TextView tvLoading;

    @BindView(R.id.tv_tip)
    com.pelbelor.xxxx.aphone.ui.normal.TextView tvTip;
    @BindView(R.id.tv_retry)
    com.pelbelor.xxxx.aphone.ui.normal.TextView tvRetry;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_close_empty_data)
    TextView ivCloseEmptyData;
    @BindView(R.id.ll_data_empty)
    LinearLayout llDataEmpty;
    @BindView(R.id.ll_empty_new_icon)
    LinearLayout ll_empty_new_icon;

    private ExamModuleAdapter adapter;
    /**
     * Cached from the first onOffsetChanged call; while it reads 0 it is fetched again on the next
     * call.
     */
    private int scrollRange;
    /**
     * The header state last applied, so the animations and toolbar changes in onOffsetChanged run
     * once per transition and not on every scroll callback.
     */
    private boolean isCollapsed;

    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.tv_play_count)
    TextView tvPlayCount;
    /**
     * The first element of the 644 result. It stays null until a non-empty list arrives, and it is
     * kept so onEventMainThread can bump its play count.
     */
    private RspExamContent examContent;
    /**
     * Compared with the 0 to 100 scroll percentage that onOffsetChanged computes; at or above it
     * the header counts as collapsed.
     */
    private static final int COLLAPSE_PERCENT = 20;  // 折叠状态下，工具条需要滑动的距离

    /**
     * Built by bindExamContent as name, a space, then grade and term. It is shown as the toolbar
     * title only while collapsed.
     */
    private String titleText = "";
    private JumpOpEntity jumpOpEntity;
    /**
     * -1 is also the default when the extra is missing. Any value of 0 or below skips the request
     * and shows the empty layout.
     */
    private int resId = -1;

    private static final String SUBJECT_ID_KEY = "SUBJECT_ID_KEY";
    private static final String LEARNING_RES_ID_KEY = "LEARNING_RES_ID_KEY";
    private static final String FROM_WEB_KEY = "FROM_WEB_KEY";

    private static final String JUMP_UTIL_KEY = "JUMP_UTIL_KEY";

    public static void start(Context context, int res_id) {
        Intent intent = new Intent(context, AssignmentExplainListActivity.class);
        // Contexts that are not an ActivityMarker get FLAG_ACTIVITY_NEW_TASK, so such a launch
        // starts a new task.
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(LEARNING_RES_ID_KEY, res_id);
        context.startActivity(intent);
    }

    public static void start(Context context, JumpOpEntity jumpOpEntity) {
        Intent intent = new Intent(context, AssignmentExplainListActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // initComponentValue takes the resource id from this entity's source_id and reads
        // isfrom_webview when choosing the tracking label.
        intent.putExtra(JUMP_UTIL_KEY, jumpOpEntity);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useDefaultStatusBar = false;
        useDefaultTheme = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_explain_list_activity);
        // Needed for onEventMainThread to receive PlayCountEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Must come before initComponentValue and initComponentEvent, because both use the bound
        // view fields.
        ButterKnife.bind(this);
        // 初始化组件值
        initComponentValue();
        // 初始化组件事件
        initComponentEvent();
    }

    @Override
    public void initComponentEvent() {
        toolbar.setNavigationIcon(R.drawable.white_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivCloseEmptyData.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Hooks onOffsetChanged to the app bar scroll, which drives the collapsed and expanded
        // header look.
        barLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void initComponentValue() {
        if (getIntent() != null) {
            resId = getIntent().getIntExtra(LEARNING_RES_ID_KEY, -1);
            jumpOpEntity = (JumpOpEntity) getIntent().getSerializableExtra(JUMP_UTIL_KEY);
            if (jumpOpEntity != null) {
                // Assigned after the int extra, so when both extras are present the entity's
                // source_id wins.
                resId = jumpOpEntity.source_id;
            }
        }
        adapter = new ExamModuleAdapter(this, R.layout.assignment_explain_list_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcList.setLayoutManager(linearLayoutManager);
        rcList.setAdapter(adapter);

        // A missing or non-positive id shows the empty state at once. No request is sent and no
        // retry listener is installed.
        if (resId <= 0) {
            setStatusBarDarkMode(true);
            barLayout.setVisibility(View.GONE);
            llDataEmpty.setVisibility(View.VISIBLE);
            mRlLoadingView.setVisibility(View.GONE);
            ll_empty_new_icon.setVisibility(View.VISIBLE);
        } else {
            mRlLoadingView.setRetryListener(new RequestLoadingView.LoadingRetryListener() {
                @Override
                public void onRetry() {
                    LogUtil.log("重试");
                    // Shows the app bar again, since the error paths hide it, then repeats the
                    // same 644 request.
                    barLayout.setVisibility(View.VISIBLE);
                    mRlLoadingView.showLoading("正在加载数据，请稍候...");
                    execute(RequestFactory.create(644, resId), AssignmentExplainListActivity.this);
                }
            });
            mRlLoadingView.showLoading("正在加载数据，请稍候...");
            execute(RequestFactory.create(644, resId), AssignmentExplainListActivity.this);
        }

    }

    /**
     * Only type 644 is handled. A failed response toasts its message, shows the error and swaps
     * the bar for the empty layout. hideLoadingDialog runs at the end in every case.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        Response resp = response;
        if (resp.isSuccess()) {
            switch (request.getType()) {
                case 644:
                    List<RspExamContent> list = (List<RspExamContent>) resp.getData();
                    // For a null or empty list the error text is set on the loading view, but that
                    // view is then hidden, so the empty layout is what stays visible.
                    if (list == null || list.size() == 0) {
                        mRlLoadingView.showError("暂无信息");
                        mRlLoadingView.setRetryButtonText("点击刷新");
                        setStatusBarDarkMode(true);
                        barLayout.setVisibility(View.GONE);
                        llDataEmpty.setVisibility(View.VISIBLE);
                        mRlLoadingView.setVisibility(View.GONE);
                        ll_empty_new_icon.setVisibility(View.VISIBLE);
                    } else {
                        llDataEmpty.setVisibility(View.GONE);
                        mRlLoadingView.hideLoading();
                        bindExamList(list);
                    }
                    break;
            }
        } else {
            toast(resp.getMessage());
            hideLoadingDialog();
            mRlLoadingView.showError(resp.getMessage());
            barLayout.setVisibility(View.GONE);
            llDataEmpty.setVisibility(View.VISIBLE);
        }
        hideLoadingDialog();
    }

    /**
     * The flag is true only when called from bindExamList. It then passes the exam info to the
     * adapter and sends one tracking call: the label is 网页 when isfrom_webview equals "1",
     * otherwise it follows the subject, and no call is made for other subjects. With the flag
     * false, from a PlayCountEvent, only the header texts are rebound.
     */
    private void bindExamContent(RspExamContent examContent, boolean isForceSendLoAi) {
        if (isForceSendLoAi) {
            adapter.setExamInfo(resId, examContent.name);
            if (jumpOpEntity != null && !TextUtils.isEmpty(jumpOpEntity.isfrom_webview) && jumpOpEntity.isfrom_webview.equals("1")) {
                AiStatHelper.trackLearningResource("网页", String.valueOf(resId), examContent.name);
            } else if (examContent.subject == SubjectEnum.ENGLISH.getSubjectId()) {
                AiStatHelper.trackLearningResource("英语", String.valueOf(resId), examContent.name);
            } else if (examContent.subject == SubjectEnum.CHINESE.getSubjectId()) {
                AiStatHelper.trackLearningResource("语文", String.valueOf(resId), examContent.name);
            } else if (examContent.subject == SubjectEnum.MATH.getSubjectId()) {
                AiStatHelper.trackLearningResource("数学", String.valueOf(resId), examContent.name);
            }
        }
        String grade = "";
        String term_name = "";
        ivIcon.setImageURI(ImageLoader.getImageUri(examContent.cover_img_url));
        // A null or empty name, grade or term becomes "", so the concatenations never print
        // "null". For example, name "U1", grade_name "G3" and term_name "T1" give tvGrade "G3T1"
        // and titleText "U1 G3T1".
        String title = TextUtils.isEmpty(examContent.name) ? "" : examContent.name;
        if (!TextUtils.isEmpty(examContent.grade_name)) {
            grade = examContent.grade_name;
        }
        if (!TextUtils.isEmpty(examContent.term_name)) {
            term_name = examContent.term_name;
        }
        tvTitle.setText(title);
        tvGrade.setText(grade + term_name);
        titleText = title + " " + grade + term_name;
        tvVideoCount.setText(examContent.video_count + "个讲解视频");
        tvPlayCount.setText(examContent.play_count + "次播放");
    }


    /**
     * Network failure: same error display as an unsuccessful response, with the app bar hidden and
     * the empty layout shown.
     */
    @Override
    public void onFailure(Request request, String msg) {
        mRlLoadingView.showError(msg);
        barLayout.setVisibility(View.GONE);
        llDataEmpty.setVisibility(View.VISIBLE);
        hideLoadingDialog();
        toast(msg);
    }

    /**
     * 绑定资源数据
     */
    private void bindExamList(List<RspExamContent> list) {
        // Only the first element is used; its res_module list feeds the adapter. onSuccess never
        // passes an empty list here, so the else branch only clears the adapter for direct
        // callers.
        if (list != null && list.size() > 0) {
            examContent = list.get(0);
            bindExamContent(examContent, true);
            List<RspExamContent.ResModuleBean> res_module = list.get(0).res_module;
            adapter.setNewData(res_module);
        } else {
            adapter.setNewData((List) null);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == 0) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // verticalOffset is zero or negative while collapsing. With a range of 400, an offset of
        // -100 gives 25, which is at or above 20, so collapsed; -60 gives 15, so expanded.
        int percent = Math.abs(verticalOffset) * 100 / scrollRange;
        if (percent >= COLLAPSE_PERCENT) {
            // The status bar mode is set on every callback, but the icon and info animations and
            // the toolbar title and arrow change only when isCollapsed flips.
            setStatusBarDarkMode(true);
            if (!isCollapsed) {
                isCollapsed = true;
                ViewCompat.animate(ivIcon).scaleY(0).scaleX(0).start();
                ViewCompat.animate(rlInfo).alpha(0).start();
                toolbar.setTitle(titleText);
                toolbar.setNavigationIcon(R.drawable.black_left_arrow_new);
            }
        }

        if (percent < COLLAPSE_PERCENT) {
            setStatusBarDarkMode(false);
            if (isCollapsed) {
                isCollapsed = false;
                ViewCompat.animate(ivIcon).scaleY(1).scaleX(1).start();
                ViewCompat.animate(rlInfo).alpha(1).start();
                toolbar.setTitle("");
                toolbar.setNavigationIcon(R.drawable.white_left_arrow);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread for each PlayCountEvent. It is ignored
     * before data loads. Otherwise the local count goes up by one and the header is rebound with
     * false, so no tracking call is repeated.
     */
    public void onEventMainThread(PlayCountEvent event) {
        if (examContent != null) {
            examContent.play_count = examContent.play_count + 1;
            bindExamContent(examContent, false);
        }
    }
}

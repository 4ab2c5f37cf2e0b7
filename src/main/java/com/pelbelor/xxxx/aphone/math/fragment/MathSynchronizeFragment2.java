/*
 * Runs the math home page as a RecyclerView. Its header, built by createHeader, holds the book
 * info, an ad pager, homework reminders and entry buttons, and its body is a catalog tree driven
 * by MindMapController. loadData runs on every resume and sends a config request (256), an ad load
 * and a homework count request (456). The last study record (463) is loaded in onActivityCreated
 * and again on EventBus events. A successful 463 response sets studyLog and chains request 600,
 * whose CatalogsEntity becomes currentCatalog and is shown at studyLog's resource. Item child
 * clicks then read currentCatalog to open a video or question page. The event subscription starts
 * in initView and ends in onDestroy.
 */
package com.pelbelor.xxxx.aphone.math.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.FeatureFlags;
import com.pelbelor.xxxx.aphone.chinese.event.StudyLogUpdateEvent;
import com.pelbelor.xxxx.aphone.chinese.entity.RspChineseStudyLog;
import com.pelbelor.xxxx.aphone.common.activity.homework.FillHomeworkActivity;
import com.pelbelor.xxxx.aphone.common.activity.homework.HomeWorkEvaluationActivity;
import com.pelbelor.xxxx.aphone.common.entity.HomeworkCount;
import com.pelbelor.xxxx.aphone.dialog.CommentDialogFactory;
import com.pelbelor.xxxx.aphone.english.activity.course.AssignmentExplainListActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.english.entity.spoken.SpokenConfigEntity;
import com.pelbelor.xxxx.aphone.english.fragment.BaseSynchronizeFragment;
import com.pelbelor.xxxx.aphone.entity.AssignmentTopInfoEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.math.activity.QuestionReadyActivity;
import com.pelbelor.xxxx.aphone.math.activity.VideoActivity;
import com.pelbelor.xxxx.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.xxxx.aphone.math.entity.knowledgemap.CatalogsEntity;
import com.pelbelor.xxxx.aphone.math.event.LearnLogRefreshEvent;
import com.pelbelor.xxxx.aphone.math.mindmap.MindMapController;
import com.pelbelor.xxxx.aphone.personal.activity.CollectNewActivity;
import com.pelbelor.xxxx.aphone.ui.ScaleViewPager;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;
import com.pelbelor.xxxx.aphone.config.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.ServerUrls;

/**
 * 数学第一张页
 */
public class MathSynchronizeFragment2 extends BaseSynchronizeFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, RequestCallback {

    /**
     * This is the only view bound by ButterKnife; the header views come from their own inflated
     * layout and are looked up by hand in createHeader.
     */
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private TextView bookInfoView;
    /**
     * Null until the first 600 response; onItemChildClick reads it when a catalog leaf is tapped.
     */
    private CatalogsEntity currentCatalog; //当前目录
    private RelativeLayout homeworkCountLayout;
    private ViewFlipper homeworkFlipper;
    private TextView examinationView;
    private Space paperSpace;
    /**
     * Owns the list adapter; item and child clicks on it come back to this fragment.
     */
    private MindMapController catalogAdapter;
    /**
     * Holds the latest 463 result, even when that result is null; the 600 branch reads its if_last
     * and resource_id.
     */
    private RspChineseStudyLog studyLog;

    public static MathSynchronizeFragment2 newInstance() {
        return new MathSynchronizeFragment2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_math_synchronize2;
    }

    @Override
    public void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        catalogAdapter = new MindMapController();
        rvContent.setAdapter(catalogAdapter.getAdapter());
        catalogAdapter.getAdapter().setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this);
        catalogAdapter.getAdapter().setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this);
        //添加头部
        View view = createHeader();
        // Because the header is an adapter header, adapter data indices do not count it;
        // onItemClick adds the header count back before expanding.
        catalogAdapter.getAdapter().addHeaderView(view);
        /** 默认显示第一组 */
        catalogAdapter.getAdapter().openLoadAnimation(1);
        // initView runs once per fragment, so this is unregistered in onDestroy, not when the
        // pager lets the view go.
        EventBus.getDefault().register(this);
        rvContent.setFocusableInTouchMode(false);
        rvContent.setNestedScrollingEnabled(false);
    }

    //创建头部
    private View createHeader() {
        View view = View.inflate(getContext(), R.layout.math_synchronize_header, null);
        homeworkFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        homeworkCountLayout = (RelativeLayout) view.findViewById(R.id.rl_homework_count);
        bookInfoView = (TextView) view.findViewById(R.id.tv_book_info);
        // These three ad fields are not declared here, so they are inherited and get filled from
        // views in this header.
        rlAd = (RelativeLayout) view.findViewById(R.id.rl_ad);
        vpAd = (ScaleViewPager) view.findViewById(R.id.vp_ad);
        llPoints = (LinearLayout) view.findViewById(R.id.ll_points);
        examinationView = (TextView) view.findViewById(R.id.text_examination);
        paperSpace = (Space) view.findViewById(R.id.space);
        // The cached flag sets the test paper entry's first visibility before the 256 response
        // arrives; only the exact value "1" shows it.
        String testPaper = PreferenceUtil.getString(appContext, "home_page_math_test_paper_show");
        examinationView.setVisibility("1".equals(testPaper) ? View.VISIBLE : View.GONE);
        // These clicks go to this fragment's onClick below.
        view.findViewById(R.id.text_collect).setOnClickListener(this);
        view.findViewById(R.id.text_drop_points).setOnClickListener(this);
        examinationView.setOnClickListener(this);
        view.findViewById(R.id.text_homework_comment).setOnClickListener(this);
        return view;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The base onClick runs first for every click, then this switch handles the header ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_homework_comment:
                // Uses its own anonymous callback, so this response never reaches the fragment's
                // onSuccess.
                requestAssignmentTopInfo(SubjectEnum.MATH.getSubjectId(), new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Response response) {
                        if (response.isSuccess()) {
                            List<AssignmentTopInfoEntity> data = (List<AssignmentTopInfoEntity>) response.getData();
                            if (data != null && data.size() > 0) {
                                AssignmentTopInfoEntity assignmentTopInfoEntity = data.get(0);
                                // An empty or null list, or a first item whose learning_res_id is
                                // 0 or less, opens the list with -1. Otherwise the first item's id
                                // is passed, for example 52 opens it with 52.
                                if (assignmentTopInfoEntity.learning_res_id <= 0) {
                                    AssignmentExplainListActivity.start(OwnApplicationLike.getOauthApplicationContext(), -1);
                                } else {
                                    AssignmentExplainListActivity.start(OwnApplicationLike.getOauthApplicationContext(), assignmentTopInfoEntity.learning_res_id);
                                }
                            } else {
                                AssignmentExplainListActivity.start(OwnApplicationLike.getOauthApplicationContext(), -1);
                            }
                        } else {
                            showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Request request, String msg) {
                        showToast(msg);
                    }
                });
                break;
            case R.id.text_examination:
                // Unlike the two collection URLs, this address comes from a fixed config value,
                // not from the web base URL.
                String url = AppConfig.MATH_TEST_PAPER_URL;
                WebViewActivity.start(getActivity(), url);
                break;
            case R.id.text_drop_points:
                //易错题
                String error_url = ServerUrls.getWebBaseUrl() + "/app/views/math/collection.html?business_id=13&type=2&source=0";
                WebViewActivity.start(getActivity(), error_url);
                break;
            case R.id.text_collect:
                CollectNewActivity.start(OwnApplicationLike.getOauthApplicationContext(), SubjectEnum.MATH.getSubjectId());
                break;
        }
        // The click is tracked after the switch, for every id including ones the switch ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread. Only math events reload the
     * study record and book info here.
     */
    public void onEventMainThread(StudyLogUpdateEvent event) {
        if (event.getSubject() == SubjectEnum.MATH) {
            loadLearnLog();
            showBookInfo();
        }
    }

    /**
     * Reloads the study record for every such event, with no subject check.
     */
    public void onEventMainThread(LearnLogRefreshEvent event) {
        loadLearnLog();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The tag string is sent twice, and the 256 branch in onSuccess matches movieInfo.tag
        // against that same string.
        executeRequest(RequestFactory.create(256, "home_page_math_test_paper_show", "home_page_math_test_paper_show"), this);
        loadAdvertisement(27);
        //获取作业数量
        executeRequest(RequestFactory.create(456, SubjectEnum.MATH.getSubjectId()), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reruns loadData but not loadLearnLog, so the study record is refreshed only by
        // onActivityCreated and the two events.
        loadData();
    }

    //创建提醒view
    private View createNotifyView(String info, int number) {
        View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.english_notify_item, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_english_notify_info);
        TextView textNumber = (TextView) view.findViewById(R.id.tv_number);
        // Turned into a String because setText(int) would look up a resource id.
        textNumber.setText(number + "");
        tvInfo.setText(info);
        return view;
    }

    //获取上次学习
    private void loadLearnLog() {
        NewUserBookInfoEntity book = OwnApplicationLike.getBook(SubjectEnum.MATH.getSubjectId());
        // Reads the stored book on each call, so a changed book goes out with the next request.
        executeRequest(RequestFactory.create(463, 7, SubjectEnum.MATH.getSubjectId(), book.grade_id, book.volume, book.edition_id), this);
    }

    private void showBookInfo() {
        NewUserBookInfoEntity book = OwnApplicationLike.getBook(SubjectEnum.MATH.getSubjectId());
        // Does nothing when the header has not been built yet or no math book is stored.
        if (bookInfoView != null && book != null) {
            bookInfoView.setText(book.getGradeName() + "/" + book.edition_name);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first study record load happens here, not in loadData.
        loadLearnLog();
        showBookInfo();
    }

    /**
     * 显示作业数量
     */
    private void showHomeworkCount(HomeworkCount homeworkCount) {
        // A null result or three zero counts hides the reminder row and returns before the flipper
        // is touched.
        if (homeworkCount == null || (homeworkCount.overtime_count == 0 && homeworkCount.unfinished_count == 0 && homeworkCount.unread_comment_count == 0)) {
            homeworkCountLayout.setVisibility(View.GONE);
            return;
        }
        homeworkCountLayout.setVisibility(View.VISIBLE);
        // Cleared on every call because loadData runs on each resume; otherwise reminders would
        // repeat.
        homeworkFlipper.stopFlipping();
        homeworkFlipper.removeAllViews();
        if (homeworkCount.overtime_count > 0) {
            // The label starts with a space and omits the count, because createNotifyView shows
            // the number in its own TextView.
            View overtime = createNotifyView(" 份待补做作业", homeworkCount.overtime_count);
            overtime.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    /** 神策埋点 */
                    ((MathFragment) getParentFragment()).selectTab(((MathFragment) getParentFragment()).tabLayout.getTabCount() - 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            homeworkFlipper.addView(overtime);
        }
        if (homeworkCount.unfinished_count > 0) {
            View overtime = createNotifyView(" 份待完成作业", homeworkCount.unfinished_count);
            overtime.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    FillHomeworkActivity.startWithType(getContext(), SubjectEnum.MATH.getSubjectId(), 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            homeworkFlipper.addView(overtime);
        }
        if (homeworkCount.unread_comment_count > 0) {
            View overtime = createNotifyView(" 份未读老师评价作业", homeworkCount.unread_comment_count);
            overtime.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    HomeWorkEvaluationActivity.start(getContext(), SubjectEnum.MATH.getSubjectId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            homeworkFlipper.addView(overtime);
        }
        // Rotation starts only when at least two reminders were added.
        if (homeworkFlipper.getChildCount() > 1) {
            homeworkFlipper.startFlipping();
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 256:
                    SpokenConfigEntity movieInfo = (SpokenConfigEntity) response.getData();
                    // Only this one tag is handled; responses with any other tag change nothing.
                    switch (movieInfo.tag) {
                        case "home_page_math_test_paper_show":
                            // The value "1" shows the entry, hides the spacer and caches "1". Any
                            // other value hides the entry, shows the spacer and caches an empty
                            // string, so the next createHeader hides it too.
                            if ("1".equals(movieInfo.value)) {
                                examinationView.setVisibility(View.VISIBLE);
                                paperSpace.setVisibility(View.GONE);
                                PreferenceUtil.putString(appContext, "home_page_math_test_paper_show", "1");
                            } else {
                                examinationView.setVisibility(View.GONE);
                                paperSpace.setVisibility(View.VISIBLE);
                                PreferenceUtil.putString(appContext, "home_page_math_test_paper_show", "");
                            }
                            break;
                    }
                    break;
                case 456:
                    showHomeworkCount((HomeworkCount) response.getData());
                    break;
                case 463:
                    // studyLog is replaced even by a null result, but request 600 is sent only
                    // when it is non-null.
                    studyLog = (RspChineseStudyLog) response.getData();
                    if (studyLog != null) {
                        executeRequest(RequestFactory.create(600), this);
                    }
                    showBookInfo();
                    break;
                case 600:
                    currentCatalog = (CatalogsEntity) response.getData();
                    // A study_status of 0 is replaced by studyLog.if_last, so the shown catalog
                    // takes its status from the last study record.
                    if(currentCatalog.getStudy_status() == 0) {
                        currentCatalog.setStudy_status(studyLog.if_last);
                    }
                    // Shows the loaded catalog with studyLog's resource_id as the selected entry.
                    catalogAdapter.showCatalogAt(currentCatalog, studyLog.resource_id);
                    break;
            }
        } else {
            showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        // Failures of the homework count request stay silent; all other types show the message.
        switch (request.getType()) {
            case 456:
                break;
            default:
                showToast(message);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        // Here position is a data index that excludes headers, while expand and collapse take
        // adapter positions. So with one header, a click on data index 2 acts on position 3.
        int headerLayoutCount = catalogAdapter.getAdapter().getHeaderLayoutCount();
        CatalogLevelBaseEntity bean = (CatalogLevelBaseEntity) adapter.getData().get(position);
        // Only item types 0 and 1 toggle; taps on any other type do nothing here.
        switch (bean.getItemType()) {
            case 0:
            case 1:
                int pos = headerLayoutCount + position;
                // Toggles the group with animation turned off.
                if (bean.isExpanded()) {
                    adapter.collapse(pos, false);
                } else {
                    adapter.expand(pos, false);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CatalogLevelBaseEntity bean = (CatalogLevelBaseEntity) adapter.getData().get(position);
        // A lock value above 1 while the feature flag is off shows a dialog and stops, so no
        // request is sent and no page opens.
        if (bean.getLock() > 1 && !FeatureFlags.isEnabled("ZHL_VIDEO_INTERPRETATION_OF_KNOWLEDGE_POINTS_IN_CLASS")) {
            CommentDialogFactory.showDialog(getActivity(), false, "ZHL_VIDEO_INTERPRETATION_OF_KNOWLEDGE_POINTS_IN_CLASS", "数学课程");
            return;
        }
        // Requires currentCatalog to have been set by a 600 response, and marks the tapped catalog
        // id as selected.
        catalogAdapter.showCatalogAt(currentCatalog, bean.getCatalog_id());
        // Copies the catalog's course type onto the item before the item is handed to the next
        // activity.
        bean.setCourse_type(currentCatalog.getCourse_type());

        NewUserBookInfoEntity book = OwnApplicationLike.getBook(SubjectEnum.MATH.getSubjectId());
        // Sends request 464 with the catalog id and the book's grade and volume, without a
        // callback, so its result is never read.
        executeWithoutCallback(RequestFactory.create(464, 7, SubjectEnum.MATH.getSubjectId(), bean.getCatalog_id(), book.grade_id, book.volume));
        // An item with a non-empty video URL opens the video page; otherwise it opens the question
        // page.
        if (!TextUtils.isEmpty(bean.getVideo_url())) {
            VideoActivity.start(getActivity(), bean);
        } else {
            QuestionReadyActivity.start(getActivity(), bean);
        }
    }
}

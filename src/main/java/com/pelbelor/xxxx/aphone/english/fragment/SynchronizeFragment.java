/*
 * Runs the English sync tab, where one click handler maps each tile to an activity and this
 * fragment's onSuccess and onFailure answer its own requests by checking the request type.
 * initView binds the views and shows the AI-correction tile from a cached preference. loadData
 * then sends the type 256 and 614 requests and loads the advert, and the loadHomeworkCount
 * override adds a type 456 request. Reply 456 fills a flipping banner of homework reminders, 256
 * toggles and caches the AI tile, and 614 fills a three-column grid of book courses. EventBus
 * events retitle the listening tile, so registration in initView must stay paired with
 * unregistration in onDestroy.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseTestPaperActivity;
import com.pelbelor.xxxx.aphone.common.activity.homework.FillHomeworkActivity;
import com.pelbelor.xxxx.aphone.common.activity.homework.HomeWorkEvaluationActivity;
import com.pelbelor.xxxx.aphone.common.entity.HomeworkCount;
import com.pelbelor.xxxx.aphone.event.ChangeEvent;
import com.pelbelor.xxxx.aphone.event.RefreshEvent2;
import com.pelbelor.xxxx.aphone.english.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.xxxx.aphone.english.activity.ai.AiHomeActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.AssignmentExplainListActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.PracticeListActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.UnitPartListActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.WordListenerWriteHomeActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.famousteacher.FamousTeacherTopicActivity;
import com.pelbelor.xxxx.aphone.english.activity.feedback.CollectionWrongQuestionActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionaryHomeActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.ReadBookActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.ReadBookCampaignActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.SpokenMainActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.StudyToolsActivity;
import com.pelbelor.xxxx.aphone.english.activity.zhltime.ZHLBookListActivity;
import com.pelbelor.xxxx.aphone.english.adapter.BookCourseAdapter;
import com.pelbelor.xxxx.aphone.english.entity.abctime.BookCoursesEntity;
import com.pelbelor.xxxx.aphone.english.entity.spoken.SpokenConfigEntity;
import com.pelbelor.xxxx.aphone.entity.AssignmentTopInfoEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.activity.CollectNewActivity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.ui.ScaleViewPager;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;
import com.pelbelor.xxxx.aphone.util.LogUtil;
import com.pelbelor.xxxx.aphone.util.RJReaderHelper;
import com.pelbelor.xxxx.aphone.util.UrlBuilder;
import com.pelbelor.xxxx.aphone.config.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Description:同步
 */
public class SynchronizeFragment extends BaseSynchronizeFragment implements RequestCallback {

    /**
     * Built in loadData, not initView, and used by the point-read tile; onDestroy calls release on
     * it without a null check, so loadData must have run before the fragment is destroyed.
     */
    private RJReaderHelper readerHelper;
    /**
     * Shown only when at least one homework count is nonzero, otherwise set to GONE by
     * showHomeworkCount.
     */
    @BindView(R.id.rl_homework_count)
    RelativeLayout rlHomeworkCount;
    /**
     * Holds one reminder view for each positive homework count, rebuilt from scratch on every 456
     * reply.
     */
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.text_word)
    TextView textWord;
    @BindView(R.id.text_dictionary)
    TextView textDictionary;
    @BindView(R.id.text_listen)
    TextView textListen;
    @BindView(R.id.text_point_read)
    TextView textPointRead;
    @BindView(R.id.text_speak)
    TextView textSpeak;
    @BindView(R.id.text_examination)
    TextView textExamination;
    @BindView(R.id.text_drop_points)
    TextView textDropPoints;
    @BindView(R.id.text_collect)
    TextView textCollect;
    /**
     * Visibility is first set from the cached preference in initView and then overridden by the
     * type 256 reply.
     */
    @BindView(R.id.text_ai_correction)
    TextView textAiCorrection;
    @BindView(R.id.text_study_tool)
    TextView textStudyTool;
    @BindView(R.id.text_recite_words)
    TextView textReciteWords;
    /**
     * Toggled opposite to textAiCorrection in the 256 reply, so it takes the tile's place when the
     * tile is hidden; initView leaves it as the layout sets it.
     */
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.book_course_recycleView)
    RecyclerView bcRecycleView;
    @BindView(R.id.ic_book_course_teacher)
    LinearLayout bcTeacher;
    /**
     * Created with no data and filled only by a non-empty 614 reply.
     */
    private BookCourseAdapter bookCourseAdapter;
    /**
     * The click listener indexes this list by adapter position, so it must be the same list passed
     * to setNewData; it starts empty, which the click guard relies on.
     */
    private List<BookCoursesEntity> bookCourses = new ArrayList<>();

    public static SynchronizeFragment newInstance() {
        return new SynchronizeFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_synchronize;
    }

    /**
     * rlAd, vpAd and llPoints are not declared in this class, so these lookups fill fields from
     * the base class for the advert pager; unbinder likewise keeps the ButterKnife binding for the
     * base class.
     */
    @Override
    public void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        rlAd = (RelativeLayout) rootView.findViewById(R.id.rl_ad);
        vpAd = (ScaleViewPager) rootView.findViewById(R.id.vp_ad);
        llPoints = (LinearLayout) rootView.findViewById(R.id.ll_points);

        EventBus.getDefault().register(this);
        // Only the cached value "1" shows the tile; a missing or empty value hides it, which gives
        // a state before the 256 reply arrives.
        String show = PreferenceUtil.getString(context, "show_ai_correct");
        textAiCorrection.setVisibility("1".equals(show) ? View.VISIBLE : View.GONE);
        refreshListenText();

        // Three columns, so book courses fill rows of three.
        GridLayoutManager childLayoutManager = new GridLayoutManager(context, 3);
        bcRecycleView.setLayoutManager(childLayoutManager);
        bookCourseAdapter = new BookCourseAdapter(R.layout.book_course_item, null);
        bcRecycleView.setAdapter(bookCourseAdapter);
        bookCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips the click while no course list has arrived; once one has, position maps
                // one-to-one onto bookCourses because the adapter holds that same list.
                if (bookCourses.size() > 0) {
                    ABCTimeBookInfoActivity.start(getContext(), bookCourses.get(position).id, 2);
                }

            }
        });

    }

    @Override
    public void loadData() {
        // The host activity is cast to ActivityMarker here, so a host that does not implement it
        // fails with ClassCastException when data loads.
        readerHelper = new RJReaderHelper((ActivityMarker) getActivity());
        // Type 256 asks for the AI-entry switch, type 614 asks for the book courses, and
        // onSuccess tells them apart by type.
        execute(RequestFactory.create(256, "home_page_ai_show", "home_page_ai_show"), this);
        loadAdvertisement(25);
        execute(RequestFactory.create(614), this);
    }

    /**
     * Each bound id opens one screen, and most screens receive the English subject id from
     * SubjectEnum; ids without a case fall through to default and do nothing.
     */
    @OnClick({R.id.text_homework_comment, R.id.text_word, R.id.text_dictionary, R.id.text_examination,
            R.id.text_drop_points, R.id.text_collect, R.id.text_point_read, R.id.text_speak,
            R.id.text_listen, R.id.text_recite_words, R.id.text_ai_correction, R.id.text_study_tool,
            R.id.iv_famous_teacher_more, R.id.iv_book_course_more, R.id.iv_ipa,
            R.id.tv_morning_read, R.id.tv_class_preview, R.id.tv_consolidation,
            R.id.tv_read_train, R.id.tv_grammar_train, R.id.tv_listen_train})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 微课、老师点评
            case R.id.text_homework_comment:
                // This request uses its own anonymous callback, so its reply never reaches the
                // fragment's onSuccess. The list opens at the first entry's learning_res_id when
                // it is positive, otherwise at -1. For example, an id of 0 or an empty list opens
                // it with -1, and an id of 37 opens it with 37.
                requestAssignmentTopInfo(SubjectEnum.ENGLISH.getSubjectId(), new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Response response) {
                        if (response.isSuccess()) {
                            List<AssignmentTopInfoEntity> list = (List<AssignmentTopInfoEntity>) response.getData();
                            if (list != null && list.size() > 0) {
                                AssignmentTopInfoEntity entity = list.get(0);
                                if (entity.learning_res_id <= 0) {
                                    // The launch uses the application context from
                                    // OwnApplicationLike, not the fragment's context.
                                    AssignmentExplainListActivity.start(OwnApplicationLike.getOauthApplicationContext(), -1);
                                } else {
                                    AssignmentExplainListActivity.start(OwnApplicationLike.getOauthApplicationContext(), entity.learning_res_id);
                                }
                            } else {
                                AssignmentExplainListActivity.start(OwnApplicationLike.getOauthApplicationContext(), -1);
                            }
                        } else {
                            showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Request request, String message) {
                        showToast(message);
                    }
                });
                break;


            // 单词
            case R.id.text_word:
                WordListenerWriteHomeActivity.launch(getContext(), SubjectEnum.ENGLISH.getSubjectId());
                break;
            // 词典
            case R.id.text_dictionary:
                DictionaryHomeActivity.start(getActivity(), 1);
                break;
            // 考场
            case R.id.text_examination:
                ChineseTestPaperActivity.start(getContext(), SubjectEnum.ENGLISH);
                break;
            // 落分点
            case R.id.text_drop_points:
                CollectionWrongQuestionActivity.start(getContext(), SubjectEnum.ENGLISH.getSubjectId(), 1);
                break;
            // 收藏
            case R.id.text_collect:
                CollectNewActivity.start(getContext(), SubjectEnum.ENGLISH.getSubjectId());
                break;
            // 点读
            case R.id.text_point_read:
                // Depending on OwnApplicationLike.isRenJiao, this either logs in through
                // readerHelper or opens ReadBookActivity directly.
                if (OwnApplicationLike.isRenJiao()) {
                    readerHelper.login();
                } else {
                    ReadBookActivity.start(getContext());
                }
                break;
            // 说话
            case R.id.text_speak:
                SpokenMainActivity.start(getContext());
                break;
            // 听力
            case R.id.text_listen:
                ReadBookCampaignActivity.start(getContext());
                break;
            // 背单词
            case R.id.text_recite_words:
                // UnitPartListActivity takes an int mode, as do the training tiles below: 10 here,
                // and 1, 2, 3 and 5 there, while PracticeListActivity takes 4 and 6.
                UnitPartListActivity.start(getContext(), 10);
                break;
            // ai批改
            case R.id.text_ai_correction:
                startActivity(new Intent(getContext(), AiHomeActivity.class));
                break;
            // 学习工具
            case R.id.text_study_tool:
                StudyToolsActivity.start(getContext());
                break;
            // 名师更多
            case R.id.iv_famous_teacher_more:
                FamousTeacherTopicActivity.start(getContext());
                break;
            // 绘本更多
            case R.id.iv_book_course_more:
                ZHLBookListActivity.start(getContext());
                break;
            case R.id.iv_ipa:
                // The IPA page URL gets the English subject id from UrlBuilder before
                // WebViewActivity opens it.
                WebViewActivity.start(getContext(), UrlBuilder.build(AppConfig.IPA_URL, SubjectEnum.ENGLISH.getSubjectId()));
                break;

            case R.id.tv_morning_read:
                // 晨读列表
                UnitPartListActivity.start(getContext(), 1);
                break;
            case R.id.tv_class_preview:
                // 课间预习列表
                UnitPartListActivity.start(getContext(), 2);
                break;
            case R.id.tv_consolidation:
                // 巩固训练列表
                UnitPartListActivity.start(getContext(), 3);
                break;
            case R.id.tv_read_train:
                // 阅读理解
                PracticeListActivity.start(getContext(), 4);
                break;
            case R.id.tv_grammar_train:
                // 语法填空
                UnitPartListActivity.start(getContext(), 5);
                break;
            case R.id.tv_listen_train:
                // 听力训练
                PracticeListActivity.start(getContext(), 6);
                break;
            default:
                break;

        }
    }

    /**
     * readerHelper is released and the EventBus registration from initView removed only after the
     * base class has torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        readerHelper.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null token makes the handler drop every pending callback and message, so nothing posted
     * earlier runs against views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The base hook runs first, then the English count request goes out; its reply lands in
     * onSuccess as type 456.
     */
    @Override
    protected void loadHomeworkCount() {
        super.loadHomeworkCount();
        // 统计作业
        execute(RequestFactory.create(456, SubjectEnum.ENGLISH.getSubjectId()), this);
    }

    /**
     * The view is inflated with no parent, so it gets no root layout parameters until the flipper
     * adds it. The number is turned into a String first because setText with an int would look it
     * up as a string resource id.
     */
    private View createNotifyView(String info, int number) {
        View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.english_notify_item, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_english_notify_info);
        TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
        tvNumber.setText("" + number);
        tvInfo.setText(info);
        return view;
    }

    /**
     * The banner shows if any of the three counts is nonzero. Old children are stopped and removed
     * first so repeated replies do not stack views. For example, overtime 2, unfinished 0 and
     * unread 1 give two reminder views, and the flipper rotates between them.
     */
    private void showHomeworkCount(HomeworkCount result) {
        if (result != null && (result.overtime_count != 0 || result.unfinished_count != 0 || result.unread_comment_count != 0)) {
            rlHomeworkCount.setVisibility(View.VISIBLE);
            viewFlipper.stopFlipping();
            viewFlipper.removeAllViews();
            if (result.overtime_count > 0) {
                View view = createNotifyView(" 份待补做作业", result.overtime_count);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((EnglishFragment) getParentFragment()).selectTab(((EnglishFragment) getParentFragment()).tabLayout.getTabCount() - 1);
                    }
                });
                viewFlipper.addView(view);
            }
            if (result.unfinished_count > 0) {
                View view = createNotifyView(" 份待完成作业", result.unfinished_count);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FillHomeworkActivity.start(getContext(), SubjectEnum.ENGLISH.getSubjectId(), 1);
                    }
                });
                viewFlipper.addView(view);
            }
            if (result.unread_comment_count > 0) {
                View view = createNotifyView(" 份未读老师评价作业", result.unread_comment_count);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeWorkEvaluationActivity.start(getContext(), SubjectEnum.ENGLISH.getSubjectId());
                    }
                });
                viewFlipper.addView(view);
            }
            // With a single reminder the flipper stays still, since there is nothing to rotate to.
            if (viewFlipper.getChildCount() > 1) {
                viewFlipper.startFlipping();
            }
        } else {
            rlHomeworkCount.setVisibility(View.GONE);
        }

    }

    /**
     * Replies are told apart by request.getType(). A reply not marked successful shows its message
     * and hides the loading dialog, whatever its type.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 456:
                    HomeworkCount result = (HomeworkCount) response.getData();
                    showHomeworkCount(result);
                    break;
                // AI批改入口的开关
                case 256:
                    SpokenConfigEntity spokenEntity = (SpokenConfigEntity) response.getData();
                    // The tag is checked so that only the AI switch config changes the tile, even
                    // though the reply is typed as a spoken config entity.
                    if ("home_page_ai_show".equals(spokenEntity.tag)) {
                        if ("1".equals(spokenEntity.value)) {
                            textAiCorrection.setVisibility(View.VISIBLE);
                            // Caching "1" makes the next initView show the tile before any reply;
                            // the else branch stores an empty string, which hides it.
                            PreferenceUtil.putString(context, "show_ai_correct", "1");
                            space.setVisibility(View.GONE);
                        } else {
                            textAiCorrection.setVisibility(View.GONE);
                            space.setVisibility(View.VISIBLE);
                            PreferenceUtil.putString(context, "show_ai_correct", "");
                        }
                    }
                    break;
                case 614:
                    // The field and the adapter are updated only for a non-empty list, so an
                    // earlier list stays on screen after an empty reply.
                    List<BookCoursesEntity> courses = (List<BookCoursesEntity>) response.getData();
                    if (courses != null && courses.size() > 0) {
                        bookCourses = courses;
                        bookCourseAdapter.setNewData(bookCourses);
                    }
                    break;
                default:
                    break;
            }
        } else {
            showToast(response.getMessage());
            hideLoadingDialog();
        }
    }

    /**
     * Transport failures are handled per type: the homework count fails silently, book courses are
     * only logged, and every other type, including the AI switch, shows the message and hides the
     * loading dialog.
     */
    @Override
    public void onFailure(Request request, String message) {
        switch (request.getType()) {
            case 456:
                break;
            case 614:
                LogUtil.log("绘本请求失败");
                break;
            default:
                showToast(message);
                hideLoadingDialog();
                break;
        }

    }


    /**
     * EventBus delivers onEventMainThread calls on the main thread, so the tile text can be set
     * directly; only BUSINESS_CHANGE triggers a refresh.
     */
    public void onEventMainThread(ChangeEvent event) {
        switch (event.type) {
            case BUSINESS_CHANGE:
                refreshListenText();
                break;
            default:
                break;
        }
    }

    /**
     * Any RefreshEvent2 refreshes the listening tile, whatever the event contains.
     */
    public void onEventMainThread(RefreshEvent2 event) {
        refreshListenText();
    }

    /**
     * 按英语教材的练习名设置听力入口的文字
     */
    private void refreshListenText() {
        // Without a user or with no books, the method returns early and leaves the current tile
        // text. Every English book is visited, so with several the last one's name wins. A name
        // that already contains "听力" is used as is, and any other name gets "听力" appended.
        UserEntity userInfo = OwnApplicationLike.getUserInfo();
        if (userInfo != null) {
            List<NewUserBookInfoEntity> books = userInfo.books;
            if (books == null || books.isEmpty()) {
                return;
            }
            for (NewUserBookInfoEntity entity : books) {
                if (entity.subject_id == SubjectEnum.ENGLISH.getSubjectId()) {
                    if (entity.exercise_name.contains("听力")) {
                        textListen.setText(entity.exercise_name);
                    } else {
                        textListen.setText(entity.exercise_name + "听力");
                    }
                }
            }
        }
    }

}

/*
 * Builds the Chinese synchronous-study tab: a grid of shortcut buttons, a flipping homework
 * notice, a last-learned label and an expandable list of units and their sections.
 * onActivityCreated sets up the list, shows grade and edition, and requests the study log (type
 * 463). That reply stores the log, updates the label and requests the readings (type 433).
 * buildSectionItems then turns the readings into list rows, expanding a unit based on the stored
 * log. refreshData loads an advertisement and the homework counts (type 456) for the flipper. The
 * EventBus registration made in onCreate lets book or study-log changes reload this data until
 * onDestroy unregisters it.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.FeatureFlags;
import com.pelbelor.xxxx.aphone.chinese.adapter.FamousReadingAdapter;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseGardenActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseTestPaperActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseVideoPlayActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseWordWriteActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.FamousReadingActivity;
import com.pelbelor.xxxx.aphone.chinese.event.BookChangeEvent;
import com.pelbelor.xxxx.aphone.chinese.event.StudyLogUpdateEvent;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle1Item;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle2Item;
import com.pelbelor.xxxx.aphone.chinese.entity.RspChineseStudyLog;
import com.pelbelor.xxxx.aphone.chinese.entity.RspFamousReading;
import com.pelbelor.xxxx.aphone.common.activity.homework.FillHomeworkActivity;
import com.pelbelor.xxxx.aphone.common.activity.homework.HomeWorkEvaluationActivity;
import com.pelbelor.xxxx.aphone.common.entity.HomeworkCount;
import com.pelbelor.xxxx.aphone.dialog.CommentDialogFactory;
import com.pelbelor.xxxx.aphone.english.activity.course.AssignmentExplainListActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.WordListenerWriteHomeActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.feedback.CollectionWrongQuestionActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionaryHomeActivity;
import com.pelbelor.xxxx.aphone.english.fragment.BaseSynchronizeFragment;
import com.pelbelor.xxxx.aphone.entity.AssignmentTopInfoEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.activity.CollectNewActivity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.ui.ScaleViewPager;
import com.pelbelor.xxxx.aphone.config.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Description:小学语文同步
 *
 */
public class ChineseSynchronizeFragment extends BaseSynchronizeFragment implements RequestCallback {

    /**
     * These views are bound by ButterKnife in initView. The unbinder it returns is kept in the
     * inherited field.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_grade_and_version)
    TextView tvGradeAndVersion;
    @BindView(R.id.tv_last_learn)
    TextView tvLastLearn;
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.rl_homework_count)
    RelativeLayout viewNotify;

    private FamousReadingAdapter adapter;
    /**
     * Holds the last reply of type 463. buildSectionItems reads it, which works because the 433
     * request is only sent from the 463 handler, after this field is set.
     */
    private RspChineseStudyLog studyLog;
    /**
     * It is never reassigned here, so both the 433 and 464 requests send 1.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. Events arrive through the
        // onEventMainThread methods.
        EventBus.getDefault().register(this);
    }

    /**
     * One handler serves every shortcut. The reading entries open FamousReadingActivity with 3 or
     * 2, and both start-learn views open it with 1.
     */
    @OnClick({R.id.text_word_level, R.id.text_composition, R.id.text_flow_reading, R.id.text_famous_reading, R.id.text_homework_comment, R.id.text_word, R.id.text_dictionary, R.id.text_examination, R.id.text_drop_points, R.id.text_collect, R.id.view_start_learn, R.id.btn_start_learn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_word_level: //识字例句动画
                ChineseWordWriteActivity.start(getContext());
                break;
            case R.id.text_composition: //视频作文
                WebViewActivity.start(getActivity(), AppConfig.COMPOSITION_URL);
                break;
            case R.id.text_flow_reading://整本书阅读
                FamousReadingActivity.start(getContext(), 3);
                break;
            case R.id.text_famous_reading: //经典篇目
                FamousReadingActivity.start(getContext(), 2);
                break;
            case R.id.text_homework_comment: //作文辅导
                // Fetches the top assignment info for Chinese and opens the explanation list with
                // the first entry's learning_res_id. An empty or null list, or an id of 0 or less,
                // opens it with -1 instead. An unsuccessful reply or a failure only shows a toast.
                requestAssignmentTopInfo(SubjectEnum.CHINESE.getSubjectId(), new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Response response) {
                        if(response.isSuccess()){
                            List<AssignmentTopInfoEntity> list= (List<AssignmentTopInfoEntity>) response.getData();
                            if(list!=null && list.size()>0){
                                AssignmentTopInfoEntity assignmentTopInfoEntity = list.get(0);
                                if(assignmentTopInfoEntity.learning_res_id <= 0 ){
                                    AssignmentExplainListActivity.start(OwnApplicationLike.getOauthApplicationContext(), -1);
                                }else{
                                    AssignmentExplainListActivity.start(OwnApplicationLike.getOauthApplicationContext(), assignmentTopInfoEntity.learning_res_id);
                                }
                            }else{
                                AssignmentExplainListActivity.start(OwnApplicationLike.getOauthApplicationContext(), -1);
                            }
                        }else {
                            toast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Request request, String msg) {
                        toast( msg);
                    }
                });
                break;
            case R.id.text_word: //同步词听写
                WordListenerWriteHomeActivity.launch(getContext(), SubjectEnum.CHINESE.getSubjectId());
                break;
            case R.id.text_dictionary: //字词典
                DictionaryHomeActivity.start(getActivity(), 2);
                break;
            case R.id.text_examination: //同步测
                ChineseTestPaperActivity.start(getContext(), SubjectEnum.CHINESE);
                break;
            case R.id.text_drop_points: //错题本
                CollectionWrongQuestionActivity.start(getContext(), SubjectEnum.CHINESE.getSubjectId(),1);
                break;
            case R.id.text_collect: //收藏本
                CollectNewActivity.start(getContext(), SubjectEnum.CHINESE.getSubjectId());
                break;
            case R.id.view_start_learn:
            case R.id.btn_start_learn:
                FamousReadingActivity.start(getActivity(), 1);
                break;
        }
    }

    public static ChineseSynchronizeFragment newInstance() {
        return new ChineseSynchronizeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chinese_synchronize;
    }



    @Override
    public void initView() {
        // Binding must come first. The three advertisement fields belong to the base class, which
        // presumably uses them when loadAdvertisement runs.
        unbinder = ButterKnife.bind(this, rootView);

        rlAd = (RelativeLayout) rootView.findViewById(R.id.rl_ad);
        vpAd = (ScaleViewPager) rootView.findViewById(R.id.vp_ad);
        llPoints = (LinearLayout) rootView.findViewById(R.id.ll_points);
    }

    /**
     * Left empty; loading starts in onActivityCreated and refreshData instead.
     */
    @Override
    public void initData() {
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        loadHomeworkCount();
    }

    /**
     * Besides the count request (type 456), this also loads the advertisement slot 26. The reply
     * is drawn by showHomeworkNotify.
     */
    private void loadHomeworkCount() {
        loadAdvertisement(26);
        Request request = RequestFactory.create(456, SubjectEnum.CHINESE.getSubjectId());
        executeRequest(request, this);
    }

    /**
     * Inflated without a parent, because the flipper adds the cell afterwards. The count is turned
     * into text by appending an empty string.
     */
    private View createNotifyItem(String text, int num) {
        View cell = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.english_notify_item, null);
        TextView tv = (TextView) cell.findViewById(R.id.tv_english_notify_info);
        TextView tv_number = (TextView) cell.findViewById(R.id.tv_number);
        tv_number.setText(num + "");
        tv.setText(text);
        return cell;
    }

    private void showHomeworkNotify(HomeworkCount homeworkCount) {
        // The notice is hidden when there is no data or all three counts are zero.
        if (homeworkCount == null || (homeworkCount.overtime_count == 0 && homeworkCount.unfinished_count == 0 && homeworkCount.unread_comment_count == 0)) {
            if (viewNotify.getVisibility() != View.GONE) {
                viewNotify.setVisibility(View.GONE);
            }
        } else {
            if (viewNotify.getVisibility() != View.VISIBLE) {
                viewNotify.setVisibility(View.VISIBLE);
            }
            // The flipper is stopped and cleared before rebuilding, so repeated replies replace
            // the cells instead of piling them up.
            viewFlipper.stopFlipping();
            viewFlipper.removeAllViews();

            // This cell switches the parent to its last tab. It casts getParentFragment to
            // ChineseFragment, so it relies on that parent.
            if (homeworkCount.overtime_count > 0) {
                View cell = createNotifyItem(" 份待补做作业", homeworkCount.overtime_count);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ChineseFragment) getParentFragment()).selectTab(((ChineseFragment) getParentFragment()).tabLayout.getTabCount() - 1);
                    }
                });
                viewFlipper.addView(cell);

            }
            if (homeworkCount.unfinished_count > 0) {
                View cell = createNotifyItem(" 份待完成作业", homeworkCount.unfinished_count);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FillHomeworkActivity.start(getContext(), SubjectEnum.CHINESE.getSubjectId(), 1);
                    }
                });
                viewFlipper.addView(cell);

            }

            if (homeworkCount.unread_comment_count > 0) {
                View cell = createNotifyItem(" 份未读老师评价作业", homeworkCount.unread_comment_count);

                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeWorkEvaluationActivity.start(getContext(), SubjectEnum.CHINESE.getSubjectId());
                    }
                });
                viewFlipper.addView(cell);
            }

            // Flipping starts only with two or more cells. For example, if only unfinished_count
            // is 3, one cell shows and stays still.
            if (viewFlipper.getChildCount() > 1) {
                viewFlipper.startFlipping();
            }
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // An unsuccessful reply of any type shows its message and closes the loading dialog.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 433:
                    RspFamousReading repcdata = (RspFamousReading) response.getData();
                    adapter.setNewData(buildSectionItems(repcdata));
                    break;
                case 456:
                    HomeworkCount homeworkCount = (HomeworkCount) response.getData();
                    showHomeworkNotify(homeworkCount);
                    break;
                case 463: //课程树，最后学习记录
                    RspChineseStudyLog rspChineseStudyLog = (RspChineseStudyLog) response.getData();
                    this.studyLog = rspChineseStudyLog;
                    // Readings are requested after every log, so request 433 always follows 463;
                    // without a usable log the label is cleared.
                    if (rspChineseStudyLog != null && !TextUtils.isEmpty(rspChineseStudyLog.resource_name) && rspChineseStudyLog.resource_id > 0) {
                        showLastLearn(rspChineseStudyLog.resource_name);
                    } else {
                        tvLastLearn.setText(null);
                    }
                    requestFamousReadings();
                    break;
            }
        } else {
            toast(response.getMessage());
            hideLoadingDialog();
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        // Failures of the homework-count request are ignored; any other failure shows a toast and
        // closes the dialog.
        switch (request.getType()) {
            case 456:
                break;
            default:
                toast(msg);
                hideLoadingDialog();
                break;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before the study-log reply arrives, because that reply leads to
        // the 433 handler calling adapter.setNewData.
        initRecyclerView();
        showGradeAndVersion();
        requestStudyLog();
    }

    /**
     * The grade is taken from the last book whose subject_id is Chinese; if none matches, grade
     * stays null. The edition comes from the current Chinese book, and the two are joined as
     * "grade/edition".
     */
    private void showGradeAndVersion() {
        UserEntity userEntity = OwnApplicationLike.getUserInfo();
        String grade = null, version;

        if (userEntity.books != null) {
            for (NewUserBookInfoEntity book : userEntity.books) {
                grade = (SubjectEnum.CHINESE.getSubjectId() == book.subject_id ? book.getGradeName() : grade);
            }
        }

        version = OwnApplicationLike.getBook(SubjectEnum.CHINESE.getSubjectId()).edition_name;
        String info = grade + "/" + version;
        tvGradeAndVersion.setText(info);
    }

    private void showLastLearn(String sectionName) {
        String lastLearn = "上次学到:" + sectionName;
        tvLastLearn.setText(lastLearn);
    }

    /**
     * Sends 1, the Chinese subject id and the current book's grade_id and volume. The reply is
     * handled in case 463, which then requests the readings.
     */
    private void requestStudyLog() {
        NewUserBookInfoEntity book = OwnApplicationLike.getBook(SubjectEnum.CHINESE.getSubjectId());
        Request request = RequestFactory.create(463, 1,
                SubjectEnum.CHINESE.getSubjectId(), book.grade_id, book.volume);
        executeRequest(request, this);
    }

    /**
     * Reloading the log also reloads the readings list, through the 463 handler.
     */
    public void onEventMainThread(StudyLogUpdateEvent event) {
        requestStudyLog();
    }

    /**
     * A book change refreshes the header, the log with the list after it, and the homework notice
     * with the advertisement.
     */
    public void onEventMainThread(BookChangeEvent event) {
        showGradeAndVersion();
        requestStudyLog();
        loadHomeworkCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // The adapter starts empty and is filled by setNewData from the 433 reply.
        adapter = new FamousReadingAdapter(getActivity(), null, 1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object obj = ChineseSynchronizeFragment.this.adapter.getItem(position);
                if (obj instanceof MultiItemEntity) {
                    int type = ((MultiItemEntity) obj).getItemType();
                    if (type == 1) {
                        FamousReadingLevle1Item levle1Item = (FamousReadingLevle1Item) obj;
                        if (levle1Item.isExpanded()) {
                            // The header count is added to the clicked position because expand and
                            // collapse are given positions that include header rows.
                            ChineseSynchronizeFragment.this.adapter.collapse(position + ChineseSynchronizeFragment.this.adapter.getHeaderLayoutCount());
                        } else {
                            ChineseSynchronizeFragment.this.adapter.expand(position + ChineseSynchronizeFragment.this.adapter.getHeaderLayoutCount());
                        }
                    } else if (type == 2) {
                        final FamousReadingLevle2Item sectionItem = (FamousReadingLevle2Item) obj;
                        //判断是否需要解锁
                        if (sectionItem.lock == 1) {
                            String syncTag = getSyncTag();
                            if (TextUtils.isEmpty(syncTag)) {
                                toast("数据错误,请重试");
                            } else if (!FeatureFlags.isUnlocked(syncTag)) {
                                CommentDialogFactory.showDialog(getActivity(), false, "ZHL_EXAMINATION", "语文同步学");
                            } else {
                                //有解锁权限，直接打开章节
                                openSection(sectionItem);
                            }
                        } else {
                            openSection(sectionItem);
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private String getSyncTag() {
        return "ZHL_SYNC_IN_CHINESE_CLASS";
    }

    /**
     * A section with se_type 2 opens the garden screen with just its se_id; any other type passes
     * the whole item to the video screen. The study is then reported (type 464) and the adapter is
     * told about the newly studied item.
     */
    private void openSection(FamousReadingLevle2Item levle2Item) {
        Intent data = null;
        if (levle2Item.se_type == 2) {
            data = new Intent(getActivity(), ChineseGardenActivity.class);
            data.putExtra("extra_tag_first", levle2Item.se_id);
        } else {
            data = new Intent(getActivity(), ChineseVideoPlayActivity.class);
            data.putExtra("extra_tag_first", levle2Item);
        }

        if (data != null) {
            startActivity(data);
            reportSectionStudy(levle2Item);
            adapter.updateStudyingItem(levle2Item);
        }
    }

    /**
     * onSuccess has no case for 464, so a successful reply is ignored. A failure falls into
     * onFailure's default branch and shows a toast.
     */
    private void reportSectionStudy(FamousReadingLevle2Item levle2Item) {
        NewUserBookInfoEntity book = OwnApplicationLike.getBook(SubjectEnum.CHINESE.getSubjectId());
        Request request = RequestFactory.create(464, pageIndex, SubjectEnum.CHINESE.getSubjectId(),
                levle2Item.se_id, book.grade_id, book.volume);
        executeRequest(request, this);
    }

    /**
     * Sends the current book's grade_id and volume, the Chinese subject id and pageIndex. The
     * reply is handled in case 433.
     */
    private void requestFamousReadings() {
        NewUserBookInfoEntity book = OwnApplicationLike.getBook(SubjectEnum.CHINESE.getSubjectId());
        Request famousRequest = RequestFactory.create(433, book.grade_id, book.volume,
                SubjectEnum.CHINESE.getSubjectId(), pageIndex);
        executeRequest(famousRequest, this);
    }

    /**
     * Every unit is added, but sections follow only the units marked expanded. Example: with no
     * log (or resource_id 0), unit 0 is expanded with its sections; with resource_id 15 found in
     * unit 2, unit 2 is expanded and that section is flagged isStudying. If no section matches the
     * id, all units stay collapsed, and a null reply gives an empty list.
     */
    private List<MultiItemEntity> buildSectionItems(RspFamousReading rspFamousReading) {
        List<MultiItemEntity> result = new ArrayList<>();
        boolean isFirstStudy = false;
        if (studyLog == null || studyLog.resource_id == 0) {
            isFirstStudy = true;
        }
        if (rspFamousReading != null) {
            //重新拼装
            for (int i = 0; i < rspFamousReading.unit_list.size(); i++) {
                FamousReadingLevle1Item level1Item = rspFamousReading.unit_list.get(i);
                // The sections are attached as sub-items so the adapter can expand and collapse
                // the unit later.
                level1Item.setSubItems(level1Item.section_list);
                result.add(level1Item);
                if (isFirstStudy) {
                    if (i == 0) {
                        level1Item.setExpanded(true);
                        result.addAll(level1Item.section_list);
                    }
                } else {
                    for (FamousReadingLevle2Item se2Item : level1Item.section_list) {
                        if (se2Item.se_id == studyLog.resource_id) {
                            level1Item.setExpanded(true);
                            se2Item.isStudying = true;
                            result.addAll(level1Item.section_list);
                        }
                    }
                }
            }
        }
        return result;
    }
}

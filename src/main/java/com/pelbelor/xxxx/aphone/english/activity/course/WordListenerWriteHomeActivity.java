/*
 * Shows the dictation home screen for one subject, English or Chinese, chosen by an int extra. On
 * creation it restores the last unit id and text from preferences and requests the unit list. Each
 * unit-list response then chains a request for the selected unit's words, and a StudyEvent of type
 * 0 or 5 switches the unit and asks for its words again. All responses come back through
 * onSuccess, which switches on the request type and fills shared lists: unitCatalogs for the unit
 * picker, unitWords for unit dictation, and the random five and ten lists. Chinese word records
 * are converted into ReciteWordEntity, so WordListenerWriteStartActivity receives one list type
 * for both subjects.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.CNUnitListEntity;
import com.pelbelor.xxxx.aphone.chinese.entity.ChineseWordInfo;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.event.StudyEvent;
import com.pelbelor.xxxx.aphone.dialog.WordUnitListDialog;
import com.pelbelor.xxxx.aphone.english.activity.ai.AIHistoryActivity;
import com.pelbelor.xxxx.aphone.english.entity.course.CourseCatalogEntity;
import com.pelbelor.xxxx.aphone.english.entity.course.UnitListEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;
import com.pelbelor.xxxx.aphone.util.LogUtil;
import com.pelbelor.xxxx.aphone.util.AudioPlayer;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 单词听写-- 首页
 */

public class WordListenerWriteHomeActivity extends BaseActivity implements RequestCallback {
    /**
     * Intent extra key holding the subject id. initComponentValue reads it with -1 as the default,
     * and any id other than the English or Chinese subject id leaves the screen without data.
     */
    public static final String subjectIdExtraKey = "SUBJECT_ID_KEY";
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_unit_icon)
    ImageView unitIcon;
    @BindView(R.id.tv_choose_unit)
    TextView tvChooseUnit;
    @BindView(R.id.tv_current_unit)
    TextView tvCurrentUnit;
    @BindView(R.id.ll_by_unit)
    LinearLayout llByUnit;
    @BindView(R.id.iv_five_icon)
    ImageView fiveIcon;
    @BindView(R.id.tv_random_five)
    TextView tvRandomFive;
    @BindView(R.id.tv_random_five_hint)
    TextView tvRandomFiveHint;
    @BindView(R.id.ll_random_five)
    LinearLayout llRandomFive;
    @BindView(R.id.iv_ten_icon)
    ImageView tenIcon;
    @BindView(R.id.tv_random_ten)
    TextView tvRandomTen;
    @BindView(R.id.tv_random_ten_hint)
    TextView tvRandomTenHint;
    @BindView(R.id.ll_random_ten)
    LinearLayout llRandomTen;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    /**
     * Last unit-list request built. The retry listeners replace it with a newly built request
     * before executing again.
     */
    private Request currentRequest;
    /**
     * Words of the selected unit. onSuccess cases 217 and 642 replace them, and a tap on the
     * by-unit row hands them to the start screen.
     */
    private List<ReciteWordEntity> unitWords = new ArrayList<>();
    /**
     * Filled only when a random request returns exactly five items, then passed to the start
     * screen. randomTenWords works the same way for exactly ten.
     */
    private List<ReciteWordEntity> randomFiveWords = new ArrayList<>();
    private List<ReciteWordEntity> randomTenWords = new ArrayList<>();
    /**
     * -1 means no unit is chosen yet. The unit-list cases in onSuccess then pick the first unit of
     * the loaded list.
     */
    private int selectedUnitId = -1;//获取该单元的所有单词id
    /**
     * Empty text makes updateCurrentUnitText clear the unit label.
     */
    private String selectedUnitText = "";
    /**
     * Filled from the English catalog list or from Chinese units converted in case 641, so the
     * unit dialog always gets CourseCatalogEntity items.
     */
    private ArrayList<CourseCatalogEntity> unitCatalogs = new ArrayList<>();  //目录列表集合

    /**
     * Raw English unit-list response. Only its first course_info entry is ever read.
     */
    private UnitListEntity unitList;

    /**
     * Replaced in initComponentValue by OwnApplicationLike.getBook. The random loaders treat a
     * null book as no content and show a message instead of sending a request.
     */
    private NewUserBookInfoEntity bookInfo = new NewUserBookInfoEntity();
    private int contentType = 10; //英语为10，语文为1
    private int subjectId = -1;
    /**
     * Subject noun used in the title and the random-row labels. Chinese sets it to "字词".
     */
    private String wordLabel = "单词";

    /**
     * Starts this screen for a subject id. When the context is not an ActivityMarker, the intent
     * gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
     * context outside an activity task.
     */
    public static void launch(Context context, int subjectId) {
        Intent intent = new Intent(context, WordListenerWriteHomeActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(subjectIdExtraKey, subjectId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before initComponentValue writes to them. Registering with
        // EventBus before any load lets unit-change events reach onEventMainThread.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_listener_write_home_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initComponentValue();
        initComponentEvent();
    }

    @Override
    public void initComponentEvent() {

    }

    @Override
    public void initComponentValue() {
        if (getIntent() != null) {
            subjectId = getIntent().getIntExtra(subjectIdExtraKey, -1);
        }
        // For -1, or for a subject that is neither English nor Chinese, nothing is set or loaded,
        // so the screen keeps its layout defaults.
        if (subjectId != -1) {
            if (subjectId == SubjectEnum.ENGLISH.getSubjectId()) {
                AiStatHelper.setCurrentSubject("英语");
                wordLabel = "单词";
                contentType = 10;
                updateTitles();
                unitIcon.setImageDrawable(getResources().getDrawable(R.drawable.wlw_by_unit_icon));
                fiveIcon.setImageDrawable(getResources().getDrawable(R.drawable.wlw_by_five_icon));
                tenIcon.setImageDrawable(getResources().getDrawable(R.drawable.wlw_by_ten_icon));
                bookInfo = OwnApplicationLike.getBook(SubjectEnum.ENGLISH.getSubjectId());
                // English and Chinese use separate preference keys, so each subject restores its
                // own last unit. A stored -1 makes the first unit of the loaded list the default
                // in onSuccess.
                selectedUnitId = PreferenceUtil.getInt(getApplicationContext(), "KEY_LAST_SELECTED_UNIT", -1);
                selectedUnitText = PreferenceUtil.getString(getApplicationContext(), "KEY_LAST_SELECTED_UNIT_TEXT", "");
                // Shows the restored unit at once, before the unit list arrives. For English, case
                // 191 may later replace it with the first unit.
                updateCurrentUnitText();
                loadEnglishUnits();
            } else if (subjectId == SubjectEnum.CHINESE.getSubjectId()) {
                AiStatHelper.setCurrentSubject("语文");
                wordLabel = "字词";
                contentType = 1;
                updateTitles();
                unitIcon.setImageDrawable(getResources().getDrawable(R.drawable.wlw_by_unit_icon_cn));
                fiveIcon.setImageDrawable(getResources().getDrawable(R.drawable.wlw_by_five_icon_cn));
                tenIcon.setImageDrawable(getResources().getDrawable(R.drawable.wlw_by_ten_icon_cn));
                bookInfo = OwnApplicationLike.getBook(SubjectEnum.CHINESE.getSubjectId());
                selectedUnitId = PreferenceUtil.getInt(getApplicationContext(), "KEY_LAST_SELECTED_UNIT_CN", -1);
                selectedUnitText = PreferenceUtil.getString(getApplicationContext(), "KEY_LAST_SELECTED_UNIT_TEXT_CN", "");
                updateCurrentUnitText();
                loadChineseUnits();
            }
        }
    }

    /**
     * Builds the labels from wordLabel. For example, English gives "单词听写", "随机5个单词" and "随机10个单词".
     */
    private void updateTitles() {
        tvTitle.setText(wordLabel + "听写");
        tvRandomFive.setText("随机5个" + wordLabel);
        tvRandomTen.setText("随机10个" + wordLabel);
    }

    /**
     * 随机获取指定个数的英语单词
     */
    private void loadRandomEnglishWords(int size) {
        if (bookInfo == null) {
            mRlLoading.showMessage("单词内容正在开发中,敬请期待");
            return;
        }
        // Sends request type 637 with subject, count, book type, grade, content type and volume.
        // The result is handled in case 637 of onSuccess.
        executeLoadingCanStop(RequestFactory.create(637, subjectId, size, bookInfo.book_type, bookInfo.grade_id, contentType, bookInfo.volume), this);
    }

    /**
     * 随机获取指定个数的语文字词
     */
    private void loadRandomChineseWords(int size) {
        if (bookInfo == null) {
            mRlLoading.showMessage("字词内容正在开发中,敬请期待");
            return;
        }
        // The Chinese variant sends no book type. Its result is handled in case 640 of onSuccess.
        executeLoadingCanStop(RequestFactory.create(640, subjectId, size, bookInfo.grade_id, contentType, bookInfo.volume), this);
    }


    /**
     * True when there is no list, no course_info, or the first course's catalog list is null or
     * empty. Later courses are never checked, so a false result lets case 191 read element 0 of
     * both lists.
     */
    private boolean isCourseCatalogEmpty() {
        return unitList == null
                || unitList.course_info == null
                || unitList.course_info.size() <= 0
                || unitList.course_info.get(0).course_catalog_list == null
                || unitList.course_info.get(0).course_catalog_list.size() <= 0;
    }

    //请求单元列表
    private void loadEnglishUnits() {
        // Both random hints show the same grade name from bookInfo, formatted into the
        // wlw_grade_volume_hint string.
        tvRandomFiveHint.setText(String.format(getString(R.string.wlw_grade_volume_hint), bookInfo.getGradeName()));
        tvRandomTenHint.setText(String.format(getString(R.string.wlw_grade_volume_hint), bookInfo.getGradeName()));
        // The unit-list response is handled in case 191 of onSuccess. That case then chains the
        // word request for the selected unit.
        currentRequest = RequestFactory.create(191, bookInfo.grade_id, bookInfo.volume, contentType);
        mRlLoading.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        // Retry rebuilds the request with the same arguments instead of executing the old request
        // object again.
        mRlLoading.setRetryListener(new RequestLoadingView.LoadingRetryListener() {
            @Override
            public void onRetry() {
                mRlLoading.showLoading("正在加载信息，请稍候...");
                currentRequest = RequestFactory.create(191, bookInfo.grade_id, bookInfo.volume, contentType);
                execute(currentRequest, WordListenerWriteHomeActivity.this);
            }
        });
        // The loading view stays up while case 191 chains the word request. It changes only at
        // case 217's showData or at a failure message.
        mRlLoading.showLoading("正在加载信息，请稍候...");
        execute(currentRequest, this);
    }

    private void loadChineseUnits() {
        tvRandomFiveHint.setText(String.format(getString(R.string.wlw_grade_volume_hint), bookInfo.getGradeName()));
        tvRandomTenHint.setText(String.format(getString(R.string.wlw_grade_volume_hint), bookInfo.getGradeName()));
        // The Chinese unit list uses request type 641 and also sends the Chinese subject id. Case
        // 641 answers it and chains a 642 word request.
        currentRequest = RequestFactory.create(641, bookInfo.grade_id, bookInfo.volume, SubjectEnum.CHINESE.getSubjectId(), contentType);
        mRlLoading.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        mRlLoading.setRetryListener(new RequestLoadingView.LoadingRetryListener() {
            @Override
            public void onRetry() {
                mRlLoading.showLoading("正在加载信息，请稍候...");
                currentRequest = RequestFactory.create(641, bookInfo.grade_id, bookInfo.volume, SubjectEnum.CHINESE.getSubjectId(), contentType);
                execute(currentRequest, WordListenerWriteHomeActivity.this);
            }
        });
        mRlLoading.showLoading("正在加载信息，请稍候...");
        execute(currentRequest, this);
    }

    // 切换单元后重新加载该单元的词
    public void onEventMainThread(StudyEvent event) {
        if (event == null) {
            return;
        }
        // Type 0 requests English unit words (217) and type 5 requests Chinese unit words (642).
        // Any other type is ignored, and the unit label is updated before the request goes out.
        switch (event.getType()) {
            case 0://英语单元
                selectedUnitId = event.unitId;
                selectedUnitText = event.unitText;
                updateCurrentUnitText();
                mRlLoading.showLoading("正在加载信息，请稍候...");
                execute(RequestFactory.create(217, selectedUnitId), this);
                break;
            case 5://语文单元
                selectedUnitId = event.unitId;
                selectedUnitText = event.unitText;
                updateCurrentUnitText();
                mRlLoading.showLoading("正在加载信息，请稍候...");
                execute(RequestFactory.create(642, selectedUnitId), this);
                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(Request request, Response response) {
        // A null or unsuccessful response of any type ends here with a generic message. Chained
        // requests therefore never start, so, for example, a failed 191 leaves unitCatalogs
        // unchanged.
        if (null == response || !response.isSuccess()) {
            hideLoadingDialog();
            mRlLoading.showMessage("内容正在开发中,敬请期待");
            return;
        }
        switch (request.getType()) {
            case 191:
                unitList = (UnitListEntity) response.getData();
                if (!isCourseCatalogEmpty()) {
                    // The first catalog becomes the selection only when no unit was restored from
                    // preferences. A restored id is kept and used for the word request.
                    if (selectedUnitId == -1) {
                        selectedUnitId = unitList.course_info.get(0).course_catalog_list.get(0).catalog_id;
                        selectedUnitText = unitList.course_info.get(0).course_catalog_list.get(0).catalog_en_text;
                        updateCurrentUnitText();
                    }
                    // Cleared before filling so that a retry does not duplicate catalog entries.
                    unitCatalogs.clear();
                    unitCatalogs.addAll(unitList.course_info.get(0).course_catalog_list);
                    // Chains the word request for the selected unit. Case 217 answers it.
                    execute(RequestFactory.create(217, selectedUnitId), this);
                } else {
                    mRlLoading.showMessage("单词内容正在开发中,敬请期待");
                    // Hides the choose-unit control because there are no units to pick.
                    tvChooseUnit.setVisibility(View.GONE);
                }
                break;
            case 641:
                List<CNUnitListEntity> CNunitList = (List<CNUnitListEntity>) response.getData();
                if (CNunitList != null && CNunitList.size() > 0) {
                    if (selectedUnitId == -1) {
                        // 默认选中第一个
                        selectedUnitId = CNunitList.get(0).getSe_id();
                        selectedUnitText = CNunitList.get(0).getSe_name();
                        updateCurrentUnitText();
                    }
                    // Each Chinese unit becomes a CourseCatalogEntity carrying id, Chinese text
                    // and lock flag. English text is left unset.
                    unitCatalogs.clear();
                    for (int i = 0; i < CNunitList.size(); i++) {
                        CourseCatalogEntity courseCatalogEntity = new CourseCatalogEntity();
                        courseCatalogEntity.catalog_id = CNunitList.get(i).getSe_id();
                        courseCatalogEntity.catalog_zh_text = CNunitList.get(i).getSe_name();
                        courseCatalogEntity.lock = CNunitList.get(i).getLock();
                        unitCatalogs.add(courseCatalogEntity);
                    }
                    // Chains the Chinese word request for the selected unit. Case 642 answers it.
                    execute(RequestFactory.create(642, selectedUnitId), this);
                } else {
                    mRlLoading.showMessage("单词内容正在开发中,敬请期待");
                    tvChooseUnit.setVisibility(View.GONE);
                }
                break;
            case 217://获取当前单元下的所有单词
                LogUtil.log("获取当前单元下的所有单词");
                List<ReciteWordEntity> tmpUnitRecites = (List<ReciteWordEntity>) response.getData();
                // Cleared first so a unit switch replaces the words instead of adding to them. A
                // null or empty result leaves the list empty, and showData then shows
                // the message.
                unitWords.clear();
                if (tmpUnitRecites != null && tmpUnitRecites.size() > 0) {
                    unitWords.addAll(tmpUnitRecites);
                }
                mRlLoading.showData(unitWords, "单词内容正在开发中,敬请期待");
                break;
            case 637://获取随机单词
                hideLoadingDialog();
                List<ReciteWordEntity> tmpRandomUnitRecites = (List<ReciteWordEntity>) response.getData();
                LogUtil.log("获取随机单词:" + tmpRandomUnitRecites);
                if (tmpRandomUnitRecites != null && tmpRandomUnitRecites.size() > 0) {
                    // The start screen opens only for exactly 5 or exactly 10 items. A non-empty
                    // list of any other size is logged and nothing opens.
                    if (tmpRandomUnitRecites.size() == 5) {
                        randomFiveWords.clear();
                        randomFiveWords.addAll(tmpRandomUnitRecites);
                        WordListenerWriteStartActivity.launch(getApplicationContext(), "WLW_TYPE_RANDOM_FIVE", randomFiveWords, subjectId);
                    }
                    if (tmpRandomUnitRecites.size() == 10) {
                        randomTenWords.clear();
                        randomTenWords.addAll(tmpRandomUnitRecites);
                        WordListenerWriteStartActivity.launch(getApplicationContext(), "WLW_TYPE_RANDOM_TEN", randomTenWords, subjectId);
                    }
                } else {
                    // Empty or null data from a successful response gives only a toast. The home
                    // screen stays as it was.
                    toast("暂时没有可听写的单词");
                }
                break;
            case 640://获取随机汉字单词
                hideLoadingDialog();
                List<ChineseWordInfo> tmpRandomCWords = (List<ChineseWordInfo>) response.getData();
                LogUtil.log("获取随机字词:" + tmpRandomCWords);
                if (tmpRandomCWords != null && tmpRandomCWords.size() > 0) {
                    if (tmpRandomCWords.size() == 5) {
                        randomFiveWords.clear();
                        // Each Chinese word is mapped into a ReciteWordEntity: id to id, word to
                        // english_text, exvoice to audio_url. Other fields keep their defaults.
                        for (int i = 0; i < tmpRandomCWords.size(); i++) {
                            ReciteWordEntity reciteWordEntity = new ReciteWordEntity();
                            reciteWordEntity.id = tmpRandomCWords.get(i).getId();
                            reciteWordEntity.english_text = tmpRandomCWords.get(i).getWord();
                            reciteWordEntity.audio_url = tmpRandomCWords.get(i).getExvoice();
                            randomFiveWords.add(reciteWordEntity);
                        }
                        WordListenerWriteStartActivity.launch(getApplicationContext(), "WLW_TYPE_RANDOM_FIVE", randomFiveWords, subjectId);
                    }
                    // The same mapping feeds the ten-item list. A list of any other size launches
                    // nothing.
                    if (tmpRandomCWords.size() == 10) {
                        randomTenWords.clear();
                        for (int i = 0; i < tmpRandomCWords.size(); i++) {
                            ReciteWordEntity reciteWordEntity = new ReciteWordEntity();
                            reciteWordEntity.id = tmpRandomCWords.get(i).getId();
                            reciteWordEntity.english_text = tmpRandomCWords.get(i).getWord();
                            reciteWordEntity.audio_url = tmpRandomCWords.get(i).getExvoice();
                            randomTenWords.add(reciteWordEntity);
                        }
                        WordListenerWriteStartActivity.launch(getApplicationContext(), "WLW_TYPE_RANDOM_TEN", randomTenWords, subjectId);
                    }
                } else {
                    toast("暂时没有可听写的字词");
                }
                break;
            case 642:
                List<ChineseWordInfo> tmpUnitCWords = (List<ChineseWordInfo>) response.getData();
                // Cleared first so that switching to a Chinese unit replaces the words. The same
                // three-field mapping as in case 640 follows.
                unitWords.clear();
                if (tmpUnitCWords != null && tmpUnitCWords.size() > 0) {
                    for (int i = 0; i < tmpUnitCWords.size(); i++) {
                        ReciteWordEntity reciteWordEntity = new ReciteWordEntity();
                        reciteWordEntity.id = tmpUnitCWords.get(i).getId();
                        reciteWordEntity.english_text = tmpUnitCWords.get(i).getWord();
                        reciteWordEntity.audio_url = tmpUnitCWords.get(i).getExvoice();
                        unitWords.add(reciteWordEntity);
                    }
                }
                mRlLoading.showData(unitWords, "单词内容正在开发中,敬请期待");
                break;
            default:
                break;
        }
    }

    private void updateWordAudio(List<ReciteWordEntity> allCurrentWords, ChineseWordInfo chineseWordInfo) {
        for (int i = 0; i < allCurrentWords.size(); i++) {
            if (chineseWordInfo.getId() == allCurrentWords.get(i).id) {
                allCurrentWords.get(i).audio_url = chineseWordInfo.getExvoice();
            }
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        // Handles failures of every request type the same way. Results of earlier chained steps
        // stay in place; for example, unitCatalogs filled by 191 remains when 217 fails.
        hideLoadingDialog();
        mRlLoading.showMessage(msg);
    }


    @OnClick({R.id.tv_back, R.id.tv_history, R.id.ll_by_unit, R.id.ll_random_five, R.id.tv_choose_unit, R.id.ll_random_ten})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_history:
                AIHistoryActivity.startWithSubject(this, "FROM_WLW", subjectId);
                break;
            case R.id.ll_by_unit://按单元听写
                // Returns early when ChannelUtil.isFastClick reports a repeat tap for this view id
                // within the 1000 ms window. The random rows use the same guard.
                if (ChannelUtil.isFastClick(R.id.ll_by_unit, 1000L)) {
                    return;
                }
                // Empty means that no unit words have loaded yet or that the unit returned none.
                if (unitWords == null || unitWords.size() == 0) {
                    toast("本单元没有可听写的单词");
                    return;
                }
                // selectedUnitText is passed as the unit name for the dictation screen.
                WordListenerWriteStartActivity.launchByUnit(getApplicationContext(), "WLW_TYPE_BY_UNIT", unitWords, subjectId, selectedUnitText);
                break;
            case R.id.tv_choose_unit://选择单元
                // The picker opens only after a unit list has loaded. It receives the catalogs,
                // the current unit id and the subject id.
                if (unitCatalogs.size() > 0) {
                    WordUnitListDialog.newInstance(unitCatalogs, selectedUnitId, subjectId)
                            .show(WordListenerWriteHomeActivity.this);
                } else {
                    toast("暂无目录数据");
                }
                break;
            case R.id.ll_random_five:
                if (ChannelUtil.isFastClick(R.id.ll_random_five, 1000L)) {
                    return;
                }
                // The subject decides which random loader runs. Any other subject id does nothing.
                if (subjectId == SubjectEnum.ENGLISH.getSubjectId()) {
                    loadRandomEnglishWords(5);
                } else if (subjectId == SubjectEnum.CHINESE.getSubjectId()) {
                    //获取随机汉字
                    loadRandomChineseWords(5);
                }
                break;
            case R.id.ll_random_ten:
                if (ChannelUtil.isFastClick(R.id.ll_random_ten, 1000L)) {
                    return;
                }
                if (subjectId == SubjectEnum.ENGLISH.getSubjectId()) {
                    loadRandomEnglishWords(10);
                } else if (subjectId == SubjectEnum.CHINESE.getSubjectId()) {
                    //获取随机10个汉字
                    loadRandomChineseWords(10);
                }
                break;
        }
    }

    private void updateCurrentUnitText() {
        // Empty text clears the label. Otherwise, for example, "Unit 2" becomes "当前单元 : Unit 2".
        if (TextUtils.isEmpty(selectedUnitText)) {
            tvCurrentUnit.setText("");
            return;
        }
        tvCurrentUnit.setText("当前单元" + " : " + selectedUnitText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops StudyEvents from reaching a destroyed activity. Stopping the shared
        // AudioPlayer instance ends playback when the screen closes.
        EventBus.getDefault().unregister(this);
        AudioPlayer.getInstance().stop();
    }
}

/*
 * Turns a jump instruction into navigation: it launches a screen, shows a feature dialog, posts an
 * event, or fetches data first and then launches. dispatchMessage parses a message's jump_op JSON
 * into a JumpOpEntity and opens the message detail page itself for op_type 13; every other op_type
 * goes to dispatchJump. dispatchJump switches on op_type. Most cases start an activity directly;
 * some check a FeatureFlags switch first; a few start an asynchronous request that
 * JumpRequestCallback completes. The finish flag closes the calling ActivityMarker after a launch.
 * For request-based cases it is applied in the callback, and only on success.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.config.AppConfig;
import com.pelbelor.xxxx.aphone.config.FeatureFlags;
import com.pelbelor.xxxx.aphone.config.PaperType;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseBookChooseActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseClassLearnActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseTestPaperActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.FamousReadingActivity;
import com.pelbelor.xxxx.aphone.common.activity.FrameHomeActivity;
import com.pelbelor.xxxx.aphone.common.activity.HomeworkActivity;
import com.pelbelor.xxxx.aphone.common.activity.MyMessageActivity;
import com.pelbelor.xxxx.aphone.dialog.CommentDialogFactory;
import com.pelbelor.xxxx.aphone.english.activity.abctime.ABCBookListActivity;
import com.pelbelor.xxxx.aphone.english.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.xxxx.aphone.english.activity.ai.AiHomeActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.AssignmentExplainListActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.AssignmentExplainVideoActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.EnglishLectureHallActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.PracticeListActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.StudyGuideActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.UnitPartListActivity;
import com.pelbelor.xxxx.aphone.english.activity.course.WordListenerWriteHomeActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.dubbing.DubActivity;
import com.pelbelor.xxxx.aphone.english.activity.dubbing.UserDubActivity;
import com.pelbelor.xxxx.aphone.english.activity.feedback.CollectionWrongQuestionActivity;
import com.pelbelor.xxxx.aphone.english.activity.mclass.ClassMessageActivity;
import com.pelbelor.xxxx.aphone.english.activity.mclass.StudentInfoFragmentActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionaryHomeActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.ReadBookActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.ReadBookCampaignActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.SpokenMainActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.SpokenPkRecordActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.StudyToolsActivity;
import com.pelbelor.xxxx.aphone.english.activity.zhltime.ZHLBookListActivity;
import com.pelbelor.xxxx.aphone.english.entity.course.CourseCatalogEntity;
import com.pelbelor.xxxx.aphone.english.entity.course.CourseSerieEntity;
import com.pelbelor.xxxx.aphone.english.entity.question.PaperEntity;
import com.pelbelor.xxxx.aphone.entity.JumpOpEntity;
import com.pelbelor.xxxx.aphone.entity.MessageEn;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.event.RefreshEvent;
import com.pelbelor.xxxx.aphone.math.activity.ChooseMathBookActivity;
import com.pelbelor.xxxx.aphone.math.activity.KnowledgeMindMapActivity;
import com.pelbelor.xxxx.aphone.math.activity.QuestionReadyActivity;
import com.pelbelor.xxxx.aphone.math.activity.VideoActivity;
import com.pelbelor.xxxx.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.xxxx.aphone.personal.activity.DoneHomeWorkActivity;
import com.pelbelor.xxxx.aphone.personal.activity.MeSettingActivity;
import com.pelbelor.xxxx.aphone.personal.activity.MeUpdatePwdActivity;
import com.pelbelor.xxxx.aphone.personal.activity.MeUpdateTelActivity;
import com.pelbelor.xxxx.aphone.personal.activity.MeUserInfoActivity;
import com.pelbelor.xxxx.aphone.personal.activity.MsgDetailActivity;
import com.pelbelor.xxxx.aphone.personal.activity.MyClassActivity;
import com.pelbelor.xxxx.aphone.personal.activity.RankListActivity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.util.paper.PaperLauncher;

import java.util.List;

import de.greenrobot.event.EventBus;
import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

/**
 * 跳转路由
 */

public class JumpRouter {

    /**
     * Shared by every caller because it is static; it is replaced only through setCourseSeries and
     * holds whatever list reference was passed, null included.
     */
    private static List<CourseSerieEntity> courseSeries;

    /*
     * 消息统一处理跳转
     */
    public static void dispatchMessage(Context context, MessageEn messageEn, boolean finish) {
        // A null message or an empty jump_op means there is nothing to route, so it returns
        // without launching anything or finishing the caller.
        if (messageEn == null || TextUtils.isEmpty(messageEn.jump_op)) {
            return;
        }
        JumpOpEntity opEntity = null;
        // A parse exception is swallowed and leaves opEntity null, so malformed jump_op JSON makes
        // the whole call a silent no-op.
        try {
            opEntity = JsonHp.getInstance().fromJson(messageEn.jump_op, JumpOpEntity.class);
        } catch (Exception e) {
        }
        if (opEntity != null) {
            //消息详情页面需要消息信息
            if (opEntity.op_type == 13) {
                // op_type 13 is handled here rather than in dispatchJump because the detail page
                // needs the full MessageEn, which dispatchJump never receives; dispatchJump's own
                // case 13 opens the message list instead.
                MsgDetailActivity.start(context, messageEn);
                // Only an ActivityMarker can be finished, so a plain Context passed with finish
                // true is left as is.
                if (finish && context instanceof ActivityMarker) {
                    ((ActivityMarker) context).finish();
                }
                return;
            }
            //其他情况直接调用跳转
            dispatchJump(context, opEntity, finish);
        }
    }

    /*
     * 统一跳转
     */
    public static void dispatchJump(Context context, JumpOpEntity jumpOp, boolean finish) {
        //没有context时返回首页
        if (context == null) {
            Log.e("MyMessageReceiver", "start main");
            // With no context, the application context is used and the jump is stored for the home
            // screen; this runs before the jumpOp null check, so whatever jumpOp holds is
            // serialized.
            openHomeWithAdInfo(OwnApplicationLike.getOauthApplicationContext(), jumpOp);
            return;

        } else if (jumpOp == null) {
            return;
        }
        // Cases that break fall through to the shared finish step at the end; cases that return
        // skip it. Codes not listed reach default, which launches nothing but still finishes the
        // caller when finish is true.
        switch (jumpOp.op_type) {
            case 1:
                // Gated pattern used by several cases: if the flag is on, the screen starts;
                // otherwise a dialog is shown and the method returns, so the caller is not
                // finished even when finish is true.
                if (FeatureFlags.isEnabled("ZHL_ORALTEST")) {
                    SpokenMainActivity.start(context, jumpOp.grade_id, jumpOp.volume_id, jumpOp.book_type, jumpOp.source_id);
                } else {
                    // This dialog call passes null as the feature name, whereas cases 6, 24, 25
                    // and others pass the flag name they checked.
                    CommentDialogFactory.showDialog(context, false, null, "广告和其他");
                    return;
                }
                break;
            case 2:
                // Uses the fixed argument 10 rather than jumpOp.source_id, unlike case 11, which
                // opens the same activity.
                UnitPartListActivity.start(context, 10);
                break;
            case 3:
                if (FeatureFlags.isEnabled("ZHL_EXAMINATION")) {
                    ChineseTestPaperActivity.start(context, SubjectEnum.ENGLISH);
                } else {
                    CommentDialogFactory.showDialog(context, false, null, "广告和其他");
                    return;
                }
                break;
            case 4:
                HomeworkActivity.start(context, jumpOp.source_id, SubjectEnum.ENGLISH.getSubjectId());
                break;
            case 5:
                FrameHomeActivity.startWithTabs(context, 0, 4);
                break;
            case 6:
                if (FeatureFlags.isEnabled("ZHL_DIANDU_BOOK")) {
                    ReadBookActivity.start(context, jumpOp.grade_id, jumpOp.volume_id, jumpOp.book_type);
                } else {
                    CommentDialogFactory.showDialog(context, false, "ZHL_DIANDU_BOOK", "广告和其他");
                    return;
                }
                break;
            case 7:
                ReadBookCampaignActivity.start(context, jumpOp.grade_id, jumpOp.volume_id, jumpOp.book_type);
                break;
            case 8:
                FrameHomeActivity.startWithTabs(context, 0, 3);
                break;
            case 9:
                UserDubActivity.start(context, jumpOp.source_id);
                break;
            case 10:
                // Finishes the caller inline and then returns, which has the same effect as
                // breaking to the shared finish step.
                DubActivity.start(context, jumpOp.source_id, "网页");
                if (finish && context instanceof ActivityMarker) {
                    ((ActivityMarker) context).finish();
                }
                return;
            case 11:
                // A source_id of -1 means no target: nothing is launched, but the break still
                // finishes the caller when finish is true.
                if (jumpOp.source_id != -1) {
                    UnitPartListActivity.start(context, jumpOp.source_id);
                }
                break;
            case 12:
                if (jumpOp.source_id != -1) {
                    PracticeListActivity.start(context, jumpOp.source_id);
                }
                break;
            case 13:
                //跳到消息页面
                if (context != null && context instanceof ActivityMarker) {
                    MyMessageActivity.start(context, jumpOp.remark);
                    return;
                }
                openHomeWithAdInfo(context, jumpOp);
                return;
            case 14:
                CommonWebViewActivity.start(context, jumpOp.redirect_url, true);
                break;
            case 15:
                SpokenPkRecordActivity.start(context);
                break;
            case 16:
                ClassMessageActivity.start(context);
                break;
            case 17:
                RankListActivity.start(context);
                break;
            case 18:
                MeUserInfoActivity.start(context);
                break;
            case 19:
                // Request-based case: the loading dialog appears, a type 2 request is sent, and
                // the method returns at once. Hiding the dialog, launching and finishing are left
                // to JumpRequestCallback.
                if (context instanceof ActivityMarker) {
                    ((ActivityMarker) context).showLoadingDialog();
                }
                //获取用户信息,并跳转到我的班级
                RequestManager.execute(RequestFactory.create(2),
                        new JumpRequestCallback(context, finish));
                return;
            case 20:
                MeSettingActivity.start(context);
                break;
            case 21:
                StudentInfoFragmentActivity.start(context, OwnApplicationLike.getUserId());
                break;
            case 22:
                // The false argument is passed through to BookChooserLauncher unchanged.
                BookChooserLauncher.launchBookChooser(context, false);
                break;
            case 23:
                if (context instanceof ActivityMarker) {
                    ((ActivityMarker) context).showLoadingDialog();
                }
                //获取课程content,并跳转到学习导览
                RequestManager.execute(RequestFactory.create(221, jumpOp.source_id),
                        new JumpRequestCallback(context, finish));
                return;
            case 24:
                if (FeatureFlags.isEnabled("ZHL_EXAMINATION")) {
                    // Requires context to be an ActivityMarker, because it is cast directly with
                    // no instanceof check; cases 50 and 51 have the same requirement.
                    PaperEntity paperEntity = new PaperEntity(PaperType.Unit_Paper, jumpOp.source_id, 0);
                    PaperLauncher.launch((ActivityMarker) context, paperEntity, null, null, SubjectEnum.ENGLISH.getSubjectId());
                } else {
                    CommentDialogFactory.showDialog(context, false, "ZHL_EXAMINATION", "广告和其他");
                    return;
                }
                break;
            case 25:
                if (FeatureFlags.isEnabled("ZHL_DROP_POINTS")) {
                    CollectionWrongQuestionActivity.start(context, SubjectEnum.ENGLISH.getSubjectId(), 1);
                } else {
                    CommentDialogFactory.showDialog(context, false, "ZHL_DROP_POINTS", "广告和其他");
                    return;
                }
                break;
            case 26:
                StudyToolsActivity.start(context);
                break;
            case 27:
                MeUpdateTelActivity.start(context);
                break;
            case 28:
                MeUpdatePwdActivity.start(context);
                break;
            case 31:
                DubActivity.start(context, jumpOp.source_id, "网页");
                break;
            case 32:
                if (context instanceof ActivityMarker) {
                    ((ActivityMarker) context).showLoadingDialog();
                }
                //获取课程content,并跳转到学习导览
                RequestManager.execute(RequestFactory.create(221, jumpOp.source_id),
                        new JumpRequestCallback(context, finish));
                return;
            case 33:
                // Opens redirect_url with ACTION_VIEW, so the system picks the app that handles
                // the URI instead of an in-app web view.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(jumpOp.redirect_url);
                intent.setData(content_url);
                if (!(context instanceof ActivityMarker)) {
                    // Starting an activity from a non-activity Context requires
                    // FLAG_ACTIVITY_NEW_TASK on Android, so the flag is added only in that case.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            case 34:
                ABCBookListActivity.start(context, jumpOp.source_id);
                break;
            case 35:
                ABCTimeBookInfoActivity.start(context, jumpOp.source_id);
                break;
            case 36:
                if (FeatureFlags.isEnabled("ZHL_EXAMINATION")) {
                    ChineseTestPaperActivity.start(context, SubjectEnum.MATH);
                } else {
                    CommentDialogFactory.showDialog(context, false, null, "广告和其他");
                    return;
                }
                break;
            case 37:
                if (FeatureFlags.isEnabled("ZHL_EXAMINATION")) {
                    ChineseTestPaperActivity.start(context, SubjectEnum.CHINESE);
                } else {
                    CommentDialogFactory.showDialog(context, false, null, "广告和其他");
                    return;
                }
                break;
            case 38:
                // The two integers are passed straight to FrameHomeActivity.startWithTabs; cases
                // 5, 8, 38, 39, 46 and 67 to 78 differ only in this pair.
                FrameHomeActivity.startWithTabs(context, 2, 1);
                break;
            case 39:
                FrameHomeActivity.startWithTabs(context, 1, 1);
                break;
            case 40:
                // The last argument is 2 here and in cases 41 and 42, while the flag-gated cases
                // 25, 52 and 53 pass 1 to the same activity.
                CollectionWrongQuestionActivity.start(context, SubjectEnum.ENGLISH.getSubjectId(), 2);
                break;
            case 41:
                CollectionWrongQuestionActivity.start(context, SubjectEnum.CHINESE.getSubjectId(), 2);
                break;
            case 42:
                CollectionWrongQuestionActivity.start(context, SubjectEnum.MATH.getSubjectId(), 2);
                break;
            case 43:
                WordListenerWriteHomeActivity.launch(context, SubjectEnum.ENGLISH.getSubjectId());
                break;
            case 44:
                DictionaryHomeActivity.start(context, 1);
                break;
            case 45:
                Intent intent2 = new Intent(context, AiHomeActivity.class);
                // Cases 45, 48 and 49 add FLAG_ACTIVITY_NEW_TASK whatever the context type, unlike
                // cases 33 and openHomeWithAdInfo, which add it only for a non-ActivityMarker
                // context.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
                break;
            case 46:
                FrameHomeActivity.startWithTabs(context, 0, 2);
                break;
            case 47:
                RankListActivity.start(context);
                break;
            case 48:
                Intent intent1 = new Intent(context, ChooseMathBookActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                break;
            case 49:
                Intent intent3 = new Intent(context, ChineseBookChooseActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent3);
                break;
            case 50:
                if (FeatureFlags.isEnabled("ZHL_EXAMINATION")) {
                    PaperEntity paperEntity2 = new PaperEntity(PaperType.Unit_Paper, jumpOp.source_id, 0);
                    PaperLauncher.launch((ActivityMarker) context, paperEntity2, null, null, SubjectEnum.CHINESE.getSubjectId());
                } else {
                    CommentDialogFactory.showDialog(context, false, "ZHL_EXAMINATION", "广告和其他");
                    return;
                }
                break;
            case 51:
                if (FeatureFlags.isEnabled("ZHL_EXAMINATION")) {
                    PaperEntity paperEntity3 = new PaperEntity(PaperType.Unit_Paper, jumpOp.source_id, 0);
                    PaperLauncher.launch((ActivityMarker) context, paperEntity3, null, null, SubjectEnum.MATH.getSubjectId());
                } else {
                    CommentDialogFactory.showDialog(context, false, "ZHL_EXAMINATION", "广告和其他");
                    return;
                }
                break;
            case 52:
                if (FeatureFlags.isEnabled("ZHL_DROP_POINTS")) {
                    CollectionWrongQuestionActivity.start(context, SubjectEnum.MATH.getSubjectId(), 1);
                } else {
                    CommentDialogFactory.showDialog(context, false, "ZHL_DROP_POINTS", "广告和其他");
                    return;
                }
                break;
            case 53:
                if (FeatureFlags.isEnabled("ZHL_DROP_POINTS")) {
                    CollectionWrongQuestionActivity.start(context, SubjectEnum.CHINESE.getSubjectId(), 1);
                } else {
                    CommentDialogFactory.showDialog(context, false, "ZHL_DROP_POINTS", "广告和其他");
                    return;
                }
                break;
            case 54:
                FamousReadingActivity.start(context, 3);
                break;
            case 55:
            // Four op_type values share one target, and source_id selects the content.
            case 57:
            case 59:
            case 61:
                ChineseClassLearnActivity.start(context, jumpOp.source_id);
                break;
            case 56:
                FamousReadingActivity.start(context, 2);
                break;
            case 58:
                FamousReadingActivity.start(context, 4);
                break;
            case 60:
                FamousReadingActivity.start(context, 1);
                break;
            case 62:
                KnowledgeMindMapActivity.start(context, jumpOp.source_id);
                break;
            case 63:
                if (context instanceof ActivityMarker) {
                    ((ActivityMarker) context).showLoadingDialog();
                }
                //获取数学目录,并跳转到视频或做题
                RequestManager.execute(RequestFactory.create(601, jumpOp.source_id),
                        new JumpRequestCallback(context, finish));
                return;
            case 64:
                HomeworkActivity.start(context, jumpOp.source_id, SubjectEnum.MATH.getSubjectId());
                break;
            case 65:
                HomeworkActivity.start(context, jumpOp.source_id, SubjectEnum.ENGLISH.getSubjectId());
                break;
            case 66:
                HomeworkActivity.start(context, jumpOp.source_id, SubjectEnum.CHINESE.getSubjectId());
                break;
            case 67:
                FrameHomeActivity.startWithTabs(context, 3, 0);
                break;
            case 68:
                FrameHomeActivity.startWithTabs(context, 3, 1);
                break;
            case 69:
                FrameHomeActivity.startWithTabs(context, 3, 2);
                break;
            case 70:
                FrameHomeActivity.startWithTabs(context, 3, 3);
                break;
            case 71:
                FrameHomeActivity.startWithTabs(context, 3, 4);
                break;
            case 72:
                FrameHomeActivity.startWithTabs(context, 3, 5);
                break;
            case 73:
                CommonWebViewActivity.start(context, jumpOp.redirect_url, true);
                break;
            case 74:
                // Builds the page URL from AppConfig.COMMON_WEB_URL, the English subject id and
                // the same label string the dialogs use.
                CommonWebViewActivity.start(context, UrlBuilder.build(AppConfig.COMMON_WEB_URL,
                        SubjectEnum.ENGLISH.getSubjectId(), "广告和其他"), true);
                break;
            case 75:
                WebViewActivity.start(context, UrlBuilder.build(AppConfig.MALL_URL, SubjectEnum.ENGLISH.getSubjectId()));
                break;
            case 76:
                DoneHomeWorkActivity.start(context);
                break;
            case 77:
                FrameHomeActivity.startWithTabs(context, 1, 0);
                break;
            case 78:
                FrameHomeActivity.startWithTabs(context, 2, 0);
                break;
            case 79:
                // Launches nothing: it only posts a RefreshEvent on the default EventBus for
                // subscribers, then still reaches the finish step.
                EventBus.getDefault().post(new RefreshEvent());
                break;
            case 80:
                AssignmentExplainListActivity.start(context, jumpOp);
                break;
            case 81:
                AssignmentExplainVideoActivity.start(context, jumpOp.remark, 0, jumpOp.source_id, jumpOp.redirect_url);
                break;
            case 82:
                // A remark of exactly "1" opens the lecture hall without checking the lecture
                // flag; any other remark, null included, needs FeatureFlags.isLectureEnabled().
                if ("1".equals(jumpOp.remark)) {
                    EnglishLectureHallActivity.start(context, jumpOp.source_id);
                } else {
                    if (FeatureFlags.isLectureEnabled()) {
                        EnglishLectureHallActivity.start(context, jumpOp.source_id);
                    } else {
                        // Passes an empty string as the feature name, where other gated cases pass
                        // null or a flag name.
                        CommentDialogFactory.showDialog(context, false, "", "广告和其他");
                        return;
                    }
                }
                break;
            case 83:
                ZHLBookListActivity.start(context);
                break;
            case 84:
                ABCTimeBookInfoActivity.start(context, jumpOp.source_id, 2);
                break;
            case 90:
                VideoActivity.start(context, jumpOp.redirect_url);
                break;
            default:
                break;
        }
        // Shared finish step for every case that breaks. It runs even when that case launched
        // nothing, for example case 11 with source_id -1.
        if (context instanceof ActivityMarker && finish) {
            ((ActivityMarker) context).finish();
        }
    }

    private static void openHomeWithAdInfo(Context context, JumpOpEntity opEntity) {
        // The jump is written to preferences before the home activity starts, so the value is
        // already stored when home starts and can read it back.
        PreferenceUtil.putString(context, "KEY_OPEN_AD_INFO", JsonHp.getInstance().toJson(opEntity));
        Intent intent = new Intent();
        intent.setClass(context, FrameHomeActivity.class);
        // Without an activity context, Android requires FLAG_ACTIVITY_NEW_TASK to start an
        // activity, so the flag is added only then.
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    public static void setCourseSeries(List<CourseSerieEntity> courseSeries) {
        // Stores the given reference itself, so the list is shared with the caller.
        JumpRouter.courseSeries = courseSeries;
    }

    /**
     * Completes the request-based jumps. It keeps the caller's context and finish flag, hides the
     * loading dialog once the request ends, and drops the context reference after success or
     * failure.
     */
    private static class JumpRequestCallback implements RequestCallback {

        private Context context;
        private boolean finish;

        private JumpRequestCallback(Context context, boolean finish) {
            this.context = context;
            this.finish = finish;
        }

        @Override
        public void onSuccess(Request request, Response response) {
            // The loading dialog is hidden before any result check, so it goes away whatever the
            // outcome.
            if (context instanceof ActivityMarker) {
                ((ActivityMarker) context).hideLoadingDialog();
            }
            // On an unsuccessful response nothing is launched, no message is shown and the caller
            // is not finished.
            if (response.isSuccess()) {
                // The request type decides the target, matching dispatchJump: 2 comes from case
                // 19, 221 from cases 23 and 32, and 601 from case 63.
                switch (request.getType()) {
                    case 2:
                        UserEntity userEntity = (UserEntity) response.getData();
                        if (userEntity != null) {
                            // The returned user is stored as the logged-in user before the class
                            // screen opens.
                            OwnApplicationLike.loginUser(userEntity);
                            MyClassActivity.start(context);
                        }
                        break;
                    case 221:
                        CourseCatalogEntity catalogEntity = (CourseCatalogEntity) response.getData();
                        if (catalogEntity != null) {
                            StudyGuideActivity.start(context, catalogEntity);
                        }
                        break;
                    case 601:
                        CatalogLevelBaseEntity baseEntity = (CatalogLevelBaseEntity) response.getData();
                        if (baseEntity != null) {
                            // A non-empty video URL wins. Otherwise, a non-empty module_id_list
                            // opens the question screen; for example, an empty video URL with
                            // three module ids goes to QuestionReadyActivity. With neither,
                            // nothing opens.
                            if (!TextUtils.isEmpty(baseEntity.getVideo_url())) {
                                VideoActivity.start(context, baseEntity);
                            } else {
                                if (baseEntity.module_id_list != null && baseEntity.module_id_list.size() > 0) {
                                    QuestionReadyActivity.start(context, baseEntity);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // On a successful response the caller is finished even if the data was null and no
                // screen opened.
                if (finish && context instanceof ActivityMarker) {
                    ((ActivityMarker) context).finish();
                }
            }
            // Drops the context reference so the finished request no longer holds on to the
            // calling activity.
            context = null;
        }

        @Override
        public void onFailure(Request request, String errorMsg) {
            if (context instanceof ActivityMarker) {
                ((ActivityMarker) context).hideLoadingDialog();
            }
            // The context is still set at this point, so the toast can use it before the reference
            // is cleared. Failure never finishes the caller.
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            context = null;
        }
    }

}

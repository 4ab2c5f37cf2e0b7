/*
 * Loads one PK match result from the server and shows both players' avatars, names, scores and
 * coin changes, along with a win, lose or draw picture. onCreate injects the views and wires the
 * click listeners and share callback before initComponentValue reads the intent extras and sends
 * request type 138. That request carries a sign made by encrypting "pkUid_pkResultId". onSuccess
 * stores the entity in result and posts showResult to mHandler, which draws the data and decides
 * which buttons stay visible. Until that succeeds, result is null, and onClick's share, detail and
 * lesson branches read it.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.english.entity.spoken.LessonEntity;
import com.pelbelor.xxxx.aphone.english.entity.spoken.LessonPKResultEntity;
import com.pelbelor.xxxx.aphone.english.manager.LessonManager;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.entity.UserMemberEntity;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;
import com.pelbelor.xxxx.aphone.ui.normal.Button;
import com.pelbelor.xxxx.aphone.ui.normal.TextView;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.EventTracker;
import com.pelbelor.xxxx.aphone.util.LessonLauncher;
import com.pelbelor.xxxx.aphone.util.ShareCallback;
import com.pelbelor.xxxx.aphone.util.ShareContentBuilder;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.ShareManager;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.EncryptUtil;
import zhl.common.utils.LogUtil;

/**
 * The activity is its own RequestCallback, so request 138 (first load and retry) reports back to
 * onSuccess or onFailure here.
 */
public class SpokenPkResultActivity extends BaseActivity implements zhl.common.request.RequestCallback {
    private static final String KEY_PK_RESULT_ID = "pkResultId";
    private static final String KEY_PK_U_ID = "pkUId";

    private static final String KEY_IS_PK_IN = "is_pk_in";

    private static final String KEY_LESSON_ID = "LESSON_ID_KEY";
    private static final String KEY_LESSON_NAME = "LESSON_NAME_KEY";

    /**
     * Sends no lesson extras, so initComponentValue reads lessonId as 0 and lessonName as null;
     * these two values are only passed on to AiStatHelper.trackSpokenPk.
     */
    public static void startPkResult(Context context, int pkResultId, long pkUId, boolean isPkIn) {
        Intent intent = new Intent(context, SpokenPkResultActivity.class);
        intent.putExtra(KEY_PK_RESULT_ID, pkResultId);
        intent.putExtra(KEY_PK_U_ID, pkUId);
        intent.putExtra(KEY_IS_PK_IN, isPkIn);
        context.startActivity(intent);
    }

    /**
     * Same as startPkResult, but adds lessonId and lessonName, which showResult only forwards to
     * the stats call.
     */
    public static void startPkResultWithLesson(Context context, int pkResultId, long pkUId, boolean isPkIn, int lessonId,String lessonName) {
        Intent intent = new Intent(context, SpokenPkResultActivity.class);
        intent.putExtra(KEY_PK_RESULT_ID, pkResultId);
        intent.putExtra(KEY_PK_U_ID, pkUId);
        intent.putExtra(KEY_IS_PK_IN, isPkIn);
        intent.putExtra(KEY_LESSON_ID, lessonId);
        intent.putExtra(KEY_LESSON_NAME, lessonName);
        context.startActivity(intent);
    }

    @ViewInject(R.id.v_table_suit)
    private View tableSuitView;

    @ViewInject(R.id.tv_emigrated)
    private TextView emigratedLabel;

    @ViewInject(R.id.ll_btns)
    private LinearLayout buttonRow;

    @ViewInject(R.id.rl_loading)
    private RequestLoadingView loadingView;

    /**
     * Set in showResult from result.if_win == 1, so a draw (-1) and a loss (0) both leave it
     * false.
     */
    private boolean isWin;

    /**
     * Filled only by a successful request 138; its pk_id is then overwritten with pkResultId.
     */
    private LessonPKResultEntity result;
    private int pkResultId;
    private ShareCallback shareCallback;
    private boolean isPkIn;

    /**
     * Compared with OwnApplicationLike.getUserId() both when choosing visible buttons and when
     * picking the win or lose picture.
     */
    private long pkUid;

    private int lessonId;
    private String lessonName;

    private NewUserBookInfoEntity bookInfo;

    /**
     * Created in onCreate and released and set to null in onDestroy.
     */
    public LessonLauncher lessonLauncher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoken_pk_result_activity);
        // Must run before initComponentEvent and initComponentValue, because every @ViewInject
        // field they touch is null until injection.
        ViewUtils.inject(this);
        lessonLauncher = new LessonLauncher(SpokenPkResultActivity.this);
        // Listeners and shareCallback are set before initComponentValue fires the request.
        initComponentEvent();
        initComponentValue();
    }

    @ViewInject(R.id.rl_title)
    private RelativeLayout titleBar;

    @ViewInject(R.id.ib_back)
    private TextView backButton;

    @ViewInject(R.id.bt_pk_result)
    private Button pkResultButton;
    @ViewInject(R.id.bt_return)
    private Button returnButton;
    @ViewInject(R.id.bt_pk_again)
    private Button pkAgainButton;
    @ViewInject(R.id.bt_share)
    private Button shareButton;

    @ViewInject(R.id.sdv_pk_result_user)
    private SimpleDraweeView userAvatar;
    @ViewInject(R.id.iv_win_icon)
    private ImageView winIcon;
    @ViewInject(R.id.iv_rival_win_icon)
    private ImageView rivalWinIcon;
    @ViewInject(R.id.tv_result_coin)
    private TextView resultCoin;

    @ViewInject(R.id.tv_user_name)
    private TextView userName;
    @ViewInject(R.id.tv_user_score)
    private TextView userScore;

    @ViewInject(R.id.sdv_pk_result_rival)
    private SimpleDraweeView rivalAvatar;
    @ViewInject(R.id.tv_rival_coin)
    private TextView rivalCoin;


    @ViewInject(R.id.tv_rival_name)
    private TextView rivalName;
    @ViewInject(R.id.tv_rival_score)
    private TextView rivalScore;

    @ViewInject(R.id.iv_result_image)
    private ImageView resultImage;

    @ViewInject(R.id.v_last_space)
    private View lastSpace;


    @Override
    public void initComponentEvent() {
        // Every listener is this activity; onClick tells the views apart by id.
        this.backButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.pkAgainButton.setOnClickListener(this);

        this.pkResultButton.setOnClickListener(this);
        this.returnButton.setOnClickListener(this);
        this.emigratedLabel.setOnClickListener(this);
        shareCallback = new ShareCallback() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Only a completed share is tracked; onStart does nothing.
                EventTracker.track(EventTracker.EventType.PK_SHARE, 0, 0);
            }
        };
    }

    @Override
    public void initComponentValue() {
        // -1 means no result id was passed; in that case no request is sent and nothing fills the
        // screen.
        this.pkResultId = getIntent().getIntExtra(KEY_PK_RESULT_ID, -1);
        this.isPkIn = getIntent().getBooleanExtra(KEY_IS_PK_IN, false);
        this.pkUid = getIntent().getLongExtra(KEY_PK_U_ID, 0L);
        this.lessonId = getIntent().getIntExtra(KEY_LESSON_ID,0);
        this.lessonName = getIntent().getStringExtra(KEY_LESSON_NAME);
        // The extra spacer view is shown only on tablets.
        if (DensityUtil.isTablet(
                this)) {
            tableSuitView.setVisibility(View.VISIBLE);
        }

        // Retry rebuilds the same sign and request as the first load below.
        loadingView.setRetryListener(new RequestLoadingView.LoadingRetryListener() {
            @Override
            public void onRetry() {
                String sign = "";
                try {
                    sign = EncryptUtil.encrypt(pkUid + "_" + pkResultId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadingView.showLoading();
                execute(RequestFactory.create(138, pkResultId,sign), SpokenPkResultActivity.this);
            }
        });

        if (pkResultId != -1) {
            // The request is signed with "<pk user id>_<pk result id>"
            String sign = "";
            try {
                sign = EncryptUtil.encrypt(pkUid + "_" + pkResultId);
            } catch (Exception e) {
                e.printStackTrace();
                toast("初始化数据失败，请重试！");
                finish();
                return;
            }
            loadingView.showLoading();
            execute(RequestFactory.create(138, pkResultId, sign), this);
        }

        // Button layout example: isPkIn false with another user's pkUid hides return, share and
        // detail as well as lastSpace, leaving pk again and back.
        if (!isPkIn) {
            returnButton.setVisibility(View.GONE);
        } else {
            lastSpace.setVisibility(View.GONE);
        }
        // When the viewed result belongs to someone else, share and detail are hidden no matter
        // what isPkIn is.
        if (pkUid != OwnApplicationLike.getUserId()) {
            lastSpace.setVisibility(View.GONE);
            this.shareButton.setVisibility(View.GONE);
            this.pkResultButton.setVisibility(View.GONE);
        }
    }

    private void showResult() {
        // Only members of type 3, 7 or 8 may start the lesson again from here
        boolean isVip = false;
        // A null member list leaves isVip false, which hides pk again and the tv_emigrated label
        // below.
        List<UserMemberEntity.MemberInfo> memberInfos = OwnApplicationLike.getUserInfo().memberInfo.member_info_list;
        if (memberInfos != null) {
            for (UserMemberEntity.MemberInfo memberInfo : memberInfos) {
                if (memberInfo.member_type == 3
                        || memberInfo.member_type == 7
                        || memberInfo.member_type == 8) {
                    isVip = true;
                    break;
                }
            }
        }
        isWin = result.if_win == 1;
        // INVISIBLE keeps the layout space of the button row and detail button; other types
        // instead show the tv_emigrated label.
        if (result.type == 2) {
            buttonRow.setVisibility(View.INVISIBLE);
            pkResultButton.setVisibility(View.INVISIBLE);
        } else {
            emigratedLabel.setVisibility(View.VISIBLE);
        }
        // Runs after the type check, so a non-member loses the label even when the type made it
        // visible.
        if(!isVip){
            pkAgainButton.setVisibility(View.GONE);
            emigratedLabel.setVisibility(View.GONE);
        }
        if (DensityUtil.isEmpty(result.pk_avatar_url)) {
            userAvatar.setImageURI(ImageLoader.getResourceUri(R.drawable.default_head));
        } else {
            userAvatar.setImageURI(ImageLoader.getImageUri(result.pk_avatar_url));
        }
        if (TextUtils.isEmpty(result.be_pk_avatar_url)) {
            rivalAvatar.setImageURI(ImageLoader.getResourceUri(R.drawable.default_head));
        } else {
            rivalAvatar.setImageURI(ImageLoader.getImageUri(result.be_pk_avatar_url));
        }
        winIcon.setVisibility(isWin ? View.VISIBLE : View.INVISIBLE);
        rivalWinIcon.setVisibility(isWin ? View.INVISIBLE : View.VISIBLE);
        // The win picture appears when isWin is true and pkUid is the current user, or when isWin
        // is false and pkUid is someone else; the other two cases show the lose picture.
        resultImage.setImageResource((isWin && pkUid == OwnApplicationLike.getUserId()) || (!isWin && pkUid != OwnApplicationLike.getUserId()) ? R.drawable.spoken_pk_result_win : R.drawable.spoken_pk_result_lose);
        // Comes after the icon and picture setup so that a draw (-1) overrides both, hiding both
        // crowns and showing the equal picture.
        if (result.if_win == -1) {
            winIcon.setVisibility(View.INVISIBLE);
            rivalWinIcon.setVisibility(View.INVISIBLE);
            resultImage.setImageResource(R.drawable.spoken_pk_result_equal);
        }

        userName.setText(result.pk_user_name);
        rivalName.setText(result.be_pk_user_name);
        // Scores use integer division by 100, e.g. 8560 shows as 85, with the number enlarged by
        // the big tag.
        rivalScore.setText(Html.fromHtml("<big>" + String.valueOf(result.be_pk_score / 100) + "</big> 分"));
        userScore.setText(Html.fromHtml("<big>" + String.valueOf(result.pk_score / 100) + "</big> 分"));

        // The stats event is sent only when English book info is available.
        bookInfo = OwnApplicationLike.getBook(SubjectEnum.ENGLISH.getSubjectId());
        if (bookInfo != null) {
            AiStatHelper.trackSpokenPk(String.valueOf(bookInfo.edition_id), bookInfo.edition_name, result.pk_score, String.valueOf(lessonId), lessonName, isWin, result.be_pk_user_name, "");
        }

        // A win uses pk_get_gold for both labels, a loss uses be_pk_get_gold, e.g. 1500 gives "胜利
        // +15" and "失败 -15". Any other if_win shows be_pk_get_gold/100 as a plain number on both
        // sides.
        if (result.if_win == 1) {
            resultCoin.setText("胜利 +" + result.pk_get_gold / 100);
            rivalCoin.setText("失败 -" + result.pk_get_gold / 100);
        } else if (result.if_win == 0) {
            resultCoin.setText("失败 -" + result.be_pk_get_gold / 100);
            rivalCoin.setText("胜利 +" + result.be_pk_get_gold / 100);
        } else {
            resultCoin.setText(result.be_pk_get_gold / 100 + "");
            rivalCoin.setText(result.be_pk_get_gold / 100 + "");
        }
        // Without en_text there is no detail to open, so the detail button is removed.
        if (result.en_text == null) {
            pkResultButton.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_return:
                finish();
                break;
            case R.id.bt_share:
                // Share content is built from the loaded result, so this branch expects request
                // 138 to have succeeded.
                ShareManager.share(ShareContentBuilder.build(pkResultId, result.if_win, result.lesson_title), SpokenPkResultActivity.this, shareCallback);
                break;
            case R.id.bt_pk_result:
                // Hands the whole result entity to the detail screen.
                SpokenPkResultDetailActivity.start(SpokenPkResultActivity.this, result, true);
                break;
            case R.id.bt_pk_again:
                LogUtil.debug("courseeeId", result.lesson_id + "'");
                // The lesson comes from LessonManager's cache; if it isn't there, a toast asks the
                // user to load it first.
                LessonEntity lessonEntity = LessonManager.getInstance().getLesson(result.lesson_id);
                if (lessonEntity != null) {
                    // pk again launches the lesson with mode 3, and tv_emigrated launches it with
                    // mode 2.
                    lessonLauncher.launch(lessonEntity, 3);
                } else {
                    toast("关卡信息未加载，请先加载关卡信息");
                }
                break;
            case R.id.tv_emigrated:
                LessonEntity lEntity = LessonManager.getInstance().getLesson(result.lesson_id);
                if (lEntity != null) {
                    lessonLauncher.launch(lEntity, 2);
                } else {
                    toast("关卡信息未加载，请先加载关卡信息");
                }
                break;

        }
        // Runs after every click, including ids the switch does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // The null check guards against releasing twice.
        if (lessonLauncher != null) {
            lessonLauncher.release();
            lessonLauncher = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 138:
                    // The entity comes from the response, and pk_id is set from the id this screen
                    // was opened with.
                    result = (LessonPKResultEntity) response.getData();
                    result.pk_id = pkResultId;
                    // showResult touches views, so it is posted through mHandler rather than
                    // called here. The loading view is hidden only after the result has been
                    // drawn.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showResult();
                            loadingView.hideLoading();
                        }
                    });
                    break;
            }
        } else {
            // When the server reports failure, the loading view shows the error.
            loadingView.showError(response.getMessage());
        }
        // Called whether the response succeeded or not; the dialog is separate from loadingView.
        hideLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String ResponseMsg) {
        // Shows the network or request error in the loading view.
        loadingView.showError(ResponseMsg);
        hideLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it can finish share flows that return
        // through onActivityResult.
        UMShareAPI.get(SpokenPkResultActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}

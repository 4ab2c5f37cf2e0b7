/*
 * Runs a handwriting drill for Chinese characters and words. It loads the learner's book and
 * checkpoints, shows up to twelve dictation items for the chosen checkpoint, and has the learner
 * write each one on a SignaturePad before recognizing and grading the strokes. Network callbacks
 * drive the flow: request 256 picks the recognizer, 453 returns the book and its checkpoint list
 * and then triggers 454 for the items, and 455 submits the answers and moves on to the next
 * checkpoint. Each submission passes through recognition, saving and uploading the drawing,
 * grading, and a chained Lottie and score animation that ends in onScoreHidden choosing the next
 * item. Fields such as dictations, currentIndex, currentDictation, canWrite and isRetry carry
 * state between these steps, so the steps depend on running in that order.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr;
import com.sinovoice.hcicloudsdk.common.AuthExpireTime;
import com.sinovoice.hcicloudsdk.common.InitParam;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrConfig;
import com.sinovoice.hcicloudsdk.common.hwr.HwrInitParam;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResultItem;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.FeatureFlags;
import com.pelbelor.xxxx.aphone.chinese.adapter.ChineseWordCheckpointAdapter;
import com.pelbelor.xxxx.aphone.chinese.entity.ChineseWordCheckpoint;
import com.pelbelor.xxxx.aphone.chinese.entity.ReqChineseWordAnswer;
import com.pelbelor.xxxx.aphone.chinese.entity.RspDictationList;
import com.pelbelor.xxxx.aphone.chinese.entity.RspWordCustomsList;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.dialog.CommentDialogFactory;
import com.pelbelor.xxxx.aphone.english.entity.spoken.SpokenConfigEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.LoadingLayout;
import com.pelbelor.xxxx.aphone.ui.chinese.ChineseFontTextView;
import com.pelbelor.xxxx.aphone.ui.chinese.ChineseWordStarView;
import com.pelbelor.xxxx.aphone.ui.signature.SignaturePad;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.AudioPlayer;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;
import com.pelbelor.xxxx.aphone.util.FileUtil;
import com.pelbelor.xxxx.aphone.util.ImageUploader;
import com.pelbelor.xxxx.aphone.util.LogUtil;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;
import com.pelbelor.xxxx.aphone.util.ResourceLogger;
import com.pelbelor.xxxx.aphone.util.media.MediaPlayerContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 识字，识词，识字词的书写
 */

public class ChineseWordWriteActivity extends BaseActivity implements RequestCallback {
    private final static String TAG = LogUtil.class.getSimpleName();
    /**
     * One AudioPlayer instance is shared by the whole class; initAudioListener replaces its
     * playback listener, and onDestroy releases it through AudioPlayer.getInstance().
     */
    private static AudioPlayer audioPlayer = AudioPlayer.getInstance();
    /**
     * Preference key holding the last book id; loadData reads it with "0" as the default, and the
     * 453 response overwrites it with the id the server returns.
     */
    public final static String BOOK_ID_KEY = "CHWORDBOOKID";
    /**
     * Compared with the word length in matchChars and, as the text "1", with the config value in
     * the 256 response.
     */
    private final static int ONE = 1;
    /**
     * The study_status value treated as a finished checkpoint: showDictations enters review mode
     * for it and handleCheckpointFinished sets it after a first submission.
     */
    private final static int TWO = 2;
    /**
     * Passed both to HWR initialization and to every session in recognizeSinovoice, so the two
     * uses must stay equal.
     */
    private final static String CAP_KEY = "hwr.local.freestylus"; // 离线手写
    /**
     * Matches the twelve star views; showDictations keeps only the first twelve items so every
     * shown index has a star.
     */
    private final static int MAX_DISPLAY = 12; // 设定显示题目的最大数目
    /**
     * Created in initRecyclerView; scrolling is switched off while a result animation runs and
     * switched back on in onScoreHidden.
     */
    private CenterLayoutManager layoutManager;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_word_level)
    TextView tvLevel;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;


    @BindView(R.id.btn_next_dictation)
    Button btnNextDication;
    @BindView(R.id.btn_word_retry)
    Button btnWordRetry;
    @BindView(R.id.view_score)
    FrameLayout viewScore;
    @BindView(R.id.tv_spell)
    TextView tvSpell;
    @BindView(R.id.tv_right_word)
    ChineseFontTextView tvRightWord;
    @BindView(R.id.signaturePad)
    SignaturePad signaturePad;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.btn_clear)
    ImageView btnClear;
    @BindView(R.id.btn_audio)
    ImageView btnAudio;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.img_write_result)
    ImageView imgWriteWord;
    @BindView(R.id.view_retry_next)
    View viewRetryNext;

    @BindView(R.id.imgStar1)
    ChineseWordStarView imgStar1;
    @BindView(R.id.imgStar2)
    ChineseWordStarView imgStar2;
    @BindView(R.id.imgStar3)
    ChineseWordStarView imgStar3;
    @BindView(R.id.imgStar4)
    ChineseWordStarView imgStar4;
    @BindView(R.id.imgStar5)
    ChineseWordStarView imgStar5;
    @BindView(R.id.imgStar6)
    ChineseWordStarView imgStar6;
    @BindView(R.id.imgStar7)
    ChineseWordStarView imgStar7;
    @BindView(R.id.imgStar8)
    ChineseWordStarView imgStar8;
    @BindView(R.id.imgStar9)
    ChineseWordStarView imgStar9;
    @BindView(R.id.imgStar10)
    ChineseWordStarView imgStar10;
    @BindView(R.id.imgStar11)
    ChineseWordStarView imgStar11;
    @BindView(R.id.imgStar12)
    ChineseWordStarView imgStar12;

    /**
     * Filled in view order by initStarViews; the list index, the view's tag and the dictation
     * index are the same number, which onStarClicked and getCurrentStar rely on.
     */
    private ArrayList<ChineseWordStarView> starViews = new ArrayList<>();
    /**
     * Book list from the 453 response, used for the current book name and handed to the level
     * dialog; null until that response arrives.
     */
    private ArrayList<RspWordCustomsList.WordDifficulty> bookList;
    private ChineseWordCheckpointAdapter checkpointAdapter;
    /**
     * The item being written or reviewed; whenever it is set it equals
     * dictations.get(currentIndex).
     */
    private RspDictationList currentDictation;
    /**
     * At most MAX_DISPLAY items of the selected checkpoint; their if_right values (-1 unanswered,
     * 0 wrong, 1 right) drive scoring, stars and submission.
     */
    List<RspDictationList> dictations;

    /**
     * currentIndex points into both dictations and starViews; checkpointPosition is the adapter
     * position being loaded; playCount counts plays of the prompt sound; totalScore is the score
     * sent with request 455 and is zeroed on each 454 response.
     */
    private int currentIndex, checkpointPosition, playCount = 1, totalScore;
    /**
     * Created in initListeners with a key from HanvonKeyProvider for this package; RecognitionTask
     * calls it on a background thread.
     */
    private com.hanvon.HWCloudManager hanvonRecognizer;
    /**
     * Id of the book in use; it is updated from the 453 response and forms part of each local
     * image file name.
     */
    private String selectedBookId = "0";
    private String submitLabelInitial = "", submitLabelNext = "";
    /**
     * Set after the first 454 response; onFailure switches to the error layout only while it is
     * still false.
     */
    private boolean initialized;
    private static final String EMPTY_TEXT_A = "";
    private static final String EMPTY_TEXT_B = "";
    /**
     * While true, playSound replays each prompt once; pressing the audio button clears it, and
     * nothing in this class sets it back.
     */
    private boolean autoPlay = true;
    /**
     * Character codes from the last cloud recognition, read by the upload callback when useHanvon
     * is true.
     */
    private char[] recognizedCodes;
    /**
     * Candidate strings from the last offline recognition, read by the upload callback when
     * useHanvon is false.
     */
    private List<String> recognizedTexts = new ArrayList<>();
    /**
     * Kept so startRecognition can refuse to start a second task while one is still running.
     */
    private RecognitionTask recognitionTask;
    /**
     * Cleared when a result animation starts and set again in onScoreHidden; onStarClicked ignores
     * taps while it is false.
     */
    private boolean canWrite = true;
    /**
     * Counts the 256 response and each showDictations call. The loading dialog is hidden here only
     * when the count reaches exactly 2, so later loads rely on the 454 branch to hide it.
     */
    private int requestsDone = 0;
    /**
     * Set by the retry button and cleared on each 454 response; while it is set, tapping an
     * answered star in a finished checkpoint does not enter review mode.
     */
    private boolean isRetry; // 是否重新写字
    /**
     * Chooses between the cloud recognizer and the offline HciCloud session; the 256 response
     * switches it off when the config value is not "1".
     */
    private boolean useHanvon = true; // 标记是否使用汉云


    /**
     * When the context is not an ActivityMarker, the intent gets FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when an activity is started from outside an activity task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChineseWordWriteActivity.class);
        if (!(context instanceof ActivityMarker))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_word_write);
        // Binding must come before initStarViews, which reads the bound star fields. initStarViews
        // must come before initListeners, which tags each star and listens on it. initListeners
        // builds the adapter and layout manager that the load callbacks later use.
        ButterKnife.bind(this);
        AiStatHelper.onPageStart();
        initStarViews();
        initHanvon();
        initListeners();
        loadData();
        monitorId = ResourceLogger.startLog(SubjectEnum.CHINESE.getSubjectId(),16 / 2,SubjectEnum.CHINESE,"");
    }

    private void loadData() {
        showLoadingDialog();
        // Two requests run together: 256 fetches the config that picks the recognizer, and 453
        // loads the book saved from the last visit. requestsDone counts both before the dialog
        // closes.
        execute(RequestFactory.create(256, "home_page_word_customs", "home_page_word_customs"), this);
        selectedBookId = PreferenceUtil.getString(getApplicationContext(), BOOK_ID_KEY, "0"); // 读取上次保存的套书ID
        requestBook(selectedBookId);
    }

    /**
     * 将12颗星星添加到集合中
     */
    private void initStarViews() {
        // Clearing first keeps the list at exactly twelve entries if this method runs again.
        starViews.clear();
        starViews.add(imgStar1);
        starViews.add(imgStar2);
        starViews.add(imgStar3);
        starViews.add(imgStar4);
        starViews.add(imgStar5);
        starViews.add(imgStar6);
        starViews.add(imgStar7);
        starViews.add(imgStar8);
        starViews.add(imgStar9);
        starViews.add(imgStar10);
        starViews.add(imgStar11);
        starViews.add(imgStar12);
    }

    private void initListeners() {
        // 加载失败时的操作
        loadingLayout.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying after an error repeats both requests of loadData.
                loadData();
                loadingLayout.showLoading();
            }
        });
        // The recognizer is created after initHanvon has set up the offline SDK, so both paths are
        // ready before the first submission.
        hanvonRecognizer = new com.hanvon.HWCloudManager(this, HanvonKeyProvider.getKey(getPackageName()));

        initRecyclerView();
        initAudioListener();
        // 设置动画的监听，在动画结束时显示答对与打错的处理
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end event matters: it starts the score flight, so grading state moves
                // on only after the result clip has finished.
                onResultAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Each star gets its index as a tag and the activity as its click listener; onClick routes
        // star ids to onStarClicked.
        for (int i = 0; i < starViews.size(); i++) {
            starViews.get(i).setOnClickListener(this);
            starViews.get(i).setTag(i);
        }
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                // A stroke on a locked checkpoint (lock 1) while the feature flag is off opens the
                // unlock dialog instead of enabling submit. Otherwise the first stroke enables the
                // submit button that resetDictationView disabled.
                if (checkpointAdapter.getItem(checkpointAdapter.getSelectedPosition()).lock == 1 && !isBreakthroughUnlocked()) {
                    // 如果是需要判定是否解锁该关卡，并且没有解锁
                    CommentDialogFactory.showDialog(activityContext, false, "ZHL_EXAMINATION", ""); // 获取解锁权限
                } else if (!btnSubmit.isEnabled()) {
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void onSignStart() {
            }

            @Override
            public void onSignEnd() {
            }
        });
    }

    private void initAudioListener() {
        // This listener is shared by every sound on the player, including the right and wrong
        // effects; start and error both reset the audio state, and completion calls onAudioEnd.
        audioPlayer.setPlaybackListener(new MediaPlayerContract.PlaybackListener() {
            @Override
            public void onPlayStart() {
                resetAudioState();
            }

            @Override
            public void onPlayPause() {
            }

            @Override
            public void onPlayComplete() {
                onAudioEnd();
            }

            @Override
            public void onPlayError() {
                resetAudioState();
            }
        });
    }

    /**
     * 初始化汉云
     */
    private void initHanvon() {
        // 加载用戶认证信息
        InitParam initParam = buildInitParam();
        // 进行SDK初始化
        int initResult = HciCloudSys.hciInit(initParam.getStringConfig(), this);
        // Only results 0 and 101 from hciInit go on to handwriting setup; the system SDK is
        // released when checkAuthExpire returns non-zero.
        if (initResult == 0 || initResult == 101) {
            if (checkAuthExpire() != 0) {
                HciCloudSys.hciRelease();
            }
            HwrInitParam hwrInitParam = new HwrInitParam();
            // Same external-storage directory that buildInitParam uses for authPath; it is ensured
            // to exist before HciCloudHwr.hciHwrInit receives it together with CAP_KEY.
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "sinovoice" + File.separator + getPackageName() + File.separator + "data";
            FileUtil.ensureDirectory(this, dirPath);
            hwrInitParam.addParam("dataPath", dirPath);
            hwrInitParam.addParam("fileFlag", "none");
            hwrInitParam.addParam("initCapKeys", CAP_KEY);

            int sessionResult = HciCloudHwr.hciHwrInit(hwrInitParam.getStringConfig());
            if (sessionResult != 0) { }
        }
    }

    /**
     * Builds the SDK config: an authPath under external storage, created if missing, plus the
     * cloud endpoint and keys. A log directory and log level 5 are added only when external
     * storage is mounted.
     */
    private InitParam buildInitParam() {
        String authDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "sinovoice" + File.separator + getPackageName() + "/data";

        File fileDir = new File(authDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        InitParam initParam = new InitParam();
        initParam.addParam("authPath", authDirPath);
        initParam.addParam("cloudUrl", "http://api.hcicloud.com:8888");

        initParam.addParam("developerKey", "");
        initParam.addParam("appKey", "");


        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String packageName = getPackageName();
            String logPathName = sdcardPath + File.separator + "sinovoice"
                    + File.separator + packageName + File.separator + "log" + File.separator;
            File fileDir2 = new File(logPathName);
            if (!fileDir2.exists()) {
                fileDir2.mkdirs();
            }
            initParam.addParam("logLevel", "5"); // 日志级别
            initParam.addParam("logFilePath", logPathName);
        }
        return initParam;
    }

    /**
     * The SDK reports expiry in seconds, so the value is multiplied by 1000 before comparing it
     * with System.currentTimeMillis(); for example, 2000 s becomes 2,000,000 ms. Auth is checked
     * again only when that moment has passed or the query fails; otherwise the 0 from the query is
     * returned.
     */
    private int checkAuthExpire() {
        AuthExpireTime authExpireTime = new AuthExpireTime();
        int result = HciCloudSys.hciGetAuthExpireTime(authExpireTime);
        if (result == 0) {
            // 时间戳转时间
            Date date = new Date(authExpireTime.getExpireTime() * 1000L);
            SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (authExpireTime.getExpireTime() * 1000L <= System.currentTimeMillis()) {
                result = HciCloudSys.hciCheckAuth();
            }
        } else {
            result = HciCloudSys.hciCheckAuth();
        }
        return result;
    }

    /**
     * 离线手写识别：session start、recog、session stop。
     */
    private String recognizeSinovoice(short[] data) {
        HwrConfig hwrConfig = new HwrConfig();

        // startConfig carries the capKey for opening the session, while hwrConfig is passed to the
        // recognition call without parameters.
        HwrConfig startConfig = new HwrConfig();
        startConfig.addParam("capKey", CAP_KEY);
        Session session = new Session();
        // Runs on the calling thread, which is the UI thread when called from onSubmitClicked.
        // Recognition happens only after the session starts, and every session that started is
        // stopped at the end of this branch.
        int initResultCode = HciCloudHwr.hciHwrSessionStart(startConfig.getStringConfig(), session);
        if (initResultCode != 0) {
            toast("");
        } else {
            HwrRecogResult result = new HwrRecogResult();
            int resultCode = HciCloudHwr.hciHwrRecog(session, data, hwrConfig.getStringConfig(), result);
            if (resultCode == 0) { // 识别成功
                if (result != null) {
                    ArrayList<HwrRecogResultItem> resultItemList = result.getResultItemList();
                    // Earlier candidates are dropped so matchList sees only this recognition;
                    // every result item is kept in order.
                    if (!recognizedTexts.isEmpty())
                        recognizedTexts.clear();
                    String item;
                    for (int i = 0; i < resultItemList.size(); i++) {
                        item = resultItemList.get(i).getResult();
                        recognizedTexts.add(item);
                    }
                    // Grading happens only in the upload callback through showListResult, so a
                    // failed upload leaves this answer ungraded.
                    uploadSignature();
                }
            } else {
                toast("");
            }
            HciCloudHwr.hciHwrSessionStop(session);
        }
        return "";
    }

    private void resetAudioState() {
    }

    private void onAudioEnd() {
    }

    /**
     * 书写正确时的回调
     */
    private void showCorrectResult() {
        // 可以取消掉相应的手势，防止多次手写，导致动画没完成就二次触发
        canWrite = false;
        layoutManager.setScrollEnabled(false);
        // 播放正确的音频
        playRightSound();
        // viewScore becomes visible here; resetScoreAnimation hides it again once the score flight
        // ends.
        viewScore.setVisibility(View.VISIBLE);
        // 加载动画文件
        lottieAnimationView.setAnimation(R.raw.empty_status_b);
        lottieAnimationView.playAnimation(); // 播放动画
    }

    /**
     * 书写不正确时的回调
     */
    private void showWrongResult() {
        // Mirrors showCorrectResult: writing and scrolling are locked the same way, and only the
        // sound and the Lottie file differ.
        canWrite = false;
        layoutManager.setScrollEnabled(false);
        playWrongSound();
        viewScore.setVisibility(View.VISIBLE);
        // 加载动画文件
        lottieAnimationView.setAnimation(R.raw.wordbreak_wrong);
        lottieAnimationView.playAnimation(); // 播放动画
    }

    /**
     * 根据当前索引获取当前的星星视图
     */
    private ChineseWordStarView getCurrentStar() {
        // currentIndex must stay below twelve; MAX_DISPLAY keeps dictations within that bound.
        return starViews.get(currentIndex);
    }

    /**
     * 动画：将结果移动到目标视图
     * @param targetView
     */
    private void animateScoreToView(View targetView) {
        // Finds the on-screen centers of the target and of viewScore, then animates by their
        // difference. For example, a target center of (300, 200) and a score center of (540, 960)
        // give translationX -240 and translationY -760, while the view shrinks to half size over
        // 600 ms before shrinkScoreView runs.
        int[] targetLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);
        // 目标View的中心坐标
        targetLocation[0] += targetView.getWidth() / 2;
        targetLocation[1] += targetView.getHeight() / 2;
        // 获取当前移动View的坐标
        int[] scoreLocation = new int[2];
        viewScore.getLocationOnScreen(scoreLocation);
        scoreLocation[0] += viewScore.getWidth() / 2;
        scoreLocation[1] += viewScore.getHeight() / 2;

        ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(viewScore, "translationX", 0, targetLocation[0] - scoreLocation[0]);
        ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(viewScore, "translationY", 0, targetLocation[1] - scoreLocation[1]);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(viewScore, "scaleX", 1, 0.5f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(viewScore, "scaleY", 1, 0.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateXAnim, translateYAnim, scaleXAnim, scaleYAnim);
        animatorSet.setDuration(600);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shrinkScoreView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * 将得分动画移动到得分的星星
     */
    private void animateScoreToStar() {
        animateScoreToView(getCurrentStar());
    }

    /**
     * 结果动画结束后，决定得分动画移动的目标
     */
    private void onResultAnimationEnd() {
        // The new score is compared with the checkpoint's stored score before onScoreHidden
        // updates it, so the flight goes to a checkpoint star only when this answer crosses a
        // threshold the stored score had not reached. For example, 4 items with 3 right score 75;
        // against a stored 60 that crosses 70, so the flight goes to img2.
        int score = calculateScore();
        int targetScore = checkpointAdapter.getItem(checkpointAdapter.getSelectedPosition()).score;
        View targetView = null;
        // 得分跨过星级分数线时，移动到关卡对应的星星
        if (score >= 90 && targetScore < 90) {
            targetView = findItemView(R.id.img3);
        } else if (score >= 70 && targetScore < 70) {
            targetView = findItemView(R.id.img2);
        } else if (score >= 50 && targetScore < 50) {
            targetView = findItemView(R.id.img1);
        }
        // targetView is also null when the checkpoint item is not laid out, and that case falls
        // back to the item's star as well.
        if (targetView == null) { // 没有新的星级，移动到当前题目的星星上
            animateScoreToStar();
        } else {
            animateScoreToView(targetView);
        }
    }

    private View findItemView(int targetViewId) {
        // Only views the layout manager currently holds are found, so an off-screen checkpoint
        // item gives null.
        View itemView = layoutManager.findViewByPosition(checkpointAdapter.getSelectedPosition());
        if (itemView != null) {
            return itemView.findViewById(targetViewId);
        }
        return null;
    }

    /**
     * 动画，将得分视图缩小直至消失
     */
    private void shrinkScoreView() {
        // Continues from the 0.5 scale left by animateScoreToView down to 0 in 200 ms, then calls
        // onScoreHidden.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(viewScore, "scaleX", 0.5f, 0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(viewScore, "scaleY", 0.5f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onScoreHidden();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void onScoreHidden() {
        // Last step of the chain: the score is recomputed from all if_right values and pushed to
        // the adapter, and the answered item's star shows its result with animation. Submit is
        // disabled, and showNextOrRetry moves currentIndex to the next unanswered item before
        // canWrite is restored.
        totalScore = calculateScore();
        checkpointAdapter.updateScore(totalScore);
        layoutManager.setScrollEnabled(true);
        resetScoreAnimation();
        getCurrentStar().setScore(currentDictation.if_right, true);
        if (btnSubmit.isEnabled()) {
            btnSubmit.setEnabled(false);
        }
        showNextOrRetry(); // 判断是下一题或重写
        canWrite = true; //打开手写权限
    }


    /**
     * 恢复原图的大小和位置
     */
    private void resetScoreAnimation() {
        // Runs while viewScore is invisible; the 10 ms set returns scale to 1 and translation to
        // 0, so the next result animation starts from the original spot.
        viewScore.setVisibility(View.INVISIBLE); // 不可见，方便下次动画的执行
        int[] starXY = new int[2];
        // 首先恢复缩放
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(viewScore, "scaleX", 0, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(viewScore, "scaleY", 0, 1f);
        // 再恢复坐标位置
        ObjectAnimator transXXAnim = ObjectAnimator.ofFloat(viewScore, "translationX", ChannelUtil.getScreenWidth(this) / 2 - starXY[0], 0);
        ObjectAnimator transXYAnim = ObjectAnimator.ofFloat(viewScore, "translationY", ChannelUtil.getScreenHeight(this) / 2 - starXY[1], 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim, transXXAnim, transXYAnim);
        animatorSet.setDuration(10);
        animatorSet.start();
    }

    private void playSound(String url) {
        // playCount restarts at 1 on every call, and the callback replays once while autoPlay is
        // on. So a prompt plays, completes (count 1 to 2), replays, and then stops.
        playCount = 1;
        audioPlayer.play(url, new  MediaPlayerContract.PlayCallback(){
            @Override
            public void onComplete(){
                if (autoPlay && playCount < 2) {
                    playCount++;
                    audioPlayer.replay();
                }
            }
        },0);
    }




    /**
     * 开始进行手写判定
     *
     * @param pointString 元素的位置
     */
    private void startRecognition(String pointString) {
        // A new task starts only when none exists or the last one is not RUNNING, so extra taps
        // during recognition are dropped; handleResult hides the dialog again.
        if (recognitionTask == null || recognitionTask.getStatus() != AsyncTask.Status.RUNNING) {
            recognitionTask = new RecognitionTask();
            showLoadingDialog("");
            // The task receives the stroke point string and the flag normalizeWord returns for the
            // current word.
            recognitionTask.execute(new String[]{pointString, normalizeWord(currentDictation.word)});
        }
    }

    /**
     * doInBackground runs recognize off the UI thread, and onPostExecute runs handleResult on it,
     * so all view work stays in handleResult.
     */
    private class RecognitionTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return this.recognize((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            this.handleResult((String) s);
        }

        /**
         * params[1], the normalizeWord flag, chooses between handSingleLanguage and
         * handLineLanguage; both receive the stroke points from params[0].
         */
        protected String recognize(String... params) {
            return params[1].equals("") ?
                    hanvonRecognizer.handSingleLanguage("1", "", params[0]) :
                    hanvonRecognizer.handLineLanguage("", params[0]);
        }

        protected void handleResult(String recognizedText) {
            hideLoadingDialog();
            if (TextUtils.isEmpty(recognizedText)) { // 没有识别到文字
                toast("");
            } else {
                try {
                    // Only a reply whose "code" is "0" is parsed further; any other code shows the
                    // whole JSON as a toast, and a JSONException is only printed.
                    JSONObject object = new JSONObject(recognizedText);

                    if (object != null) {
                        if (object.optString("code").equals("0")) {
                            String result = object.getString("result");
                            if (TextUtils.isEmpty(result)) {
                                Toast.makeText(getApplication(),
                                        "", Toast.LENGTH_SHORT).show();
                            } else {
                                // "result" is a comma-separated list of decimal character codes,
                                // each cast to char; for example, "65,66" gives {'A','B'}. The
                                // codes are stored before the drawing is saved and uploaded, and
                                // the upload callback grades them.
                                String[] charStrings = result.split(",");
                                char[] chars = new char[charStrings.length];
                                int index = 0;
                                for (String zr : charStrings) {
                                    chars[index] = (char) Integer.parseInt(zr);
                                    index++;
                                }
                                recognizedCodes = chars;
                                uploadSignature();
                            }
                        } else {
                            Toast.makeText(getApplication(), object.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据词语是否匹配规则，返回识别类型的标识
     * @param word
     * @return
     */
    private String normalizeWord(String word) {
        // Returns EMPTY_TEXT_A when the pattern finds a match anywhere in the word and
        // EMPTY_TEXT_B otherwise; RecognitionTask and matchChars both branch on this result.
        return Pattern.compile("")
                .matcher(word).find() ? EMPTY_TEXT_A : EMPTY_TEXT_B;
    }

    @OnClick({R.id.tv_back, R.id.btn_clear, R.id.btn_next_dictation, R.id.btn_audio, R.id.btn_submit, R.id.btn_word_retry, R.id.tv_word_level})
    public void onViewClicked(View view) {
        // Clear wipes the pad and re-shows the current item, which replays its sound. Retry sets
        // isRetry and wipes all answers. Next submits the answers, whose response opens the
        // following checkpoint.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_word_level:
                showLevelDialog();
                break;
            case R.id.btn_clear:
                signaturePad.clear();
                shakeClear();

                resetDictationView();
                break;
            case R.id.btn_audio: // 播放当前字对应的音频
                if (currentDictation != null) {
                    autoPlay = false; // 退出自动播放
                    shakeAudioButton();
                    playSound(currentDictation.sound);
                }
                break;
            case R.id.btn_submit:
                onSubmitClicked();
                break;
            case R.id.btn_word_retry:
                isRetry = true; // 进入重新写字阶段
                btnClear.setEnabled(true);
                resetDictations();
                break;
            case R.id.btn_next_dictation:
                nextDictation();
                break;
        }
    }



    /**
     * Rotates the clear button between -10 and 10 degrees around its center, 200 ms per pass; a
     * repeat count of 2 in REVERSE mode gives three passes in all.
     */
    private void shakeClear() {
        // 创建一个旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(
                -10.f, 10.f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator()); // 设置动画插值器
        rotateAnimation.setDuration(200); // 设置动画持续时间（毫秒）
        rotateAnimation.setRepeatCount(2); // 设置重复次数
        rotateAnimation.setRepeatMode(Animation.REVERSE); // 设置重复模式（REVERSE表示反转，实现摇动效果）

        // 开始动画
        btnClear.startAnimation(rotateAnimation);
    }

    /**
     * Same shake as shakeClear, applied to the audio button.
     */
    private void shakeAudioButton() {
// 创建一个旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(
                -10.f, 10.f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator()); // 设置动画插值器
        rotateAnimation.setDuration(200); // 设置动画持续时间（毫秒）
        rotateAnimation.setRepeatCount(2); // 设置重复次数
        rotateAnimation.setRepeatMode(Animation.REVERSE); // 设置重复模式（REVERSE表示反转，实现摇动效果）

        // 开始动画
        btnAudio.startAnimation(rotateAnimation);
    }

    private void onSubmitClicked() {
        // The button text is compared with submitLabelNext, the label onStarClicked sets outside
        // review mode; in that case the press moves to the next unanswered item instead of
        // recognizing. Otherwise an empty point string only shows a toast, and useHanvon picks
        // between the cloud task and the offline session.
        if (btnSubmit.getText().equals(submitLabelNext)) { // 提交下一题
            showNextOrRetry();
            btnSubmit.setText("");
        } else {
            if (TextUtils.isEmpty(signaturePad.getPointString())) {
                toast("");
            } else if (useHanvon) {
                startRecognition(signaturePad.getPointString());
            } else {
                recognizeSinovoice(signaturePad.getPointArr());
            }
        }
    }


    /**
     * Called from the upload callback. It scrolls the checkpoint list to the selected item,
     * reveals the correct word, writes 1 or 0 into if_right and starts the matching animation. The
     * answer is logged whenever the adapter has an item at checkpointPosition.
     */
    private void showCharResult(char[] result) {
        hideLoadingDialog();
        recyclerView.scrollToPosition(checkpointAdapter.getSelectedPosition());
        tvRightWord.setText(currentDictation.word);
        btnSubmit.setEnabled(false);
        if (matchChars(result)) { // 答对了
            currentDictation.if_right = 1;
            showCorrectResult();
            if (checkpointAdapter != null && checkpointAdapter.getItem(checkpointPosition) != null) {
                AiStatHelper.recordAnswer(currentDictation.word, "", getCurrentBookName(), checkpointAdapter.getItem(checkpointPosition).name);
            }
        } else {// 答错了
            currentDictation.if_right = 0;
            showWrongResult();
            if (checkpointAdapter != null && checkpointAdapter.getItem(checkpointPosition) != null) {
                AiStatHelper.recordAnswer(currentDictation.word, "", getCurrentBookName(), checkpointAdapter.getItem(checkpointPosition).name);
            }
        }
    }

    /**
     * Same steps as showCharResult, but grades the offline candidate list with matchList.
     */
    private void showListResult(List<String> recognizedTexts) {
        hideLoadingDialog();
        recyclerView.scrollToPosition(checkpointAdapter.getSelectedPosition());
        tvRightWord.setText(currentDictation.word);
        btnSubmit.setEnabled(false);
        if (matchList(recognizedTexts)) { // 答对了
            currentDictation.if_right = 1;
            showCorrectResult();
            if (checkpointAdapter != null && checkpointAdapter.getItem(checkpointPosition) != null) {
                AiStatHelper.recordAnswer(currentDictation.word, "", getCurrentBookName(), checkpointAdapter.getItem(checkpointPosition).name);
            }
        } else {// 答错了
            currentDictation.if_right = 0;
            showWrongResult();
            if (checkpointAdapter != null && checkpointAdapter.getItem(checkpointPosition) != null) {
                AiStatHelper.recordAnswer(currentDictation.word, "", getCurrentBookName(), checkpointAdapter.getItem(checkpointPosition).name);
            }
        }
    }

    /**
     * Looks up the name of selectedBookId in bookList; returns null when the list is missing or
     * has no such id.
     */
    private String getCurrentBookName() {
        if (bookList != null && !bookList.isEmpty()) {
            for (RspWordCustomsList.WordDifficulty wordDifficulty : bookList) {
                if (wordDifficulty.id.equals(selectedBookId)) {
                    return wordDifficulty.name;
                }
            }
        }
        return null;
    }

    /**
     * When normalizeWord gives EMPTY_TEXT_B, only the first recognized char is compared with the
     * whole word, so result must be non-empty. A one-character word passes when any recognized
     * char equals it. A longer word needs every character found through matchCharGroup and fails
     * at the first miss; for example, chars x,y against {y,z,x} pass, since order is ignored.
     */
    private boolean matchChars(char[] result) {
        boolean matched;
        if (normalizeWord(currentDictation.word).equals(EMPTY_TEXT_B)) {
            matched = String.valueOf(result[0]).equals(currentDictation.word);
        } else if (currentDictation.word.length() == ONE) { // 进行字识别
            matched = containsAnyChar(result, currentDictation.word.toCharArray());
        } else { // 词
            char[] words = currentDictation.word.toCharArray();
            matched = false;
            for (char word : words) {
                matched = matchCharGroup(result, new char[]{word});
                if (!matched)
                    return false;
            }
        }
        return matched;
    }

    /**
     * Candidates are checked in order, and an exact match returns true at once. When the word
     * equals EMPTY_TEXT_A or EMPTY_TEXT_B, the first non-matching candidate decides the result
     * through isPunctuation or isFiller. An empty list returns false.
     */
    private boolean matchList(List<String> source) {
        for (String item : source) {
            if (item.equals(currentDictation.word))
                return true;
            else if (EMPTY_TEXT_A.equals(currentDictation.word))
                return isPunctuation(item);
            else if (EMPTY_TEXT_B.equals(currentDictation.word))
                return isFiller(item);
        }
        return false;
    }

    /**
     * Only the first char of target is inspected. 'i' and 'ü' go to their variant matchers; every
     * other character must appear somewhere in result.
     */
    private boolean matchCharGroup(char[] result, char[] target) {
        boolean result2;
        if (target[0] == 'i') {
            // 如果字组中有 i ，进行i的变体匹配
            result2 = matchIVariant(result);
        } else if (target[0] == 'ü') {
            // 如果是 ü 则进行额外的匹配
            result2 = matchUmlautVariant(result);
        } else {
            result2 = containsAnyChar(result, target);
        }
        return result2;
    }

    /**
     * Returns true as soon as any element of tags equals any element of chars; returns false when
     * either array is empty.
     */
    private boolean containsAnyChar(char[] tags, char[] chars) {
        for (char tag : tags) {
            for (char word : chars) {
                if (tag == word) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchIVariant(char[] result) {
        return containsAnyChar(result, new char[]{});
    }

    /**
     * Exact string comparison against the listed entries; returns true on the first equal entry.
     */
    private boolean isPunctuation(String item) {
        String[] sources = new String[]{"", "", "!", ";", ":", ""};
        for (String source : sources) {
            if (source.equals(item))
                return true;
        }
        return false;
    }

    /**
     * ü的特殊形态处理
     *
     * @param result
     * @return
     */
    private boolean matchUmlautVariant(char[] result) {
        return containsAnyChar(result, new char[]{});
    }

    /**
     * Exact string comparison against the listed entries, like isPunctuation.
     */
    private boolean isFiller(String item) {
        String[] sources = new String[]{"", "", "", "", "", ""};
        for (String source : sources) {
            if (source.equals(item))
                return true;
        }
        return false;
    }

    private void initRecyclerView() {
        // A tap on a different checkpoint loads it only when its study_status is not 0.
        // checkpointPosition is set before the 454 request so the response selects that item.
        layoutManager = new CenterLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        checkpointAdapter = new ChineseWordCheckpointAdapter(R.layout.activity_chinese_word_write_checkpoint_item);
        checkpointAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position != checkpointAdapter.getSelectedPosition()) { // 选择的不是之前的item
                    // 0表示未解锁
                    if (checkpointAdapter.getItem(position).study_status != 0) {
                        checkpointPosition = position;
                        showLoadingDialog();
                        requestCheckpoint(checkpointAdapter.getItem(position).id, checkpointAdapter.getItem(checkpointPosition).study_status);
                    } else {
                        toast("请先解锁前面关卡");
                    }
                }
            }
        });
        recyclerView.setAdapter(checkpointAdapter);
    }

    /**
     * 控制关卡的解锁的权限
     *
     * @return boolean
     */
    private boolean isBreakthroughUnlocked() {
        // Checked by onSigned and handleCheckpointFinished for checkpoints with lock 1.
        return FeatureFlags.isEnabled("ZHL_WORD_BREAKING_THROUGH");
    }

    private void requestBook(String selectedBookId) {
        // The 453 response carries the book's checkpoint list and opens one of them.
        execute(RequestFactory.create(453, selectedBookId), this);
    }

    private void requestCheckpoint(String customsId, int studyStatus) {
        // Sends the checkpoint id, its study status and the subject id; the 454 response loads
        // that checkpoint's items.
        execute(RequestFactory.create(454, customsId, studyStatus, SubjectEnum.CHINESE.getSubjectId()), this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Responses are dispatched by request type; submitAnswers(false) registers this class as
        // the callback for 455.
        switch (request.getType()) {
            case 256:
                // This increment and the one in showDictations share one counter; the dialog
                // closes when the second of the two arrives.
                if(++requestsDone == 2) {
                    hideLoadingDialog();
                }
                SpokenConfigEntity pageEntity = (SpokenConfigEntity) response.getData();
                // Any config value other than "1" switches grading to the offline HciCloud
                // session; a null entity keeps the cloud recognizer.
                if (pageEntity != null && !pageEntity.value.equals(ONE + "")) {
                    useHanvon = false;
                }
                break;
            case 453: // 获取套书列表
                RspWordCustomsList rspWordCustomsList = (RspWordCustomsList) response.getData();
                // 套书列表
                bookList = rspWordCustomsList.book_list;
                // The server's book id replaces the one requested and is saved for the next visit.
                selectedBookId = rspWordCustomsList.book_id; // 设置套书的id
                PreferenceUtil.putString(getApplicationContext(), BOOK_ID_KEY, selectedBookId); // 设置套书的id
                if (tvLevel.getVisibility() != View.VISIBLE) {
                    tvLevel.setVisibility(View.VISIBLE); // 显示套书名
                }
                tvLevel.setText(rspWordCustomsList.book_name); // 设置套书的名字
                // 找到当前要学习的关卡
                checkpointPosition = findFirstUnfinished(rspWordCustomsList.customs_list); // 默认选择
                // The position comes from findFirstUnfinished and is used both to select the
                // adapter item and to request its items.
                String customsId = rspWordCustomsList.customs_list.get(checkpointPosition).id; // 关卡id
                checkpointAdapter.setSelectedPosition(checkpointPosition);
                ChineseWordCheckpoint checkpoint = rspWordCustomsList.customs_list.get(checkpointPosition);
                // Raising status 0 to 1 on the local copy marks the opened checkpoint as being
                // studied, so it can be tapped again later.
                if (checkpoint.study_status == 0) { // 未解锁时设为学习中
                    checkpoint.study_status = 1;
                }
                checkpointAdapter.setSelectedId(customsId);
                // The selection is set before the new data so the list draws the chosen checkpoint
                // as selected; the following request loads its items.
                checkpointAdapter.setNewData(rspWordCustomsList.customs_list); // 设置数据
                // 获得相应关卡的词条列表
                requestCheckpoint(customsId, rspWordCustomsList.customs_list.get(checkpointPosition).study_status);
                break;
            case 454: // 获取相应关卡的词条列表
                // Leaving retry mode and stopping audio keep state from the previous checkpoint
                // out of the new one.
                isRetry = false; // 退出重新写字状态
                AudioPlayer.getInstance().stop();
                checkpointAdapter.selectPosition(checkpointPosition);
                if (!initialized) {
                    recyclerView.scrollToPosition(checkpointPosition);
                } else {
                    recyclerView.scrollToPosition(checkpointPosition);
                }
                initialized = true;
                // The response data is cast to the item list that showDictations expects.
                showDictations((List<RspDictationList>) response.getData());
                if (loadingLayout.getMainView().getVisibility() != View.VISIBLE) {
                    loadingLayout.showContent();
                }
                totalScore = 0; // 初始化考试的词条成绩
                hideLoadingDialog();
                break;
            case 455: // 提交答案
                handleCheckpointFinished();
                break;
        }
    }

    private void showDictations(List<RspDictationList> dictations) {
        // subList gives a view over the first twelve entries; for example, with 15 items only
        // indices 0 to 11 are shown and scored.
        if (dictations.size() > MAX_DISPLAY) {
            this.dictations = dictations.subList(0, MAX_DISPLAY);
        } else {
            this.dictations = dictations;
        }
        // For a finished checkpoint, stars are restored from the saved if_right without animation
        // (1, 0, or -1 for anything else); otherwise every star starts at -1. Stars beyond the
        // item count are made INVISIBLE, so they keep their space.
        boolean isFinished = (checkpointAdapter.getItem(checkpointAdapter.getSelectedPosition()).study_status == TWO);
        for (int i = 0; i < this.dictations.size(); i++) {
            starViews.get(i).setVisibility(View.VISIBLE);
            if (isFinished) { // 这部分有回答过
                if (this.dictations.get(i).if_right == 1) {
                    starViews.get(i).setScore(1, false);
                } else if (this.dictations.get(i).if_right == 0) {
                    starViews.get(i).setScore(0, false);
                } else {
                    starViews.get(i).setScore(-1, false);
                }
            } else {
                starViews.get(i).setScore(-1, false);
            }
        }
        if (this.dictations.size() < starViews.size()) {
            for (int i = this.dictations.size(); i < starViews.size(); i++) {
                starViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // 两个请求都完成后关闭加载框
        if(++requestsDone == 2) {
            hideLoadingDialog();
        }
        // A finished checkpoint opens in review mode on its first item; otherwise resetDictations
        // clears the answers and starts at item 0.
        if (isFinished) { // 这部分有回答过
            showFirstDictation();
        } else {
            resetDictations();
        }
    }

    /**
     * Review mode: shows the first item's pinyin, its word and its saved drawing, and swaps the
     * submit button for next and retry.
     */
    private void showFirstDictation() {
        currentIndex = 0;
        currentDictation = dictations.get(currentIndex);
        tvSpell.setText(currentDictation.phoneticize);
        tvRightWord.setText(currentDictation.word);
        loadDictationImage(currentDictation); // 显示已书写的图片
        if (btnSubmit.getVisibility() != View.GONE) {
            btnSubmit.setVisibility(View.GONE);
        }
        if (viewRetryNext.getVisibility() != View.VISIBLE) {
            viewRetryNext.setVisibility(View.VISIBLE);
        }
        if (btnNextDication.getVisibility() != View.VISIBLE) {
            btnNextDication.setVisibility(View.VISIBLE);
        }
        if (btnWordRetry.getVisibility() != View.VISIBLE) {
            btnWordRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 找到第一个学习中或未得分未解锁的关卡，没有则返回0
     *
     * @param customs
     * @return
     */
    private int findFirstUnfinished(List<ChineseWordCheckpoint> customs) {
        // Returns the first index whose study_status is 1, or whose status is 0 with score 0. For
        // example, statuses [2, 2, 0, 0] with scores [80, 60, 0, 0] give 2. When nothing
        // qualifies, including an empty list, it returns 0.
        int index = 0;
        for (int i = 0; i < customs.size(); i++) {
            if (customs.get(i).study_status == 1
                    || (customs.get(i).score == 0 && customs.get(i).study_status == 0)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Runs after 455 succeeds and stores the new score on the selected checkpoint. A checkpoint
     * that was already finished jumps to the first unfinished one; a first finish marks it TWO and
     * moves to the next position, for example from 3 to 4. A position past the end only shows a
     * toast, and a locked next checkpoint without the flag shows the unlock dialog; otherwise 454
     * loads it.
     */
    private void handleCheckpointFinished() {
        hideLoadingDialog();

        ChineseWordCheckpoint checkpoint = checkpointAdapter.getItem(checkpointAdapter.getSelectedPosition());
        checkpoint.score = calculateScore(); // 刷新关卡的得分
        int nextPosition;
        if (checkpoint.study_status == TWO) {
            nextPosition = findFirstUnfinished(checkpointAdapter.getData());
        } else {
            checkpointAdapter.getItem(checkpointAdapter.getSelectedPosition()).study_status = TWO;
            nextPosition = checkpointAdapter.getSelectedPosition() + 1;
        }
        if (nextPosition < checkpointAdapter.getItemCount()) {
            // 说明之后还有关卡，判定下之后是否可以选择关卡
            if (checkpointAdapter.getItem(nextPosition).lock != 1 || isBreakthroughUnlocked()) {
                // 可以解锁或者开通
                checkpointPosition = nextPosition;
                showLoadingDialog();
                ChineseWordCheckpoint checkpoint1 = checkpointAdapter.getItem(nextPosition);
                requestCheckpoint(checkpoint1.id, checkpoint1.study_status);
            } else { // 下一关卡未解锁
                CommentDialogFactory.showDialog(activityContext, false, "ZHL_EXAMINATION", "");
            }
        } else {
            toast("您已经完成所有关卡");
        }
    }

    /**
     * 判断下一步是下一题还是重试
     */
    private void showNextOrRetry() {
        // findUnansweredDictation also moves currentIndex and currentDictation, so
        // resetDictationView shows that item. When nothing is left, the next and retry buttons
        // replace submit.
        RspDictationList dictation = findUnansweredDictation();
        if (dictation != null) { // 之后还有需要回答的题目
            resetDictationView();
        } else { // 设定为答完了，显示的是下一关卡的按钮
            viewRetryNext.setVisibility(View.VISIBLE);
            if (btnNextDication.getVisibility() != View.VISIBLE) {
                btnNextDication.setVisibility(View.VISIBLE);
            }
            if (btnWordRetry.getVisibility() != View.VISIBLE) {
                btnWordRetry.setVisibility(View.VISIBLE);
            }
            btnSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the first item with if_right -1 current and returns it; returns null and leaves the
     * current item unchanged when every item is answered.
     */
    private RspDictationList findUnansweredDictation() {
        for (int i = 0; i < dictations.size(); i++) {
            if (dictations.get(i).if_right == -1) {
                currentIndex = i;
                currentDictation = dictations.get(i);
                return currentDictation;
            }
        }
        return null;
    }


    @Override
    public void onFailure(Request request, String errMsg) {
        // Only a failure before the first checkpoint loads switches to the error layout, whose
        // retry click calls loadData again.
        toast(errMsg);
        hideLoadingDialog();
        if (!initialized) {
            loadingLayout.showError();
        }
    }

    /**
     * Returns early for a null or empty list, so the get(0) below is safe. Answers and image urls
     * are cleared locally, only stars that show a result are reset, and then item 0 is shown.
     */
    private void resetDictations() {
        if (dictations == null ||
                dictations.size() == 0) {
            return;
        }
        for (RspDictationList dictation : dictations) {
            dictation.if_right = -1;
            dictation.image_url = null;
        }
        for (ChineseWordStarView starView : starViews) {
            if (starView.getScore() != -1) {
                starView.reset();
            }
        }
        currentIndex = 0;
        currentDictation = dictations.get(currentIndex);
        resetDictationView();
    }

    /**
     * Prepares a fresh attempt at currentDictation: pinyin shown, prompt played, correct word
     * hidden, pad reset and star highlighted if unanswered. Submit is shown but disabled until
     * onSigned enables it. Nothing happens when no item is current.
     */
    private void resetDictationView() {
        if (currentDictation != null) {
            tvSpell.setText(currentDictation.phoneticize);
            playSound(currentDictation.sound);
            tvRightWord.setText(null);
            signaturePad.reset();
            btnSubmit.setText(submitLabelInitial);
            if (currentDictation.if_right == -1) {
                starViews.get(currentIndex).highlight();
            }
            if (imgWriteWord.getVisibility() != View.GONE) {
                imgWriteWord.setVisibility(View.GONE); // 隐藏书写结果图片
            }
            if (btnSubmit.getVisibility() != View.VISIBLE) { // 展示提交按钮
                btnSubmit.setVisibility(View.VISIBLE);
            }
            if (viewRetryNext.getVisibility() != View.GONE) {
                viewRetryNext.setVisibility(View.GONE);
            }
            if (btnSubmit.isEnabled()) {
                btnSubmit.setEnabled(false);
            }

        }
    }

    /**
     * Builds one ReqChineseWordAnswer per item, with its id parsed as an integer, its if_right and
     * its image url; totalScore is recomputed while it is still 0. With shouldShowTip the request
     * goes out without this callback, and only if every item has an image url. Without it, the
     * request uses a stoppable loading dialog and this class as the callback, which leads to
     * handleCheckpointFinished.
     */
    private void submitAnswers(boolean shouldShowTip) {
        if (dictations == null || dictations.isEmpty()) {
            return; // 没有词条时无需提交
        }
        String customsId = checkpointAdapter.getItem(checkpointAdapter.getSelectedPosition()).id;
        int subject = SubjectEnum.CHINESE.getSubjectId();
        if (totalScore == 0)
            totalScore = calculateScore();
        ReqChineseWordAnswer reqChineseWordAnswer;
        List<ReqChineseWordAnswer> submitList = new ArrayList<>();
        boolean canSubmit = true;
        if (dictations != null) {
            for (RspDictationList dictation : dictations) {
                reqChineseWordAnswer = new ReqChineseWordAnswer();
                reqChineseWordAnswer.dictation_id = Integer.valueOf(dictation.id);
                reqChineseWordAnswer.if_right = dictation.if_right;
                reqChineseWordAnswer.image_url = dictation.image_url;
                if (shouldShowTip && TextUtils.isEmpty(dictation.image_url))
                    canSubmit = false;
                submitList.add(reqChineseWordAnswer);
            }
        }
        if (shouldShowTip) {
            if (canSubmit)
                execute(RequestFactory.create(455, customsId, totalScore, submitList, subject));
        } else
            executeLoadingCanStop(RequestFactory.create(455, customsId, totalScore, submitList, subject), this);
    }

    private void nextDictation() {
        submitAnswers(false);
    }


    /**
     * 计算本次词条的得分
     *
     * @return
     */
    private int calculateScore() {
        // Each correct item earns 100 / size by integer division, so dictations must be non-empty.
        // For example, 12 items all right give 8 × 12 = 96, and 3 items with 2 right give 33 × 2 =
        // 66.
        int averageScore = 100 / dictations.size(); // 平均得分，向下取整
        int score = 0;
        for (RspDictationList dictation : dictations) {
            score = (dictation.if_right == 1) ? (score += averageScore) : score;
        }
        return score;
    }

    /**
     * Passes the book list and the current id to DialogWordLevel. Only the submit view with a
     * different book selected sends a new 453 request, whose response reloads the checkpoints.
     */
    private void showLevelDialog() {
        final DialogWordLevel levelDialog = new DialogWordLevel();
        levelDialog.setOnWordLevelSelectedListener(new DialogWordLevel.OnWordLevelSelectedListener() {
            @Override
            public void onWordLevelSelected(View view, DialogFragment dialog) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_submit
                        && !levelDialog.getSelectedItem().id.equals(selectedBookId)) {
                    showLoadingDialog();
                    requestBook(levelDialog.getSelectedItem().id);
                }
            }
        });
        Bundle args = new Bundle();
        args.putParcelableArrayList("arg_data", bookList);
        args.putString("arg_selected_id", selectedBookId);
        levelDialog.setArguments(args);
        levelDialog.show(getSupportFragmentManager());
    }

    /**
     * 页面关闭时，提交答案
     */
    @Override
    protected void onDestroy() {
        // Answers are submitted before the player and the SDK are released; this is the
        // shouldShowTip path, which sends only when every item has an uploaded image.
        AiStatHelper.onPageEnd();
        submitAnswers(true);
        AudioPlayer.getInstance().release();
        HciCloudSys.hciRelease();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Star ids go to onStarClicked, and every click, star or not, also reaches super.onClick.
        switch (v.getId()) {
            case R.id.imgStar1:
            case R.id.imgStar2:
            case R.id.imgStar3:
            case R.id.imgStar4:
            case R.id.imgStar5:
            case R.id.imgStar6:
            case R.id.imgStar7:
            case R.id.imgStar8:
            case R.id.imgStar9:
            case R.id.imgStar10:
            case R.id.imgStar11:
            case R.id.imgStar12:
                onStarClicked(v);
                break;
        }
        super.onClick(v);
    }

    private void onStarClicked(View v) {
        // Only answered stars react, and only while no result animation is running. In a finished
        // checkpoint outside retry mode, the tap shows review mode for that item. Otherwise submit
        // is set to submitLabelNext and enabled, so the next press resumes at the next unanswered
        // item. Either way the tapped item becomes current.
        if (canWrite && ((ChineseWordStarView) v).getScore() != -1) { // 已经作答过才可以
            int position = (Integer) v.getTag();
            RspDictationList dictation = dictations.get(position);
            if (dictation != null) {
                loadDictationImage(dictation);
                if (checkpointAdapter.getItem(checkpointAdapter.getSelectedPosition()).study_status == TWO && !isRetry) { // 该关卡已完成且不在重写中
                    // 进行显示答案阶段
                    tvRightWord.setText(dictation.word);
                    tvSpell.setText(dictation.phoneticize);
                    if (viewRetryNext.getVisibility() != View.VISIBLE) {
                        viewRetryNext.setVisibility(View.VISIBLE);
                    }
                    if (btnWordRetry.getVisibility() != View.VISIBLE) {
                        btnWordRetry.setVisibility(View.VISIBLE);
                    }
                    if (btnNextDication.getVisibility() != View.VISIBLE) {
                        btnNextDication.setVisibility(View.VISIBLE);
                    }
                    if (btnSubmit.getVisibility() != View.GONE) {
                        btnSubmit.setVisibility(View.GONE);
                    }
                } else {
                    btnSubmit.setText(submitLabelNext);
                    btnSubmit.setEnabled(true);
                    tvRightWord.setText(null);
                    tvSpell.setText(dictation.phoneticize);
                }
                currentIndex = position;
                currentDictation = dictation;
            }
        }
    }

    /**
     * 显示该题书写的图片
     *
     * @param dictation
     */
    private void loadDictationImage(RspDictationList dictation) {
        // 先清空手写板
        signaturePad.clear();
        // The pad is cleared first so no leftover strokes remain on top of the shown drawing; a
        // local file named by getImageFile takes priority over image_url.
        File imageFile = getImageFile(dictation);
        if (imgWriteWord.getVisibility() != View.VISIBLE) {
            imgWriteWord.setVisibility(View.VISIBLE); // 将作答的图片组件显示出来
        } // 如果本地存在相关的图片信息，就加载本地，否则加载网络图片。
        if (imageFile.exists()) {
            imgWriteWord.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
        } else {
            Glide.with(this).load(dictation.image_url).into(imgWriteWord); // 加载网络远程图片
        }
    }

    /**
     * 用户ID + 套书ID + 关卡ID + 词条ID + .png 拼接成一个图片全称
     *
     * @return
     */
    private File getImageFile(RspDictationList dictation) {
        // The parts are joined with no separator; for example, user 7, book 3, checkpoint 12 and
        // item 5 give "73125.png" under ChannelUtil.getStoragePath(). Parent directories are
        // created on demand.
        String imageName = OwnApplicationLike.getUserInfo().user_id + selectedBookId + dictation.customs_id + dictation.id + ".png";
        File file = new File(ChannelUtil.getStoragePath() + "" + imageName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * Requires currentDictation to be set.
     */
    private File getCurrentImageFile() {
        return getImageFile(currentDictation);
    }


    /**
     * 将透明背景的图片重新绘制到新画布上并保存为PNG。
     *
     * @param bitmap
     * @param file
     * @throws IOException
     */
    public void saveBitmap(Bitmap bitmap, File file) throws IOException {
        //透明背景的png图片 替换背景颜色
        Bitmap newB = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the bitmap onto a new ARGB_8888 bitmap of the same size that starts transparent,
        // then writes it to the file as PNG; an IOException reaches the caller.
        Canvas cv = new Canvas(newB);
        cv.drawColor(Color.TRANSPARENT);//替换颜色
        //签名的画笔
        cv.drawBitmap(bitmap, 0, 0, null);
        OutputStream outputStream = new FileOutputStream(file);
        newB.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
        outputStream.close();
    }

    /**
     * 保存手写图片并上传
     */
    private void uploadSignature() {
        try {
            // The drawing is saved under the current item's file name, so loadDictationImage can
            // later show it locally; on an IOException the error is printed and no upload or
            // grading follows.
            File file = getCurrentImageFile();
            saveBitmap(signaturePad.getSignatureBitmap(true), file);
            uploadImage(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传识字图片。
     *
     * @param filePath
     */
    private void uploadImage(String filePath) {
        // On success the returned url is stored on currentDictation, which submitAnswers later
        // sends, and grading runs on whichever recognizer result useHanvon selects. On failure the
        // answer stays ungraded.
        ImageUploader.upload("", filePath, new ImageUploader.UploadCallback2() {
            @Override
            public void onUploaded(String imageUrl) {
                hideLoadingDialog();
                currentDictation.image_url = imageUrl;
                if (useHanvon) { // 使用的是汉云
                    showCharResult(recognizedCodes);
                } else {
                    showListResult(recognizedTexts);
                }
            }

            @Override
            public void onUploadFailed(String errMsg) {
                hideLoadingDialog();
                toast("");
            }
        });
    }

    private void playRightSound() {
        // Any playing prompt is stopped first so the effect sound is not layered over it; the
        // asset is opened from the app's assets and played through the shared player.
        AudioPlayer.getInstance().stop();
        try {
            AssetFileDescriptor fileDescriptor = getAssets().openFd("right_quiz_choose.mp3"); // 回答正确
            audioPlayer.play(fileDescriptor, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playWrongSound() {
        AudioPlayer.getInstance().stop();
        try {
            AssetFileDescriptor fileDescriptor = getAssets().openFd("wrong_quiz_choose.mp3"); // 回答错误
            audioPlayer.play(fileDescriptor, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 平滑滚动时使目标item居中的LayoutManager
     */
    public static class CenterLayoutManager extends LinearLayoutManager {
        /**
         * While false, canScrollHorizontally reports false, so RecyclerView ignores horizontal
         * drags on the checkpoint list.
         */
        private boolean scrollEnabled = true; // 默认允许滚动
        // 添加一个 setter 方法来控制滚动行为
        public void setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
        }
        @Override
        public boolean canScrollHorizontally() {
            // 如果 scrollEnabled 为 false，禁用水平滚动
            return scrollEnabled && super.canScrollHorizontally();
        }

        public CenterLayoutManager(Context context) {
            super(context);
        }

        public CenterLayoutManager(Context context, int orientation,
                                   boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CenterLayoutManager(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Replaces the default smooth scroll with SmoothCenterScroller, which stops with the
         * target item centered.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView,
                                           RecyclerView.State state, int position) {

            LinearSmoothScroller smoothScroller = new SmoothCenterScroller(
                    recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private static class SmoothCenterScroller extends LinearSmoothScroller {

            public SmoothCenterScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd,
                                        int boxStart, int boxEnd, int snapPreference) {
                // Returns the box center minus the view center. For example, a box of 0 to 1000
                // and a view of 700 to 900 give 500 − 800 = −300, shifting the item 300 px toward
                // the start so it sits in the middle.
                return (boxStart + (boxEnd - boxStart) / 2)
                        - (viewStart + (viewEnd - viewStart) / 2);
            }
        }
    }

}

/*
 * Uploads the photo stored at PermissionHelper.photoPath, asks the server to mark it, and polls
 * for the marking result before opening AiResultActivity with it. initComponentValue picks the
 * info request code and the source tag from whether a word-list bundle was passed, and reads the
 * image size. It then calls startUpload, which runs a 30-second countdown alongside ImageUploader.
 * On upload success, uploadImage submits request 638 (with the words) or 426 (without), and
 * onRecordUploaded stores recordId and starts polling with request 428. Upload or network failures
 * cancel the countdown and show the retry dialog, while an unsuccessful server response only
 * toasts and stops the countdown; onDestroy reports the status text, the cancel flag and the
 * counts tallied by countResults.
 */
package com.pelbelor.xxxx.aphone.english.activity.ai;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.dialog.AISimpleDialog;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiAnswerEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiInfoEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiUploadEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.MatchResultEntity;
import com.pelbelor.xxxx.aphone.english.event.AiUploadSuccessEvent;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;
import com.pelbelor.xxxx.aphone.util.ImageUploader;
import com.pelbelor.xxxx.aphone.util.LogUtil;
import com.pelbelor.xxxx.aphone.util.permission.PermissionHelper;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;

public class AiUploadActivity extends ActivityMarker implements RequestCallback {

    /**
     * Key of the word list inside the "bundle" extra; whether that extra is present decides
     * between the word-dictation mode and the plain mode.
     */
    public static final String EXTRA_WORD_LIST_KEY = "WORD_LIST_KEY";

    @ViewInject(R.id.tv_back)
    ImageView backButton;

    @ViewInject(R.id.image_scan)
    ImageView scanImage;

    @ViewInject(R.id.text_upload)
    TextView uploadText;

    @ViewInject(R.id.image)
    ImageView imageView;

    @ViewInject(R.id.tv_time)
    TextView timeText;

    /**
     * Pixel size read from the photo's bounds in initComponentValue; both upload requests send
     * height before width.
     */
    int imageWidth;
    int imageHeight;

    /**
     * Tallies filled by countResults and reported in onDestroy; they stay 0 unless a finished
     * result with match entries arrives.
     */
    int correctCount;
    int wrongCount;
    int unmarkedCount;

    /**
     * Built on first use in uploadImage and reused on every retry.
     */
    private TranslateAnimation scanAnimation;

    /**
     * server response record_id
     **/
    private int recordId;

    /**
     * Built once in startCountDown and restarted on each upload attempt; onDestroy sets it to
     * null, which the upload failure callback checks.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set when the user leaves through back, the back button or a dialog's leave button; reported
     * in onDestroy.
     */
    private boolean userCancelled;
    /**
     * Start of the current polling window; onSuccess compares it with the clock to choose between
     * polling again and showing the wait dialog.
     */
    private long requestStartTime;
    /**
     * Chosen in initComponentValue by mode and sent with every 428 poll.
     */
    private String infoRequestCode = "";
    /**
     * Reported in onDestroy; cleared to "" when the user leaves, and set to "有" only when a
     * finished result holds match entries.
     */
    private String matchStatusText = "无";
    private List<ReciteWordEntity> wordList;
    /**
     * "FROM_WLW" when a word list was passed, else "FROM_ZXF"; it selects the wait dialog text,
     * the correctness flag read in countResults, and is forwarded to the result page.
     */
    private String source;

    /**
     * Each dialog is built on first use and then reused, so its texts and listener are fixed at
     * that first build.
     */
    private AISimpleDialog waitDialog, retryDialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added for contexts that are not an ActivityMarker, because Android
     * needs a new task to start an activity from outside an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AiUploadActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithWords(Context context, List<ReciteWordEntity> wordList) {
        Intent intent = new Intent(context, AiUploadActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle=new Bundle();
        // The cast needs a list implementation that is Serializable, such as ArrayList; otherwise
        // it throws ClassCastException.
        bundle.putSerializable(EXTRA_WORD_LIST_KEY, (Serializable) wordList);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        baseCreateEnabled=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_upload);
        ViewUtils.inject(this);
        // initComponentValue uses the injected views, so it must run after ViewUtils.inject; it
        // also starts the upload.
        initComponentValue();
    }

    private void createScanAnimation() {
        // Slides the scan image from one of its own heights above (fromY -1) down into place (toY
        // 0), repeating forever every 4000 ms.
        scanAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);

        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanAnimation.setDuration(4000);
    }

    /**
     * Swaps the waiting text for the scan animation, then submits the uploaded URL for marking
     * with any query string stripped, so "a.jpg?t=1" is sent as "a.jpg".
     */
    private void uploadImage(String imgUrl) {
        uploadText.setVisibility(View.GONE);
        scanImage.setVisibility(View.VISIBLE);

        if (scanAnimation == null) {
            createScanAnimation();
        }

        scanImage.startAnimation(scanAnimation);
        if (wordList!=null) {
            // Builds a bracketed, comma-separated list of quoted english_text values, e.g. words
            // cat and dog give ["cat","dog"]; an empty list gives "[]".
            String wordStr="[";
            for (int i = 0; i < wordList.size(); i++) {
                if (i==wordList.size()-1) {
                    wordStr+="\""+wordList.get(i).english_text+"\"";
                }else {
                    wordStr+="\""+wordList.get(i).english_text+"\"" + ",";
                }
            }
            wordStr+="]";

            int subjectId;
            subjectId = SubjectEnum.ENGLISH.getSubjectId();
            // The subject is English unless any word text contains Chinese, in which case the
            // Chinese subject id is sent.
            boolean containsChinese = ChannelUtil.containsChinese(wordStr);
            if (containsChinese) {
                subjectId= SubjectEnum.CHINESE.getSubjectId();
            }
            execute(RequestFactory.create(638, imageHeight, imageWidth, imgUrl.split("[?]")[0],wordStr,subjectId), this);
        } else {
            execute(RequestFactory.create(426, imageHeight, imageWidth, imgUrl.split("[?]")[0]), this);
        }
    }

    private void startUpload() {
        // The countdown starts before the upload, so its 30 seconds cover the upload and the
        // polling that follows.
        startCountDown();

        uploadText.setVisibility(View.VISIBLE);
        ImageUploader.upload("TypeAI", PermissionHelper.photoPath, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                uploadImage(url);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Upload failure hides the waiting text and stops the countdown so its finish does
                // not open the wait dialog over the retry dialog.
                uploadText.setVisibility(View.GONE);
                showRetryDialog();
                // countDownTimer is null here once onDestroy has run.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // 30500 ms with 1000 ms ticks: the first tick sees about 30500 and shows 30, the next
            // about 29500 and shows 29; the extra 500 ms keeps 30 on screen at start.
            countDownTimer = new CountDownTimer(30500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeText.setText(millisUntilFinished / 1000 + "");
                }

                @Override
                public void onFinish() {
                    // When time runs out, any wait dialog already showing is dismissed and shown
                    // again rather than stacked.
                    timeText.setText("0");
                    if (waitDialog != null) {
                        waitDialog.dismissAllowingStateLoss();
                    }
                    showWaitDialog();
                }
            };
        }
        // start() restarts the full 30.5 s each time a retry calls startUpload.
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The report runs before the timer is cleared and before the base teardown.
        AiStatHelper.reportUploadResult(matchStatusText, userCancelled, correctCount, unmarkedCount, wrongCount);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void showRetryDialog() {
        // Built only once and not cancelable, so the user must pick a button. The right button (1)
        // uploads the same photo again; the left button marks the user as cancelling and goes back
        // to the camera screen, carrying the word list if there is one.
        if (retryDialog == null) {
            retryDialog = new AISimpleDialog.Builder().setLeftText("再拍一张").setRightText("重新提交").
                    setImage(R.drawable.ai_dialog_pic_upload_fail).
                    setListener(new AISimpleDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int which) {
                            if (which == 1) {
                                startUpload();
                            } else {
                                userCancelled = true;
                                matchStatusText = "";

                                if (wordList!=null) {
                                    AiTakePictureActivity.startWithWords(AiUploadActivity.this,wordList);
                                }else {
                                    AiTakePictureActivity.start(AiUploadActivity.this);
                                }
                                finish();
                            }
                        }
                    }).
                    build().setContentPadding(45).
                    setMessage("作业提交失败,\n请检查您的网络后,重新提交");
            retryDialog.setCancelable(false);
        }
        // Showing can fail depending on the activity's state; such an exception is printed and the
        // dialog is skipped.
        try {
            retryDialog.showDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initComponentValue() {
        // A "bundle" extra selects the word-dictation mode; without it the plain marking mode is
        // used.
        if(getIntent()!=null&&getIntent().hasExtra("bundle")){
            wordList = (List<ReciteWordEntity>) getIntent().getBundleExtra("bundle").getSerializable(EXTRA_WORD_LIST_KEY);
            infoRequestCode = "zxf.checkworddictation.getairecordinfo";
            source="FROM_WLW";
            uploadText.setText("老师正在批改\n\n请耐心等等…");
        }else{
            infoRequestCode = "zxf.aicorrect.getairecordinfo";
            source="FROM_ZXF";
            uploadText.setText("作业批改中\n\n请耐心等待");
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCancelled = true;
                matchStatusText = "";
                finish();
            }
        });

        // The first decode loads the full bitmap for display; the second, with inJustDecodeBounds,
        // fills only outWidth and outHeight without allocating pixels.
        imageView.setImageBitmap(BitmapFactory.decodeFile(PermissionHelper.photoPath));

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PermissionHelper.photoPath, opts);
        imageWidth = opts.outWidth;
        imageHeight = opts.outHeight;

        startUpload();
    }

    private void showWaitDialog() {
        // Texts depend on source; a source other than the two known tags leaves an empty message
        // with the default labels. These values only matter on the first build, because the dialog
        // is reused afterwards.
        String msg="",cancelText="取消",okText="确认";
        if(!TextUtils.isEmpty(source)){
            if (source.equals("FROM_WLW")) {
                msg="AI老师正在加速批改中,您可以先去学习其他模块，过2分钟到 “历史记录”中查看批改结果。";
                cancelText="再等会儿";
                okText="返回";
            }else if (source.equals("FROM_ZXF")) {
                msg="智能老师已收到作业，\n稍后可到历史记录查看批改结果";
                cancelText="取消";
                okText="确认";
            }
        }
        if (waitDialog == null) {
            waitDialog = new AISimpleDialog.Builder().setLeftText(cancelText).setRightText(okText).setListener(new AISimpleDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(int which) {
                    // The left button (0) starts a fresh 5-second polling window and polls again;
                    // the right button counts as a user cancel and closes the screen.
                    if (which == 0) {
                        requestStartTime = System.currentTimeMillis();
                        execute(RequestFactory.create(428, recordId, infoRequestCode), AiUploadActivity.this);
                    } else {
                        userCancelled = true;
                        matchStatusText = "";
                        finish();
                    }
                }
            }).build().setContentPadding(45).setMessage(msg);
            waitDialog.setCancelable(false);
        }

        waitDialog.showDialog(this);
    }

    @Override
    public void onSuccess(Request request, Response response) {

        Object data = response.getData();
        switch (request.getType()) {
            // Requests 426 and 638 both end in onRecordUploaded; 638 returns a bare id rather than
            // an AiUploadEntity.
            case 426:
                if (response.isSuccess()) {
                    onRecordUploaded((AiUploadEntity) data);
                } else {
                    toast(response.getMessage());
                    countDownTimer.cancel();
                }
                break;
            case 428:
                if (response.isSuccess()) {
                    AiInfoEntity info = (AiInfoEntity) data;

                    // While match_status is 0, polling repeats after 1000 ms until more than 5000
                    // ms have passed since requestStartTime. For example, a 0 at 3 s schedules
                    // another poll, but a 0 at 6 s shows the wait dialog instead.
                    if (info.match_status == 0) {
                        if (System.currentTimeMillis() - requestStartTime > 5000) {
                            if (waitDialog != null) {
                                waitDialog.dismissAllowingStateLoss();
                            }
                            showWaitDialog();
                        } else {
                            OwnApplicationLike.runOnUIThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    execute(RequestFactory.create(428, recordId,infoRequestCode), AiUploadActivity.this);
                                }
                            }, 1000);
                        }
                    } else {
                        // Any other status counts as done; counts are tallied only for status 1
                        // with match entries, then the result page opens and this screen finishes.
                        info.parse();
                        if (info.match_status == 1) {
                            if (info.matchResultEntities != null &&!info.matchResultEntities.isEmpty()) {
                                matchStatusText = "有";
                                countResults(info);
                            }
                        }
                        //result,goto result page
                        AiResultActivity.startWithInfo(this, info, source);
                        finish();
                    }

                } else {
                    toast(response.getMessage());
                    countDownTimer.cancel();
                }
                break;
            case 638:
                if(response.isSuccess()){
                    // The record id arrives as plain data and may be float-formatted, so it is
                    // parsed as a double and truncated. For example, "123.0" gives 123.
                    int getRecordId=(int)Double.parseDouble(response.getData().toString());
                    AiUploadEntity aiUploadEntity=new AiUploadEntity();
                    aiUploadEntity.record_id=getRecordId;
                    onRecordUploaded(aiUploadEntity);
                }else{
                    toast(response.getMessage());
                    countDownTimer.cancel();
                }
                break;
        }
    }

    private void onRecordUploaded(AiUploadEntity recordEntity) {
        //upload success
        recordId = recordEntity.record_id;
        execute(RequestFactory.create(428, recordId,infoRequestCode), this);
        //发送一条上传成功的消息
        de.greenrobot.event.EventBus.getDefault().post(new AiUploadSuccessEvent());
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        // Network-level failure of any request (upload or poll) shows the retry dialog and stops
        // the countdown.
        toast(errorMsg);
        showRetryDialog();
        LogUtil.log("请求失败：" + request.getType());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a user cancel and clears the status text before the activity finishes.
        userCancelled = true;
        matchStatusText = "";
        super.onBackPressed();
    }

    /**
     * Recounts from zero unless match_status is 2. Entries with support_type 1 count each answer
     * as correct or wrong by its flag; other entries count only answers with change_status 1 that
     * way and the rest as unmarked. For example, answers (1,1), (1,0) and (0,-) under support_type
     * 0 give 1 correct, 1 wrong, 1 unmarked.
     */
    public void countResults(AiInfoEntity info) {
        if (info.match_status != 2) {
            wrongCount = 0;
            correctCount = 0;
            unmarkedCount = 0;
            for (MatchResultEntity result : info.matchResultEntities) {
                for (MatchResultEntity.DataBean data : result.data) {
                    AiAnswerEntity answerEntity = new AiAnswerEntity();
                    answerEntity.change_status = data.change_status;

                    // The correctness flag comes from change_correct in plain mode and from
                    // correct in word-dictation mode.
                    if(!TextUtils.isEmpty(source)) {
                        if (source.equals("FROM_ZXF")) {
                            answerEntity.chaneg_correct=data.change_correct;
                        } else if (source.equals("FROM_WLW")) {
                            answerEntity.chaneg_correct=data.correct;
                        }
                    }

                    if (result.support_type != 1) {
                        if (answerEntity.change_status == 1) {
                            if (answerEntity.chaneg_correct == 1) {
                                correctCount++;
                            } else {
                                wrongCount++;
                            }
                        } else {
                            unmarkedCount++;
                        }
                    } else {
                        if (answerEntity.chaneg_correct == 1) {
                            correctCount++;
                        } else {
                            wrongCount++;
                        }
                    }
                }
            }
        }
    }
}

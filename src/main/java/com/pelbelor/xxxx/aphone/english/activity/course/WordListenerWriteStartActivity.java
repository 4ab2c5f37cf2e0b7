/*
 * Shows the start screen for a dictation session over a word list passed in by launch or
 * launchByUnit, and hands that list on to the during, handwriting or word card screens. onCreate
 * binds views, registers for events and starts a dictation stat, then calls initComponentValue
 * before initComponentEvent. That order matters because the second method relies on operateType,
 * wordList and itemName, which the first one sets. While the screen is shown, it plays a delayed
 * audio guide, wobbles the broadcast icon and runs an animated demo image. onDestroy ends the
 * stat, stops and releases the shared audio player, drops any pending guide and cancels the
 * animation.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.event.BackPressedEvent;
import com.pelbelor.xxxx.aphone.dialog.ChooseListenerWriteTypeDialog;
import com.pelbelor.xxxx.aphone.english.activity.study.ReciteWordsCardActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.WordHandwritingActivity;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.AudioPlayer;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;
import com.pelbelor.xxxx.aphone.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * 普通单词-听写-开始页面
 */
public class WordListenerWriteStartActivity extends BaseActivity implements RequestCallback {


    /**
     * The binding class fills these fields when ButterKnife.bind runs in onCreate; they are null
     * before that.
     */
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_start_hint)
    TextView tvStartHint;

    @BindView(R.id.iv_broadcast)
    ImageView ivBroadCast;
    @BindView(R.id.iv_mode)
    SimpleDraweeView ivMode;
    @BindView(R.id.tv_preview)
    TextView tvPreview;
    @BindView(R.id.tv_random_title)
    TextView tvRandomTitle;
    @BindView(R.id.tv_time_during)
    TextView tvTimeDuring;

    /**
     * Stays -1 until initComponentValue reads the intent; it is compared with the ENGLISH and
     * CHINESE subject ids to pick labels, guide audio and the stat name.
     */
    private int subjectId = -1;
    /**
     * Holds one of the TYPE_ constants below; it selects the title and time estimate in
     * initComponentEvent and is passed on to the during screen.
     */
    private String operateType;
    private String unitName;
    private List<ReciteWordEntity> wordList;
    /**
     * Holds the last animator started by onResume; onDestroy cancels only this one, and only while
     * it is running.
     */
    private ObjectAnimator broadcastAnimator;

    /**
     * These keys are looked up inside the Bundle stored under the intent extra "bundle", not as
     * direct intent extras.
     */
    public static final String OPERATE_TYPE_EXTRA = "OPERATE_TYPE_KEY";
    public static final String WORD_LIST_EXTRA = "WORD_LIST_KEY";
    public static final String SUBJECT_ID_EXTRA = "SUBJECT_ID_KEY";
    public static final String BY_UNIT_EXTRA = "WLW_BY_UNIT_KEY";

    public static final String TYPE_RANDOM_FIVE = "WLW_TYPE_RANDOM_FIVE";
    public static final String TYPE_RANDOM_TEN = "WLW_TYPE_RANDOM_TEN";
    public static final String TYPE_BY_UNIT = "WLW_TYPE_BY_UNIT";

    /**
     * Noun used in the title and in toasts; initComponentValue replaces it per subject.
     */
    private String itemName = "单词";
    /**
     * Posts the delayed guide audio; its queue is cleared when start is tapped and in onDestroy.
     */
    private Handler handler = new Handler();
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();

    public static void launch(Context context, String operateType, List<ReciteWordEntity> entityList, int subjectId) {
        Intent intent = new Intent(context, WordListenerWriteStartActivity.class);
        // A context that is not an ActivityMarker gets FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when startActivity is called from outside an activity.
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString(OPERATE_TYPE_EXTRA, operateType);
        bundle.putInt(SUBJECT_ID_EXTRA, subjectId);
        // The list is stored as Serializable, so its implementation class must be serializable, as
        // ArrayList is.
        bundle.putSerializable(WORD_LIST_EXTRA, (Serializable) entityList);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void launchByUnit(Context context, String operateType, List<ReciteWordEntity> entityList, int subjectId, String courseName) {
        Intent intent = new Intent(context, WordListenerWriteStartActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString(OPERATE_TYPE_EXTRA, operateType);
        bundle.putInt(SUBJECT_ID_EXTRA, subjectId);
        bundle.putSerializable(WORD_LIST_EXTRA, (Serializable) entityList);
        // The only difference from launch is this course name, which is shown as the title for the
        // by-unit type.
        bundle.putString(BY_UNIT_EXTRA, courseName);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_listener_write_start_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        AiStatHelper.startDictationStat();
        initComponentValue();
        initComponentEvent();
    }

    @Override
    public void initComponentValue() {
        // Without the bundle, the screen falls back to an empty list and a blank type, so
        // initComponentEvent skips the title and time setup and each button shows its empty toast.
        if (getIntent() == null || !getIntent().hasExtra("bundle")) {
            wordList = new ArrayList<>();
            operateType = "";
            subjectId = -1;
        } else {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            wordList = (List<ReciteWordEntity>) bundle.getSerializable(WORD_LIST_EXTRA);
            operateType = bundle.getString(OPERATE_TYPE_EXTRA);
            subjectId = bundle.getInt(SUBJECT_ID_EXTRA);
            // This is null when the screen is started through launch; for the by-unit type,
            // initComponentEvent then uses the default unit title.
            unitName = bundle.getString(BY_UNIT_EXTRA);
        }

        LogUtil.log("yy--- wordList:" + wordList);
        // A subject id that is neither English nor Chinese leaves itemName at its default, keeps
        // the preview and type views as laid out, and plays no guide.
        if (subjectId == SubjectEnum.ENGLISH.getSubjectId()) {
            itemName = "单词";
            tvPreview.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.VISIBLE);
            tvStartHint.setText(getResources().getString(R.string.wlw_start_hint));
            // 播放语音引导(英文)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        audioPlayer.stop();
                        AssetFileDescriptor fileDescriptor = getAssets().openFd("wordslisten_eng_guide.mp3");
                        audioPlayer.play(fileDescriptor, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        } else if (subjectId == SubjectEnum.CHINESE.getSubjectId()) {
            itemName = "字词";
            tvPreview.setVisibility(View.INVISIBLE);
            // For Chinese, the handwriting type choice is removed from the layout, while preview
            // is INVISIBLE and so still takes up its space.
            tvType.setVisibility(View.GONE);
            tvStartHint.setText(getResources().getString(R.string.wlw_start_hint_cn));
            // 播放语音引导(中文)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        audioPlayer.stop();
                        AssetFileDescriptor fileDescriptor = getAssets().openFd("wordslisten_chn_guide.mp3");
                        audioPlayer.play(fileDescriptor, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
        tvTitle.setText(itemName + "听写");
    }

    @Override
    public void initComponentEvent() {
        // An empty or unknown type leaves the random title and time text as laid out.
        if (!TextUtils.isEmpty(operateType)) {
            switch (operateType) {
                case TYPE_BY_UNIT:
                    if (TextUtils.isEmpty(unitName)) {
                        tvRandomTitle.setText(getString(R.string.wlw_unit_title));
                    } else {
                        tvRandomTitle.setText(unitName);
                    }
                    // By unit, the estimate uses the real list size, while the random types use a
                    // fixed 5 or 10. At 20 s per word, the minutes are count*20000/1000/60 in
                    // integer division plus 1: 5 words give 100/60 = 1, shown as 2; 10 words give
                    // 200/60 = 3, shown as 4; an empty unit list shows 1.
                    showTotalTime(wordList.size());
                    break;
                case TYPE_RANDOM_FIVE:
                    // Formatting happens after itemName is appended, so the count fills the
                    // resource string's placeholder and itemName follows it.
                    tvRandomTitle.setText(buildTitleSpan(this, String.format(getString(R.string.wlw_random_title) + itemName, "5")));
                    showTotalTime(5);
                    break;
                case TYPE_RANDOM_TEN:
                    tvRandomTitle.setText(buildTitleSpan(this, String.format(getString(R.string.wlw_random_title) + itemName, "10")));
                    showTotalTime(10);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The demo controller is rebuilt only when no animation is running, so returning to the
        // screen restarts a stopped demo without resetting one that is playing.
        DraweeController controller = ivMode.getController();
        if (controller == null || controller.getAnimatable() == null || !controller.getAnimatable().isRunning()) {
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(ImageLoader.getResourceUri(R.drawable.wlw_mode_demo))
                    .setAutoPlayAnimations(true)
                    .build();
            ivMode.setController(draweeController);
        }
        // 动画
        startBroadcastAnimation();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // This only hides the loader; nothing is read from the response.
        hideLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        hideLoadingDialog();
        toast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so BackPressedEvent no longer reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        // Ends the stat started in onCreate, tagged by subject name; for any other subject id, no
        // end call is made.
        if (subjectId == SubjectEnum.ENGLISH.getSubjectId()) {
            AiStatHelper.endDictationStat("英语");
        } else if (subjectId == SubjectEnum.CHINESE.getSubjectId()) {
            AiStatHelper.endDictationStat("语文");
        }
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().release();
        if (handler != null) {
            // A null token removes every pending runnable, including a guide that has not played
            // yet.
            handler.removeCallbacksAndMessages(null);
        }
        if (broadcastAnimator != null && broadcastAnimator.isRunning()) {
            broadcastAnimator.cancel();
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_start, R.id.tv_type, R.id.tv_preview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_start:
                // The start logic runs only when ChannelUtil.isFastClick returns false for this id
                // with a 1000 ms window; only after that is the list checked.
                if (!ChannelUtil.isFastClick(R.id.tv_start, 1000L)) {
                    if (wordList.size() == 0) {
                        toast("暂时没有可听写的" + itemName);
                        return;
                    }
                    // Pending guide audio is dropped and the player is stopped and released before
                    // the next screen opens, so the guide does not play over it.
                    handler.removeCallbacksAndMessages(null);
                    AudioPlayer.getInstance().stop();
                    AudioPlayer.getInstance().release();
                    WordListenerWriteDuringActivity.launch(this, operateType, wordList, subjectId);
                }
                break;
            case R.id.tv_type:
                if (wordList.size() == 0) {
                    toast("暂时无" + itemName + "，不能进行操作");
                    return;
                }
                // The dialog's start callback opens handwriting practice with the same list and a
                // null third argument.
                ChooseListenerWriteTypeDialog.newInstance(new ChooseListenerWriteTypeDialog.OnStartListener() {
                    @Override
                    public void onStart() {
                        WordHandwritingActivity.launch(WordListenerWriteStartActivity.this, (ArrayList<ReciteWordEntity>) wordList, null);
                    }
                }).attachToActivity(this);
                break;
            case R.id.tv_preview:
                if (wordList.size() == 0) {
                    toast("暂时没有可预览的" + itemName);
                    return;
                }
                // Preview opens the word cards only for English; for Chinese the button is
                // invisible, and for other subjects tapping it does nothing.
                if (subjectId == SubjectEnum.ENGLISH.getSubjectId()) {
                    //单词卡
                    ReciteWordsCardActivity.launch(this, wordList);
                }
                break;
        }
    }

    private void startBroadcastAnimation() {
        // Rotates the icon 18 degrees left, right and left again, then back to 0, over one second
        // with a bounce; each onResume starts a new animator and replaces the previous reference.
        broadcastAnimator = ObjectAnimator.ofFloat(ivBroadCast, "rotation", 0F, -18F, 18F, -18F, 0F);
        broadcastAnimator.setDuration(1000);
        broadcastAnimator.setInterpolator(new BounceInterpolator());
        broadcastAnimator.start();
    }

    private SpannableStringBuilder buildTitleSpan(Context context, String str) {
        // The span runs from index 2 to 3, or to 4 for the ten type, which covers one character
        // for "5" or two for "10"; this lines up only when the formatted resource string puts the
        // count at index 2.
        int mEndIndex = 3;
        if (!TextUtils.isEmpty(operateType) && operateType.equals(TYPE_RANDOM_TEN)) {
            mEndIndex = 4;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.color_5EA900)),
                2, mEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(
                new AbsoluteSizeSpan(ChannelUtil.dip2px(context, 38f)),
                2, mEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * 显示预计听写时间
     *
     * @param count 单词个数
     */
    private void showTotalTime(int count) {
        // 预计听写时间按照20秒/词
        tvTimeDuring.setText(String.format(getString(R.string.wlw_total_time), String.valueOf((count * 20000L / 1000L / 60L) + 1L)));
    }

    /**
     * EventBus calls this on the main thread for each posted BackPressedEvent while the activity
     * is registered; it closes this screen.
     */
    public void onEventMainThread(BackPressedEvent event) {
        finish();
    }

}

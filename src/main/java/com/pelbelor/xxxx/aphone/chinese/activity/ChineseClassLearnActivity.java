/*
 * Shows a text-reading screen. It requests the lesson by resource id, plays the lesson's audio
 * through the MediaPlayerManager instance, and shows the lesson's pictures in a ViewPager reached
 * through a flip animation. Player callbacks drive the play/stop buttons. Each playback start
 * launches a 100 ms timer that copies the player position into the seek bar and time label. Loop
 * mode and speed are kept as string tags on their TextViews, which the toggle methods read and
 * rewrite. onCreate must bind views before it sets defaults or loads, because both write to the
 * loading layout and labels.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.adapter.FragmentListPagerAdapter;
import com.pelbelor.xxxx.aphone.chinese.entity.ImageInfo;
import com.pelbelor.xxxx.aphone.chinese.entity.RspChineseRead;
import com.pelbelor.xxxx.aphone.chinese.fragment.ChineseClassLearImageFragment;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.LoadingLayout;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.ResourceLogger;
import com.pelbelor.xxxx.aphone.util.audio.MediaPlayerContract;
import com.pelbelor.xxxx.aphone.util.audio.MediaPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 课文跟读界面
 */

public class ChineseClassLearnActivity extends BaseActivity implements RequestCallback {

    /**
     * These values are stored as the tag of tvAudioLoop; toggleLoopMode reads that tag to choose
     * the next mode.
     */
    private static final String MODE_ONE = "one";
    private static final String MODE_LOOP = "loop";

    private ImageButton btnPlay;
    private ImageButton btnStop;
    private SeekBar seekBarAudio;
    private TextView tvAudioProgress;
    private TextView tvAudioMaxProgress;
    private TextView tvAudioLoop;
    private TextView tvSpeed;
    private TextView tvClassName;

    /**
     * Holds the lesson response; it stays null until the request succeeds, which playAudio and
     * onDestroy both check.
     */
    private RspChineseRead readData;
    /**
     * The current progress task and its timer; startProgressTimer replaces both on every playback
     * start.
     */
    private TimerTask task;
    private Timer timer;

    // 图片集合
    private ViewPager viewPager;
    private TextView tvIndicator;
    /**
     * circleImage and viewImages are the two faces that flipViews swaps; the images face opens
     * only once the pager has pages.
     */
    private View circleImage;
    private FragmentListPagerAdapter mPagerAdapter;
    private View viewImages;

    private LoadingLayout mLoadingLayout;
    private MediaPlayerManager mediaPlayer;
    private MediaPlayerContract.PlayCallback playCallback;

    /**
     * Read from the extras or the saved state; it is -1 when the key is missing. courseName stays
     * null when neither bundle carries it.
     */
    private int resourceId;
    private String courseName;
    /**
     * Puts the id under the key that loadArguments reads. When the context isn't an
     * ActivityMarker, NEW_TASK is added, which Android requires when an activity is started from a
     * non-activity context.
     */
    public static void start(Context context,  int resourceId){
        Intent intent = new Intent(context, ChineseClassLearnActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_tag_first", resourceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_class_learn);
        // Arguments are loaded first because initDefaultState shows courseName. Views are bound
        // before the defaults and the request because both write to them.
        loadArguments(savedInstanceState);
        bindViews();
        initDefaultState();
        loadLearnData();

        AiStatHelper.trackPageStart();
        resourceLog = ResourceLogger.log(resourceId, 1, SubjectEnum.CHINESE, "课文跟读，此处资源id为se_id");
    }

    private void loadArguments(Bundle savedInstanceState) {
        // Saved state wins over the launch intent, so a recreated activity keeps the id it was
        // saved with.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null) {
            resourceId = bundle.getInt("extra_tag_first", -1);
            courseName = bundle.getString("extra_tag_second");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extra_tag_first", resourceId);
        outState.putString("extra_tag_second", courseName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only audio that onPause paused; a stopped or finished player stays idle.
        if (mediaPlayer.getState() == MediaPlayerContract.AudioPlayerState.MEDIA_PAUSED){
            mediaPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mediaPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the loaded lesson's id and name when there are any. If loading failed, it falls
        // back to the launch values, and it sends no end event when the id isn't positive or the
        // name is empty.
        if (readData != null) {
            AiStatHelper.trackPageEnd(String.valueOf(readData.se_id), readData.se_name);
        } else if (resourceId > 0 && !TextUtils.isEmpty(courseName)) {
            // 请求失败
            AiStatHelper.trackPageEnd(String.valueOf(resourceId), courseName);
        }

        // Releases the player obtained from getInstance when the screen is destroyed.
        mediaPlayer.release();
    }

    private void bindViews() {
        viewImages = findViewById(R.id.viewImages);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);

        seekBarAudio = (SeekBar) findViewById(R.id.seekBar_chinese_learn_audio);
        tvAudioProgress = (TextView) findViewById(R.id.tv_audio_progress);
        tvAudioMaxProgress = (TextView) findViewById(R.id.tv_audio_max_progress);
        tvAudioLoop = (TextView) findViewById(R.id.tv_audio_loop);
        tvSpeed = (TextView) findViewById(R.id.tv_chinese_class_learn_multiple);
        btnPlay = (ImageButton) findViewById(R.id.btn_chinese_audio_play);
        btnStop = (ImageButton) findViewById(R.id.btn_chinese_audio_stop);
        tvClassName = (TextView) findViewById(R.id.tv_chinese_class_name);

        circleImage = findViewById(R.id.circleImageView);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);

        // The player and listeners are set up only after every view is found, because their
        // callbacks touch these views.
        initAudioPlayer();
        initListeners();
        bindPageListener();
    }

    /**
     * 设置播放模式概况图标
     */
    private void setLoopIcon(int resId){
        Drawable drawable =  ContextCompat.getDrawable(this, resId);
        // setCompoundDrawables needs explicit bounds; using the minimum size draws the icon at its
        // intrinsic size above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAudioLoop.setCompoundDrawables(null,  drawable, null, null);
    }

    private void initDefaultState() {
        tvAudioProgress.setText("00:00");
        tvAudioMaxProgress.setText("00:00");
        setLoopIcon(R.drawable.ic_chinese_one);
        tvAudioLoop.setText("播放一次");
        // The tag, not the label, holds the mode state that toggleLoopMode reads; in the same way,
        // the speed tag holds the text that switchSpeed parses.
        tvAudioLoop.setTag(MODE_ONE);
        tvSpeed.setText("x1.0");
        tvSpeed.setTag(String.valueOf(1.0));

        seekBarAudio.setProgress(0);
        tvClassName.setText(courseName);
    }

    private void initAudioPlayer(){
        mediaPlayer = MediaPlayerManager.getInstance();
        // These callbacks keep the play and stop buttons in step with the player, so only one of
        // the two is visible at a time.
        mediaPlayer.setPlaybackListener(new MediaPlayerContract.PlaybackListener() {
            @Override
            public void onComplete() {
                resetPlayback();
            }

            @Override
            public void onPause() {
                btnPlay.setVisibility(View.VISIBLE);
                btnStop.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                btnPlay.setVisibility(View.GONE);
                btnStop.setVisibility(View.VISIBLE);
                // 设置进度条
                seekBarAudio.setMax(mediaPlayer.getDuration());
                tvAudioMaxProgress.setText(formatTime(mediaPlayer.getDuration()));
                // Each start makes a new timer and cancels the previous one. A timer also cancels
                // itself once the player stops playing.
                startProgressTimer();
            }

            @Override
            public void onStop() {
                btnPlay.setVisibility(View.VISIBLE);
                btnStop.setVisibility(View.GONE);
            }
        });
        // Passed with each play call, so completion also resets the controls through
        // resetPlayback.
        playCallback = new MediaPlayerContract.PlayCallback() {
            @Override
            public void onComplete() {
                resetPlayback();
            }
        };
    }

    private void initListeners() {
        seekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, not on every progress change, using the
                // millisecond progress.
                mediaPlayer.seekTo(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        btnPlay.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        tvAudioLoop.setOnClickListener(this);

        circleImage.setOnClickListener(this);

        findViewById(R.id.view_audio_speed).setOnClickListener(this);

        // Retrying from the error view sends the same lesson request again.
        mLoadingLayout.setErrorClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadLearnData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void playAudio() {
        // Does nothing before the lesson loads; an empty audio URL shows a toast instead of
        // playing.
        if (readData != null) {

            if (TextUtils.isEmpty(readData.audio_url)) {
                toast("音频信息有误");
            } else {
                mediaPlayer.play(readData.audio_url, playCallback, 0);
            }
        }
    }

    private void resetPlayback() {
        // 还原进度条
        seekBarAudio.setProgress(0);
        mediaPlayer.stop();
        btnPlay.setVisibility(View.VISIBLE);
        btnStop.setVisibility(View.GONE);

        tvAudioProgress.setText("00:00");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.circleImageView:
                // With no image pages there is nothing to flip to. The click is tracked here
                // because the return skips the tracking call at the end of the method.
                if (mPagerAdapter == null || mPagerAdapter.getCount() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                flipViews(circleImage, viewImages);
                break;
            case R.id.tv_audio_loop:
                toggleLoopMode();
                break;
            case R.id.btn_chinese_audio_stop:
                stopAudio();
                break;
            case R.id.btn_chinese_audio_play:
                togglePlayback();
                break;
            case R.id.view_audio_speed:
                switchSpeed();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void switchSpeed() {
        // The tag holds the current speed as text, and each press moves along the cycle 1.0 to 1.5
        // to 0.8 and back to 1.0. A tag outside the cycle leaves the speed unchanged, but the
        // method still passes it to the player.
        float speed = Float.valueOf(tvSpeed.getTag().toString());
        if (speed == 1.0f){
            tvSpeed.setText("x1.5");
            tvSpeed.setTag(String.valueOf(1.5));
            speed = 1.5f;
        } else if (speed == 1.5f){
            tvSpeed.setText("x0.8");
            tvSpeed.setTag(String.valueOf(0.8));
            speed = 0.8f;
        } else if (speed == 0.8f){
            tvSpeed.setText("x1.0");
            tvSpeed.setTag(String.valueOf(1.0));
            speed = 1.0f;
        }
        mediaPlayer.setSpeed(speed);
    }

    private void toggleLoopMode(){
        // Switches between MODE_ONE and MODE_LOOP, setting the player's loop flag together with
        // the matching icon, label and tag.
        String mode = tvAudioLoop.getTag().toString();
        if (mode.equals(MODE_ONE)){
            mediaPlayer.setLoop(true);
            setLoopIcon(R.drawable.ic_chinese_loop);
            tvAudioLoop.setText("循环播放");
            tvAudioLoop.setTag(MODE_LOOP);
        } else if (mode.equals(MODE_LOOP)){
            mediaPlayer.setLoop(false);
            setLoopIcon(R.drawable.ic_chinese_one);
            tvAudioLoop.setText("播放一次");
            tvAudioLoop.setTag(MODE_ONE);
        }
    }

    private void togglePlayback(){
        // Paused audio resumes from its position; a finished player, and every other state, starts
        // playback again through playAudio.
        if (mediaPlayer.getState() == MediaPlayerContract.AudioPlayerState.MEDIA_FINISHED) {
            playAudio();
        } else if (mediaPlayer.getState() == MediaPlayerContract.AudioPlayerState.MEDIA_PAUSED) {
            mediaPlayer.resume();
        } else {
            playAudio();
        }
    }

    private void stopAudio(){
        // Pauses rather than stops, so the next play press takes the resume branch in
        // togglePlayback.
        mediaPlayer.pause();
    }

    private void startProgressTimer() {
        // Cancels the previous timer, so each start leaves only its own progress timer running.
        if (timer != null) {
            timer.cancel();
        }
        // The task cancels this local timer, not the field, so an old task can't cancel a newer
        // timer stored in timer.
        final Timer progressTimer = new Timer();
        timer = progressTimer;
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. Once playback stops, the timer ends itself; while
                // audio plays, the UI updates are posted to the main thread.
                if (!mediaPlayer.isPlaying()) {
                    progressTimer.cancel();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            seekBarAudio.setProgress(mediaPlayer.getPosition());
                            tvAudioProgress.setText(formatTime(mediaPlayer.getPosition()));
                        }
                    });
                }
            }
        };
        // The first tick runs at once, then one runs every 100 ms.
        timer.schedule(task, 0, 100);
    }

    /**
     * 把毫秒转换成分秒格式:xx:xx
     */
    private String formatTime(int msec){
        // Integer division drops the leftover milliseconds: 125999 ms gives 125 s, which is 2 min
        // and 5 s, shown as 02:05.
        int seconds = msec / 1000;
        int min = seconds / 60;
        int sec = seconds % 60;
        return addZero(min) + ":" + addZero(sec);
    }

    private String addZero(int num){
        // Pads 0 to 9 to two digits; larger values print as they are, so 100 minutes shows as 100.
        if (num >= 0 && num <= 9) return "0"+num;
        return num+"";
    }

    /**
     * 翻转视图的动画
     *
     * @param goneView 隐藏的视图
     * @param visibleView 可见的视图
     */
    private void flipViews(final View goneView, final View visibleView) {

        // The out set turns goneView edge-on (0 to 90 degrees) while it shrinks to 0.8 and fades
        // to half opacity, all over 300 ms.
        final AnimatorSet outAnimatorSet = new AnimatorSet();
        final AnimatorSet inAnimatorSet = new AnimatorSet();

        ObjectAnimator rotation = ObjectAnimator.ofFloat(goneView, "rotationY", 0, 90);
        rotation.setDuration(300);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(goneView, "scaleX", 1.0f, 0.8f);
        scaleX.setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(goneView, "scaleY", 1.0f, 0.8f);
        scaleY.setDuration(300);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(goneView, "alpha", 1.0f, 0.5f);
        alpha.setDuration(300);
        outAnimatorSet.play(rotation).with(scaleX).with(scaleY).with(alpha);

        // The in set turns visibleView from -90 to 0 degrees. Its scale and alpha animators act on
        // goneView, bringing it back to full size and opacity while it is hidden, so it looks
        // normal when it is later flipped in.
        ObjectAnimator rotationInObjectAnimator = ObjectAnimator.ofFloat(visibleView, "rotationY", -90, 0);
        rotationInObjectAnimator.setDuration(300);
        ObjectAnimator scaleInXObjectAnimator = ObjectAnimator.ofFloat(goneView, "scaleX", 0.8f, 1.0f);
        scaleInXObjectAnimator.setDuration(300);
        ObjectAnimator scaleInYObjectAnimator = ObjectAnimator.ofFloat(goneView, "scaleY", 0.8f, 1.0f);
        scaleInYObjectAnimator.setDuration(300);
        ObjectAnimator alphaInObjectAnimator = ObjectAnimator.ofFloat(goneView, "alpha", 0.5f, 1.0f);
        alphaInObjectAnimator.setDuration(300);

        inAnimatorSet.play(rotationInObjectAnimator).with(scaleInXObjectAnimator).with(scaleInYObjectAnimator).with(alphaInObjectAnimator);

        outAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The views are swapped at the edge-on moment, and visibleView starts from -90
                // degrees, so the turn reads as one motion.
                goneView.setVisibility(View.GONE);
                inAnimatorSet.start();
                visibleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        outAnimatorSet.start();
    }


    private void loadLearnData(){
        // Shows the loading state, then sends request type 434 for this resource and the Chinese
        // subject, with this activity as the callback.
        mLoadingLayout.showLoading();
        execute(RequestFactory.create(434
                , resourceId, SubjectEnum.CHINESE.getSubjectId()), ChineseClassLearnActivity.this);
    }


    @Override
    public void onSuccess(Request request, Response response) {
        // Only a successful type 434 response fills the page; anything else shows the error view
        // with the server message.
        if (response.isSuccess() && request.getType() == 434) {
            readData = (RspChineseRead) response.getData();
            // Image pages are built only when the lesson has an audio URL.
            if (!TextUtils.isEmpty(readData.audio_url)) {
                showImagePages(readData.image_list);
            }
            // The title is 第 plus se_num plus 课, then two spaces and the lesson name; for example,
            // se_num 3 gives 第3课 followed by the name.
            tvClassName.setText("第" + readData.se_num + "课  " + readData.se_name);
            mLoadingLayout.showContent();
            // Playback starts on its own once the content is shown.
            playAudio();
        } else {
            mLoadingLayout.showError();
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String error) {
        mLoadingLayout.showError();
        toast(error);
    }

    private void showImagePages(List<ImageInfo> imageList) {
        // 初始化数据
        List<Fragment> mFragments = new ArrayList<>();
        // Makes one fragment per image; tapping any page flips back from the images to
        // circleImage.
        for (ImageInfo info : imageList) {
            ChineseClassLearImageFragment mFragment = ChineseClassLearImageFragment.newInstance(info);
            mFragment.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    flipViews(viewImages, circleImage);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mFragments.add(mFragment);
        }

        mPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mPagerAdapter);
        // Starts the indicator on the first page; for example, 5 images show 1/5.
        updateIndicator(0, mFragments.size());
    }

    private void bindPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so selecting index 2 of 5 pages shows 3/5.
                updateIndicator(position, mPagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置下标
     *
     * @param currentPosition 当前viewpager滑动到下标
     * @param count           总的数量
     */
    private void updateIndicator(int currentPosition, int count) {
        // style
        SpannableStringBuilder style = new SpannableStringBuilder();
        // The current number is one-based and colored, while the /count part is white.
        style.append(buildColorSpan(String.valueOf(currentPosition + 1), Color.parseColor("#77d300")));
        style.append(buildColorSpan("/" + count, Color.WHITE));

        tvIndicator.setText(style);
    }

    private SpannableString buildColorSpan(String text, int color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString mySpan = new SpannableString(text);
        // The span covers the whole text and is exclusive at both ends, so text appended after it
        // in the builder keeps its own color.
        mySpan.setSpan(colorSpan, 0, mySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mySpan;
    }
}

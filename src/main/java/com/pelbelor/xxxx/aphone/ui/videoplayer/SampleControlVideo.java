/*
 * Video player view built on the base standard player that adds a back button, a download icon
 * with a progress ring and a finish animation, a practice button and a playback-speed toggle on
 * its own layout. init runs the base setup, then looks up these views, routes their clicks to a
 * caller-supplied ControlCallback and loads the slide animations. The base player decides when its
 * top and bottom control bars show or hide. setViewShowState turns those requests into slide
 * animations, and the bottom animations' listeners apply the final visibility to both bars.
 * Callers drive the download UI through the getters and showDownloadFinish.
 */
package com.pelbelor.xxxx.aphone.ui.videoplayer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.pelbelor.xxxx.aphone.R;

/**
 * 根据需求来自行继承修改UI部分
 */

public class SampleControlVideo extends StandardGSYVideoPlayer {
    private ImageView thumbImageView;
    private ImageView downloadView;
    private ImageView backView;
    private LinearLayout topLayout;
    private RoundProgressBar downloadProgressBar;
    private DownloadFinishView downloadFinishView;
    private TextView goExerciseView;
    private TextView changeSpeedView;
    /**
     * Only ever holds 0.8f, 1.0f or 1.2f. changeSpeed compares against these exact literals, so
     * any other value would leave the cycle stuck.
     */
    private float playbackSpeed = 1.0f;
    private Animation topMoveOutAnim;
    private Animation topMoveInAnim;
    private Animation bottomMoveOutAnim;
    private Animation bottomMoveInAnim;
    /**
     * Both flags are set and cleared together by the bottom animations' listeners. While a bottom
     * slide runs, setViewShowState ignores visibility requests for the top layout too.
     */
    private boolean topAnimating;
    private boolean bottomAnimating;

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context) {
        super(context);
    }

    public interface ControlCallback {
        void onBackClick();

        void onDownloadClick();

        void onExerciseClick();
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives the back, download and practice clicks. While it is null, those clicks only reach
     * the analytics click-tracking call.
     */
    public ControlCallback callBack;

    public void setCallBack(ControlCallback callback) {
        this.callBack = callback;
    }

    @Override
    protected void init(Context context) {
        // initViews must come after the base init, because its findViewById lookups need the views
        // of the layout named by getLayoutId to exist.
        super.init(context);
        initViews();
    }

    private void initViews() {
        thumbImageView = findViewById(R.id.thumbImage);
        downloadView = findViewById(R.id.iv_down);
        backView = findViewById(R.id.iv_back);
        topLayout = findViewById(R.id.layout_top);
        downloadProgressBar = findViewById(R.id.rpb_download);
        downloadFinishView = findViewById(R.id.iv_down_finish);
        topLayout.setVisibility(View.INVISIBLE);
        changeSpeedView = (TextView) findViewById(R.id.change_speed);
        goExerciseView = (TextView) findViewById(R.id.tv_go_execise);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onBackClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        downloadView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onDownloadClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        goExerciseView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onExerciseClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        changeSpeedView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Restarts the base player's control-hiding timer before the speed changes, so the
                // countdown runs again from this tap.
                startDismissControlViewTimer();
                changeSpeed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The animations are loaded here, inside init, so they exist before setViewShowState can
        // start them.
        initAnimations();
    }

    private void initAnimations() {
        bottomMoveOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_move_out);
        topMoveOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_move_out);
        bottomMoveInAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_move_in);
        topMoveInAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_move_in);

        // Only the two bottom animations have listeners, so these callbacks alone set the final
        // visibility of both bars and clear both animating flags. Top slides change no visibility
        // on their own.
        bottomMoveOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topAnimating = true;
                bottomAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility switches only once the slide ends, so the bars stay drawn while
                // moving out. A later hide request then finds them INVISIBLE and starts nothing.
                mTopContainer.setVisibility(View.INVISIBLE);
                mBottomContainer.setVisibility(View.INVISIBLE);
                topAnimating = false;
                bottomAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bottomMoveInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topAnimating = true;
                bottomAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After this, a later show request finds each bar VISIBLE and does not replay the
                // slide in.
                mTopContainer.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.VISIBLE);
                topAnimating = false;
                bottomAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }

    /**
     * Handles the base player's show and hide requests. For the top and bottom bars, a request is
     * dropped while a bottom slide runs, or when the container already has that state; otherwise
     * the matching slide starts on the container field, not on the passed view. A visibility such
     * as GONE does nothing for these two bars, while any other view gets the visibility set
     * directly. Example: a hide request for layout_bottom while it is VISIBLE and idle starts
     * bottomMoveOutAnim, and when that ends both bars become INVISIBLE.
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.layout_bottom:
                    if (!bottomAnimating) {
                        if (visibility == View.VISIBLE) {
                            if (mBottomContainer.getVisibility() != View.VISIBLE) {
                                mBottomContainer.startAnimation(bottomMoveInAnim);
                            }
                        } else if (visibility == View.INVISIBLE) {
                            if (mBottomContainer.getVisibility() != View.INVISIBLE) {
                                mBottomContainer.startAnimation(bottomMoveOutAnim);
                            }
                        }
                    }
                    break;
                case R.id.layout_top:
                    if (!topAnimating) {
                        if (visibility == View.VISIBLE) {
                            if (mTopContainer.getVisibility() != View.VISIBLE) {
                                mTopContainer.startAnimation(topMoveInAnim);
                            }
                        } else if (visibility == View.INVISIBLE) {
                            if (mTopContainer.getVisibility() != View.INVISIBLE) {
                                mTopContainer.startAnimation(topMoveOutAnim);
                            }
                        }
                    }
                    break;
                default:
                    view.setVisibility(visibility);
                    break;
            }
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();

        // Applied after the base state change, so the download icon ends up hidden in the normal
        // state.
        downloadView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();

    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        // An error state hides both the download icon and the finish mark, after the base error UI
        // is applied.
        downloadView.setVisibility(View.INVISIBLE);
        downloadFinishView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
    }

    public LinearLayout getmLLTop() {
        return topLayout;
    }

    public ImageView getmIvdown() {
        return downloadView;
    }

    public TextView getExecise() {
        return goExerciseView;
    }

    public RoundProgressBar getmRoundProgressBar() {
        return downloadProgressBar;
    }

    public void setDownloadShow(boolean isvisible) {
    }

    /**
     * 下载成功显示, 带动画显示
     */
    public void showDownloadFinish() {
        // Swaps the progress ring for the finish mark before animating it.
        downloadProgressBar.setVisibility(View.INVISIBLE);
        downloadFinishView.setVisibility(View.VISIBLE);

        int bgColor = ContextCompat.getColor(getContext(), R.color.round_download_bg_color);
        int finishColor = ContextCompat.getColor(getContext(), R.color.round_download_finish_color);
        // The animators set the "color" and "anim" properties by name through reflection, so
        // DownloadFinishView needs matching setColor(int) and setAnim(float) setters.
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(downloadFinishView, "color", new int[] {bgColor, finishColor});
        colorAnim.setDuration(1000);
        // ArgbEvaluator blends each color channel separately instead of interpolating the packed
        // int as one number.
        colorAnim.setEvaluator(new ArgbEvaluator());

        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(downloadFinishView, "anim", new float[] {0.2f, 0.775f});
        scaleAnim.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        // 先设置颜色, 再放大
        animatorSet.play(colorAnim).before(scaleAnim);
        animatorSet.start();
        // The listener is attached after start but still catches the end, because the set runs
        // over later frames. The mark hides 2000 ms after the 1000 ms color step and the 800 ms
        // scale step, about 3.8 s after the call.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 隐藏
                        downloadFinishView.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
            }
        });
    }

    public void setGoExerciseShow(boolean isvisible) {
        if (isvisible) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            this.findViewById(R.id.tv_go_execise).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.tv_go_execise).setVisibility(View.INVISIBLE);
        }
    }

    public void setProgressEnableClick(boolean isClickEnable) {
        // Passing false disables the base player's progress bar, so it takes no touches.
        mProgressBar.setEnabled(isClickEnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    public GSYBaseVideoPlayer createFullscreenPlayer(Context context, String url) {
        // Builds the fullscreen player through the base class and casts it, so this only works
        // while the base returns a SampleControlVideo. The cover is then loaded with placeholder
        // resource 0.
        SampleControlVideo sampleControlVideo = (SampleControlVideo) super.startWindowFullscreen(context, true, true);
        sampleControlVideo.loadThumbnail(url, 0);
        return sampleControlVideo;
    }

    /**
     * 加载视频封面
     *
     * @param imageUrl 封面地址
     */
    public void loadThumbnail(String imageUrl, int placeHolderResource) {
        RequestOptions myOptions = new RequestOptions().placeholder(placeHolderResource);
        // Glide is bound to the application context, so the load follows the app's lifecycle
        // rather than this view's activity.
        Glide.with(getContext().getApplicationContext()).load(imageUrl).apply(myOptions).into(thumbImageView);
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
    }

    /**
     * 点击切换速率按钮
     * 0.8-1-1.2-0.8
     */
    private void changeSpeed() {
        // Cycles 1.0 then 1.2 then 0.8 then back to 1.0, starting from the default 1.0f. First tap
        // gives 1.2f and label "x1.2", second gives 0.8f and "x0.8", third gives 1.0f and "x1.0".
        // Exact float comparison holds because only these literals are ever assigned.
        if (playbackSpeed == 0.8f) {
            playbackSpeed = 1.0f;
        } else if (playbackSpeed == 1f) {
            playbackSpeed = 1.2f;
        } else if (playbackSpeed == 1.2f) {
            playbackSpeed = 0.8f;
        }
        changeSpeedView.setText("x" + playbackSpeed);
        //改变播放速率
        setSpeed(playbackSpeed, true);
    }
}

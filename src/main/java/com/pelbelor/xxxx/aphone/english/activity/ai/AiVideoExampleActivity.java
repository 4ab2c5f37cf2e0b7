/*
 * Plays an example video fetched from the server. A loading animation shows until the first frame
 * renders, then a countdown shows the seconds left. onCreate wires the player listeners and sends
 * request 430, whose response sets the URI on the CustomVideoView and starts playback. When
 * rendering starts, the loading layer is hidden and a VideoCountDownTimer is built from the
 * video's duration. Completion, a playback error and the back button each cancel the countdown and
 * close the screen, and onDestroy releases the MediaPlayer kept from onPrepared.
 */
package com.pelbelor.xxxx.aphone.english.activity.ai;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiVideoEntity;
import com.pelbelor.xxxx.aphone.ui.ai.CustomVideoView;

import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;

public class AiVideoExampleActivity extends BaseActivity implements RequestCallback {

    @BindView(R.id.fl_videoview)
    FrameLayout mFlVideoview;
    @BindView(R.id.videoView)
    CustomVideoView videoView;
    @BindView(R.id.fl_gif)
    FrameLayout mFlGif;
    @BindView(R.id.tv_countDown)
    TextView mTvCountDown;
    @BindView(R.id.gif_loading)
    SimpleDraweeView loading;


    /**
     * Set in onPrepared; stays null if the video never prepares, so onDestroy checks it.
     */
    private MediaPlayer mediaPlayer;
    private int videoDuration;
    /**
     * Replaced on each rendering-start event after the previous one is cancelled.
     */
    private VideoCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_video_example);
        ButterKnife.bind(this);
        setupVideoListeners();
        loadVideo();

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        cancelCountDown();
        finish();
    }

    /**
     * Also blanks the label; does nothing if no timer was ever created.
     */
    private void cancelCountDown(){
        if (countDownTimer != null){
            countDownTimer.cancel();
            mTvCountDown.setText("");
        }
    }

    /**
     * 展示gif图
     */
    private  void showLoadingGif(){
        // The overlay plays the animated drawable through a Fresco controller with auto-play and
        // stays up until the first frame renders.
        mFlGif.setVisibility(View.VISIBLE);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(ImageLoader.getResourceUri(R.drawable.ai_video_loading))
                .setAutoPlayAnimations(true)
                .build();
        loading.setController(controller);
    }


    private void setupVideoListeners() {
        videoView.setOnCompletionListener(new VideoCompletionListener());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                AiVideoExampleActivity.this.mediaPlayer = mediaPlayer;
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            // Duration is read only once the first frame is drawn; e.g. 15000 ms
                            // makes the countdown run from 15 seconds.
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                mFlGif.setVisibility(View.GONE);
                                videoDuration = mp.getDuration();
                                //MediaPlayer加载视频处于准备状态,所以拿到duration启动计时器
                                cancelCountDown();
                                countDownTimer = new VideoCountDownTimer(videoDuration,1000);
                                countDownTimer.start();
                                break;
                        }
                        // Every info event is reported as handled.
                        return true;
                    }
                });

                // Fills the view and crops the overflow instead of letting the video keep empty
                // bars.
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING); //支持全屏
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                cancelCountDown();
                videoView.stopPlayback();
                toast("视频播放有误，请重试");
                finish();
                // Returning false leaves the error unhandled, so VideoView goes on with its
                // default error handling.
                return false;
            }
        });
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // An unsuccessful response goes to onFailure, which only toasts, so the loading layer
        // stays visible.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 430:
                    AiVideoEntity videoEntity = (AiVideoEntity) response.getData();
                    mFlVideoview.setVisibility(View.VISIBLE);
                    // A hidden MediaController keeps playback controls off screen.
                    MediaController mc = new MediaController(this);
                    mc.setVisibility(View.GONE);
                    videoView.setMediaController(mc);
                    Uri uri = Uri.parse(videoEntity.video_url);
                    videoView.setVideoURI(uri);
                    videoView.start();
                    break;
            }
        } else {
            onFailure(request, response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        toast(errorMsg);
    }


    private void loadVideo() {
        showLoadingGif();
        execute(RequestFactory.create(430), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and player are stopped after the base teardown; the timer's callbacks check
        // for the unbound label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }


    /**
     * Closes the screen once playback ends, stopping playback and the countdown first.
     */
    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            videoView.stopPlayback();
            cancelCountDown();
            finish();
        }
    }

    /**
     * Shows the label empty on creation, shows the seconds left on each tick, and hides the label
     * at the end. The null checks cover ticks that arrive after the views were unbound.
     */
    class VideoCountDownTimer extends CountDownTimer {

        public VideoCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTvCountDown.setVisibility(View.VISIBLE);
            mTvCountDown.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvCountDown != null) {
                // Whole seconds are truncated, e.g. 14800 ms shows 14.
                mTvCountDown.setText("关闭"+millisUntilFinished / 1000+"秒");
            }
        }

        @Override
        public void onFinish() {
            if (mTvCountDown != null) {
                mTvCountDown.setVisibility(View.GONE);
            }
        }
    }
}

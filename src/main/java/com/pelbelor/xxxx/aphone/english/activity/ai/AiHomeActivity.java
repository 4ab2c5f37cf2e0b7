/*
 * Runs the home screen of the English AI photo feature, sending each tap to camera capture,
 * gallery pick, history, the supported question types page, customer service or an example video.
 * On API 23+ the camera and gallery entries first check runtime permissions and request any that
 * are missing with codes 10 and 11. onRequestPermissionsResult resumes the same action once every
 * permission is granted. For the example video, a tap shows a loading GIF and sends request 430,
 * whose URL the VideoView then plays. Completion, error, back, pause or tapping the countdown each
 * hide the video, restore the option layout and cancel the countdown timer.
 */
package com.pelbelor.xxxx.aphone.english.activity.ai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiyukf.unicorn.api.Unicorn;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.AppConfig;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiVideoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.util.permission.PermissionHelper;
import com.pelbelor.xxxx.aphone.util.ServiceInfoHelper;
import com.pelbelor.xxxx.aphone.util.UrlBuilder;
import com.pelbelor.xxxx.aphone.util.UriUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * ai应用主页
 */
public class AiHomeActivity extends ActivityMarker implements RequestCallback{

    /**
     * Request code for the gallery pick; onActivityResult matches it before handling the chosen
     * image.
     */
    private static final int REQUEST_PICK_IMAGE = 20;

    @ViewInject(R.id.tv_back)
    TextView backText;

    @ViewInject(R.id.text_feedback)
    TextView feedbackText;

    @ViewInject(R.id.image_take_picture)
    FrameLayout takePictureLayout;

    @ViewInject(R.id.text_pick)
    TextView pickText;

    @ViewInject(R.id.text_history)
    TextView historyText;

    @ViewInject(R.id.text_question_types)
    TextView questionTypesText;

    @ViewInject(R.id.text_example)
    TextView exampleText;

    @ViewInject(R.id.videoView)
    VideoView videoView;

    @ViewInject(R.id.ll_video_other)
    LinearLayout videoOtherLayout;

    @ViewInject(R.id.tv_countDown)
    TextView countDownText;

    @ViewInject(R.id.fl_videoview)
    FrameLayout videoLayout;

    @ViewInject(R.id.fl_gif)
    FrameLayout gifLayout;

    @ViewInject(R.id.gif_loading)
    SimpleDraweeView gifLoadingView;

    /**
     * 客服地址的配置键
     */
    public static final String CUSTOMER_URL_KEY = "en_app_customer_url";

    private String customerUrl;
    /**
     * Timer for the current video; replaced each time rendering starts, so cancelCountDown always
     * reaches the latest one.
     */
    private VideoCountDownTimer countDownTimer;
    /**
     * Length of the prepared video in milliseconds, used as the countdown length.
     */
    private int videoDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_home);
        // Injection must follow setContentView so the @ViewInject fields resolve from the inflated
        // layout; initComponentEvent would dereference null views otherwise.
        ViewUtils.inject(this);
        initComponentEvent();
        initComponentValue();
    }

    @Override
    public void initComponentEvent() {
        // Each view passes this activity as its listener, so every tap lands in onClick, which
        // dispatches by view id.
        backText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        takePictureLayout.setOnClickListener(this);
        pickText.setOnClickListener(this);
        historyText.setOnClickListener(this);
        questionTypesText.setOnClickListener(this);
        exampleText.setOnClickListener(this);
        countDownText.setOnClickListener(this);

        // Video listeners are attached once here, before any request 430 can start playback.
        initVideoListeners();
    }

    /**
     * Stops the running countdown and blanks its label without changing the label's visibility;
     * does nothing before the first video has rendered.
     */
    private void cancelCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownText.setText("");
        }
    }

    /**
     * Creating the timer makes the label visible and empty; onTick then writes whole seconds left
     * and onFinish hides the label.
     */
    class VideoCountDownTimer extends CountDownTimer {
        public VideoCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            countDownText.setVisibility(View.VISIBLE);
            countDownText.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(countDownText != null) {
                // Integer division truncates, e.g. 14,500 ms left shows "14".
                countDownText.setText("" + millisUntilFinished / 1000 + "");
            }
        }

        @Override
        public void onFinish() {
            if(countDownText != null) {
                countDownText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tears the video down once it ends: hides the video and GIF, stops playback, brings back the
     * options and cancels the countdown.
     */
    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            videoLayout.setVisibility(View.GONE);
            gifLayout.setVisibility(View.GONE);
            videoView.stopPlayback();
            videoOtherLayout.setVisibility(View.VISIBLE);
            cancelCountDown();
        }
    }

    /**
     * While a video plays, back closes the video instead of leaving the screen; a second back then
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(videoView.isPlaying()) {
            videoLayout.setVisibility(View.GONE);
            videoOtherLayout.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
            cancelCountDown();
        } else {
            super.onBackPressed();
        }
    }

    private MediaPlayer mediaPlayer;

    private void initVideoListeners() {
        videoView.setOnCompletionListener(new VideoCompletionListener());

        // The info listener is installed at prepare time because the player instance is only
        // handed over here.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Waits for the first rendered frame rather than for prepare, so the
                        // loading GIF stays until a picture is visible and the countdown matches
                        // what the user sees.
                        if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            gifLayout.setVisibility(View.GONE);
                            videoDuration = mp.getDuration();
                            // Cancels any older timer before creating a new one, so two timers
                            // never write to the same label.
                            cancelCountDown();
                            countDownTimer = new VideoCountDownTimer(videoDuration, 1000);
                            countDownTimer.start();
                        }
                        // Reports every info event as handled, including those other than
                        // rendering start.
                        return true;
                    }
                });
                // Scales the video to fill the view, cropping the edges instead of letterboxing.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {// 当视频播放出错时的回调函数
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                cancelCountDown();
                videoLayout.setVisibility(View.GONE);
                videoOtherLayout.setVisibility(View.VISIBLE);
                gifLayout.setVisibility(View.GONE);
                videoView.stopPlayback();
                toast("");
                // Returning false leaves VideoView to run its default error handling after this
                // cleanup.
                return false;
            }
        });
    }

    /**
     * Covers the options with the loading animation; the Fresco controller loads the GIF from a
     * drawable resource URI and auto-play starts the animation with no explicit start call.
     */
    private void showGifLoading(){
        gifLayout.setVisibility(View.VISIBLE);
        videoOtherLayout.setVisibility(View.GONE);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(ImageLoader.getResourceUri(R.drawable.ai_video_loading))//设置uri
                .setAutoPlayAnimations(true) //自动播放gif动画
                .build();
        gifLoadingView.setController(controller);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.text_feedback:
                Unicorn.openServiceActivity(this, ServiceInfoHelper.getServiceTitle(), ServiceInfoHelper.getConsultSource(this, 3));
                break;

            case R.id.image_take_picture:
                // Checks for a back camera before asking for any permission, so devices without
                // one get a message instead of a permission prompt.
                if (PermissionHelper.hasBackCamera()) {
                    checkPermissionsAndTakePicture();
                } else {
                    toast("没有检查到后置摄像头");
                }
                break;

            case R.id.text_pick:
                // On API 23+ READ_EXTERNAL_STORAGE must be granted at runtime; code 11 makes
                // onRequestPermissionsResult reopen the gallery after the grant. Older versions
                // grant it at install.
                if (Build.VERSION.SDK_INT >= 23) {
                    //sd read权限
                    int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (readPermission == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else {
                        PermissionHelper.requestPermissions(this, 11);
                    }
                } else {
                    pickImageFromGallery();
                }
                break;

            case R.id.text_history:
                AIHistoryActivity.start(this, "FROM_ZXF");
                break;

            case R.id.text_question_types:
                // Builds the page URL from PHOTO_SUPPORT_URL and the English subject id, then
                // appends the book_type of the current English book.
                CommonWebViewActivity.start(this, UrlBuilder.build(AppConfig.PHOTO_SUPPORT_URL, SubjectEnum.ENGLISH.getSubjectId()) + "&book_type=" +
                        OwnApplicationLike.getBook(SubjectEnum.ENGLISH.getSubjectId()).book_type, true);
                break;

            case R.id.text_example:
                showGifLoading();
                // Request type 430 fetches the example video; onSuccess and onFailure both branch
                // on this type to play it or to undo showGifLoading.
                execute(RequestFactory.create(430), this);
                break;

            // Tapping the countdown skips the rest of the video with the same teardown as back.
            case R.id.tv_countDown:
                videoView.stopPlayback();
                videoLayout.setVisibility(View.GONE);
                videoOtherLayout.setVisibility(View.VISIBLE);
                cancelCountDown();
                break;

            default:
                break;
        }
        // Tracking runs after every branch, including the one that finishes the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 检查相机权限并跳转到拍照页面
     */
    public void checkPermissionsAndTakePicture() {
        // Collects only the permissions still missing, e.g. camera granted but storage write
        // denied requests just WRITE_EXTERNAL_STORAGE under code 10; with none missing the camera
        // screen opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            //相机camera权限
            int permissionCamera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<>();

            if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions.isEmpty()) {
                AiTakePictureActivity.start(this);
            } else {
                String[] ps = new String[permissions.size()];
                PermissionHelper.requestPermissions(this, 10, permissions.toArray(ps));
            }
        } else {
            AiTakePictureActivity.start(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is denied the action is dropped, with no retry or message here.
        if (!PermissionHelper.isAllGranted(this, requestCode, grantResults)) {
            return;
        }

        switch (requestCode) {
            case 10:
                AiTakePictureActivity.start(this);
                break;

            case 11:
                pickImageFromGallery();
                break;

            default:
                break;
        }
    }

    /**
     * Launches the system picker for external images; the result returns to onActivityResult under
     * REQUEST_PICK_IMAGE.
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a playing video when the screen leaves the foreground, so it does not keep playing
        // or counting down in the background.
        if(videoView.isPlaying()) {
            videoLayout.setVisibility(View.GONE);
            videoOtherLayout.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
            cancelCountDown();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or other non-OK result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        Uri uri = data.getData();
                        // Stores the picked image at the shared IMAGE_SAVE_PATH from the file path
                        // resolved from its content URI, passing no bytes, and then opens the
                        // upload screen.
                        PermissionHelper.saveImage(null, UriUtils.getPath(this, uri), PermissionHelper.IMAGE_SAVE_PATH);
                        AiUploadActivity.start(this);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                // Request 144 only needs its loading dialog closed on success.
                case 144:
                    hideLoadingDialog();
                    break;

                case 430://获取示例视频
                    AiVideoEntity videoEntity = (AiVideoEntity) response.getData();
                    videoLayout.setVisibility(View.VISIBLE);
                    // The controller is attached but hidden, so no playback controls appear; the
                    // GIF stays up until rendering starts.
                    MediaController localMediaController = new MediaController(this);
                    localMediaController.setVisibility(View.GONE);
                    videoView.setMediaController(localMediaController);
                    Uri parse = Uri.parse(videoEntity.video_url);
                    videoView.setVideoURI(parse);
                    videoView.start();
                    break;
            }
        } else {
            // A response marked unsuccessful goes through the same path as a transport failure,
            // carrying the server message.
            onFailure(request, response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        hideLoadingDialog();
        switch (request.getType()){
            case 144:
                break;

            case 430:
                videoOtherLayout.setVisibility(View.VISIBLE);
                gifLayout.setVisibility(View.GONE);
                break;
            default:
                toast(message);
        }
    }
}

/*
 * Runs the camera screen of the AI photo feature: the user takes a shot with CameraSurfaceView or
 * picks a gallery image, which is saved to PermissionHelper.IMAGE_SAVE_PATH. uploadAndFinish then
 * records a stat, opens AiUploadActivity and closes this screen, passing on any word list received
 * through startWithWords. On create the screen tracks page and camera views and, unless the
 * ai_show_guide preference is true, sends request 468. A non-empty content in that response shows
 * AiGuideDialog when no word list is present. On API 23+ gallery access waits for
 * READ_EXTERNAL_STORAGE under request code 11, and the window goes fullscreen again each time it
 * gains focus.
 */
package com.pelbelor.xxxx.aphone.english.activity.ai;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.dialog.AiGuideDialog;
import com.pelbelor.xxxx.aphone.english.entity.ai.RspAiResourceContent;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.ai.CameraSurfaceView;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;
import com.pelbelor.xxxx.aphone.util.permission.PermissionHelper;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;
import com.pelbelor.xxxx.aphone.util.UriUtils;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 拍照上传页面
 */
public class AiTakePictureActivity extends ActivityMarker implements RequestCallback {

    /**
     * Request code passed to startActivityForResult for the gallery pick.
     */
    private static final int REQUEST_PICK_IMAGE = 20;
    @ViewInject(R.id.surface)
    CameraSurfaceView cameraView;

    @ViewInject(R.id.iv_album)
    ImageView albumButton;

    @ViewInject(R.id.iv_take_picture)
    ImageView takePictureButton;

    @ViewInject(R.id.iv_light)
    ImageView lightButton;

    @ViewInject(R.id.tv_back)
    ImageView backButton;

    /**
     * Cleared on the first shutter tap and never set back in this class, since the screen finishes
     * after the picture is handled.
     */
    private boolean canTakePicture = true;
    /**
     * Key of the word list inside the nested "bundle" extra.
     */
    public static final String WORD_LIST_KEY = "WORD_LIST_KEY";
    /**
     * Null when the screen is opened with start; when set, it is forwarded to the upload screen
     * and stops the guide dialog from showing.
     */
    private List<ReciteWordEntity> wordList;

    /**
     * Contexts other than ActivityMarker get FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from a non-activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AiTakePictureActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithWords(Context context, List<ReciteWordEntity> wordList) {
        Intent intent = new Intent(context, AiTakePictureActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // The list is cast to Serializable, so a List implementation that is not Serializable
        // throws ClassCastException here.
        bundle.putSerializable(WORD_LIST_KEY, (Serializable) wordList);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_take_picture);
        ViewUtils.inject(this);
        AiStatHelper.trackPageView();
        AiStatHelper.trackCameraView();
        initComponentEvent();
        initComponentValue();
    }

    @Override
    public void initComponentEvent() {
        albumButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Where the light is unsupported, the button is made invisible (keeping its layout space)
        // and its listener removed, so it cannot be tapped.
        if (ChannelUtil.isLightUnsupported(getApplicationContext())) {
            lightButton.setVisibility(View.INVISIBLE);
            lightButton.setOnClickListener(null);
        } else {
            lightButton.setVisibility(View.VISIBLE);
            lightButton.setOnClickListener(this);
        }
    }

    @Override
    public void initComponentValue() {
        if(getIntent() != null && getIntent().hasExtra("bundle")) {
            // Reads the list back from the nested bundle through an unchecked cast; without the
            // extra, wordList stays null.
            wordList = (List<ReciteWordEntity>) getIntent().getBundleExtra("bundle").getSerializable(WORD_LIST_KEY);
        }
        // The guide is fetched only while the ai_show_guide preference is false or absent, since
        // false is the default.
        if (!PreferenceUtil.getBoolean(this, "ai_show_guide", false)) {
            showGuideIfNeeded();
        }
    }

    private void showGuideIfNeeded() {
        // Sends request 468 with the value 3 and the English subject id; onSuccess shows the guide
        // from its content.
        execute(RequestFactory.create(468,
                Integer.valueOf(3), Integer.valueOf(SubjectEnum.ENGLISH.getSubjectId())), this);
    }

    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.iv_album:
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

            case R.id.iv_take_picture:
                // The flag is cleared before the asynchronous capture, so repeated taps while the
                // camera works start no second capture.
                if (canTakePicture) {
                    //防止多次点击拍照。
                    canTakePicture = false;
                    // Only the third callback is given, which receives the JPEG data; it saves the
                    // bytes with no source path and then moves on to upload.
                    cameraView.getCamera().takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] bytes, Camera camera) {
                            //保存图片
                            PermissionHelper.saveImage(bytes, null, PermissionHelper.IMAGE_SAVE_PATH);
                            uploadAndFinish();
                        }
                    });
                }
                break;

            case R.id.iv_light:
                // The icon follows the state read after toggling: ai_light_no while the light is
                // on, ai_light while off.
                cameraView.toggleLight();
                boolean isOpen = cameraView.isLightOn();
                if (isOpen) {
                    lightButton.setImageResource(R.drawable.ai_light_no);
                } else {
                    lightButton.setImageResource(R.drawable.ai_light);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The stat label is "中文词语听写" only when the first word's english_text is blank, otherwise
     * empty, e.g. no list or an empty list gives "". The screen finishes after opening the upload
     * screen, so back from there does not return here.
     */
    private void uploadAndFinish() {
        String statLabel = "";
        if(wordList != null) {
            if(wordList.size() > 0) {
                statLabel = ChannelUtil.isBlank(wordList.get(0).english_text) ? "中文词语听写" : "";
            }
        }
        AiStatHelper.trackPictureTaken(statLabel);
        if(wordList != null) {
            AiUploadActivity.startWithWords(AiTakePictureActivity.this, wordList);
        } else {
            AiUploadActivity.start(AiTakePictureActivity.this);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is denied, the gallery is not opened.
        if (!PermissionHelper.isAllGranted(this, requestCode, grantResults)) {
            return;
        }

        switch (requestCode) {
            case 11:
                pickImageFromGallery();
                break;

            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flags are applied again each time focus returns, e.g. after the guide dialog closes;
        // API 19+ adds IMMERSIVE_STICKY so bars that a swipe reveals hide again.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    Build.VERSION.SDK_INT >= 19 ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result carrying data is treated as a gallery pick; the gallery is the only
        // activity this class starts for a result.
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            PermissionHelper.saveImage(null, UriUtils.getPath(this, uri), PermissionHelper.IMAGE_SAVE_PATH);
            uploadAndFinish();
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 468://引导弹窗
                    RspAiResourceContent rspAiResourceContent = (RspAiResourceContent) response.getData();
                    // Shows the guide only when the server content is non-empty and the screen was
                    // not opened with a word list.
                    if (!TextUtils.isEmpty(rspAiResourceContent.content) && wordList == null) {
                        AiGuideDialog dialog = new AiGuideDialog();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("rspdata", rspAiResourceContent);
                        dialog.setArguments(bundle);
                        dialog.show(this);
                    }

                    break;
            }
        }
    }

    @Override
    public void onFailure(Request request, String message) {
    }
}

/*
 * Shows the completion screen after a listen-and-write round. On open it reads the word list,
 * operate type and subject id from the launch bundle, then plays a sound and spins the background
 * image once that sound has loaded. It offers back, restart and take-photo actions. The take-photo
 * path goes through a fast-click guard, subject and mode checks, a rear-camera check and, on API
 * 23 and up, a runtime permission request. That request's result comes back through
 * onRequestPermissionsResult with request code 10 before the word list is handed to
 * AiTakePictureActivity. The sound pool created on open is released in onDestroy.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.FeatureFlags;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.event.BackPressedEvent;
import com.pelbelor.xxxx.aphone.dialog.CommentDialogFactory;
import com.pelbelor.xxxx.aphone.english.activity.ai.AiTakePictureActivity;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;
import com.pelbelor.xxxx.aphone.util.permission.PermissionHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordListenerWriteFinishActivity extends BaseActivity {
    /**
     * Keys inside the nested "bundle" extra; launch writes them and initComponentValue reads them
     * back.
     */
    public static final String KEY_OPERATE_TYPE = "OPERATE_TYPE_KEY";
    public static final String KEY_SUBJECT_ID = "SUBJECT_ID_KEY";
    public static final String KEY_WORD_LIST = "WORD_LIST_KEY";
    @BindView(R.id.iv_success_bg)
    ImageView ivSuccessBg;
    @BindView(R.id.iv_success_fore)
    ImageView ivSuccessFore;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    private String operateType;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private SoundPool soundPool;
    /**
     * -1 until load returns a sample id; the load callback skips playback while it is still -1.
     */
    private int soundId = -1;
    private int subjectId = -1;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_photo_hint)
    TextView tvPhotoHint;
    @BindView(R.id.tv_re_start)
    TextView tvReStart;
    @BindView(R.id.tv_take_photo)
    TextView tvTakePhoto;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Words passed on to the picture screen; it stays null if the activity was started without the
     * "bundle" extra.
     */
    private List<ReciteWordEntity> wordList;

    /**
     * str is the operate type that onViewClicked compares, list the words and i the subject id;
     * list is cast to Serializable, so its runtime class must implement it or the cast throws
     * here.
     */
    public static void launch(Context context, String str, List<ReciteWordEntity> list, int i) {
        Intent intent = new Intent(context, WordListenerWriteFinishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SUBJECT_ID, i);
        bundle.putSerializable(KEY_WORD_LIST, (Serializable) list);
        bundle.putString(KEY_OPERATE_TYPE, str);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.word_listener_write_finish_activity);
        ButterKnife.bind(this);
        AiStatHelper.recordPageEnter();
        initComponentValue();
        initComponentEvent();
    }

    @Override
    public void initComponentEvent() {
    }

    @Override
    public void initComponentValue() {
        // The loading dialog stays up until the finish sound has loaded, when the load-complete
        // listener hides it.
        showLoadingDialog();
        // Reads the extras only when the intent carries "bundle"; otherwise wordList, operateType
        // and subjectId keep their defaults.
        if (!(getIntent() == null || !getIntent().hasExtra("bundle"))) {
            Bundle bundleExtra = getIntent().getBundleExtra("bundle");
            this.wordList = (List) bundleExtra.getSerializable(KEY_WORD_LIST);
            this.operateType = bundleExtra.getString(KEY_OPERATE_TYPE);
            this.subjectId = bundleExtra.getInt(KEY_SUBJECT_ID);
        }
        // Allows up to 10 simultaneous streams; the other two arguments are the stream type and
        // source quality.
        this.soundPool = new SoundPool(10, 3, 5);
        // load returns an id at once, but the sample is not playable until the load-complete
        // callback below runs.
        this.soundId = this.soundPool.load(this, R.raw.wlw_done, 1);
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i2) {
                WordListenerWriteFinishActivity.this.hideLoadingDialog();
                // Skips playback if onDestroy has already released and cleared the pool.
                if (!(WordListenerWriteFinishActivity.this.soundPool == null || WordListenerWriteFinishActivity.this.soundId == -1)) {
                    WordListenerWriteFinishActivity.this.soundPool.play(WordListenerWriteFinishActivity.this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
                WordListenerWriteFinishActivity.this.ivSuccessBg.startAnimation(AnimationUtils.loadAnimation(WordListenerWriteFinishActivity.this.getApplicationContext(), R.anim.rotate_center_anim_right));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the rotation started by the load callback before the pool is released and cleared.
        this.ivSuccessBg.clearAnimation();
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
    }

    @OnClick({2131692426, 2131692427, 2131689861})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                onBackPressed();
                return;
            case R.id.tv_take_photo:
                // A second tap on take photo within 1000 ms is ignored.
                if (!ChannelUtil.isFastClick(R.id.tv_take_photo, 1000L)) {
                    // For English, a null or empty operate type or any unlisted type does nothing;
                    // by-unit goes straight to the camera checks, and random five or ten need the
                    // flag. For Chinese the camera checks always run, and any other subject does
                    // nothing.
                    if (this.subjectId == SubjectEnum.ENGLISH.getSubjectId()) {
                        if (!TextUtils.isEmpty(this.operateType)) {
                            String str = this.operateType;
                            switch (str) {
                                case "WLW_TYPE_BY_UNIT":
                                    takePhotoIfCameraReady();
                                    break;
                                case "WLW_TYPE_RANDOM_FIVE":
                                case "WLW_TYPE_RANDOM_TEN":
                                    // When the flag is off, a dialog tied to that flag is shown
                                    // instead of opening the camera.
                                    if (!FeatureFlags.isEnabled("ZHL_BEI_WORD")) {
                                        CommentDialogFactory.showDialog(this, false, "ZHL_BEI_WORD", "单词课程");
                                        break;
                                    } else {
                                        takePhotoIfCameraReady();
                                        break;
                                    }
                                default:
                                    break;
                            }
                        }
                    } else if (this.subjectId == SubjectEnum.CHINESE.getSubjectId()) {
                        takePhotoIfCameraReady();
                    }
                }
                return;
            case R.id.tv_re_start:
                // Restart only closes this screen.
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // The event is posted on the default EventBus before the default back handling runs.
        EventBus.getDefault().post(new BackPressedEvent());
        super.onBackPressed();
    }

    private void takePhotoIfCameraReady() {
        // Without a rear camera only a toast is shown and no permission is asked for.
        if (!PermissionHelper.hasBackCamera()) {
            toast("没有检查到后置摄像头");
        } else {
            checkPermissionsAndTakePicture();
        }
    }

    public void checkPermissionsAndTakePicture() {
        // Runtime permissions exist from API 23; on older versions the picture screen starts
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA");
            int checkSelfPermission2 = ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE");
            List arrayList = new ArrayList();
            // A non-zero result means not granted, so only the missing permissions are requested;
            // if both are granted the list is empty and the picture screen opens.
            if (checkSelfPermission != 0) {
                arrayList.add("android.permission.CAMERA");
            }
            if (checkSelfPermission2 != 0) {
                arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (arrayList.isEmpty()) {
                AiTakePictureActivity.startWithWords(this, this.wordList);
            } else {
                // Request code 10 must match the case handled in onRequestPermissionsResult.
                PermissionHelper.requestPermissions(this, 10, (String[]) arrayList.toArray(new String[arrayList.size()]));
            }
        } else {
            AiTakePictureActivity.startWithWords(this, this.wordList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // PermissionHelper decides from the grant results whether to go on; then only request code
        // 10 opens the picture screen with the stored word list.
        if (PermissionHelper.handlePermissionResult(this, i, iArr)) {
            switch (i) {
                case 10:
                    AiTakePictureActivity.startWithWords(this, this.wordList);
                    return;
                default:
                    return;
            }
        }
    }
}

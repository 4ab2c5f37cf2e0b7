/*
 * Runs a voice-recognition test on one book page. It asks for RECORD_AUDIO, queues the first and
 * last annotations of page currentNum from PepBookManager's open document into a PlayData, and
 * hands that to a VoiceRecognizer. Each submitted recording is appended to results, and the whole
 * list is pushed to VoiceResultAdapter. The recognizer pauses and resumes with the activity and is
 * released in onDestroy. If permission is denied with "don't ask again", the user is offered the
 * app settings screen, and otherwise the activity closes.
 */
package com.velvalix.frame.diandu.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.zaltero.sdk.pdf.annots.Annot;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.VoiceResultAdapter;
import com.velvalix.frame.diandu.bean.PlayData;
import com.velvalix.frame.diandu.bean.PlayMode;
import com.velvalix.frame.diandu.bean.VoiceTestResult;
import com.velvalix.frame.diandu.listener.ReadingListener;
import com.velvalix.frame.diandu.loader.VoiceRecognizer;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.pepbook.PepBookManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ReadVoiceTestActivity extends BaseAppCompatActivity {
    private VoiceRecognizer recognizer;
    private PlayData playData;
    private int currentNum;
    private RecyclerView recyclerView;
    private VoiceResultAdapter adapter;
    /**
     * Gains one entry per submission for the activity's lifetime, and the same list is handed to
     * the adapter each time.
     */
    private List<VoiceTestResult> results = new ArrayList<>();

    private void requestRecordPermission() {
        // 验证是否许可权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            Logger.debug("ReadVoiceTestActivity", "获取录音权限");
            // 10001 is the request code matched in onRequestPermissionsResult. Nothing is
            // requested when permission is already granted.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, 10001);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_test);
        recyclerView = (RecyclerView) findViewById(R.id.rclv_voice_test);

        // The request is asynchronous, so onCreate goes on to build the recognizer whether or not
        // permission has been granted yet.
        requestRecordPermission();

        // Defaults to page 5 when the extra is absent.
        currentNum = getIntent().getIntExtra("currentNum", 5);
        playData = new PlayData(PlayMode.NORMAL);
        List<Annot> annotList = PepBookManager.getInstance().getDocument().getPageAnnots(currentNum);
        // Only index 0 and index size-1 are queued, so a page with a single annotation queues it
        // twice.
        playData.addResData(annotList.get(0));
        playData.addResData(annotList.get(annotList.size() - 1));
        recognizer = new VoiceRecognizer(this, playData);
        recognizer.init();
        // recognizeListener is a field initialised when the object is constructed, so it is
        // already non-null here even though it is declared below.
        recognizer.setListener(recognizeListener);
        adapter = new VoiceResultAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private ReadingListener recognizeListener = new ReadingListener() {
        @Override
        public void onStart() {
            ToastUtils.makeToast(ReadVoiceTestActivity.this, "正在识别...", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageSelected(int curPageIndex) {

        }

        @Override
        public void onRecordSubmit(String url, List<String> data, List<String> scores, String chunk, String docId) {
            // Joins the recognised pieces with no separator, so ["he", "llo"] becomes "hello".
            String words = "";
            for (int i = 0; i < data.size(); i++) {
                words += data.get(i);
            }
            results.add(new VoiceTestResult(words, url));
            adapter.setResults(results);
        }

        @Override
        public void onFinished(boolean result, String money) {
            // Only logs; the results list is not changed when recognition finishes.
            Logger.debug("ReadVoiceTestActivity", money + "");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recognizer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recognizer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recognizer.resume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10001) {
            // An empty grantResults means the permission interaction was cancelled, so nothing
            // happens.
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.debug("ReadVoiceTestActivity", "获取录音权限成功");
            } else {
                Logger.debug("ReadVoiceTestActivity", "获取录音权限失败");
                // After a denial, a false rationale flag means "don't ask again" was chosen, so
                // the permission can now only be granted from Settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    //表示拒绝并勾选了不再提醒

                    new AlertDialog.Builder(ReadVoiceTestActivity.this)
                            .setMessage("获取录音权限失败,将导致部分功能无法正常使用，需要到设置页面手动授权")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A package: uri with this app's package name opens its
                                    // details page in system Settings.
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    finish();
                                }
                            })
                            .show();
                }
                // The toast shows on every denial, whether or not the dialog was shown.
                ToastUtils.makeToast(getApplicationContext(), "请打开录音权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes are passed on to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

/*
 * Uploads a learner's work after an evaluation. onCreate parses a sentence group and a play record
 * from intent extras, sends the play record once, counts the sentence recordings cached as mp3
 * files, and starts uploading them if any exist. Each recording takes two steps, a signature
 * request and then a PUT of the file to the returned URL, chained through the main-thread Handler
 * by message codes. currentIndex, audioFileName, uploadedCount and cachedCount carry state between
 * steps. A failed signature or PUT request closes the page; once every counted file is uploaded,
 * the page posts ShareEvent and closes.
 */
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.velvalix.frame.diandu.bean.PlayTrackInfo;
import com.velvalix.frame.diandu.bean.TracksData;
import com.velvalix.frame.diandu.bean.UploadAudioBean;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.ShareEvent;
import com.velvalix.frame.diandu.net.UrlBuilder;
import com.velvalix.frame.diandu.service.BookService;
import com.velvalix.frame.diandu.utils.ConfigUtil;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 上传录音页面
 */

public class ShareActivity extends Activity implements View.OnClickListener {
    /**
     * Sentences of the group in upload order, indexed by currentIndex; neither the cache count nor
     * the success counter includes the last entry, since both stop at sentences.size() - 1.
     */
    private List<EvaluateBean.GroupsBean.SentencesBean> sentences;
    /**
     * Created lazily in uploadPlayInfo or uploadFile, then reused for every PUT of an audio file.
     */
    private OkHttpClient ossClient;
    /**
     * Index of the sentence being uploaded; it advances only after a counted success or a skipped
     * missing file, so uploads run one at a time.
     */
    private int currentIndex;
    private String userId;
    private TextView cancelButton;
    private EvaluateBean.GroupsBean group;
    /**
     * Set by uploadSentence and read by uploadFile when message 2 arrives; it names both the local
     * cache file and the last segment of remoteKey.
     */
    private String audioFileName;
    private String groupId;
    private String remoteKey;
    private boolean fromPcbg;
    private String extraStr;
    /**
     * Number of cached recordings found at start; it is the progress maximum and the value
     * uploadedCount must reach before ShareEvent is posted.
     */
    private int cachedCount;
    private int uploadedCount;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Set by the cancel button and checked only at the start of uploadFile, so a signature request
     * already under way still returns but its PUT is not sent.
     */
    private boolean cancelled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置为全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        progressLayout = (LinearLayout) findViewById(R.id.linear_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        cancelButton = (TextView) findViewById(R.id.tv_progress_cancle);
        cancelButton.setOnClickListener(this);
        String groupJson = getIntent().getStringExtra("sentence");
        String playInfoJson = getIntent().getStringExtra("playInfo");
        fromPcbg = getIntent().getBooleanExtra("isFromPcbg", false);
        extraStr = getIntent().getStringExtra("str");
        // The platform value serves as the user id in file names and in the remote key.
        userId = AppConfig.platform;
        group = new Gson().fromJson(groupJson, EvaluateBean.GroupsBean.class);
        playInfo = new Gson().fromJson(playInfoJson, PlayTrackInfo.class);
        // The last track entry is dropped from the play record before it is uploaded.
        List<TracksData> tracks = playInfo.getTracks();
        tracks.remove(tracks.size() - 1);
        playInfo.setTracks(tracks);
        sentences = group.getSentences();
        groupId = group.getG_id();
        uploadPlayInfo();
        // countCachedFiles must run before showProgress, which starts uploading only when
        // cachedCount is above zero; the play record upload does not gate this.
        countCachedFiles();
        showProgress();
    }

    private PlayTrackInfo playInfo;

    //显示进度条
    private void showProgress() {
        // With zero cached files no signature request is made and the progress bar is not shown.
        if (cachedCount > 0) {
            // The first signature request uses currentIndex 0; with 5 cached files the text then
            // reads 0/5 and the bar's maximum is 5.
            uploadSentence(sentences);
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("0/" + cachedCount);
            progressBar.setMax(cachedCount);
        }
    }

    private int defaultCount = 5;

    /**
     * Created on the main thread, so messages posted from network callbacks are handled there,
     * which lets updateProgress change the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://获取下一个文件上传的签名
                    uploadSentence(sentences);
                    break;
                case 2://获取签名成功，开始上传文件
                    uploadFile(msg.obj);
                    break;
                case 3://一个文件上传成功，更新进度
                    updateProgress(msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //更新进度
    private void updateProgress(Object obj) {
        // obj is the number of uploaded files. 3 with 5 cached files shows "3/5".
        int i = (int) obj;
        progressText.setText(i + "/" + cachedCount);
        progressBar.setProgress(i);
    }

    //调用服务器接口，获取上传的signature
    private void uploadSentence(List<EvaluateBean.GroupsBean.SentencesBean> sentences) {
        // The name must match the one countCachedFiles built for the same sentence, or uploadFile
        // finds no file and skips that sentence.
        audioFileName = ConfigUtil.resolveText(userId + sentences.get(currentIndex).getS_id()) + ".mp3";
        remoteKey = "user/" + userId + "/evaluation/" + audioFileName;
        BookService bookService = new Retrofit.Builder().baseUrl(UrlBuilder.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(BookService.class);
        Call<JsonObject> upload;
        // debugMode picks which of two signature endpoints is called; both receive the same token,
        // platform, key and active token.
        if (AppConfig.debugMode) {
            upload = bookService.getUploadSignature(AppConfig.token, AppConfig.platform, remoteKey,
                    PrefsUtil.getActiveToken(this, AppConfig.platform));
        } else {
            upload = bookService.getUploadSignatureAlt(AppConfig.token, AppConfig.platform, remoteKey,
                    PrefsUtil.getActiveToken(this, AppConfig.platform));
        }
        upload.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                stopUpload();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Without a body there is no signature, so the upload stops as a failed one does.
                if (response == null || response.body() == null) {
                    stopUpload();
                    return;
                }
                try {
                    String uploadAudioString = response.body().toString();
                    UploadAudioBean uploadAudioBean = new Gson().fromJson(uploadAudioString, UploadAudioBean.class);
                    // This signature string is used later as the complete PUT URL in uploadFile.
                    String upload_signature = uploadAudioBean.getUpload_signature();
                    Message message = new Message();
                    message.what = 2;
                    message.obj = upload_signature;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //计算已经缓存的句子个数
    private void countCachedFiles() {
        // Stops before the last sentence, so with 4 sentences only indices 0 to 2 are checked and
        // cachedCount is at most 3.
        for (int i = 0; i < sentences.size() - 1; i++) {
            String fileName = ConfigUtil.resolveText(userId + sentences.get(i).getS_id()) + ".mp3";
            File file = new File(getExternalCacheDir(), fileName);
            if (file.exists()) {
                cachedCount++;
            }
        }
    }

    //上传文件
    private void uploadFile(Object obj) {
        if (cancelled)
            return;
        if (ossClient == null) {
            ossClient = new OkHttpClient();
        }
        String url = (String) obj;
        File file = new File(getExternalCacheDir(), audioFileName);
        // A missing file skips ahead. The increment runs before message 1 is handled, so the next
        // request uses the new index, capped at the last sentence.
        if (!file.exists()) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
            if (currentIndex < sentences.size() - 1) {
                currentIndex++;
            }
            return;
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody body = RequestBody.create(mediaType, file);
        Request builder = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("x-oss-meta-author", AppConfig.platform)
                .put(body).build();
        okhttp3.Call call = ossClient.newCall(builder);
        // OkHttp runs these callbacks on a background thread, which is why UI work goes through
        // the handler or runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call httpCall, final IOException e) {
                String message = e.getMessage();
                e.printStackTrace();
                stopUpload();
            }

            @Override
            public void onResponse(okhttp3.Call httpCall, okhttp3.Response response) throws IOException {
                // 上传地址带有签名，不写入日志
                Log.i("ShareActivity", "startUpload: done");
                Log.i("ShareActivity", response.body().string());
                // A status outside the 2xx range ends the page just as a network failure does.
                if (!response.isSuccessful()) {
                    stopUpload();
                    return;
                }
                // A success at the last index is neither counted nor followed by another request.
                if (currentIndex < sentences.size() - 1) {
                    Log.i("bbbbbbb", "onResponse: 上传第" + currentIndex + "文件成功");
                    uploadedCount++;
                    final Message message = new Message();
                    message.what = 3;
                    message.obj = uploadedCount;
                    handler.sendMessage(message);
                    // With 3 cached files, the page closes after the third upload succeeds and posts
                    // ShareEvent.
                    if (uploadedCount == cachedCount) {
                        ShareActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressLayout.getVisibility() == View.VISIBLE) {
                                    progressLayout.setVisibility(View.GONE);
                                }
                                EventBus.getDefault().post(new ShareEvent());
                                finish();
                            }
                        });
                        // Clears pending messages so no further signature request runs while the
                        // page finishes.
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        // currentIndex is advanced before message 1 is sent, so the next
                        // uploadSentence builds the name of the following sentence.
                        final Message message1 = new Message();
                        message1.what = 1;
                        currentIndex++;
                        handler.sendMessage(message1);
                    }
                }
            }
        });
    }


    /**
     * Called from network callback threads, so hiding the progress views and finishing are posted
     * to the main thread.
     */
    private void stopUpload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * Sends the play record as JSON to one of two save endpoints chosen by debugMode; the reply is
     * discarded and a failure is only logged, so this call never closes the page or affects the
     * audio uploads.
     */
    private void uploadPlayInfo() {
        if (ossClient == null) {
            ossClient = new OkHttpClient();
        }
        String trackJson = new Gson().toJson(playInfo);
        BookService bookService = new Retrofit.Builder().baseUrl(UrlBuilder.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(BookService.class);
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(json, trackJson);
        Call<JsonObject> upload = null;
        if (AppConfig.debugMode) {
            upload = bookService.saveLearnRecord(body, AppConfig.token, AppConfig.platform,
                    PrefsUtil.getActiveToken(this, AppConfig.platform));
        } else {
            upload = bookService.saveLearnRecordAlt(body, AppConfig.token, AppConfig.platform,
                    PrefsUtil.getActiveToken(this, AppConfig.platform));
        }
        upload.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("ShareActivity", "onFailure: ");
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                try {
                    String message = response.body().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Cancelling hides the progress and finishes at once; requests already sent are not
        // cancelled, but the cancelled flag stops any later PUT.
        if (v.getId() == R.id.tv_progress_cancle) {
            progressLayout.setVisibility(View.GONE);
            cancelled = true;
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

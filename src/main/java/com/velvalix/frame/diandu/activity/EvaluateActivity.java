/*
 * Runs one group of read-aloud sentences as horizontally swiped cards: each card can play its
 * reference clip, record the learner through the speech evaluator and show the score, and a
 * trailing extra card serves as the share step. Reference audio is fetched in the background one
 * sentence at a time, chained through the main-thread handler and the shared downloadIndex: a
 * prefetch thread checks the cache or asks for a signed URL, a download thread saves the file, and
 * then the next index is queued. Playback uses two MediaPlayer fields, one for reference clips cut
 * by seekStart and seekEnd and one for the learner's recording, and starting either one stops the
 * other. Scores flow from the evaluator callback into the sentence beans and the track list, which
 * are either averaged for sharing or posted for upload when the screen closes.
 */
package com.velvalix.frame.diandu.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.entity.Word;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.XunFei.XunFeiEvaluator;
import com.velvalix.frame.diandu.XunFei.base.EvaluateCallback;
import com.velvalix.frame.diandu.XunFei.view.RecordButton;
import com.velvalix.frame.diandu.adapter.CardAdapter;
import com.velvalix.frame.diandu.adapter.EvaluateAdapter;
import com.velvalix.frame.diandu.adapter.IndicatorAdapter;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.velvalix.frame.diandu.bean.PlayTrackInfo;
import com.velvalix.frame.diandu.bean.SharePermissionBean;
import com.velvalix.frame.diandu.bean.TracksData;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.db.AppDatabaseDao;
import com.velvalix.frame.diandu.event.ChangePositionEvent;
import com.velvalix.frame.diandu.event.ChangeTitleEvent;
import com.velvalix.frame.diandu.event.ShareEvent;
import com.velvalix.frame.diandu.event.UploadEvaluateDataEvent;
import com.velvalix.frame.diandu.event.UploadSignEvent;
import com.velvalix.frame.diandu.net.UrlBuilder;
import com.velvalix.frame.diandu.net.UrlSignatureRequest;
import com.velvalix.frame.diandu.service.BookService;
import com.velvalix.frame.diandu.utils.DensityUtils;
import com.velvalix.frame.diandu.utils.Md5Util;
import com.velvalix.frame.diandu.utils.NetworkUtil;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.velvalix.frame.diandu.utils.QrCodeUtils;
import com.velvalix.frame.diandu.utils.EvaluateUtils;
import com.velvalix.frame.diandu.view.CardScaleHelper;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.pepbook.io.InputStreamWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EvaluateActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * True while the learner's own recording is playing in offlinePlayer. It is set in onPrepared
     * and cleared on completion, on stop or on a prepare error, and playOfflineAudio refuses to
     * start while it is true.
     */
    private boolean isOfflinePlaying;
    /**
     * Book label taken from the intent. It is used in the grade line, in the share description
     * and, through its text, to decide isEnglish, so onCreate needs it to be non-null.
     */
    private String bookInfo;

    private TextView gradeText;
    private TextView titleText;
    private TextView recordText;
    private ImageView backButton;
    private ImageView shareButton;

    /**
     * Page number from the intent, defaulting to 1. It is only shown in the grade line built in
     * bindViews.
     */
    private int page;
    /**
     * Starting card position from the intent, passed to the snap helper before it is attached.
     */
    private int index;
    /**
     * Cards backing both adapters. After populateGroup it holds the group's real sentences plus
     * one blank trailing bean, so the last index is the share card and never a sentence.
     */
    private List<EvaluateBean.GroupsBean.SentencesBean> sentences;

    private CardAdapter sentenceAdapter;
    private RecyclerView contentRecycler;

    private LinearLayoutManager layoutManager;
    private CardScaleHelper scrollSnapHelper;

    private RecordButton recordButton;
    private XunFeiEvaluator recorder;
    private RecyclerView indicatorRecycler;
    private IndicatorAdapter indicatorAdapter;
    /**
     * Group passed in by the intent. Its name is reused for the share description, and its g_id is
     * reported when the screen is destroyed.
     */
    private EvaluateBean.GroupsBean group;
    private String groupId;
    /**
     * Track aligned by index with the sentence being recorded. It is handed to EvaluatorCallback,
     * which writes the score, durations and word results into it.
     */
    private TracksData currentTrack;
    /**
     * Track list built from the group. It gets one blank track appended so its indices line up
     * with sentences, and it is serialized both for sharing and for the upload posted in
     * onDestroy.
     */
    private PlayTrackInfo playTrackInfo;
    private String bookId;
    private String chapterId;
    private int currentPage;
    /**
     * Index of the card the list last settled on. Recording, playback flags and the share check
     * all act on this card.
     */
    private int currentIndex;
    /**
     * Share rule passed by the caller: "1" shows the share button and "2" hides it. Any other
     * value, including null, makes checkSharePermission ask the server instead.
     */
    private String sharePermission;
    private boolean isFromPcbg;
    /**
     * Set once the share screen is launched. onDestroy skips posting the upload event when it is
     * set.
     */
    private boolean shareSubmitted;
    /**
     * True while a reference clip is playing. onOnlineClick only starts a new clip while this is
     * false.
     */
    private boolean isOnlinePlaying;
    private boolean isTitleCompleted;
    private MediaPlayer onlinePlayer;
    private MediaPlayer offlinePlayer;
    private boolean isEnglish;
    /**
     * Last position handled by onPositionChanged, starting at 0. A scroll that settles on the same
     * card again leaves playback alone.
     */
    private int lastPosition;
    /**
     * Timer that polls onlinePlayer so that a reference clip stops at seekEnd. It is cancelled in
     * onDestroy.
     */
    private Timer progressTimer;
    private TimerTask progressTimerTask;
    /**
     * Sentence index that the background download chain is working on. It is read and advanced
     * from the worker threads and the main thread alike, and it is only advanced while it is below
     * the last real index.
     */
    private int downloadIndex = 0;
    /**
     * Signed URL delivered with handler message 3, passed on to the download thread.
     */
    private String downloadedPath;
    private String prefetchFilePath;
    private int lastIndex = 0;


    /**
     * The handler is created with the activity on the main thread, so both cases below start their
     * threads from there. Message 3 carries a signed URL to download from, and message 4 moves the
     * prefetch on to the sentence at the already advanced downloadIndex.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3://下载音频文件
                    downloadedPath = (String) msg.obj;
                    new AudioDownloadThread(sentences, downloadedPath).start();
                    break;
                case 4://下载音频文件
                    new AudioPrefetchThread(sentences).start();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Clip window in milliseconds for the current reference sentence, set by listenOnline. For
     * example, str_date "1.25" and end_date "3.5" give 1250 and 3500, and the timer stops playback
     * once the position reaches 3500.
     */
    private int seekStart=0;
    private int seekEnd=0;
    /**
     * Words judged low in the latest English result. The same list instance is handed to
     * CardAdapter when the group is loaded.
     */
    ArrayList<Word> lowScoreWords=new ArrayList<>();
    String lowWordsText;
    /**
     * Keeps each word whose total_score is below 2.0, except entries whose content is "sil" or
     * "fil". For example, scores 1.5, 3.0 and 1.9 keep the first and the third, while a "sil"
     * entry at 0.0 is dropped. An empty input gives an empty list.
     */
    private ArrayList filterLowScoreWords(ArrayList<Word> dataList) {
        ArrayList<Word> lowScoreWords = new ArrayList<>();
        for(Word word:dataList){
            //标点符号和fil type不予以判负
            if(word.total_score<2.0&&!"sil".equals(word.content)&&!"fil".equals(word.content))
            lowScoreWords.add(word);

        }
        return lowScoreWords;

    }
    /**
     * Moves the download chain past a sentence whose fetch failed. The check and the increment run
     * on the main thread, and nothing is queued once downloadIndex has reached the last real
     * sentence, so the chain ends there.
     */
    private void prefetchNextSentence() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sentences != null && downloadIndex < sentences.size() - 1) {
                    Message msg = new Message();
                    msg.what = 4;
                    downloadIndex++;
                    handler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Wires the two play buttons on each card. Each handler first stops the other player so that
     * only one source is audible, then refreshes the adapter so the listening flags are redrawn.
     */
    private void setupSentenceAdapter(CardAdapter sentenceAdapter, List<EvaluateBean.GroupsBean.SentencesBean> sentences) {
        if (sentenceAdapter != null) {
            sentenceAdapter.setItemListener(new EvaluateAdapter.EvaluateClickListener() {
                @Override
                public void onOnlineClick(View view, int position) {
                    // A second tap while the reference clip is playing stops it and releases the
                    // player, so the next play creates a fresh one.
                    if (onlinePlayer != null && onlinePlayer.isPlaying()) {
                        onlinePlayer.stop();
                        onlinePlayer.release();
                        onlinePlayer = null;
                        isOnlinePlaying = false;
                        sentences.get(position).setOnlineListening(false);
                        sentenceAdapter.notifyDataSetChanged();
                    } else if (!isOnlinePlaying) {
                        isOfflinePlaying = false;
                        if (offlinePlayer != null && offlinePlayer.isPlaying()) {
                            sentences.get(position).setOfflineListening(false);
                            sentenceAdapter.notifyDataSetChanged();
                            offlinePlayer.stop();
                            offlinePlayer.release();
                            offlinePlayer = null;
                        }
                        EventTracker.track("dd010037", sentences.get(position).getS_id(), "", "g_id:"+groupId);

                        listenOnline(position);
                    }
                }

                @Override
                public void onMineClick(View view, int position) {
                    // Toggles playback of the learner's recording. Any exception thrown while
                    // stopping or starting is printed and otherwise swallowed.
                    try {
                        if (offlinePlayer != null && offlinePlayer.isPlaying()) {
                            offlinePlayer.stop();
                            offlinePlayer.release();
                            offlinePlayer = null;
                            isOfflinePlaying = false;
                            sentences.get(position).setOfflineListening(false);
                            sentenceAdapter.notifyDataSetChanged();
                        } else {
                            isOnlinePlaying = false;
                            if (onlinePlayer != null && onlinePlayer.isPlaying()) {
                                sentences.get(position).setOnlineListening(false);
                                sentenceAdapter.notifyDataSetChanged();
                                onlinePlayer.stop();
                                onlinePlayer.release();
                                onlinePlayer = null;
                            }
                            EventTracker.track("dd010038", sentences.get(position).getS_id(), "", "g_id:"+groupId);

                            // The recording looked up is the one for the settled card
                            // (currentIndex), by the path that startEvaluate stored in the
                            // database under the sentence id.
                            final EvaluateBean.GroupsBean.SentencesBean sentence
                                    = sentences.get(currentIndex);
                            String audioPath
                                    = AppDatabaseDao.getInstance().getAudioPath(sentence.getS_id());
                            if (audioPath == null || TextUtils.isEmpty(audioPath))
                                return;

                            final File audio = new File(audioPath);
                            // A path can be stored before any audio has been written, so the file
                            // is checked for existence before playing, and the user is asked to
                            // record first if it is missing.
                            if (audio.exists()) {
                                playOfflineAudio(audioPath, sentence);
                            } else {
                                ToastUtils.makeToast(EvaluateActivity.this, "请先录音", Toast.LENGTH_SHORT).show();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Thin entry point that loads the group's cards and players.
     */
    private void loadGroup(EvaluateBean.GroupsBean item) {
        //****************************分组******************

        populateGroup(item);
    }
    /**
     * Forwards the serialized group, the track JSON and the description to ShareActivity under the
     * extras "sentence", "playInfo" and "str", together with the isFromPcbg flag.
     */
    private void shareSentence(UploadSignEvent event) {
        String sentence = event.getSentence();
        String translate=event.getItem_translate();
        String des=event.getDes();
        EvaluateBean.GroupsBean template = new Gson().fromJson(sentence, EvaluateBean.GroupsBean.class);
        PlayTrackInfo playTrackInfo=new Gson().fromJson(sentence, PlayTrackInfo.class);
        List<EvaluateBean.GroupsBean.SentencesBean>bean=template.getSentences();

        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("sentence", sentence);
        intent.putExtra("playInfo",translate);
        intent.putExtra("str",des);

        intent.putExtra("isFromPcbg",event.isFromPcbg());
        startActivity(intent);

    }


    /**
     * Prepares the reference file asynchronously from a cached copy. The caller attaches the
     * prepared and completion listeners right after this returns, and those listeners start the
     * playback.
     */
    private void playOnlineAudio(File file) {
        if (onlinePlayer == null)
            onlinePlayer = new MediaPlayer();
        // Plays from a copy in the temp folder; copyToTempCache falls back to the original file if
        // copying fails.
        final File tempFile = copyToTempCache(file);


        try {
            onlinePlayer.setDataSource(tempFile.getAbsolutePath());
            onlinePlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Plays the learner's recording from its stored path. The prepared listener starts it and
     * raises the listening flags, and the completion listener releases the player, so each
     * playback builds its player again.
     */
    private void playOfflineAudio(String path, final EvaluateBean.GroupsBean.SentencesBean sentence) {
        if (!isOfflinePlaying) {
            try {
                if (offlinePlayer == null)
                    offlinePlayer = new MediaPlayer();
                offlinePlayer.setDataSource(path);
                offlinePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        offlinePlayer.start();
                        sentence.setOfflineListening(true);
                        isOfflinePlaying = true;
                        sentenceAdapter.notifyDataSetChanged();

                    }
                });
                offlinePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (offlinePlayer != null) {
                            sentence.setOfflineListening(false);
                            isOfflinePlaying = false;
                            offlinePlayer.release();
                            offlinePlayer = null;
                            sentenceAdapter.notifyDataSetChanged();


                        }
                    }
                });
                offlinePlayer.prepareAsync();

            } catch (Exception e) {
                isOfflinePlaying = false;
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns a copy of file in a folder whose path is the cache directory path followed by
     * audio_d_temp. An existing copy with the same name is reused, and the folder is pruned by
     * cleanOldCache before the copy is made.
     */
    private File copyToTempCache(File file) {
        try{
            String path = this.getCacheDir() + "audio_d_temp";
            File dir = new File(path);
            if(!dir.exists())
                dir.mkdirs();
            File tempFile = new File(path, file.getName());
            // Pruning runs before the copy exists, so once the folder holds more than three files,
            // every file in it is removed unless its name matches the one about to be used.
            cleanOldCache(dir, tempFile);
            if(tempFile.exists())
                return tempFile;
            else{
                FileInputStream stream = new FileInputStream(file);
                NetworkUtil.copyStreamToFile(new InputStreamWrapper(stream), tempFile);
                Logger.debug("EvaluateActivity", "file size is" + tempFile.length());
                return tempFile;
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when an exception was thrown; playback then reads the original cached file.
        return file;
    }

    /**
     * Builds the card list, its adapter, the snap behaviour, the indicator and the scroll
     * handling, and starts the download chain at downloadIndex 0. It must run after bindViews,
     * because it uses the views found there.
     */
    private void populateGroup(EvaluateBean.GroupsBean content) {
        titleText.setText(content.getName());
        sentences = content.getSentences();
        groupId=content.getG_id();
        // An empty group shows a toast and finishes the activity. Execution still continues, so a
        // null list is replaced with an empty one to let the code below run.
        if(sentences==null||sentences.size()==0){
            ToastUtils.makeToast(getApplicationContext(),"当前页面没有测评内容",Toast.LENGTH_SHORT).show();
            finish();
            if(sentences==null){
                sentences=new ArrayList<>();
                content.setSentences(sentences);
            }
        }
        Log.i("devuser","句子数"+sentences.size());

        playTrackInfo = EvaluateUtils.toPlayTrackInfo(content, bookId, chapterId);
        TracksData tracksData=new TracksData();
        // One blank track and one blank sentence are appended, keeping the two lists the same
        // length. For example, five real sentences give six cards, where indices 0 to 4 can be
        // recorded and index 5 is the share card.
        playTrackInfo.getTracks().add(playTrackInfo.getTracks().size(),tracksData);
        EvaluateBean.GroupsBean.SentencesBean sentrnce=new EvaluateBean.GroupsBean.SentencesBean();
        sentrnce.setOnlineListening(false);
        sentences.add(sentences.size(),sentrnce);

        //**************初始化 平移**************

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        contentRecycler.setLayoutManager(layoutManager);

        // The adapter shares the sentences list itself, so the score and flag changes made
        // elsewhere appear after notifyDataSetChanged.
        sentenceAdapter = new CardAdapter(sentences, lowScoreWords, this);
        contentRecycler.setAdapter(sentenceAdapter);

        scrollSnapHelper = new CardScaleHelper();
        scrollSnapHelper.setCurrentPosition(index);
        // Clears any existing fling listener before attaching; attachToRecyclerView on the
        // standard snap helpers throws if a fling listener is already set.
        contentRecycler.setOnFlingListener(null);
        scrollSnapHelper.attachToRecyclerView(contentRecycler);
        setupSentenceAdapter(sentenceAdapter, sentences);
        //预加载音频
        new AudioPrefetchThread(sentences).start();

        //********初始化 指示器*******************************
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        indicatorAdapter = new IndicatorAdapter(this, sentences);
        indicatorRecycler.setLayoutManager(linearLayoutManager);
        indicatorRecycler.setAdapter(indicatorAdapter);

        // Each scroll state change recomputes the settled card, moves the indicator to it and lets
        // onPositionChanged switch playback and buttons.
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This returns -1 while no card is fully visible, for example mid-swipe, so the
                // helper's snap position is used instead.
                currentIndex=layoutManager.findFirstCompletelyVisibleItemPosition();
                // 没有完全可见的项时取吸附位置
                if (currentIndex < 0) {
                    currentIndex = scrollSnapHelper.getCurrentPosition();
                }
                lastIndex=currentIndex;
                indicatorAdapter.setSelectedPosition(currentIndex);
                indicatorAdapter.notifyDataSetChanged();


                onPositionChanged();
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

        });

    }

    private void startProgressTimer(){
        // Enforces the end of the clip window. MediaPlayer plays past seekEnd on its own, so this
        // poll is the mechanism that stops a reference clip at the end of its sentence.
        progressTimer = new Timer();
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // The comparison is against the current position, so a clip with
                            // seekEnd 3500 stops at the first tick that reads 3500 ms or later.
                            // The flag is cleared on the settled card.
                            if(onlinePlayer != null && onlinePlayer.isPlaying() && onlinePlayer.getCurrentPosition() >= seekEnd){
                                Log.i("EvaluateActivity", "run: mediaPlayer.getCurrentPosition()");
                                isOnlinePlaying = false;
                                onlinePlayer.stop();
                                onlinePlayer.release();
                                onlinePlayer = null;
                                sentences.get(currentIndex).setOnlineListening(false);
                                sentenceAdapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Polls every 100 ms from the timer thread, starting at once. Each check and the adapter
        // refresh are posted with runOnUiThread so they run on the main thread.
        progressTimer.schedule(progressTimerTask, 0, 100);
    }

    /**
     * Finds the views and attaches the evaluator to the record button. The record button starts
     * disabled and is enabled by onPositionChanged when a sentence card is selected.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);

        contentRecycler = (RecyclerView) findViewById(R.id.recy_content);
        indicatorRecycler = (RecyclerView) findViewById(R.id.recy_indictor);
        recordButton = (RecordButton) findViewById(R.id.record_btn);
        titleText = (TextView) findViewById(R.id.tv_unit);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        recordText=(TextView) findViewById(R.id.tv_record);
        shareButton=(ImageView) findViewById(R.id.iv_upload_share);
        //初始化录音组件
        recorder = new XunFeiEvaluator(this);
        // The button and the activity share the same evaluator: the button drives recording, and
        // the callback relays the volume level back to the button's dialog image.
        recordButton.setRecordStrategy(recorder);
        recorder.setCallback(new RecorderListener());
        backButton.setOnClickListener(this);
        //让按钮失效，不让点击
        recordButton.setEnabled(false);
        recordButton.setClickable(false);

        // A press on the record button goes through the permission check before any recording
        // starts.
        recordButton.setEva(new RecordButton.EvaluateListener() {
            @Override
            public void onEvaluate() {
                checkRecordPermission();
            }
        });
        // For example, a bookInfo of "Book A" with page 12 shows "Book A·第12页".
        gradeText.setText(bookInfo+"·"+"第"+page+"页");
        shareButton.setImageResource(R.drawable.share_black);

    }

    /**
     * Starts evaluating at once when recording is allowed. Otherwise it requests the permission
     * with code 10001, the code matched in onRequestPermissionsResult.
     */
    private void checkRecordPermission() {
        int permission = ContextCompat.checkSelfPermission(EvaluateActivity.this,
                Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Logger.debug("EvaluateActivity","获取录音权限");
            ActivityCompat.requestPermissions(EvaluateActivity.this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 10001);
        } else {
            startEvaluate();
        }
    }

    /**
     * Stops any playback, then records and scores the settled sentence into a file in the external
     * cache, storing that path so that onMineClick can replay it.
     */
    private void startEvaluate() {
        Logger.debug("EvaluateActivity","startEvaluate");
        // Both players are reset rather than released here, so the same instances stay assigned.
        if (offlinePlayer != null && offlinePlayer.isPlaying()) {
            if(sentenceAdapter != null){
                offlinePlayer.reset();
                isOfflinePlaying = false;
                sentences.get(currentIndex).setOfflineListening(false);
                sentenceAdapter.notifyDataSetChanged();
            }

        }
        if (onlinePlayer != null && onlinePlayer.isPlaying()) {
            if(sentenceAdapter != null){
                isOnlinePlaying = false;
                onlinePlayer.reset();
                sentences.get(currentIndex).setOnlineListening(false);
                sentenceAdapter.notifyDataSetChanged();
            }

        }
        if (sentences != null && sentences.size() > 0) {

            if (recorder == null)
                recorder = new XunFeiEvaluator(this);
            final EvaluateBean.GroupsBean.SentencesBean sentence
                    = sentences.get(currentIndex);
            // Tracks and sentences share indices because populateGroup appended one blank item to
            // each.
            currentTrack=playTrackInfo.getTracks().get(currentIndex);
            // The file name is the MD5 hex of the platform value followed by the sentence id, with
            // .mp3 appended, so re-recording a sentence writes to the same file.
            String audioPath = "/" + Md5Util.md5Hex(AppConfig.platform + sentence.getS_id() + "") + ".mp3";
            final String audio = getExternalCacheDir().getAbsolutePath() + audioPath;

            // Chinese books that have a translation text are evaluated on that text instead.
            // Literal backslash-n pairs become real line breaks, and a customizer line is prefixed
            // for the evaluator.
            if (!isEnglish && !StringUtils.isBlank(sentence.getTranslate())) {
                String cn = sentence.getTranslate().replace("\\n", "\n");
                cn = "<customizer:interphonic>\n" + cn;

                recorder.startEvaluatingWithAudio(cn, new File(audio), new EvaluatorCallback(sentence, currentTrack));
            } else {
                recorder.startEvaluatingWithAudio(sentence.getText(), new File(audio), new EvaluatorCallback(sentence, currentTrack));
            }
            // The path is stored as soon as recording starts, before any audio exists, which is
            // why onMineClick checks that the file exists.
            AppDatabaseDao.getInstance().insertAudioPath(sentence.getS_id(), audio);
            EventTracker.track("dd010039", sentences.get(currentIndex).getS_id(), "", "g_id:"+groupId);


        }
    }

    /**
     * Receives the evaluator's own volume updates and mirrors them on the record button. The
     * message and score events are not used.
     */
    private class RecorderListener implements EvaluateCallback {

        @Override
        public void onVolumeChanged2(int i) {
            recordButton.setDialogImage(i);
        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onScore(float score) {


        }
    }

    /**
     * Only the record and share buttons get the activity as click listener here; the back button
     * was wired in bindViews.
     */
    private void bindListeners() {
        recordButton.setOnClickListener(this);
shareButton.setOnClickListener(this);


    }
    /**
     * Averages the integer part of each card's score, skipping the trailing share card, and rounds
     * half up. For example, scores "85" and "90" sum to 175, and 175 / 2 = 87.5, plus 0.5 gives
     * 88. Every real score must parse as a number, which the caller ensures by sharing only when
     * allSentencesScored holds.
     */
    private int computeAverageScore(){
        int score=0;
        for(int i=0;i<sentences.size()-1;i++){
            double a=Double.parseDouble(sentences.get(i).getScore());
           score=score+(int)a;
        }
        return (int) ((double) score / (sentences.size() - 1) + 0.5);
    }

    /**
     * Runs on each scroll state change, but acts only when the settled card differs from the last
     * handled one. It then stops both players, switches the buttons between recording and sharing,
     * saves last_position and plays the new card's reference clip.
     */
    public void onPositionChanged(){
        try{
            if (lastPosition != currentIndex) {
                lastPosition=currentIndex;
                int lastSPosition = PrefsUtil.getIntPref(this, "last_position", 0);
                if (offlinePlayer != null && offlinePlayer.isPlaying()) {
                    offlinePlayer.reset();
                    isOfflinePlaying = false;
                    sentences.get(currentIndex).setOfflineListening(false);
                }
                if (onlinePlayer != null && onlinePlayer.isPlaying()) {
                    isOnlinePlaying = false;
                    onlinePlayer.stop();
                    onlinePlayer.release();
                    onlinePlayer = null;
                    sentences.get(currentIndex).setOnlineListening(false);
                }
                // The last index is the blank share card: the share icon is highlighted, and
                // recording is disabled and cancelled there.
                if(currentIndex==sentences.size()-1){
                    shareButton.setImageResource(R.drawable.share);
                    recordButton.setImageResource(R.drawable.tape_3);
                    recordText.setVisibility(View.INVISIBLE);
                    recordButton.setClickable(false);
                    recordButton.setEnabled(false);
                    recordButton.setCancele(true);
                }else{
                    shareButton.setImageResource(R.drawable.share_black);
                    recordButton.setImageResource(R.drawable.tape_1);
                    recordText.setVisibility(View.VISIBLE);
                    recordButton.setClickable(true);
                    recordButton.setEnabled(true);
                    recordButton.setCancele(false);
                }


                // The flag is raised before playback starts, so the card shows as playing even
                // when its clip is not cached yet and listenOnline returns without playing.
                sentences.get(currentIndex).setOnlineListening(true);
                PrefsUtil.putIntPref(this, "last_position", currentIndex);
                listenOnline(currentIndex);
                sentenceAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }
    /**
     * Plays one sentence from its cached reference file, clipped to its start and end times. It
     * does nothing when the bean has no file path or when the file has not been downloaded yet.
     */
    public void listenOnline(final int position) {
        if (sentences != null && sentences.size() > 0) {
            Log.i("EvaluateActivity", "onListenOnline: sid==" + sentences.get(position).getS_id()
                    + "..." + "start==" + sentences.get(position).getStr_date() + "..." + "stop=="
                    + sentences.get(position).getEnd_date());

            if (sentences.get(position).getFile_path() == null)
                return;
            // The cache name is the last path segment, the same rule the download threads use when
            // saving.
            String[] str = sentences.get(position).getFile_path().split("/");
            String name = str[str.length - 1];
            final File file = new File(getCacheDir(), name);
            if (file != null && file.exists()) {
                // Times come in seconds as strings and are converted to milliseconds, for example
                // "2.4" becomes 2400.
                seekStart = (int) (Double.parseDouble(sentences.get(position).getStr_date()) * 1000);
                seekEnd = (int) (Double.parseDouble(sentences.get(position).getEnd_date()) * 1000);
                playOnlineAudio(file);
                onlinePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        onlinePlayer.start();
                        // Playback starts first and then seeks to the sentence start. The progress
                        // timer later stops it at seekEnd.
                        onlinePlayer.seekTo(seekStart);
                        isOnlinePlaying = true;
                        sentences.get(position).setOnlineListening(true);
                        sentenceAdapter.notifyDataSetChanged();

                    }
                });
                // On natural completion the player is released, so the next call to
                // playOnlineAudio creates a new one.
                onlinePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        onlinePlayer.release();
                        onlinePlayer = null;
                        isOnlinePlaying = false;
                        sentences.get(position).setOnlineListening(false);
                        sentenceAdapter.notifyDataSetChanged();
                    }
                });

            }
        }
    }

    /**
     * Downloads one reference file for the sentence at downloadIndex from a signed URL into the
     * app cache, then queues handler message 4 to move on. The file path is captured in the
     * constructor while the index still points at this sentence.
     */
    class AudioDownloadThread extends Thread {
        String audioUrl;
        List<EvaluateBean.GroupsBean.SentencesBean> sentences;
        String currentFilePath;

        public AudioDownloadThread(List<EvaluateBean.GroupsBean.SentencesBean> sentences, String url) {
            this.sentences = sentences;
            this.audioUrl = url;
            Log.i("devuser",sentences.size()+"______"+downloadIndex);
            if(sentences!=null&&sentences.size()>downloadIndex)
            this.currentFilePath = sentences.get(downloadIndex).getFile_path();
        }

        @Override
        public void run() {

            if (sentences.size() > downloadIndex) {
                final String filePath = sentences.get(downloadIndex).getFile_path();
                String beforefilePath;
                if (downloadIndex == 0){
                    beforefilePath="";
                }
                else {
                    beforefilePath = sentences.get(downloadIndex - 1).getFile_path();
                }
                String[] str = currentFilePath.split("/");
                String name = str[str.length - 1];
                File file = new File(getCacheDir(), name);
                // A sentence that shares its file with the previous sentence, or whose file is
                // already cached, is skipped without a request.
                if ((!TextUtils.isEmpty(beforefilePath) && beforefilePath.equals(filePath)) || (file != null && file.exists())) {
                    //已经下载过
                    Message msg=new Message();
                    msg.what=4;
                    downloadIndex++;
                    handler.sendMessage(msg);
                } else {
                    Request request = new Request.Builder()
                            .url(audioUrl)
                            .build();
                    OkHttpClient client = new OkHttpClient();
                    // The request runs asynchronously, so this thread ends at once, and the
                    // callbacks below continue the chain from OkHttp's thread.
                    client.newCall(request).enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            Log.i("DOWNLOAD", "download failed");
                            prefetchNextSentence();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            BufferedSink sink = null;
                            File dest = null;
                            try {
                                // A non-success status closes the body and skips on to the next
                                // sentence.
                                if (!response.isSuccessful()) {
                                    response.body().close();
                                    prefetchNextSentence();
                                    return;
                                }
                                String[] str = currentFilePath.split("/");
                                String name = str[str.length - 1];
                                dest = new File(getCacheDir(), name);
                                sink = Okio.buffer(Okio.sink(dest));
                                sink.writeAll(response.body().source());
                                sink.close();
                                // The index is advanced on the main thread. After the first file
                                // (index 0) is saved, its clip starts playing, covering the case
                                // where onCreate's listenOnline(0) found nothing cached.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // No message is queued once downloadIndex reaches the last
                                        // real sentence, which ends the chain.
                                        if (downloadIndex < sentences.size() - 1) {
                                            if (downloadIndex == 0) {
                                                listenOnline(0);
                                                PrefsUtil.putIntPref(EvaluateActivity.this, "last_position", 0);
                                            }
                                            Message msg=new Message();
                                            msg.what=4;
                                            downloadIndex++;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A partial file is deleted so that the existence checks never
                                // treat it as downloaded.
                                if (dest != null) {
                                    dest.delete();
                                }
                                prefetchNextSentence();
                            } finally {
                                if (sink != null) {
                                    sink.close();

                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Looks at the sentence at downloadIndex: if its file is cached, it advances to the next
     * sentence; otherwise it asks for a signed URL and hands it to the handler as message 3.
     */
    class AudioPrefetchThread extends Thread {
        List<EvaluateBean.GroupsBean.SentencesBean> sentences;
        public AudioPrefetchThread(List<EvaluateBean.GroupsBean.SentencesBean> sentences) {
            this.sentences = sentences;
        }

        @Override
        public void run() {
            prefetchFilePath = sentences.get(downloadIndex).getFile_path();
            // A blank path, like the one on the trailing share card, ends the chain here, because
            // nothing is queued.
            if (prefetchFilePath != null && !prefetchFilePath.isEmpty()) {
                String[] str = sentences.get(downloadIndex).getFile_path().split("/");
                String name = str[str.length - 1];
                File file = new File(getCacheDir(), name);
                if (file != null && file.exists()) {
                    if (downloadIndex < sentences.size() - 1) {
                        Message msg=new Message();
                        msg.what=4;
                        downloadIndex++;
                        handler.sendMessage(msg);
                    }

                } else {
                    // The request object is created for its side effect only. Its callbacks
                    // continue the chain with either a URL or, on error, a skip to the next
                    // sentence.
                    new UrlSignatureRequest(getApplicationContext(), AppConfig.platform, prefetchFilePath) {
                        @Override
                        public void onUrlReceived(String url) {
                            Message msg=new Message();
                            msg.what=3;
                            msg.obj=url.toString();
                            handler.sendMessage(msg);

                        }

                        @Override
                        public void onUrlError(String errcode, String error) {
                            prefetchNextSentence();
                        }
                    };
                }

            }
        }
    }

    /**
     * Bound to one sentence and its track when recording starts. Scores and word details land on
     * those objects even if the user swipes to another card before the result arrives.
     */
    private class EvaluatorCallback implements EvaluatorListener {
        private EvaluateBean.GroupsBean.SentencesBean sentence;
        private TracksData track;

        public EvaluatorCallback(EvaluateBean.GroupsBean.SentencesBean sentence, TracksData track) {
            this.sentence = sentence;
            this.track = track;
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            recordButton.setDialogImage(i);
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        /**
         * Only a call whose flag is true is parsed as the full result. Every call ends by
         * refreshing the adapter so the card can redraw its score.
         */
        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean b) {
            if (b) {
                String result = evaluatorResult.getResultString() + "";
                if (!TextUtils.isEmpty(result)) {
                    XmlResultParser xmlParser = new XmlResultParser();
                    Result results = xmlParser.parse(result);

                    if (results != null) {
                        String language=results.language;
                        // Word details are taken from the first sentence of the parsed result.
                        ArrayList<Word> words=results.sentences.get(0).words;
                        // Scales the total by 20 and rounds half up through the int cast. For
                        // example, 4.23 becomes 84.6 + 0.5 = 85.1, which stores 85.
                        float score = results.total_score * 20.0F + 0.5F;

                        sentence.setScore((int) score + "");
                        track.setScore((int) score);
                        ArrayList<Integer> durations=new ArrayList<>();
                        if(sentence!=null)
                            durations.add((int)(Double.parseDouble(sentence.getEnd_date())-Double.parseDouble(sentence.getStr_date())));
                        track.setDurations(durations);

                        // Chinese results carry no word list. English results keep per-word
                        // results and a dash-joined text of low words, for example "cat-dog-".
                        if(language.equals("cn")){
                            track.setWords(null);
                        }else if(language.equals("en")){
                            track.setWords(EvaluateUtils.toScoreResults(words));
                            lowWordsText="";
                            lowScoreWords=filterLowScoreWords(words);
                            for(int i=0;i<lowScoreWords.size();i++){
                                lowWordsText=lowWordsText+lowScoreWords.get(i).content+"-";
                            }
                            sentence.setLowScore(lowScoreWords);
                            sentence.setLowWord(lowWordsText);
                        }


                    } else {
                        ToastUtils.makeToast(getApplicationContext(), "解析结果为空", 0).show();
                    }
                }
            }
            if(sentenceAdapter!=null) {
                sentenceAdapter.notifyDataSetChanged();
            }
        }
        /**
         * A failed evaluation counts as a score of "0" with no low words, so the sentence still
         * counts toward the average used for sharing.
         */
        @Override
        public void onError(SpeechError speechError) {
            sentence.setScore("0");
            sentence.setLowWord("");
            if(sentenceAdapter!=null) {
                sentenceAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    }

    /**
     * 清理自定义缓存文件夹
     */
    void cleanOldCache(File dir, File newest) {
        if (dir.listFiles() != null && dir.listFiles().length > 3) {
            for (File f : dir.listFiles()) {
                if (!f.getName().equalsIgnoreCase(newest.getName()))
                    f.delete();
            }
        }
    }
    /**
     * Uses the caller's share rule when it is "1" or "2". Otherwise it asks the server: error code
     * "110" with isInvalid true shows the button, and any other answer hides it. A failed request
     * leaves the visibility as it is.
     */
    public void checkSharePermission() {
        if(sharePermission!=null){
            if(sharePermission.equals("1")){
                shareButton.setVisibility(View.VISIBLE);
                return;
            }else if(sharePermission.equals("2")){
                shareButton.setVisibility(View.GONE);
                return;
            }

        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlBuilder.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        BookService service = retrofit.create(BookService.class);
        retrofit2.Call<JsonObject> bookNetwork;
        // Debug mode queries the alternative endpoint with the same token.
        if (AppConfig.debugMode) {
            bookNetwork = service.checkEvaluationAlt(AppConfig.token);
        } else {
            bookNetwork = service.checkEvaluation(AppConfig.token);
        }
        bookNetwork.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                if (response != null && response.body() != null) {
                    try {
                        JsonObject jsonObject = response.body();
                        String str=jsonObject.toString();

                        // The JSON is parsed again into the bean, and a parse failure is printed
                        // and leaves the button as it is.
                        SharePermissionBean sharePermissionBean=new Gson().fromJson(str,SharePermissionBean.class);
                        if("110".equals(sharePermissionBean.getErrcode())){
                            if(sharePermissionBean.isInvalid()){
                                shareButton.setVisibility(View.VISIBLE);
                            }else {
                                shareButton.setVisibility(View.GONE);
                            }
                        }else{
                            shareButton.setVisibility(View.GONE);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Records the completion state sent with the event; a null event leaves the flag unchanged.
     */
    @Subscribe
    public void changeTitle(ChangeTitleEvent event) {

        if(event!=null){
            if(event.isCompleted()){
                isTitleCompleted=true;
            }
            else {
                isTitleCompleted=false;
            }
        }

    }
    @Subscribe
    public void getPosition(ChangePositionEvent event){


    }
    /**
     * Handles the share and back buttons. Each exit path reports the click to the tracking helper
     * once, including the early returns.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
            if(v.getId() == R.id.iv_upload_share) {
                // An empty platform value is treated as not logged in.
                if (TextUtils.isEmpty(AppConfig.platform)) {
                ToastUtils.makeToast(this, "登入后才能分享", Toast.LENGTH_SHORT).show();
            } else {
                // Without a network the tap is ignored, with no message.
                if (!DensityUtils.hasNetwork(this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Sharing needs every sentence scored and the share card settled. On the share
                // card with a sentence still missing a score, a hint is shown; elsewhere the tap
                // is ignored.
                if (!EvaluateUtils.allSentencesScored(sentences) ||currentIndex != sentences.size() - 1) {
                    if(currentIndex == sentences.size() - 1){
                        EventTracker.track("dd010040", "", "", "g_id:"+groupId);

                        ToastUtils.makeToast(EvaluateActivity.this, "请评测完再分享", Toast.LENGTH_SHORT).show();

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                shareSubmitted = true;
                try{
                    if(!isFromPcbg){
                        EventTracker.track("dd010041","","",groupId);
                    }else {
                        EventTracker.track("dd010014","","",groupId);

                    }

                    // The summary holds the full card list, including the blank share card, plus
                    // the group id. The track list is serialized alongside it.
                    EvaluateBean.GroupsBean content=new EvaluateBean.GroupsBean();


                    content.setSentences(sentences);
                    content.setG_id(groupId);
                    int score = computeAverageScore();
                    // For example, bookInfo "Book A", group "Unit 1" and score 88 give "Book AUnit
                    // 1 得分88分".
                    String des = String.format("%s%s 得分%s分", bookInfo, group.getName(), score);
                    //提交评测总结
                    UploadSignEvent event=new UploadSignEvent();
                    String s= new Gson().toJson(content);
                    String s_translate=new Gson().toJson(playTrackInfo);
                    event.setSentence(s);
                    event.setItem_translate(s_translate);
                    event.setDes(des);
                    event.setFromPcbg(isFromPcbg);

                    shareSentence(event);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else if(v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Reads the intent extras, then binds views before checking share permission and loading the
     * group, since both use those views. After the timer starts it tries to play the first clip
     * and resets last_position to 0.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        EventBus.getDefault().register(this);
        currentPage = getIntent().getIntExtra("currentPage",0);
        chapterId = getIntent().getStringExtra("chapter_id");
        bookId = getIntent().getStringExtra("book_ID");
        bookInfo = getIntent().getStringExtra("book_info");
        index = getIntent().getIntExtra("index",0);
        page = getIntent().getIntExtra("page",1);
        isFromPcbg=getIntent().getBooleanExtra("isFromCpbg",false);
        sharePermission=getIntent().getStringExtra("isCanSharePermission");
        group = (EvaluateBean.GroupsBean) getIntent().getSerializableExtra("groupsBean");
        // The book counts as English when its label contains 英语, which selects the English text
        // instead of the translation in startEvaluate.
        isEnglish=bookInfo.contains("英语");
        bindViews();
        checkSharePermission();
        bindListeners();
        loadGroup(group);

        startProgressTimer();
        //自动播放当前音频
        listenOnline(0);
        PrefsUtil.putIntPref(this, "last_position", 0);

    }

    /**
     * Tears down in order: it posts the unsent results, releases both players, stops the polling
     * timer, drops queued handler messages so that no new download thread starts from them, and
     * then unregisters from the event bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared here, but playTrackInfo still holds the scores that are uploaded
        // below.
        sentences.clear();
        EventTracker.track("dd010036", group.getG_id());
        // Results are posted for upload only when the user is logged in and has not already opened
        // the share screen.
        if(!shareSubmitted && !TextUtils.isEmpty(AppConfig.platform)){
            String playInfo = new Gson().toJson(playTrackInfo);
            UploadEvaluateDataEvent uploadEvaluateDataEvent = new UploadEvaluateDataEvent();
            uploadEvaluateDataEvent.setEvaluateData(playInfo);
            EventBus.getDefault().post(uploadEvaluateDataEvent);
        }
        if (offlinePlayer != null) {
            offlinePlayer.reset();
            offlinePlayer.release();
            offlinePlayer = null;
        }
        if (onlinePlayer != null) {
            onlinePlayer.reset();
            onlinePlayer.release();
            onlinePlayer = null;
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only the record-permission request. On a grant only a log line is written, and
        // recording starts on the next press through checkRecordPermission.
        if (requestCode == 10001) {
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.debug("EvaluateActivity","获取录音权限成功");
            } else {
                Logger.debug("EvaluateActivity","获取录音权限失败");
                // When the system will no longer show its own prompt, a dialog offers the app's
                // settings page. Choosing cancel, or dismissing the dialog, closes this screen.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {
                    new AlertDialog.Builder(this).setMessage("获取录音权限失败,将导致部分功能无法正常使用，需要到设置页面手动授权")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            EvaluateActivity.this.finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            EvaluateActivity.this.finish();
                        }
                    })
                            .show();
                }
                ToastUtils.makeToast(getApplicationContext(),"请打开录音权限",Toast.LENGTH_SHORT).show();

            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Builds a share image on the event: a QR code of the group's evaluation link at size 666 is
     * overlaid on the share background, saved to the media store, and sent through the system
     * chooser.
     */
    @Subscribe
    public void share(ShareEvent event) {
        String baseUrl = UrlBuilder.getEvaluationUrl(groupId);
        Bitmap bitmap = QrCodeUtils.createQrCode(baseUrl, 666);
        final Bitmap bitmap2 = QrCodeUtils.overlayBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.share_back), bitmap);
        String ss = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap2, null, null);
        Uri imageUri = Uri.parse(ss);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(intent, "分享"));
    }
}

/*
 * Runs a spelling drill: it fetches a catalog's word list, can resume an earlier session, plays
 * each word's mp3, and lets the user spell the word on an on-screen letter keyboard.
 * requestPractice hands the parsed data to onPracticeLoaded, which picks a start index and calls
 * restartPractice; that loads cached results, then the word, then builds the two RecyclerViews, in
 * that order because the adapters need the word's letter lists. A key tap appends to currentInput
 * and posts an EventBus event; the refresh, delete and autoSubmit subscribers rebuild the slot
 * list inputChars from it. checkAnswer and nextWord record per-word results in spellDatas and
 * testResults, and submitPractice posts spellDatas to the server at the end or on exit.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.InputAdapter;
import com.velvalix.frame.diandu.adapter.KeyboardAdapter;
import com.velvalix.frame.diandu.bean.PracticeDataBean;
import com.velvalix.frame.diandu.bean.Spelldata;
import com.velvalix.frame.diandu.bean.WordPracticeBean;
import com.velvalix.frame.diandu.bean.WordPracticeData;
import com.velvalix.frame.diandu.bean.WordPracticeSubmitData;
import com.velvalix.frame.diandu.callback.FileReadyCallback;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.AddCharacterEvent;
import com.velvalix.frame.diandu.event.CharacterRightEvent;
import com.velvalix.frame.diandu.event.CompareCharacter2Event;
import com.velvalix.frame.diandu.event.CompareCharacterEvent;
import com.velvalix.frame.diandu.event.CompletionEvent;
import com.velvalix.frame.diandu.event.DeleteCharacterEvent;
import com.velvalix.frame.diandu.net.UrlBuilder;
import com.velvalix.frame.diandu.service.BookService;
import com.velvalix.frame.diandu.utils.AppUtils;
import com.velvalix.frame.diandu.utils.FileCacheUtil;
import com.velvalix.frame.diandu.utils.Md5Util;
import com.velvalix.frame.diandu.utils.StatisticsUtils;
import com.velvalix.frame.diandu.utils.TimeUtils;
import com.velvalix.frame.diandu.utils.WordUtils;
import com.velvalix.frame.diandu.view.BreakLearnDialog;
import com.velvalix.frame.diandu.view.PracticeResultDialog;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.diandu.webview.bean.ListenWorldResult;
import com.velvalix.frame.pepbook.util.HttpClientFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PracticeWordActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView keyboardView;
    /**
     * Choices shown on the keyboard grid; the key handler treats the last position as the delete
     * key, not a letter.
     */
    private ArrayList<String> keyboardLetters;
    private KeyboardAdapter keyboardAdapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView inputView;
    /**
     * Output of WordUtils.extractLetters for the current answer; buildLetterChoices turns it into
     * keyboardLetters.
     */
    private ArrayList<String> answerSegments;
    private InputAdapter inputAdapter;
    /**
     * Correct spelling of the current word, set by prepareWord; checkAnswer compares currentInput
     * against WordUtils.stripNonLetters of it.
     */
    private String answerWord;
    private PracticeDataBean practiceData;
    private TextView questionText;
    private Button confirmButton;
    private WordPracticeBean currentWord;
    private List<WordPracticeBean> words;
    private String catalogId;
    private Toolbar toolbar;
    private ImageView playButton;

    /**
     * 0 while the user is typing, 1 after a correct check, 2 after a wrong one; onClick uses it to
     * decide whether the confirm button checks the answer or moves on.
     */
    private int answerState;
    private TextView progressText;
    /**
     * Letters typed so far for the current word, capped by truncateInput at answerLetters.size();
     * cleared on retry and on moving to the next word.
     */
    private String currentInput = "";
    private MediaPlayer mediaPlayer;
    private DownloadThread downloadThread;
    private File listenCacheFile;
    /**
     * Per-word results: seeded from the unit's cache file by loadCachedResults, appended by
     * saveResult, and returned to the caller by finishWithResult.
     */
    private List<ListenWorldResult.TestListBean> testResults = new ArrayList<>();
    private String unitId;
    private int resultCount;
    private String token;
    private BreakLearnDialog confirmDialog;
    private boolean isLastWord;
    private Chronometer timer;
    private WordPracticeData practiceData2;
    private WordPracticeSubmitData submitData;
    private String unitName;
    private String bookName;
    private TextView distanceText;
    /**
     * Slot contents shown by InputAdapter; splitToChars clears and refills this same list, so each
     * caller of it ends up sharing this object.
     */
    public ArrayList<String> inputChars = new ArrayList<>();
    public ArrayList<String> inputCopy = new ArrayList<>();
    /**
     * Character-by-character form of answerWord; updateInputSlots scans it for separator positions
     * to map typed letters onto slots.
     */
    public ArrayList<String> answerLetters = new ArrayList<>();
    /**
     * Gates the keyboard: false after confirm or an automatic check, true again on retry or when a
     * new word starts.
     */
    private boolean inputEnabled = true;

    private long startTime;

    /**
     * Zero-based position of the current word in words; nextWord may move it one past the end
     * briefly but puts it back before returning.
     */
    private int wordIndex;
    /**
     * Wall time of the last play request, used by playMp3's 1500 ms tap filter.
     */
    private long lastPlayTime;
    private Button retryButton;
    private List<Spelldata> spellDatas;
    /**
     * wordIndex of the most recent checkAnswer, so a retried word replaces its earlier spell
     * record; -1 until the first check.
     */
    private int lastSpellIndex = -1;

    //去除非字母,记录下其index;
    private ArrayList<Integer> findNonLetterIndexes(ArrayList<String> input) {

        // Returns, in ascending order, the positions whose first character's code lies outside
        // 'A'..'z'. For example, ["a","-","b"] gives [1], and a word with no separators gives an
        // empty list.
        ArrayList<Integer> output = new ArrayList<>();
        for (int i = 0, count = 0; i < input.size(); i++) {
            if (input.get(i).toCharArray()[0] < 'A' || input.get(i).toCharArray()[0] > 'z') {
                // count equals output.size() here, so this insert always appends.
                output.add(count, i);
                count++;
            }
        }
        return output;
    }

    private void prepareWord(int wordNum, boolean isLast) {
        // wordNum is one-based; e.g. wordNum 3 reads words.get(2). When isLast is true the word's
        // lists are rebuilt but no audio plays.
        int index = wordNum - 1;
        answerWord = words.get(index).getWord();//给正确答案赋值;
        setupWordData(answerWord);//给正确答案字母、选项赋值；
        if (!isLast){
            playCurrentAudio();
        }
    }

    /**
     * Called from a background thread in playMp3 to stream by URI. reset returns the player to its
     * idle state so a new source can be set; playback starts in the onPrepared listener set in
     * playMp3.
     */
    private void setAudioSource(Uri uri) throws IOException {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(this, uri);
        mediaPlayer.prepareAsync(); // prepare async to not block main
        // thread
    }

    /**
     * Chooses the starting word. With halfway data whose learn_index is not -1, a dialog lets the
     * user resume or restart. Resume starts after the last spelled word (spell_index 3 gives
     * wordIndex 4) and copies the saved spell records into spellDatas, so the final submit carries
     * them. Without spell records it resumes at read_index. Otherwise it starts at 0.
     */
    private void onPracticeLoaded (WordPracticeData practiceData2){
        // Set before any submit, which serializes submitData as a whole.
        submitData.setCatalog_id(catalogId);
        spellDatas = new ArrayList<>();
        words = practiceData2.getWords();
        if (practiceData2.getHalfway_datas() != null) {
            if (practiceData2.getHalfway_datas().getLearn_index() != -1) {
                BreakLearnDialog dialog = new BreakLearnDialog(this,"继续学习","重新开始", "是否继续上次学习?");
                dialog.setContinueListener(new BreakLearnDialog.ContinueListener() {
                    @Override
                    public void onContinue() {
                        dialog.dismiss();
                        List<Spelldata> spell_datas = practiceData2.getHalfway_datas().getSpell_datas();
                        if (spell_datas != null && spell_datas.size() > 0) {
                            wordIndex = practiceData2.getHalfway_datas().getSpell_index()+1;
                            spellDatas.addAll(practiceData2.getHalfway_datas().getSpell_datas());
                        } else {
                            wordIndex = practiceData2.getHalfway_datas().getRead_index();
                        }
                        restartPractice(wordIndex);
                    }
                });
                dialog.setRestartListener(new BreakLearnDialog.RestartListener() {
                    @Override
                    public void onRestart() {
                        dialog.dismiss();
                        wordIndex = 0;
                        restartPractice(wordIndex);
                    }
                });
                dialog.show();

            } else {
                restartPractice(0);
            }
        } else {
            restartPractice(0);
        }
    }

    /**
     * Posts submitData as JSON only when AppConfig.platform is non-empty; otherwise nothing is
     * sent and nothing closes. With isOnPause true, neither outcome finishes the activity;
     * nextWord passes it so the result dialog stays open. Otherwise failure always finishes, and
     * success finishes when isConfirmDialog or isShowDialog is set, e.g. the back press on the
     * last word passes (false, true, false).
     */
    private void submitPractice(WordPracticeSubmitData submitData, boolean isConfirmDialog, boolean isShowDialog, boolean isOnPause) {
        if (!TextUtils.isEmpty(AppConfig.platform)) {
            String content = new Gson().toJson(submitData);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(UrlBuilder.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            BookService git = retrofit.create(BookService.class);
            RequestBody body = RequestBody.create(MediaType.parse
                    ("application/json; charset=utf-8"), content);
            retrofit2.Call<JsonObject> spokeCall = AppConfig.debugMode ? git.saveUserEnglish(body, AppConfig.token, AppConfig.platform, token) :
                    git.saveUserEnglish(body, AppConfig.token, AppConfig.platform, token);
            spokeCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    // A failure closes the dialog and, unless isOnPause is true, leaves the activity.
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    if (!isOnPause) {
                        finish();
                    }
                }

                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    // Retrofit gives a null body for non-2xx replies, so such replies leave the
                    // activity and any dialog as they are.
                    if (response != null && response.body() != null) {
                        try {
                        response.body().toString();
                        if (!isOnPause) {
                            if (isConfirmDialog) {
                                // Only reached from the exit dialog's confirm path, where
                                // confirmDialog is set.
                                confirmDialog.dismiss();
                                finish();
                            }
                            if (isShowDialog) {
                                finish();
                            }
                        }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Plays the cached copy written by DownloadThread; as with the URI overload, start happens in
     * onPrepared.
     */
    private void setAudioSource(File file) throws IOException {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(file.getAbsolutePath());
        mediaPlayer.prepareAsync(); // prepare async to not block main
// thread
    }

    /**
     * 初始化recycleview 组件
     */
    private void setupRecyclerViews() {
        // Builds new adapters from the current keyboardLetters, inputChars and answerLetters, so
        // it is rerun whenever a new word has replaced those lists.
        keyboardAdapter = new KeyboardAdapter(this, keyboardLetters);
        // Six keys per keyboard row.
        gridLayoutManager = new GridLayoutManager(this, 6);
        inputAdapter = new InputAdapter(inputChars, answerLetters,this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        inputView.setLayoutManager(manager);
        inputView.setAdapter(inputAdapter);

        keyboardView.setLayoutManager(gridLayoutManager);
        keyboardView.setAdapter(keyboardAdapter);

        keyboardAdapter.setOnKeyClickListener(new FileReadyCallback() {
            @Override
            public void onFileReady(String slot, int position) {
                if (inputEnabled) {
                    // While input is locked, taps are ignored. A letter is appended and capped to
                    // the answer length, then AddCharacterEvent makes refresh redraw the slots;
                    // the delete key goes through the delete subscriber.
                    if (position == keyboardLetters.size() - 1) {
                        EventBus.getDefault().post(new DeleteCharacterEvent());

                    } else {
                        currentInput += slot;
                        currentInput = truncateInput(currentInput);
                        EventBus.getDefault().post(new AddCharacterEvent());
                    }
                }
            }
        });
    }


    /**
     * The order matters: loadWordAt sets keyboardLetters and answerLetters, which
     * setupRecyclerViews hands to the new adapters.
     */
    private void restartPractice(int wordIndex) {
        loadCachedResults();
        loadWordAt(wordIndex);
        setupRecyclerViews();
    }



    /**
     * Fetches the catalog's words with the app token, catalogId and the user token from the
     * Intent. A null body does nothing, and a parse failure shows the network toast.
     */
    private void requestPractice(String token) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(UrlBuilder.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        BookService git = retrofit.create(BookService.class);
        // A failed request shows a toast, and no word is loaded.
        git.getEnglishCatalog(AppConfig.token, catalogId, token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                showToast(R.string.check_network);
            }

            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response != null && response.body() != null) {
                    try {
                        String respo = response.body().toString();
                        Gson gson = new Gson();
                        practiceData2 = gson.fromJson(respo, WordPracticeData.class);
                        onPracticeLoaded(practiceData2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.check_network);
                    }
                }
            }
        });
    }



    //防止输入过程中溢出
    private String truncateInput(String currentInput) {
        // Keeps the text no longer than the answer: with a 3-letter answer, "abcd" becomes "abc".
        // splitToChars fills the field inputChars, so the local name ends up pointing at that
        // field list holding the uncapped letters.
        ArrayList<String> inputChars = new ArrayList<>();
        inputChars.clear();
        inputChars = (ArrayList<String>) splitToChars(currentInput);

        if (inputChars.size() > answerLetters.size()) {
            currentInput = "";
            for (int i = 0; i < answerLetters.size(); i++) {
                currentInput += inputChars.get(i);
            }
        }
        return currentInput;
    }

    /**
     * 播放当前单词的mp3
     */
    private  void  playCurrentAudio(){
        // Guards the window before the word list has loaded, when currentWord is still null.
        if (currentWord != null && !currentWord.getMp3().isEmpty()) {
            playMp3();
        }
    }



    private void loadWordAt(int wordIndex) {

        // practiceData is a placeholder holding one empty WordsBean with an empty catalog id;
        // nextWord later sets its catalog id to unitId.
        practiceData = new PracticeDataBean();
        PracticeDataBean.WordsBean wordsBean = new PracticeDataBean.WordsBean();
        List<PracticeDataBean.WordsBean> wordsBeanList = new ArrayList<>();
        wordsBeanList.add(wordsBean);
        practiceData.setWords(wordsBeanList);
        practiceData.setCatalog_id("");
        // An index past the end, e.g. a saved index of 10 with 10 words, restarts at the first
        // word.
        if (wordIndex >= words.size()){
            currentWord = words.get(0);
            wordIndex = 0;
        }else {
            currentWord = words.get(wordIndex);
        }
        this.wordIndex = wordIndex;
        prepareWord(this.wordIndex + 1, false);//调用了playCurrentAudio();
        // Progress shown as one-based position over total, e.g. (4/10) for index 3.
        progressText.setText("测评" + "(" + (this.wordIndex + 1) + "/" + words.size() + ")");

    }

    private void initViews() {
        // Must run before requestPractice, since the response path writes to progressText and the
        // other views found here.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("");
        toolbar.setBackgroundColor(AppUtils.getColor(this, R.color.ddsdk_theme_color));
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);//设置自己的标题栏布局生效
        }

        progressText = (TextView) findViewById(R.id.tv_title);
        playButton = (ImageView) findViewById(R.id.iv_paly);
        keyboardView = (RecyclerView) findViewById(R.id.recy_keyboard);
        inputView = (RecyclerView) findViewById(R.id.recy_input);
        questionText = (TextView) findViewById(R.id.question_item);
        confirmButton = (Button) findViewById(R.id.confirm);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        retryButton = (Button) findViewById(R.id.btn_retry);
        timer = (Chronometer) findViewById(R.id.time_sum);
        playButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        // The toolbar arrow finishes directly, without the exit dialog or submit that
        // onBackPressed performs.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showToast(int resId) {
        ToastUtils.makeToastFromResource(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 把answerword的字母放入keyboardLetters数组，并随机排列
     */
    private void setupWordData(String answerWord) {
        // All three lists are replaced, so setupRecyclerViews must be run afterwards for the UI to
        // use them.
        answerSegments = WordUtils.extractLetters(answerWord);
        keyboardLetters = WordUtils.buildLetterChoices(answerSegments);
        //把stringRightAnswr放入answerLetters数组中
        answerLetters = WordUtils.splitToChars(answerWord);

    }

    /**
     * 把字符串插入char格子展示在UI上（char之间无空格）
     */
    private List<String> splitToChars(String input) {
        // Clears and refills the shared field inputChars and returns that same list, e.g. "ab"
        // gives ["a","b"].
        inputChars.clear();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++)
            inputChars.add("" + chars[i]);
        return inputChars;
    }

    private void loadCachedResults() {
        // One cache file per unit, named "listenword" plus unitId. If reading throws, testResults
        // and resultCount keep their previous values.
        listenCacheFile = FileCacheUtil.getCacheFile(this, "listenword" + unitId);
        if (listenCacheFile.exists()) {
            try {
                testResults = FileCacheUtil.readJsonList(listenCacheFile, ListenWorldResult.TestListBean.class);
                if (testResults == null) {
                    testResults = new ArrayList<>();
                }
                resultCount = testResults.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private File getAudioCacheFile() {
        // The file name is the MD5 hex of the mp3 URL, so each URL maps to one cache file. Both
        // playMp3 and DownloadThread use it, and it reads currentWord at call time.
        File dir = new File(getCacheDir().getAbsolutePath(), "listen_word_mp3_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Md5Util.md5Hex(currentWord.getMp3()));
    }

    private void saveResult(String stringRightAnswer) {
        // inputCopy and inputChars are the same list, so empty slots are overwritten with " " in
        // the displayed list too. The joined text then has spaces removed.
        inputCopy = inputChars;

        int right = 0;
        String userAnswer = stringRightAnswer.replace(" ", "");
        String realUserAnswer = stringRightAnswer.replace("'", "");
        String getUserAnswer = "";
        for (int i = 0; i < inputCopy.size(); i++) {
            if (TextUtils.isEmpty(inputCopy.get(i))) {
                String slot = inputChars.get(i);
                inputCopy.remove(i);
                inputCopy.add(i, " ");
            }
            getUserAnswer += inputChars.get(i);
        }
        getUserAnswer = getUserAnswer.replace(" ", "");
        // The match ignores case and passes if the typed letters equal the answer with spaces
        // removed, or with apostrophes removed. For example, "ice cream" accepts "icecream".
        if (getUserAnswer.equalsIgnoreCase(userAnswer)
                || getUserAnswer.equalsIgnoreCase(realUserAnswer)) {
            right = 1;
        } else {
            right = 0;
        }
        ListenWorldResult.TestListBean testListBean = new ListenWorldResult.TestListBean();
        testListBean.setResult(right);
        // A correct result stores the answer as written; a wrong one stores what was typed.
        if (right == 1) {
            testListBean.setTestWord(stringRightAnswer);
        } else {
            testListBean.setTestWord(getUserAnswer);
        }
        testListBean.setWord(currentWord.getWord());
        testListBean.setWordId(currentWord.getId());
        testResults.add(testListBean);
    }



    private void playMp3() {
        try {
            /**
             * 1500毫秒内不能重复点击播放，防止播放到一半时用户重复点击播放
             */
            long currentTime=System.currentTimeMillis();
            // Every tap moves lastPlayTime, so tapping at 0, 1000 and 2000 ms plays only at 0,
            // because each later tap falls within 1500 ms of the one before it.
            long del=currentTime-lastPlayTime;
            if(del<1500){
                lastPlayTime=currentTime;
                Log.i("aaaaaaa", "playMp3: currentTime-lastTime<1000");
            }else {
                Log.i("aaaaaaa", "playMp3: currentTime-lastTime>1000");
                lastPlayTime=currentTime;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // The player is created once and reused; its listeners swap the play icon to
                // sound_2 while playing and back to sound_1 when done.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            playButton.setImageResource(R.drawable.sound_2);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playButton.setImageResource(R.drawable.sound_1);
                        }
                    });
                }
                if (getAudioCacheFile().exists()) {
                    // releasePlayer only cancels a running download; the player itself is kept.
                    releasePlayer();
                    setAudioSource(getAudioCacheFile());
                } else if (AppUtils.isNetworkAvailable(this)) {
                    releasePlayer();
                    Uri uri = Uri.parse(currentWord.getMp3());
                    // setAudioSource runs off the main thread for the URL case.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                setAudioSource(uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    showToast(R.string.check_network);
                }
                // With a network connection each accepted play also starts a fresh download of the
                // current mp3, cancelling any earlier one, so the cache file is rewritten.
                if (AppUtils.isNetworkAvailable(this)) {
                    if (downloadThread != null) {
                        downloadThread.cancel();
                    }
                    downloadThread = new DownloadThread(currentWord.getMp3());
                    downloadThread.start();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and drops the download thread only; the MediaPlayer is released in onDestroy.
     */
    private void releasePlayer() {
        if (downloadThread != null) {
            downloadThread.cancel();
            downloadThread = null;
        }
    }

    private void nextWord() {
        // The current word's result is recorded before the index moves on.
        saveResult(currentWord.getWord());

        wordIndex++;
        if (wordIndex == words.size() -1 ) {
        }
        // Past the last word: prepareWord reloads the last word without audio, spell data is
        // submitted as type 1, the timer stops, and PracticeResultDialog receives submitData and
        // the elapsed time text.
        if (wordIndex == words.size()) {
            prepareWord(words.size(), true);//把随机排列的选项放入keybut数组中，一一对应
            //submitData中的innerclass Spelldata设置值
            submitData.setSpell_datas(spellDatas);
            submitData.setSubmit_type(1);
            submitPractice(submitData, false, true, true);//把测试结果submitobject上传至后台
            practiceData.setCatalog_id(unitId);
            timer.getText();
            timer.stop();
            PracticeResultDialog practiceResultDialog = new PracticeResultDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("submitData", submitData);
            bundle.putString("time", timer.getText().toString());
            practiceResultDialog.setArguments(bundle);
            practiceResultDialog.show(getFragmentManager(), "practiceDialog");
            // Restores the index to the last word, e.g. 10 with 10 words goes back to 9, so later
            // words.get(wordIndex) calls stay in range.
            wordIndex--;
        } else {
            // currentWord must be set before prepareWord, whose playCurrentAudio and the audio
            // cache path both read it.
            currentWord = words.get(wordIndex);

            progressText.setText("测评" + "(" + (wordIndex + 1) + "/" + words.size() + ")");
            prepareWord(wordIndex + 1, false);
        }

    }

    /**
     * 回退时输入框内字母的变化
     */
    public List<String> updateInputSlots(String str) {
        // Backspace: currentInput becomes str without its last character, e.g. "cat" gives "ca".
        // The slot to blank is str's length minus one, plus one for each separator that sits
        // before that letter in answerLetters.
        currentInput = "";
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            currentInput += chars[i];
        }
        ArrayList<Integer> nonLetters = findNonLetterIndexes(answerLetters);
        int nonLetter1 = -1, nonLetter2 = -1, nonLetter3 = -1;

        // Handles up to three separator positions. For answer "a-b-c" (separators 1 and 3): str
        // "ab" blanks slot 2, and str "abc" blanks slot 4.
        if (nonLetters.size() > 0) {
            //第一个非法字符（如" "、"-"等）的位置；
            nonLetter1 = nonLetters.get(0);
            if (nonLetters.size() >= 2) {
                //第2个非法字符（如" "、"-"等）的位置；
                nonLetter2 = nonLetters.get(1);
                if (nonLetters.size() >= 3) {
                    //第3个非法字符（如" "、"-"等）的位置；
                    nonLetter3 = nonLetters.get(2);
                }
            }

            if ((chars.length) < (nonLetter1 + 1)) {
                inputChars.remove(chars.length - 1);
                inputChars.add(chars.length - 1, "");

            } else if (chars.length == (nonLetter1 + 1)) {
                inputChars.remove(chars.length);
                inputChars.add(chars.length, "");

            } else if (chars.length > (nonLetter1 + 1)) {

                if (nonLetter2 == -1) {
                    inputChars.remove(chars.length);
                    inputChars.add(chars.length, "");
                } else if (nonLetter3 == -1) {
                    if (chars.length < nonLetter2) {
                        inputChars.remove(chars.length);
                        inputChars.add(chars.length, "");
                    } else if (chars.length >= nonLetter2) {
                        inputChars.remove(chars.length + 1);
                        inputChars.add(chars.length + 1, "");
                    }
                } else {
                    if (chars.length < nonLetter2) {
                        inputChars.remove(chars.length);
                        inputChars.add(chars.length, "");
                    } else if (chars.length >= nonLetter2 && chars.length <= (nonLetter3 - 2)) {
                        inputChars.remove(chars.length + 1);
                        inputChars.add(chars.length + 1, "");
                    } else if (chars.length > (nonLetter3 - 2)) {
                        inputChars.remove(chars.length + 2);
                        inputChars.add(chars.length + 2, "");
                    }
                }
            }
        } else {
            // With no separators the slot index equals the letter index, e.g. "cat" blanks slot 2.
            inputChars.remove(chars.length - 1);
            inputChars.add(chars.length - 1, "");
        }
        return inputChars;
    }


    public void finishWithResult() {
        // Returns testResults to the caller as JSON under the "cmd_type" extra, tagged with
        // command "wordwrite" and the unit id.
        Intent result = new Intent();
        ListenWorldResult listenWorldResult = new ListenWorldResult();
        listenWorldResult.setCommand("wordwrite");
        listenWorldResult.setUnitId(unitId);
        listenWorldResult.setTestList(testResults);
        result.putExtra("cmd_type", new Gson().toJson(listenWorldResult));
        setResult(RESULT_OK, result);
        finish();
    }


    public void checkAnswer(int index) {
        // Clicks or events that arrive before the word list has loaded are ignored.
        if (words == null) {
            return;
        }
        Spelldata spelldata = new Spelldata();
        spelldata.setWord_id(words.get(wordIndex).getId());
        spelldata.setWord_user(currentInput);
        PracticeDataBean.WordsBean wordsBean = new PracticeDataBean.WordsBean();
        // The word id has to be numeric text for parseInt.
        wordsBean.setWord_id(Integer.parseInt(words.get(wordIndex).getId()));
        wordsBean.setWord(currentInput);

        // The comparison is exact and case-sensitive against the answer with non-letters stripped,
        // since typed input never holds separators.
        if (WordUtils.stripNonLetters(answerWord).equals(currentInput)) {
            wordsBean.setCorrect(1);
            spelldata.setFlag(1);
            answerState = 1;
            questionText.setText("恭喜你,答对了!");
            questionText.setTextColor(Color.parseColor("#f68b12"));
            confirmButton.setText("下一个");
        } else {
            spelldata.setFlag(0);
            // On a wrong answer AddCharacterEvent makes refresh redraw the slots, and the retry
            // button and distance text appear.
            EventBus.getDefault().post(new CompareCharacterEvent());
            EventBus.getDefault().post(new AddCharacterEvent());
            answerState = 2;
            retryButton.setVisibility(View.VISIBLE);
            distanceText.setVisibility(View.VISIBLE);
            confirmButton.setText("下一个");
            questionText.setText("正确答案:" + answerWord);
            questionText.setTextColor(Color.parseColor("#444444"));
        }
        // A stored null at the head is dropped. If this same word was checked before (after a
        // retry), its earlier record is removed so each word keeps one record.
        if (spellDatas != null && spellDatas.size() > 0) {
            if (spellDatas.get(0) == null) {
                spellDatas.remove(0);
            } else {
                if (lastSpellIndex == wordIndex) {
                    Spelldata removeSpelldata = spellDatas.get(Math.min(wordIndex, spellDatas.size() - 1));
                    spellDatas.remove(removeSpelldata);
                }
            }
        }
        // Inserts at wordIndex, or at the end when fewer records exist, as after resuming
        // without spell records.
        spellDatas.add(Math.min(wordIndex, spellDatas.size()), spelldata);
        // Saved so a resumed session starts at spell_index + 1 (see onPracticeLoaded).
        submitData.setSpell_index(wordIndex);
        lastSpellIndex = wordIndex;

    }

    //当答案是否正确由软键盘控制
    @Subscribe
    public void autoSubmit(CompletionEvent event){
        // Checks the answer as soon as CompletionEvent arrives and then locks the keyboard until
        // retry or the next word.
        EventBus.getDefault().post(new CharacterRightEvent()); //上传触发事件词按钮可点击
        checkAnswer(wordIndex);
        inputEnabled = false;//停止输入
    }

    @Subscribe
    public  void delete(DeleteCharacterEvent event){
        // Reassigns the field to the same list returned by updateInputSlots before redrawing.
        inputChars = (ArrayList<String>) updateInputSlots(currentInput);
        inputAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {

        // On the last word the spell data is submitted as finished (type 1), and the activity
        // closes once the server accepts it. Elsewhere, without a platform it just finishes; with
        // one, a dialog either keeps studying or submits as unfinished (type 0) and then closes on
        // success or failure.
        if (practiceData2 != null && practiceData2.getWords().size() > 0 && wordIndex == practiceData2.getWords().size() - 1) {
            submitData.setSpell_datas(spellDatas);
            submitData.setSubmit_type(1);
            submitPractice(submitData, false, true, false);
        } else {
            if (TextUtils.isEmpty(AppConfig.platform)) {
                finish();
            } else {
                confirmDialog = new BreakLearnDialog(this, "继续学习", "确认退出", "你还没完成本单元的学习确认退出？");
                confirmDialog.setContinueListener(new BreakLearnDialog.ContinueListener() {
                    @Override
                    public void onContinue() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setRestartListener(new BreakLearnDialog.RestartListener() {
                    @Override
                    public void onRestart() {
                        submitData.setSpell_datas(spellDatas);
                        submitData.setSubmit_type(0);
                        submitPractice(submitData, true, false, false);
                    }
                });
                confirmDialog.show();
            }
        }



    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The confirm button checks the answer while answerState is 0 and moves on once it is 1 or
        // 2.
        int id = v.getId();
        if (id == R.id.iv_paly) {
            playCurrentAudio();
        } else if (id == R.id.confirm) {
            inputEnabled = false;//点击确认后不能输入
            if (this.answerState == 1 || this.answerState == 2) {
                if (this.wordIndex < this.words.size()) {
                    // Not the last word: reset the UI, then let nextWord record the result and
                    // load the next word. The keyboard choices are then rebuilt from the new
                    // answerWord, and the adapters are recreated.
                    if (this.wordIndex != words.size() - 1) {
                        inputEnabled = true; //可以输入
                        retryButton.setVisibility(View.GONE);
                        distanceText.setVisibility(View.GONE);
                        setupWordData(this.answerWord);
                        this.answerState = 0;
                        this.confirmButton.setText("确定");
                        this.questionText.setText("");//确认按钮下的提示语文字
                        nextWord();
                        currentInput = "";
                        answerSegments = WordUtils.extractLetters(answerWord);
                        keyboardLetters = WordUtils.buildLetterChoices(answerSegments);
                        setupRecyclerViews();
                        EventBus.getDefault().post(new AddCharacterEvent());
                    } else {
                        // On the last word nextWord submits and shows the result dialog; input
                        // stays locked.
                        nextWord();
                    }
                }
            } else {
                checkAnswer(wordIndex);
            }
        } else if (id == R.id.btn_retry) {
            // On the last word the timer is restarted from the time it shows, so the count
            // continues from where it stopped.
            isLastWord = (wordIndex == words.size() - 1);
            if (isLastWord) {
                timer.setBase(TimeUtils.toStartRealtime(timer.getText().toString()));
                timer.start();
            }
            inputEnabled = true; //可以输入
            answerState = 0;
            currentInput = "";
            // Clears the typed input and state so the same word can be spelled again;
            // AddCharacterEvent redraws the now-empty slots.
            EventBus.getDefault().post(new CompareCharacter2Event());
            EventBus.getDefault().post(new AddCharacterEvent());
            retryButton.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
            confirmButton.setText("确定");
            questionText.setText("");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers with EventBus before anything can post. initViews runs before the request, and
        // submitData exists before its callback can use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_word);
        EventBus.getDefault().register(this);
        initViews();
        Intent intent = getIntent();
        submitData = new WordPracticeSubmitData();
        unitName = intent.getStringExtra("unit_name");
        unitId = intent.getStringExtra("unit_id");
        bookName = intent.getStringExtra("bookName");
        token = intent.getStringExtra("token");
        catalogId = intent.getStringExtra("catalog_id");


        requestPractice(token);




        // Measures total time on the drill from now; onPause and onResume stop and resume it.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, cancels any download, then stops and releases the player.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releasePlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // startTime held the wall time from onStart or onResume; this turns it into the visit length, e.g.
        // 45000 for a 45 s visit.
        startTime = System.currentTimeMillis() - startTime;
        StatisticsUtils.recordEnExerciseDuration(this, startTime);
        // Stopping here and rebuilding the base from the shown text in onResume leaves paused time
        // out of the count.
        if (timer != null) {
            timer.stop();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onStart, so this value is the one onPause subtracts.
        startTime = System.currentTimeMillis();
        if (timer != null) {
            timer.setBase(TimeUtils.toStartRealtime(timer.getText().toString()));
            timer.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Subscribe
    public void refresh(AddCharacterEvent event) {
        // Redraws the slots from currentInput and the current answer; input longer than the answer
        // is not pushed to the adapter.
        inputChars.clear();
        inputChars = (ArrayList<String>) splitToChars(currentInput);
        answerLetters = WordUtils.splitToChars(answerWord);
        if (inputChars.size() <= answerLetters.size()) {
            inputAdapter.refresh(inputChars, answerLetters);
            inputAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Downloads the current word's mp3 into getAudioCacheFile(). cancel() sets a flag checked
     * between 1024-byte reads and cancels the OkHttp call. A partly written file is deleted on
     * error or cancel.
     */
    private class DownloadThread extends Thread {
        private boolean cancelled;
        private Call call;
        private String url;

        public DownloadThread(String url) {
            super("DownloadThread");
            this.url = url;
        }

        public void cancel() {
            cancelled = true;
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public void run() {
            super.run();
            InputStream is = null;
            FileOutputStream fos = null;
            File tmpFile = null;
            try {
                // The target file comes from currentWord when run starts.
                tmpFile = getAudioCacheFile();
                // FORCE_NETWORK skips OkHttp's cache so the file always comes from the server.
                Request request = new Request.Builder()
                        .url(AppUtils.encodeUrl(url))
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
                OkHttpClient client = HttpClientFactory.getClient(PracticeWordActivity.this);
                // Any earlier cached copy is deleted before the new download.
                if (tmpFile.exists() && tmpFile.delete()) {
                    // 清理缓存
                }
                call = client.newCall(request);
                Response response = call.execute();
                // A non-2xx reply closes the body and goes to the catch; no file has been opened
                // yet, so nothing is deleted there.
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("Response is not successful.");
                }
                is = response.body().byteStream();
                long length = response.body().contentLength();
                // A reply of unknown length (-1) is rejected.
                if (length == -1) {
                    throw new IOException("invalid contentLength");
                }
                fos = new FileOutputStream(tmpFile);
                byte[] buf = new byte[1024];
                for (; ; ) {
                    if (cancelled) {
                        break;
                    }
                    int sum = is.read(buf);
                    if (sum == -1) {
                        break;
                    } else {
                        fos.write(buf, 0, sum);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (fos != null) {
                    tmpFile.delete();
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A cancel during the read loop leaves a partial file, which is removed here.
            if (cancelled && tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }





}

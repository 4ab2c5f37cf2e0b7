/*
 * Plays the recite words one at a time, advancing when WORD_TIME elapses or when the next button
 * is tapped. showWord is the only place that advances, and it cancels and re-arms the timer each
 * time. Past the last word it opens WordListenerWriteFinishActivity with the same list and closes
 * this page. The handler, the current index and the AudioPlayer singleton are shared by the timer,
 * click and destroy paths.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.event.BackPressedEvent;
import com.pelbelor.xxxx.aphone.util.AudioPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;
import zhl.common.base.ActivityMarker;

/**
 * 听写中：逐个播放单词读音，每个单词 20 秒（与开始页预计的时长一致），到时或点"下一个"换下一个；
 * 最后一个之后打开听写完成页。
 */
public class WordListenerWriteDuringActivity extends BaseActivity {

    /**
     * Milliseconds each word stays on screen: 20000 ms is 20 seconds.
     */
    private static final long WORD_TIME = 20000L;

    ImageView tvBack;
    TextView tvTitle;
    RelativeLayout rlTitle;
    TextView tvCurrentNum;
    TextView tvTotalCount;
    TextView tvNext;

    private String operateType;
    private int subjectId;
    private List<ReciteWordEntity> wordList;
    private int current;
    private final Handler handler = new Handler();
    /**
     * Reads current when it fires, so it advances from whichever word is shown at that moment.
     */
    private final Runnable nextWord = new Runnable() {
        @Override
        public void run() {
            showWord(current + 1);
        }
    };

    /**
     * Wraps the extras in a Bundle stored under "bundle", and onCreate reads that same key, so the
     * two must change together. wordList must be a Serializable list such as ArrayList, or the
     * cast throws a ClassCastException.
     */
    public static void launch(Context context, String operateType, List<ReciteWordEntity> wordList, int subjectId) {
        Intent intent = new Intent(context, WordListenerWriteDuringActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString(WordListenerWriteStartActivity.OPERATE_TYPE_EXTRA, operateType);
        bundle.putInt(WordListenerWriteStartActivity.SUBJECT_ID_EXTRA, subjectId);
        bundle.putSerializable(WordListenerWriteStartActivity.WORD_LIST_EXTRA, (Serializable) wordList);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_listener_write_during_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or list falls back to an empty list and subjectId -1; with no words,
        // showWord(0) opens the finish page at once.
        wordList = bundle == null ? null : (List<ReciteWordEntity>) bundle.getSerializable(WordListenerWriteStartActivity.WORD_LIST_EXTRA);
        if (wordList == null) {
            wordList = new ArrayList<>();
        }
        operateType = bundle == null ? "" : bundle.getString(WordListenerWriteStartActivity.OPERATE_TYPE_EXTRA);
        subjectId = bundle == null ? -1 : bundle.getInt(WordListenerWriteStartActivity.SUBJECT_ID_EXTRA);
        tvTitle.setText((subjectId == SubjectEnum.CHINESE.getSubjectId() ? "字词" : "单词") + "听写");
        tvTotalCount.setText(String.valueOf(wordList.size()));
        tvBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        showWord(0);
    }

    private void showWord(int index) {
        // Cancelling first stops the old timer after a tap on the next button; otherwise that
        // timer would still fire on its original schedule and skip a word early.
        handler.removeCallbacks(nextWord);
        if (index >= wordList.size()) {
            AudioPlayer.getInstance().stop();
            WordListenerWriteFinishActivity.launch(this, operateType, wordList, subjectId);
            finish();
            return;
        }
        current = index;
        tvCurrentNum.setText(String.valueOf(index + 1));
        // With 3 words, index 2 shows "3" and relabels the button "完成"; the next tap or timeout
        // calls showWord(3), which opens the finish page.
        tvNext.setText(index == wordList.size() - 1 ? "完成" : "下一个");
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().play(wordList.get(index).audio_url, null, 0);
        handler.postDelayed(nextWord, WORD_TIME);
    }

    @Override
    public void onClick(View v) {
        if (v == tvBack) {
            finish();
        } else if (v == tvNext) {
            showWord(current + 1);
        }
    }

    public void onEventMainThread(BackPressedEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler keeps a pending nextWord from advancing, and eventually launching
        // the finish page, after this page is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        AudioPlayer.getInstance().stop();
    }
}

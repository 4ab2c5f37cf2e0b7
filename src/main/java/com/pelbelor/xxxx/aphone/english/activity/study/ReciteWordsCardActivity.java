/*
 * Shows the words passed in the launch intent one card at a time; prev and next move the index,
 * and a tap on the word plays its audio. show is the only writer of index and ignores any index
 * outside the list. Playback always stops before a new clip starts, and again when the page is
 * destroyed.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.util.AudioPlayer;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.ActivityMarker;

/**
 * 听写前预览单词：一次一张卡片，点卡片播放读音，左右翻看
 */
public class ReciteWordsCardActivity extends ActivityMarker {

    private List<ReciteWordEntity> words;
    private int index;
    private TextView wordText;
    private TextView pageText;

    public static void launch(Context context, List<ReciteWordEntity> words) {
        Intent intent = new Intent(context, ReciteWordsCardActivity.class);
        // The list goes in under "WORD_LIST_KEY", the key onCreate reads. It must be a
        // Serializable list such as ArrayList, or the cast throws a ClassCastException.
        intent.putExtra("WORD_LIST_KEY", (Serializable) words);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recite_words_card_activity);
        words = (List<ReciteWordEntity>) getIntent().getSerializableExtra("WORD_LIST_KEY");
        wordText = (TextView) findViewById(R.id.tv_word);
        pageText = (TextView) findViewById(R.id.tv_page);
        wordText.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_prev).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        show(0);
    }

    private void show(int i) {
        // Out-of-range requests do nothing: with 5 words on card 5 (index 4), next calls show(5),
        // which returns and leaves index at 4.
        if (words == null || words.isEmpty() || i < 0 || i >= words.size()) {
            return;
        }
        index = i;
        wordText.setText(words.get(i).english_text);
        // Index 2 of 5 words reads "3/5".
        pageText.setText((i + 1) + "/" + words.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_prev:
                show(index - 1);
                break;
            case R.id.tv_next:
                show(index + 1);
                break;
            case R.id.tv_word:
                // An empty or missing list has no card to play, so index would not point at a
                // word.
                if (words == null || words.isEmpty()) {
                    break;
                }
                AudioPlayer.getInstance().stop();
                AudioPlayer.getInstance().play(words.get(index).audio_url, null, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().stop();
    }
}

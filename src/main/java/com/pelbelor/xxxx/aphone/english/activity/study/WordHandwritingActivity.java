/*
 * Runs a spelling dictation over the word list passed in the intent: show moves to a word, resets
 * the input and plays its audio, and each check press compares the typed text with the word's
 * english_text and always advances. The index and rightCount fields carry the state between
 * presses, and once index reaches the list size the page shows only the final count. Audio is
 * stopped before each play and when the page is destroyed.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.util.AudioPlayer;

import java.util.ArrayList;

import zhl.common.base.ActivityMarker;

/**
 * 输入方式听写：播放单词读音，输入拼写后检查，对了进入下一个；最后显示答对个数
 */
public class WordHandwritingActivity extends ActivityMarker {

    private ArrayList<ReciteWordEntity> words;
    /**
     * Position of the current word; a value equal to words.size() means the dictation has finished
     * and the buttons that use the word do nothing.
     */
    private int index;
    /**
     * Count of words spelled correctly, shown as the numerator of the final summary.
     */
    private int rightCount;
    private TextView progressText;
    private TextView resultText;
    private EditText input;

    /**
     * Only WORD_LIST_KEY is read back in onCreate, so the list must be put in as a Serializable
     * extra under that exact key.
     */
    public static void launch(Context context, ArrayList<ReciteWordEntity> words, String unitName) {
        Intent intent = new Intent(context, WordHandwritingActivity.class);
        intent.putExtra("WORD_LIST_KEY", words);
        intent.putExtra("UNIT_NAME_KEY", unitName);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_handwriting_activity);
        words = (ArrayList<ReciteWordEntity>) getIntent().getSerializableExtra("WORD_LIST_KEY");
        progressText = (TextView) findViewById(R.id.tv_page);
        resultText = (TextView) findViewById(R.id.tv_result);
        input = (EditText) findViewById(R.id.et_word);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.iv_broadcast).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
        // With an empty word list, show(0) goes straight to the summary "答对0/0个" and no audio
        // plays.
        show(0);
    }

    /**
     * Sets index before anything else, because play and onClick both read the field; when i is
     * past the end it writes the summary instead of progress, for example "答对2/3个".
     */
    private void show(int i) {
        index = i;
        input.setText("");
        if (i >= words.size()) {
            progressText.setText("");
            resultText.setText("答对" + rightCount + "/" + words.size() + "个");
            return;
        }
        progressText.setText((i + 1) + "/" + words.size());
        resultText.setText("");
        play();
    }

    private void play() {
        // Stopping first keeps a replay or the next word from overlapping the audio still playing.
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().play(words.get(index).audio_url, null, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_broadcast:
                if (index < words.size()) {
                    play();
                }
                break;
            case R.id.tv_check:
                if (index >= words.size()) {
                    break;
                }
                String answer = words.get(index).english_text;
                // Both sides are trimmed and compared ignoring case, so " Apple" matches "apple";
                // a null english_text is always counted as wrong.
                if (answer != null && answer.trim().equalsIgnoreCase(input.getText().toString().trim())) {
                    rightCount++;
                    show(index + 1);
                } else {
                    // show runs first because it clears resultText, or writes the summary on the
                    // last word; the correct spelling is then put in front of that text, so after
                    // a wrong last word of 3 with 1 right the line reads "正确拼写：cat  答对1/3个".
                    show(index + 1);
                    resultText.setText("正确拼写：" + answer + "  " + resultText.getText());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the shared player so the audio does not keep playing after the page closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().stop();
    }
}

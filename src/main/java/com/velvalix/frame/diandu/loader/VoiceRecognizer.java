/*
 * Runs a read-aloud test over a PlayData, one resource at a time, from the first resource through
 * to the last. Call order matters: init builds the evaluator and picks the first resource, resume
 * starts recording, and each final result moves current forward and starts the next recording from
 * inside the callback. pause cancels the running recording and leaves current where it is, so the
 * next resume records that resource again. release drops the evaluator, and recognize then does
 * nothing until init runs again.
 */
package com.velvalix.frame.diandu.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.entity.Sentence;
import com.iflytek.ise.result.entity.Word;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.velvalix.frame.diandu.XunFei.XunFeiEvaluator;
import com.velvalix.frame.diandu.bean.PlayData;
import com.velvalix.frame.diandu.bean.ResData;
import com.velvalix.frame.diandu.listener.ReadingListener;
import com.velvalix.frame.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音识别测试：从 PlayData 的第一个资源起，依次录下用户朗读的原文并评测，
 * 每段交给监听者录音路径、识别出的词与各词得分，读到最后一个资源时结束。
 */
public class VoiceRecognizer {
    private static final String TAG = "VoiceRecognizer";
    private Context context;
    private PlayData playData;
    /**
     * Null before init and after release; recognize checks for this and returns, so nothing is
     * recorded in either state.
     */
    private XunFeiEvaluator evaluator;
    private ReadingListener listener;
    /**
     * The resource being recorded; null once the last one is done, which ends the chain.
     */
    private ResData current;
    /**
     * Starts true, so nothing is recorded until resume is called.
     */
    private boolean paused = true;

    public VoiceRecognizer(Context context, PlayData playData) {
        this.context = context;
        this.playData = playData;
    }

    public void init() {
        // The context must be an Activity, or this cast throws ClassCastException.
        evaluator = new XunFeiEvaluator((Activity) context);
        current = playData.getFristResData();
    }

    public void setListener(ReadingListener listener) {
        this.listener = listener;
    }

    /**
     * Starts (again) on the resource not yet finished.
     */
    public void resume() {
        paused = false;
        recognize();
    }

    /**
     * The running recording is dropped; resume records that resource again.
     */
    public void pause() {
        paused = true;
        if (evaluator != null) {
            evaluator.cancel();
        }
    }

    public void release() {
        paused = true;
        if (evaluator != null) {
            evaluator.release();
            evaluator = null;
        }
    }

    private void recognize() {
        // This guard stops the chain. It returns when the test is paused, released, past the last
        // resource, or when a resource has no annotation.
        if (paused || evaluator == null || current == null || current.getAnnotInfo() == null) {
            return;
        }
        // oriWord is "text||start,end": only the text is read aloud
        final String text = current.getAnnotInfo().getOriWord().split("\\|\\|")[0];
        // The name depends only on the resource id, so each resource maps to one path in the cache
        // dir, including when it is recorded again after pause.
        final File audioFile = new File(context.getCacheDir(), "voice_test_" + current.getId() + ".wav");
        evaluator.startEvaluatingWithAudio(text, audioFile, new EvaluatorListener() {
            @Override
            public void onBeginOfSpeech() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                // Partial results are ignored; words and scores are collected only once, from the
                // final result.
                if (!isLast) {
                    return;
                }
                Result parsed = new XmlResultParser().parse(result.getResultString());
                List<String> words = new ArrayList<>();
                List<String> scores = new ArrayList<>();
                // If parsing returns null, the listener still gets called, with empty word and
                // score lists.
                if (parsed != null) {
                    for (Sentence sentence : parsed.sentences) {
                        for (Word word : sentence.words) {
                            words.add(word.content);
                            scores.add(String.valueOf(word.total_score));
                        }
                    }
                }
                // Kept before current moves on, so the id and text reported belong to the resource
                // just scored.
                ResData done = current;
                boolean last = playData.isEnd(done);
                if (listener != null) {
                    listener.onRecordSubmit(audioFile.getAbsolutePath(), words, scores, done.getId(), text);
                    listener.onFinished(last, text);
                }
                // Example with resources A, B, C: scoring C makes isEnd true, current becomes
                // null, and the recognize call below returns at once.
                current = last ? null : playData.getNext(done, false);
                recognize();
            }

            @Override
            public void onError(SpeechError error) {
                // On an error, current is left unchanged and no new recording starts. The listener
                // gets the error description in place of the text, and a later resume retries the
                // same resource.
                Logger.debug(TAG, error.getErrorDescription());
                if (listener != null) {
                    listener.onFinished(false, error.getErrorDescription());
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }
        });
    }
}

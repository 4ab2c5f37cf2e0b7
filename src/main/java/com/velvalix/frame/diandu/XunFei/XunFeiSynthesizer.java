/*
 * Speaks text aloud through the iFlytek SpeechSynthesizer, either as plain text or as content with
 * a given pinyin reading. speak and speakWithPinyin both reapply the full parameter set with
 * configureParams before each startSpeaking call. Both share one listener that reports buffering
 * progress and normal completion to the SynthesizeCallback. Initialisation failures and playback
 * errors are shown as toasts instead. stop halts playback, and release stops and destroys the SDK
 * object.
 */
package com.velvalix.frame.diandu.XunFei;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.velvalix.frame.diandu.XunFei.base.SynthesizeCallback;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.log.Logger;

public class XunFeiSynthesizer {
    private static final String TAG = "XFSynthesize";
    /**
     * Null if createSynthesizer fails; speak and speakWithPinyin then only show a toast, and stop
     * returns silently.
     */
    private SpeechSynthesizer synthesizer;

    public XunFeiSynthesizer(Activity context) {
        // initListener is a field initializer, so it is already set when passed here; onInit shows
        // any nonzero code in a toast.
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        this.activity = context;
    }

    private void showMessage(String str) {
        ToastUtils.makeToast(activity, str).show();
    }

    private Activity activity;
    /**
     * Selects the branch in configureParams; "cloud" sets a voice, speed, pitch, volume and the
     * cssml text type.
     */
    private String engineType = "cloud";
    private SynthesizeCallback callback;

    /**
     * 参数设置
     */
    private void configureParams() {
        // 设置参数
        synthesizer.setParameter("params", null);
        if (engineType.equals("cloud")) {
            // 设置使用云端引擎
            synthesizer.setParameter("engine_type", "cloud");
            // 设置发音人
            synthesizer.setParameter("voice_name", "xiaoyan");
            // 设置合成语速
            synthesizer.setParameter("speed", "30");
            // 设置合成音调
            synthesizer.setParameter("pitch", "50");
            // 设置合成音量
            synthesizer.setParameter("volume", "50");
            // 设置传入文本类型 这么设置才能支持拼音
            synthesizer.setParameter("ttp", "cssml");
            // 设置文本编码
            synthesizer.setParameter("text_encoding", "GB2312");
        } else {
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("voice_name", "");
        }
        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");
    }


    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {
            Logger.info(TAG, "InitListener init() code = " + i);
            if (i != 0) {
                showMessage("初始化失败,错误码：" + i);
            }
        }
    };
    private SynthesizerListener synthListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }

        /**
         * 缓冲进度信息
         */
        @Override
        public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
            // Buffering progress, not playback progress, drives the callback's onProgress.
            if (callback != null) {
                callback.onProgress(progress);
            }
        }

        /**
         * 播放结束
         */
        @Override
        public void onCompleted(SpeechError speechError) {
            // Normal completion calls onFinished; an error only shows its description, so the
            // callback is never told of failed playback.
            if (speechError == null) {
                if (callback != null) {
                    callback.onFinished();
                }
            } else if (speechError != null) {
                showMessage(speechError.getPlainDescription(true));
            }
        }
    };

    public void release() {
        if (null != synthesizer) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
    }

    public void setCallback(SynthesizeCallback callback) {
        this.callback = callback;
    }

    public void speak(String text) {
        if (synthesizer == null) {
            showMessage("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            return;
        }

        configureParams();

        synthesizer.startSpeaking(text, synthListener);
    }

    public void speakWithPinyin(String content, String pinyin) {
        if (synthesizer == null) {
            showMessage("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            return;
        }
        // Both values are HTML-escaped so characters such as & or < can't break the markup; for
        // example, content "a&b" becomes "a&amp;b". The declaration names GB2312 to match
        // text_encoding, and the phoneme py attribute supplies the reading for the content.
        String text = "<?xml version=\"1.0\" encoding=\"GB2312\"?><speak><phoneme py=\"" + TextUtils.htmlEncode(pinyin) + "\">" + TextUtils.htmlEncode(content) + "</phoneme></speak>";
        configureParams();

        synthesizer.startSpeaking(text, synthListener);
    }

    public void stop() {
        // Unlike the speak methods, a missing synthesizer is ignored without a toast.
        if (synthesizer == null) {
            return;
        }
        synthesizer.stopSpeaking();
    }
}

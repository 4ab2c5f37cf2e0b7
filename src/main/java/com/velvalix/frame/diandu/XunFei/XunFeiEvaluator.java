/*
 * Uses the iFlytek SpeechEvaluator to score spoken Chinese or English against a given text. Each
 * start method checks that the SDK object exists, clears resultText, writes either syllable or
 * sentence parameters, then starts a session. Only sessions started with the built-in listener
 * send results back: its onResult stores the final XML, parseResult turns total_score into a score
 * for the EvaluateCallback, and volume and error events go to the same callback. Sessions given a
 * caller's listener skip parsing and the callback entirely. After release the SDK object is null,
 * so later starts only show a toast.
 */
package com.velvalix.frame.diandu.XunFei;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.velvalix.frame.diandu.XunFei.base.EvaluateCallback;
import com.velvalix.frame.diandu.XunFei.base.Evaluator;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.log.Logger;

import java.io.File;

public class XunFeiEvaluator implements Evaluator {
    private static final String TAG = "XFEvaluate";
    /**
     * Null when createEvaluator fails or after release; every start method checks this before use.
     */
    private SpeechEvaluator evaluator;
    /**
     * XML of the last session's final result; set only by the built-in listener and cleared at
     * each start and on cancel.
     */
    private String resultText;
    private Context context;
    private EvaluateCallback callback;

    public XunFeiEvaluator(Activity context) {
        this.context = context;
        evaluator = SpeechEvaluator.createEvaluator(context, null);
    }

    /**
     * Syllable mode is always Chinese and is used by the text-only and reference start methods. A
     * non-null audioFile also saves the session audio as WAV at that path; every caller of this
     * method passes null.
     */
    private void configureSyllable(File audioFile) {
        evaluator.setParameter("language", "zh_cn");
        evaluator.setParameter("category", "read_syllable");
        evaluator.setParameter("result_level", "complete");
        evaluator.setParameter("text_encoding", "utf-8");
        evaluator.setParameter("vad_bos", "5000");
        evaluator.setParameter("vad_eos", "1800");
        evaluator.setParameter("timeout", "3000");
        evaluator.setParameter("speech_timeout", "-1");
        if (audioFile != null) {
            evaluator.setParameter("audio_format", "wav");
            evaluator.setParameter("ise_audio_path", audioFile.getAbsolutePath());
        }
    }

    /**
     * Same settings as configureSyllable except category read_sentence, a language picked by the
     * caller, and a vad_eos of 100000 instead of 1800.
     */
    private void configureSentence(File audioFile, boolean isChinese) {
        evaluator.setParameter("language", isChinese ? "zh_cn" : "en_us");
        evaluator.setParameter("category", "read_sentence");
        evaluator.setParameter("result_level", "complete");
        evaluator.setParameter("text_encoding", "utf-8");
        evaluator.setParameter("vad_bos", "5000");
        evaluator.setParameter("vad_eos", "100000");
        evaluator.setParameter("timeout", "3000");
        evaluator.setParameter("speech_timeout", "-1");
        if (audioFile != null) {
            evaluator.setParameter("audio_format", "wav");
            evaluator.setParameter("ise_audio_path", audioFile.getAbsolutePath());
        }
    }

    public static boolean isChineseChar(char c) {
        // Tests the basic CJK Unified Ideographs block, U+4E00 to U+9FA5: '中' (U+4E2D) passes,
        // while Latin letters and Chinese punctuation such as '，' (U+FF0C) fail.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * 包含汉字返回true
     */
    public static boolean containsChinese(String str) {
        if (str != null) {
            char[] cs = str.toCharArray();
            // One Chinese character anywhere is enough, so mixed text like "abc中" counts as
            // Chinese; null or empty input returns false.
            for (char c : cs) {
                if (isChineseChar(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showMessage(String str) {
        ToastUtils.makeToast(context, str).show();
    }

    private void parseResult() {
        // A null or empty resultText is skipped with no message; a parse that returns null shows a
        // toast and reports no score.
        if (!TextUtils.isEmpty(resultText)) {
            Result result = new XmlResultParser().parse(resultText);
            if (null != result) {
                // Scales total_score by 20; for example, a total_score of 4.5 reports 90.
                float score = result.total_score * 20F;
                if (callback != null) {
                    callback.onScore(score);
                }
            } else {
                showMessage("解析结果为空");
            }
        }
    }

    @Override
    public void cancel() {
        if (evaluator != null) {
            evaluator.cancel();
        }
        resultText = null;
    }

    public void setCallback(EvaluateCallback callback) {
        this.callback = callback;
    }

    /**
     * Built-in listener used by startEvaluating and startEvaluatingWithReference; it forwards
     * events to the EvaluateCallback set through setCallback. The field initializer runs before
     * the constructor body, so the listener exists before any start call.
     */
    private EvaluatorListener listener = new EvaluatorListener() {
        @Override
        public void onBeginOfSpeech() {
            Logger.info(TAG,"evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            Logger.info(TAG,"evaluator stoped");
        }

        @Override
        public void onError(SpeechError speechError) {
            // A real error notifies the callback with a fixed message and shows the SDK's
            // description as a toast; a null error is only logged.
            if (speechError != null) {
                if (callback != null) {
                    callback.onMessage("快来挑战！决胜全国");
                }
                showMessage(speechError.getErrorDescription());
            } else {
                Logger.info(TAG,"evaluator over");
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            // 20001: session id event
            if (20001 == i) {
                String sid = bundle.getString("session_id");
                Logger.info(TAG,"session id =" + sid);
            }
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Logger.info(TAG,"evaluator result :" + isLast);

            // Partial results are only logged; the final chunk's string becomes resultText and is
            // parsed at once.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                if (!TextUtils.isEmpty(builder)) {
                }
                resultText = builder.toString();
                parseResult();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (callback != null) {
                callback.onVolumeChanged2(volume);
            }
            Logger.info(TAG, "返回音频数据：" + data.length);
        }
    };

    @Override
    public void startEvaluating(String text) {
        if (evaluator == null) {
            showMessage("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility "
                    + "进行初始化");
            return;
        }

        resultText = null;
        //write configs
        configureSyllable((File) null);

        evaluator.startEvaluating(text, null, listener);
    }

    @Override
    public void startEvaluatingWithListener(String text, EvaluatorListener listeners) {
        // Works like startEvaluating, but the caller's listener receives every event, so no score
        // is parsed and the EvaluateCallback is not called.
        if (evaluator == null) {
            showMessage("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility "
                    + "进行初始化");
            return;
        }

        resultText = null;
        //write configs
        configureSyllable(null);

        evaluator.startEvaluating(text, null, listeners);
    }

    @Override
    public void reset() {

    }

    @Override
    public void startEvaluatingWithAudio(String text, File audioFile, EvaluatorListener listener) {
        if (evaluator == null) {
            showMessage("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility "
                    + "进行初始化");
            return;
        }

        resultText = null;
        // Language follows the text: "hello" selects en_us and "你好" selects zh_cn. The listener
        // parameter shadows the field, so the caller's listener is used here as well.
        configureSentence(audioFile, containsChinese(text));

        evaluator.startEvaluating(text, null, listener);
    }

    @Override
    public void startEvaluatingWithReference(String text, String reference) {
        if (evaluator == null) {
            showMessage("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility "
                    + "进行初始化");
            return;
        }

        resultText = null;
        //write configs
        configureSyllable((File) null);

        // Puts the interphonic customizer tag first and reference on its own line; for example,
        // text "ma" with reference "mā" becomes three lines: the tag, "ma", "mā".
        text = "<customizer: interphonic>\n" + text + "\n" + reference;
        evaluator.startEvaluating(text, null, listener);
    }

    @Override
    public void startEvaluatingWithReferenceAndListener(String text, String reference, EvaluatorListener listeners) {
        if (evaluator == null) {
            showMessage("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility "
                    + "进行初始化");
            return;
        }

        resultText = null;
        //write configs
        configureSyllable((File) null);

        text = "<customizer: interphonic>\n" + text + "\n" + reference;
        evaluator.startEvaluating(text, null, listeners);
    }

    @Override
    public void stopEvaluating() {
        // Does nothing after release or when no session is running.
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
    }

    public void release() {
        // Cancels any session before destroying the object, then nulls the field so later start
        // calls take the toast-and-return path.
        if (null != evaluator) {
            evaluator.cancel();
            // 退出时释放评测识别对象
            evaluator.destroy();
            evaluator = null;
        }
    }
}

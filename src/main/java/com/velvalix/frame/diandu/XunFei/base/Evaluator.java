/*
 * Contract for speech evaluators: start a session from text alone, with a reference, with an audio
 * file or with a caller's listener, then stop, cancel or reset it.
 */
package com.velvalix.frame.diandu.XunFei.base;

import com.iflytek.cloud.EvaluatorListener;

import java.io.File;

public interface Evaluator {
    void startEvaluating(String text);

    void startEvaluatingWithListener(String text, EvaluatorListener listeners);

    void startEvaluatingWithAudio(String text, File file, EvaluatorListener listener);

    void startEvaluatingWithReference(String text, String reference);

    void startEvaluatingWithReferenceAndListener(String text, String reference, EvaluatorListener listeners);

    void stopEvaluating();

    void reset();

    void cancel();
}

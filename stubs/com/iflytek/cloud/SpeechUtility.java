/*
 * Stand-in for iFlytek MSC's SpeechUtility (no registry serves the SDK): it keeps the app id that
 * the SDK is initialised with. SpeechEvaluator and SpeechSynthesizer are created only after it.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }

    static synchronized boolean created() {
        return utility != null;
    }
}

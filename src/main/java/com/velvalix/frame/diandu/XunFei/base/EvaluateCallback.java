/*
 * Receives scores, error messages and volume levels from XunFeiEvaluator's built-in listener.
 */
package com.velvalix.frame.diandu.XunFei.base;

public interface EvaluateCallback {
    void onScore(float score);

    void onMessage(String message);

    void onVolumeChanged2(int volume);
}

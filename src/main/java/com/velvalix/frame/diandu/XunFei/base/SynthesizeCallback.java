/*
 * Receives buffering progress and normal completion from XunFeiSynthesizer's playback.
 */
package com.velvalix.frame.diandu.XunFei.base;

public interface SynthesizeCallback {
    void onProgress(int progress);
    void onFinished();
}

/*
 * Single hook that the overlay view calls when its timed sweep finishes.
 */
package com.zaltero.uiextensions.modules.kalaok;

public interface KaLaOkCallBack {
    void stateBack();
}

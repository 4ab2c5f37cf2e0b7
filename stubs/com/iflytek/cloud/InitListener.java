/*
 * Stand-in for iFlytek MSC's InitListener: told the result code (0 = success) of creating an
 * engine.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

/*
 * Receiver for Logger output, with one method per level, each passed the caller's i and s.
 */
package com.velvalix.frame.log;

public interface LogListener {
    void onVerbose(String i, String s);
    void onDebug(String i, String s);
    void onInfo(String i, String s);
    void onWarn(String i, String s);
    void onError(String i,String s);
}

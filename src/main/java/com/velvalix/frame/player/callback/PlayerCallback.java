/*
 * Player events; PlayerProxy calls onAddress with the proxy URL once its server starts.
 */
package com.velvalix.frame.player.callback;

public interface PlayerCallback {

    void onStart();
    void onAddress(String value);

    void onError(String error,String code);
}

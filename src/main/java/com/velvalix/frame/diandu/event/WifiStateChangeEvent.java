package com.velvalix.frame.diandu.event;

/**
 * Wi-Fi change or the user's choice in WifiTipDialog: state 1 play anyway, 2 leave; connected tells
 * whether Wi-Fi is up.
 */
public class WifiStateChangeEvent {
    private int state;
    private boolean connected;

    public WifiStateChangeEvent(int state) {
        this.state = state;
    }

    public WifiStateChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}

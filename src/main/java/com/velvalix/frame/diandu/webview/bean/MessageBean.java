package com.velvalix.frame.diandu.webview.bean;

/**
 * The page's "playWord" command: the mp3 to play.
 */
public class MessageBean {
    private String MP3;

    public String getMP3() {
        return MP3;
    }
}

package com.velvalix.frame.diandu.webview.bean;

/**
 * Sent back to the page when a word's audio has stopped.
 */
public class Mp3CompletionBean {
    private String command;

    public void setCommand(String command) {
        this.command = command;
    }
}

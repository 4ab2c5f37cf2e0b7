package com.velvalix.frame.diandu.event;

/**
 * The English textbook version chosen on the web page.
 */
public class VersionEvent {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}

// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served by Maven Central.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;
    public String title;
    public String custom;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.uri = sourceUri;
        this.title = sourceTitle;
        this.custom = custom;
    }
}

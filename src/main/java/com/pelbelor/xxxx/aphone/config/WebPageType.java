/*
 * The address is built when the class is first used, so the server base url must be set by then.
 */
package com.pelbelor.xxxx.aphone.config;

import zhl.common.utils.ServerUrls;

/**
 * 固定网页的地址
 */
public class WebPageType {
    public static final String DISCOVER = ServerUrls.getWebBaseUrl() + "/app/views/discover.html";
}

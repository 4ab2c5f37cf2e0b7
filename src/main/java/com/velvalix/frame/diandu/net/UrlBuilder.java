/*
 * Central place for building service URLs. Each of the three base getters returns the server()
 * override when it is set, and otherwise a staging host in debug mode or a production host. The
 * other methods append fixed paths to getBaseUrl() or getRjBaseUrl(). version and versionTag are
 * public mutable statics, read each time a URL is built.
 */
package com.velvalix.frame.diandu.net;

import java.net.URLEncoder;

import com.velvalix.frame.diandu.config.AppConfig;

/**
 * desc: 连接字符串统一类
 */
public class UrlBuilder {

    public static String version = "3.5";
    public static String versionTag = "_3_5";

    /**
     * 获取基础链接
     */
    public static String getBaseUrl() {
        if (server() != null) return server();
        if (AppConfig.debugMode) {
            return "https://staging.example/";//测试地址
        } else {
            return "https://api.example/";
        }
    }


    /**
     * 获取基础链接
     */
    public static String getRjBaseUrl() {
        if (server() != null) return server();
        if (AppConfig.debugMode) {
            return "https://staging.example/";//测试地址
        } else {
            return "https://web.example/";
        }
    }


    /**
     * 获取基础链接
     */
    public static String getSzjcBaseUrl() {
        if (server() != null) return server();
        if (AppConfig.debugMode) {
            return "https://files.example/test/";//测试地址
        } else {
            return "https://files.example/";
        }
    }


    /**
     * The one server set by the "app.server.url" setting (the server stand-in) answers for every
     * host above; null when unset.
     */
    private static String server() {
        String url = System.getProperty("app.server.url");
        // A trailing "/" is added to the property value, because Retrofit requires a base URL that
        // ends in a slash and callers append relative paths to it.
        return url == null ? null : url + "/";
    }

    public static String getEvaluationUrl(String params) {
        return getBaseUrl() + "sdk/h5/evaluation/" + AppConfig.token + "/" + AppConfig.platform + "/" + params;
    }

    public static String getEditionSelectUrl() {
        // With version "3.5" this yields the base followed by 3.5/h5/edition_select.html.
        return getRjBaseUrl() + version + "/h5/edition_select.html";
    }

    public static String getUrlSignatureUrl(String userId, String token, String resName, String flag) {
        // Debug mode inserts jx_click_api/ before resources/. Only token passes through
        // URLEncoder, which uses the default charset; resName and flag are appended as given.
        if (AppConfig.debugMode) {
            return getBaseUrl() + "jx_click_api/resources/ak/" + AppConfig.token + "/user/" + userId + "/urlSignature.json?access_token=" + URLEncoder.encode(token) + "&fileNameUrl=" + resName + "&flag=" + flag;
        } else {
            return getBaseUrl() + "resources/ak/" + AppConfig.token + "/user/" + userId + "/urlSignature.json?access_token=" + URLEncoder.encode(token) + "&fileNameUrl=" + resName + "&flag=" + flag;
        }
    }


}

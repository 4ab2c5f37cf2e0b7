package com.pelbelor.xxxx.aphone.util;

import android.net.Uri;

import zhl.common.oauth.OauthApplicationLike;

/**
 * Adds the app's query parameters (user, subject, source) to the URL of a web page.
 */
public class UrlBuilder {

    public static String buildUrl(String url) {
        return append(url, "user_id", String.valueOf(OauthApplicationLike.getUserId()));
    }

    public static String build(String url, int subjectId) {
        return append(buildUrl(url), "subject_id", String.valueOf(subjectId));
    }

    /**
     * The source names the place the page was opened from.
     */
    public static String build(String url, int subjectId, String source) {
        return append(build(url, subjectId), "source", source);
    }

    private static String append(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }
}

package com.pelbelor.xxxx.aphone.config;

import com.pelbelor.xxxx.aphone.util.AppInitializer;

import zhl.common.utils.ServerUrls;

/**
 * The app's web pages (on the web server of ServerUrls) and its folders on external storage.
 * The addresses are read when the class is first used, so the server setting must be in place.
 */
public class AppConfig {

    private static final String WEB = ServerUrls.getWebBaseUrl();

    public static final String VIP_URL = WEB + "/app/views/vip.html";
    public static final String MEMBER_PAGE_URL = WEB + "/app/views/member.html";
    public static final String MALL_URL = WEB + "/app/views/mall.html";
    public static final String COMMON_WEB_URL = WEB + "/app/views/common.html";
    public static final String PERSONAL_INFO_URL = WEB + "/app/views/personal-info.html";
    public static final String ABOUT_US_URL = WEB + "/app/views/about-us.html";
    public static final String PHOTO_SUPPORT_URL = WEB + "/app/views/en/photo-support.html";
    public static final String IPA_URL = WEB + "/app/views/en/ipa.html";
    public static final String ABC_TIME_URL = WEB + "/app/views/en/abc-time.html";
    public static final String COMPOSITION_URL = WEB + "/app/views/cn/composition.html";
    public static final String MATH_TEST_PAPER_URL = WEB + "/app/views/math/test-paper.html";
    /**
     * The page type of the Chinese home web tab (作文辅导).
     */
    public static final int homeWebType = 1;

    /**
     * Creates the app's folders that are missing (after the cache was cleared).
     */
    public static void createAppDirectories() {
        AppInitializer.init();
    }
}

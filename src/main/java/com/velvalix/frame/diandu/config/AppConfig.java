/*
 * Process-wide settings kept in public static mutable fields, read and written directly from
 * anywhere. They cover network and login state, token and ids, the local book directory, zoom
 * scale, debug and offline flags, retry limit and the shared math lists. getPlatform falls back to
 * a fixed platform name when the field is unset.
 */
package com.velvalix.frame.diandu.config;

import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.bean.MathPractice;
import com.velvalix.frame.diandu.bean.MathVideoBean;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    /**
     * is network available
     */
    public static boolean isNetworkAvailable;
    /**
     * login user name
     */
    public static String userName = "";

    /**
     * token
     */
    public static String token;

    /**
     * userid
     */
    public static String userId;

    /**
     * login status
     */
    public static boolean isLoggedIn;
    /**
     * appid
     */

    public static String appId = "YOUR_APP_ID";
    /**
     * 本地存放路径
     */

    public static String bookDir;

    /**
     * 缩放比例
     */
    public static float zoomScale = 1f;
    /**
     * debug mode
     */
    public static boolean debugMode = false;
    /**
     * 离线模式
     */
    public static boolean offlineMode = false;

    /**
     * 最大重试次数
     */
    public static int maxRetryCount = 4;

    /**
     * Shared lists that start empty; any code holding them can change what every other reader
     * sees.
     */
    public static List<MathVideoBean> mathVideoList = new ArrayList<>();

    public static List<MathPractice> mathPracticeList = new ArrayList<>();

    public static int pageMode = 1;

    public static int currentIndex = 0;

    public static String lastError = "";

    public static String clientId = "YOUR_CLIENT_ID";

    public static String platform;

    /**
     * Returns "pr_android" whenever StringUtils.isEmpty reports platform as empty, so callers
     * never need their own default.
     */
    public static String getPlatform() {
        if(StringUtils.isEmpty(platform)){
            return "pr_android";
        }
        return platform;
    }

}

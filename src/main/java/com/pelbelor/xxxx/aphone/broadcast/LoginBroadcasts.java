package com.pelbelor.xxxx.aphone.broadcast;

import android.content.Context;
import android.content.Intent;

import zhl.common.oauth.OauthApplicationLike;

/**
 * Tells the rest of the app (receivers of ACTION_LOGOUT) which user is bound and when it signs out.
 */
public class LoginBroadcasts {

    public static final String ACTION_LOGOUT = "com.pelbelor.xxxx.aphone.action.LOGOUT";
    public static final String EXTRA_USER_ID = "user_id";

    private static Context context;
    private static String boundUserId;

    public static void init() {
        context = OauthApplicationLike.getOauthApplicationContext();
    }

    public static void bindUser(String userId) {
        boundUserId = userId;
    }

    /**
     * Sends ACTION_LOGOUT with the user id and drops the binding of that user.
     */
    public static void sendLogout(String userId) {
        Context ctx = context != null ? context : OauthApplicationLike.getOauthApplicationContext();
        ctx.sendBroadcast(new Intent(ACTION_LOGOUT).setPackage(ctx.getPackageName()).putExtra(EXTRA_USER_ID, userId));
        if (userId.equals(boundUserId)) {
            boundUserId = null;
        }
    }
}

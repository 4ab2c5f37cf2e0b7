package com.pelbelor.xxxx.aphone.core;

import android.support.v4.app.NotificationManagerCompat;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;

/**
 * 同步业务数据 (RequestManager.syncBusiness): tells the server whether the signed-in user gets
 * notifications (request 203, 1 or 0), so pushes reach only users who can see them.
 */
public class PushRequestTask implements Runnable {

    @Override
    public void run() {
        if (OauthApplicationLike.getUserId() != 0) {
            boolean enabled = NotificationManagerCompat.from(OauthApplicationLike.getOauthApplicationContext()).areNotificationsEnabled();
            RequestManager.execute(RequestFactory.create(203, enabled ? 1 : 0));
        }
    }
}

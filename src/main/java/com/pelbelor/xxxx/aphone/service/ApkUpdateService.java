/*
 * A started service that sends request 24 on each start and stops itself once the answer or a
 * failure arrives.
 */
package com.pelbelor.xxxx.aphone.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelbelor.xxxx.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.SharedPrefsUtil;

/**
 * 后台检查新版本（请求 24）；有新版本时记下 KEY_IS_APK_UPDATE，设置页据此显示新版本标志
 */
public class ApkUpdateService extends Service implements RequestCallback {
    public static final String ACTION = "com.pelbelor.xxxx.aphone.action.APK_UPDATE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RequestManager.execute(RequestFactory.create(24), this);
        // The service is not restarted if it is killed; the check waits for the next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A failed response or missing data gives no info, so nothing is stored.
        ApkVersionInfoEntity info = response.isSuccess() ? (ApkVersionInfoEntity) response.getData() : null;
        // Only a strictly higher server version code sets the flag: server 12 against installed 11
        // does, and equal codes do not.
        if (info != null && info.version_code > ChannelUtil.getVersionCode(this)) {
            // This service only ever sets the flag to true; it never clears it.
            SharedPrefsUtil.putBoolean(this, "KEY_IS_APK_UPDATE", true);
        }
        // stopSelf without an id stops the service even if a later start is still waiting for its
        // answer.
        stopSelf();
    }

    @Override
    public void onFailure(Request request, String msg) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

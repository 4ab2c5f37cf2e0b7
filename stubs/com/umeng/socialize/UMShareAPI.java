// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by Maven Central.
// No share platform client (QQ, WeChat, Sina) is here, so no share is ever started and none
// completes: a result coming back through onActivityResult has no pending share to report to.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI instance;
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        ContextUtil.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

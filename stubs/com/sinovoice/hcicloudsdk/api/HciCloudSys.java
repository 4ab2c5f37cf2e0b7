// Stand-in for the Sinovoice HCI cloud SDK (com.sinovoice.hcicloudsdk), not served by Maven Central.
// No licence server is here: the SDK counts as authorised only when the init configuration names
// both an appKey and a developerKey; there is no stored authorisation, so its expiry time is unknown.
package com.sinovoice.hcicloudsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.sinovoice.hcicloudsdk.common.AuthExpireTime;
import com.sinovoice.hcicloudsdk.common.BaseConfig;
import com.sinovoice.hcicloudsdk.common.HciErrorCode;

public class HciCloudSys {
    private static String config;
    private static boolean authorised;

    public static synchronized int hciInit(String initConfig, Context context) {
        if (initConfig == null || context == null) {
            return HciErrorCode.HCI_ERR_PARAM_INVALID;
        }
        if (config != null) {
            return HciErrorCode.HCI_ERR_SYS_ALREADY_INIT;
        }
        config = initConfig;
        authorised = false;
        return HciErrorCode.HCI_ERR_NONE;
    }

    public static synchronized int hciRelease() {
        if (config == null) {
            return HciErrorCode.HCI_ERR_SYS_NOT_INIT;
        }
        config = null;
        authorised = false;
        return HciErrorCode.HCI_ERR_NONE;
    }

    public static synchronized int hciGetAuthExpireTime(AuthExpireTime expireTime) {
        if (config == null) {
            return HciErrorCode.HCI_ERR_SYS_NOT_INIT;
        }
        return authorised ? HciErrorCode.HCI_ERR_NONE : HciErrorCode.HCI_ERR_AUTH_FAILED;
    }

    public static synchronized int hciCheckAuth() {
        if (config == null) {
            return HciErrorCode.HCI_ERR_SYS_NOT_INIT;
        }
        authorised = !TextUtils.isEmpty(BaseConfig.valueOf(config, "appKey"))
                && !TextUtils.isEmpty(BaseConfig.valueOf(config, "developerKey"));
        return authorised ? HciErrorCode.HCI_ERR_NONE : HciErrorCode.HCI_ERR_AUTH_FAILED;
    }

    public static synchronized boolean isReady() {
        return config != null && authorised;
    }
}

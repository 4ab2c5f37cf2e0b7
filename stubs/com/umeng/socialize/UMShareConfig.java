// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by Maven Central.
// Holds the share options; no platform client is here to use them.
package com.umeng.socialize;

public class UMShareConfig {
    private int sinaAuthType;
    private boolean needAuthOnGetUserInfo;
    private boolean openShareEditActivity;

    public UMShareConfig setSinaAuthType(int authType) {
        sinaAuthType = authType;
        return this;
    }

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }

    public UMShareConfig isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
        return this;
    }
}

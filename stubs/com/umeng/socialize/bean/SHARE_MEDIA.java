// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by Maven Central.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, MORE
}

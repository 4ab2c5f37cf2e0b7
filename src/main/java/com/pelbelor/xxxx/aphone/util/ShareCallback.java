/*
 * Gives UMShareListener's onError and onCancel empty bodies, so they do nothing unless a subclass
 * overrides them.
 */
package com.pelbelor.xxxx.aphone.util;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享回调：子类只需处理开始和成功，失败和取消默认不做处理
 */
public abstract class ShareCallback implements UMShareListener {

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}

/*
 * Fills in missing share text in place, using each entry's title as its content.
 */
package com.pelbelor.xxxx.aphone.util;

import android.text.TextUtils;

import java.util.List;

import zhl.common.share.SocializeShareEntity;

/**
 * 分享前整理分享内容：没有正文的条目用标题作正文
 */
public class ShareUtil {

    public static void prepare(List<SocializeShareEntity> list) {
        for (SocializeShareEntity entity : list) {
            // TextUtils.isEmpty is true for both null and "", so both are replaced. If the title
            // is also null, content stays null.
            if (TextUtils.isEmpty(entity.content)) {
                entity.content = entity.title;
            }
        }
    }
}

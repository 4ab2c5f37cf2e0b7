/*
 * Turns push text into a MessageEn with the app's shared Gson; callers must handle null, returned
 * for malformed JSON or any parse exception.
 */
package com.pelbelor.xxxx.aphone.broadcast;

import com.pelbelor.xxxx.aphone.entity.MessageEn;

import zhl.common.utils.JsonHp;

/**
 * 推送消息解析
 */
public class PushReceiver {

    /**
     * 推送内容为消息的 JSON；无法解析时返回 null
     */
    public static MessageEn parseMessage(String content) {
        try {
            return JsonHp.getGson().fromJson(content, MessageEn.class);
        } catch (Exception e) {
            return null;
        }
    }
}

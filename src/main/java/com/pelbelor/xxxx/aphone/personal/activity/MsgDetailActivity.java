/*
 * A plain page titled 消息详情 whose text is the message title and content on two lines; message must
 * not be null.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.entity.MessageEn;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 消息详情
 */
public class MsgDetailActivity extends PlainPageActivity {

    public static void start(Context context, MessageEn message) {
        open(context, MsgDetailActivity.class, message.title + "\n" + message.content);
    }

    @Override
    protected String getPageTitle() {
        return "消息详情";
    }
}

/*
 * A plain page titled 知识导图. start hands open the text 知识点： followed by the id, so id 42 gives
 * 知识点：42.
 */
package com.pelbelor.xxxx.aphone.math.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 知识导图
 */
public class KnowledgeMindMapActivity extends PlainPageActivity {

    public static void start(Context context, long resourceId) {
        open(context, KnowledgeMindMapActivity.class, "知识点：" + resourceId);
    }

    @Override
    protected String getPageTitle() {
        return "知识导图";
    }
}

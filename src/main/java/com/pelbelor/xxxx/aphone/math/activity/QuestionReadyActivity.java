/*
 * A plain page titled 做题, opened with the catalog node's Chinese text as its text.
 */
package com.pelbelor.xxxx.aphone.math.activity;

import android.content.Context;
import com.pelbelor.xxxx.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 做题
 */
public class QuestionReadyActivity extends PlainPageActivity {

    /**
     * catalog must not be null, since its getCatalog_zh_text is read directly.
     */
    public static void start(Context context, CatalogLevelBaseEntity catalog) {
        open(context, QuestionReadyActivity.class, catalog.getCatalog_zh_text());
    }

    @Override
    protected String getPageTitle() {
        return "做题";
    }
}

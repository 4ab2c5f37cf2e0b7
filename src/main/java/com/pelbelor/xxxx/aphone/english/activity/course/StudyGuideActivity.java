/*
 * Opens a plain page with a fixed title, passing the catalog's catalog_zh_text as the page text.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.content.Context;
import com.pelbelor.xxxx.aphone.english.entity.course.CourseCatalogEntity;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 学习导览
 */
public class StudyGuideActivity extends PlainPageActivity {

    public static void start(Context context, CourseCatalogEntity catalog) {
        // catalog must be non-null, because a null catalog throws a NullPointerException here.
        open(context, StudyGuideActivity.class, catalog.catalog_zh_text);
    }

    @Override
    protected String getPageTitle() {
        return "学习导览";
    }
}

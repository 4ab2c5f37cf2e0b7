/*
 * A plain page titled 版本更新 that shows the new-version details as one text.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.app.Activity;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;
import com.pelbelor.xxxx.aphone.entity.ApkVersionInfoEntity;

/**
 * 新版本提示：版本号、更新说明和下载地址
 */
public class ApkUpdateActivity extends PlainPageActivity {

    public static void start(Activity activity, ApkVersionInfoEntity info) {
        // The text has three lines: 新版本： with version_name, or version_code when the name is null,
        // then remark, then download_url, each left empty when null.
        open(activity, ApkUpdateActivity.class, "新版本：" + (info.version_name == null ? info.version_code : info.version_name)
                + "\n" + (info.remark == null ? "" : info.remark) + "\n" + (info.download_url == null ? "" : info.download_url));
    }

    @Override
    protected String getPageTitle() {
        return "版本更新";
    }
}

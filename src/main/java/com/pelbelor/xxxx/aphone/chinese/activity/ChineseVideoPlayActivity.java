/*
 * Lesson video page; onCreate shows the se_name of the FamousReadingLevle2Item passed as the
 * parcelable extra extra_tag_first.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle2Item;
import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 课文视频（同步辅导中的一节），由章节列表以 extra_tag_first 打开
 */
public class ChineseVideoPlayActivity extends PlainPageActivity {

    @Override
    protected String getPageTitle() {
        return "课文视频";
    }

    /**
     * Without the extra the cast yields null and reading se_name throws NullPointerException; a
     * null se_name shows as the text null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_page_detail)).setText(String.valueOf(((FamousReadingLevle2Item) getIntent().getParcelableExtra("extra_tag_first")).se_name));
    }
}

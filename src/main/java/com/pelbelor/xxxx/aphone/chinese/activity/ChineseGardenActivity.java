/*
 * Page titled 语文园地 that shows the int extra extra_tag_first as its se_id; getIntExtra falls back
 * to 0, so a missing extra shows se_id：0.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;

import com.pelbelor.xxxx.aphone.common.activity.PlainPageActivity;

/**
 * 语文园地（同步辅导中的一节），由章节列表以 extra_tag_first 打开
 */
public class ChineseGardenActivity extends PlainPageActivity {

    @Override
    protected String getPageTitle() {
        return "语文园地";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_page_detail)).setText("se_id：" + getIntent().getIntExtra("extra_tag_first", 0));
    }
}

/*
 * Base of simple pages with a back button, a title and one detail line. Subclasses give the title
 * through getPageTitle and start themselves with open, which stores the detail text under
 * KEY_DETAIL; onCreate reads that text back after setting the layout.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;

import zhl.common.base.ActivityMarker;

/**
 * 简单页面：标题栏（返回、标题）和一段说明文字。页面名称由子类给出，说明文字为打开页面时带的参数
 */
public abstract class PlainPageActivity extends BaseActivity {
    /**
     * The extra key written by open and read in onCreate; both must use this same value.
     */
    public static final String KEY_DETAIL = "KEY_PAGE_DETAIL";

    /**
     * 不是 ActivityMarker 的 Context 需要 NEW_TASK 才能打开页面
     */
    protected static void open(Context context, Class<?> cls, String detail) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_DETAIL, detail);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected abstract String getPageTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_page_title)).setText(getPageTitle());
        // A page started without open has no extra, so this is null and shows as empty text.
        String detail = getIntent().getStringExtra(KEY_DETAIL);
        ((TextView) findViewById(R.id.tv_page_detail)).setText(detail == null ? "" : detail);
        // Back only finishes this page, returning to whatever screen is under it.
        findViewById(R.id.tv_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

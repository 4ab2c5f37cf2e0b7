/*
 * Shows a dictionary title chosen from the launch type, and opens DictionarySearchActivity with
 * the same type when the search bar is tapped.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.common.activity.DictionarySearchActivity;

import zhl.common.base.ActivityMarker;

/**
 * 词典首页：点搜索框进入查词页；type 1 英文词典，2 汉语词典
 */
public class DictionaryHomeActivity extends BaseActivity {
    /**
     * Intent key for the type; start writes it and onCreate reads it through this constant.
     */
    private static final String KEY_TYPE = "category";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, DictionaryHomeActivity.class);
        intent.putExtra(KEY_TYPE, type);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_home);
        // A missing extra defaults to 1, and any value other than 2, including 1 or 3, gets the
        // English title.
        final int type = getIntent().getIntExtra(KEY_TYPE, 1);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 2 ? "汉语词典" : "英语词典");
        // The back view uses this activity's onClick, which matches on the tv_back id, while the
        // search bar has its own listener.
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DictionarySearchActivity.start(DictionaryHomeActivity.this, type);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}

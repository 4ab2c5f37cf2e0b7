/*
 * Hosts DictionaryCollectFragment for the subject id passed to start, and a back control that
 * finishes the page. The activity itself handles the back click through onClick.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.english.fragment.DictionaryCollectFragment;

import zhl.common.base.ActivityMarker;

/**
 * 我的收藏：所选学科收藏的词（DictionaryCollectFragment）
 */
public class CollectNewActivity extends BaseActivity {
    private static final String KEY_SUBJECT_ID = "SUBJECT_ID_KEY";

    public static void start(Context context, int subjectId) {
        Intent intent = new Intent(context, CollectNewActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        // Contexts that are not an ActivityMarker get FLAG_ACTIVITY_NEW_TASK, which Android needs
        // when starting from a non-activity context.
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_new);
        findViewById(R.id.tv_back).setOnClickListener(this);
        // The fragment is added only on first creation. After a recreate, the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_collect, DictionaryCollectFragment.newInstance(getIntent().getIntExtra(KEY_SUBJECT_ID, -1)))
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}

/*
 * Shows the title and content of the AiShareEntity passed in the start intent. When share is
 * tapped, it hands them and the share_url to ShareHelper; back only finishes. The entity is read
 * once in onCreate and kept in a field for onClick.
 */
package com.pelbelor.xxxx.aphone.english.activity.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiShareEntity;

import zhl.common.base.ActivityMarker;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

/**
 * 分享批改结果：显示分享标题与内容，点"分享"交给分享面板
 */
public class ShareAiActivity extends ActivityMarker {

    private static final String SHARE_KEY = "ai_share";
    private AiShareEntity entity;

    public static void start(Context context, AiShareEntity entity) {
        Intent intent = new Intent(context, ShareAiActivity.class);
        // Sent as an extra and read back with getSerializableExtra under the same key.
        intent.putExtra(SHARE_KEY, entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_share);
        // The entity has to be in the intent, because the views are filled from it straight away.
        entity = (AiShareEntity) getIntent().getSerializableExtra(SHARE_KEY);
        ((TextView) findViewById(R.id.tv_title)).setText(entity.title);
        ((TextView) findViewById(R.id.tv_content)).setText(entity.content);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_share:
                // Copies title, content and link into the share library's entity, built fresh on
                // each tap.
                SocializeShareEntity share = new SocializeShareEntity();
                share.title = entity.title;
                share.content = entity.content;
                share.share_url = entity.share_url;
                // Passes this activity and null as the remaining arguments.
                ShareHelper.share(share, this, null);
                break;
            default:
                break;
        }
    }
}

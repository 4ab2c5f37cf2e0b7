/*
 * Plays a video from a URL in a VideoView with media controls, with a title shown above it. Both
 * public start methods lead to the private one, which stores URL and title as intent extras.
 * onCreate reads them back under the same two keys, so the keys must match on both sides.
 */
package com.pelbelor.xxxx.aphone.math.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.math.entity.CatalogLevelBaseEntity;

import zhl.common.base.ActivityMarker;

/**
 * 视频页面：播放知识点视频或给定地址的视频
 */
public class VideoActivity extends BaseActivity {
    private static final String KEY_URL = "KEY_URL";
    private static final String KEY_TITLE = "KEY_TITLE";

    /**
     * Uses the node's video URL as the source and its Chinese text as the title; catalog must not
     * be null.
     */
    public static void start(Context context, CatalogLevelBaseEntity catalog) {
        start(context, catalog.getVideo_url(), catalog.getCatalog_zh_text());
    }

    /**
     * Titles the page with the fixed text 视频.
     */
    public static void start(Context context, String url) {
        start(context, url, "视频");
    }

    private static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        // Contexts that are not an ActivityMarker get FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from a non-activity context.
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ((TextView) findViewById(R.id.tv_page_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(KEY_URL)));
        // start may come before the media is prepared; VideoView records the request and begins
        // playback once preparation finishes.
        videoView.start();
    }
}

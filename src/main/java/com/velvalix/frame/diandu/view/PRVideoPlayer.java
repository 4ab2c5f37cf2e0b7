/*
 * Adds no behaviour to StandardGSYVideoPlayer. Both constructors pass straight to the parent;
 * layout inflation uses the one that takes an AttributeSet.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 点读视频播放器：标准播放器，可在布局中声明
 */
public class PRVideoPlayer extends StandardGSYVideoPlayer {

    public PRVideoPlayer(Context context) {
        super(context);
    }

    public PRVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

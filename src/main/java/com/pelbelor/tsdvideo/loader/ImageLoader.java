/*
 * Supplied through TsdVideoPlayView.setImageLoader and called with the view's own ImageView each
 * time the question or answer image changes.
 */
package com.pelbelor.tsdvideo.loader;

import android.content.Context;
import android.widget.ImageView;

import com.pelbelor.tsdvideo.entity.TsdImageInfo;

/**
 * 播放器显示图片时调用，由使用者决定如何加载
 */
public interface ImageLoader {
    void displayImage(Context context, TsdImageInfo imageInfo, ImageView imageView);
}

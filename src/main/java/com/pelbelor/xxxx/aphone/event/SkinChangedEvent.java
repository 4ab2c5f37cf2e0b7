/*
 * Event carrying the newly chosen RspSkin in a public, mutable field.
 */
package com.pelbelor.xxxx.aphone.event;

import com.pelbelor.tsdvideo.entity.RspSkin;

/**
 * 讲解视频换了皮肤
 */
public class SkinChangedEvent {
    public RspSkin skin;

    public SkinChangedEvent(RspSkin skin) {
        this.skin = skin;
    }
}

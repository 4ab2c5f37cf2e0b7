/*
 * Keeps the skin list in memory: save replaces the whole list and getSkin searches it. Both are
 * synchronized on the class, so a lookup never sees a half-replaced list.
 */
package com.pelbelor.xxxx.aphone.util;

import com.pelbelor.tsdvideo.entity.RspSkin;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲解视频皮肤列表（请求 612）的内存缓存；按 id 取皮肤，找不到时用默认皮肤
 */
public class SkinCache {

    private static final List<RspSkin> skins = new ArrayList<>();

    public static synchronized void save(List<RspSkin> list) {
        skins.clear();
        if (list != null) {
            skins.addAll(list);
        }
    }

    public static synchronized RspSkin getSkin(int id) {
        RspSkin fallback = null;
        for (RspSkin skin : skins) {
            if (skin.id == id) {
                return skin;
            }
            // A default is only remembered until an id matches. With skins [id 3 default, id 5],
            // getSkin(5) returns id 5 and getSkin(9) returns id 3. With no match and no default it
            // returns null.
            if (skin.is_default == 1) {
                fallback = skin;
            }
        }
        return fallback;
    }
}

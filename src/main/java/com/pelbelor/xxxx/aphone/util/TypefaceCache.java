/*
 * Caches Typefaces loaded from assets by path, so each font file is created only once per process.
 * A failed load returns null and is not cached, so it is tried again on the next call.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * 字体文件加载工具类
 */
public class TypefaceCache {
    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static Typeface loadTypeface(String assetPath, Context context) {
        Typeface typeface = typefaceCache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (Exception ignore) {
                return null;
            }
            typefaceCache.put(assetPath, typeface);
        }
        return typeface;
    }
}

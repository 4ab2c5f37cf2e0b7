/*
 * Decodes an image file, cuts out a rectangle, doubles its size and can recolor it from a skin's
 * five similar colors. decodeSkinned runs decodeCropScaled and then applySkin. Each step recycles
 * the bitmap it was given when it produces a different one, so a caller must keep only the
 * returned bitmap. A null from decoding passes through every step as null.
 */
package com.pelbelor.tsdvideo.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import com.pelbelor.tsdvideo.entity.RspSkin;

/**
 * 皮肤处理
 */
public class BitmapSkinHelper {

    /**
     * 裁剪、放大两倍后换肤
     * @param filePath  文件路径
     * @param startX    宽裁剪起始点坐标
     * @param startY    高裁剪起始点坐标
     * @param w         裁剪宽度
     * @param h         裁剪高度
     */
    public static Bitmap decodeSkinned(String filePath, int startX, int startY, int w, int h, RspSkin skin) {
        // 裁剪
        Bitmap bitmap = decodeCropScaled(filePath, startX, startY, w, h);
        // 换肤
        if (skin != null) {
            // applySkin recycles the scaled bitmap it receives, so only its result may be used
            // afterwards.
            bitmap = applySkin(bitmap, skin);
        }
        return bitmap;
    }

    /**
     * 裁剪,并缩放
     */
    public static Bitmap decodeCropScaled(String filePath, int startX, int startY, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            // decodeFile gives null when the file is missing or cannot be decoded, and that null
            // reaches decodeSkinned's caller.
            return null;
        }
        // The crop rectangle must lie inside the decoded image, or createBitmap throws. A 100x50
        // crop becomes 200x100 when scaled below.
        Bitmap cropped = Bitmap.createBitmap(bitmap, startX, startY, w, h);
        // createBitmap may hand back the source itself, so only a distinct crop lets the full
        // decoded image be freed.
        if (cropped != bitmap) {
            bitmap.recycle();
        }
        bitmap = scaleBitmap(cropped, cropped.getWidth() * 2, cropped.getHeight() * 2);
        return bitmap;
    }

    /**
     * 把传入的bitmap进行缩放
     *
     * @param bitmap 要处理的图片
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int dstW, int dstH) {
        if (bitmap == null) {
            return null;
        }
        // 得到图片的宽，高
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Each scale factor is target size over source size, 2.0 on both axes when called from
        // decodeCropScaled; filtering is off below, so no blended in-between colors are created.
        matrix.postScale((float) dstW / width, (float) dstH / height);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, false);
        // Once a new bitmap exists, the source is freed and the caller must drop its reference to
        // it.
        if (newBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Sorts every pixel whose packed value is not 0 into one of five skin colors by brightness,
     * and turns pure white transparent; Color.parseColor throws IllegalArgumentException if a
     * similar color string is not a recognized color.
     */
    public static Bitmap applySkin(Bitmap bitmap, RspSkin skin) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int color1 = Color.parseColor(skin.similar1_color_rgb);
        int color2 = Color.parseColor(skin.similar2_color_rgb);
        int color3 = Color.parseColor(skin.similar3_color_rgb);
        int color4 = Color.parseColor(skin.similar4_color_rgb);
        int color5 = Color.parseColor(skin.similar5_color_rgb);
        int[] pix = new int[width * height];
        // Reads all pixels as packed ARGB ints, with a row stride equal to the width.
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);

        // Only a pixel whose whole packed value is 0 is skipped; any other value, whatever its
        // alpha, is recolored.
        for (int i = 0; i < pix.length; i++) {
            // fully transparent pixels are left untouched
            if (pix[i] != 0) {
                // Alpha is not read, so a replaced pixel takes the alpha of the skin color.
                int r = (pix[i] >> 16) & 0xff;
                int g = (pix[i] >> 8) & 0xff;
                int b = pix[i] & 0xff;
                // white change transparent  //透明处理
                if (r == 255 && g == 255 && b == 255) {
                    pix[i] = 0;
                    continue;
                }
                // brightness picks one of the five skin colors
                double gray = r * 0.299 + g * 0.578 + b * 0.114;
                // For example, r=g=b=200 gives gray 198.2, which is below 200 but at least 150, so
                // the pixel becomes color3; gray under 75 falls through to color1.
                if (gray >= 230) {
                    pix[i] = color5;
                    continue;
                }
                if (gray >= 200) {
                    pix[i] = color4;
                    continue;
                }
                if (gray >= 150) {
                    pix[i] = color3;
                    continue;
                }
                if (gray >= 75) {
                    pix[i] = color2;
                    continue;
                }
                pix[i] = color1;
            }
        }
        // Building from the array always makes a new bitmap, so the input is recycled below.
        Bitmap newBitmap = Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
        if (newBitmap != bitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }
}

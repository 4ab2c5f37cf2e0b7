package com.velvalix.frame.diandu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import java.util.Hashtable;

/**
 * 二维码生成辅助类
 */

public class QrCodeUtils {
    /**
     * Draws secondBitmap over a copy of firstBitmap. The result has the first bitmap's size and
     * config, and the second bitmap is not scaled.
     */
    public static Bitmap overlayBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        Log.i("qqq",firstBitmap.getHeight()+"-----"+firstBitmap.getWidth());
        // The position is a fixed fraction of the first bitmap's size, using integer math with the
        // multiply first. A 3240x4860 base puts the corner at (2423, 4069). A 1080-wide base gives
        // x = 1080*2423/3240 = 807.
        canvas.drawBitmap(secondBitmap, firstBitmap.getWidth() * 2423 / 3240, firstBitmap.getHeight() *4069/4860, null);

        return bitmap;
    }

    /**
     * Overlay bitmap centered on base bitmap. The overlay is scaled by the given rate of base
     * (1/5 when the rate is outside 0..1).
     *
     * @param base    base bitmap as QRCode
     * @param overlay overlaid bitmap as the center of QRCode
     * scale 设置需要设置的比例
     */
    @Nullable
    private static Bitmap overlayBitmapCentered(@Nullable Bitmap base, @Nullable Bitmap overlay, float scale) {
        // A null base gives null. A null overlay returns the same base object, not a copy.
        Bitmap bitmap = null;
        if (base == null) {
            return bitmap;
        }
        if (overlay == null) {
            return base;
        }

        // A rate outside 0..1 falls back to 1/5. A rate of exactly 0 is accepted and shrinks the
        // overlay to nothing.
        if (scale < 0 || scale > 1.0f) {
            scale = 1 / 5.0f;
        }

        int baseWidth = base.getWidth();
        int baseHeight = base.getHeight();
        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();

        bitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(base, 0f, 0f, null);
        // Scaling about the base centre makes the overlay's drawn size equal to base*scale on each
        // axis. Example: base 500, overlay 100, scale 0.2 gives factor 1.0, so the overlay spans
        // 200..300.
        canvas.scale(baseWidth * scale / overlayWidth, baseHeight * scale / overlayHeight,
                baseWidth / 2, baseHeight / 2);
        // This centres the unscaled overlay. The pivot scale above keeps that centre fixed, so the
        // scaled overlay stays centred.
        canvas.drawBitmap(overlay, baseWidth / 2 - overlayWidth / 2, baseHeight / 2 - overlayHeight / 2, null);

        return bitmap;
    }

    /**
     * Create a QRCode with content and width size
     *
     * @param content the content to be encoded in the QRCode.
     * @param size    bothe width and height of the QRCode.
     */
    @Nullable
    public static Bitmap createQrCode(@Nullable String content, int size) {
        // Defaults are UTF-8, error correction "H", margin "4", black on white and no images. The
        // 0 rate is unused because there is no centre image.
        return createQrCodeWithOptions(content, size, "UTF-8", "H", "4",
                Color.BLACK, Color.WHITE, null, null, 0.0f);
    }

    /**
     * create a qrcode with options.
     * You can set/change options as you want. such as encoding/margin options.
     *
     * @param content         encode content string
     * @param size            qrcode image width
     * @param characterSet    default value to "UTF-8" in most cases
     * @param errorCorrection default value to "H" in most cases
     * @param margin          default value to "4" in most cases
     * @param foregroundColor color of the dark QrCode modules
     * @param backgroundColor color of the light QrCode modules
     * @param backgroundImage image whose pixels fill the dark modules, scaled to size
     * @param centerImage     image drawn at the center of the QrCode
     * @param centerImageRate scale rate of the center image relative to the QrCode
     */
    @Nullable
    public static Bitmap createQrCodeWithOptions(@Nullable String content,
                                                 int size,
                                                 @Nullable String characterSet,
                                                 @Nullable String errorCorrection,
                                                 @Nullable String margin,
                                                 @ColorInt int foregroundColor,
                                                 @ColorInt int backgroundColor,
                                                 @Nullable Bitmap backgroundImage,
                                                 @Nullable Bitmap centerImage,
                                                 float centerImageRate) {
        Bitmap bitmap = null;
        // Empty content or a non-positive size returns null without encoding.
        if (TextUtils.isEmpty(content)) {
            return bitmap;
        }

        if (size <= 0) {
            return bitmap;
        }

        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Empty hint strings are left out, so the writer applies its own defaults.
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            if (null != backgroundImage) {
                // The background image is scaled to size x size so that getPixel(col, row) stays
                // inside it.
                backgroundImage = Bitmap.createScaledBitmap(backgroundImage, size, size, false);
            }
            // Pixels are stored row-major, so index row*size+col matches the setPixels stride of
            // size.
            int pixels[] = new int[size * size];
            for (int row = 0; row < size; row++)
                for (int col = 0; col < size; col++) {
                    // get takes (x, y), so the column comes first.
                    if (matrix.get(col, row)) {
                        if (null != backgroundImage) {
                            pixels[row * size + col] = backgroundImage.getPixel(col, row);
                        } else {
                            pixels[row * size + col] = foregroundColor;
                        }
                    } else {
                        pixels[row * size + col] = backgroundColor;
                    }
                }
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            // The centre image is drawn at centerImageRate of the code size, falling back to 1/5
            // when the rate is outside 0..1.
            if (centerImage != null)
                bitmap = overlayBitmapCentered(bitmap, centerImage, centerImageRate);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}

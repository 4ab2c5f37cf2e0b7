package com.pelbelor.image.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * The app's images, through Fresco: start-up, URIs of images, loading at a size.
 */
public class ImageLoader {

    public static void init(Context context) {
        Fresco.initialize(context);
    }

    /**
     * The URI of a drawable of the app.
     */
    public static Uri getResourceUri(int resId) {
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }

    /**
     * The URI of an image on the web or in a file; empty for no address.
     */
    public static Uri getImageUri(String url) {
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    /**
     * Loads the image decoded at about width x height; animated images play when autoPlay is set.
     */
    public static void loadImage(SimpleDraweeView view, String url, int width, int height, boolean autoPlay) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(getImageUri(url));
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .setAutoPlayAnimations(autoPlay)
                .build());
    }
}

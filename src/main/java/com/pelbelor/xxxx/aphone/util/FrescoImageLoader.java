/*
 * Implements the UnicornImageLoader interface on top of the Fresco image pipeline, so that
 * library's image requests are served by Fresco. loadImageSync answers only from the decoded
 * bitmap memory cache and returns null on a miss without fetching anything. loadImage starts a
 * full fetch and reports the outcome through the listener. Both methods hand out an RGB_565 copy
 * rather than Fresco's own bitmap, because Fresco can reuse or recycle its bitmap once the
 * reference is released.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class FrescoImageLoader implements UnicornImageLoader {

    private Context appContext;

    public FrescoImageLoader(Context context) {
        // Keeping the application context avoids holding an Activity; it is passed to Fresco as
        // the caller context.
        this.appContext = context.getApplicationContext();
    }


    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        Bitmap bmp = null;
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // On a cache miss the method returns null at once, so images not yet decoded can only come
        // from loadImage.
        if (!imagePipeline.isInBitmapMemoryCache(Uri.parse(uri))) {
            return null;
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Resize options are set only when both sizes are positive; zero or negative values mean
        // no resize is requested.
        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchImageFromBitmapCache(imageRequestBuilder.build(), appContext);
        CloseableReference<CloseableImage> imageReference = null;
        try {
            // The result is read immediately without waiting, so a result that is not ready yet is
            // treated the same as a miss.
            imageReference = dataSource.getResult();
            if (imageReference != null) {
                CloseableImage image = imageReference.get();
                if (image != null && image instanceof CloseableBitmap) {
                    Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // RGB_565 uses 2 bytes per pixel and drops alpha, and the copy stays valid
                        // after the reference is closed below.
                        bmp = bitmap.copy(Bitmap.Config.RGB_565, false);
                    }
                }
            }
        } finally {
            // Both the data source and the reference are closed on every path, including when an
            // exception is thrown, so the cached bitmap is not held.
            dataSource.close();
            CloseableReference.closeSafely(imageReference);
        }
        return bmp;
    }

    @Override
    public void loadImage(String uri, int targetWidth, int targetHeight, final ImageLoaderListener listener) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        if (targetWidth > 0 && targetHeight > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(targetWidth, targetHeight));
        }

        ImageRequest imageRequest = imageRequestBuilder.build();
        // fetchDecodedImage looks in the memory caches first, then disk or network as needed.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, appContext);
        BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                if (listener != null) {
                    // The copy is made here while Fresco still holds the bitmap, and onPostExecute
                    // hands the result back on the UI thread.
                    final Bitmap copy = bitmap != null && !bitmap.isRecycled()
                            ? bitmap.copy(Bitmap.Config.RGB_565, false) : null;
                    // doInBackground just returns its argument, so a null copy from a recycled or
                    // missing bitmap reaches deliver as null and becomes onLoadFailed(null).
                    new AsyncTask<Bitmap, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Bitmap... params) {
                            return params[0];
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            deliver(bitmap);
                        }

                        protected void deliver(Bitmap bitmap) {
                            if (bitmap != null) {
                                listener.onLoadComplete(bitmap);
                            } else {
                                listener.onLoadFailed(null);
                            }
                        }
                    }.execute(copy);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    // The failure is passed along with the pipeline's cause, on the executor given
                    // to subscribe.
                    listener.onLoadFailed(dataSource.getFailureCause());
                }
            }
        };

        // Callbacks run on the UI thread, at once if already there; the bitmap is only guaranteed
        // valid inside onNewResultImpl, which is why it is copied there.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());

    }

}

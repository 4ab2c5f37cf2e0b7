/*
 * Loads images into ImageViews through Glide with a cross-fade and disk caching of the transformed
 * resource, skipping the request when the owning Activity is finishing or destroyed. Both load
 * methods cast the context to Activity, so callers must pass an Activity; any other Context type
 * fails with ClassCastException.
 */
package com.velvalix.frame.diandu.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader
{
  public static boolean isActivityDead(Activity activity)
  {
    // Activity.isDestroyed exists only from API 17, so on older devices only isFinishing is
    // checked.
    return (activity == null) || (activity.isFinishing()) || (Build.VERSION.SDK_INT >= 17) && (activity.isDestroyed());
  }
  
  public static void loadCenterCropImage(Context context, ImageView imageView, String url, int placeholderRes, int errorRes)
  {
    if (!isActivityDead((Activity)context))
    {
      RequestOptions options = new RequestOptions().priority(Priority.NORMAL).placeholder(placeholderRes).error(errorRes).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop();
      Glide.with(context).load(url).apply(options).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }
  }
  
  public static void loadCenterInsideImage(Context context, ImageView imageView, String url, int placeholderRes, int errorRes)
  {
    if (!isActivityDead((Activity)context))
    {
      // Scales the image down to fit inside the view without cropping, and sets no placeholder
      // while loading.
      RequestOptions options = new RequestOptions().priority(Priority.NORMAL).error(errorRes).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerInside();
      Glide.with(context).load(url).apply(options).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }
  }
}

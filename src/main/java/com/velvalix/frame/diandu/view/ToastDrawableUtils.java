/*
 * Package-private drawable helpers for the toast view. They load the toast frame, recolour
 * drawables with a colour filter and set view backgrounds, choosing the call that the running
 * platform version supports.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.velvalix.frame.diandu.R;

final class ToastDrawableUtils {
	// 背框着色
	static Drawable getTintedFrame(@NonNull Context context,
			@ColorInt int color) {
		// The toast_frame resource must load as a nine-patch, or the cast throws.
		return tintDrawable((NinePatchDrawable) getDrawableCompat(context,
				R.drawable.toast_frame), color);
	}

	// 为 drawable 着色
	static Drawable tintDrawable(@NonNull Drawable wrapped, @ColorInt int color) {
		// SRC_IN keeps the drawable's shape and alpha but replaces its colours with the given one,
		// so a frame or icon becomes a solid silhouette in that colour.
		wrapped.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return wrapped;
	}

	// 设置 view 背景
	static void setViewBackground(@NonNull View view, Drawable drawable) {
		// setBackground exists only from Jelly Bean on; older versions need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int drawableRes) {
		return ContextCompat.getDrawable(context, drawableRes);
	}

	static int getColorCompat(@NonNull Context context, @ColorRes int colorRes) {
		return ContextCompat.getColor(context, colorRes);
	}
}

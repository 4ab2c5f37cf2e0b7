/*
 * Builds styled toasts from an inflated custom layout. The shortcut overloads pass no icon and
 * lead into the main makeToast, which reads the background and text colours from resources and
 * calls buildToast with tinting on. buildToast colours the frame, sets up or hides the icon,
 * styles the text from the static font settings and may cancel a toast it remembered earlier. The
 * toasts are returned without being shown, so callers must call show() themselves.
 */
package com.velvalix.frame.diandu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalix.frame.diandu.R;

@SuppressLint("InflateParams")
public class ToastUtils {
	// 默认字体
	private static final Typeface sansTypeface = Typeface.create(
			"sans-serif-condensed", Typeface.NORMAL);

	// 自定义字体
	private	static Typeface toastTypeface = sansTypeface;

	// 字体大小（sp）
	private static int toastTextSize = 16;

	// 标志位  是否为图标着色
	private static boolean tintIcon = true;

	// 标志位  为 false 时取消上一个 toast，只保留最新的
	private static boolean singleToast = true;

	/**
	 * Holds the last toast built while singleToast is false; buildToast cancels it before
	 * replacing it.
	 */
	private static Toast currentToast = null;

	/**
	 * Shortcut for {@link #makeToast(Context, CharSequence, int, Drawable, boolean)}
	 * <p>
	 * By default, this has no icon.
	 */
	@CheckResult
	public static Toast makeToastFromResource(@NonNull Context context,
			@StringRes int message, int duration) {
		return makeToast(context, context.getString(message), duration,
				null, false);
	}

	/**
	 * Shortcut for {@link #makeToast(Context, CharSequence, int, Drawable, boolean)}
	 * <p>
	 * By default, this has no icon, default duration and will tint it.
	 */
	@CheckResult
	public static Toast makeToast(@NonNull Context context,
			@NonNull CharSequence message) {
		return makeToast(context, message, Toast.LENGTH_SHORT, null, false);
	}

	/**
	 * Shortcut for {@link #makeToast(Context, CharSequence, int, Drawable, boolean)}
	 * <p>
	 * By default, this has no icon and will tint it.
	 */
	@CheckResult
	public static Toast makeToast(@NonNull Context context,
			@NonNull CharSequence message, int duration) {
		return makeToast(context, message, duration, null, false);
	}

	/**
	 *
	 * @return the Toast
	 */
	@CheckResult
	public static Toast makeToast(@NonNull Context context,
			@NonNull CharSequence message, int duration, Drawable icon,
			boolean withIcon) {
		// The background comes from R.color.normalColor and the text colour from R.color.white;
		// shouldTint is passed as true, so this path always recolours the frame.
		return buildToast(context, message, icon, ToastDrawableUtils.getColorCompat(context,
						R.color.normalColor),
				ToastDrawableUtils.getColorCompat(context, R.color.white), duration,
				withIcon, true);
	}

	/**
	 *
	 * @return the Toast
	 */
	@SuppressLint("ShowToast")
	@CheckResult
	public static Toast buildToast(@NonNull Context context,
								   @NonNull CharSequence message, Drawable icon,
								   @ColorInt int bgColor, @ColorInt int textColor, int duration,
								   boolean withIcon, boolean shouldTint) {
		// The empty text is only a placeholder; setView below swaps in the custom layout, which
		// carries the real message.
		final Toast toast = Toast.makeText(context, "", duration);
		final View toastLayout = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_toast_layout, null);
		final ImageView toastIcon = (ImageView) toastLayout
				.findViewById(R.id.toast_icon);
		final TextView toastTextView = (TextView) toastLayout
				.findViewById(R.id.toast_text);

		Drawable drawableFrame;
		if (shouldTint) {
			// 给不同情况着色
			drawableFrame = ToastDrawableUtils.getTintedFrame(context, bgColor);
		} else {
			// 默认状态
			drawableFrame = ToastDrawableUtils.getDrawableCompat(context, R.drawable.toast_frame);
		}
		ToastDrawableUtils.setViewBackground(toastLayout, drawableFrame);

		if (withIcon) {
			// Passing withIcon as true with a null icon throws IllegalArgumentException instead of
			// showing an empty icon.
			if (icon == null) {
				throw new IllegalArgumentException(
						"Avoid passing 'icon' as null if 'withIcon' is set to true");
			}
			// When tintIcon is set, the icon is filtered to the text colour so that it matches the
			// message.
			ToastDrawableUtils.setViewBackground(toastIcon, tintIcon ? ToastDrawableUtils.tintDrawable(icon, textColor) : icon);
		} else {
			// GONE rather than INVISIBLE, so the hidden icon takes up no room in the layout.
			toastIcon.setVisibility(View.GONE);
		}

		toastTextView.setText(message);
		toastTextView.setTextColor(textColor);
		toastTextView.setTypeface(toastTypeface);
		// The size is in sp, so 16 scales with the user's font-size setting.
		toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, toastTextSize);
		toast.setView(toastLayout);

		// A toast is tracked and a previous one cancelled only when singleToast is false; with the
		// default true, earlier toasts are left alone.
		if (!singleToast) {
			if (currentToast != null) {
				currentToast.cancel();
			}

			currentToast = toast;
		}
		return toast;
	}
}

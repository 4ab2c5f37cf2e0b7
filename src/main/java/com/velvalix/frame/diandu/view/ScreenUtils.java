/*
 * Static helpers that read display density and pixel size from the window manager and cache each
 * in a static field. Zero means "not yet read", so the system is queried only on first use and the
 * cached value is returned after that.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	@SuppressWarnings("unused")
	private static int screenWidthDp = 0;
	@SuppressWarnings("unused")
	private static int screenHeightDp = 0;
	private static float density = 0.0f;

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = getDensity(context);
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) ((dpValue * scale) + 0.5f);
	}

	public static float getDensity(Context context) {
		if (density == 0.0f) {
			try {
				DisplayMetrics metric = new DisplayMetrics();
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getMetrics(metric);
				density = metric.density;
			} catch (Exception e) {
				e.printStackTrace();
				density = 1.0f;
			}
		}
		return density;
	}

	/**
	 * 得到屏幕宽度
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
		if (screenWidth == 0) {
			screenWidth = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
		}
		return screenWidth;
	}
	
	/**
	* 得到屏幕高度
	*/
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
		if (screenHeight == 0) {
			screenHeight = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getHeight();
		}
		return screenHeight;
	}
}

package com.pelbelor.xxxx.aphone.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.pelbelor.xxxx.aphone.util.ResourceLogger;

import zhl.common.base.ActivityMarker;
import zhl.common.base.BaseFragment;
import zhl.common.request.Request;
import zhl.common.request.RequestManager;

/**
 * The base of the app's own screens, on top of the framework's ActivityMarker.
 */
public class BaseActivity extends ActivityMarker {

    /**
     * Set to false before super.onCreate to keep the window's own status bar; by default it is
     * white with dark icons.
     */
    protected boolean useDefaultStatusBar = true;
    /**
     * Set to false before super.onCreate to leave out the default screen setup: no action bar
     * (the screens draw their own title bars), portrait only.
     */
    protected boolean useDefaultTheme = true;
    protected BaseActivity mActivity;
    protected Context activityContext;
    /**
     * The resource-use log of the screen (util.ResourceLogger).
     */
    protected ResourceLogger resourceLog;
    protected long monitorId;
    /**
     * Posts to the main thread; callers check it for null before use.
     */
    protected Handler mHandler;

    /**
     * The layout shown by the loading dialog of every activity and fragment.
     */
    public static void setLoadingLayout(int layoutId) {
        BaseFragment.setLoadingLayout(layoutId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        baseCreateEnabled = useDefaultTheme;
        super.onCreate(savedInstanceState);
        mActivity = this;
        activityContext = this;
        mHandler = new Handler();
        if (useDefaultTheme) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        if (useDefaultStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
            setStatusBarDarkMode(true);
        }
    }

    /**
     * Dark status bar icons (for a light bar) or light ones (for a dark bar).
     */
    public void setStatusBarDarkMode(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sends the request without waiting for its reply.
     */
    public void execute(Request request) {
        RequestManager.execute(request);
    }

    public void toast(int resId) {
        toast(getString(resId));
    }
}

package com.pelbelor.xxxx.aphone.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;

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
     * Set to false before super.onCreate to leave out the base's window setup (portrait only).
     */
    protected boolean defaultSetupEnabled = true;
    /**
     * Set to false before super.onCreate to keep the action bar; by default it is hidden, the
     * screens draw their own title bars.
     */
    protected boolean defaultStyleEnabled = true;
    protected BaseActivity mActivity;
    protected Context activityContext;
    /**
     * The resource-use logs of the screen (util.ResourceLogger).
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
        baseCreateEnabled = defaultSetupEnabled;
        super.onCreate(savedInstanceState);
        mActivity = this;
        activityContext = this;
        mHandler = new Handler();
        if (defaultStyleEnabled) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    /**
     * Sends a request whose reply nobody reads.
     */
    public void execute(Request request) {
        RequestManager.execute(request);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

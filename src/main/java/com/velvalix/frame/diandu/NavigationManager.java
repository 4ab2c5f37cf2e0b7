/*
 * Opens HTML5 pages by starting RJBaseWebViewActivity with an Intent whose extras carry the page
 * URL, view names, screen-light values, a time type and a book-selection flag. Every entry point
 * ends in the static startWebViewActivity. launchWebView passes zero for the font and light
 * arguments, and the instance methods fix the time type to 1 (openWebView, openWebViewFullScreen)
 * or 3 (both openWebViewWithParent overloads). The singleton keeps no state; it only gives access
 * to the instance methods.
 */
package com.velvalix.frame.diandu;

import android.content.Context;
import android.content.Intent;

import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.webview.RJBaseWebViewActivity;
import com.velvalix.frame.statistics.api.EventTracker;

/**
 * webview导航
 */

public class NavigationManager {
    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private static volatile NavigationManager instance;

    public static NavigationManager getInstance() {
        if (instance == null) {
            synchronized (NavigationManager.class) {
                if (instance == null) {
                    instance = new NavigationManager();
                }
            }
        }
        return instance;

    }

    /* ========================view打开h5 start============================= */


    /**
     * 统一页面导航
     */
    public static void startWebViewActivity(Context context, String uploadInfoUrl, String supportMailInfo,
                                            float fontScale, String viewName, String parentViewName,
                                            int keepLight, int lightness, int timeType,boolean book_select) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context; Android
        // refuses to start an activity from other contexts without that flag.
        Intent i = new Intent(context, RJBaseWebViewActivity.class);


        i.putExtra("uploadUrl", uploadInfoUrl);
        i.putExtra("view_name", viewName);//当前h5的view_name，可能为空
        i.putExtra("parent_view_name", parentViewName);//当前页面的父页面view_name，可能为空
        i.putExtra("keep_light",keepLight);
        i.putExtra("lightness",lightness);
        i.putExtra("time_type",timeType);
        i.putExtra("book_select",book_select);
        context.startActivity(i);
    }

    public static void launchWebView(Context context, String uploadUrl, String parentViewName, int timeType ,boolean book_select) {
        startWebViewActivity(context, uploadUrl, null, 0, parentViewName, null, 0, 0,timeType,book_select);

    }

    public void openWebView(Context context, String uploadUrl) {

        startWebViewActivity(context, uploadUrl, null, 0, "", null, 0, 0,1,false);
    }

    public void openWebViewWithParent(Context context, String uploadUrl, String viewName) {

        // viewName must not be null because equals is called on it; an empty name records a
        // tracking event with the current AppConfig.platform before the page opens.
        if(viewName.equals("")){
            EventTracker.track("",AppConfig.platform);
        }else if(viewName.equals("")){

            EventTracker.track("", AppConfig.platform);
        }
        launchWebView(context,uploadUrl,viewName,3,false);
    }

    /**
     * Same tracking rule and null precondition as the two-argument overload; book_select goes
     * through unchanged to the Intent extra.
     */
    public void openWebViewWithParent(Context context, String uploadUrl, String viewName,boolean book_select) {

        if(viewName.equals("")){
            EventTracker.track("",AppConfig.platform);
        }else if(viewName.equals("")){

            EventTracker.track("", AppConfig.platform);
        }
        launchWebView(context,uploadUrl,viewName,3,book_select);

    }

    public void openWebViewFullScreen(Context context, String uploadUrl) {

        launchWebView(context, uploadUrl, "",1,false);

    }

    /* ========================view打开h5 end============================= */



}

/*
 * Extends the platform WebView so an outside listener can follow scroll offsets, and adds a
 * shortcut that sets the cache mode on the view's settings.
 */
package com.velvalix.frame.diandu.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    /**
     * Receives the new and old horizontal and vertical scroll offsets, in the same order that
     * onScrollChanged gets them.
     */
    public interface ScrollChangedCallback{
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    private ScrollChangedCallback onScrollChangedCallback;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The base class handles the scroll first; the listener is optional, so nothing is passed
        // on until one is set.
        if (onScrollChangedCallback != null) onScrollChangedCallback.onScrolled(l, t, oldl, oldt);
    }

    public void setCacheMode(int mode) {
        WebSettings settings = getSettings();
        // If getSettings returns null, the requested mode is dropped and nothing else happens.
        if (settings != null) {
            settings.setCacheMode(mode);
        }
    }

    public void setOnScrollChangedCallback(final ScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }
}

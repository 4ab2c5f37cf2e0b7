/*
 * Loads the url from the launching intent into a WebView, fills the title bar from the page title
 * once loading finishes, and routes back presses through the web history before leaving.
 */
package com.pelbelor.xxxx.aphone.english.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;

import zhl.common.base.ActivityMarker;

/**
 * 网页页面：在应用内打开 url，标题栏显示网页标题
 */
public class WebViewActivity extends BaseActivity {
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_SHOW_TITLE = "KEY_SHOW_TITLE";
    protected WebView webView;

    public static void start(Context context, String url) {
        start(context, WebViewActivity.class, url, true);
    }

    /**
     * Takes the class to launch so subclasses reuse the same extras. Contexts that are not
     * ActivityMarker instances get FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
     * is started from outside an activity.
     */
    protected static void start(Context context, Class<?> cls, String url, boolean showTitle) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHOW_TITLE, showTitle);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final TextView titleView = (TextView) findViewById(R.id.tv_page_title);
        // A missing KEY_SHOW_TITLE defaults to true, so only an explicit false hides the bar.
        findViewById(R.id.rl_web_title).setVisibility(getIntent().getBooleanExtra(KEY_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        // The back arrow calls onBackPressed rather than finish, so it also steps back through
        // earlier web pages first.
        findViewById(R.id.tv_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page finishes loading, so the title follows in-page navigation.
                titleView.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

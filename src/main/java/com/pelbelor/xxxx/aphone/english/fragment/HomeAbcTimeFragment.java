/*
 * Shows a web page whose URL is passed in through the arguments bundle built by newInstance. The
 * view is a WebView created in code, not inflated.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zhl.common.base.BaseFragment;

/**
 * 英语首页“分级阅读”：ABC 绘本的网页
 */
public class HomeAbcTimeFragment extends BaseFragment {
    /**
     * Arguments key: newInstance writes it and onCreateView reads it.
     */
    private static final String ARG_URL = "URL_KEY";

    public static HomeAbcTimeFragment newInstance(String url) {
        HomeAbcTimeFragment fragment = new HomeAbcTimeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // getArguments() is null when the fragment was created without newInstance, and the call
        // would then throw here.
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }
}

package com.pelbelor.xxxx.aphone.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import zhl.common.base.BaseFragment;

/**
 * A page of a ViewPager (or of the home screen): inflates getLayoutId() into rootView, binds it in
 * initView, fills it in initData, then tells onPrepare once the view is ready and onFirstVisible
 * the first time the page is shown to the user. All of it runs once per fragment: when the pager
 * makes the view again for a page it had let go, the page gets back its first rootView.
 */
public abstract class BaseVpFragment extends BaseFragment {

    /**
     * Argument: the tab the page opens on.
     */
    public static final String KEY_TAB_INDEX = "KEY_TAB_INDEX";

    protected View rootView;
    protected Context context;
    protected Activity activity;
    protected Unbinder unbinder;
    /**
     * The inner tab to open (argument KEY_TAB_INDEX); pages with tabs read it in initData.
     */
    protected int currentTab;
    private boolean prepared;
    private boolean firstVisibleDone;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    /**
     * The view is created and filled.
     */
    protected void onPrepare() {
    }

    /**
     * The page is shown to the user for the first time.
     */
    public void onFirstVisible() {
    }

    /**
     * Fetches the page's data; pages call it when they need fresh data.
     */
    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        context = getContext();
        activity = getActivity();
        if (getArguments() != null) {
            currentTab = getArguments().getInt(KEY_TAB_INDEX, currentTab);
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (prepared) {
            return;
        }
        initData();
        prepared = true;
        onPrepare();
        if (getUserVisibleHint()) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && prepared) {
            dispatchFirstVisible();
        }
    }

    private void dispatchFirstVisible() {
        if (!firstVisibleDone) {
            firstVisibleDone = true;
            onFirstVisible();
        }
    }
}

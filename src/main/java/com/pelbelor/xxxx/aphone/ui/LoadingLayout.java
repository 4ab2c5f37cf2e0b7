/*
 * Shows one of three children at a time, either the layout's own first child, a progress wheel or
 * a tap-to-retry error text, with the other two set to GONE. The first child is captured once
 * inflation finishes, and only then are the two extra views added behind it. Every public show
 * method goes through one private switch, so whichever was called last decides what is visible.
 */
package com.pelbelor.xxxx.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态布局：内容（布局里的第一个子视图）、加载中、加载失败（点击重试）三者只显示其一
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Stays null if the layout was inflated with no children; show skips null entries, so
     * showContent then hides everything.
     */
    private View mainView;
    private final ProgressBar loadingView;
    private final TextView errorView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setText("加载失败，点击重试");
        errorView.setTextColor(0xFF666666);
        errorView.setGravity(Gravity.CENTER);
        errorView.setPadding(0, 48, 0, 48);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Read before the loading and error views are added; after those calls, index 0 would
            // still be the content only because it was inflated first.
            mainView = getChildAt(0);
        }
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The content is visible after inflation until a caller switches state.
        show(mainView);
    }

    public View getMainView() {
        return mainView;
    }

    public void setErrorClickListener(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(mainView);
    }

    public void showError() {
        show(errorView);
    }

    /**
     * Each non-null view becomes VISIBLE if it is the one passed in and GONE otherwise; passing
     * null hides all three.
     */
    private void show(View shown) {
        for (View view : new View[]{mainView, loadingView, errorView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }
}

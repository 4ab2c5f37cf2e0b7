/*
 * A white, clickable cover laid over content, holding a vertically stacked progress wheel, message
 * text and retry button centred in the view. Every show method routes through one private method
 * that makes the cover visible and chooses which of the wheel and button appear, while hideLoading
 * removes the whole cover. A retry tap is forwarded to the listener that was set, if any.
 */
package com.pelbelor.xxxx.aphone.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * Covers a screen's content while its request runs: a progress wheel with a message, then either
 * nothing (the content shows), an empty message, or an error message with a retry button.
 */
public class RequestLoadingView extends FrameLayout {

    public interface LoadingRetryListener {
        void onRetry();
    }

    /**
     * Default texts for the empty, error and retry states; the retry text can be replaced with
     * setRetryButtonText.
     */
    private static final String DEFAULT_EMPTY = "暂无数据";
    private static final String DEFAULT_ERROR = "加载失败";
    private static final String DEFAULT_RETRY = "重试";

    private final ProgressBar progressBar;
    private final TextView messageText;
    private final Button retryButton;
    private LoadingRetryListener retryListener;

    public RequestLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Being clickable, the cover consumes touches on itself, so taps don't fall through to the
        // content beneath it.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        box.addView(progressBar);
        messageText = new TextView(context);
        messageText.setTextColor(Color.DKGRAY);
        messageText.setGravity(Gravity.CENTER);
        box.addView(messageText);
        retryButton = new Button(context);
        retryButton.setText(DEFAULT_RETRY);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a retry tap does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        box.addView(retryButton);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The cover starts out visible in the loading state with an empty message.
        showLoading();
    }

    public void setRetryListener(LoadingRetryListener listener) {
        retryListener = listener;
    }

    public void setRetryButtonText(String text) {
        retryButton.setText(text);
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String message) {
        show(true, message, false);
    }

    /**
     * Uncovers the content.
     */
    public void hideLoading() {
        // Only the cover's own visibility changes; the wheel, text and button keep their last
        // state until the next show call.
        setVisibility(GONE);
    }

    public void showEmpty() {
        showMessage(DEFAULT_EMPTY);
    }

    /**
     * The message alone, without the retry button.
     */
    public void showMessage(String message) {
        show(false, message, false);
    }

    /**
     * Uncovers the content when the list has items, else shows the empty message.
     */
    public void showData(List<?> data, String emptyMessage) {
        // A null list and an empty list are treated the same and both show emptyMessage.
        if (data != null && !data.isEmpty()) {
            hideLoading();
        } else {
            showMessage(emptyMessage);
        }
    }

    public void showError() {
        showError(DEFAULT_ERROR);
    }

    /**
     * The message with the retry button.
     */
    public void showError(String message) {
        show(false, message, true);
    }

    /**
     * Makes the cover visible first, so any show call after hideLoading brings it back; for
     * example showError("x") gives no wheel, text "x" and a visible retry button.
     */
    private void show(boolean loading, String message, boolean retry) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageText.setText(message);
        retryButton.setVisibility(retry ? VISIBLE : GONE);
    }
}

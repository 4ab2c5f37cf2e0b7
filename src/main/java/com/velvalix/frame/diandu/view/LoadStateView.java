/*
 * Controls a load-status overlay found by fixed ids inside the given content view. It switches
 * between a message, a progress bar and a retry button. Each show method sets only the parts it
 * cares about, and the parts it does not touch keep their last state, so what appears depends on
 * the order of calls.
 */
package com.velvalix.frame.diandu.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;

public class LoadStateView {

    private RelativeLayout container;
    private TextView messageView;
    private Button retryButton;
    private ProgressBar progressBar;
    private View.OnClickListener retryListener;

    public LoadStateView(View contentView) {
        this.container = (RelativeLayout) contentView.findViewById(R.id.read_load_res_rel);
        this.messageView = (TextView) contentView.findViewById(R.id.read_load_res_tv);
        this.retryButton = (Button) contentView.findViewById(R.id.read_load_res_but);
        this.progressBar = (ProgressBar) contentView.findViewById(R.id.read_load_res_pb);
    }

    /**
     * The stored listener is attached only when it is non-null, so calling this before
     * setRetryListener leaves any earlier click handler on the button. The message is hidden but
     * its text is kept.
     */
    public void showRetry() {
        this.container.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.VISIBLE);
        if (retryListener != null) {
            this.retryButton.setOnClickListener(retryListener);
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * The argument is ignored. Only the container is hidden, and its children keep their
     * visibility for the next show.
     */
    public void hide(Boolean value) {
        this.container.setVisibility(View.GONE);
    }

    /**
     * The progress bar is left as it was, so a spinner shown earlier stays visible next to the
     * message.
     */
    public void showMessage(String message) {
        this.container.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.VISIBLE);
        this.retryButton.setVisibility(View.GONE);
        this.messageView.setText(message);
    }

    /**
     * Sets the button's click handler directly from the argument, rather than from the listener
     * stored by setRetryListener.
     */
    public void showErrorWithRetry(String message, View.OnClickListener listener) {
        this.container.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.VISIBLE);
        this.messageView.setText(message);
        this.retryButton.setOnClickListener(listener);
    }

    /**
     * Makes only the container visible. Its children show whatever state the last call left them
     * in.
     */
    public void show() {
        this.container.setVisibility(View.VISIBLE);
    }
}

/*
 * Adapts OkDownload's per-task listener to a DownloadCallback: taskStart becomes onWait, connected
 * becomes onStart, progress becomes onProgress tagged with the data's id, and taskEnd ends in one
 * of onFinish, onCancel or onError. Percentages come from Utils.getPercentage, so 512 of 2048
 * bytes gives 25.0 and an unknown total gives 0. The callback field is volatile and is cleared by
 * cancel().
 */
package com.velvalix.frame.download.callback;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.velvalix.frame.download.Utils;
import com.velvalix.frame.download.data.DownloadData;

/**
 * Turns OkDownload's listener calls for one task into DownloadCallback calls. After cancel()
 * nothing more reaches the callback.
 */
public class CallbackBridge extends DownloadListener1 {
    private final DownloadData data;
    private volatile DownloadCallback callback;

    public CallbackBridge(DownloadData data, DownloadCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    public void cancel() {
        callback = null;
    }

    @Override
    public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
        // The volatile field is read once into a local, so a cancel() on another thread between
        // the null check and the call cannot null it out mid-call.
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onWait();
        }
    }

    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onStart(currentOffset, totalLength, Utils.getPercentage(currentOffset, totalLength));
        }
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onProgress(currentOffset, totalLength, Utils.getPercentage(currentOffset, totalLength), data.getId());
        }
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
        DownloadCallback cb = callback;
        if (cb == null) {
            return;
        }
        if (cause == EndCause.COMPLETED) {
            cb.onFinish(task.getFile());
        } else if (cause == EndCause.CANCELED) {
            cb.onCancel();
        } else {
            // Any other end cause counts as an error: the real exception's message when there is
            // one (String.valueOf turns a null message into "null"), else the cause's enum name.
            cb.onError(realCause != null ? String.valueOf(realCause.getMessage()) : cause.name());
        }
    }
}

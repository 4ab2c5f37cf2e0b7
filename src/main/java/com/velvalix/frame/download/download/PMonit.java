/*
 * Implements OkDownload's global DownloadMonitor purely for logging: each callback writes one
 * debug line under DownloadManger.TAG with the task url, so a task's log shows its start, whether
 * it resumed or restarted, and how it ended.
 */
package com.velvalix.frame.download.download;

import com.liulishuo.okdownload.DownloadMonitor;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.velvalix.frame.download.DownloadManger;
import com.velvalix.frame.log.Logger;

/**
 * Download monitor for DownloadManger.config(): logs each task's start and end.
 */
public class PMonit implements DownloadMonitor {
    @Override
    public void taskStart(DownloadTask task) {
        Logger.debug(DownloadManger.TAG, "start " + task.getUrl());
    }

    @Override
    public void taskDownloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        // The breakpoint's total offset is the byte count already on disk that the resume
        // continues from.
        Logger.debug(DownloadManger.TAG, "from breakpoint " + task.getUrl() + " " + info.getTotalOffset());
    }

    @Override
    public void taskDownloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        Logger.debug(DownloadManger.TAG, "from beginning " + task.getUrl() + " " + cause);
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        Logger.debug(DownloadManger.TAG, "end " + task.getUrl() + " " + cause + (realCause != null ? " " + realCause : ""));
    }
}

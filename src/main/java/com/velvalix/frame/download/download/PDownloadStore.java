package com.velvalix.frame.download.download;

import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnCache;

/**
 * Breakpoint store for DownloadManger.config(): breakpoints are kept in memory.
 */
public class PDownloadStore extends BreakpointStoreOnCache {
}

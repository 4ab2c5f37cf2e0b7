package com.velvalix.frame.download.download;

import com.liulishuo.okdownload.core.dispatcher.CallbackDispatcher;

/**
 * Callback dispatcher for DownloadManger.config(); dispatches as OkDownload does.
 */
public class PCallBackDispach extends CallbackDispatcher {
}

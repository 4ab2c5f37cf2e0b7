package com.velvalix.frame.download.download;

import com.liulishuo.okdownload.core.file.DownloadUriOutputStream;

/**
 * Output streams for DownloadManger.config(): files are written through their uri.
 */
public class POutStreamFactory extends DownloadUriOutputStream.Factory {
}

package com.velvalix.frame.download.download;

import com.liulishuo.okdownload.core.download.DownloadStrategy;

/**
 * The download strategy set on OkDownload; keeps OkDownload's own rules.
 */
public class PDownloadStrategy extends DownloadStrategy {
}

package com.velvalix.frame.download.download;

import com.liulishuo.okdownload.core.file.ProcessFileStrategy;

/**
 * File handling for DownloadManger.config(); keeps OkDownload's own rules.
 */
public class PProcessFileStrategy extends ProcessFileStrategy {
}

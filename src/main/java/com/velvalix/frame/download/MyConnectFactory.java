package com.velvalix.frame.download;

import com.liulishuo.okdownload.core.connection.DownloadUrlConnection;

/**
 * Connections for DownloadManger.config(): plain HttpURLConnection.
 */
public class MyConnectFactory extends DownloadUrlConnection.Factory {
}

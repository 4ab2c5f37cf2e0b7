package com.velvalix.frame.download.callback;

/**
 * 真实下载地址的获取者，由 DownloadManger.setUrlGet 保存。
 */
public interface RealUrlGeter {
}

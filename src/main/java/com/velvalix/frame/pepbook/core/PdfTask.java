package com.velvalix.frame.pepbook.core;

/**
 * 阅读器中排队执行的任务，关闭文档时移除
 */
public interface PdfTask extends Runnable {
}

package com.velvalix.frame.pepbook.core;

import com.zaltero.sdk.PDFViewCtrl;

/**
 * 页面变化监听：翻页、页面可见/不可见等
 */
public interface OnPageChangeListener extends PDFViewCtrl.IPageEventListener {
}

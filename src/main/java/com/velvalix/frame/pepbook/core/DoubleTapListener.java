package com.velvalix.frame.pepbook.core;

import com.zaltero.sdk.PDFViewCtrl;

/**
 * 单击、双击监听，返回 true 时事件不再交给阅读器处理
 */
public interface DoubleTapListener extends PDFViewCtrl.IDoubleTapEventListener {
}

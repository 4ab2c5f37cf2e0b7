package com.velvalix.frame.pepbook.core;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;

/**
 * Description: 插件的管理接口<br>
 */
public interface ModuleInstaller extends Module {
    /**
     * 设置一个 PDFViewCtrl 对象
     * @param pdfViewCtrl PDFViewCtrl 对象
     */
    void setPdfViewCtrl(PDFViewCtrl pdfViewCtrl);

    /**
     * 设置一个 PDFViewCtrl.UIExtensionsManager 对象
     * @param uiExtensionsManager PDFViewCtrl.UIExtensionsManager 对象
     */
    void setUiExtensionsManager(PDFViewCtrl.UIExtensionsManager uiExtensionsManager);
}

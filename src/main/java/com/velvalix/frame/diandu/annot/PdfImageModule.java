/*
 * Plugs an image-placing tool and a screen annotation handler into the PDF viewer's UI extension
 * framework. loadModule creates both handlers and registers them and the module with the manager,
 * but only when the manager is a UIExtensionsManager. It also attaches draw and recovery listeners
 * to the view, and unloadModule detaches them again. The module acts as the property bar listener.
 * Integer opacity or rotation changes go to the tool's pending image info while the tool is
 * current, or to the annotation handler while it is the current annotation handler. setPdfViewCtrl
 * and setUiExtensionsManager must run before loadModule, which dereferences the view and reads the
 * manager.
 */
package com.velvalix.frame.diandu.annot;

import android.content.Context;
import android.graphics.Canvas;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.utils.ToolUtil;
import com.velvalix.frame.pepbook.core.ModuleInstaller;

public class PdfImageModule implements Module,
        PropertyBar.PropertyChangeListener, ModuleInstaller {

    private PdfImageTool toolHandler;
    private ScreenAnnotHandler annotHandler;

    private PDFViewCtrl pdfViewCtrl;
    private PDFViewCtrl.UIExtensionsManager uiExtensionsManager;
    private Context context;

    /**
     * Added to the view in loadModule and removed in unloadModule; both callbacks do nothing.
     */
    PDFViewCtrl.IRecoveryEventListener recoveryListener = new PDFViewCtrl.IRecoveryEventListener() {
        @Override
        public void onRecovered() {
        }

        @Override
        public void onWillRecover() {
        }
    };

    /**
     * Runs on every page draw so the handler can paint its selected annotation; the null check
     * guards the case where annotHandler has not been created.
     */
    private PDFViewCtrl.IDrawEventListener drawListener = new PDFViewCtrl.IDrawEventListener() {
        @Override
        public void onDraw(int pageIndex, Canvas canvas) {
            if (annotHandler != null) {
                annotHandler.drawSelectedAnnot(canvas);
            }
        }
    };
    /**
     * Makes new placements start fully opaque and unrotated; it dereferences toolHandler, so it
     * must run after loadModule has created it.
     */
    private void resetToolDefaults() {
        toolHandler.getImageInfo().setOpacity(100);
        toolHandler.getImageInfo().setRotation(0);
    }

    public PdfImageModule(Context context) {
        this.context = context;
    }

    @Override
    public void setUiExtensionsManager(PDFViewCtrl.UIExtensionsManager uiExtensionsManager) {
        this.uiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public void setPdfViewCtrl(PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
    }

    @Override
    public String getName() {
        return "PDFImage Module";
    }

    @Override
    public boolean loadModule() {
        // The PdfImageTool constructor casts the view's own UI extensions manager, so that manager
        // must already be set on the view at this point.
        toolHandler = new PdfImageTool(context, pdfViewCtrl);
        annotHandler = new ScreenAnnotHandler(context, pdfViewCtrl);
        annotHandler.setPropertyListener(this);
        // Registration happens only for the concrete UIExtensionsManager type; with any other
        // manager the handlers stay unregistered, but the view listeners below are still attached.
        if (uiExtensionsManager != null && uiExtensionsManager instanceof UIExtensionsManager) {
            ((UIExtensionsManager) uiExtensionsManager).registerToolHandler(toolHandler);
            ToolUtil.registerAnnotHandler((UIExtensionsManager) uiExtensionsManager, annotHandler);
            ((UIExtensionsManager) uiExtensionsManager).registerModule(this);
        }
        pdfViewCtrl.registerRecoveryEventListener(recoveryListener);
        pdfViewCtrl.registerDrawEventListener(drawListener);
        resetToolDefaults();
        return true;
    }

    @Override
    public void onValueChanged(long property, float value) {
    }

    /**
     * Gets its target from which handler is active: while the tool is current, the value is stored
     * for the next placement, otherwise it is applied to the selected annotation if our handler
     * owns it. Any exception, such as a failed cast of the view's manager, is printed and the
     * change is dropped.
     */
    @Override
    public void onValueChanged(long property, int value) {
        try {
            UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
            AnnotHandler annothandler = ToolUtil.getCurrentAnnotHandler(uiExtensionsManager);
            // 2: opacity property
            if (property == 2L) {
                if (uiExtensionsManager.getCurrentToolHandler() == toolHandler) {
                    toolHandler.getImageInfo().setOpacity(value);
                } else if (annothandler == annotHandler) {
                    annotHandler.applyOpacity(value);
                }
            // 1024: rotation property
            } else if (property == 1024L) {
                if (uiExtensionsManager.getCurrentToolHandler() == toolHandler) {
                    toolHandler.getImageInfo().setRotation(value);
                } else if (annothandler == annotHandler) {
                    annotHandler.applyRotation(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueChanged(long property, String value) {
    }

    @Override
    public boolean unloadModule() {
        // Assumes loadModule has run; before that annotHandler is null and this line throws.
        annotHandler.clearPropertyListener();
        if (uiExtensionsManager != null && uiExtensionsManager instanceof UIExtensionsManager) {
            ((UIExtensionsManager) uiExtensionsManager).unregisterToolHandler(toolHandler);
            ToolUtil.unregisterAnnotHandler((UIExtensionsManager) uiExtensionsManager, annotHandler);
        }
        pdfViewCtrl.unregisterRecoveryEventListener(recoveryListener);
        pdfViewCtrl.unregisterDrawEventListener(drawListener);
        return true;
    }
}

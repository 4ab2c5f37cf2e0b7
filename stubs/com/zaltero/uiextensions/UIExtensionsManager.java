/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): holds the modules, tools
 * and annotation handlers of one page view and passes the view's touches and drawing to them.
 * There are no toolbars and no built-in modules. A handler serves the annotations of its type;
 * Screen annotations go to the image-screen handler type 201.
 */
package com.zaltero.uiextensions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UIExtensionsManager implements PDFViewCtrl.UIExtensionsManager {
    public static final int TYPE_SCREEN_IMAGE = 201;

    private final PDFViewCtrl pdfViewCtrl;
    private final DocumentManager documentManager;
    private final List<Module> modules = new ArrayList<>();
    private final List<ToolHandler> toolHandlers = new ArrayList<>();
    private final Map<Integer, AnnotHandler> annotHandlers = new LinkedHashMap<>();
    private ToolHandler currentToolHandler;
    private Activity attachedActivity;
    private boolean topToolbarEnabled = true;
    private boolean bottomToolbarEnabled = true;

    public UIExtensionsManager(Context context, PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
        this.documentManager = new DocumentManager(this, pdfViewCtrl);
    }

    /** The stand-in draws no toolbars; the settings are kept. */
    public void enableTopToolbar(boolean enable) {
        topToolbarEnabled = enable;
    }

    public void enableBottomToolbar(boolean enable) {
        bottomToolbarEnabled = enable;
    }

    public void setAttachedActivity(Activity activity) {
        attachedActivity = activity;
    }

    /** The view to show: the page view itself, as there are no toolbars. */
    public View getContentView() {
        return pdfViewCtrl;
    }

    public DocumentManager getDocumentManager() {
        return documentManager;
    }

    /** Unloads every module and forgets the tools and handlers. */
    public void onDestroy(Activity activity) {
        for (Module module : new ArrayList<>(modules)) {
            module.unloadModule();
        }
        modules.clear();
        setCurrentToolHandler(null);
        toolHandlers.clear();
        annotHandlers.clear();
        attachedActivity = null;
    }

    public void registerModule(Module module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public void unregisterModule(Module module) {
        modules.remove(module);
    }

    public Module getModuleByName(String name) {
        for (Module module : modules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    public void registerToolHandler(ToolHandler handler) {
        toolHandlers.add(handler);
    }

    public void unregisterToolHandler(ToolHandler handler) {
        if (currentToolHandler == handler) {
            setCurrentToolHandler(null);
        }
        toolHandlers.remove(handler);
    }

    public ToolHandler getCurrentToolHandler() {
        return currentToolHandler;
    }

    public void setCurrentToolHandler(ToolHandler handler) {
        if (currentToolHandler == handler) {
            return;
        }
        if (currentToolHandler != null) {
            currentToolHandler.onDeactivate();
        }
        currentToolHandler = handler;
        if (handler != null) {
            handler.onActivate();
        }
    }

    public void registerAnnotHandler(AnnotHandler handler) {
        annotHandlers.put(handler.getType(), handler);
    }

    public void unregisterAnnotHandler(AnnotHandler handler) {
        annotHandlers.values().remove(handler);
    }

    /** The handler for an annotation's type, or null. */
    public AnnotHandler getAnnotHandler(Annot annot) {
        if (annot == null) {
            return null;
        }
        try {
            int type = annot.getType();
            return annotHandlers.get(type == Annot.e_Screen ? TYPE_SCREEN_IMAGE : type);
        } catch (PDFException e) {
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        if (currentToolHandler != null) {
            return currentToolHandler.onTouchEvent(pageIndex, motionEvent);
        }
        Annot annot = documentManager.getCurrentAnnot();
        AnnotHandler handler = getAnnotHandler(annot);
        return handler != null && handler.onTouchEvent(pageIndex, motionEvent, annot);
    }

    /** A tap on an annotation goes to its handler; a tap elsewhere deselects. */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        if (currentToolHandler != null) {
            return currentToolHandler.onSingleTapConfirmed(pageIndex, motionEvent);
        }
        Annot annot = annotAt(pageIndex, motionEvent);
        AnnotHandler handler = getAnnotHandler(annot);
        if (handler != null && handler.annotCanAnswer(annot)) {
            return handler.onSingleTapConfirmed(pageIndex, motionEvent, annot);
        }
        if (documentManager.getCurrentAnnot() != null) {
            documentManager.setCurrentAnnot(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        if (currentToolHandler != null) {
            return currentToolHandler.onLongPress(pageIndex, motionEvent);
        }
        Annot annot = annotAt(pageIndex, motionEvent);
        AnnotHandler handler = getAnnotHandler(annot);
        return handler != null && handler.onLongPress(pageIndex, motionEvent, annot);
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        for (AnnotHandler handler : new ArrayList<>(annotHandlers.values())) {
            handler.onDraw(pageIndex, canvas);
        }
        if (currentToolHandler != null) {
            currentToolHandler.onDraw(pageIndex, canvas);
        }
    }

    private Annot annotAt(int pageIndex, MotionEvent motionEvent) {
        try {
            if (pdfViewCtrl.getDoc() == null) {
                return null;
            }
            PointF point = AppAnnotUtil.getPdfPoint(pdfViewCtrl, pageIndex, motionEvent);
            return pdfViewCtrl.getDoc().getPage(pageIndex).getAnnotAtPoint(AppUtil.toFxPointF(point), 0);
        } catch (PDFException e) {
            return null;
        }
    }
}

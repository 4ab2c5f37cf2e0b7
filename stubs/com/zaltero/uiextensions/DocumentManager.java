/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): keeps the current
 * (selected) annotation and tells its handler and the annotation listeners when it changes.
 */
package com.zaltero.uiextensions;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AnnotEventListener;
import com.zaltero.uiextensions.annots.AnnotHandler;

import java.util.ArrayList;
import java.util.List;

public class DocumentManager {
    private final UIExtensionsManager manager;
    private final PDFViewCtrl pdfViewCtrl;
    private final List<AnnotEventListener> listeners = new ArrayList<>();
    private Annot currentAnnot;

    DocumentManager(UIExtensionsManager manager, PDFViewCtrl pdfViewCtrl) {
        this.manager = manager;
        this.pdfViewCtrl = pdfViewCtrl;
    }

    /** The manager of the given view: there is one view per manager, so this one. */
    public DocumentManager on(PDFViewCtrl pdfViewCtrl) {
        return this;
    }

    public Annot getCurrentAnnot() {
        return currentAnnot;
    }

    /** The old annotation is deselected before the new one becomes current and is selected. */
    public void setCurrentAnnot(Annot annot) {
        Annot last = currentAnnot;
        if (last == annot) {
            return;
        }
        currentAnnot = null;
        AnnotHandler lastHandler = manager.getAnnotHandler(last);
        if (lastHandler != null) {
            lastHandler.onAnnotDeselected(last, true);
        }
        currentAnnot = annot;
        AnnotHandler handler = manager.getAnnotHandler(annot);
        if (handler != null) {
            handler.onAnnotSelected(annot, true);
        }
        for (AnnotEventListener l : new ArrayList<>(listeners)) {
            l.onAnnotChanged(last, currentAnnot);
        }
        pdfViewCtrl.invalidate();
    }

    /** Annotations can be changed while a document is open. */
    public boolean canAddAnnot() {
        return pdfViewCtrl.getDoc() != null;
    }

    public void registerAnnotEventListener(AnnotEventListener listener) {
        listeners.add(listener);
    }

    public void unregisterAnnotEventListener(AnnotEventListener listener) {
        listeners.remove(listener);
    }
}

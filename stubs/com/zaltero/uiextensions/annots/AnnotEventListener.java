/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): told of annotation changes
 * and of the current annotation changing.
 */
package com.zaltero.uiextensions.annots;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

public interface AnnotEventListener {
    void onAnnotAdded(PDFPage page, Annot annot);

    void onAnnotWillDelete(PDFPage page, Annot annot);

    void onAnnotDeleted(PDFPage page, Annot annot);

    void onAnnotModified(PDFPage page, Annot annot);

    void onAnnotChanged(Annot lastAnnot, Annot currentAnnot);
}

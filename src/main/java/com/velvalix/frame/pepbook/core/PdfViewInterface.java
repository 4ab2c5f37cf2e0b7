package com.velvalix.frame.pepbook.core;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

import java.util.List;

/**
 * Operations a PDF page view exposes. Page arguments and getCurrentPage use page indexes.
 */
public interface PdfViewInterface {
    void setModule(ModuleInstaller moduleInstaller);
    void setListener(OnPageChangeListener listener);
    void setCallback(DoubleTapListener callback);
    void openDocument(String filePath);
    int getPageCount();
    PDFPage getPage(int index);
    void addAnnot(Annot annot);
    void removeAnnot(Annot annot);
    int getCurrentPage();
    List<Annot> getAnnots(int pageIndex);

    Annot getSelectedAnnot();

    void refresh();

    void release();

    void gotoPage(int pageIndex);

    Annot getLastAnnot();
}

/*
 * Contract a PDF viewer exposes to the app: installing and unloading modules, page-change and
 * double-tap listeners, page lookup and navigation, annotation listing, highlighting and display,
 * and refresh and release of the view.
 */
package com.velvalix.frame.pepbook.core;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

import java.util.List;

public interface PdfViewInterface {
    void addModule(ModuleInstaller moduleInstaller);
    void setOnPageChangeListener(OnPageChangeListener listener);
    void setOnDoubleTapListener(DoubleTapListener callback);
    void unloadModule(String moduleName);
    int getCurrentPageIndex();
    PDFPage getPdfPage(int index);
    void highlightAnnot(Annot annot);
    void showAnnot(Annot annot);
    int getCurrentPage();
    List<Annot> getAnnots(int pageIndex);

    Annot getHighlightedAnnot();

    void refresh();

    void release();

    void gotoPage(int pageIndex);

    Annot getFirstAnnot();
}

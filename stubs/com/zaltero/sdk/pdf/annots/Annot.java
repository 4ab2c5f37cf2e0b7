/*
 * Stand-in for the PDF SDK (no registry serves it): an annotation as the page's PDF data gives it
 * (subtype, /Rect, /Contents, border width). Types number the PDF subtypes in the order the PDF
 * reference lists them (Text 1, Link 2 ... Ink 15, Popup 16 ... Screen 21 ...).
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.PdfScanner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Annot {
    private static final List<String> SUBTYPES = Arrays.asList("Text", "Link", "FreeText", "Line",
            "Square", "Circle", "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly",
            "StrikeOut", "Stamp", "Caret", "Ink", "Popup", "FileAttachment", "Sound", "Movie",
            "Widget", "Screen", "PrinterMark", "TrapNet", "Watermark", "3D", "Redact");
    public static final int e_Screen = 21;

    private final PDFPage page;
    private final int type;
    private RectF rect;
    private final String content;
    private final BorderInfo borderInfo;

    Annot(PDFPage page, int type, Map<String, String> dict) {
        this.page = page;
        this.type = type;
        float[] r = PdfScanner.numbers(dict.get("Rect"));
        this.rect = r.length == 4
                ? new RectF(Math.min(r[0], r[2]), Math.min(r[1], r[3]), Math.max(r[0], r[2]), Math.max(r[1], r[3]))
                : new RectF(0, 0, 0, 0);
        this.content = PdfScanner.string(dict.get("Contents"));
        float width = 1;
        float[] border = PdfScanner.numbers(dict.get("Border"));
        if (border.length >= 3) {
            width = border[2];
        }
        this.borderInfo = new BorderInfo(width);
    }

    public static Annot create(PDFPage page, Map<String, String> dict, Map<Integer, String> objects) {
        int type = SUBTYPES.indexOf(PdfScanner.name(dict.get("Subtype"))) + 1;
        if (type == e_Screen) {
            return new Screen(page, dict, objects);
        }
        return new Annot(page, type, dict);
    }

    public int getType() throws PDFException {
        return type;
    }

    public RectF getRect() throws PDFException {
        return new RectF(rect.left, rect.bottom, rect.right, rect.top);
    }

    public String getContent() throws PDFException {
        return content;
    }

    public PDFPage getPage() throws PDFException {
        return page;
    }

    public BorderInfo getBorderInfo() throws PDFException {
        return borderInfo;
    }

    public boolean move(RectF rect) throws PDFException {
        this.rect = new RectF(Math.min(rect.left, rect.right), Math.min(rect.bottom, rect.top),
                Math.max(rect.left, rect.right), Math.max(rect.bottom, rect.top));
        return true;
    }

    /** The stand-in draws annotations from their data each time, so there is no stream to redo. */
    public boolean resetAppearanceStream() throws PDFException {
        return true;
    }
}

/*
 * Stand-in for the PDF SDK (no registry serves it): a Screen annotation with its opacity (/CA) and
 * its rotation and appearance characteristics (/MK, /R).
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.PdfScanner;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

import java.util.Map;

public class Screen extends Annot {
    private float opacity;
    private int rotation;
    private final PDFDictionary mkDict;

    Screen(PDFPage page, Map<String, String> dict, Map<Integer, String> objects) {
        super(page, e_Screen, dict);
        opacity = PdfScanner.number(dict.get("CA"), 1f);
        Map<String, String> mk = PdfScanner.resolveDict(dict.get("MK"), objects);
        rotation = (int) PdfScanner.number(mk.get("R"), 0);
        String mkText = dict.get("MK");
        mkDict = mkText == null ? null : new PDFDictionary(mkText);
    }

    public float getOpacity() throws PDFException {
        return opacity;
    }

    public void setOpacity(float opacity) throws PDFException {
        this.opacity = opacity;
    }

    public int getRotation() throws PDFException {
        return rotation;
    }

    public void setRotation(int rotation) throws PDFException {
        this.rotation = rotation;
    }

    public PDFDictionary getMKDict() throws PDFException {
        return mkDict;
    }
}

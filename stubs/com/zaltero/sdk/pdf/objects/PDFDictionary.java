/*
 * Stand-in for the PDF SDK (no registry serves it): a PDF dictionary, kept as its source text.
 */
package com.zaltero.sdk.pdf.objects;

public class PDFDictionary {
    private final String text;

    public PDFDictionary(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

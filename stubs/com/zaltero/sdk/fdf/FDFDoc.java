/*
 * Stand-in for the PDF SDK (no registry serves it): an FDF file of annotations, read with the
 * same plain object syntax as PDFDoc.
 */
package com.zaltero.sdk.fdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PdfScanner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class FDFDoc {
    private Map<Integer, String> objects;

    public FDFDoc(String path) throws PDFException {
        try {
            objects = PdfScanner.objects(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            throw new PDFException("cannot read " + path + ": " + e.getMessage());
        }
    }

    public Map<Integer, String> getObjects() {
        return objects;
    }

    public void delete() {
        objects = null;
    }
}

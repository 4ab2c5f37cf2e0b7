/*
 * Stand-in for the PDF SDK (no registry serves it): a document read from a PDF file or its bytes.
 * It finds the pages through the page tree (or, without one, every /Type /Page object in file
 * order), their sizes and their annotations. Passwords are taken but not used: the stand-in reads
 * the plain object syntax only.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.fdf.FDFDoc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PDFDoc {
    private final String path;
    private byte[] data;
    private Map<Integer, String> objects;
    private final List<PDFPage> pages = new ArrayList<>();

    public PDFDoc(String path) {
        this.path = path;
    }

    public PDFDoc(byte[] data) {
        this.path = null;
        this.data = data;
    }

    public int load(byte[] password) throws PDFException {
        try {
            if (data == null) {
                data = Files.readAllBytes(new File(path).toPath());
            }
        } catch (IOException e) {
            throw new PDFException("cannot read " + path + ": " + e.getMessage());
        }
        if (data.length < 5 || !new String(data, 0, Math.min(data.length, 1024), java.nio.charset.StandardCharsets.ISO_8859_1).contains("%PDF-")) {
            throw new PDFException("not a PDF file");
        }
        objects = PdfScanner.objects(data);
        pages.clear();
        Integer root = null;
        for (Map.Entry<Integer, String> e : objects.entrySet()) {
            Map<String, String> d = PdfScanner.dict(e.getValue());
            if ("Pages".equals(PdfScanner.name(d.get("Type"))) && !d.containsKey("Parent")) {
                root = e.getKey();
                break;
            }
        }
        if (root != null) {
            addPages(root, null, 0, new ArrayList<Integer>());
        } else {
            for (String text : objects.values()) {
                Map<String, String> d = PdfScanner.dict(text);
                if ("Page".equals(PdfScanner.name(d.get("Type")))) {
                    pages.add(new PDFPage(this, pages.size(), d, null, 0));
                }
            }
        }
        if (pages.isEmpty()) {
            throw new PDFException("no pages");
        }
        return 0;
    }

    private void addPages(int num, float[] mediaBox, int rotate, List<Integer> seen) {
        if (seen.contains(num) || !objects.containsKey(num)) {
            return;
        }
        seen.add(num);
        Map<String, String> d = PdfScanner.dict(objects.get(num));
        if (d.containsKey("MediaBox")) {
            mediaBox = PdfScanner.numbers(d.get("MediaBox"));
        }
        if (d.containsKey("Rotate")) {
            rotate = (int) PdfScanner.number(d.get("Rotate"), 0);
        }
        if ("Pages".equals(PdfScanner.name(d.get("Type")))) {
            for (int kid : PdfScanner.refs(d.get("Kids"))) {
                addPages(kid, mediaBox, rotate, seen);
            }
        } else {
            pages.add(new PDFPage(this, pages.size(), d, mediaBox, rotate));
        }
    }

    Map<Integer, String> getObjects() {
        return objects;
    }

    public int getPageCount() throws PDFException {
        return pages.size();
    }

    public PDFPage getPage(int index) throws PDFException {
        if (index < 0 || index >= pages.size()) {
            throw new PDFException("page index out of range: " + index);
        }
        return pages.get(index);
    }

    /**
     * Adds the annotations of an FDF file to the pages they name (/Page, 0-based).
     */
    public boolean importFromFDF(FDFDoc fdfDoc, int types, Range range) throws PDFException {
        Map<Integer, String> fdfObjects = fdfDoc.getObjects();
        for (String text : fdfObjects.values()) {
            Map<String, String> d = PdfScanner.dict(text);
            if (d.containsKey("Subtype") && d.containsKey("Page")) {
                int pageIndex = (int) PdfScanner.number(d.get("Page"), -1);
                if (pageIndex >= 0 && pageIndex < pages.size()) {
                    pages.get(pageIndex).addAnnot(d, fdfObjects);
                }
            }
        }
        return true;
    }
}

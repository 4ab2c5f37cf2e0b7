/*
 * Stand-in for the PDF SDK (no registry serves it): one page of a PDFDoc with its size (MediaBox,
 * default Letter) and the annotations its /Annots array names.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.pdf.annots.Annot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PDFPage {
    private final PDFDoc doc;
    private final int index;
    private final Map<String, String> dict;
    private final float[] box;
    private final int rotate;
    private List<Annot> annots;

    PDFPage(PDFDoc doc, int index, Map<String, String> dict, float[] inheritedBox, int inheritedRotate) {
        this.doc = doc;
        this.index = index;
        this.dict = dict;
        float[] b = dict.containsKey("MediaBox") ? PdfScanner.numbers(dict.get("MediaBox")) : inheritedBox;
        this.box = b != null && b.length == 4
                ? new float[]{Math.min(b[0], b[2]), Math.min(b[1], b[3]), Math.max(b[0], b[2]), Math.max(b[1], b[3])}
                : new float[]{0, 0, 612, 792};
        this.rotate = dict.containsKey("Rotate") ? (int) PdfScanner.number(dict.get("Rotate"), 0) : inheritedRotate;
    }

    public PDFDoc getDocument() {
        return doc;
    }

    public int getIndex() throws PDFException {
        return index;
    }

    public float getWidth() throws PDFException {
        return box[2] - box[0];
    }

    public float getHeight() throws PDFException {
        return box[3] - box[1];
    }

    /** MediaBox as left, bottom, right, top. */
    public float[] getBox() {
        return box;
    }

    /** Rotation in quarter turns (0-3), as the page's /Rotate gives it. */
    public int getRotation() throws PDFException {
        return ((rotate / 90) % 4 + 4) % 4;
    }

    public boolean isParsed() {
        return annots != null;
    }

    public Progressive startParse(int flags, Object pause, boolean isReparse) throws PDFException {
        return new Progressive(new Progressive.Job() {
            @Override
            public boolean run() {
                parse();
                return true;
            }
        });
    }

    private synchronized void parse() {
        if (annots != null) {
            return;
        }
        annots = new ArrayList<>();
        String value = dict.get("Annots");
        Map<Integer, String> objects = doc.getObjects();
        if (value != null && !value.trim().startsWith("[")) {
            // an indirect array
            List<Integer> ref = PdfScanner.refs(value);
            value = ref.isEmpty() ? null : objects.get(ref.get(0));
        }
        for (int num : PdfScanner.refs(value)) {
            if (objects.containsKey(num)) {
                addAnnot(PdfScanner.dict(objects.get(num)), objects);
            }
        }
    }

    synchronized void addAnnot(Map<String, String> annotDict, Map<Integer, String> objects) {
        parse();
        annots.add(Annot.create(this, annotDict, objects));
    }

    public int getAnnotCount() throws PDFException {
        parse();
        return annots.size();
    }

    public Annot getAnnot(int index) throws PDFException {
        parse();
        if (index < 0 || index >= annots.size()) {
            throw new PDFException("annotation index out of range: " + index);
        }
        return annots.get(index);
    }

    /** The topmost annotation whose rectangle, grown by tolerance, holds the PDF point. */
    public Annot getAnnotAtPoint(PointF point, float tolerance) throws PDFException {
        parse();
        for (int i = annots.size() - 1; i >= 0; i--) {
            com.zaltero.sdk.common.fxcrt.RectF r = annots.get(i).getRect();
            if (point.x >= r.left - tolerance && point.x <= r.right + tolerance
                    && point.y >= r.bottom - tolerance && point.y <= r.top + tolerance) {
                return annots.get(i);
            }
        }
        return null;
    }

    /** A plain page draws nothing see-through. */
    public boolean hasTransparency() throws PDFException {
        return false;
    }

    /** Maps the page (unrotated, as rotate 0) into the device rectangle left, top, width, height. */
    public Matrix2D getDisplayMatrix(int left, int top, int width, int height, int rotate) throws PDFException {
        float sx = width / getWidth();
        float sy = height / getHeight();
        return new Matrix2D(sx, 0, 0, -sy, left - box[0] * sx, top + box[3] * sy);
    }

    /** The stand-in holds no native memory; nothing to free. */
    public void delete() {
    }
}

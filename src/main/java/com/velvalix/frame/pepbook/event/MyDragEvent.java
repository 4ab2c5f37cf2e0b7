/*
 * Event object carrying the annotation a tap or drag picked; it is null until set.
 */
package com.velvalix.frame.pepbook.event;

import com.zaltero.sdk.pdf.annots.Annot;

/**
 * 点选（拖拽）批注事件，携带被点中的批注
 */
public class MyDragEvent {
    private Annot annot;

    public Annot getAnnot() {
        return annot;
    }

    public void setAnnot(Annot annot) {
        this.annot = annot;
    }
}

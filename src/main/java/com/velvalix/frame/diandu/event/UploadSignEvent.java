/*
 * A plain holder with one getter and one setter for each of its four fields; nothing is checked or
 * derived, so any field never set reads as null, or as false for fromPcbg.
 */
package com.velvalix.frame.diandu.event;

/**
 * What the share page needs: the group JSON, the track JSON and the summary text.
 */
public class UploadSignEvent {
    private String sentence;
    private String item_translate;
    private String des;
    /**
     * Stored and returned as set; nothing in this class reads or acts on the flag.
     */
    private boolean fromPcbg;

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getItem_translate() {
        return item_translate;
    }

    public void setItem_translate(String item_translate) {
        this.item_translate = item_translate;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isFromPcbg() {
        return fromPcbg;
    }

    public void setFromPcbg(boolean fromPcbg) {
        this.fromPcbg = fromPcbg;
    }
}

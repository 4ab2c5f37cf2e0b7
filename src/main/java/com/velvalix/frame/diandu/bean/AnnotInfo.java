package com.velvalix.frame.diandu.bean;

/**
 * The click-read hotspot data that an annotation's content carries as JSON: the resource id, its
 * page, the audio file's path under the resource directory, the original text (with an optional
 * "||start,end" time range in seconds), its translation and the links to the next resources
 * ("group,page,resid,time,chain" entries separated by ';').
 */
public class AnnotInfo {
    private String resid;
    private String page;
    private String resOnPath;
    private String oriWord;
    private String transWord;
    private String nextResInfo;

    public String getResid() {
        return resid;
    }

    public String getPage() {
        return page;
    }

    public String getResOnPath() {
        return resOnPath;
    }

    public String getOriWord() {
        return oriWord;
    }

    public String getTransWord() {
        return transWord;
    }

    public String getNextResInfo() {
        return nextResInfo;
    }
}

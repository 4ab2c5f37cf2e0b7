package com.velvalix.frame.diandu.event;

/**
 * The evaluation tracks (PlayTrackInfo JSON) of a group left without sharing, for the host to upload.
 */
public class UploadEvaluateDataEvent {
    private String evaluateData;

    public void setEvaluateData(String evaluateData) {
        this.evaluateData = evaluateData;
    }
}

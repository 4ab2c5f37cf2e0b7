package com.velvalix.frame.diandu.bean;

/**
 * Reply of the share-permission and evaluation checks: errcode "110" is an answer, invalid tells
 * which way it went.
 */
public class SharePermissionBean {
    private String errcode;
    private boolean invalid;

    public String getErrcode() {
        return errcode;
    }

    public boolean isInvalid() {
        return invalid;
    }
}

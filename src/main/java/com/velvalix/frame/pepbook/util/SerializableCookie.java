package com.velvalix.frame.pepbook.util;

import c.m;

import java.io.Serializable;

/**
 * Both fields are transient, so default serialization writes neither of them.
 */
public class SerializableCookie implements Serializable {
    private transient final m cookie;
    private transient m decodedCookie;

    public SerializableCookie(m cookie) {
        this.cookie = cookie;
    }

    /**
     * Prefers decodedCookie when it is set, otherwise the constructor's cookie.
     */
    public m getCookie() {
        m bestCookie = this.cookie;
        if(this.decodedCookie != null) {
            bestCookie = this.decodedCookie;
        }

        return bestCookie;
    }
}

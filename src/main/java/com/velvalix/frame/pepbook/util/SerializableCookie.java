package com.velvalix.frame.pepbook.util;

import okhttp3.Cookie;

import java.io.Serializable;

/**
 * Both fields are transient, so default serialization writes neither of them.
 */
public class SerializableCookie implements Serializable {
    private transient final Cookie cookie;
    private transient Cookie decodedCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Prefers decodedCookie when it is set, otherwise the constructor's cookie.
     */
    public Cookie getCookie() {
        Cookie bestCookie = this.cookie;
        if(this.decodedCookie != null) {
            bestCookie = this.decodedCookie;
        }

        return bestCookie;
    }
}

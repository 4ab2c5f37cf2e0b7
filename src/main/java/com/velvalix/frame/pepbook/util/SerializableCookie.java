/*
 * Wraps an OkHttp Cookie for Java serialization by writing its name, value, expiry, domain, path
 * and three flags by hand. getCookie returns the cookie rebuilt by deserialization when there is
 * one, and the wrapped cookie otherwise.
 */
package com.velvalix.frame.pepbook.util;

import okhttp3.Cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Both fields are transient: writeObject writes the cookie's parts, and readObject builds
 * decodedCookie from them.
 */
public class SerializableCookie implements Serializable {
    private transient final Cookie cookie;
    private transient Cookie decodedCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        Cookie bestCookie = this.cookie;
        if(this.decodedCookie != null) {
            bestCookie = this.decodedCookie;
        }

        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        // A non-persistent cookie is written with expiry -1, which readObject treats as no expiry
        // and so sets none on the rebuilt cookie.
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : -1);
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
    }

    /**
     * Reads the fields in exactly the order writeObject wrote them; changing one side without the
     * other makes every stored cookie unreadable.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder()
                .name((String) in.readObject())
                .value((String) in.readObject());
        long expiresAt = in.readLong();
        if (expiresAt != -1) {
            builder.expiresAt(expiresAt);
        }
        String domain = (String) in.readObject();
        builder.path((String) in.readObject());
        if (in.readBoolean()) {
            builder.secure();
        }
        if (in.readBoolean()) {
            builder.httpOnly();
        }
        // The domain is read before the flags but applied last, because the host-only flag decides
        // whether it is set as a host-only domain or a domain cookie.
        if (in.readBoolean()) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        decodedCookie = builder.build();
    }
}

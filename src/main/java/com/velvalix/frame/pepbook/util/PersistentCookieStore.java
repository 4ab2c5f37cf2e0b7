/*
 * Keeps cookies in memory by host and mirrors them in the "Cookies_PepBook" SharedPreferences. For
 * each host it stores a comma-joined list of cookie keys. Each key holds the hex form of a
 * serialized SerializableCookie. The constructor rebuilds the map from those entries, saveCookie
 * updates memory and preferences together, and getCookies filters out expired cookies without
 * deleting them.
 */
package com.velvalix.frame.pepbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PersistentCookieStore {
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies;
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        this.prefs = context.getSharedPreferences("Cookies_PepBook", 0);

        this.cookies = new ConcurrentHashMap();
        Map<String, ?> prefsMap = this.prefs.getAll();

        // Every preference entry is read as a key list, including the entries holding encoded
        // cookies. Their hex text has no comma and is normally not itself a stored key, so the
        // lookup below finds nothing and they are skipped.
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            String[] cookieNames = TextUtils.split((String)entry.getValue(), ",");

            for (String name : cookieNames) {
                String encodedCookie = this.prefs.getString(name, (String)null);
                if(encodedCookie != null) {
                    Cookie decodedCookie = this.decodeCookie(encodedCookie);
                    if(decodedCookie != null) {
                        if(!this.cookies.containsKey(entry.getKey()))
                            this.cookies.put(entry.getKey(), new ConcurrentHashMap());
                        this.cookies.get(entry.getKey()).put(name, decodedCookie);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the bytes do not deserialize; the constructor then skips that cookie.
     */
    protected Cookie decodeCookie(String cookieString) {
        byte[] bytes = this.hexToBytes(cookieString);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Cookie cookie = null;

        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cookie = ((SerializableCookie)objectInputStream.readObject()).getCookie();
        } catch (IOException ex) {
            Log.d("PersistentCookieStore", "IOException in decodeCookie", ex);
        } catch (ClassNotFoundException ex) {
            Log.d("PersistentCookieStore", "ClassNotFoundException in decodeCookie", ex);
        }

        return cookie;
    }

    protected String getCookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    /**
     * Returns null for a null cookie or when serialization fails.
     */
    protected String encodeCookie(SerializableCookie cookie) {
        if(cookie == null) {
            return null;
        } else {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(os);
                objectOutputStream.writeObject(cookie);
            } catch (IOException ex) {
                Log.d("PersistentCookieStore", "IOException in encodeCookie", ex);
                return null;
            }

            return this.toHex(os.toByteArray());
        }
    }

    protected String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (byte element : bytes) {
            // Masking maps a signed byte to 0 to 255. Values under 16 get a leading zero, for
            // example 10 becomes "0A" and -1 becomes "FF".
            int value = element & 255;
            if(value < 16) {
                sb.append('0');
            }

            sb.append(Integer.toHexString(value));
        }

        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * Inverse of toHex, reading two digits per byte, for example "0A" gives (0 << 4) + 10 = 10.
     * Input is expected to have even length.
     */
    protected byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];

        for(int i = 0; i < len; i += 2) {
            data[i / 2] = (byte)((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
        }

        return data;
    }

    /**
     * Cookies are found only under the exact host they were saved from, then kept only if
     * unexpired and matching url. An unknown host gives an empty list.
     */
    public List<Cookie> getCookies(HttpUrl url) {
        ArrayList ret = new ArrayList();
        String host = url.host();
        if(this.cookies.containsKey(host)) {
            long now = System.currentTimeMillis();
            for (Cookie c : this.cookies.get(host).values()) {
                if(c.expiresAt() > now && c.matches(url)) {
                    ret.add(c);
                }
            }
        }

        return ret;
    }

    /**
     * Synchronized so concurrent saves do not interleave their map and preference updates. The
     * host's key list and the encoded cookie go into one editor, and apply writes them in the
     * background.
     */
    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        String key = this.getCookieKey(cookie);
        String host = url.host();
        if(!this.cookies.containsKey(host)) {
            this.cookies.put(host, new ConcurrentHashMap());
        }

        this.cookies.get(host).put(key, cookie);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(host, TextUtils.join(",", this.cookies.get(host).keySet()));
        editor.putString(key, this.encodeCookie(new SerializableCookie(cookie)));
        editor.apply();
    }
}

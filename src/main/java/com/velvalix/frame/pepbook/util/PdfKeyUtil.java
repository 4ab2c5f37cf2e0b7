/*
 * Turns a string into a lowercase hex MD5 digest for use as a key; encode simply returns md5.
 */
package com.velvalix.frame.pepbook.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PdfKeyUtil {
    public static String md5(String s) {
        // Null or empty input gives an empty string.
        if(TextUtils.isEmpty(s)) return "";
        String r = "";
        try {
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            for (byte b : digest.digest()) {
                // Each byte is masked to 0 to 255 and padded to two digits, for example -1 gives
                // "ff" and 10 gives "0a", so the result is 32 characters.
                String f = Integer.toHexString((0xFF & b));
                if (f.length() == 1) {
                    f = "0" + f;
                }
                r += f;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Encodes s for use as a document key: its md5, as md5 gives it.
     */
    public static String encode(String s) {
        return md5(s);
    }
}

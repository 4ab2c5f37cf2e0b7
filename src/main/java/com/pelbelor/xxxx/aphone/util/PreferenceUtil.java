/*
 * Reads and writes one private SharedPreferences file, fetched through the application context on
 * each call. saveObject and getObject store objects as Base64 text of their Java serialization.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "app_preference";

    private static SharedPreferences sp(Context context) {
        // The application context is used so a passed Activity is not kept. The framework returns
        // the same preferences instance for the same file name.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key gives an empty string rather than null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory map at once and writes the disk in the background, so a get
        // right after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // Reading a key stored as another type throws ClassCastException.
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /**
     * Stores a Serializable object as Base64 of its serialized form; null removes the key.
     */
    public static void saveObject(Context context, String key, Object value) {
        if (value == null) {
            // Removing the key makes getObject return null afterwards.
            sp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The object and everything it references must be Serializable. Otherwise the
            // exception is caught, nothing is written and any previous value stays.
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the object stored by saveObject, or null when there is none or it cannot be read.
     */
    public static Object getObject(Context context, String key) {
        String text = getString(context, key, "");
        // Both a missing key and an empty stored string give null.
        if (text.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            // The stored class must still be loadable and compatible. If not, the exception is
            // caught and null comes back.
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

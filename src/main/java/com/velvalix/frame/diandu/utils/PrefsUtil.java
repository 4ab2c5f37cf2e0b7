/*
 * Thin wrappers over Android SharedPreferences: most values go to the default preferences file,
 * while last-read positions per book key use a separate private "book_last_read" file. Writes use
 * apply, so they reach disk asynchronously while the in-memory value is visible at once. A token
 * is stored as a string under its key plus an expiry under the key with "active_token_time"
 * appended; saveTokenWithExpiry writes both and getActiveToken reads them back.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velvalix.frame.common.util.StringUtils;

public class PrefsUtil
{
  public static boolean getBooleanPref(Context context, String key, boolean defaultValue)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
  }
  
  public static int getBookLastRead(Context context, String key)
  {
    // Returns 0 when no position has been stored for the key.
    return context.getSharedPreferences("book_last_read", 0).getInt(key, 0);
  }
  
  public static int getIntPref(Context context, String key, int defaultValue)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
  }
  
  public static long getLongPref(Context context, String key, long defaultValue)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
  }
  
  public static String getStringPref(Context context, String key, String defaultValue)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
  }
  
  public static void putBooleanPref(Context context, String key, boolean value)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
  }
  
  public static void putBookLastRead(Context context, String key, int value)
  {
    context.getSharedPreferences("book_last_read", 0).edit().putInt(key, value).apply();
  }
  
  public static void putIntPref(Context context, String key, int value)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
  }
  
  public static void putLongPref(Context context, String key, long value)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
  }
  
  public static void putStringPref(Context context, String key, String value)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
  }
  
  public static void saveStringPref(Context context, String key, String value)
  {
    putStringPref(context, key, value);
  }
  
  // A key rejected by StringUtils yields the default token; a missing or expired token yields ""
  public static String getActiveToken(Context context, String key)
  {
    String token;
    if (StringUtils.isEmpty(key))
    {
      token = "YOUR_DEFAULT_ACTIVE_TOKEN";
    }
    else
    {
      token = getStringPref(context, key, "");
      // The expiry is compared with System.currentTimeMillis, so it must be an absolute epoch time
      // in milliseconds; a missing expiry defaults to -1 and so counts as expired.
      long expiry = getLongPref(context, key + "active_token_time", -1L);
      // E.g. a token saved with expiry now + 60000 is returned for one minute and "" after that.
      if ((TextUtils.isEmpty(token)) || (System.currentTimeMillis() > expiry)) {
        token = "";
      }
    }
    return token;
  }
  
  public static void saveTokenWithExpiry(Context context, String key, String token, long expiry)
  {
    putStringPref(context, key, token);
    putLongPref(context, key + "active_token_time", expiry);
  }
}

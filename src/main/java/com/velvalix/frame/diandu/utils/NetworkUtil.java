/*
 * Stream copying, a connectivity check and a percent-encoder for URL text. copyStreamToFile drives
 * copyStream and closes only the file stream it opens; the input stream stays open for the caller
 * to close.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NetworkUtil
{
  public static void copyStream(InputStream input, OutputStream output)
    throws IOException
  {
    byte[] buffer = new byte[4096];
    for (;;)
    {
      int read = input.read(buffer);
      // A read count of 0 also ends the copy, not only -1 at end of stream.
      if (read <= 0) {
        break;
      }
      output.write(buffer, 0, read);
    }
  }
  
  public static void copyStreamToFile(InputStream input, File file)
    throws IOException
  {
    if (!file.exists()) {
      file.createNewFile();
    }
    // FileOutputStream truncates an existing file, so the copy replaces its contents.
    FileOutputStream output = new FileOutputStream(file);
    try
    {
      copyStream(input, output);
    }
    finally
    {
      output.close();
    }
  }
  
  public static boolean isNetworkConnected(Context context)
  {
    // Returns false for a null context or when there is no active network.
    if (context != null)
    {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
      if (activeNetworkInfo != null) {
        return activeNetworkInfo.isConnected();
      }
    }
    return false;
  }
  
  public static String urlEncode(String text)
  {
    if (TextUtils.isEmpty(text)) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == ' ')
      {
        builder.append("%20");
      }
      else if ((c > '\000') && (c <= '~'))
      {
        builder.append(c);
      }
      else
      {
        byte[] bytes = new byte[0];
        try
        {
          String part = Character.toString(c);
          // A surrogate pair is encoded as one code point, and i is advanced so the low half is
          // not encoded again.
          if ((i + 1 < text.length()) && Character.isSurrogatePair(c, text.charAt(i + 1)))
          {
            part = text.substring(i, i + 2);
            i++;
          }
          bytes = part.getBytes("UTF-8");
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        for (int k = 0; k < bytes.length; k++)
        {
          int value = bytes[k];
          if (value < 0) {
            // Converts the signed byte to 0..255; e.g. é gives UTF-8 bytes -61 and -87, which
            // become 195 and 169 and the output "%C3%A9".
            value += 256;
          }
          builder.append('%').append(Integer.toHexString(value).toUpperCase());
        }
      }
    }
    return builder.toString();
  }
}

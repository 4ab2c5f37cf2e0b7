/*
 * Hashes text with MD5 and renders the digest as lowercase hex, reusing one shared MessageDigest
 * and StringBuilder; both public methods are synchronized because concurrent calls would corrupt
 * that shared state.
 */
package com.velvalix.frame.diandu.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
  private static MessageDigest digest;
  private static StringBuilder hexBuilder;
  
  static
  {
    try
    {
      digest = MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException e) {}
    hexBuilder = new StringBuilder();
  }
  
  public static synchronized String digestToHex(byte[] bytes)
  {
    digest.reset();
    digest.update(bytes);
    byte[] hash = digest.digest();
    hexBuilder.setLength(0);
    for (byte value : hash)
    {
      int k = value & 0xFF;
      if (k < 16) {
        // Pads bytes below 16 so every byte gives two characters, e.g. 0x0a becomes "0a" rather
        // than "a".
        hexBuilder.append('0');
      }
      hexBuilder.append(Integer.toHexString(k));
    }
    return hexBuilder.toString();
  }
  
  public static synchronized String md5Hex(String text)
  {
    String result;
    try
    {
      // getBytes without a charset uses the platform default encoding.
      result = digestToHex(text.getBytes());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = "";
    }
    return result;
  }
}

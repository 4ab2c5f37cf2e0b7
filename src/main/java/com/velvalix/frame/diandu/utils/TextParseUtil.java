/*
 * Parses strings whose fields are separated by "||" and estimates how long a text takes to read.
 */
package com.velvalix.frame.diandu.utils;

public class TextParseUtil
{
  public static String extractThirdField(String text)
  {
    String field;
    try
    {
      // E.g. "a||b||c" gives "c"; fewer than three fields throws and yields "".
      field = text.split("\\|\\|")[2];
    }
    catch (Exception e)
    {
      e.printStackTrace();
      field = "";
    }
    return field;
  }
  
  public static long estimateReadDuration(String text)
  {
    // 600 ms per whitespace-separated word plus 2000 ms: "one two three" gives 3800, and a blank
    // string still counts as one word, giving 2600.
    return text.trim().split("\\s+").length * 600 + 2000;
  }
  
  public static String[] splitPayloadItems(String text)
  {
    String[] items = null;
    try
    {
      // Splits the second field by commas, e.g. "x||1,2" gives ["1","2"]; null when the text is
      // null or has no second field.
      items = text.split("\\|\\|")[1].split(",");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return items;
  }
}

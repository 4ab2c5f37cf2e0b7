/*
 * Maps string keys to files in a "file_cache" folder under the app's cache directory and reads a
 * JSON array from such a file into a typed list with Gson. getCacheFile names each file by the MD5
 * hex digest of its key, so keys of any length give flat file names.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class FileCacheUtil
{
  public static File getFileCacheDir(Context context)
  {
    File dir = new File(context.getApplicationContext().getCacheDir(), "file_cache");
    // If the folder can't be created the failure is only logged and the File is still returned, so
    // later writes into it can fail.
    if ((!dir.exists()) && (!dir.mkdirs())) {
      Log.e("FileUtil", "can't create dir: " + dir.getAbsolutePath());
    }
    return dir;
  }
  
  public static File getCacheFile(Context context, String key)
  {
    return new File(getFileCacheDir(context), Md5Util.md5Hex(key));
  }
  
  /**
   * Reads the elements as the given type. Returns null when the file is missing.
   */
  public static <T> List<T> readJsonList(File file, Class<T> type)
  {
    List<T> list;
    InputStreamReader reader = null;
    try
    {
      reader = new InputStreamReader(new FileInputStream(file), "utf-8");
      // TypeToken.getParameterized builds List<type> at run time so Gson creates elements of the
      // given class rather than generic maps.
      list = new Gson().fromJson(reader, TypeToken.getParameterized(List.class, type).getType());
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      list = null;
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      list = null;
    }
    finally
    {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return list;
  }
}

// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by Maven Central.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}

package com.pelbelor.xxxx.aphone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelbelor.ljyy.aphone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lujiao";
  public static final int VERSION_CODE = 3030;
  public static final String VERSION_NAME = "3.0.3";
  public static final boolean FEATURE_ENABLED = true;
  public static final String CHANNEL = "all";
  public static final String CHANNEL_ID = "3030";
}

/*
 * Holds the permission name string for the push info provider.
 */
package com.pelbelor.xxxx.aphone;

public final class Permissions {

  public static final class PushPermissions {

    public static final String WRITE_PUSHINFO_PERMISSION = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zhl.ljyy.aphone";
  }
}

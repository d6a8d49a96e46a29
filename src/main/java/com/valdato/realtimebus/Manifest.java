/*
 * Holds two permission name strings as compile-time constants, grouped in a nested permission
 * class.
 */
package com.valdato.realtimebus;

public final class Manifest {
  public static final class permission {
    public static final String realtimebus = "getui.permission.GetuiService.com.zhcx.realtimebus";
    public static final String KW_SDK_BROADCAST = "com.valdato.realtimebus.permission.KW_SDK_BROADCAST";
  }
}

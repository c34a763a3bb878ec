/*
 * Compile-time build constants for the library: debugging switched off, a release build type, no
 * product flavor, and its version code and name.
 */
package com.netease.youliao.newsfeeds;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.netease.youliao.newsfeeds";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "2.1.1";
}

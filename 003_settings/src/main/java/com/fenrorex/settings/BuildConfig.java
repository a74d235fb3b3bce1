package com.fenrorex.settings;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fenrorex.settings";
  @Deprecated
  public static final String APPLICATION_ID = "com.fenrorex.settings";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pomp";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.0_B05";
}

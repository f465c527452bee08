package com.evtalix.erp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.evtalix.erp";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "1.0.34";
  public static final String MAPS_SDK_KEY = "YOUR_MAPS_SDK_KEY";
}

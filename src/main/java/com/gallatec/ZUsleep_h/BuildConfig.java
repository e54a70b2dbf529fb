package com.gallatec.ZUsleep_h;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gallatec.ZUsleep_h";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "host";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}

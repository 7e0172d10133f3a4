package com.ralvoto.swgs;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.4";
  public static final String APPLICATION_ID = "com.ralvoto.swgs";
  public static final String FLAVOR = "rsdk";
}

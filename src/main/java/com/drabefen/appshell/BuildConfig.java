package com.drabefen.appshell;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zhenyi.cloudmeeting";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "neutral";
  public static final int VERSION_CODE = 338040036;
  public static final String VERSION_NAME = "3.38.4.36";

  public static final boolean NEUTRAL = true;
}

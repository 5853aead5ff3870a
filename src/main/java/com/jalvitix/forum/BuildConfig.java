package com.jalvitix.forum;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvitix.forum";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhenjiangquan";
  public static final int VERSION_CODE = 140;
  public static final String VERSION_NAME = "1.4.0";
}

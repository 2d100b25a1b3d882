package com.github.kr328.main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.v2ray.version1729918853970298";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "foss";

  public static final int VERSION_CODE = 230413;

  public static final String VERSION_NAME = "3.2.3";

  public static final boolean PREMIUM = false;
}

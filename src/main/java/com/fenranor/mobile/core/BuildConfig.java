package com.fenranor.mobile.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenranor.mobile.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final String JET_8_ENVIRONMENT = "prod";
  public static final String JET_8_APP_ID = "YOUR_JET8_APP_ID";
  public static final String JET_8_APP_TOKEN = "YOUR_JET8_APP_TOKEN";
  public static final int JET_8_LOG_LEVEL = 1;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final int COPYRIGHT_YEAR = 2015;
}

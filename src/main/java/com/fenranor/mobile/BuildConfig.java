package com.fenranor.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenranor.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "1.4.5";
  public static final String API_URL = "https://app.example/api";
  public static final String AUTHORITY = "com.fenranor.mobile.content";
  public static final String BASE_URL = "https://app.example";
  public static final int CHAT_COLLECTION_ID = 2;
  public static final String CHAT_ZIP_NAME = "prod_2";
  public static final int CHOP_COLLECTION_ID = 1;
  public static final String CHOP_ZIP_NAME = "prod_1";
  public static final String LAYER_ID = "layer:///apps/production/YOUR_LAYER_APP_ID";
  public static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";
  public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
  public static final int COPYRIGHT_YEAR = 2015;
  public static final boolean USE_CRASHLYTICS = true;
}

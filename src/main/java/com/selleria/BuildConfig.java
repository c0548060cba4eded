package com.selleria;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.selleria.horsesounds";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Horse";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.3";
  public static final String ADMOB_BANNERCOLLAPS = "ADMOB_BANNER_UNIT_ID";
  public static final String ADMOB_INTER = "ADMOB_INTERSTITIAL_UNIT_ID";
  public static final String ADMOB_NATIVE = "ADMOB_NATIVE_UNIT_ID";
  public static final String APPNAME = "Horse Sounds";
  public static final int INTERVAL = 2;
  public static final String ONESIGNALID = "ONESIGNAL_APP_ID";
  public static final String PRIVACY = "https://privacy.example/p/privacy-policy.html";
}

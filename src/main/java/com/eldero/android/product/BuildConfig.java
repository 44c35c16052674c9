package com.eldero.android.product;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eldero.android.sicjt.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "abiall";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String HTTP_URL = "http://portal-server.example/jmportal/";
  public static final String SITEID = "1";
}

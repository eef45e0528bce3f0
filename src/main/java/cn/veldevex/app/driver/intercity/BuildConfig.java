package cn.veldevex.app.driver.intercity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "cn.veldevex.app.driver.intercity";
  public static final String LIBRARY_PACKAGE_NAME = "cn.veldevex.app.driver.intercity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 323;
  public static final String VERSION_NAME = "3.2.3";
  public static final int APP_TYPE_CONFIG = 2;
}

package cn.veldevex.app.driver;

/**
 * Fields from build.gradle
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.peppa.app.driver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 323;
  public static final String VERSION_NAME = "3.2.3";
  public static final Long BUILD_TIME = 1670816127196L;
  public static final String API_VERSION = "v1.0";
  public static final String NEW_API_VERSION = "v4.15.0";
  public static final String H5_VERSION = "v100";
  /**
   * APP打包配置类型
   */
  public static final int APP_TYPE_CONFIG = 2;
}

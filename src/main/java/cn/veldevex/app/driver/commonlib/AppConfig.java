package cn.veldevex.app.driver.commonlib;

/**
 * 应用配置：运行环境（app类型）、打包类型、打包时间、接口版本和H5版本。
 * 由Application在启动时 init() 并写入，其它地方通过 getInstance() 读取。
 */
public class AppConfig {

    /** 开发环境 */
    public static final int DEV_APP_TYPE_CONFIG = 0;
    /** 测试环境 */
    public static final int PREVIEW_APP_TYPE_CONFIG = 1;
    /** 正式环境 */
    public static final int RELEASE_APP_TYPE_CONFIG = 2;
    /** 预发布环境 */
    public static final int PRERELEASE_APP_TYPE_CONFIG = 3;

    /** 发布打包的打包类型 */
    public static final String RELEASE_APP_TYPE_BUILD = "release";

    private static AppConfig instance;

    private int appTypeConfig = RELEASE_APP_TYPE_CONFIG;
    private String buildType = RELEASE_APP_TYPE_BUILD;
    private long buildTime;
    private String apiVersion = "v1.0";
    private String h5Version = "v100";

    private AppConfig() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new AppConfig();
        }
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public int getAppTypeConfig() {
        return appTypeConfig;
    }

    public void setAppTypeConfig(int appTypeConfig) {
        this.appTypeConfig = appTypeConfig;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public long getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(Long buildTime) {
        this.buildTime = buildTime == null ? 0 : buildTime;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /** 城际接口的版本（请求头 app-version） */
    public String getNewApiVersion() {
        return cn.veldevex.app.driver.BuildConfig.NEW_API_VERSION;
    }

    public String getH5Version() {
        return h5Version;
    }

    public void setH5Version(String h5Version) {
        this.h5Version = h5Version;
    }

    /** 是否发布打包 */
    public boolean isBuildRelease() {
        return RELEASE_APP_TYPE_BUILD.equals(buildType);
    }

    /** 是否正式环境 */
    public boolean isConfigRelease() {
        return appTypeConfig == RELEASE_APP_TYPE_CONFIG;
    }

    /**
     * 推送账号的环境前缀，加在司机id前绑定推送账号，使各环境的推送互不串号。
     */
    public String getWNSTypeFlag() {
        switch (appTypeConfig) {
            case DEV_APP_TYPE_CONFIG:
                return "dev_";
            case PREVIEW_APP_TYPE_CONFIG:
                return "preview_";
            case PRERELEASE_APP_TYPE_CONFIG:
                return "prerelease_";
            default:
                return "release_";
        }
    }
}

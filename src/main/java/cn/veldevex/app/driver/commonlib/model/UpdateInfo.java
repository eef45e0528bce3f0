package cn.veldevex.app.driver.commonlib.model;

/**
 * 版本更新信息（服务器 app_version 或小米更新）
 */
public class UpdateInfo {
    private String appName;
    private String versionName;
    private String versionNumber;
    private String description;
    private String apkSize;
    private String apkUrl; // 服务器返回的下载地址
    private String apkURL; // 下载使用的地址

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getApkURL() {
        return apkURL;
    }

    public void setApkURL(String apkURL) {
        this.apkURL = apkURL;
    }
}

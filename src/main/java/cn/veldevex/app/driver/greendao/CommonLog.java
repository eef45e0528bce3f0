package cn.veldevex.app.driver.greendao;

import com.google.gson.Gson;

/**
 * 待上传的日志
 */
public class CommonLog {

    private Long id;
    private String uploadTime;
    private String driverPhone;
    private String driverCity;
    private String deviceModel;
    private String systemVersion;
    private String appVersion;
    private String uploadMethod;
    private String uploadParam;

    public CommonLog() {
    }

    public CommonLog(Long id) {
        this.id = id;
    }

    public CommonLog(Long id, String uploadTime, String driverPhone, String driverCity, String deviceModel, String systemVersion, String appVersion, String uploadMethod, String uploadParam) {
        this.id = id;
        this.uploadTime = uploadTime;
        this.driverPhone = driverPhone;
        this.driverCity = driverCity;
        this.deviceModel = deviceModel;
        this.systemVersion = systemVersion;
        this.appVersion = appVersion;
        this.uploadMethod = uploadMethod;
        this.uploadParam = uploadParam;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverCity() {
        return driverCity;
    }

    public void setDriverCity(String driverCity) {
        this.driverCity = driverCity;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUploadMethod() {
        return uploadMethod;
    }

    public void setUploadMethod(String uploadMethod) {
        this.uploadMethod = uploadMethod;
    }

    public String getUploadParam() {
        return uploadParam;
    }

    public void setUploadParam(String uploadParam) {
        this.uploadParam = uploadParam;
    }

    /**
     * 日志内容（JSON），上传时作为 content
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

}

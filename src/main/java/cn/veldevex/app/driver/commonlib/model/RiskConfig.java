/*
 * Mutable holder for driver risk-control settings: int switches for risk control, liveness checks
 * at info collection, login and sign-in, two switches for carpool vehicles, a sign-in time window
 * kept as one String, excluded app package names and the driver's face status. Each field has a
 * plain getter and setter with no validation, so any int or String is stored as given.
 */
package cn.veldevex.app.driver.commonlib.model;

/**
 * 风控配置属性
 */
public class RiskConfig {

    /**
     * Face-status codes run from -1 to 3 with no gaps; status accepts any int, so a value outside
     * this range is kept unchanged.
     */
    public static final int FACE_STATUS_EMPTY = -1;

    public static final int FACE_STATUS_CHECKING = 0;

    public static final int FACE_STATUS_PASS = 1;

    public static final int FACE_STATUS_UNBIND = 2;

    public static final int FACE_STATUS_REJECTED = 3;

    /**
     * 是否启用风控
     */
    private int sign;
    /**
     * 是否启用风控 签到时间段
     */
    private String signTimeSection;
    /**
     * 司机是否开启活体检测
     */
    private int infoColleLiveCheck;
    /**
     * 是否开启司机登录时活体检测
     */
    private int loginLiveCheck;
    /**
     * 是否开启司机签到时活体检测
     */
    private int signLiveCheck;
    /**
     * 合乘车(私车)人脸签到
     */
    private int iovSignCheck;
    /**
     * 合乘车是否发送最近指定路程内的车辆GPS信息
     */
    private int iovOutcarCheck;

    /**
     * 风控排除APP包名
     */
    private String[] exclusionAppName;

    /**
     * 司机风控状态，取值见 FACE_STATUS_* 常量
     */
    private int status;

    /**
     * 开启风控人脸识别
     */
    private int loginType;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getInfoColleLiveCheck() {
        return infoColleLiveCheck;
    }

    public void setInfoColleLiveCheck(int infoColleLiveCheck) {
        this.infoColleLiveCheck = infoColleLiveCheck;
    }

    public int getLoginLiveCheck() {
        return loginLiveCheck;
    }

    public void setLoginLiveCheck(int loginLiveCheck) {
        this.loginLiveCheck = loginLiveCheck;
    }

    public int getSignLiveCheck() {
        return signLiveCheck;
    }

    public void setSignLiveCheck(int signLiveCheck) {
        this.signLiveCheck = signLiveCheck;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    /**
     * Time window stays a single unparsed String here; its format is decided by whoever fills it.
     */
    public String getSignTimeSection() {
        return signTimeSection;
    }

    public void setSignTimeSection(String signTimeSection) {
        this.signTimeSection = signTimeSection;
    }

    public int getIovSignCheck() {
        return iovSignCheck;
    }

    public void setIovSignCheck(int iovSignCheck) {
        this.iovSignCheck = iovSignCheck;
    }

    public int getIovOutcarCheck() {
        return iovOutcarCheck;
    }

    public void setIovOutcarCheck(int iovOutcarCheck) {
        this.iovOutcarCheck = iovOutcarCheck;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this config;
     * the setter likewise keeps the caller's array rather than copying it.
     */
    public String[] getExclusionAppName() {
        return exclusionAppName;
    }

    public void setExclusionAppName(String[] exclusionAppName) {
        this.exclusionAppName = exclusionAppName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

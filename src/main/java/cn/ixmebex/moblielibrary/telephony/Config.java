package cn.ixmebex.moblielibrary.telephony;

/**
 * 点验请求的配置
 */
public class Config {

    /**
     * 点验网关地址(占位地址, 不是真实的运营商网关)
     */
    private static final String URL = "https://gateway.carrier-auth.example/validate";
    /**
     * 不绑定蜂窝网络、走默认路由的请求类型
     */
    private static final String SPECIAL_TYPE = "special";
    /**
     * 本地生成的结果所带的标识, 与网关返回的状态码区分
     */
    private static final String ACCESS_KEY = "local";
    private static final int FAILURE_CODE = -1;
    private static final int TIMEOUT = 10000;

    public static String getUrl() {
        return URL;
    }

    public static String getSpecialType() {
        return SPECIAL_TYPE;
    }

    public static String getAccessKey() {
        return ACCESS_KEY;
    }

    public static int getFailureCode() {
        return FAILURE_CODE;
    }

    public static int getTimeout() {
        return TIMEOUT;
    }

    public static String getMethod() {
        return "POST";
    }

    public static String getCharset() {
        return "UTF-8";
    }

    public static String getRedirectHeader() {
        return "Location";
    }
}

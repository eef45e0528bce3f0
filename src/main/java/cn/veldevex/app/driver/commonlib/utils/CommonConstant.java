/*
 * Holds shared constants: request field names and values, result and status codes, a timeout,
 * permission request codes and the application package name. All are plain static fields with no
 * behavior. IS_OPEN_RENXINLE, REQUEST_CODE_PERMISSION and REQUEST_CODE_SETTING are not final, so
 * any caller can change them at run time.
 */
package cn.veldevex.app.driver.commonlib.utils;

public class CommonConstant {

    /**
     * A mutable flag that stays false until some code sets it.
     */
    public static boolean IS_OPEN_RENXINLE;

    public static final int OAUTH_VERIFY_CODE = 0;
    public static final int OAUTH_CHECK_CODE = 100001;
    public static final int OAUTH_SMS_CODE = 100002;

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String DATA_APPKEY = "appkey";
    public static final String DATA_APPSECRET = "appsecret";
    public static final String DATA_D = "data";
    public static final String DATA_TOKEN = "token";
    public static final String DATA_PHONE = "phone";
    public static final String DATA_OS = "os";
    public static final String SYSTEM_IDENTIFYING = "1";

    public static final String PARAMS_CODE = "code";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String PARAMS_RESULT = "result";
    public static final String PARAMS_DEVICEID = "deviceId";
    public static final String PARAMS_CODE_NUMBER = "codenumber";
    public static final String PARAMS_TELNO = "telno";
    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_PACKAGE = "appPackage";
    public static final String PARAMS_NUM = "num";
    public static final String SMS_NUM = "8";
    public static final String SMS_VOICE_NUM = "6";
    public static final String PARAMS_MID = "mid";
    public static final String MID = "2";

    public static final String CHARSET = "UTF-8";
    public static final String POSTMETHOD = "POST";
    /**
     * RESULT_CODE_99 is a String while RESULT_CODE_10 and RESULT_CODE_11 are ints, so each
     * comparison must match the type of the value being checked.
     */
    public static final String RESULT_CODE_99 = "99999";
    public static final int RESULT_CODE_10 = -11000;
    public static final int RESULT_CODE_11 = -11100;

    public static final int STATUSCODE2 = 200;
    public static final int TIMEOUT = 30000;
    /**
     * Unlike REQUEST_CODE_SYSTEM_SETTING_PERMISSION, these two are not final, so they are not
     * compile-time constants and cannot serve as switch case labels.
     */
    public static int REQUEST_CODE_PERMISSION = 10000;
    public static int REQUEST_CODE_SETTING = 10001;
    public static final int REQUEST_CODE_SYSTEM_SETTING_PERMISSION = 10002;


    public static final String APP_PACKAGE_NAME = "cn.veldevex.app.driver";

}

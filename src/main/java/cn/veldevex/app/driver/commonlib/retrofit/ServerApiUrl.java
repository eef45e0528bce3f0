/*
 * Builds the base addresses used by the Retrofit clients and the links to web pages, from two
 * fixed hosts plus the build type and the API and H5 versions read from AppConfig. Service
 * addresses are recomputed on every call as host + service segment + API version + "/", with a
 * primary and a reserve variant for most services. Page links are instead built once by static
 * field initializers, so AppConfig must already answer getH5Version when this class is first
 * touched, and a later version change does not reach those links.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import android.content.Context;

import cn.veldevex.app.driver.commonlib.AppConfig;

public class ServerApiUrl {
    /**
     * Both getInterfaceServerIP and getReserveInterfaceServerIP return this host in every branch,
     * so each reserve address equals its primary one.
     */
    private static String API_URL="https://api.driver-app.example:4430/";
    /**
     * Must stay declared above the page-link fields: static initializers run in textual order, and
     * getH5ServerUrl reads this field while they are being built; declared below them it would
     * still be null and every link would start with "null".
     */
    private static String H5_URL = "https://h5.driver-app.example/peppa-h5/";

    //隐私政策
    private static String PRIVACY_POLICY_URL = getH5ServerUrlWithPort() + "regulation/driverPrivate.html";
    //用户协议
    private static String USER_PROTOCOL_URL = getH5ServerUrlWithPort() + "regulation/userDriverPrivate.html";



    /**
     * Path segments, each ending in "/", that the address getters place between the host and the
     * API version.
     */
    private static String DRIVER = "driver/";

    private static String POSITION = "position/";
    private static String BUS = "bus/";
    private static String WYC = "wyc/";
    private static String TAXI = "taxi/";
    private static String DAIJIA = "daijia/";
    private static String LOG = "loginfo/";
    private static String RISK="risk/";
    //城际拼车
    private static String INTERCITY="api/intercity/";

    /**城际拼车 接口地址*/
    public static String getIntercityServerAddress() {
        return getInterfaceServerIP()+ INTERCITY;
    }

    //城际提现明细
    private static String URL_INTERCITY_CHARGE_DETAIL = getH5ServerUrlWithPort() + "peppaClient/intercityWithdrawDetail.html";
    //城际收入明细
    private static String URL_INTERCITY_ITEM_INCOME = getH5ServerUrlWithPort() + "peppaClient/intercityIncomeDetail.html";
    //城际提现规则
    public static String URL_INTER_CITY_WITHDRAW_RULE = getH5ServerUrlWithPort() + "bmkpClient/fastcar/chargeRule.html";
    //成本明细
    private static String URL_COST_DETAIL = getH5ServerUrlWithPort() + "driverCost/costDetail.html";
    //提现明细
    private static String URL_CHARGE_DETAIL = getH5ServerUrlWithPort() + "peppaClient/chargeDetail.html";
    //收入明细
    private static String URL_ITEM_INCOME = getH5ServerUrlWithPort() + "peppaClient/incomeDetail.html";
    //数据统计
    private static String URL_DATA_STS = getH5ServerUrlWithPort() + "peppaClient/dataStatistics.html";

    //个人中心_申诉
    public static String URL_APPELA = getH5ServerUrlWithPort() + "appeal/appeal.html";
    //个人中心_使用方法
    public static String URL_DIRECTION_FOR_USE = getH5ServerUrlWithPort() + "guid/running.html";
    //个人中心_注册
    public static String URL_REGISTER = getH5ServerUrl() + "driverRegiste/";
    //个人中心_注册意向
    public static String URL_DRIVER_REGISTER = getH5ServerUrlWithPort() + "driverIntention/driverIntention.html";

    /*个人中心_提现规则**/
    public static String URL_WITHDRAW_RULE = getH5ServerUrlWithPort() + "peppaClient/chargeRule.html";

    //入网协议
    private static String URL_NET_CALL_CAR_PROTOCOL = getH5ServerUrlWithPort() + "peppaClient/franchiseAgreement.html";
    //入网处罚规则
    private static String URL_JOIN_PUNISH_RULE = getH5ServerUrlWithPort() + "peppaClient/punishmentRule.html";
    //改派规则
    private static String REASSIGN_RULE = getH5ServerUrlWithPort() + "reassign/reassginRule.html";
    //活动详情
    private static String ACTIVITY_DETAILS = getH5ServerUrlWithPort() + "noticeDetail/activityDetail.html";




    //司机主页
    private static String DRIVERS_HOME = getH5ServerUrlWithPort() + "peppa-driverHome/";
    //代驾协议
    private static String URL_DAIJIA_SERVICE_PROTOCOL = getH5ServerUrlWithPort() + "daijia/agreementLogin.html";
    //代驾服务费
    private static String URL_DAIJIA_SERVICE_FEE = getH5ServerUrlWithPort() + "daijia/valueRules.html";
    //代驾费用明细
    private static String URL_DAIJIA_SERVER_COST_DETAIL = getH5ServerUrlWithPort() + "daijia/driverCostDetail.html";

    //推荐司机地址
    private static String RECOMMAND_DRIVERS = getH5ServerUrlWithPort() + "recommend/recommendDriver.html";
    //推荐乘客地址
    private static String RECOMAND_PASSENGERS = getH5ServerUrlWithPort() + "recommend/receiveCoupons.html";


    /**
     * 获取H5服务器地址
     */
    public static String getH5ServerUrl() {
        // Each branch compares the build type from AppConfig with one known type, but every
        // branch, including the fallback for an unknown type, returns H5_URL, so the result does
        // not depend on the build type.
        if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.DEV_APP_TYPE_CONFIG) {
            return H5_URL;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PREVIEW_APP_TYPE_CONFIG) {
            return H5_URL;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PRERELEASE_APP_TYPE_CONFIG) {
            return H5_URL;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.RELEASE_APP_TYPE_CONFIG) {
            return H5_URL;
        } else {
            return H5_URL;
        }

    }

    /**
     * 获取带版本的H5服务器地址
     */
    public static String getH5ServerUrlWithPort() {
        // Adds the H5 version as a directory, e.g. version "2.1" gives H5_URL + "2.1/";
        // URL_REGISTER is the one link built on getH5ServerUrl directly and so carries no version
        // directory.
        return getH5ServerUrl() + AppConfig.getInstance().getH5Version() + "/";
    }

    /**
     * 获取服务器地址
     */
    public static String getInterfaceServerIP() {
        // Same per-build-type dispatch as getH5ServerUrl; every branch yields API_URL.
        if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.DEV_APP_TYPE_CONFIG) {
            return API_URL;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PREVIEW_APP_TYPE_CONFIG) {
            return API_URL;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PRERELEASE_APP_TYPE_CONFIG) {
            return API_URL;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.RELEASE_APP_TYPE_CONFIG) {
            return API_URL;
        } else {
            return API_URL;
        }
    }

    /**
     * 获取备用服务器地址
     */
    public static String getReserveInterfaceServerIP() {
        // All getReserve* address methods go through this lookup; as in getInterfaceServerIP,
        // every branch yields API_URL.
        if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.DEV_APP_TYPE_CONFIG) {
            return API_URL;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PREVIEW_APP_TYPE_CONFIG) {
            return API_URL;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PRERELEASE_APP_TYPE_CONFIG) {
            return API_URL;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.RELEASE_APP_TYPE_CONFIG) {
            return API_URL;
        } else {
            return API_URL;
        }
    }

    /**
     * 获取接口版本
     */
    public static String getAccessPort(Context context) {
        // Strips every lowercase and uppercase v, not only a leading one, because String.replace
        // swaps all occurrences: "v2" becomes "2" and "V10" becomes "10".
        return AppConfig.getInstance().getApiVersion().replace("v", "").replace("V", "");
    }

    /**
     * 司机服务器地址
     */
    public static String getDriverServerAddress() {
        // The API version is read from AppConfig on each call, so a change shows up at once; for
        // version "v2" this gives API_URL + "driver/v2/".
        return  getInterfaceServerIP() + DRIVER + AppConfig.getInstance().getApiVersion() + "/";
    }

    /**
     * 司机服务器地址
     */
    public static String getReserveDriverServerAddress() {
        // Same shape as getDriverServerAddress but on the reserve host.
        return getReserveInterfaceServerIP() + DRIVER + AppConfig.getInstance().getApiVersion() + "/";
    }

    /**
     * 定位服务器地址
     */
    public static String getPositionServerAddress() {
        return  getInterfaceServerIP() + POSITION + AppConfig.getInstance().getApiVersion() + "/";
    }

    /**
     * 定位服务器地址
     */
    public static String getReservePositionServerAddress() {
        return getReserveInterfaceServerIP() + POSITION + AppConfig.getInstance().getApiVersion() + "/";
    }

    /**
     * 巴士服务器地址
     */
    public static String getBusServerAddress() {
        return  getInterfaceServerIP() + BUS + AppConfig.getInstance().getApiVersion() + "/";
    }

    /**
     * 巴士服务器地址
     */
    public static String getReserveBusServerAddress() {
        return getReserveInterfaceServerIP() + BUS + AppConfig.getInstance().getApiVersion() + "/";
    }

    /**
     * 网约车服务器地址
     */
    public static String getWYCServerAddress() {
        return  getInterfaceServerIP() + WYC + AppConfig.getInstance().getApiVersion() + "/";
    }

    public static String getReserveWYCServerAddress() {
        // Reserve counterpart of getWYCServerAddress, e.g. API_URL + "wyc/v2/" for version "v2".
        return getReserveInterfaceServerIP() + WYC + AppConfig.getInstance().getApiVersion() + "/";
    }

    /**
     * 出租车服务器地址
     */
    public static String getTaxiServerAddress() {
        return  getInterfaceServerIP() + TAXI + AppConfig.getInstance().getApiVersion() + "/";
    }
    /**
     * 代驾服务器地址
     */
    public static String getDaiJiaServerAddress() {
        return  getInterfaceServerIP() + DAIJIA + AppConfig.getInstance().getApiVersion() + "/";
    }

    /**
     * Reserve counterpart of getTaxiServerAddress; the daijia segment has no reserve getter.
     */
    public static String getReserveTaxiServerAddress() {
        return getReserveInterfaceServerIP() + TAXI + AppConfig.getInstance().getApiVersion() + "/";
    }

    public static String getLogServerAddress() {
        // For version "v2" this gives API_URL + "loginfo/v2/".
        return  getInterfaceServerIP() + LOG + AppConfig.getInstance().getApiVersion() + "/";
    }
    //备用服务器
    public static String getReserveLogServerAddress() {
        return getReserveInterfaceServerIP() + LOG + AppConfig.getInstance().getApiVersion() + "/";
    }
    /**风控*/
    public static String getRiskManagerServerAddress() {
        // Uses the DRIVER segment rather than RISK, so it returns exactly what
        // getDriverServerAddress returns; the risk segment is reached through
        // getRiskServerAddress.
        return getInterfaceServerIP() + DRIVER + AppConfig.getInstance().getApiVersion() + "/";

    }
    public static String getReserveRiskManagerServerAddress() {
        // Like getRiskManagerServerAddress this uses the DRIVER segment, on the reserve host.
        return getReserveInterfaceServerIP() + DRIVER + AppConfig.getInstance().getApiVersion() + "/";

    }


    public static String getRiskServerAddress() {
        // For version "v2" this gives API_URL + "risk/v2/"; the RISK segment appears only here and
        // in getReserveRiskServerAddress.
        return getInterfaceServerIP() + RISK + AppConfig.getInstance().getApiVersion() + "/";

    }

    public static String getReserveRiskServerAddress() {
        return getReserveInterfaceServerIP() + RISK + AppConfig.getInstance().getApiVersion() + "/";

    }




    public static String getExtraServerAddress() {
        // Bare host with no segment and no version, the same base the other service addresses
        // start from.
        return getInterfaceServerIP();
    }

    public static String getDataStatisticsUrl() {
        // Page getters return the string stored at class load, so the H5 version in it is the one
        // AppConfig held then.
        return URL_DATA_STS;
    }

    public static String getChargeDetailUrl() {
        return URL_CHARGE_DETAIL;
    }

    public static String getUserProtocolUrl(){return USER_PROTOCOL_URL;}

    public static String getPrivacyPolicyUrl() {
        return PRIVACY_POLICY_URL;
    }

    public static String getAppealUrl() {
        // URL_APPELA is public and not final, so callers may also read or reassign it directly,
        // and this getter then returns whatever was last assigned; the other public page fields
        // behave the same way.
        return URL_APPELA;
    }

    public static String getDirectionForUseUrl() {
        return URL_DIRECTION_FOR_USE;
    }

    public static String getRegisterUrl() {
        // Built on getH5ServerUrl without the version directory, so the address is H5_URL +
        // "driverRegiste/".
        return URL_REGISTER;
    }

    public static String getDriverRegisterUrl() {
        return URL_DRIVER_REGISTER;
    }

    public static String getWithdrawRuleUrl() {
        return URL_WITHDRAW_RULE;
    }

    public static String getWithdrawUrl() {
        // Returns the same field as getChargeDetailUrl, so both lead to the one charge-detail
        // page.
        return URL_CHARGE_DETAIL;
    }

    public static String getInterCityWithdrawRuleUrl() {
        // The public field points under bmkpClient/fastcar, unlike the intercity detail and income
        // links, which sit under peppaClient.
        return URL_INTER_CITY_WITHDRAW_RULE;
    }

    public static String getInterCityWithdrawUrl() {
        // Intercity counterpart of getWithdrawUrl, built at class load from the versioned H5 base.
        return URL_INTERCITY_CHARGE_DETAIL;
    }

    public static String getItemIncomeUrl() {
        return URL_ITEM_INCOME;
    }

    public static String getInterCityIncomeUrl() {
        return URL_INTERCITY_ITEM_INCOME;
    }


    public static String getCostDetailUrl() {
        return URL_COST_DETAIL;
    }

    public static String getNetCallCarProtocolUrl() {
        return URL_NET_CALL_CAR_PROTOCOL;
    }

    public static String getJoinPunishRuleUrl() {
        return URL_JOIN_PUNISH_RULE;
    }

    public static String getReassignRule() {
        return REASSIGN_RULE;
    }

    public static String getActivityDetails() {
        return ACTIVITY_DETAILS;
    }

    public static String getDriversHome() {
        // Ends in a directory ("peppa-driverHome/") rather than an html file, so callers append
        // the rest of the page path.
        return DRIVERS_HOME;
    }

    public static String getRecommandDrivers() {
        return RECOMMAND_DRIVERS;
    }

    public static String getRecomandPassengers() {
        return RECOMAND_PASSENGERS;
    }

    public static String getDaiJiaProtocolUrl(){
        // The three daijia links all sit under "daijia/" in the versioned H5 base, fixed at class
        // load like the other pages.
        return URL_DAIJIA_SERVICE_PROTOCOL;
    }

    public static String getDaiJiaServiceFee(){
        return URL_DAIJIA_SERVICE_FEE;
    }

    public static String getDaiJiaCostDetail(){
        return URL_DAIJIA_SERVER_COST_DETAIL;
    }
}

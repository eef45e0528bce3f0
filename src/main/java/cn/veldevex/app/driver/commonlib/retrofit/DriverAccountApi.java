package cn.veldevex.app.driver.commonlib.retrofit;

import cn.veldevex.app.driver.commonlib.utils.AndyUtils;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 司机账户(网约车/出租车/代驾)的提现接口, 以城际账户接口的名字调用: 司机账户的提现页面沿用城际提现页面,
 * 只是余额、上次提现账户和提现申请走司机账户. 其余接口与给定的 ServerApi 相同.
 */
public class DriverAccountApi extends ServerApi {

    public DriverAccountApi(ServerApi api) {
        super(api.driverApi, api.positionApi, api.busApi, api.wycApi, api.taxiApi, api.riskManagerApi, api.logApi, api.qiniuApi, api.riskApi, api.daiJiaApi, api.intercityApi, api.extraApi);
    }

    // 代驾司机查代驾账户余额, 其他司机查司机账户余额
    @Override
    public Call interCityGetBalance(String authToken, Callback<Res> cb) {
        return AndyUtils.isDaijiaDriver() ? getDaiJiaBalance(authToken, cb) : getBalance(authToken, cb);
    }

    @Override
    public Call interCityfindLastWithdrawAccount(String authToken, Callback<Res> cb) {
        return findLastWithdrawAccount(authToken, cb);
    }

    @Override
    public Call interCityWithdraw(String authToken, String fee, String account, String name, String mode, String bnkadr, String depositBank, Callback<Res> cb) {
        return withdraw(authToken, fee, account, name, mode, bnkadr, depositBank, cb);
    }
}

package cn.veldevex.menusetting.driver.activity;

import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.intercity.activity.InterCityIncomeWebViewActivity;

/**
 * 单笔收入详情(H5), 页面通过 "app" 取订单号和收入编号; 与城际的收入详情同一页面, 只是地址不同
 */
public class ItemIncomeWebViewActivity extends InterCityIncomeWebViewActivity {
    {
        url = ServerApiUrl.getItemIncomeUrl();
    }
}

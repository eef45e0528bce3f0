package cn.veldevex.app.driver.activity;

import android.os.Bundle;

/**
 * 包车订单取消：取消原因页面同 CancelOrderActivity，订单类型固定为包车（appointType 5）
 */
public class CharteredCancelOrderActivity extends CancelOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("appointType", 5);
        super.onCreate(savedInstanceState);
    }
}

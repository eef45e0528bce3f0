package cn.veldevex.menusetting.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.veldevex.app.driver.activity.SimpleWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.DriverAccountApi;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.intercity.activity.IntercityWithDrawActivity;
import cn.veldevex.menusetting.driver.R;

/**
 * 司机账户(网约车/出租车/代驾)提现: 城际提现的同一页面, 接口走司机账户(DriverAccountApi),
 * 提现方式、提现记录和提现规则用司机账户的页面.
 */
public class WithDrawActivity extends IntercityWithDrawActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightLayout(getString(R.string.label_withdraw_list), -1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithDrawActivity.this, HistoryWithdrawActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public ServerApi getApi() {
        return new DriverAccountApi(super.getApi());
    }

    @Override
    protected void selectWithdrawMode() {
        startActivityForResult(new Intent(this, ChooseBankTypeActivity.class), CHOOSE_BANK);
    }

    @Override
    public void toWithDrawRule() {
        Intent intent = new Intent(this, SimpleWebViewActivity.class);
        intent.putExtra("title", getString(R.string.text_with_draw_rule_title));
        intent.putExtra("url", ServerApiUrl.getWithdrawRuleUrl());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}

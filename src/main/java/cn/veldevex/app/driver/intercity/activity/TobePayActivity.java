/*
 * A payment screen for an amount owed, built on the same layout as the top-up screen. The amount
 * comes only from the "paid" intent extra, which fills both the balance field and the amount
 * field. Taps on the two channel rows go through onClick to choosePayType, which keeps mPayType
 * and the two radio buttons in step, and the pay button calls pay(). The title bar's right action
 * opens TobePayDetailActivity.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.intercity.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/BmkpIntercityDriver/TobePayActivity")
public class TobePayActivity extends ActionBarActivity implements View.OnClickListener {

    private static final int ALI_PAY = 1;
    private static final int WEI_XIN_PAY = 2;
    private RelativeLayout mAlipayRL, mWeixinRL;
    private RadioButton mAlipayRB, mWeixinRB;
    private TextView mMoneyTV, mPayTV, mBalanceTV;
    private int money = 0;
    private int mPayType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_mybalance with MyBalanceActivity, so initView looks up only the channel
        // rows, channel buttons, text fields and pay button from it.
        setContentView(R.layout.activity_mybalance);
        initView();
    }

    private void initView() {
        setDefaultBar(getString(R.string.action_my_balance));
        setRightLayout(getString(R.string.action_my_balance_detail), -1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path must match the @Route on TobePayDetailActivity.
                ARouter.getInstance().build("/BmkpIntercityDriver/TobePayDetailActivity").withTransition(R.anim.slide_in_right, R.anim.slide_out_left).navigation(TobePayActivity.this);
            }
        });
        mBalanceTV = (TextView) findViewById(R.id.tv_balance);

        mAlipayRL = (RelativeLayout) findViewById(R.id.rl_zfb);
        mAlipayRL.setOnClickListener(this);
        mWeixinRL = (RelativeLayout) findViewById(R.id.rl_wx);
        mWeixinRL.setOnClickListener(this);

        mAlipayRB = (RadioButton) findViewById(R.id.rb_zfb);
        mWeixinRB = (RadioButton) findViewById(R.id.rb_wx);

        mMoneyTV = (TextView) findViewById(R.id.tv_money);
        mPayTV = (TextView) findViewById(R.id.tv_paybtn);
        mPayTV.setOnClickListener(this);

        // When "paid" is null or empty, both fields keep the layout's text; the string is shown as
        // given and is not parsed into money, which stays 0.
        String payMoney = (String) getIntent().getStringExtra("paid");
        if (!TextUtils.isEmpty(payMoney)) {
            mBalanceTV.setText(payMoney);
            mMoneyTV.setText(payMoney);
        }


        // Preselecting Alipay means mPayType holds a channel code from the start.
        choosePayType(ALI_PAY);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_zfb) {
            choosePayType(ALI_PAY);
        } else if (v.getId() == R.id.rl_wx) {
            choosePayType(WEI_XIN_PAY);
        } else if (v.getId() == R.id.tv_paybtn) {
            pay();
        }
    }

    private void pay() {

    }

    /**
     * Sets both buttons explicitly so only one channel appears checked; unknown type values change
     * mPayType but leave both buttons as they were.
     */
    private void choosePayType(int type) {
        mPayType = type;
        switch (type) {
            case ALI_PAY:
                mAlipayRB.setChecked(true);
                mWeixinRB.setChecked(false);
                break;
            case WEI_XIN_PAY:
                mAlipayRB.setChecked(false);
                mWeixinRB.setChecked(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

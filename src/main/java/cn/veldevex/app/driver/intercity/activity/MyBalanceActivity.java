/*
 * A top-up screen that shows the balance passed in by the launching intent, lets the driver pick
 * one of six fixed amounts and one of two pay channels, and opens the balance detail screen from
 * the title bar's right action. The six amount buttons are split over three RadioGroups, two per
 * group; a RadioGroup only keeps its own buttons exclusive, so onClick clears the other two groups
 * to leave one amount checked across the screen. The chosen amount and channel are held in money
 * and mPayType, and the pay button hands off to pay(). initView looks up views, so it must run
 * after setContentView.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.intercity.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/BmkpIntercityDriver/MyBalanceActivity")
public class MyBalanceActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Channel codes stored in mPayType and switched on in choosePayType; the initial mPayType of 0
     * matches neither of them.
     */
    private static final int ALI_PAY = 1;
    private static final int WEI_XIN_PAY = 2;
    private RadioGroup mRG1, mRG2, mRG3;
    private RadioButton mRB100, mRB200, mRB300, mRB400, mRB500, mRB600;
    private RelativeLayout mAlipayRL, mWeixinRL;
    private RadioButton mAlipayRB, mWeixinRB;
    private TextView mMoneyTV, mPayTV, mBalanceTV;
    /**
     * Selected top-up amount in whole units, kept equal to the number shown in tv_money; it stays
     * 0 until an amount button is clicked.
     */
    private int money = 0;
    private int mPayType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybalance);
        initView();
    }

    private void initView() {
        setDefaultBar(getString(R.string.action_my_balance));
        // The right bar action opens the detail list by ARouter path, so this string must match
        // the @Route on MyBalanceDetailActivity.
        setRightLayout(getString(R.string.action_my_balance_detail), -1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/BmkpIntercityDriver/MyBalanceDetailActivity").withTransition(R.anim.slide_in_right, R.anim.slide_out_left).navigation(MyBalanceActivity.this);
            }
        });
        mBalanceTV = (TextView) findViewById(R.id.tv_balance);

        // The balance arrives as a string extra under "balance"; when it is null or empty,
        // tv_balance keeps whatever text the layout gives it.
        String balance = (String) getIntent().getStringExtra("balance");
        if (!TextUtils.isEmpty(balance)) {
            mBalanceTV.setText(balance);
        }

        mRG1 = (RadioGroup) findViewById(R.id.rg1);
        mRG2 = (RadioGroup) findViewById(R.id.rg2);
        mRG3 = (RadioGroup) findViewById(R.id.rg3);

        mRB100 = (RadioButton) findViewById(R.id.rb_balance_money_100);
        // Every amount button uses this activity's onClick rather than a group listener, so the
        // cross-group clearing happens in one place.
        mRB100.setOnClickListener(this);
        mRB200 = (RadioButton) findViewById(R.id.rb_balance_money_200);
        mRB200.setOnClickListener(this);
        mRB300 = (RadioButton) findViewById(R.id.rb_balance_money_300);
        mRB300.setOnClickListener(this);
        mRB400 = (RadioButton) findViewById(R.id.rb_balance_money_400);
        mRB400.setOnClickListener(this);
        mRB500 = (RadioButton) findViewById(R.id.rb_balance_money_500);
        mRB500.setOnClickListener(this);
        mRB600 = (RadioButton) findViewById(R.id.rb_balance_money_600);
        mRB600.setOnClickListener(this);

        mAlipayRL = (RelativeLayout) findViewById(R.id.rl_zfb);
        // Whole rows take the click, not only their radio buttons, so a tap anywhere in a row
        // selects that channel.
        mAlipayRL.setOnClickListener(this);
        mWeixinRL = (RelativeLayout) findViewById(R.id.rl_wx);
        mWeixinRL.setOnClickListener(this);

        mAlipayRB = (RadioButton) findViewById(R.id.rb_zfb);
        mWeixinRB = (RadioButton) findViewById(R.id.rb_wx);

        mMoneyTV = (TextView) findViewById(R.id.tv_money);
        mPayTV = (TextView) findViewById(R.id.tv_paybtn);
        mPayTV.setOnClickListener(this);

        // Alipay is preselected so mPayType holds a real channel code once the screen is shown.
        choosePayType(ALI_PAY);
    }

    @Override
    public void onClick(View v) {
        // Each branch clears the two groups other than the clicked button's own, for example
        // tapping 300 clears mRG1 and mRG3, sets money to 300 and shows "300" in tv_money.
        if (v.getId() == R.id.rb_balance_money_100) {
            mRG2.clearCheck();
            mRG3.clearCheck();
            money = 100;
            mMoneyTV.setText(String.valueOf(100));
        } else if (v.getId() == R.id.rb_balance_money_200) {
            mRG2.clearCheck();
            mRG3.clearCheck();
            money = 200;
            mMoneyTV.setText(String.valueOf(200));
        } else if (v.getId() == R.id.rb_balance_money_300) {
            mRG1.clearCheck();
            mRG3.clearCheck();
            money = 300;
            mMoneyTV.setText(String.valueOf(300));
        } else if (v.getId() == R.id.rb_balance_money_400) {
            mRG1.clearCheck();
            mRG3.clearCheck();
            money = 400;
            mMoneyTV.setText(String.valueOf(400));
        } else if (v.getId() == R.id.rb_balance_money_500) {
            mRG1.clearCheck();
            mRG2.clearCheck();
            money = 500;
            mMoneyTV.setText(String.valueOf(500));
        } else if (v.getId() == R.id.rb_balance_money_600) {
            mRG1.clearCheck();
            mRG2.clearCheck();
            money = 600;
            mMoneyTV.setText(String.valueOf(600));
        } else if (v.getId() == R.id.rl_zfb) {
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
     * Checks one channel button and unchecks the other by hand, so only one looks selected; a type
     * other than ALI_PAY or WEI_XIN_PAY still sets mPayType but leaves both buttons unchanged.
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

/*
 * Shows the driver's balance and arrears: on creation it binds the two rows, shows a loading
 * dialog and queries the balance with the stored token and driver id. The inner callback fills
 * both text views and dismisses the dialog on success, failure or error. Tapping a row opens the
 * matching ARouter page, passing the text currently shown.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.intercity.R;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;

public class AccountManagerActivity extends ActionBarActivity implements View.OnClickListener {

    private RelativeLayout mBalaneRL;
    private TextView mBalanceTV;
    private RelativeLayout mPayRL;
    private TextView mPaidTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountmanager);
        initView();
        // Runs after initView because the callback writes into the text views bound there.
        getData();
    }

    private void initView() {
        setDefaultBar(getString(R.string.action_account));

        mBalanceTV = (TextView) findViewById(R.id.tv_balance_money);
        mPaidTV = (TextView) findViewById(R.id.tv_paid_money);

        mBalaneRL = (RelativeLayout) findViewById(R.id.rl_balance);
        mBalaneRL.setOnClickListener(this);

        mPayRL = (RelativeLayout) findViewById(R.id.rl_paid);
        mPayRL.setOnClickListener(this);
    }

    private void getData() {
        showProgressDialog(getString(R.string.dialog_data_loading));
        // Needs a stored driver record, since its id is read directly from the database helper.
        getApi().queryDriverBalance(getPreferenceHelper().getToken(),
               getDbHelper().getDriver().getId(), new CallBack());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_balance) {
            Bundle desBundle = new Bundle();
            // Forwards the displayed string, not a number; before the request returns this is
            // whatever text the layout gives the view.
            desBundle.putString("balance", mBalanceTV.getText().toString());

            ARouter.getInstance().build("/BmkpIntercityDriver/MyBalanceActivity")
                    .withTransition(R.anim.slide_in_right,R.anim.slide_out_left)
                    .with(desBundle)
                    .navigation(this);
        } else if (view.getId() == R.id.rl_paid) {
            Bundle desBundle = new Bundle();
            desBundle.putString("paid", mPaidTV.getText().toString());

            ARouter.getInstance().build("/BmkpIntercityDriver/TobePayActivity")
                    .withTransition(R.anim.slide_in_right,R.anim.slide_out_left)
                    .with(desBundle)
                    .navigation(this);
        }
   
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner and non-static so it can reach the activity's views and dialog methods.
     */
    class CallBack extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            super.onSuccess(jsonObject);
            dismissProgressDialog();
            // optLong yields 0 for a missing or non-numeric key, e.g. {"balance":1500} shows 1500
            // and 0 for arrears; values are shown as raw integers without formatting.
            long balance = jsonObject.optLong("balance");
            long arrearBalance = jsonObject.optLong("arrearBalance");
            mBalanceTV.setText(String.valueOf(balance));
            mPaidTV.setText(String.valueOf(arrearBalance));
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            dismissProgressDialog();
            // Failures show a generic message, while onError shows the message passed along with
            // the error code.
            ToastUtils.error(getString(R.string.toast_load_data_failed));
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            dismissProgressDialog();
            ToastUtils.error(msg);
        }
    }

}

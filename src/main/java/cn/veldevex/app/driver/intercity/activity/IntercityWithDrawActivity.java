/*
 * Lets a driver withdraw the whole intercity balance to a chosen account. On creation it binds the
 * views, then fetches the balance and the last-used withdrawal account at the same time, and their
 * callbacks fill the form and re-check the submit button. The button is enabled only when bank
 * name, account number, location and withdrawal mode are all filled, the balance is above zero and
 * the server permits withdrawal. Submitting validates the form, requires Alipay authorization
 * first (aliAuthStatus must be 1), shows a confirmation dialog, and posts the request on confirm.
 * Every withdrawal outcome reloads both requests.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.veldevex.app.driver.activity.SimpleWebViewActivity;
import cn.veldevex.app.driver.commonlib.NumberAnimation;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.AliUtil;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.commonlib.widget.address.ChangeAddressPopupWindow;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.fragment.ConfirmWithdrawDetailDialog;
import cn.veldevex.app.driver.intercity.model.WithdrawMode;
import cn.veldevex.statelayout.StateLayout;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.alipay.sdk.app.OpenAuthTask;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this route path so the ARouter framework can open the screen by that path
 * string.
 */
@Route(path = "/BmkpIntercityDriver/IntercityWithDrawActivity")
public class IntercityWithDrawActivity extends ActionBarActivity implements View.OnClickListener {

    private StateLayout mStateLayout;
    private TextView tvMyMoney;
    private TextView tvMyMoneyUnit;
    private TextView tvWithdrawTip;
    private TextView tvAccountName;
    private NoMenuEditText etBankCarNumber;
    private TextView tvBlankType;
    private TextView tvBankLocation;
    private NoMenuEditText etBankName;
    private TextView btnSubmit;
    private TextView tvRule;
    private ImageView ivBankType;
    private TextView mTvMoney;

    /**
     * Withdrawable amount from the balance response. It stays 0 until that request succeeds, the
     * button needs it above zero, and submit sends all of it as the withdrawal amount.
     */
    private double balance;
    /**
     * Server flag from the balance response, false when the key is absent; the submit button stays
     * disabled while it is false.
     */
    private boolean permit;
    /**
     * Account total shown in mTvMoney with two decimals; it plays no part in the button rules or
     * the withdrawal request.
     */
    private double accountBalance;

    /**
     * Request code that ties onActivityResult to the ChooseBankTypeActivity launch in
     * selectWithdrawMode.
     */
    protected final int CHOOSE_BANK = 10001;
    /**
     * Selected withdrawal mode, set from the last-used account or from the chooser result; submit
     * stops while it is null and sends its key with the request.
     */
    private WithdrawMode currentMode;
    private ChangeAddressPopupWindow mChangeAddressPopwindow;
    /**
     * Alipay authorization state. Submit goes on only when it is 1, which a successful server bind
     * sets; -1 is the default and the value after a failed bind, and the last-account response may
     * also set it.
     */
    private int aliAuthStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intercity_withdraw);

        // initView must run first, because the callbacks of the requests started in initData write
        // into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        setDefaultBar(getString(R.string.title_withdraw));
        // Right-hand action bar entry that opens the withdrawal history screen with a slide
        // transition.
        setRightLayout(getString(R.string.label_withdraw_list), -1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntercityWithDrawActivity.this,InterCityHistoryWithdrawActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        mStateLayout = findViewById(R.id.state_layout);
        tvMyMoney = findViewById(R.id.tv_my_money);
        tvMyMoneyUnit = findViewById(R.id.tv_my_money_unit);
        tvWithdrawTip = findViewById(R.id.tv_withdraw_tip);
        tvAccountName = findViewById(R.id.tv_account_name);
        etBankCarNumber = findViewById(R.id.et_bank_car_number);
        tvBlankType = findViewById(R.id.tv_blank_type);
        tvBankLocation = findViewById(R.id.tv_bank_location);
        etBankName = findViewById(R.id.et_bank_name);
        btnSubmit = findViewById(R.id.btn_submit);
        tvRule = findViewById(R.id.tv_rule);
        ivBankType = findViewById(R.id.iv_bank_type);
        mTvMoney =(TextView) findViewById(R.id.tv_money);

        // Seeds the holder name from the locally stored driver record; the last-account response
        // replaces it only when that response's name is non-empty.
        tvAccountName.setText( getDbHelper().getDriver().getName());
        tvRule.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
        tvRule.getPaint().setAntiAlias(true);//抗锯齿
        //设置地区选择框
        mChangeAddressPopwindow = new ChangeAddressPopupWindow(this);
        // The picker opens preset to the stored location. On selection only province and city are
        // joined into the location text, e.g. province "A" and city "B" give "AB"; the area is
        // dropped.
        mChangeAddressPopwindow.setLocationAddress(getPreferenceHelper().getLocationProvince(),
                getPreferenceHelper().getLocationCity(), getPreferenceHelper().getLocationDistrict());
        mChangeAddressPopwindow.setAddressSelectedListener(new ChangeAddressPopupWindow.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String province, String city, String area) {
                tvBankLocation.setText(province + city);
                autoSetBtnEnable();
            }
        });

        // Each editable field gets its own watcher, so the emoji filter restores the right field
        // and every edit re-checks the button.
        etBankName.addTextChangedListener(new CustomTextWatch(etBankName));
        etBankCarNumber.addTextChangedListener(new CustomTextWatch(etBankCarNumber));

        tvBlankType.setOnClickListener(this);
        tvBankLocation.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvRule.setOnClickListener(this);
    }

    private void initData() {
        mStateLayout.showContentView();
        //拉取余额
        showProgressDialog(getString(R.string.dialog_search_balance));
        // The two requests run concurrently and may complete in either order; only the balance
        // request shows a progress dialog, which its callback dismisses.
        getApi().interCityGetBalance(getPreferenceHelper().getToken(), new GetBalanceCallBack());
        //拉取历史
        getApi().interCityfindLastWithdrawAccount(getPreferenceHelper().getToken(), new FindLastWithdrawAccountCallback());
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        // Dispatch by view id; the four ids match the views given this listener in initView.
        if (v.getId() == R.id.tv_blank_type) {
            //银行卡类型
            selectWithdrawMode();

        } else if (v.getId() == R.id.tv_bank_location) {
            //开户地址
            mChangeAddressPopwindow.showAtLocation(tvBankLocation, Gravity.BOTTOM, 0, 0);

        } else if (v.getId() == R.id.btn_submit) {

            submit();

        } else if (v.getId() == R.id.tv_rule) {
            //提现规则
            toWithDrawRule();
        }
    }

    /**
     * The chosen mode comes back through onActivityResult under CHOOSE_BANK.
     */
    protected void selectWithdrawMode() {

        Intent intent = new Intent(this, ChooseBankTypeActivity.class);

        startActivityForResult(intent, CHOOSE_BANK);
    }

    /**
     * Opens the rule page in the shared web view activity, passing its title and URL as the
     * "title" and "url" extras.
     */
    public void toWithDrawRule(){
        Intent intent = new Intent(this, SimpleWebViewActivity.class);
        intent.putExtra("title", getString(R.string.text_with_draw_rule_title));
        intent.putExtra("url", ServerApiUrl.getInterCityWithdrawRuleUrl());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Checks run in a fixed order and each failure shows a toast and returns, so only the first
     * problem is reported: init data, mode, account number, holder name, location, bank name, then
     * Alipay authorization.
     */
    public void submit(){
            if (balance == -1) {
                ToastUtils.error(getString(R.string.toast_init_data_failed));
                return;
            }
            if (currentMode == null) {
                ToastUtils.warning(getString(R.string.toast_select_with_draw_mode));
                return;
            }
            // Only the account number and holder name are trimmed; a location or bank name made of
            // spaces passes its check.
            String withdrawAccount = etBankCarNumber.getText().toString().trim();
            if (TextUtils.isEmpty(withdrawAccount)) {
                ToastUtils.warning(getString(R.string.toast_withdraw_account_empty));
                return;
            }
            String withdrawAccountName = tvAccountName.getText().toString().trim();
            if (TextUtils.isEmpty(withdrawAccountName)) {
                ToastUtils.warning(getString(R.string.toast_withdraw_account_name_empty));
                return;
            }
            String withdrawAddress = tvBankLocation.getText().toString();
            if (TextUtils.isEmpty(withdrawAddress)) {
                ToastUtils.warning(getString(R.string.toast_withdraw_bank_address_empty));
                return;
            }
            String withdrawBank = etBankName.getText().toString() ;
            if (TextUtils.isEmpty(etBankName.getText().toString())) {
                ToastUtils.warning(getString(R.string.toast_withdraw_bank_empty));
                return;
            }

            //支付宝提现,必须先绑定账号
           if(aliAuthStatus!=1){//先通过支付宝授权
                //检查当前的手机上是否安装了支付宝App
                if(!AliUtil.checkAliPayInstalled(this)){
                    ToastUtils.error("您的手机上未安装支付宝App,请安装！");
                    return;
                }
                // Without authorization the method stops after asking; confirming starts
                // openAuthScheme, and the driver must tap submit again once the bind succeeds. A
                // missing Alipay app ends it earlier with an error toast.
                showOKCancelDialog("提示", "提现需要绑定支付宝，是否允许支付宝授权？", "确定", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        openAuthScheme();
                    }
                });
                return;
            }

            // The dialog only displays the checked values; confirmClick re-reads the views, so the
            // request carries their text at confirmation time, without the trimming used above.
            ConfirmWithdrawDetailDialog detailDialog = new ConfirmWithdrawDetailDialog();
            detailDialog.setData(withdrawAccountName, withdrawAccount, currentMode.getName(), withdrawAddress,withdrawBank);
            detailDialog.setBtnClickListener(new ConfirmWithdrawDetailDialog.OnBtnClickListener() {
                @Override
                public void confirmClick() {

                    showProgressDialog(getString(R.string.dialog_withdrawing));
                    // The whole balance is withdrawn, formatted to two decimals, e.g. 12.5 becomes
                    // "12.50" and 8 becomes "8.00".
                    String amt = (new DecimalFormat("0.00")).format(IntercityWithDrawActivity.this.balance);
                    getApi().interCityWithdraw(getPreferenceHelper().getToken(),
                            amt,
                            etBankCarNumber.getText().toString(),
                            tvAccountName.getText().toString(),
                            currentMode.getKey(),
                            tvBankLocation.getText().toString() ,
                            etBankName.getText().toString(),
                            new WithdrawCallBack()
                    );
                }
            });

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(detailDialog, null);
            // commitAllowingStateLoss lets the dialog be added even after the activity state was
            // saved, where commit would throw IllegalStateException; a dialog added that way is
            // not restored if the activity is recreated.
            transaction.commitAllowingStateLoss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored; the chooser must return a WithdrawMode under
        // the "mode" extra.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_BANK) {
            currentMode = (WithdrawMode) data.getSerializableExtra("mode");
            ivBankType.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(currentMode.getLogo(), ivBankType);
            tvBlankType.setText(currentMode.getName());
            autoSetBtnEnable();
        }
    }

    /**
     * Called after each event that can change an input: text edits, address choice, mode choice
     * and both network responses. Example: with every field filled but permit false from the
     * server, the button stays disabled.
     */
    private void autoSetBtnEnable(){
        if (!TextUtils.isEmpty(etBankName.getText().toString())
                && !TextUtils.isEmpty(etBankCarNumber.getText().toString())
                && !TextUtils.isEmpty(tvBankLocation.getText().toString())
                && !TextUtils.isEmpty(tvBlankType.getText().toString())
                && balance>0 && permit) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Rejects emoji pasted or typed into one field by restoring the text from before the change,
     * and re-checks the submit button after every edit.
     */
    class CustomTextWatch implements TextWatcher {
        /**
         * Start index and full text captured before each change, used to locate the inserted range
         * and to restore the field.
         */
        private int cursorPos;
        private String inputAfterText;
        /**
         * Set before the restoring setText, so the nested onTextChanged call that setText triggers
         * is skipped instead of checked again.
         */
        private boolean resetText;
        EditText editText;

        public CustomTextWatch(EditText editText) {
            this.editText = editText;
        }

        /**
         * @param charSequence textBeforeChanged
         * @param i            开始的位置
         * @param i1           原字符数
         * @param i2           新字符数
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            cursorPos = i;
            inputAfterText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The pass caused by the restore only clears the flag.
            if (resetText) {
                resetText = false;
            } else {
                // The inserted range starts where the change starts. If that range does not
                // fit, the exception is ignored and the text stays as typed.
                try {
                    // 粘贴了表情文字
                    if (i2 >= 2 && AndyUtils.containsEmoji(charSequence.subSequence(cursorPos, cursorPos + i2).toString())) {
                        resetText = true;
                        ToastUtils.warning("不支持输入Emoji表情符号");
                        // Replacing the text resets the cursor, so it is moved to the end of the
                        // field below.
                        editText.setText(inputAfterText);
                        //新输入的字符串置为之前的字符串
                        CharSequence text = editText.getText();
                        //让光标跟随文本到达末尾
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Runs after both normal and restoring edits, so the button follows the final text.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            //点亮按钮
            autoSetBtnEnable();
        }
    }

    /**
     * Stores balance, permit and account total, using 0, false and 0 when keys are missing, then
     * animates the balance, shows the limit tip when present and re-checks the button.
     */
    class GetBalanceCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject jsonStr) {
            super.onSuccess(jsonStr);
            dismissProgressDialog();
            IntercityWithDrawActivity.this.balance = jsonStr.optDouble("balance", 0);
            String limit = jsonStr.optString("limit", "");
            IntercityWithDrawActivity.this.permit = jsonStr.optBoolean("permit",false);
            IntercityWithDrawActivity.this.accountBalance = jsonStr.optDouble("accountBalance",0);
            // The animation takes a float, so the shown figure has float precision, while the
            // stored double is what gets withdrawn.
            NumberAnimation.animRefresh(tvMyMoney, (float) balance, getString(R.string.label_RMB));
            tvMyMoneyUnit.setText(getString(R.string.label_YUAN));
            mTvMoney.setText(getString(R.string.label_RMB)+ BigDecimalUtil.keepTwoStr(accountBalance));

            // An empty or missing limit leaves the tip's visibility as it was.
            if (!TextUtils.isEmpty(limit) ) {
                tvWithdrawTip.setVisibility(View.VISIBLE);
                tvWithdrawTip.setText(limit);
            }
            autoSetBtnEnable();
        }

        /**
         * Both error paths show a dialog whose button repeats the balance request with a fresh
         * callback; each retry that fails again brings the same dialog back.
         */
        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
            dismissProgressDialog();
            showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.toast_withdraw_search_failed), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    showProgressDialog(getString(R.string.dialog_search_balance));
                    getApi().interCityGetBalance(getPreferenceHelper().getToken(), new GetBalanceCallBack());
                }
            });
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgressDialog();
            showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.toast_withdraw_search_failed), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    showProgressDialog(getString(R.string.dialog_search_balance));
                    getApi().interCityGetBalance(getPreferenceHelper().getToken(), new GetBalanceCallBack());
                }
            });
        }
    }

    /**
     * Every outcome reruns initData, reloading balance and last account, which also overwrites any
     * edits made in the form.
     */
    class WithdrawCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject jsonStr) {
            dismissProgressDialog();
            IntercityWithDrawActivity.this.initData();
            showSuccessDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_with_draw_success), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }, false);
        }

        /**
         * onError shows the server's message; onFailure shows a fixed string instead.
         */
        @Override
        public void onError(int errorCode, String errorMessage) {
            dismissProgressDialog();
            IntercityWithDrawActivity.this.initData();
            ToastUtils.error(errorMessage);
        }

        @Override
        public void onFailure(Throwable error) {
            dismissProgressDialog();
            IntercityWithDrawActivity.this.initData();
            ToastUtils.error(getString(R.string.toast_withdraw_fee_api_failed));
        }
    }

    /**
     * Prefills the form from the last withdrawal account. getString throws JSONException for a
     * missing key, which skips the rest of the update and only logs it.
     */
    class FindLastWithdrawAccountCallback extends CallbackHandler{
        @Override
        public void onSuccess(JSONObject json) {
            try {
                Gson gson = GsonHelper.getInstance().getGson();

                String name = json.getString("name");
                String bankAccount = json.getString("bankAccount");
                String withdrawBank = json.getString("depositBank");
                String withdrawAddress = json.getString("bnkadr");
                // Assigned before the withdrawBank lookup below, so it keeps this value even if
                // that lookup throws and no view gets updated.
                aliAuthStatus = json.optInt("aliAuthStatus",-1);
                // The mode arrives as a nested JSON string parsed with Gson; when the result is
                // null the mode views are left untouched.
                currentMode = gson.fromJson(json.getString("withdrawBank"), WithdrawMode.class);
                if (!TextUtils.isEmpty(name)){
                    tvAccountName.setText(name);
                }
                etBankCarNumber.setText(bankAccount);
                tvBankLocation.setText(withdrawAddress);
                etBankName.setText(withdrawBank );
                if (currentMode != null) {
                    tvBlankType.setText(currentMode.getName());
                    ivBankType.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(currentMode.getLogo(), ivBankType);
                }
                autoSetBtnEnable();

            } catch (JSONException e){
                LogHelper.e("tag", e.getMessage());
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // Errors and failures are only logged; the form keeps what initView set, and with
            // aliAuthStatus still -1 submit will ask for Alipay authorization.
            LogHelper.e("tag", errorMessage);
        }

        @Override
        public void onFailure(Throwable error) {
            LogHelper.e("tag", error.getMessage());
        }
    }

    /**
     * 支付宝授权
     */
    public void openAuthScheme() {

        // The auth URL is the only business parameter passed to the Alipay SDK.
        Map<String,String> bizParams = new HashMap();
        bizParams.put("url","https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");

        OpenAuthTask task= new OpenAuthTask(this);
        // The first argument is the app's return scheme; the SDK reports back through
        // openAuthCallback.
        task.execute("jxcxdriver" +
                        "://cn.xcjx.intercity",
                OpenAuthTask.BizType.AccountAuth,
                bizParams,
                openAuthCallback,
                false);
    }

    /**
     * 支付宝授权
     */
    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int i, String s, Bundle bundle) {
            dismissSweetAlertDialog();
            // The confirmation dialog is closed first. The result code and message are not
            // checked, so success is judged only by a non-empty auth code in the result bundle.
            String authCode = bundle.getString("auth_code");

            if(TextUtils.isEmpty(authCode)){
                ToastUtils.error("支付宝授权失败");
                return;
            }
            // The code goes to the server with the driver's token; only a successful reply marks
            // the account as authorized.
            showProgressDialog("请稍后...");
            //发送到服务器
            getApi().alipayUserInfo(getPreferenceHelper().getToken(),authCode, new CallbackHandler() {
                @Override
                public void onSuccess(JSONObject jsonStr) {
                    super.onSuccess(jsonStr);
                    dismissProgressDialog();
                    ToastUtils.success("支付宝授权成功,请继续提交提现申请");
                    // From now on submit skips the authorization step and goes straight to the
                    // confirmation dialog.
                    aliAuthStatus=1;
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    dismissProgressDialog();
                    ToastUtils.error("支付宝授权失败,请重新尝试");
                    // Resetting to -1 makes the next submit ask for authorization again.
                    aliAuthStatus=-1;
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    dismissProgressDialog();
                    ToastUtils.error("支付宝授权失败,请重新尝试");
                    aliAuthStatus=-1;
                }
            });
        }
    };
}

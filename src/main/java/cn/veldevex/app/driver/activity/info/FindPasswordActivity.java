/*
 * Lets a driver reset a forgotten password in two steps: request an SMS code for a phone number,
 * then send that code, a new password and a driver type to the server. The phone captured when the
 * code is requested lives in verifyPhone, which survives recreation through the saved-state bundle
 * and takes priority over the field's text at reset time. The driver type is chosen with a picker
 * that writes the selection straight into preferences, and the reset request reads it back from
 * there. Every network call shows a progress dialog and dismisses it in each callback branch.
 */
package cn.veldevex.app.driver.activity.info;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.DriverTypeGenerator;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.widget.SendSmsButton;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FindPasswordActivity extends ActionBarActivity implements View.OnClickListener {

    private EditText etPhone, etVerifyCode, etPwd;
    private SendSmsButton btnCode;
    private ImageView btnShowPwd;
    private Button btnResetPwd;
    /**
     * True while the password field is masked; each click on the eye icon flips it together with
     * the icon and the transformation method.
     */
    private boolean hidePwd = true;
    private TextView chooseType;
    private OptionsPickerView driverTypeOptions;
    /**
     * Set only when the send-code button is clicked, so it stays null until a code has been
     * requested at least once.
     */
    private String verifyPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the captured phone is restored; hidePwd starts as true again after recreation.
        if (savedInstanceState != null) verifyPhone = savedInstanceState.getString("verifyPhone");
        setContentView(R.layout.activity_find_password);
        setDefaultBar("重置密码");

        etPhone = (EditText) findViewById(R.id.et_phone);
        btnCode = (SendSmsButton) findViewById(R.id.btn_send_verify_code_again);
        btnCode.setText("发送验证码");
        btnCode.setTextColor(getResources().getColor(R.color.theme));

        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        etPwd = (EditText) findViewById(R.id.et_password);
        btnShowPwd = (ImageView) findViewById(R.id.btn_show_pwd);
        btnResetPwd = (Button) findViewById(R.id.btn_reset_pwd);
        chooseType = (TextView) findViewById(R.id.choose_type);
        // The label starts from the stored driver type, which is the same value the reset request
        // later sends unless the picker changes it.
        chooseType.setText(DriverTypeGenerator.getDriveTypeName(getPreferenceHelper().getDriverType()));

        initDriveTypePickView();

        etVerifyCode.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnShowPwd.setOnClickListener(this);
        btnResetPwd.setOnClickListener(this);
        chooseType.setOnClickListener(this);

        // When a local driver record exists, its phone is filled in and locked, so the number
        // cannot differ from the logged-in driver's.
        if (getDbHelper().getDriver() != null) {
            etPhone.setText(getDbHelper().getDriver().getPhone());
            etPhone.setEnabled(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("verifyPhone", verifyPhone);
    }

    @Override
    public void onClick(View v) {
        if (v == btnCode) {
            verifyPhone = etPhone.getText().toString();
            // Only the length is checked: "1380013800" (10 characters) is rejected, but any 11
            // characters pass, digits or not.
            if (verifyPhone.length() != 11) {
                ToastUtils.error(R.string.toast_wrong_phone);
                return;
            }
            // When isCanSendSms() returns false the click does nothing, with no message.
            if (btnCode.isCanSendSms()) {
                showProgressDialog("发送中...");
                getApi().smsCode(verifyPhone, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        dismissProgressDialog();
                        // The 60-second wait on the button starts only after the server accepts
                        // the request, so a failed send leaves the button usable.
                        btnCode.initTime(60L);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        dismissProgressDialog();
                        // Two specific server codes get fixed messages; any other error code shows
                        // the server's own message.
                        if (code == 40012) ToastUtils.error("验证码发送失败");
                        else if (code == 40013) ToastUtils.error("频繁获取验证码");
                        else ToastUtils.error(message);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        dismissProgressDialog();
                        ToastUtils.error("发送验证码失败，请重试");
                    }
                });
            }
        } else if (v == btnShowPwd) {
            if (hidePwd) {
                btnShowPwd.setImageResource(R.drawable.pwd_show);
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                hidePwd = false;
            } else {
                btnShowPwd.setImageResource(R.drawable.pwd_hide);
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                hidePwd = true;
            }
        } else if (v == chooseType) {
            // The picker is built in onCreate, so it is normally present by the time the label can
            // be clicked.
            if (driverTypeOptions != null) driverTypeOptions.show();
        } else if (v == btnResetPwd) {
            String code = etVerifyCode.getText().toString();
            // Only emptiness is checked here; the code's format and validity are left to the
            // server.
            if (code.length() == 0) {
                ToastUtils.info("请输入验证码");
                return;
            }
            String pwd = etPwd.getText().toString();
            // Requires 6 to 16 letters or digits that are neither all digits nor all letters:
            // "abc123" passes, while "123456", "abcdef" and "abc_12" are rejected.
            if (!Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$", pwd)) {
                ToastUtils.info("密码不符合规则");
                return;
            }
            showProgressDialog("重置密码中...");
            // The phone sent is the one captured when the code was requested; the field's current
            // text is used only if none was captured. The driver type is read from preferences,
            // which the picker rewrites on every selection.
            getApi().updatePwd(verifyPhone != null ? verifyPhone : etPhone.getText().toString(), code, pwd, getPreferenceHelper().getDriverType(), new CallbackHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    dismissProgressDialog();
                    ToastUtils.success("重置成功");
                    // The screen closes only on success; on error or failure it stays open with
                    // the entered values kept.
                    finish();
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    dismissProgressDialog();
                    ToastUtils.error(message);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    dismissProgressDialog();
                    ToastUtils.error("重置失败，请重试");
                }
            });
        }
    }

    private void initDriveTypePickView() {
        // The same list is handed to the picker below, so options1 in the listener is an index
        // into typeNames.
        final List typeNames = DriverTypeGenerator.driverTypeList();
        driverTypeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                chooseType.setText((CharSequence) typeNames.get(options1));
                // The display name is mapped back to a type through TYPES and saved to
                // preferences, so the choice persists beyond this screen as well as feeding the
                // reset request.
                getPreferenceHelper().setDriverType(DriverTypeGenerator.TYPES.get(typeNames.get(options1)));
            }
        }).setCancelText("取消").setSubmitText("确定")
                .setTitleColor(getResources().getColor(R.color.black_85))
                .setCancelColor(getResources().getColor(R.color.black_54))
                .setSubmitColor(getResources().getColor(R.color.theme)).build();
        driverTypeOptions.setPicker(typeNames);
    }
}

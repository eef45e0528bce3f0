/*
 * Lets a driver enter an amount and, after confirming it, opens ScanQRCodePayActivity with that
 * amount as a double extra named money. onCreate binds the views and sets up the screen only when
 * a stored driver exists and its type is 4; otherwise it shows an error and finishes. The activity
 * watches its own input field. Each edit is cut to at most two decimals and rolled back to the
 * previous value when it is unparseable or above the maximum, and the confirm view is enabled only
 * for amounts in range. Opening the scanner needs camera permission; when it is missing,
 * AndPermission requests it and the annotated callbacks either retry or offer a settings dialog.
 */
package cn.veldevex.app.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

/**
 * 司机自己收款，输入金额，前往扫码界面
 */

public class ConfirmOwnerPayActivity extends ActionBarActivity implements TextWatcher {

    /**
     * Request code that ties the camera request in toScanCodeActivity to the getYes and getNo
     * callbacks below.
     */
    private static final int QC_CAMERA = 20001;

    private NewOrder mOrder;
    private Driver mDriver;

    private String mPayCode;
    /**
     * Updated only when the pre-edit text is non-empty, so after the field is cleared it keeps the
     * last non-empty value, or stays null if there never was one.
     */
    private String mBeforeInputFee;// 输入框未改变情况下的值

    private final double MIN_VALUE = 0.01;//最小金额限制
    private final double MAX_VALUE = 9999.99;//最大金额限制

    @BindView(R.id.et_money)
    NoMenuEditText etMoney;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_owner_pay);
        ButterKnife.bind(this);
        ViewGuard.guard(tvMoney);


        mDriver = getDbHelper().getDriver();

        // With no stored driver, or a driver whose type is not 4, the screen never initialises and
        // closes right after a toast.
        if (mDriver != null) {
            if (mDriver.getDriverType() == 4) {
                initView();
            } else {
                ToastUtils.error(getString(R.string.text_business_error));
                finish();
            }
        } else {
            ToastUtils.error(getString(R.string.toast_data_error));
            finish();
        }

    }

    private void initView() {
        setDefaultBar(getString(R.string.text_confirm_owner_pay));

        // The confirm view starts disabled and is enabled only by onTextChanged once a valid
        // amount is typed.
        tvMoney.setEnabled(false);
        // The activity is its own watcher. The handlers below detach it before every programmatic
        // setText so the rewrite does not re-enter onTextChanged.
        etMoney.addTextChangedListener(this);
        etMoney.setLongClickable(false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The keyboard is shown on every resume and hidden on pause, so it follows the screen in
        // and out of the foreground.
        AndyUtils.showSoftInputFromWindow(this, etMoney);

    }

    @Override
    protected void onPause() {
        super.onPause();

        AndyUtils.hideSoftInput(this, etMoney);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Records the text before each edit so that an edit which turns out invalid can be rolled
        // back to it.
        if (!TextUtils.isEmpty(charSequence)) {
            mBeforeInputFee = charSequence.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String temp = charSequence.toString();
        if (TextUtils.isEmpty(temp)) {
            tvMoney.setEnabled(false);
            return;
        }
        // A leading dot is completed with 0, for example ".5" becomes "0.5", and temp is re-read
        // from the field.
        if (temp.startsWith(".")) {
            etMoney.removeTextChangedListener(this);
            etMoney.setText(0 + temp);
            etMoney.setSelection(etMoney.getText().length());
            etMoney.addTextChangedListener(this);
            temp = etMoney.getText().toString();
        }
        if (temp.contains(".")) {
            // For example, "12.345" splits into "12" and "345", the fraction is cut to "34" and
            // the field becomes "12.34". "12." yields a single part and is left alone. Whenever
            // there is a fraction the text is rewritten even if nothing was cut, which also moves
            // the cursor to the end.
            String[] split = temp.split("\\.");
            if (split.length > 1) {
                String s = split[1];
                if (split[1].length() > 2) {//小数点后最多输入两位
                    s = split[1].substring(0, 2);
                }
                etMoney.removeTextChangedListener(this);
                etMoney.setText(split[0] + "." + s);
                etMoney.setSelection(etMoney.getText().length());
                etMoney.addTextChangedListener(this);
                temp = etMoney.getText().toString();
            }
        }
        double inputFee;
        try {
            // Text that Double.valueOf cannot parse is replaced by the value saved in
            // beforeTextChanged, and the confirm view's enabled state is left as it was.
            inputFee = Double.valueOf(temp);
        } catch (Exception e) {
            etMoney.removeTextChangedListener(this);
            etMoney.setText(mBeforeInputFee);
            etMoney.setSelection(etMoney.getText().length());
            etMoney.addTextChangedListener(this);
            return;
        }

        // For example, with "9999" in the field, typing another 9 gives 99999, which is above the
        // limit. The field returns to "9999", and that value is parsed again for the range check
        // below.
        if (inputFee > MAX_VALUE) {
            etMoney.removeTextChangedListener(this);
            etMoney.setText(mBeforeInputFee);
            etMoney.setSelection(etMoney.getText().length());
            etMoney.addTextChangedListener(this);
            temp = etMoney.getText().toString();
            // Reverting can leave the field empty when no earlier value was saved; the confirm
            // view is then disabled instead of parsing.
            if (TextUtils.isEmpty(temp)) {
                tvMoney.setEnabled(false);
                return;
            }
            inputFee = Double.valueOf(temp);
        }

        // Confirming is allowed only from 0.01 to 9999.99 inclusive, so "0" or "0.00" keep the
        // confirm view disabled.
        if (inputFee >= MIN_VALUE && inputFee <= MAX_VALUE) {
            tvMoney.setEnabled(true);
        } else {
            tvMoney.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @OnClick({R.id.tv_money})
    public void click(View v) {
        if (v.getId() == R.id.tv_money) {
            confirmMoney();
        }
    }


    private void confirmMoney() {
        String money = etMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.error(getString(R.string.text_input_money_first));
        } else {
            // The raw field text is placed in the dialog message as typed, for example "0.5",
            // without reformatting.
            showOKCancelDialog(getString(R.string.text_confirm_money), String.format(getString(R.string.text_confirm_money_tips), money), getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // The scan screen reads the amount from the field again rather than reusing
                    // the dialog's text.
                    toScanCodeActivity();

                }
            }, 3);
        }
    }

    private void toScanCodeActivity() {
        // With permission, the amount is parsed again and passed as a double. Without it, the
        // request is sent, and getYes reruns this method once permission is granted.
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, ScanQRCodePayActivity.class);
            intent.putExtra("money", Double.valueOf(etMoney.getText().toString()));
            startActivity(intent);
        } else {
            AndPermission.with(this)
                    .requestCode(QC_CAMERA)
                    .permission(Manifest.permission.CAMERA)
                    .send();
        }
    }

    /**
     * Receive permission callbacks.
     */


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 申请权限结果的回调，这里加入了AndPermission的回调方法。
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Private, yet reached by AndPermission through the annotation when QC_CAMERA is granted. It
     * repeats the whole launch, so the amount is whatever the field holds at that moment.
     */
    @PermissionYes(QC_CAMERA)
    private void getYes(List<String> grantedPermissions) {
        toScanCodeActivity();
    }

    /**
     * When the denial is not permanent nothing is shown, so a later tap asks for the permission
     * again.
     */
    @PermissionNo(QC_CAMERA)
    private void getNo(List<String> deniedPermissions) {

        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {


            showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale), getString(R.string.permission_message_permission_rationale2), getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // 这个对话框可以直接跳转到设置Activity。
                    toSettingPermissions();
                    sweetAlertDialog.dismissWithAnimation();
                }
            }, getString(R.string.permission_back), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }, -1);
        }
    }
}

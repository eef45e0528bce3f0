package cn.veldevex.app.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;

import org.json.JSONObject;

/**
 * 代驾服务记录：结束代驾后填写客户性别、车辆档位、车型和车牌并提交，然后回到首页。
 * extra：order（NewOrder）
 */
public class ServiceFeedBackActivity extends ActionBarActivity {

    @BindView(R.id.rl_sex)
    RadioGroup rlSex;
    @BindView(R.id.rb_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_gril)
    RadioButton rbGril;
    @BindView(R.id.rl_gear)
    RadioGroup rlGear;
    @BindView(R.id.et_car_type)
    NoMenuEditText etCarType;
    @BindView(R.id.et_car_number)
    NoMenuEditText etCarNumber;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;

    private NewOrder mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_feedback);
        ButterKnife.bind(this);
        setDefaultBar("服务记录");
        mOrder = (NewOrder) getIntent().getSerializableExtra("order");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        Driver driver = getDbHelper().getDriver();
        if (mOrder == null || driver == null) {
            toHome();
            return;
        }
        String carNumber = etCarNumber.getText().toString().trim();
        if (TextUtils.isEmpty(carNumber)) {
            ToastUtils.warning("请输入车牌号");
            return;
        }
        // 性别：1 男 2 女；档位：单选组中第一项为 1（手动挡），第二项为 2（自动挡）
        int sex = rbGril.isChecked() ? 2 : 1;
        int gear = 1;
        int checkedGear = rlGear.getCheckedRadioButtonId();
        if (checkedGear != View.NO_ID && rlGear.indexOfChild(rlGear.findViewById(checkedGear)) == 1) {
            gear = 2;
        }
        showProgressDialog(getString(R.string.dialog_data_loading));
        getApi().daiJiaAddServiceRecord(getPreferenceHelper().getToken(),
                mOrder.getIOrderId(),
                carNumber,
                driver.getId() == null ? 0 : driver.getId(),
                mOrder.getOwnerId() == null ? 0 : mOrder.getOwnerId(),
                gear,
                sex,
                etCarType.getText().toString().trim(),
                new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        dismissProgressDialog();
                        ToastUtils.success("提交成功");
                        toHome();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        dismissProgressDialog();
                        ToastUtils.error(msg);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        dismissProgressDialog();
                        ToastUtils.error(getString(R.string.toast_handle_failed));
                    }
                });
    }

    private void toHome() {
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void onBackPressed() {
        toHome();
    }
}

/*
 * Settings menu for the logged-in driver. onCreate loads the driver record from the local
 * database; if there is none, it shows an error, logs out and closes. Otherwise it hides rows
 * according to driver type and remark, sets the speech toggle from the stored preference, and
 * picks the protocol label. onClick either maps a tapped row to a target screen, sometimes with a
 * title and URL bundle, or runs an action in place. Safe exit is refused while an order is
 * current. For type 4 drivers, it first reports off-work status to the server and logs out only
 * after that succeeds.
 */
package cn.veldevex.menusetting.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.veldevex.app.driver.activity.SimpleWebViewActivity;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

public class SettingActivity extends ActionBarActivity implements View.OnClickListener {

    private RelativeLayout rlTariffStandard, rlComplaint;
    private TextView tvSafeExit, tvCarProtocol;
    private ToggleButton tgSpeech, tgSpeech1;
    private RelativeLayout rlSpeech, rlNavi, rlWending, rlWangyueche, rlPrivacy, rlProtocol;
    private RelativeLayout rlRule, rlAbout;
    private RelativeLayout rlOrderBroadCast;
    String title;
    /**
     * Read once in onCreate; every later handler takes the driver's type and phone from this copy.
     */
    protected Driver mDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views are bound before the driver check because each branch below changes row visibility
        // or labels.
        initView();

        mDriver = getDbHelper().getDriver();
        // Without a stored driver nothing else can be set up, so the return skips the rest of
        // onCreate.
        if (mDriver == null) {
            ToastUtils.error(getString(R.string.text_user_data_error));
            logout();
            finish();
            return;
        }
        // Type 1 drivers get neither the tariff row nor the complaint row.
        if(mDriver.getDriverType() == 1){//隐藏收费标准/申诉
            rlTariffStandard.setVisibility(View.GONE);
            rlComplaint.setVisibility(View.GONE);
        }
        // A remark of 1 hides both the ride-hailing row and the rule row.
        if(mDriver.getRemark() == 1){//隐藏网约车/网约车规则
            rlWangyueche.setVisibility(View.GONE);
            rlRule.setVisibility(View.GONE);
        }
        setDefaultBar(title);
        // The change listener is already attached in initView, so checking the toggle here fires
        // it, and it writes back the same stored value. Unchecking a toggle that is already
        // unchecked fires nothing.
        if (getPreferenceHelper().getSpeechOpen()) {
            tgSpeech.setChecked(true);
        } else {
            tgSpeech.setChecked(false);
        }
        // 隐藏订单播报设置功能
        rlOrderBroadCast.setVisibility(View.GONE);
        // The row is hidden, but its handler still works. It sends "0" when tgSpeech1 is checked
        // and "1" otherwise, and flips the toggle only after the server accepts the change.
        rlOrderBroadCast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the row blocks repeat taps while the request is in flight; each of the
                // three callbacks enables it again.
                rlOrderBroadCast.setEnabled(false);
                getApi().updateOrderBroadcast(getPreferenceHelper().getToken(), mDriver.getPhone(),
                        tgSpeech1.isChecked() ? "0" : "1", new CallbackHandler() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                super.onSuccess(response);
                                rlOrderBroadCast.setEnabled(true);
                                tgSpeech1.setChecked(!tgSpeech1.isChecked());
                                // Stores 1 or 0 from the toggle's new state, so the saved flag
                                // matches what the server accepted.
                                getPreferenceHelper().setEnableDriver(tgSpeech1.isChecked() ? 1 : 0);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);
                                rlOrderBroadCast.setEnabled(true);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                rlOrderBroadCast.setEnabled(true);
                            }
                        });
            }
        });


        if (mDriver != null && mDriver.getDriverType().intValue() == 5) {
            // 代驾司机：隐藏规则和导航设置，显示代驾协议
            rlRule.setVisibility(View.GONE);
            tvCarProtocol.setText(R.string.daijia_protocol);
            rlNavi.setVisibility(View.GONE);

        } else {
            // Every type other than 5 gets the ride-hailing label, and the navigation row is set
            // visible explicitly.
            tvCarProtocol.setText(R.string.action_wangyueche);
            rlNavi.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        rlTariffStandard = (RelativeLayout) findViewById(R.id.rl_tariff_standard);
        rlTariffStandard.setOnClickListener(this);
        rlComplaint = (RelativeLayout) findViewById(R.id.rl_complaint);
        rlComplaint.setOnClickListener(this);
        tgSpeech = (ToggleButton) findViewById(R.id.tg_speech);
        tgSpeech1 = (ToggleButton) findViewById(R.id.tg_speech1);
        // The listener is attached here, before onCreate sets the initial checked state, so that
        // first setChecked also reaches it.
        tgSpeech.setOnCheckedChangeListener(mOnCheckedChangeListener);
        rlSpeech = (RelativeLayout) findViewById(R.id.rl_speech);
        rlSpeech.setOnClickListener(this);
        rlNavi = (RelativeLayout) findViewById(R.id.rl_navi);
        rlNavi.setOnClickListener(this);
        rlWending = (RelativeLayout) findViewById(R.id.rl_wending);
        rlWending.setOnClickListener(this);
        rlWangyueche = (RelativeLayout) findViewById(R.id.rl_wangyueche);
        rlWangyueche.setOnClickListener(this);
        rlRule = (RelativeLayout) findViewById(R.id.rl_rule);
        rlRule.setOnClickListener(this);
        rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        rlAbout.setOnClickListener(this);
        rlPrivacy = (RelativeLayout) this.findViewById(R.id.rl_Privacy);
        rlPrivacy.setOnClickListener(this);
        rlProtocol = (RelativeLayout) this.findViewById(R.id.rl_Protocol);
        rlProtocol.setOnClickListener(this);
        tvSafeExit = (TextView) findViewById(R.id.tv_safe_exit);
        tvSafeExit.setOnClickListener(this);
        tvCarProtocol = (TextView) findViewById(R.id.tv_car_protocol);
        title = getString(R.string.title_setting);
        // The click listener for this row is set in onCreate, not here.
        rlOrderBroadCast = (RelativeLayout) findViewById(R.id.rl_speech1);
    }

    /**
     * Each branch either picks a target class with optional extras or acts in place (speech
     * toggle, safe exit). A screen is opened, with a slide animation, only when a class was
     * chosen.
     */
    @Override
    public void onClick(View v) {
        Class cls = null;
        Bundle bundle = null;
        if (v.getId() == R.id.rl_tariff_standard) {
            // Type 5 drivers see the service-fee screen instead of the vehicle list.
            if (mDriver != null && mDriver.getDriverType().intValue() == 5) {
                cls = DaiJiaServiceFeeActivity.class;
            } else {
                cls = VehicleListActivity.class;
            }
        } else if (v.getId() == R.id.rl_complaint) {
            cls = AppealActivity.class;
        } else if (v.getId() == R.id.rl_speech) {
            // Flipping the toggle fires its change listener, which saves the preference and stops
            // speech when it is turned off.
            tgSpeech.setChecked(!tgSpeech.isChecked());
        } else if (v.getId() == R.id.rl_navi) {
            cls = NaviSettingActivity.class;
        } else if (v.getId() == R.id.rl_wending) {
            cls = DirectionForUseActivity.class;
        } else if (v.getId() == R.id.rl_wangyueche) {
            if (mDriver != null && mDriver.getDriverType().intValue() == 5) {
                // Type 5 drivers get a different protocol screen, matching the label chosen in
                // onCreate.
                cls = DaiJiaProtocolActivity.class;
            } else {
                cls = NetCallCarProtocolActivity.class;
            }
        } else if (v.getId() == R.id.rl_rule) {
            cls = SimpleWebViewActivity.class;
            bundle = new Bundle();
            bundle.putString("title", getString(R.string.title_join_punish_rule));
            bundle.putString("url", ServerApiUrl.getJoinPunishRuleUrl() + AndyUtils.getUrlTimestamp(true));
        } else if (v.getId() == R.id.rl_about) {
            cls = AboutActivity.class;
        } else if (v.getId() == R.id.rl_Privacy) {
            cls = SimpleWebViewActivity.class;
            bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("url", ServerApiUrl.getPrivacyPolicyUrl());
        } else if (v.getId() == R.id.rl_Protocol) {
            cls = SimpleWebViewActivity.class;
            bundle = new Bundle();
            bundle.putString("title", "用户协议");
            bundle.putString("url", ServerApiUrl.getUserProtocolUrl());
        } else if (v.getId() == R.id.tv_safe_exit) {
            safeExit();
        }
        if (cls != null) {
            Intent intent = new Intent(this, cls);
            // Only the usage guide screen is told which screen opened it, through the "from"
            // extra.
            if (cls.equals(DirectionForUseActivity.class)) {
                intent.putExtra("from", SettingActivity.class.getSimpleName());
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void safeExit() {
        // A current order in the local database blocks logout; the dialog only dismisses itself.
        if (getDbHelper().getCurrentOrder() != null) {
            showInfoDialog(mContext.getResources().getString(R.string.dialog_zebra_tip),
                    mContext.getResources().getString(R.string.text_logout_has_current_order),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, 3);
        } else {
            // For type 4 drivers, after confirmation the app sends work status 0 with the last
            // known position. Logout happens only in GrabOrderApiCallback.onSuccess, so a failed
            // request leaves the driver logged in.
            if (mDriver.getDriverType().intValue() == 4) {
                // 先下班再退出登录
                final LatLng latLng = AndyUtils.getDriverLatLng(getPreferenceHelper());
                // With no stored position, both coordinates are sent as -1.
                double finalLat = latLng != null ? latLng.latitude : -1;
                double finalLng = latLng != null ? latLng.longitude : -1;
                showOKCancelDialog(getString(R.string.dialog_safety_exit), getString(R.string.text_logout),
                        getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                showProgressDialog(getString(R.string.dialog_driver_off_working));
                                getApi().updateDriverWorkStatus(getPreferenceHelper().getToken(), mDriver.getPhone(),
                                        0, finalLat, finalLng, new GrabOrderApiCallback());
                            }
                        }, -1);
            } else {
                // Other driver types are logged out locally as soon as they confirm, with no
                // server call.
                showOKCancelDialog(getString(R.string.dialog_safety_exit), getString(R.string.text_logout),
                        getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                logout();
                            }
                        }, -1);
            }
        }
    }

    /**
     * On success it closes the progress dialog and logs out. On an error or failure it stays
     * logged in and shows the server message, or a fallback text when that message is empty.
     */
    class GrabOrderApiCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            dismissProgressDialog();
            logout();
        }

        @Override
        public void onError(int statusCode, String msg) {
            super.onError(statusCode, msg);
            dismissProgressDialog();
            ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgressDialog();
            // getMessage may be null; TextUtils.isEmpty treats null as empty, so the fallback text
            // is shown.
            String msg = error.getMessage();
            ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
        }
    }

    /**
     * Runs on every checked change, including the setChecked calls made in onCreate and from the
     * row click, so the stored preference always follows the toggle.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // Speech open
                        getPreferenceHelper().putSpeechOpen(true);
                    } else {
                        // Speech close.
                        getPreferenceHelper().putSpeechOpen(false);
                        // Stop TTS speaking.
                        TTSUtils.getInstance().closeTTS();
                    }

                }
            };
}

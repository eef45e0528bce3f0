package cn.veldevex.app.driver.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixmebex.moblielibrary.Listener.ResponseCakllBackListener;
import cn.ixmebex.moblielibrary.manager.RenXinLOAuthManager;
import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.order.AppointOrderTripActivity;
import cn.veldevex.app.driver.activity.order.CharteredOrderTripActivity;
import cn.veldevex.app.driver.activity.order.DaiJiaRealTimeOrderTripActivity;
import cn.veldevex.app.driver.activity.order.RealTimeOrderTripActivity;
import cn.veldevex.app.driver.activity.order.ReceptOrderTripActivity;
import cn.veldevex.app.driver.activity.order.TaxiAppointOrderTripActivity;
import cn.veldevex.app.driver.activity.order.TaxiRealTimeOrderTripActivity;
import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.event.CancelLivenessEvent;
import cn.veldevex.app.driver.commonlib.event.LivenessEvent;
import cn.veldevex.app.driver.commonlib.event.NetworkAvailableRefreshEvent;
import cn.veldevex.app.driver.commonlib.model.RiskConfig;
import cn.veldevex.app.driver.commonlib.repo.AndyConstants;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.service.TaskService;
import cn.veldevex.app.driver.commonlib.utils.ACache;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.commonlib.utils.ActivityStack;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.CommonConstant;
import cn.veldevex.app.driver.commonlib.utils.DriverTypeGenerator;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.RootUtil;
import cn.veldevex.app.driver.commonlib.utils.StringUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.UpLoadLogUtils;
import cn.veldevex.app.driver.commonlib.utils.log.LogProcessor;
import cn.veldevex.app.driver.commonlib.widget.CodeEditText;
import cn.veldevex.app.driver.dialog.PrivacyDailog;
import cn.veldevex.app.driver.event.LoginSuccessEvent;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.im.IMClient;
import cn.veldevex.app.driver.intercity.push.InterCityPushController;
import cn.veldevex.app.driver.model.ResultDataModel;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.app.driver.widget.SendSmsButton;
import cn.veldevex.app.driver.widget.SendVoiceSmsButton;
import cn.veldevex.app.driver.widget.TelEditText;
import cn.veldevex.widgetlibrary.dialog.OneButtonInfoDialog;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 司机端启动/登录页面，判断是否切换页面
 */
@Route(path = "/NewDriver/AppStartActivity")
public class AppStartActivity extends BaseActivity {
    /**
     * Screen states kept in currentType. Their values overlap the request kinds declared below
     * (both sets use 1 to 4), so never pass one set where the other is expected. States 1, 2 and 4
     * show the phone panel; states 3 and 5 show the code panel.
     */
    private static final int WAIT_INPUT_PHONE_AND_PWD = 1;
    private static final int WAIT_INPUT_PHONE = 2;
    private static final int WAIT_INPUT_VERIFY = 3;
    private static final int WAIT_INPUT_BIND_PHONE = 4;
    private static final int WAIT_INPUT_VERIFY_BIND_PHONE = 5;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.choose_type)
    TextView tvChooseType;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.rl_input_verification)
    RelativeLayout rlInputVerification;
    @BindView(R.id.iv_app_name)
    ImageView ivAppName;
    @BindView(R.id.rl_input_phone)
    RelativeLayout rlInputPhone;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    /**
     * Number dialled by the customer-service buttons in handleErrorOrder and in the 40028 error
     * dialogs of both login callbacks.
     */
    @BindString(R.string.label_service_phone)
    String servicePhone;
    @BindView(R.id.et_phone)
    TelEditText etPhone;
    @BindView(R.id.tv_fast_login)
    TextView tvFastLogin;
    @BindView(R.id.btn_send_verify_code_again)
    SendSmsButton btnSendVerifyCodeAgain;
    @BindView(R.id.btn_send_voice_verify_code_again)
    SendVoiceSmsButton btnSendVoiceVerifyCodeAgain;
    @BindView(R.id.tv_input_vertify)
    TextView tvInputVertify;
    @BindView(R.id.et_verify_code)
    CodeEditText etVerifyCode;
    @BindView(R.id.tv_send_tip)
    TextView tvSendTip;
    @BindView(R.id.rl_verify_login)
    LinearLayout rlVerifyLogin;
    @BindView(R.id.rl_fast_login)
    RelativeLayout rlFastLogin;
    /**
     * 绑定手机号用的临时token
     */
    private String tempToken;
    /**
     * 当前界面状态
     */
    private int currentType = WAIT_INPUT_PHONE;

    /**
     * Request kinds that loginApi switches on. Each case either sends an API call or moves on to
     * another step of the login chain.
     */
    private final int RISK_CONFIG = 0;
    private final int GET_SMS = 1;
    private final int FAST_LOGIN = 2;
    private final int QUERY_ORDER = 3;
    private final int REFRESH_TOKEN = 4;
    private final int GET_VOICE_SMS = 6;
    private final int DIAN_YAN = 7;
    private final int FACE_LOGIN = 8;

    /**
     * Values for the action field. toLivenessActivity reads action to pick the liveness flag, and
     * the LivenessEvent handler reads it to choose between uploading to faceCollection or to
     * faceLogin.
     */
    private final int ACTION_FACE_COLLECT = 101;
    private final int ACTION_FACE_LOGIN = 102;

    /**
     * Starts at 0, which is neither action code. With 0, a LivenessEvent goes to face login only
     * when the stored risk login type is above 0; otherwise the event is ignored.
     */
    private int action;
    /**
     * Singleton taken in onCreate and used by putRenXinLOAuthManager. onDestroy stops its tasks.
     */
    RenXinLOAuthManager mRenXinLOAuthManager;

    /**
     * Destination chosen by the login flow. toWorkActivity does nothing while this is null, and
     * prepareToWorkActivity sets it back to null when it routes to a protocol screen itself.
     */
    private Class workActivityClass;

    /**
     * Extras for the destination. The order branches add "orderId" and sometimes "appointType",
     * and toWorkActivity copies them all into the launch intent.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Set from the parsed login response or reloaded from the database. toWorkActivity and
     * gotoIntercityHome read its phone to start push.
     */
    protected Driver driver;
    /**
     * Token from the login or refresh response. continueLogin stores it in preferences and sends
     * it with the follow-up driver queries.
     */
    protected String token;
    private OneButtonInfoDialog mOneBtnDialog;
    private long wxCodeTime;

    protected Dialog mGpsDialog;
    protected Dialog mSystemSettingDialog;

    /**
     * These two flags and apiCallbackCompleted are gates in toWorkActivity.
     * systemSettingDialogDismiss is false only while the write-settings dialog from continueLaunch
     * is showing. apiCallbackCompleted becomes true once the last login query answers, or at once
     * on the shuttle path.
     */
    private boolean gpsDialogDismiss = true;
    private boolean systemSettingDialogDismiss = true;
    private boolean apiCallbackCompleted = false;

    /**
     * Built in initDriveTypePickView. The click handler checks it for null before showing it.
     */
    private OptionsPickerView driverTypeOptions;
    /**
     * Click dispatcher for the login screen. The resend buttons and the back arrow act on the code
     * panel; the other views act on the phone panel.
     */
    @OnClick({R.id.tv_fast_login, R.id.tv_register, R.id.choose_type, R.id.iv_back,
            R.id.btn_send_verify_code_again, R.id.btn_send_voice_verify_code_again})
    public void onViewClicked(View v) {

        switch (v.getId()) {
            case R.id.tv_fast_login:
                // After the phone passes isValidate, CommonConstant.IS_OPEN_RENXINLE picks the
                // path: DIAN_YAN, or the risk-config request whose callback decides between SMS
                // and face checks.
                if (isValidate()) {
                    if (CommonConstant.IS_OPEN_RENXINLE) {
                        loginApi(DIAN_YAN);
                    } else {
                        loginApi(RISK_CONFIG);
                    }
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, DriverRegisterActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.choose_type:
                hideSoftInput();
                if (driverTypeOptions != null) {
                    driverTypeOptions.show();
                }
                break;
            // The back arrow only acts on the two code screens, going back to the phone screen
            // that led there. On phone screens it does nothing.
            case R.id.iv_back:
                if (currentType == WAIT_INPUT_VERIFY) {
                    switchView(WAIT_INPUT_PHONE);
                } else if (currentType == WAIT_INPUT_VERIFY_BIND_PHONE) {
                    switchView(WAIT_INPUT_BIND_PHONE);
                }
                break;
            case R.id.btn_send_verify_code_again:
                sendAgain();
                break;
            case R.id.btn_send_voice_verify_code_again:
                sendVoice();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent only brought an existing task to the front, this new instance closes
        // before inflating anything, so the running screen stays as it is.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_app_login);
        ButterKnife.bind(this);
        set2ClickExit(true);
        // Rooted devices get a toast and the activity closes. The return skips all later setup, so
        // no login request is ever sent.
        if (RootUtil.isDeviceRootedNew()) {
            ToastUtils.error("当前设备已Root,请更换设备", 2000);
            finish();
            return;
        }

        // Removes every other activity from ActivityStack. This screen is then the only one left,
        // for example after a logout path restarts it through startActivityFromClass.
        ActivityStack.getInstance().popAllActivityExceptOne("cn.veldevex.app.driver.activity.AppStartActivity");
        setVersionInfo();
        // Depending on the stored privacy choice, this may start continueLaunch right away. The
        // input listeners and the picker below are set up after that call.
        showPrivacy();
        //设置人信乐调试模式
        mRenXinLOAuthManager = RenXinLOAuthManager.getInstance();
        mRenXinLOAuthManager.setDebugMode(true);

        etPhone.setOnEditorActionListener(new EtPhoneEditorAction());
        etVerifyCode.setOnInputCompletedListener(mOnInputCompletedListener);

        // Runs on every create and resets the stored driver type to "3". A picker choice therefore
        // lasts only for this instance.
        initDriveTypePickView();
    }

    /**
     * The driver-type code stored here is read back by getDriverType and sent with the login,
     * bindPhone and checkLogin requests. The default label is list entry 0 while the stored code
     * is the literal "3", so the two agree only while entry 0 maps to "3".
     */
    private void initDriveTypePickView() {
        List<String> driverTypes = DriverTypeGenerator.driverTypeList();

        driverTypeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                tvChooseType.setText(driverTypes.get(options1));
                // options1 is the index of the chosen label. The label is mapped back to its code
                // through DriverTypeGenerator.TYPES before being saved.
                getPreferenceHelper().setDriverType(DriverTypeGenerator.TYPES.get(driverTypes.get(options1)));

            }
        }).setCancelText("取消").setSubmitText("确定")
                .setTitleColor(getResources().getColor(R.color.black_85))
                .setCancelColor(getResources().getColor(R.color.black_54))
                .setSubmitColor(getResources().getColor(R.color.theme))
                .build();
        driverTypeOptions.setPicker(driverTypes);
        //设置默认选项
        tvChooseType.setText(driverTypes.get(0));
        getPreferenceHelper().setDriverType("3");
    }

    /**
     * Any exception is swallowed, including the case where no view has focus and getCurrentFocus
     * returns null.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                View v = getCurrentFocus();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the same three steps as the already-agreed branch of showPrivacy. The isLogin guard in
     * continueLaunch keeps the launch from running twice if both paths fire.
     */
    @Override
    public void permissionCallBack(boolean isInitFinishing, int requestCode, List<String> permissions) {
        //初始化语音
        TTSUtils.getInstance().init(getApplicationContext());
        //日志：app启动打印日志
        UpLoadLogUtils.addDriverLog(1, this, getDbHelper(), getPreferenceHelper(), getApi());
        continueLaunch();
    }

    /**
     * Reads the server's risk settings for a phone and stores them in preferences. It then
     * continues the login. Every outcome dismisses the progress dialog first. An error or failure
     * stores nothing new but still continues: a stored session refreshes its token, and a new user
     * goes to the SMS path.
     */
    private void getDriverConfig() {
        String phone;
        // A stored session takes the phone from the saved driver; a new user's phone comes from
        // the input field.
        if (isUserEverLogin()) {
            Driver driver = getDbHelper().getDriver();
            phone = driver.getPhone();
        } else {
            phone = etPhone.getString();
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        Call riskConfiyCall = getApi().loginBeforeInit(map, new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                dismissProgressDialog();
                RiskConfig config = new Gson().fromJson(object.toString(), RiskConfig.class);
                if (config != null) {
                    // Each flag is stored as true only when the server value is exactly 1. For
                    // example, 0 and 2 both store false.
                    getPreferenceHelper().putRiskFaceCollectLiveness(config.getInfoColleLiveCheck() == 1);
                    getPreferenceHelper().putRiskFaceLoginLiveness(config.getLoginLiveCheck() == 1);
                    getPreferenceHelper().putRiskFaceSigninLiveness(config.getSignLiveCheck() == 1);
                    getPreferenceHelper().putRiskSignin(config.getSign() == 1);
                    getPreferenceHelper().putRiskOutcar(config.getIovOutcarCheck() == 1);
                    // Login type and status are kept as raw numbers. direct reads them right away.
                    // Login type 2 also makes the code screen check the SMS code and then open
                    // liveness instead of logging in.
                    getPreferenceHelper().putRiskLoginType(config.getLoginType());
                    getPreferenceHelper().putRiskFaceStatus(config.getStatus());
                    handSignInTime(config.getSignTimeSection());
                    // Joins the package names with commas, for example ["a","b"] becomes "a,b",
                    // because checkExclusion splits on commas. A null or empty array stores "".
                    if (config.getExclusionAppName() != null && config.getExclusionAppName().length > 0) {
                        String[] appNames = config.getExclusionAppName();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < appNames.length; i++) {
                            stringBuilder.append(appNames[i]);
                            if (i < appNames.length - 1) {
                                stringBuilder.append(",");
                            }
                        }
                        getPreferenceHelper().putRiskExclusionAppName(stringBuilder.toString());
                    } else {
                        getPreferenceHelper().putRiskExclusionAppName("");
                    }
                }

                // Runs even when config parsed to null, using the list stored earlier. A match
                // shows the blocking dialog and stops the login here.
                if (checkExclusion()) {
                    showExclusionDialog();
                    return;
                }
                // A stored session goes on to the token refresh. A new user's next step is chosen
                // by direct from the risk config.
                if (isUserEverLogin()) {
                    refreshToken();
                } else {
                    //接口返回，判断分支走向
                    direct(config);
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                LogHelper.e("tag", message);
                // The config request is not required: failures continue the same way as a success
                // that found no exclusion.
                if (isUserEverLogin()) {
                    refreshToken();
                } else {
                    //失败走发送验证码的逻辑
                    loginApi(FAST_LOGIN);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                LogHelper.e("tag", t.getMessage());
                if (isUserEverLogin()) {
                    refreshToken();
                } else {
                    loginApi(FAST_LOGIN);
                }
            }
        });
        addApiCall(riskConfiyCall);
    }

    /**
     * 处理签到时间 保存至本地
     *
     * @param timeSession
     */
    private void handSignInTime(String timeSession) {
        // Stores sign-in windows in ACache under "signTimeSection" as JSON.
        // "08:00,10:00&14:00,16:00" yields two entries, each with startTime and endTime. A segment
        // with fewer than two comma parts is skipped, and parts after the second are ignored.
        // Empty input returns early, so the previously cached value stays.
        if (TextUtils.isEmpty(timeSession)) { return; }
        String[] times = timeSession.split("&");
        List<Map<String, String>> signTime = new ArrayList<>();
        for (String time : times) {
            if (!TextUtils.isEmpty(time)) {
                String[] times_item = time.split(",");
                if (times_item.length >= 2) {
                    Map<String, String> map = new HashMap<>();
                    map.put("startTime", times_item[0]);
                    map.put("endTime", times_item[1]);
                    signTime.add(map);
                }
            }
        }
        String json = new Gson().toJson(signTime);
        ACache.get(this).put("signTimeSection", json);
    }

    /**
     * A login type above 0 turns on face checks and the status picks the step. Status -1, 2 and 3
     * ask for face collection, each with its own message. Status 0 shows an under-review notice
     * and stops. Status 1 does face login: type 1 goes straight to liveness, while other positive
     * types, such as 2, send an SMS code first and SmsCodeCheckCallback opens liveness after the
     * code is checked. Other statuses do nothing. A login type of 0 or less goes to the SMS login.
     */
    void direct(RiskConfig riskConfig) {
        if (riskConfig.getLoginType() > 0) {
            switch (riskConfig.getStatus()) {
                case -1:
                    // action is set before the dialog so that toLivenessActivity, and later the
                    // LivenessEvent handler, run in collect mode.
                    action = ACTION_FACE_COLLECT;
                    showOKCancelDialog(getString(R.string.text_tips), getString(R.string.dialog_face_empty),
                            getString(R.string.dialog_face_input), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    toLivenessActivity();
                                }
                            }, -1);
                    break;
                case 0:
                    // Status 0 only shows the under-review notice, so the login stops until the
                    // user starts again.
                    showInfoDialog(null, getString(R.string.dialog_face_checking),
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }, -1);
                    break;
                case 1:
                    action = ACTION_FACE_LOGIN;
                    if (riskConfig.getLoginType() == 1) {
                        toLivenessActivity();
                    } else {
                        loginApi(FAST_LOGIN);
                    }
                    break;
                case 2:
                    action = ACTION_FACE_COLLECT;
                    showOKCancelDialog(getString(R.string.text_tips), getString(R.string.dialog_face_unbind),
                            getString(R.string.dialog_face_input), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    toLivenessActivity();
                                }
                            }, -1);
                    break;
                case 3:
                    action = ACTION_FACE_COLLECT;
                    showOKCancelDialog(getString(R.string.text_tips), getString(R.string.dialog_face_rejected),
                            getString(R.string.dialog_face_input), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    toLivenessActivity();
                                }
                            }, -1);
                    break;
                default:
                    break;
            }
        } else {
            loginApi(FAST_LOGIN);
        }
    }

    /**
     * The isLogin guard lets the launch run once. Failure paths reset isLogin to false so a later
     * call can run it again, for example offline loginApi followed by
     * NetworkAvailableRefreshEvent.
     */
    private void continueLaunch() {
        if (isLogin) { return; }
        isLogin = true;

        cancelCount = getPreferenceHelper().getCheckLoginCancelCount();
        // The write-settings prompt appears only while the stored cancel count is below 3. For
        // example, at count 2 it shows; after the third dismissal the stored count is 3 and it no
        // longer appears.
        if (cancelCount >= 3) {
            isShowCheckLogin = false;
        } else {
            isShowCheckLogin = true;
        }
        // The prompt needs all five conditions: the feature flag, API 23 or later (where
        // Settings.System.canWrite exists), the permission not yet granted, no stored session, and
        // fewer than three past dismissals.
        if (CommonConstant.IS_OPEN_RENXINLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.System.canWrite(this) && !isUserEverLogin() && isShowCheckLogin) {
            // 仅在用户未登陆的情况下,获取人信乐相关信息
            mSystemSettingDialog = showSystemSettingDialog();
            systemSettingDialogDismiss = false;

            // Any dismissal counts as a cancel. It reopens the gate and retries navigation.
            mSystemSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    systemSettingDialogDismiss = true;
                    cancelCount++;
                    getPreferenceHelper().setCheckLoginCancelCount(cancelCount);
                    toWorkActivity();
                }
            });
        }
        // Navigates only when every toWorkActivity gate is already open. After that, a stored
        // session starts the risk-config request and a new user gets the update check.
        toWorkActivity();
        if (isUserEverLogin()) {
            loginApi(RISK_CONFIG);
        } else {
            checkUpdate(false, false, false);
        }
    }

    /**
     * isInitFinishing true continues the launch. false asks again through the rationale dialog.
     */
    @Override
    public void settingCallBack(boolean isInitFinishing) {
        if (isInitFinishing) {
            continueLaunch();
        } else {
            showCheckPermissionDialog();
        }
    }

    /**
     * Cancel ends the whole process with System.exit(0). Resume runs checkInitPermission again,
     * which can come back through settingCallBack.
     */
    private void showCheckPermissionDialog() {
        showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                getString(R.string.permission_message_permission_rationale),
                getString(R.string.permission_cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        System.exit(0);
                    }
                },
                getString(R.string.permission_resume), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        checkInitPermission();
                    }
                }, -1);
    }

    /**
     * Same choice as showCheckPermissionDialog, except that the second button opens the system
     * permission settings instead of asking again.
     */
    private void showToSettingDialog() {
        showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                getString(R.string.permission_message_permission_rationale2),
                getString(R.string.permission_cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        System.exit(0);
                    }
                },
                getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        toSettingPermissions();
                    }
                }, -1);
    }

    /**
     * Shown for error 40025. It offers registration, and its cancel button returns to the
     * phone-and-password state.
     */
    private void showToDriverIntentDialog() {

        showTwoChoiceDialog(getString(R.string.dialog_no_driver_pemission), getString(R.string.dialog_no_driver_pemission_content),
                getString(R.string.text_be_driver), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        startActivity(new Intent(AppStartActivity.this, DriverRegisterActivity.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        sweetAlertDialog.dismissWithAnimation();

                    }
                },
                getString(R.string.dialog_cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        switchView(WAIT_INPUT_PHONE_AND_PWD);

                    }
                }, -1);
    }

    /**
     * Whatever the app type, the label shown is label_version_name followed by the
     * AndyUtils.getVersion result.
     */
    private void setVersionInfo() {
        if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.DEV_APP_TYPE_CONFIG) {
            getString(R.string.text_dev);
            AndyUtils.getVersion(this);
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PREVIEW_APP_TYPE_CONFIG) {
            getString(R.string.text_preview);
            AndyUtils.getVersion(this);
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PRERELEASE_APP_TYPE_CONFIG) {
            //判斷預發佈環境
            getString(R.string.text_prerelease);
            AndyUtils.getVersion(this);
        } else {
            AndyUtils.getVersion(this);
        }
        tvVersionName.setText(getString(R.string.label_version_name)
                + AndyUtils.getVersion(this));
    }

    /**
     * Guarded by isUserEverLogin, so it never sends the refresh without a stored token and driver.
     */
    private void refreshToken() {
        if (isUserEverLogin()) {
            loginApi(REFRESH_TOKEN);
            LogHelper.d(AppStartActivity.class, "refreshToken-start");
        }
    }

    /**
     * All three conditions must hold. For example, a logged-in flag with an empty token counts as
     * a new user.
     */
    private boolean isUserEverLogin() {
        return getPreferenceHelper().getIsLogin()
                && !TextUtils.isEmpty(getPreferenceHelper().getToken())
                && getDbHelper().getDriver() != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, such as back from LivenessActivity or registration,
        // so the panels and the driver-type label reflect the stored state.
        initLoginView();
    }

    /**
     * SDKs are initialized only after the user agrees. An existing agreement runs the same startup
     * directly. Quitting closes the start screen and the dialog cannot be cancelled.
     */
    private void showPrivacy() {
        // Only agree() calls initAllSdk; the already-agreed branch skips that call.
        if (getPreferenceHelper().getPrivacyAgree()) {
            TTSUtils.getInstance().init(getApplicationContext());
            UpLoadLogUtils.addDriverLog(1, this, getDbHelper(), getPreferenceHelper(), getApi());
            continueLaunch();
        } else {
            View privecyView = getLayoutInflater().inflate(R.layout.dialog_privacy, null);
            PrivacyDailog dailog = new PrivacyDailog(this, 0, 0, privecyView, R.style.DialogTheme);
            // Non-cancelable, so the dialog closes only through agree or quite.
            dailog.setCancelable(false);
            dailog.setPrivacyDialogListener(new PrivacyDailog.PrivacyDialogListener() {
                @Override
                public void agree() {
                    // The agreement is saved before anything else, so the next launch takes the
                    // direct branch above.
                    getPreferenceHelper().setPrivacyAgree();

                    //初始SDK
                    DriverApplication.getInstance().initAllSdk();
                    TTSUtils.getInstance().init(getApplicationContext());
                    UpLoadLogUtils.addDriverLog(1, AppStartActivity.this, getDbHelper(), getPreferenceHelper(), getApi());
                    continueLaunch();
                }

                @Override
                public void quite() {
                    finish();
                }
            });
            dailog.show();
        }
    }

    private void initLoginView() {

        // A stored session hides the phone-login panel because that login continues on its own.
        rlFastLogin.setVisibility(isUserEverLogin() ? View.GONE : View.VISIBLE);
        String driverTypeName = DriverTypeGenerator.getDriveTypeName(getPreferenceHelper().getDriverType());
        tvChooseType.setText(driverTypeName);
        // Retries navigation in case every gate opened while the screen was paused.
        toWorkActivity();
    }

    /**
     * Checks for an empty phone first, then the mobile-number format. Each failure shows its own
     * toast and returns false.
     */
    private boolean isValidate() {
        String phone = etPhone.getString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.error(String.valueOf(getResources().getText(R.string.text_input_moblie_number)), 1);
            return false;
        }

        if (!AndyUtils.isMobileNo(etPhone.getString())) {
            ToastUtils.error(String.valueOf(getResources().getText(R.string.text_moblie_err)), 1);
            return false;
        }

        return true;
    }

    /**
     * Starts the DIAN_YAN check through RenXinLOAuthManager. It requires a mobile data connection,
     * API 23 or later, and permission to write system settings. The result arrives in
     * CheckLoginResponseCallBack. If any requirement fails, it falls back to the SMS code and
     * warns when mobile data is off.
     */
    private void putRenXinLOAuthManager() {
        String phone = etPhone.getString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.info(getString(R.string.toast_wrong_phone));
            return;
        }

        if (AndyUtils.isMobileConnected(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Settings.System.canWrite(getApplicationContext())) {
            mRenXinLOAuthManager.requestValidationMf(this, AndyUtils.getNewPackName(getApplicationContext()),
                    AndyUtils.getAppKey(getApplicationContext()), phone, "MF",
                    new CheckLoginResponseCallBack(phone));
        } else {
            if (!AndyUtils.isMobileConnected(getApplicationContext())) {
                ToastUtils.info(getString(R.string.text_no_mobile));
            }
            //发送验证码
            getSMSCode();
        }
    }

    /**
     * Accepts exactly 11 characters, so a 10-character entry gets the wrong-phone toast. The
     * progress dialog is dismissed on both paths because GET_SMS opens its own.
     */
    private void getSMSCode() {
        String phone = etPhone.getString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_wrong_phone));
            return;
        }
        dismissProgressDialog();
        loginApi(GET_SMS);
    }

    /**
     * Every request kind needs the network. When offline it resets isLogin so continueLaunch can
     * run again, and shows a warning instead of sending anything.
     */
    private void loginApi(int type) {
        if (AndyUtils.isNetworkAvailable(this)) {
            switch (type) {

                case FAST_LOGIN:
                    // Disables the fast-login panel against repeated taps. switchView enables it
                    // again when it returns to a phone state while the code panel is hidden.
                    rlFastLogin.setEnabled(false);
                    getSMSCode();
                    break;
                case QUERY_ORDER:
                    // Local pending orders are deleted first so only the server's current order is
                    // stored. The query endpoint depends on the driver type: taxi, the type in
                    // AndyConstants.DRIVER_DAIJIA, or any other.
                    getDbHelper().deleteAllNewOrder();
                    if (driver.getDriverType() == AndyConstants.DRIVER_TAXI) {
                        addApiCall(getApi().currentOrder(getPreferenceHelper().getToken(), driver.getPhone(),
                                2, new QueryOrderCallback()));
                    } else if (driver.getDriverType() == AndyConstants.DRIVER_DAIJIA) {
                        //代驾
                        addApiCall(getApi().queryDaiJiaOrder(getPreferenceHelper().getToken(), driver.getPhone(),
                                new QueryOrderCallback()));
                    } else {
                        addApiCall(getApi().queryOrder(getPreferenceHelper().getToken(), driver.getPhone(),
                                new QueryOrderCallback()));
                    }
                    break;

                case REFRESH_TOKEN:
                    // The progress dialog stays open through the refresh chain until a later
                    // callback or toWorkActivity dismisses it.
                    showProgressDialog(getResources().getString(R.string.dialog_login));
                    addApiCall(getApi().refreshToken(getPreferenceHelper().getToken(), new RefreshTokenCallback()));
                    break;
                // Sends the SMS code to the number currently in the input field. GetSmsCallback
                // moves the screen to the matching code panel.
                case GET_SMS:
                    showProgressDialog(getString(R.string.dialog_sending_verify_code));
                    addApiCall(getApi().smsCode(etPhone.getString(), new GetSmsCallback()));
                    break;
                case GET_VOICE_SMS:
                    showProgressDialog(getResources().getString(R.string.dialog_sending_verify_code));
                    addApiCall(getApi().voiceCode(etPhone.getString(), new GetVoiceCodeCallback()));
                    break;
                case DIAN_YAN:
                    showProgressDialog(getString(R.string.dialog_login));
                    // Disables the panel and shows progress before the DIAN_YAN request, which can
                    // fall back to SMS.
                    rlFastLogin.setEnabled(false);
                    putRenXinLOAuthManager();

                    break;
                case RISK_CONFIG:
                    // This progress dialog is dismissed in every callback of getDriverConfig.
                    showProgressDialog(getString(R.string.dialog_login));
                    getDriverConfig();
                    break;

                default:
                    break;
            }
        } else {
            isLogin = false;
            ToastUtils.warning(getString(R.string.toast_no_internet));
        }
    }

    /**
     * Logs the driver out by clearing the database and preferences, returns to the
     * phone-and-password state, and offers a call to customer service. The order of the first
     * three steps keeps the screen from showing stale data.
     */
    private void handleErrorOrder() {
        //清空登录数据，重置界面并提示订单异常
        etVerifyCode.clear();
        getDbHelper().clearAll();
        getPreferenceHelper().clear();
        switchView(WAIT_INPUT_PHONE_AND_PWD);
        showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), getString(R.string.dialog_order_error),
                getString(R.string.text_call_custom_service), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        AndyUtils.call(servicePhone, AppStartActivity.this);
                    }
                }, getString(R.string.text_i_know), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, 3);
    }

    /**
     * Handles the responses of login, bindPhone and faceLogin. Success checks the parsed data in a
     * fixed order. A missing phone, or one starting with "uuid_", keeps the returned token as
     * tempToken and opens the bind-phone screen. Otherwise the driver and token must exist, the
     * type must be set, the remark must be set unless the type is 999, and type 2 is refused. Only
     * then does the login continue.
     */
    class FastLoginCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject object) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            Driver driver = ParseUtil.parseDriver(object);
            if (TextUtils.isEmpty(driver.getPhone()) || driver.getPhone().startsWith("uuid_")) {
                tempToken = ParseUtil.parseToken(object);
                dismissProgressDialog();
                ToastUtils.info("需要绑定手机号");
                switchView(WAIT_INPUT_BIND_PHONE);
                return;
            }
            AppStartActivity.this.driver = driver;
            token = ParseUtil.parseToken(object);
            if (driver == null || TextUtils.isEmpty(token)) {
                dismissProgressDialog();
                ToastUtils.error(getString(R.string.toast_login_fail_data_error));
                return;
            }
            if (driver.getDriverType() == null) {
                dismissProgressDialog();
                ToastUtils.error(getString(R.string.toast_login_fail_data_error2));
                return;
            }

            // Type 999 is exempt from the remark check; continueLogin sends that type to
            // queryDriverStatus instead.
            if (driver.getDriverType().intValue() != 999 && driver.getRemark() == null) {
                dismissProgressDialog();
                ToastUtils.error(getString(R.string.toast_login_fail_data_error3));
                return;
            }

            if (driver.getDriverType().intValue() == 2) {
                dismissProgressDialog();
                ToastUtils.error(getString(R.string.toast_login_fail_data_error4));
                return;
            }
            // continueLogin saves the session before imLogin runs, and LoginSuccessEvent is sent
            // after both.
            continueLogin();
            imLogin();
            EventUtil.sendEvent(new LoginSuccessEvent());
        }

        @Override
        public void onError(int code, String message) {
            dismissProgressDialog();
            // Login type 2 goes back to the phone-and-password screen because that flow checks the
            // SMS code before face login.
            if (getPreferenceHelper().getRiskLoginType() == 2) {
                switchView(WAIT_INPUT_PHONE_AND_PWD);
            }
            //登陆失败返回清理数据
            getPreferenceHelper().clear();
            etVerifyCode.clear();
            // 小于20000为人脸识别错误码
            if (code < 20000) {
                // Example: -5001 shows its own toast, and an unlisted code such as -9999 shows the
                // common face error. A code like 20001 skips this block and shows the server
                // message.
                switch (code) {
                    case -1101:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_1101));
                        break;
                    case -1305:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_1305));
                        break;
                    case -5001:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5001));
                        break;
                    case -5002:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5002));
                        break;
                    case -5007:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5007));
                        break;
                    case -5008:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5008));
                        break;
                    case -5012:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5012));
                        break;
                    case -5013:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5013));
                        break;
                    default:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_common));
                        break;
                }
            } else if (code == 40028) {
                showOKCancelDialog(getResources().getString(R.string.dialog_zebra_tip),
                        message, getResources().getString(R.string.text_call_custom_service), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                AndyUtils.call(servicePhone, AppStartActivity.this);
                            }
                        }, 3);
            } else if (code == 40012) {
                ToastUtils.error(getString(R.string.toast_send_verify_error1));
            } else if (code == 40014) {
                ToastUtils.error(getString(R.string.toast_send_verify_error3));
            } else if (code == 40025) {
                showToDriverIntentDialog();
            } else if (code == 40022) {
                ToastUtils.error(getString(R.string.toast_send_verify_error4));
            } else {
                ToastUtils.error(message);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // A network failure resets the screen and the preferences just as onError does, but
            // shows the generic login-failure toast.
            dismissProgressDialog();
            if (getPreferenceHelper().getRiskLoginType() == 2) {
                switchView(WAIT_INPUT_PHONE_AND_PWD);
            }
            //登陆失败返回清理数据
            getPreferenceHelper().clear();
            etVerifyCode.clear();
            ToastUtils.error(getString(R.string.toast_login_fail));
        }
    }

    private void imLogin() {
        IMClient.getInstance().login();
    }

    /**
     * The driver must be written to the database first, because every branch below reads it back
     * from getDbHelper. Type 999 checks vehicle status and then opens the intercity home. Type 1
     * skips all queries and goes straight to prepareToWorkActivity. Other types fetch driver info
     * and then query the current order.
     */
    private void continueLogin() {
        if (getDbHelper().getDriver() != null) {
            getDbHelper().updateDriver(driver);
        } else {
            getDbHelper().insertDriver(driver);
        }

        // The token and logged-in flag are saved here, so isUserEverLogin is true from now on,
        // even if a later query fails.
        getPreferenceHelper().putToken(token);
        getPreferenceHelper().putIsLogin(true);

        //开启收入提醒查询任务
        OrderEventSendUtils.startQueryIcomeRemindTask();

        //登录成功日志
        UpLoadLogUtils.addDriverLog(2, this, getDbHelper(), getPreferenceHelper(), getApi());
        UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 13);
        // getDriverType returns a boxed value that is unboxed here, so a null type would fail.
        // Both login callbacks reject a null type before calling this.
        if (driver.getDriverType() == 999) {
            //城际司机不查单，检查车辆状态
            addApiCall(getApi().queryDriverStatus(token, getDbHelper().getDriver().getId(), new QueryCarWorkCallback()));
        } else if (driver.getDriverType() == 1) {
            //班车司机直接不查单
            apiCallbackCompleted = true;
            // Shuttle drivers have no query to wait for, so apiCallbackCompleted is set by hand
            // before the route is chosen.
            dismissProgressDialog();
            prepareToWorkActivity();
        } else {
            LogHelper.d("tag", "getWalkerInfo ..");
            //获取司机车辆信息
            addApiCall(getApi().getWalkerInfo(token, getDbHelper().getDriver().getPhone(), new QueryDriverInfoCallback()));
        }
    }


    /**
     * 进入城际司机端
     */
    private void gotoIntercityHome() {
        // Bypasses toWorkActivity: it starts TaskService and the intercity push itself, without
        // PushController or LogProcessor, then routes by path and closes this screen.
        apiCallbackCompleted = true;
        dismissProgressDialog();
        startService(new Intent(this, TaskService.class));
        //启动城际推送
        InterCityPushController.getController().init(getApplication());
        InterCityPushController.getController().start(driver.getPhone());

        ARouterUtils.startActivity(this, "/BmkpIntercityDriver/IntercityHomeActivity");
        finish();
    }


    /**
     * Maps the stored order to its trip screen. For the WYC group, types 1, 2, 4, 5, 7 and 62 open
     * RealTimeOrderTripActivity, 101 opens AppointOrderTripActivity, 102 and 103 open
     * ReceptOrderTripActivity, and 104 opens CharteredOrderTripActivity. For example, type 103
     * opens the recept screen with "orderId" in the bundle. An unlisted type keeps any earlier
     * destination, and with none set toWorkActivity does not navigate.
     */
    private void prepareToOrderActivity(NewOrder newOrder) {
        Driver driver = getDbHelper().getDriver();
        if (OrderUtils.isWYCDriver(driver)) {
            switch (newOrder.getIOrderType()) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 7:
                case 62:
                    workActivityClass = RealTimeOrderTripActivity.class;
                    break;
                case 101:
                    workActivityClass = AppointOrderTripActivity.class;
                    break;
                case 102:
                case 103:
                    workActivityClass = ReceptOrderTripActivity.class;
                    break;
                case 104:
                    workActivityClass = CharteredOrderTripActivity.class;
                    break;
                default:
                    break;
            }
        } else if (OrderUtils.isTaxiDriver(driver)) {
            if (newOrder.getIOrderType() == 1) {
                workActivityClass = TaxiRealTimeOrderTripActivity.class;
            } else if (newOrder.getIOrderType() == 101) {
                workActivityClass = TaxiAppointOrderTripActivity.class;
            }
        } else if (OrderUtils.isDaiJiaDriver(driver)) {
            workActivityClass = DaiJiaRealTimeOrderTripActivity.class;
        }

        mBundle.putLong("orderId", newOrder.getIOrderId());
        toWorkActivity();
    }

    /**
     * Always reloads the driver from the database because it may have been updated by the info or
     * status queries. A shuttle driver (type 1) goes to its task list. Remark 2 with agreement 0
     * goes to a protocol screen chosen by driver type. Everyone else goes home. A missing driver
     * wipes the session and restarts this screen.
     */
    private void prepareToWorkActivity() {
        driver = getDbHelper().getDriver();
        if (driver != null) {
            if (driver.getDriverType() != null && driver.getDriverType().intValue() == 1) {
                //班车单独处理
                ARouterUtils.startActivity(this, "/BusDriver/DriverTaskListActivity");
                finish();
                return;
            }
            if (driver.getRemark() != null && driver.getRemark().intValue() == 2
                    && driver.getAgreement() != null && driver.getAgreement().intValue() == 0) {
                dismissProgressDialog();
                // Cleared so that no later toWorkActivity call can open a second screen after the
                // protocol screen starts.
                workActivityClass = null;
                if (driver != null && driver.getDriverType() == AndyConstants.DRIVER_DAIJIA) {
                    ARouterUtils.startActivity(this, "/MenuSetting/DaiJiaProtocolActivity");
                } else {
                    ARouterUtils.startActivity(this, "/MenuSetting/NetCallCarProtocolActivity");
                }
                finish();
            } else {
                workActivityClass = HomeActivity.class;
                toWorkActivity();
            }
        } else {
            // isLogin is reset so the restarted screen can run the launch again.
            isLogin = false;
            ToastUtils.error(getString(R.string.text_user_data_error));
            getPreferenceHelper().clear();
            getDbHelper().clearAll();
            startActivityFromClass(AppStartActivity.class);
        }

    }

    /**
     * Opens only when all four gates hold. For example, if the destination is chosen and
     * apiCallbackCompleted is true while the write-settings dialog is still up, nothing happens
     * until its dismiss listener calls this again. On success it starts TaskService, clears cached
     * location data, starts push and log processing for the driver's phone, opens the destination
     * with mBundle and closes this screen.
     */
    private void toWorkActivity() {
        if (workActivityClass != null && apiCallbackCompleted && gpsDialogDismiss && systemSettingDialogDismiss) {
            dismissProgressDialog();

            startService(new Intent(this, TaskService.class));

            getPreferenceHelper().clearBDLocationData();

            // 启动推送
            PushController.getController().start(driver.getPhone());
            //日志
            LogProcessor.getInstance().startProcess(DriverApplication.getInstance(), driver.getPhone());

            Intent intent = new Intent(this, workActivityClass);
            intent.putExtras(mBundle);
            startActivity(intent);
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // While the code panel is showing, back returns to the phone screen that led there, like
        // the back arrow.
        if (rlInputVerification.getVisibility() == View.VISIBLE) {
            if (currentType == WAIT_INPUT_VERIFY) {
                switchView(WAIT_INPUT_PHONE);
            } else if (currentType == WAIT_INPUT_VERIFY_BIND_PHONE) {
                switchView(WAIT_INPUT_BIND_PHONE);
            }
        } else if (currentType == WAIT_INPUT_BIND_PHONE) {
            switchView(WAIT_INPUT_PHONE_AND_PWD);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fires when the code field is full. Login type 2 is checked first, so in that mode every
     * screen, bind-phone included, only verifies the code and then opens liveness. Otherwise the
     * code screen logs in and the bind-code screen calls bindPhone with tempToken, both answered
     * by FastLoginCallback. Other states send nothing.
     */
    private CodeEditText.OnInputCompletedListener mOnInputCompletedListener = new CodeEditText.OnInputCompletedListener() {
        @Override
        public void onInputCompleted(CodeEditText text, String code) {
            String phone = etPhone.getString();
            if (AndyUtils.isNetworkAvailable(getApplicationContext())) {
                if (getPreferenceHelper().getRiskLoginType() == 2) {
                    //校验验证码，成功后进行人脸识别
                    Call smsCheckCall = getApi().smsCodeCheck(phone, code, new SmsCodeCheckCallback());
                    addApiCall(smsCheckCall);
                } else if (currentType == WAIT_INPUT_VERIFY) {
                    showProgressDialog(getResources().getString(R.string.dialog_login));
                    Call loginCall = getApi().login(phone, code, "android",
                            AndyUtils.getVersion(getApplicationContext()),
                            AndyUtils.getDeviceToken(getApplicationContext()),
                            getPreferenceHelper().getDriverType(), new FastLoginCallback());
                    addApiCall(loginCall);
                } else if (currentType == WAIT_INPUT_VERIFY_BIND_PHONE) {
                    showProgressDialog("绑定中...");
                    Call loginCall = getApi().bindPhone(tempToken, phone, code, "android",
                            AndyUtils.getVersion(getApplicationContext()),
                            AndyUtils.getDeviceToken(getApplicationContext()),
                            getPreferenceHelper().getDriverType(), new FastLoginCallback());
                    addApiCall(loginCall);
                }
            } else {
                ToastUtils.warning(getString(R.string.toast_no_internet));
            }
        }
    };

    /**
     * A valid code opens LivenessActivity with the current action. A bad code clears the field so
     * it can be entered again.
     */
    class SmsCodeCheckCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject object) {
            dismissProgressDialog();
            // 校验成功，进入人脸识别界面
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            toLivenessActivity();
        }

        @Override
        public void onError(int code, String message) {
            dismissProgressDialog();
            etVerifyCode.clear();
            ToastUtils.error(message);
        }

        @Override
        public void onFailure(Throwable t) {
            dismissProgressDialog();
            etVerifyCode.clear();
            ToastUtils.error(getString(R.string.toast_login_fail));
        }
    }

    /**
     * Passes the collect flag or the login liveness flag, whichever action selects, plus the typed
     * phone. The result comes back as a LivenessEvent.
     */
    private void toLivenessActivity() {
        Intent intent = new Intent(this, LivenessActivity.class);
        intent.putExtra("isLiveness", action == ACTION_FACE_COLLECT ?
                getPreferenceHelper().getRiskFaceCollectLiveness() : getPreferenceHelper().getRiskFaceLoginLiveness());
        intent.putExtra("phone", etPhone.getString());
        startActivity(intent);
    }

    /**
     * Clears the entered code and returns to the phone-and-password state when liveness is
     * cancelled.
     */
    public void onEventMainThread(CancelLivenessEvent event) {
        EventUtil.removeEvent(event);
        LogHelper.d("AppStartActivity", "----CancelLivenessEvent");
        etVerifyCode.clear();
        switchView(WAIT_INPUT_PHONE_AND_PWD);
    }

    /**
     * Uploads the captured face. Collect mode posts to faceCollection. Otherwise, with a login
     * type above 0, it posts to faceLogin with extra client and device fields. With neither, the
     * event is consumed and ignored. The video part is sent only for a live check.
     */
    public void onEventMainThread(LivenessEvent event) {
        EventUtil.removeEvent(event);
        File videoFile = new File(event.video);
        File imageFile = new File(event.img + "");
        // Aborts when the image is missing, or the video for a live check; otherwise the upload proceeds.
        if (!imageFile.exists() || (event.isLiveCheck && !videoFile.exists())) {
            ToastUtils.info(R.string.toast_media_record_fail);
            return;
        }
        if (action == ACTION_FACE_COLLECT) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.addFormDataPart("phone", etPhone.getString());
            // The server expects the strings "1" or "-1" here, not a boolean.
            builder.addFormDataPart("isLiveCheck", !event.isLiveCheck ? "-1" : "1");
            if (!TextUtils.isEmpty(event.mouseCode)) {
                builder.addFormDataPart("mouseCode", event.mouseCode);
            }

            MediaType imageType = MediaType.parse("image/jpeg");
            MediaType videoType = MediaType.parse("video/*");
            if (event.isLiveCheck) {
                RequestBody fileBody = RequestBody.create(imageType, imageFile);
                builder.addFormDataPart("img", imageFile.getName(), fileBody);
                RequestBody fileBody2 = RequestBody.create(videoType, videoFile);
                builder.addFormDataPart("video", videoFile.getName(), fileBody2);
            } else {
                RequestBody fileBody = RequestBody.create(imageType, imageFile);
                builder.addFormDataPart("img", imageFile.getName(), fileBody);
            }
            builder.setType(MultipartBody.FORM);
            MultipartBody mb = builder.build();
            showProgressDialog(getString(R.string.dialog_face_collecting));
            // 发起采集人脸请求，等待结果
            addApiCall(getApi().faceCollection(mb, new FaceCollectionCallback()));
        } else if (getPreferenceHelper().getRiskLoginType() > 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.addFormDataPart("phone", etPhone.getString());
            builder.addFormDataPart("isLiveCheck", !event.isLiveCheck ? "-1" : "1");
            if (!TextUtils.isEmpty(event.mouseCode)) {
                builder.addFormDataPart("mouseCode", event.mouseCode);
            }
            // Face login posts the same client, version and device fields that the SMS login sends
            // as parameters.
            builder.addFormDataPart("clientType", "android");
            builder.addFormDataPart("clientVersion", AndyUtils.getVersion(this));
            builder.addFormDataPart("deviceKey", AndyUtils.getDeviceToken(this));
            builder.addFormDataPart("systemVersion", Build.VERSION.RELEASE);

            MediaType imageType = MediaType.parse("image/jpeg");
            MediaType videoType = MediaType.parse("video/*");
            if (event.isLiveCheck) {
                RequestBody fileBody = RequestBody.create(imageType, imageFile);
                builder.addFormDataPart("img", imageFile.getName(), fileBody);
                RequestBody fileBody2 = RequestBody.create(videoType, videoFile);
                builder.addFormDataPart("video", videoFile.getName(), fileBody2);
            } else {
                RequestBody fileBody = RequestBody.create(imageType, imageFile);
                builder.addFormDataPart("img", imageFile.getName(), fileBody);
            }
            builder.setType(MultipartBody.FORM);
            MultipartBody mb = builder.build();
            showProgressDialog(getString(R.string.dialog_face_collecting));
            // 发起人脸登录请求，等待结果
            addApiCall(getApi().faceLogin(mb, new FastLoginCallback()));
        }
    }

    //发送短信验证码，成功后切换到输入验证码界面
    class GetSmsCallback extends CallbackHandler {
        /**
         * Starts a 60-second resend countdown. Only the phone-entry states advance to their
         * code screens, so a resend from a code screen keeps the current view.
         */
        @Override
        public void onSuccess(JSONObject object) {
            // The 60-second countdown starts on every successful send, resends included.
            dismissProgressDialog();
            btnSendVerifyCodeAgain.initTime(60);
            if (currentType == WAIT_INPUT_PHONE || currentType == WAIT_INPUT_PHONE_AND_PWD) {
                switchView(WAIT_INPUT_VERIFY);
            } else if (currentType == WAIT_INPUT_BIND_PHONE) {
                switchView(WAIT_INPUT_VERIFY_BIND_PHONE);
            }
        }

        @Override
        public void onError(int code, String message) {
            dismissProgressDialog();
            // 40012 and 40013 map to local messages; any other code shows the server text.
            if (code == 40012) {
                //发送失败
                ToastUtils.error(getString(R.string.toast_send_verify_code_fail));
            } else if (code == 40013) {
                ToastUtils.error(getString(R.string.toast_send_verify_error2));
            } else {
                ToastUtils.error(message);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_send_verify_code_fail));
        }
    }

    //关闭人信乐
    @Override
    protected void onDestroy() {
        // Stops the RenXinLOAuthManager tasks on API 21 or later, and dismisses the exclusion
        // dialog so its window is not left attached to a destroyed activity.
        super.onDestroy();
        stopRenXinLe();
        if (mOneBtnDialog != null) {
            mOneBtnDialog.dismiss();
            mOneBtnDialog = null;
        }
    }

    private void stopRenXinLe() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mRenXinLOAuthManager != null) {
                mRenXinLOAuthManager.stopHttpAsyncTask();
                mRenXinLOAuthManager.stopToggleMobilePostData();
            }
        }
    }

    public void onEventMainThread(NetworkAvailableRefreshEvent event) {
        // Restarts the launch when the network returns. continueLaunch runs only if isLogin was
        // reset, for example by offline loginApi.
        EventUtil.removeEvent(event);
        continueLaunch();
    }

    // 系统设置弹框被取消的次数
    private int cancelCount;

    /**
     * Guard for continueLaunch. Set true when it starts and reset to false when a step fails, so
     * the launch can be retried.
     */
    private boolean isLogin = false;

    /**
     * Recomputed from cancelCount in continueLaunch before it decides on the write-settings
     * prompt.
     */
    private boolean isShowCheckLogin = true;

    /**
     * Handles the DIAN_YAN result for the phone captured when the request started, so later edits
     * to the field do not change it. Result 0 sends checkLogin with the returned data and token.
     * Any other result, or a failure, shows a toast and falls back to the SMS code.
     */
    class CheckLoginResponseCallBack implements ResponseCakllBackListener {
        private String phone;

        public CheckLoginResponseCallBack(String phone) {
            this.phone = phone;
        }

        @Override
        public void onSuccess(final int resultCode, final String result) {
            ResultDataModel dataModel = ParseUtil.parseDianYanValidation(result);
            if (dataModel != null && dataModel.getResult() == 0) {
                showProgressDialog(getString(R.string.dialog_login));
                Call checkLoginCall = getApi().checkLogin(phone, dataModel.getData(), "android", dataModel.getToken(),
                        AndyUtils.getDeviceToken(getApplicationContext()), AndyUtils.getVersion(getApplicationContext()),
                        getPreferenceHelper().getDriverType(), new CheckLoginCallback());
                addApiCall(checkLoginCall);
            } else {
                ToastUtils.info("点验失败，请用验证码登录!");
                getSMSCode();
            }
        }

        @Override
        public void onFail(final int rescode, final Throwable e) {
            ToastUtils.info("点验失败，请用验证码登录!");
            getSMSCode();
        }
    }

    /**
     * Success does not switch screens. sendVoiceSmsSuccess dismisses the progress dialog, starts a
     * 30-second countdown on the voice button and updates the tip with the phone.
     */
    private class GetVoiceCodeCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject object) {
            ToastUtils.success(getString(R.string.toast_send_verify_success));
            sendVoiceSmsSuccess();
        }

        @Override
        public void onError(int code, String message) {
            dismissProgressDialog();
            if (code == 40012) {
                //发送失败
                ToastUtils.error(getString(R.string.toast_send_verify_code_fail));
            } else if (code == 40013) {
                ToastUtils.error(getString(R.string.toast_send_verify_error2));
            } else {
                ToastUtils.error(message);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_send_verify_code_fail));
        }
    }

    private void sendVoiceSmsSuccess() {
        dismissProgressDialog();
        btnSendVoiceVerifyCodeAgain.initTime(30);
        btnSendVoiceVerifyCodeAgain.setSendAgainText(getString(R.string.text_get_voice_code_again));
        btnSendVoiceVerifyCodeAgain.setBackgroundResource(R.drawable.bg_border_btn_black);
        // The tip is filled from the raw field text through the text_login_tip format string.
        tvSendTip.setText(String.format(getString(R.string.text_login_tip), etPhone.getText().toString()));
    }

    /**
     * Resends only when the SMS button says it may, so a tap during the countdown sends nothing.
     */
    void sendAgain() {
        if (btnSendVerifyCodeAgain.isCanSendSms())
            loginApi(GET_SMS);
    }

    /**
     * Voice codes have no such check here; the countdown set in sendVoiceSmsSuccess is the
     * button's own.
     */
    void sendVoice() {
        loginApi(GET_VOICE_SMS);
    }

    /**
     * Only workStatus and carDescription are merged into the stored driver. All three outcomes go
     * on to the order query, so a failed info request does not block the login.
     */
    class QueryDriverInfoCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject content) {
            super.onSuccess(content);
            LogHelper.d("tag", "getWalkerInfo onSuccess: " + content.toString());
            Driver driver = null;
            try {
                driver = ParseUtil.parseWalkerInfo(content);
            } catch (JSONException e) {
                LogHelper.e("tag", e.getMessage());
            }
            if (driver != null) {
                Driver dbDriver = getDbHelper().getDriver();
                dbDriver.setWorkStatus(driver.getWorkStatus());
                dbDriver.setCarDescription(driver.getCarDescription());
                getDbHelper().updateDriver(dbDriver);
            }
            loginApi(QUERY_ORDER);
        }

        @Override
        public void onError(int code, String error) {
            super.onError(code, error);
            LogHelper.e("tag", "getWalkerInfo onError: " + error);
            loginApi(QUERY_ORDER);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag", "getWalkerInfo onFailure: " + t.getMessage());
            loginApi(QUERY_ORDER);
        }
    }

    class QueryCarWorkCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject content) {
            super.onSuccess(content);
            LogHelper.d("tag", "queryCarWorkStatus onSuccess: " + content.toString());
            try {
                // optInt gives 0 for a missing key, so an incomplete response stores queue status
                // 0 and work status 0.
                int workStatus = content.optInt("workStatus");
                int queueStatus = content.optInt("queueStatus");
                getPreferenceHelper().setIntercityQueueStatus(queueStatus);
                driver.setWorkStatus(workStatus);
            } catch (Exception e) {
                LogHelper.e("tag", e.getMessage());
            }
            // The work status is copied onto the database row because gotoIntercityHome and later
            // screens read the stored driver.
            if (driver != null) {
                Driver dbDriver = getDbHelper().getDriver();
                dbDriver.setWorkStatus(driver.getWorkStatus());
                getDbHelper().updateDriver(dbDriver);
            }
            gotoIntercityHome();
        }

        @Override
        public void onError(int code, String error) {
            super.onError(code, error);
            LogHelper.e("tag", "queryCarWorkStatus onError: " + error);
            // Errors still open the intercity home; only the status update is skipped.
            gotoIntercityHome();
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag", "queryCarWorkStatus onFailure: " + t.getMessage());
            gotoIntercityHome();
        }
    }

    /**
     * Sets apiCallbackCompleted before anything else so toWorkActivity's gate is open on every
     * branch. Each driver group parses its order. A handled order is stored and opens its trip
     * screen. Status 53 opens settlement confirmation. Anything else goes home. A parse error, or
     * a driver in no known group, logs the driver out through handleErrorOrder.
     */
    class QueryOrderCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject content) {
            apiCallbackCompleted = true;
            dismissProgressDialog();
            if (OrderUtils.isWYCDriver(driver)) {
                NewOrder newOrder = null;
                try {
                    newOrder = ParseUtil.parseQueryCurrentOrder(content);
                } catch (JSONException e) {
                    LogHelper.e("tag", "queryOrder error: " + e.getMessage());
                    handleErrorOrder();
                    return;
                }
                if (OrderUtils.isHandleOrder(driver, newOrder)) {
                    getDbHelper().insertNewOrder(newOrder);
                    prepareToOrderActivity(newOrder);
                } else {
                    // Example: a WYC order with status 53 and appoint type 5 opens
                    // CharteredSettlementConfirmationActivity with "appointType" and "orderId".
                    // Other appoint types open SettlementConfirmationActivity.
                    if (newOrder != null && 53 == newOrder.getStatus().intValue()) {
                        if (OrderUtils.getOrderAppointType(newOrder) == 5) {
                            workActivityClass = CharteredSettlementConfirmationActivity.class;
                            mBundle.putInt("appointType", newOrder.getIOrderAppointType());
                            mBundle.putLong("orderId", newOrder.getIOrderId());
                            toWorkActivity();
                        } else {
                            workActivityClass = SettlementConfirmationActivity.class;
                            mBundle.putLong("orderId", newOrder.getIOrderId());
                            mBundle.putInt("appointType", newOrder.getIOrderAppointType());
                            toWorkActivity();
                        }
                    } else {
                        prepareToWorkActivity();
                    }
                }
            } else if (OrderUtils.isTaxiDriver(driver)) {
                NewOrder newOrder = null;
                try {
                    newOrder = ParseUtil.parseTaxiCurrentOrder(content);
                } catch (JSONException e) {
                    LogHelper.e("tag", "queryOrder error: " + e.getMessage());
                    handleErrorOrder();
                    return;
                }
                if (OrderUtils.isHandleOrder(driver, newOrder)) {
                    getDbHelper().insertNewOrder(newOrder);
                    prepareToOrderActivity(newOrder);
                } else {
                    prepareToWorkActivity();
                }
            } else if (OrderUtils.isDaiJiaDriver(driver)) {
                NewOrder newOrder = null;
                try {
                    newOrder = ParseUtil.parseQueryCurrentOrder(content);
                } catch (JSONException e) {
                    LogHelper.e("tag", "queryOrder error: " + e.getMessage());
                    handleErrorOrder();
                    return;
                }
                if (OrderUtils.isHandleOrder(driver, newOrder)) {
                    getDbHelper().insertNewOrder(newOrder);
                    prepareToOrderActivity(newOrder);
                } else {
                    // DaiJia uses the same status-53 check but has a single settlement screen.
                    if (newOrder != null && 53 == newOrder.getStatus().intValue()) {
                        workActivityClass = DaiJiaSettlementConfirmationActivity.class;
                        mBundle.putLong("orderId", newOrder.getIOrderId());
                        mBundle.putInt("appointType", newOrder.getIOrderAppointType());
                        toWorkActivity();
                    } else {
                        prepareToWorkActivity();
                    }
                }
            } else {
                handleErrorOrder();
            }
        }

        @Override
        public void onError(int code, String message) {
            // A failed order query still lets the driver in: the gate is opened and the home path
            // is taken.
            dismissProgressDialog();
            ToastUtils.error(message);
            apiCallbackCompleted = true;
            prepareToWorkActivity();
            LogHelper.d(AppStartActivity.class, "query-onError");
        }

        @Override
        public void onFailure(Throwable e) {
            dismissProgressDialog();
            apiCallbackCompleted = true;
            prepareToWorkActivity();
            ToastUtils.error(e.getMessage());
            LogHelper.d(AppStartActivity.class, "query-onFailure");
        }
    }

    /**
     * The stored driver of type 2 is refused and the session wiped. A missing token or sign also
     * wipes the session and restarts this screen. Otherwise the sign is saved on the driver and
     * the same continueLogin chain as a fresh login runs, without a LoginSuccessEvent.
     */
    class RefreshTokenCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject content) {
            LogHelper.d(AppStartActivity.class, "refreshToken-onSuccess");
            if (getDbHelper().getDriver().getDriverType().intValue() == 2) {
                // 物流司机不允许继续登录
                isLogin = false;
                ToastUtils.info(R.string.login_logistic_client);
                getPreferenceHelper().clear();
                getDbHelper().clearAll();
                startActivityFromClass(AppStartActivity.class);
                return;
            }
            // The new token replaces the field that continueLogin stores in preferences.
            token = ParseUtil.parseRefreshToken(content);
            String sign = ParseUtil.parseSign(content);
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(sign)) {
                isLogin = false;
                getPreferenceHelper().clear();
                getDbHelper().clearAll();
                startActivityFromClass(AppStartActivity.class);
            } else {
                driver = getDbHelper().getDriver();
                driver.setSign(sign);

                continueLogin();
                imLogin();
            }
        }

        @Override
        public void onError(int code, String message) {
            LogHelper.d(AppStartActivity.class, "refreshToken-onError");
            // Any refresh error ends the stored session, so the driver must log in again from the
            // phone screen.
            isLogin = false;
            dismissProgressDialog();
            ToastUtils.error(TextUtils.isEmpty(message) ? getString(R.string.toast_login_fail) : message);
            getPreferenceHelper().clear();
            getDbHelper().clearAll();
            startActivityFromClass(AppStartActivity.class);
        }

        @Override
        public void onFailure(Throwable e) {
            LogHelper.d(AppStartActivity.class, "refreshToken-onFailure");
            isLogin = false;
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_login_fail));
            getPreferenceHelper().clear();
            getDbHelper().clearAll();
            startActivityFromClass(AppStartActivity.class);
        }
    }

    /**
     * 返回结果等待通知
     */
    class FaceCollectionCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject content) {
            dismissProgressDialog();
            showInfoDialog(null, getString(R.string.dialog_face_checking),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, -1);
        }

        @Override
        public void onError(int code, String message) {
            dismissProgressDialog();
            // The same mapping of face error codes as FastLoginCallback, but codes of 20000 or
            // more show the collection-failed toast instead of the server text.
            if (code < 20000) {
                switch (code) {
                    case -1101:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_1101));
                        break;
                    case -1305:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_1305));
                        break;
                    case -5001:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5001));
                        break;
                    case -5002:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5002));
                        break;
                    case -5007:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5007));
                        break;
                    case -5008:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5008));
                        break;
                    case -5012:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5012));
                        break;
                    case -5013:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5013));
                        break;
                    default:
                        ToastUtils.error(getString(R.string.toast_face_detect_error_common));
                        break;
                }
            } else {
                ToastUtils.error(R.string.toast_face_collect_fail);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            dismissProgressDialog();
            showInfoDialog(null, getString(R.string.toast_face_collect_fail),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, -1);
        }
    }


    /**
     * Handles checkLogin from the DIAN_YAN path. The success checks match FastLoginCallback.
     * wxLogin defaults to false, and only the boolean constructor sets it.
     */
    class CheckLoginCallback extends CallbackHandler {

        private boolean wxLogin = false;

        public CheckLoginCallback() {

        }

        public CheckLoginCallback(boolean wxLogin) {
            this.wxLogin = wxLogin;
        }

        @Override
        public void onSuccess(JSONObject object) {
            Driver driver = ParseUtil.parseDriver(object);
            //手机号无效时需要先绑定手机号
            if (TextUtils.isEmpty(driver.getPhone()) || driver.getPhone().startsWith("uuid_")) {
                tempToken = ParseUtil.parseToken(object);
                dismissProgressDialog();
                ToastUtils.info("需要绑定手机号");
                switchView(WAIT_INPUT_BIND_PHONE);
                return;
            }
            AppStartActivity.this.driver = driver;
            token = ParseUtil.parseToken(object);
            if (driver == null || TextUtils.isEmpty(token)) {
                dismissProgressDialog();
                ToastUtils.error(getString(R.string.toast_login_fail_data_error));
                return;
            }
            if (driver.getDriverType() == null) {
                dismissProgressDialog();
                ToastUtils.error(getString(R.string.toast_login_fail_data_error2));
                return;
            }

            if (driver.getDriverType().intValue() != 999 && driver.getRemark() == null) {
                dismissProgressDialog();
                ToastUtils.error(getString(R.string.toast_login_fail_data_error3));
                return;
            }

            if (driver.getDriverType().intValue() == 2) {
                dismissProgressDialog();
                ToastUtils.error(getString(R.string.toast_login_fail_data_error4));
                return;
            }
            continueLogin();
            imLogin();

            EventUtil.sendEvent(new LoginSuccessEvent());
        }

        @Override
        public void onError(int code, String message) {
            //登陆失败返回清理数据
            dismissProgressDialog();
            getPreferenceHelper().clear();
            etVerifyCode.clear();
            if (code == 40028) {
                showOKCancelDialog(getResources().getString(R.string.dialog_zebra_tip),
                        message,
                        getResources().getString(R.string.text_call_custom_service), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                AndyUtils.call(servicePhone, AppStartActivity.this);
                            }
                        }, 3);
            } else if (code == 40012) {
                ToastUtils.error(getString(R.string.toast_send_verify_error1));
            } else if (code == 40014) {
                ToastUtils.error(getString(R.string.toast_send_verify_error3));
            } else if (code == 40025) {
                showToDriverIntentDialog();
            } else if (code == 40022) {
                ToastUtils.error(getString(R.string.toast_send_verify_error4));
            } else if (code == 40000) {
                if (!wxLogin) {
                    ToastUtils.info(getResources().getString(R.string.text_vali_fail), 1);
                    getSMSCode();
                    return;
                }


            } else {
                ToastUtils.error(message);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            dismissProgressDialog();
            getPreferenceHelper().clear();
            etVerifyCode.clear();
            ToastUtils.error(getString(R.string.toast_login_fail));
        }
    }

    /**
     * Handles the keyboard's Next action on the phone field and consumes it. With the feature flag
     * on it sends FAST_LOGIN, the SMS path, rather than the DIAN_YAN path the button uses.
     */
    private class EtPhoneEditorAction implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (isValidate()) {
                    if (CommonConstant.IS_OPEN_RENXINLE) {
                        loginApi(FAST_LOGIN);
                    } else {
                        loginApi(RISK_CONFIG);
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true when any stored package name from the risk config is installed. The installed
     * names go into a set, so each lookup is constant time. Any exception returns false and lets
     * the login continue.
     */
    private boolean checkExclusion() {
        try {
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
            Set<String> sets = new HashSet<>();
            for (PackageInfo packageInfo : packages) {
                sets.add(packageInfo.packageName);
            }
            String[] forbiddenStrings = getPreferenceHelper().getRiskExclusionAppName().split(",");
            for (String string : forbiddenStrings) {
                if (sets.contains(string)) {
                    return true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Kept in mOneBtnDialog so onDestroy can dismiss it. The login has already stopped when this
     * is shown.
     */
    private void showExclusionDialog() {
        String sTip = getResources().getString(R.string.text_exclusion_error);
        mOneBtnDialog = new OneButtonInfoDialog(this, sTip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOneBtnDialog.dismiss();
            }
        });
        if (!mOneBtnDialog.isShowing()) {
            mOneBtnDialog.show();
        }
    }

    // 仅用于非正式包切换环境
    @OnClick(R.id.tv_version_name)
    public void changeAppType(View view) {
        // Environment switching is ignored in release builds.
        if (!AppConfig.getInstance().isBuildRelease()) {
            setAppType();
        }
    }

    /**
     * Lists four environments in order: dev, preview, release, prerelease. The radio preselects
     * the current one, or none (-1) for an unknown config. A different choice is stored, all
     * services stop, and the app closes when the notice is dismissed, so the new environment
     * applies from the next start.
     */
    private void setAppType() {
        final String[] types = {getString(R.string.text_dev), getString(R.string.text_preview),
                getString(R.string.text_release), getString(R.string.text_prerelease)};
        int defaultChoose = -1;

        if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.DEV_APP_TYPE_CONFIG) {
            defaultChoose = 0;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PREVIEW_APP_TYPE_CONFIG) {
            defaultChoose = 1;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.RELEASE_APP_TYPE_CONFIG) {
            defaultChoose = 2;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PRERELEASE_APP_TYPE_CONFIG) {
            defaultChoose = 3;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.text_choose_app_type))
                .setSingleChoiceItems(types, defaultChoose, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int appType = -1;
                        if (which == 0) {
                            //dev 环境
                            appType = AppConfig.DEV_APP_TYPE_CONFIG;
                        } else if (which == 1) {
                            //测试环境
                            appType = AppConfig.PREVIEW_APP_TYPE_CONFIG;
                        } else if (which == 2) {
                            //正式环境
                            appType = AppConfig.RELEASE_APP_TYPE_CONFIG;
                        } else if (which == 3) {
                            //預發佈環境
                            appType = AppConfig.PRERELEASE_APP_TYPE_CONFIG;
                        }

                        // Choosing the current environment does nothing, so the app is not closed
                        // needlessly.
                        if (appType != getPreferenceHelper().getAppType()) {
                            getPreferenceHelper().setAppType(appType);
                            stopAllService();
                            showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_app_type_has_changed),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            //关闭后退出app
                                            closeApp(true);
                                        }
                                    }, true);
                        }
                    }
                }).create().show();
    }

    /** 状态切换 */
    private void switchView(final int toType) {
        // A repeated state is ignored, so no animation plays twice.
        if (currentType == toType) { return; }
        currentType = toType;
        // Texts and visibility come first: registration and the type picker are shown only on the
        // phone and phone-and-password screens.
        if (currentType == WAIT_INPUT_PHONE_AND_PWD) {
            tvRegister.setVisibility(View.VISIBLE);
            tvChooseType.setVisibility(View.VISIBLE);
            tvFastLogin.setText("登录");
        } else if (currentType == WAIT_INPUT_PHONE) {
            tvRegister.setVisibility(View.VISIBLE);
            tvChooseType.setVisibility(View.VISIBLE);
            tvFastLogin.setText("获取验证码");

        } else if (currentType == WAIT_INPUT_BIND_PHONE) {
            tvChooseType.setVisibility(View.GONE);
            tvRegister.setVisibility(View.GONE);
            tvFastLogin.setText("绑定手机号");
        } else if (currentType == WAIT_INPUT_VERIFY) {
            tvRegister.setVisibility(View.GONE);
            tvChooseType.setVisibility(View.GONE);
            tvInputVertify.setText("验证码登录");
        } else if (currentType == WAIT_INPUT_VERIFY_BIND_PHONE) {
            tvRegister.setVisibility(View.GONE);
            tvChooseType.setVisibility(View.GONE);
            tvInputVertify.setText("绑定手机号");
        }
        // Moving to a phone state while the code panel is visible slides that panel out right and
        // the phone panel in from the left. Otherwise it just shows and enables the fast-login
        // panel.
        if (currentType == WAIT_INPUT_PHONE_AND_PWD || currentType == WAIT_INPUT_PHONE
                || currentType == WAIT_INPUT_BIND_PHONE) {
            if (rlInputVerification.getVisibility() == View.VISIBLE) {
                //从验证码界面返回输入手机号界面
                Animation animateOut = AnimationUtils.loadAnimation(this, R.anim.layout_right_out);
                animateOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlInputVerification.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rlInputVerification.startAnimation(animateOut);

                Animation animateIn = AnimationUtils.loadAnimation(this, R.anim.layout_left_in);
                animateIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlInputPhone.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rlInputPhone.startAnimation(animateIn);

            } else {
                //切换
                rlFastLogin.setVisibility(View.VISIBLE);
                rlFastLogin.setEnabled(true);
            }
        } else {
            // Every code state slides the phone panel out left and the code panel in right. It
            // resets the voice button, fills the tip with the phone and forces the keyboard open.
            Animation animateOut = AnimationUtils.loadAnimation(this, R.anim.layout_left_out);
            animateOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlInputPhone.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rlInputPhone.startAnimation(animateOut);

            Animation animateIn = AnimationUtils.loadAnimation(this, R.anim.layout_right_in);
            animateIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlInputVerification.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rlInputVerification.startAnimation(animateIn);
            btnSendVoiceVerifyCodeAgain.setText(getString(R.string.text_voice_code));
            btnSendVoiceVerifyCodeAgain.setTextColor(getResources().getColor(R.color.theme));
            btnSendVoiceVerifyCodeAgain.setBackgroundResource(R.drawable.bg_border_btn_orange);
            tvSendTip.setText(String.format(getString(R.string.text_login_tip), etPhone.getText().toString()));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private enum State {
        INPUT_PHONE_AND_PWD,
        INPUT_PHONE,
        INPUT_BIND_PHONE,
        INPUT_VERIFICATION,
        INPUT_VERIFICATION_BIND_PHONE
    }

}

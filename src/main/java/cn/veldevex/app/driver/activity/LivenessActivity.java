/*
 * Runs the liveness capture on top of LivenessCommonActivity. When the intent's isLiveness flag is
 * set and a phone number is given, init first fetches a code from the server and only then enters
 * FACE_DETECTING; without the flag it enters that state at once. A taken photo, or a recording
 * that has sound, is published as a LivenessEvent carrying the mode, the photo path, the video
 * path and the code, and the activity then finishes. isComplete decides in onPause whether leaving
 * counts as a cancel, in which case a CancelLivenessEvent is sent. Permission results go through
 * AndPermission to the annotated methods for request code 19995.
 */
package cn.veldevex.app.driver.activity;

import android.text.TextUtils;
import android.util.Log;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.event.CancelLivenessEvent;
import cn.veldevex.app.driver.commonlib.event.LivenessEvent;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

import org.json.JSONObject;

/**
 * 活体认证页面
 */
@Route(path = "/NewDriver/LivenessActivity")
public class LivenessActivity extends LivenessCommonActivity {

    private static final String TAG = "LivenessActivity";

    /**
     * True once a result has been produced; while false, onPause sends a CancelLivenessEvent.
     */
    boolean isComplete;

    @Override
    public void init() {
        isLiveness = getIntent().getBooleanExtra("isLiveness", false);
        if (isLiveness) {
            String phone = getIntent().getStringExtra("phone");
            // With an empty phone number the flow stops after the error toast and log: no fetch is
            // made and no state is set.
            if(TextUtils.isEmpty(phone)){
                ToastUtils.error("传入参数有误");
                LogHelper.e(TAG,"手机号不能传空");
            }else{
                showProgressDialog(getString(R.string.dialog_data_loading));
                getApi().fetchMouseCode(phone, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        dismissProgressDialog();
                        // The state advances only when validateData is present and non-empty;
                        // otherwise a toast appears and the screen stays as it is.
                        if (data.has("validateData")) {
                            if (!TextUtils.isEmpty(data.optString("validateData"))) {
                                LivenessActivity.this.code = data.optString("validateData");
                                setState(State.FACE_DETECTING);
                            } else {
                                ToastUtils.error(getString(R.string.toast_get_mouse_code_fail));
                            }
                        } else {
                            ToastUtils.error(getString(R.string.toast_get_mouse_code_fail));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Server errors and network failures lead to the same dialog, and its
                        // button closes the activity.
                        dismissProgressDialog();
                        showInfoDialog(null,
                                getString(R.string.toast_get_mouse_code_fail),
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgressDialog();
                        showInfoDialog(null,
                                getString(R.string.toast_get_mouse_code_fail),
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        finish();
                                    }
                                });
                    }
                });
            }
        }else {
            // When isLiveness is false, no code is fetched and the state advances at once.
            setState(State.FACE_DETECTING);
        }
    }

    @Override
    public void onPictureTaken(String photoPath) {
        Log.i(TAG, "--photo path " + photoPath);
        // Set before finish so that the onPause that follows does not also send a cancel event.
        isComplete = true;
        // Here videoPath is the inherited field, while photoPath is this method's parameter.
        EventUtil.sendEvent(new LivenessEvent(isLiveness, photoPath, videoPath,code));
        finish();
    }

    @Override
    public void onRecordComplete(String videoPath) {
        super.onRecordComplete(videoPath);
        Log.i(TAG, "--video path " + videoPath);
        // This is set before the sound check; both buttons of the no-sound dialog clear it, so
        // leaving then sends a cancel event.
        isComplete = true;
        // For a silent recording, retry resets the state and then restarts the recording and the
        // timer, in that order; exit simply finishes.
        if (!mRecordManager.haveSound()) {
            showTwoChoiceDialog(getString(R.string.text_tips), getString(R.string.dialog_face_input_no_sound), "再试一次", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            isComplete = false;
                            setState(State.FACE_LIVENESS_COLLECTING);
                            startRecord();
                            launchTime();
                        }
                    }, "退出", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            isComplete = false;
                            finish();
                        }
                    }, -1);
        } else {
            // Here videoPath is the parameter and photoPath is the inherited field.
            EventUtil.sendEvent(new LivenessEvent(isLiveness, photoPath, videoPath,code));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // AndPermission sends the result to the @PermissionYes or @PermissionNo method whose code
        // matches.
        AndPermission.onRequestPermissionsResult(this,
                requestCode,
                permissions,
                grantResults);
    }

    @PermissionYes(19995)
    private void getYes(List<String> permissions) {
        requestPermission();
    }

    @PermissionNo(19995)
    private void getNo(List<String> permissions) {
        // The dialog appears only when a permission is denied permanently; an ordinary denial does
        // nothing here. Its settings button opens the permission settings before dismissing.
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                    getString(R.string.permission_message_permission_rationale2),
                    getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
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

    @Override
    protected void onPause() {
        // The cancel event is sent before the base onPause runs, and only while no result has been
        // produced.
        if (!isComplete) {
            EventUtil.sendEvent(new CancelLivenessEvent());
            LogHelper.d(TAG,"----onPause");
        }
        super.onPause();
    }
}

/*
 * Verifies a riding code that the driver types for one schedule. Every text change runs
 * checkInputCode, which sends the code with the token, the driver's id and the schedule id once
 * the trimmed input has at least six characters. A success speaks and toasts a confirmation, posts
 * InputcodeSuccessEvent and closes the screen; a failure or server error speaks a failure prompt,
 * shows a toast and leaves the screen open for another try.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.event.InputcodeSuccessEvent;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/BmkpIntercityDriver/InputCheckedActivity")
public class InputCheckedActivity extends ActionBarActivity implements View.OnClickListener {


    private NoMenuEditText mInputCheckET;
    private long scheduleID;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputchecked);
        
        // Falls back to 0 when the caller sent no scheduleID extra.
        scheduleID = getIntent().getLongExtra("scheduleID", 0L);
        
        initView();
       
    }

    private void initView(){
        setDefaultBar(getString(R.string.qrcode_checked_ticket_title));
        mInputCheckET = (NoMenuEditText) findViewById(R.id.et_input_checkcode);
        mInputCheckET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Runs on each change, so every edit that leaves six or more characters sends a new
               // request.
               checkInputCode();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }




    private void checkInputCode(){
       
        String checkCode = mInputCheckET.getText().toString().trim();
        // Empty input or fewer than six characters sends nothing and gives no feedback.
        if (!TextUtils.isEmpty(checkCode)) {
            if (checkCode.length() >= 6) {
                // The dialog stays up until one of the CallBack methods dismisses it.
                showProgressDialog(getString(R.string.dialog_data_loading));
                getApi().checkRidingCode(getPreferenceHelper().getToken(),
                        getDbHelper().getDriver().getId(), checkCode, scheduleID,
                        new CallBack());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }


    class CallBack extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject result) {
            // Each handler calls the base method first, then dismisses the progress dialog before
            // giving feedback.
            super.onSuccess(result);
            dismissProgressDialog();
            TTSUtils.getInstance().playText(getString(R.string.play_check_ticket_suc));
            ToastUtils.success(getString(R.string.inputcheck_code_success));
            // Listeners for InputcodeSuccessEvent are told of the successful check before this
            // screen finishes.
            EventUtil.sendEvent(new InputcodeSuccessEvent());
            finish();
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            dismissProgressDialog();
            TTSUtils.getInstance().playText(getString(R.string.play_check_ticket_fail));
            // Fixed text for a failed call; onError below shows the server's own message instead.
            ToastUtils.error(getString(R.string.inputcheck_code_error));
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            dismissProgressDialog();
            TTSUtils.getInstance().playText(getString(R.string.play_check_ticket_fail));
            ToastUtils.error(message);
        }
    }
    
}

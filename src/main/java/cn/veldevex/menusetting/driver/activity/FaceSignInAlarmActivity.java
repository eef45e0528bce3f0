/*
 * Settings screen for the face sign-in reminder: an on/off toggle and a delay chosen from 0 to 30
 * in steps of 5. Both values live in the preference helper, which also supplies the initial state
 * when the screen opens. Every change posts a FaceSignInAlarmChangeEvent so subscribers learn that
 * the settings changed.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.event.FaceSignInAlarmChangeEvent;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置－人脸签到
 */
public class FaceSignInAlarmActivity extends ActionBarActivity implements View.OnClickListener {

    private ToggleButton tgAlarm;
    private RelativeLayout rlAlarmOpen;
    private TextView tvAlarmTime;
    private RelativeLayout rlAlarmTime;
    private OptionsPickerView pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_sign_in_alarm);
        initView();
    }

    private void initView() {
        setDefaultBar(getString(R.string.title_face_sign_in_alarm));
        tgAlarm = (ToggleButton) findViewById(R.id.tg_alarm);
        rlAlarmOpen = (RelativeLayout) findViewById(R.id.rl_alarm_open);
        rlAlarmOpen.setOnClickListener(this);
        tvAlarmTime = (TextView) findViewById(R.id.tv_alarm_time);
        rlAlarmTime = (RelativeLayout) findViewById(R.id.rl_alarm_time);
        rlAlarmTime.setOnClickListener(this);

        // Attached before the initial setChecked below, so restoring a stored "on" state also runs
        // this listener, which rewrites the value and posts an event.
        tgAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPreferenceHelper().setFaceSignInAlarm(isChecked);
                EventUtil.sendEvent(new FaceSignInAlarmChangeEvent());
            }
        });

        int afterTime = getPreferenceHelper().getFaceSignInAlarmAfterTime();
        // Only a positive delay is written into the label; zero leaves the layout's default text.
        if (getPreferenceHelper().getFaceSignInAlarmAfterTime() > 0) {
            tvAlarmTime.setText(String.format(getString(R.string.face_sign_in_alarm_how_long_unit), afterTime));
        }
        if (getPreferenceHelper().getFaceSignInAlarm()) {
            tgAlarm.setChecked(true);
        } else {
            tgAlarm.setChecked(false);
        }
        initPicker();
    }

    private void initPicker() {
        List<String> options1Items = new ArrayList<>();
        // Builds seven labels, for 0, 5, 10, 15, 20, 25 and 30.
        for (int i = 0; i <= 30; i += 5) {
            options1Items.add(String.format(getString(R.string.face_sign_in_alarm_how_long_unit), i));
        }
        // 选项选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Turns the picked index back into minutes, e.g. index 3 gives 15.
                int afterTime = options1 * 5;
                getPreferenceHelper().setFaceSignInAlarmAfterTime(afterTime);
                tvAlarmTime.setText(String.format(getString(R.string.face_sign_in_alarm_how_long_unit), afterTime));
                EventUtil.sendEvent(new FaceSignInAlarmChangeEvent());
            }
        })
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.confirm))//确认按钮文字
                .setTitleText(getString(R.string.face_sign_in_alarm_how_long_dialog_title))//标题
                .setTitleColor(getResources().getColor(R.color.black_87))//标题文字颜色
                .setCancelColor(getResources().getColor(R.color.black_54))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.orange))//确定按钮文字颜色
                .build();
        pvOptions.setPicker(options1Items);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_alarm_open) {
            // Tapping the row flips the stored state. setChecked also triggers the toggle's
            // listener, which stores the value and posts an event of its own.
            if (getPreferenceHelper().getFaceSignInAlarm()) {
                tgAlarm.setChecked(false);
                getPreferenceHelper().setFaceSignInAlarm(false);
            } else {
                tgAlarm.setChecked(true);
                getPreferenceHelper().setFaceSignInAlarm(true);
            }
            EventUtil.sendEvent(new FaceSignInAlarmChangeEvent());
        } else if (id == R.id.rl_alarm_time) {
            // The picker's selection callback saves the delay, updates the label and posts the
            // change event.
            pvOptions.show();
        }
    }
}

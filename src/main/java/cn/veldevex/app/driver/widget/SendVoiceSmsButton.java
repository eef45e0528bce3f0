package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发送语音验证码按钮，倒计时与短信按钮相同
 */
public class SendVoiceSmsButton extends SendSmsButton {

    public SendVoiceSmsButton(Context context) {
        super(context);
    }

    public SendVoiceSmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendVoiceSmsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

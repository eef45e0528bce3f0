package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 发送短信验证码按钮：发送成功后调用 initTime 开始倒计时，倒计时期间不可再次发送
 */
public class SendSmsButton extends AppCompatButton {

    private CountDownTimer mTimer;
    private boolean canSendSms = true;
    private String sendAgainText = "重新发送";

    public SendSmsButton(Context context) {
        super(context);
    }

    public SendSmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendSmsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     *
     * @param seconds 倒计时秒数
     */
    public void initTime(long seconds) {
        cancelTimer();
        canSendSms = false;
        setEnabled(false);
        setText(countText(seconds));
        mTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(countText((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                canSendSms = true;
                setEnabled(true);
                setText(sendAgainText);
            }
        };
        mTimer.start();
    }

    protected String countText(long seconds) {
        return seconds + "秒后重发";
    }

    public boolean isCanSendSms() {
        return canSendSms;
    }

    /**
     * 倒计时结束后显示的文字
     */
    public void setSendAgainText(String text) {
        sendAgainText = text;
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}

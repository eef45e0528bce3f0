package cn.veldevex.app.driver.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据自身高度变化判断软键盘弹出（-3）或收起（-2）并通知监听。
 */
public class KeyboardLayout extends RelativeLayout {

    private static final int KEYBOARD_STATE_HIDE = -2;
    private static final int KEYBOARD_STATE_SHOW = -3;

    private onKybdsChangeListener mListener;
    private boolean mHasKeyboard;
    private int mMaxHeight;

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaxHeight = Math.max(mMaxHeight, h);
        // 高度比最大高度少四分之一以上时认为软键盘弹出
        boolean hasKeyboard = mMaxHeight - h > mMaxHeight / 4;
        if (hasKeyboard != mHasKeyboard) {
            mHasKeyboard = hasKeyboard;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(hasKeyboard ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
            }
        }
    }
}

package cn.veldevex.app.driver.commonlib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框：输满 6 位数字时回调 OnInputCompletedListener。
 */
public class CodeEditText extends AppCompatEditText {

    private static final int CODE_LENGTH = 6;
    private OnInputCompletedListener mOnInputCompletedListener;

    public interface OnInputCompletedListener {
        void onInputCompleted(CodeEditText text, String code);
    }

    public CodeEditText(Context context) {
        super(context);
        init();
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH && mOnInputCompletedListener != null) {
                    mOnInputCompletedListener.onInputCompleted(CodeEditText.this, s.toString());
                }
            }
        });
    }

    public void setOnInputCompletedListener(OnInputCompletedListener listener) {
        mOnInputCompletedListener = listener;
    }

    /**
     * 清空已输入的验证码。
     */
    public void clear() {
        setText("");
    }
}

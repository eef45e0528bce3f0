/*
 * Text field that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and clears the text when a touch is released over that icon. Focus and text
 * listeners registered in init keep the icon in step with the field. Focus changes record the
 * focus flag, and text changes toggle the icon only while that flag is set. A separate static
 * helper builds a horizontal shake animation.
 */
package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.DensityUtil;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;

public class ClearEditText extends NoMenuEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,获取图片的顺序是左上右下（0,1,2,3,）
        mClearDrawable = getCompoundDrawables()[2];
        // Falls back to the bundled icon when no right drawable was set in XML.
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.img_clean_black);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so a 16dp square is
        // set here.
        mClearDrawable.setBounds(0, 0, DensityUtil.dp2px(getContext(), 16), DensityUtil.dp2px(getContext(), 16));
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }


    /**
     * 当手指抬起的位置在clean的图标的区域  我们将输入框的内容清空
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit zone is the strip between the text area's right edge and the plain right
                // padding, which covers the drawable and its padding; e.g. width 300, total right
                // padding 60 and right padding 10 accept x strictly between 240 and 290.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing fires onTextChanged with empty text, which hides the icon again.
                    this.setText("");
                }
            }
        }
        // The event still reaches the base class, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }


    /**
     * 当ClearEditText焦点发生变化的时候：有焦点且有内容显示，否则隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // Regaining focus shows the icon only if text is already present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable rightDrawable;
        if (visible) {
            rightDrawable = mClearDrawable;
        } else {
            rightDrawable = null;
        }
        // Passes the current left, top and bottom drawables back, so only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Text set while the field is unfocused leaves the icon hidden.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // Oscillates up to 10 pixels on x; CycleInterpolator repeats the swing counts times within
        // the 1000 ms duration, so setShakeAnimation's 5 gives five shakes in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


}

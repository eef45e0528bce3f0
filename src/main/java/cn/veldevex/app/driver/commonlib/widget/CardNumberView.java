/*
 * A text view shows its text in groups of groupSize characters separated by spaces, each space
 * widened by groupSpacing, with an optional asset font and a vertical gradient. setText stores the
 * caller's text in originalText, and applySpacing then shows a spaced SpannableString through
 * super.setText. As a result, getText returns the unspaced text while the screen shows the spaced
 * one. onSizeChanged builds the gradient from the view height when both colours are non-zero.
 */
package cn.veldevex.app.driver.commonlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import cn.veldevex.app.driver.commonlib.R;

/**
 * @desc : 提供银行卡号形式的的Style设置
 */
public class CardNumberView extends AppCompatTextView {
    private static String TAG = CardNumberView.class.getSimpleName();
    private LinearGradient linearGradient;
    private Paint mPaint;
    private int height;

    int startColor;
    int endColor;
    String mFontPath;
    int groupSize;
    float groupSpacing;


    public CardNumberView(Context context) {
        this(context, null);
    }

    public CardNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    CharSequence originalText = "";

    public CardNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The field initialiser runs only after the superclass constructor, which may already have
        // set text from XML, so that text is read back here.
        originalText = super.getText();
        Log.i(TAG, "Constructor text: " + originalText);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardNumberView, defStyleAttr, 0);
        startColor = a.getColor(R.styleable.CardNumberView_gradientStartColor, 0);
        endColor = a.getColor(R.styleable.CardNumberView_gradientEndColor, 0);
        mFontPath = a.getString(R.styleable.CardNumberView_textTypeface);
        // By default the text is grouped in fours, and a spacing of 1f leaves each space at its
        // normal width.
        groupSize = a.getInt(R.styleable.CardNumberView_groupSize, 4);
        groupSpacing = a.getFloat(R.styleable.CardNumberView_groupSpacing, 1f);
        a.recycle();
        // The font path is relative to the app's assets.
        if (!TextUtils.isEmpty(mFontPath)) {
            setTypefaceName(mFontPath);
        }

        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        originalText = text;
        Log.i(TAG, "setText  text: " + originalText);
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    public void setTypefaceName(String typefaceName) {
        //设置字体类型来源
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), typefaceName);
        setTypeface(face);
        System.gc(); // 强制垃圾回收
    }

    private void applySpacing() {
        Log.i(TAG, "applySpacing  text: " + originalText);
        // Spacing applies only when the text is longer than one group, for example at least 5
        // characters when groupSize is 4. A groupSize of 0 skips it entirely.
        if (!TextUtils.isEmpty(originalText)
                && originalText.length() >= groupSize + 1
                && groupSize != 0) {
            // 字符串操作
            StringBuilder sb = new StringBuilder(originalText);
            // Each earlier insert shifts later positions by one, hence the (i - 1) term. For 16
            // digits with groupSize 4, ceil(16 / 4) = 4, so spaces go in at 4, 9 and 14, giving
            // "1234 5678 9012 3456". For 10 digits, ceil(2.5) = 3, giving "1234 5678 90".
            for (int i = 1; i < Math.ceil(((float) originalText.length() / groupSize)); i++) {
                int position = i * groupSize + (i - 1);
                sb.insert(position, " ");
            }

            SpannableString ss = new SpannableString(sb.toString());
            int size = sb.toString().length();
            // The spaces sit at groupSize, then every groupSize + 1 after it (4, 9, 14 above), so
            // this loop puts a ScaleXSpan on each one. For example, a groupSpacing of 2 makes each
            // space twice as wide.
            int initPosition = groupSize;
            if (size > initPosition) {
                // 将每一个间隔加上一个 ScaleSpan，相当于设置了一个间距
                while (initPosition < sb.toString().length()) {
                    ss.setSpan(new ScaleXSpan(groupSpacing), initPosition, initPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    initPosition += 1 + groupSize;
                }
            }

            // Calling the superclass method keeps originalText unspaced and does not re-enter the
            // overridden setText.
            super.setText(ss, BufferType.SPANNABLE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // When the reported width is 0, the measured height is used instead of h.
        if (w != 0) {
            height = h;
        } else {
            height = getMeasuredHeight();
        }
        mPaint = getPaint();


        // A colour of 0, which is also the attribute default, counts as unset for either end. The
        // gradient runs from the top (0) to height, and CLAMP repeats the edge colours beyond it.
        if (startColor != 0 && endColor != 0) {
            linearGradient = new LinearGradient(0, 0, 0, height,
                    startColor, endColor, Shader.TileMode.CLAMP);

            mPaint.setShader(linearGradient);
        }

    }
}

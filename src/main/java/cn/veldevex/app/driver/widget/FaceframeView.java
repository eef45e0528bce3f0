package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.veldevex.app.driver.R;

/**
 * 人脸采集框：在预览上方画出取景框，并在框上方显示提示文字
 */
public class FaceframeView extends View {

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mTip;

    public FaceframeView(Context context) {
        this(context, null);
    }

    public FaceframeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceframeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param tip 提示文字，null 表示不显示
     */
    public void setTip(String tip) {
        mTip = tip;
        invalidate();
    }

    public void setTip(int resId) {
        setTip(getContext().getString(resId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int marginHorizontal = (int) getResources().getDimension(R.dimen.face_frame_margin_horizontal);
        int marginVertical = (int) getResources().getDimension(R.dimen.face_frame_margin_vertical);
        int size = getWidth() - marginHorizontal * 2;
        if (size > 0) {
            canvas.drawRect(marginHorizontal, marginVertical, marginHorizontal + size, marginVertical + size, mFramePaint);
        }
        if (mTip != null) {
            canvas.drawText(mTip, getWidth() / 2f, Math.max(marginVertical - mTextPaint.getTextSize(), mTextPaint.getTextSize()), mTextPaint);
        }
    }
}

/*
 * Builds a small map label: it inflates a layout with a dot and two text lines, puts the given
 * address in the first line, and styles the dot and the second line by marker type. The
 * constructor stores the text before initView and setContent run, because each mode method reads
 * it.
 */
package cn.veldevex.app.driver.intercity.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.intercity.R;

public class AddressInfoWindow extends FrameLayout {

    /**
     * Type codes that setContent accepts; any other value leaves the dot unstyled and both text
     * lines unset.
     */
    private static final int START_MARKER = 10;
    private static final int END_MARKER = 20;
    private static final int LINE_START_MARKER = 30;
    private static final int LINE_END_MARKER = 40;

    private View mRoot;
    private Button mBtnDot;
    private TextView mTv1;
    private TextView mTv2;
    private String content;

    public AddressInfoWindow(Context context,int type,String content) {
        super(context);
        this.content = content;
        initView();
        setContent(type);
    }

    public void initView() {
        // Inflating with this view as the root attaches the layout to it, so mRoot is this
        // FrameLayout and the lookups below search its children.
        mRoot = View.inflate(getContext(), R.layout.view_intercity_address, this);

        mBtnDot= (Button) mRoot.findViewById(R.id.btn_dot);
        mTv1= (TextView) mRoot.findViewById(R.id.tv1);
        mTv2= (TextView) mRoot.findViewById(R.id.tv2);
    }

    public void setContent(int type){
        switch (type){
            case START_MARKER:
                setStartMode();
                break;
            case END_MARKER:
                setEndMode();
                break;
            case LINE_START_MARKER:
                setLineStartMode();
                break;
            case LINE_END_MARKER:
                setLineEndMode();
                break;
        }
    }
    private void setStartMode(){

        mBtnDot.setBackgroundResource(R.drawable.bg_dot_orange_circle);
        mTv1.setText(content);

        // Start markers pair an orange dot with an orange hint, and end markers pair a blue dot
        // with a gray hint.
        String hint = "接乘客";
        mTv2.setText(hint);
        mTv2.setTextColor(getResources().getColor(R.color.color_ff7802));
    }

    private void setEndMode(){

        mBtnDot.setBackgroundResource(R.drawable.bg_dot_blue_circle);
        mTv1.setText(content);

        String hint = "送乘客";
        mTv2.setText(hint);
        mTv2.setTextColor(getResources().getColor(R.color.color_light_gray));
    }

    /**
     * The line-start mode hides the second line entirely instead of showing a hint.
     */
    public void setLineStartMode(){

        mBtnDot.setBackgroundResource(R.drawable.bg_dot_orange_circle);
        mTv1.setText(content);
        mTv2.setVisibility(GONE);
    }

    public void setLineEndMode(){

        mBtnDot.setBackgroundResource(R.drawable.bg_dot_blue_circle);
        mTv1.setText(content);

        String hint = "去终点";
        mTv2.setText(hint);
        mTv2.setTextColor(getResources().getColor(R.color.color_light_gray));
    }
}

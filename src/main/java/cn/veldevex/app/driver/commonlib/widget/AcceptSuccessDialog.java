/*
 * A top-anchored dialog fragment shows a banner for a NewOrder passed under the "order" argument,
 * slides it in from above when started, and slides it out on request. onCreateView reads the
 * order, and initView fills the title and detail text through getDetail. onStart sizes the window
 * to full width and 82 dp tall, builds both animations and plays the entrance. Callers can set one
 * click listener for the whole banner and call closeAimation to play the exit, timing it with
 * getIntervalTime and getDurationTime.
 */
package cn.veldevex.app.driver.commonlib.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.repo.AndyConstants;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.greendao.NewOrder;

@Deprecated
public class AcceptSuccessDialog extends DialogFragment {
    public static final String TAG = AcceptSuccessDialog.class.getSimpleName();
    private View contentView;
    private NewOrder mOrder;
    TextView detail;
    TextView title;
    /**
     * Total display time in milliseconds, including both slides. With the defaults, intervalTime
     * is 5000 - 2 * 500 = 4000 ms. It is computed once, at field initialisation, so later changes
     * to showingTime or durationTime do not update it.
     */
    private long showingTime = 5000;
    private long durationTime = 500;// 出入动画持续时间
    // 显示框显示的时间间隔
    private long intervalTime = showingTime - durationTime * 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NewOrderDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "order" entry leaves mOrder null, and initView then keeps the layout's own
        // title and detail text.
        this.mOrder = (NewOrder) getArguments().getSerializable("order");
        // The no-title feature is requested before the view is returned, because window features
        // must be set before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(R.layout.fragment_accept_success_dialog, null);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Gravity TOP pins the window to the top edge, and the fixed 82 dp height is converted to
        // pixels for the current screen density.
        params.height = ScreenUtils.dip2px(getContext(), 82);
        window.setAttributes(params);
        // The animations are rebuilt on every start, so each onStart plays a fresh slide-in.
        initAnimation();
        startAnimation();// 显示的时候启动动画效果
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public long getDurationTime() {
        return durationTime;
    }

    View.OnClickListener mListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    private void initAnimation() {
        // On the Y axis, RELATIVE_TO_SELF -1 means one full height of the view above its resting
        // place. The in animation moves from -1 down to 0, and outAnimation moves from 0 back up
        // to -1.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        inAnimation.setDuration(durationTime);
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        outAnimation.setDuration(durationTime);
    }

    TranslateAnimation inAnimation;
    TranslateAnimation outAnimation;

    private void startAnimation() {
        if (inAnimation != null) {
            contentView.startAnimation(inAnimation);
        }
    }

    /**
     * Nothing happens if listener is null or if onStart has not yet built outAnimation. The dialog
     * is not dismissed here, so ending it is up to the listener passed in.
     */
    public void closeAimation(Animation.AnimationListener listener) {
        if (listener != null && outAnimation != null) {
            outAnimation.setAnimationListener(listener);
            contentView.startAnimation(outAnimation);
        }
    }

    private void initView(View view) {
        // The click on the whole content view reads mListener at click time, so setOnClickListener
        // can be called after the view is created.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
        detail = (TextView) view.findViewById(R.id.detail);
        title = (TextView) view.findViewById(R.id.title);
        if (mOrder == null) {
            return;
        }
        title.setText(getActivity().getString(R.string.text_new_order));
        detail.setText(getDetail());
    }

    /**
     * A real-time order gets a fixed "leave now" prefix, and a booked order gets its appointed
     * time formatted. Both are followed by start, a long dash, then destination, for example
     * "现在出发，A——B". With no order, the accept-success string resource is returned instead.
     */
    public String getDetail() {
        if (mOrder != null) {
            StringBuffer sb = new StringBuffer();
            if (OrderUtils.isRealTimeOrder(mOrder)) {
                sb.append("现在出发，");
            } else {
                sb.append(TimeUtil.formatDate(mOrder.getAppointedTime(),
                        AndyConstants.KEY_FORMAT_DAY_TIME_5));
            }

            sb.append(mOrder.getIStartAddress()).append("——");
            sb.append(mOrder.getIDestAddress());
            return sb.toString();
        } else {
            return getActivity().getString(R.string.toast_recept_accept_success);
        }
    }
}

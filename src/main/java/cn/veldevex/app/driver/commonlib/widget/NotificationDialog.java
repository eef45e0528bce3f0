/*
 * Shows a SystemMessage, passed under the "message" argument, as a top banner that slides in,
 * stays for CLOSE_DELAY milliseconds and slides out before dismissing itself. onCreateView sets up
 * the window, fills the views, loads both animations and starts the slide-in. When the slide-in
 * ends, an RxJava timer starts, and its tick on the main thread runs the slide-out. When the
 * slide-out ends, the fragment is dismissed. A tap on the banner is forwarded to the listener from
 * setOnClickListener and does not dismiss the banner by itself.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.greendao.SystemMessage;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NotificationDialog extends DialogFragment {
    public final static String TAG = NotificationDialog.class.getSimpleName();


    View.OnClickListener mListener;
    ImageView ivIcon;
    TextView tvTitle;
    TextView tvDetail;

    Disposable disposable;

    View contentView;
    Animation inAnimation, outAnimation;

    /**
     * Five seconds, counted from the end of the slide-in rather than from when the dialog is
     * shown.
     */
    long CLOSE_DELAY = 5 * 1000;

    private SystemMessage message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.NewOrderDialogStyle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, so this runs
        // before the layout is inflated.
        initWindow();
        message = (SystemMessage) getArguments().getSerializable("message");

        contentView = inflater.inflate(R.layout.fragment_notification_dialog, container);
        initView(contentView);
        initAnimation();
        startInAnimation();

        return contentView;
    }

    private void initWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            layoutParams.gravity = Gravity.TOP;

            window.setAttributes(layoutParams);
        }
    }

    private void initView(View contentView) {
        // With no message the views stay as inflated, with no icon, title, detail or click
        // listener set.
        if (contentView == null || message == null) {
            return;
        }
        ivIcon = contentView.findViewById(R.id.iv_icon);
        tvTitle = contentView.findViewById(R.id.title);
        tvDetail = contentView.findViewById(R.id.detail);
        // Types 1, 2, 3 and 8 get the order icon; 4, 5, 7 and 9 get the cost icon; 6 gets the
        // activity icon; any other type keeps the layout's image.
        switch (message.getType()) {
            case 1:
            case 2:
            case 3:
            case 8:
                ivIcon.setImageResource(R.drawable.ic_order);
                break;
            case 4:
            case 5:
            case 7:
            case 9:
                ivIcon.setImageResource(R.drawable.ic_cost);
                break;
            case 6:
                ivIcon.setImageResource(R.drawable.ic_activity);
                break;
            default:
                break;
        }
        tvTitle.setText(message.getTitle());
        tvDetail.setText(message.getMessage());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClick(v);
            }
        });
        ViewGuard.guard(contentView);
    }

    private void initAnimation() {
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //通知显示完成，设置延时关闭
                disposable = Flowable
                        .timer(CLOSE_DELAY, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                startOutAnimation();
                            }
                        });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismissAllowingStateLoss does not throw if the activity has already saved its
                // state, which can happen by the time the delayed close runs.
                dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //进入动画
    private void startInAnimation() {
        if (inAnimation != null) {
            contentView.clearAnimation();
            contentView.startAnimation(inAnimation);
        }
    }

    //退出动画
    private void startOutAnimation() {
        if (outAnimation != null) {
            contentView.clearAnimation();
            // A fragment that is not resumed is dismissed at once instead of animating out.
            if (isResumed()) {
                contentView.startAnimation(outAnimation);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }


    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the timer stops a pending tick from calling startOutAnimation after the
        // fragment is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}

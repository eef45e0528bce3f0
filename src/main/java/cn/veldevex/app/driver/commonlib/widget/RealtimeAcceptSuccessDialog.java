/*
 * Shows a small dialog after a real-time order is accepted, with the order's start and destination
 * and a short countdown. The order is read from the "order" argument in onCreate. onCreateView
 * fills the views and starts a TimerHandler when the order is present, and onDestroyView stops it.
 * When the countdown runs out, the TimerListener's finish receives the order; if no listener is
 * set, the dialog dismisses itself.
 */
package cn.veldevex.app.driver.commonlib.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.utils.DensityUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;

import java.lang.ref.WeakReference;

/**
 * 实时单接单后小窗口
 */

public class RealtimeAcceptSuccessDialog extends DialogFragment {

    public static final String TAG = RealtimeAcceptSuccessDialog.class.getSimpleName();

    NewOrder mOrder;

    TextView tvAddressStart;
    TextView tvAddressDest;
    TextView tvTimer;
    TextView tvDriverQRFlag;
    String timerString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog);

        Bundle args = getArguments();
        // A missing "order" entry leaves mOrder null, which initData turns into an error message
        // and a dismissal.
        mOrder = (NewOrder) args.getSerializable("order");
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is the screen width less 22dp, for example 1080 - 66 = 1014px at 3x
            // density.
            layoutParams.width = DensityUtil.getMetrics(getContext()).widthPixels - DensityUtil.dp2px(getContext(), 22);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_realtime_accept_success, container);

        initView(contentView);
        initData();
        if (mOrder != null) {
            startTimer();
        }

        return contentView;
    }

    @Override
    public void onDestroyView() {
        stopTimer();
        super.onDestroyView();
    }

    private void initView(View contentView) {
        tvAddressStart = contentView.findViewById(R.id.tv_address_start);
        tvAddressDest = contentView.findViewById(R.id.tv_address_dest);
        tvTimer = contentView.findViewById(R.id.tv_timer);
        tvDriverQRFlag=contentView.findViewById(R.id.tv_driver_qrcode_acceptsuccess);

        timerString = getString(R.string.label_realtime_accept_success_timer);
    }

    private void initData() {
        if (mOrder == null) {
            tvAddressStart.setText(R.string.toast_order_data_error);
            dismissAllowingStateLoss();
            return;
        }

        tvAddressStart.setText(mOrder.getIStartAddress());
        // Shake real-time orders and mini-scan QR orders show 无 as the destination; only mini-scan
        // QR orders show the QR flag.
        if(OrderUtils.isShakeRealTimeOrder(mOrder) || OrderUtils.isMiniScanQrOrder(mOrder)){
            tvAddressDest.setText("无");
        }else{
            tvAddressDest.setText(mOrder.getIDestAddress());
        }
        if(OrderUtils.isMiniScanQrOrder(mOrder)){
            tvDriverQRFlag.setVisibility(View.VISIBLE);
        }else{
            tvDriverQRFlag.setVisibility(View.GONE);
        }
    }

    private void startTimer() {
        // Starting at 3, the timer shows 3, 2, 1 and 0, one second apart, and reaches its end on
        // the fifth tick, about four seconds after it starts.
        mHandler = new TimerHandler(this, 3);
        mHandler.sendEmptyMessage(1);
    }

    TimerHandler mHandler;

    /**
     * The class is static and holds the dialog only through a weak reference, so a queued message
     * does not keep a closed dialog reachable; ticks after the dialog is collected do nothing.
     */
    public static class TimerHandler extends Handler {
        WeakReference<RealtimeAcceptSuccessDialog> mDialog;
        int time;
        long duration = 1000;

        private TimerHandler(RealtimeAcceptSuccessDialog dialog, int time) {
            mDialog = new WeakReference<>(dialog);
            this.time = time;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RealtimeAcceptSuccessDialog dialog = mDialog.get();
            if (dialog != null) {
                switch (msg.what) {
                    case 1:
                        // The countdown ends once time drops below zero. finish does not dismiss
                        // the dialog here, and no further tick is scheduled.
                        if (time < 0) {
                            if (dialog.mListener != null) {
                                dialog.mListener.finish(dialog.mOrder);
                            } else {
                                try {
                                    dialog.dismissAllowingStateLoss();
                                } catch (Exception e) {
                                    // A failed dismissal is only logged, so the handler's tick
                                    // does not throw.
                                    LogHelper.e(TAG, e.getMessage());
                                }
                            }
                        } else {
                            // timerString is a resource format string, filled in with the
                            // remaining seconds.
                            dialog.tvTimer.setText(String.format(dialog.timerString, time));
                            time--;
                            sendEmptyMessageDelayed(1, duration);
                        }
                        break;
                }
            }
        }
    }

    public void stopTimer() {
        if (mHandler != null) {
            // Passing null removes every pending tick, so nothing touches the views after they are
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    TimerListener mListener;

    public void setTimerListener(TimerListener listener) {
        mListener = listener;
    }

    public interface TimerListener {
        void finish(NewOrder order);
    }

}

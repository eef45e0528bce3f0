/*
 * Shows an incoming order in a bottom dialog and runs a countdown that controls when the accept
 * button works. The order comes from the "order" argument and fills in the address, distance, fee
 * and business text. onCreateView calls initView and then initData, and initData ends by calling
 * start, which posts the first message to mHandler. The handler steps through a waiting phase
 * (what 0), a grab phase (what 1) and a timeout (what 2), and uses the time field as its seconds
 * counter. The close button, accept, a downward swipe and the timeout each cancel pending messages
 * through removeAllMessage before calling the GrabDialogListener.
 */
package cn.veldevex.app.driver.commonlib.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;

public class NewOrderDialog extends DialogFragment {

    public static final String TAG = NewOrderDialog.class.getSimpleName();

    /**
     * Set to true only during mHandler's grab phase; while it is false the accept click is
     * ignored.
     */
    private boolean grabCliackable;
    private GrabDialogListener mListener;
    private RelativeLayout contentView;
    private View top;
    TextView tvTime;
    ImageButton tvClose;
    LinearLayout accept;
    private TextView countDown;
    TextView detail;
    private NewOrderDemoView demoView;
    TextView tvStartAddress, tvEndAddress, tvEndAddress2, tvStartAddress2, tvEndAddress111;
    /**
     * Seconds of the waiting phase before grabbing opens; the default of 3 is kept only when
     * initData runs without an activity.
     */
    private long waitForGrabTime = 3;
    /**
     * Seconds the grab phase lasts; it has the same fallback rule as waitForGrabTime.
     */
    private long grabOrderCountdown = 10;
    private int mDriverType;
    /**
     * When true, a demo animation plays over the dialog until removeAllMessage records that it has
     * been seen.
     */
    boolean firstShow = false;

    private NewOrder mOrder;


    TextView tvServiceFee;

    /**
     * Touch-down position and latest pointer position, which addGesture compares to detect a
     * downward swipe.
     */
    float mPosX, mPosY, mCurPosX, mCurPosY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.NewOrderDialogStyle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The caller must put a NewOrder under the "order" key, because every later step reads
        // mOrder without a null check.
        mOrder = (NewOrder) getArguments().getSerializable("order");
        contentView = (RelativeLayout) inflater.inflate(R.layout.fragment_neworder_dialog, null);
        initView(contentView);
        initData();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The height is the screen height less 24dp, so a 1920px screen at 3x density gives 1920 -
        // 72 = 1848px, anchored to the bottom.
        int height = ScreenUtils.getScreenHeight(getActivity());
        int padding = ScreenUtils.dip2px(getContext(), 24);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.height = height - padding;
        window.setAttributes(params);
    }

    public NewOrder getCurrentOrder() {
        return mOrder;
    }

    private void initView(View contentView) {
        if (getActivity() != null) {
            firstShow = ((BaseApplication) getContext().getApplicationContext()).getPreferenceHelper().getFirstShowNewOrderDialog();
        }

        tvTime = contentView.findViewById(R.id.tv_time);
        demoView = contentView.findViewById(R.id.demo_view);

        tvStartAddress = contentView.findViewById(R.id.tv_start_address);
        tvEndAddress = contentView.findViewById(R.id.tv_end_address);
        tvEndAddress111 = contentView.findViewById(R.id.tv_end_address111);
        tvStartAddress2 = contentView.findViewById(R.id.tv_start_address2);
        tvEndAddress2 = contentView.findViewById(R.id.tv_end_address2);

        tvClose = contentView.findViewById(R.id.tv_close);
        accept = contentView.findViewById(R.id.accept);
        countDown = contentView.findViewById(R.id.count_down);
        top = contentView.findViewById(R.id.top);
        detail = contentView.findViewById(R.id.detail);
        grabCliackable = false;
        if (firstShow) {
            demoView.setVisibility(View.VISIBLE);
            demoView.start();
        }

        addGesture();
    }

    private void initData() {
        if (getActivity() != null) {
            // Both countdown lengths come from stored preferences and replace the field defaults
            // before start reads them.
            waitForGrabTime = ((BaseApplication) getContext().getApplicationContext()).getPreferenceHelper().getWaitForGrabTime();
            grabOrderCountdown = ((BaseApplication) getContext().getApplicationContext())
                    .getPreferenceHelper().getGrabOrderCountdown();
        }
        tvStartAddress.setText(mOrder.getIStartAddress());
        tvStartAddress2.setText(mOrder.getIStartAddressDetail());

        // Both destination rows start hidden, and the branch below that needs them shows them
        // again; the chartered branch shows only tvEndAddress111 instead.
        tvEndAddress.setVisibility(View.GONE);
        tvEndAddress2.setVisibility(View.GONE);
        String distance = "";
        // A missing distance or one of 0.1 km or less leaves this text empty, so neither the time
        // row nor the detail line mentions the pickup distance.
        if (mOrder.getToStartDistance() != null && !(mOrder.getToStartDistance() <= 0.1)) {
            distance = "距您" + BigDecimalUtil.keepOneStr(mOrder.getToStartDistance()) + "公里";
        }
        String businessMsg = "";
        String orderDetailMsg = "";
        String distanceDetail;
        Driver driver = BaseApplication.getInstance().getDbHelper().getDriver();
        // Driver types 4 and 5 replace the order's business name with a fixed label. For other
        // drivers the business name is used unless it is null, empty or the literal text "null".
        if (driver != null && driver.getDriverType() == 4) {
            businessMsg = "出租车";
        } else if (driver != null && driver.getDriverType() == 5) {
            businessMsg = "酒后代驾";
        } else {
            if (mOrder.getBusinessName() != null && !"".equals(mOrder.getBusinessName()) && !"null".equals(mOrder.getBusinessName())) {
                businessMsg = businessMsg + mOrder.getBusinessName();
            }
        }

        // Appointment type 5 takes the total distance from the chartered distance; every other
        // type takes it from the estimated distance.
        if (mOrder.getIOrderAppointType() == 5) {
            distanceDetail = "全程" + BigDecimalUtil.keepOneStr(mOrder.getCharteredDistance()) + "公里";
        } else {
            distanceDetail = "全程" + BigDecimalUtil.keepOneStr(mOrder.getEstDist()) + "公里";
        }

        // The tip segment gets a trailing separator only when a business label follows it, so the
        // detail line does not end on a separator left by the tip.
        if (mOrder.getOtherFee() != null && mOrder.getOtherFee() > 0) {
            if ("".equals(businessMsg)) {
                orderDetailMsg = "小费" + BigDecimalUtil.keepOneStr(mOrder.getOtherFee()) + "元";
            } else {
                orderDetailMsg = "小费" + BigDecimalUtil.keepOneStr(mOrder.getOtherFee()) + "元，";
            }

        }
        // Real-time orders show the pickup distance in the time field
        String time = distance;
        String detailMsg = "";
        // Real-time orders get the orange header and the destination rows, and their detail line
        // opens with the fixed departure phrase.
        if (OrderUtils.isRealTimeOrder(mOrder)) {
            detailMsg = "现在出发，" + distanceDetail + "，" + orderDetailMsg + businessMsg;
            top.setBackgroundResource(R.drawable.bg_half_15radius_orange);
            tvEndAddress.setVisibility(View.VISIBLE);
            tvEndAddress2.setVisibility(View.VISIBLE);
            tvEndAddress.setText(mOrder.getIDestAddress());
            tvEndAddress2.setText(mOrder.getIDestAddressDetail());
        } else {

            // Scheduled orders show the appointment time in the time row, and put the pickup
            // distance at the front of the detail line when there is one.
            time = TimeUtil.formatShortDate(mOrder.getAppointedTime());
            if ("".equals(distance)) {
                detailMsg = distanceDetail + "，" + orderDetailMsg + businessMsg;
            } else {
                detailMsg = distance + "，" + distanceDetail + "，" + orderDetailMsg + businessMsg;
            }
            top.setBackgroundResource(R.drawable.bg_half_15radius_gray);
            if (mOrder.getIOrderAppointType() == 5) {
                // For chartered scheduled orders the destination is replaced by the chartered
                // duration and distance. A missing time counts as 0 minutes and a missing distance
                // prints as 0.0.
                String hour = TimeUtil.formatminuteToTimeStr(mOrder.getCharteredTime() != null ? mOrder.getCharteredTime() : 0) + "";
                String miles = mOrder.getCharteredDistance() == null ? "0.0" : mOrder.getCharteredDistance() + "";
                tvEndAddress111.setVisibility(View.VISIBLE);
                tvEndAddress111.setText(hour + " （含" + miles + "公里）");
            } else {
                tvEndAddress.setVisibility(View.VISIBLE);
                tvEndAddress2.setVisibility(View.VISIBLE);
                tvEndAddress.setText(mOrder.getIDestAddress());
                tvEndAddress2.setText(mOrder.getIDestAddressDetail());
            }

        }
        // For a real-time order this is empty when the distance was left empty above, and the time
        // row is then hidden.
        if ("".equals(time)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setText(time + "");
        }
        detail.setText(detailMsg + "");

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending countdown messages are cancelled first, so the timeout cannot also call
                // dismiss after the dialog is closed.
                removeAllMessage();
                if (mListener != null) mListener.close();
            }
        });


        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the waiting phase, or after the timeout, do nothing.
                if (!grabCliackable) {
                    return;
                }
                removeAllMessage();
                if (mListener != null) mListener.accept(mOrder);
            }
        });

        // The countdown starts only after both click listeners are set.
        start(mOrder);
    }


    private void setButton() {
        // Switches the accept button to its enabled background; this runs on every grab-phase
        // tick.
        accept.setBackgroundResource(R.drawable.bg_30radius_theme_selector);
    }

    private void start(NewOrder order) {
        Message message = new Message();
        // Order mode 0 skips the waiting phase and opens grabbing at once with the full grab
        // countdown; any other mode waits first.
        if (order.getOrderMode() == 0) {
            message.what = 1;
            time = grabOrderCountdown;
        } else {
            message.what = 0;
            time = waitForGrabTime;
        }
        mHandler.sendMessage(message);
    }

    private void addGesture() {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:

                        // A finger that lifts more than 25px below where it went down closes the
                        // dialog, as the close button does. For example, down at y=100 and up at
                        // y=130 is a 30px drag and closes it, while an upward drag does nothing.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            removeAllMessage();
                            if (mListener != null) mListener.close();
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {

                        }
                        break;
                }
                // Returning true consumes every touch on the content view, so the move and up
                // events keep arriving after the down event.
                return true;
            }
        });
    }


    public void removeAllMessage() {
        // Clears all three countdown phases, so no later tick changes the views or calls the
        // listener.
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);

        // The first-show flag is saved and the demo stopped on every exit path, because close,
        // accept, swipe and timeout all pass through here.
        if (firstShow) {
            BaseApplication.getInstance().getPreferenceHelper()
                    .setFirstShowNewOrderDialog();

            demoView.stop();
        }
    }

    /**
     * Seconds left in the current phase. start and mHandler share it, and it is decremented once
     * at the end of each handleMessage call.
     */
    private long time = 0;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Message message = new Message();
            switch (msg.what) {
                case 0:
                    grabCliackable = false;
                    // When the wait ends, the grab phase is posted at once with grabOrderCountdown
                    // + 1, because the time-- below runs in this same call. With a wait of 3 and a
                    // countdown of 10, the wait shows 3, 2 and 1, and the grab phase then opens
                    // showing 10.
                    if (time <= 0) {
                        message.what = 1;
                        time = grabOrderCountdown + 1;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 0;
                        countDown.setText("（" + time + "秒后开始抢单）");
                        mHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
                case 1:
                    setButton();
                    grabCliackable = true;
                    // With a countdown of 10, the grab phase shows 10 down to 1, one second apart,
                    // and then posts the timeout when it reaches 0.
                    if (time <= 0) {
                        message.what = 2;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 1;
                        countDown.setText("（" + time + "s）");
                        mHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
                case 2:
                    grabCliackable = false;
                    // On timeout, grabbing is turned off, remaining messages are cleared and the
                    // listener gets dismiss rather than close.
                    removeAllMessage();
                    if (mListener != null) mListener.dismiss();
                    break;
            }
            time--;
        }
    };

    public void setGrabDialogListener(GrabDialogListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the host: accept carries the order, close follows a close tap or swipe, and
     * dismiss follows the timeout.
     */
    public interface GrabDialogListener {
        void accept(NewOrder order);

        void close();

        void dismiss();
    }
}

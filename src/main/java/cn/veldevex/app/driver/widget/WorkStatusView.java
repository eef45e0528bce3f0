/*
 * Panel showing the driver's work state. It inflates its layout, binds views with ButterKnife, and
 * swaps a "normal" container and a "worked" container using slide animations while starting or
 * stopping a WaveView. init reads the driver and current order from DBHelper and passes them to
 * setWorkStatus. Clicks on the work and recover rows are forwarded to WorkStatusRequestListener,
 * and both mode rows open DriverQrCodeActivity. The public setters change labels and visibility,
 * and most of them tolerate unbound views.
 */
package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.DriverQrCodeActivity;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.widgetlibrary.customview.WaveView;

public class WorkStatusView extends RelativeLayout {
    @BindView(R.id.container_normal)
    RelativeLayout containerNormal;
    @BindView(R.id.container_worked)
    RelativeLayout containerWorked;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.tv_listening)
    TextView tvListening;
    @BindView(R.id.btn_work)
    Button btnWork;
    @BindView(R.id.tv_unwork)
    TextView tvUnwork;
    @BindView(R.id.recover_work)
    RelativeLayout rlRecoverWork;
    @BindView(R.id.wave_view)
    WaveView mWaveView;
    @BindView(R.id.tv_mode1)
    TextView tvMode1;
    @BindView(R.id.tv_mode2)
    TextView tvMode2;
    @BindView(R.id.mode_container1)
    RelativeLayout modeContainer1;
    @BindView(R.id.mode_container2)
    RelativeLayout modeContainer2;
    /**
     * Receives the work and recover-work clicks. When it is null those clicks are ignored.
     */
    WorkStatusRequestListener listener;

    public WorkStatusView(Context context) {
        this(context, null);
    }

    public WorkStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_work_status, this);
        // Bind must follow the inflate, because it looks the annotated views up in the inflated
        // children.
        ButterKnife.bind(this);
        ViewGuard.guard(btnWork, new View[]{rlRecoverWork});
    }

    @OnClick(R.id.btn_work)
    void work() {
        if (listener != null) {
            listener.work();
        }
    }

    @OnClick(R.id.recover_work)
    void recoverWork() {
        if (listener != null) {
            listener.recoverWork();
        }
    }

    /**
     * Both mode rows open the same activity.
     */
    @OnClick(R.id.mode_container1)
    void setMode1() {
        getContext().startActivity(new Intent(getContext(), DriverQrCodeActivity.class));
    }

    @OnClick(R.id.mode_container2)
    void setMode2() {
        getContext().startActivity(new Intent(getContext(), DriverQrCodeActivity.class));
    }

    /**
     * With no stored driver the view is left as it is. The current order may be null, which
     * selects the no-order branches of setWorkStatus.
     */
    public void init() {
        DBHelper dbHelper = DriverApplication.getInstance().getDbHelper();
        Driver driver = dbHelper.getDriver();
        IOrder order = dbHelper.getCurrentOrder();
        if (driver == null) {
            return;
        }
        setWorkStatus(driver, order);
    }

    public void setWorkStatus(Driver driver, IOrder currentOrder) {
        // Visibility is read before any animation starts. A swap only runs when the container
        // being hidden is currently visible, so repeated calls with the same state do not replay
        // it.
        boolean isNormal = containerNormal.getVisibility() == VISIBLE;
        boolean isWorked = containerWorked.getVisibility() == VISIBLE;

        // Three outcomes. No order and working shows the worked container with the listening text
        // and a running wave. No order and not working shows the normal container and stops the
        // wave. An order in progress shows the worked container with the in-order text and stops
        // the wave.
        if (currentOrder == null) {
            if (driver.isWork()) {
                if (isNormal) {
                    startOutAnimation(containerNormal);
                    startInAnimation(containerWorked);
                }
                tvListening.setText(R.string.label_driver_listening);
                // The isStart check avoids restarting a wave that is already running.
                if (!mWaveView.isStart()) {
                    mWaveView.start();
                }
            } else {
                if (isWorked) {
                    startOutAnimation(containerWorked);
                    startInAnimation(containerNormal);
                }

                // Driver type 5 gets its own off-duty label, and all other types get the
                // go-to-work text.
                if (driver != null && driver.getDriverType() == 5) {
                    tvListening.setText(R.string.label_driver_daijia_on_work);
                } else {
                    tvListening.setText(R.string.button_go_work);
                }


                if (mWaveView.isStart()) {
                    mWaveView.stop();
                }
            }
        } else {
            if (isNormal) {
                startOutAnimation(containerNormal);
                startInAnimation(containerWorked);
            }
            tvListening.setText(R.string.label_driver_in_order);

            if (mWaveView.isStart()) {
                mWaveView.stop();
            }

        }
    }

    /**
     * Stops the wave only if it is running, without changing containers or text.
     */
    public void stopWave() {
        if (mWaveView.isStart()) {
            mWaveView.stop();
        }
    }

    /**
     * Shows the view when the slide-in starts, so it is visible for the whole animation.
     */
    private void startInAnimation(final View view) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(inAnim);
    }

    /**
     * Keeps the view visible while it slides out and sets it to GONE only at the end, so it leaves
     * the layout after the motion completes.
     */
    private void startOutAnimation(final View view) {
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(outAnim);

    }

    /**
     * Listen mode mapping: null and 2 give "all", 1 gives time orders and 3 gives appointment
     * orders. Any other value leaves both labels empty, and the two mode labels always receive the
     * same text.
     */
    public void setListenMode(Driver driver) {
        String strMode = "";
        if (driver.getListenMode() == null) {
            strMode = getResources().getString(R.string.text_change_mode_all);
        } else if (driver.getListenMode() == 1) {
            strMode = getResources().getString(R.string.text_change_mode_time_order);
        } else if (driver.getListenMode() == 3) {
            strMode = getResources().getString(R.string.text_change_mode_appoint_order);
        } else if (driver.getListenMode() == 2) {
            strMode = getResources().getString(R.string.text_change_mode_all);
        }
        tvMode1.setText(strMode);
        tvMode2.setText(strMode);
    }

    /**
     * The divider is shown and hidden together with the first mode row.
     */
    public void setModeContainer1VisibleOrGone(boolean show) {
        if (modeContainer1 != null) {
            modeContainer1.setVisibility(show ? VISIBLE : GONE);
        }

        if (vDivider != null) {
            vDivider.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setModeContainer2VisibleOrGone(boolean show) {
        if (modeContainer2 != null) {
            modeContainer2.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setTvUnworkContent(String content) {
        if (tvUnwork != null) {
            tvUnwork.setText(content);
        }
    }

    /**
     * Overload that takes a string resource id instead of literal text.
     */
    public void setTvUnworkContent(int contentId) {
        if (tvUnwork != null) {
            tvUnwork.setText(contentId);
        }
    }

    public void setBtnWorkContent(String content) {
        if (btnWork != null) {
            btnWork.setText(content);
        }
    }

    public void setBtnWorkContent(int contentId) {
        if (btnWork != null) {
            btnWork.setText(contentId);
        }
    }

    public void setWorkStatusRequestListener(WorkStatusRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to act on the work and recover-work button clicks.
     */
    public interface WorkStatusRequestListener {
        void work();

        void recoverWork();
    }
}

/*
 * Shows a QR code that encodes an H5 page URL, built either from car and driver ids when launched
 * with from "home" or from a schedule id, with the current time in milliseconds appended. onCreate
 * builds the URL and draws one code through queryQrCode. While the activity is started, a
 * CountDownTimer redraws the code each minute with a fresh timestamp for ten minutes, after which
 * tapping the image starts another cycle. onStop cancels the timer.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.QrCodeUtils;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.zebra.ZebraLoadingUtil;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.statelayout.StateLayout;

public class InterCityScheduleQrCodeActivity extends ActionBarActivity {

    private TextView mTvTips;
    private TextView mTvCarNumber;
    private TextView mTvRecreateTips;
    private ImageView mIvQrcode;

    private StateLayout mStateLayout;

    private int size;

    private Bitmap logoBitmap;

    private long scheduleID;

    private CountDownTimer countDownTimer;

    /**
     * Base server URL; initView appends the path and query once, ending in "time=", so
     * getQrCodeContent only appends the timestamp.
     */
    public String url = ServerApiUrl.getH5ServerUrlWithPort();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercity_schedule_qr_code);
        initView();
        // initView finishes early when the driver or schedule is missing; the views are then not bound
        if (!isFinishing()) {
            queryQrCode();
        }
    }

    public void initView() {
        if (getDbHelper().getDriver() == null) {
            finish();
            return;
        }

        scheduleID = getIntent().getLongExtra("scheduleID", -1L);

        String from = getIntent().getStringExtra("from");

        // The home branch fills the two %s placeholders with String.format, e.g. carId 12 and
        // driverId 34 give ...?carId=12&driverId=34&time=.
        if (!TextUtils.isEmpty(from) && from.equals("home")) {
            String carId = String.valueOf(getDriver().getCarId());
            String driverId = String.valueOf(getDriver().getId());
            url += "qrcode/index.html?carId=%s&driverId=%s&time=";
            url = String.format(url, carId, driverId);
        } else {
            // The default of -1 means no schedule id was passed, so this branch shows an error and
            // finishes.
            long rideScheduleID = getIntent().getLongExtra("scheduleID", -1L);
            if (rideScheduleID == -1L) {
                ToastUtils.error("班次信息异常");
                finish();
                return;
            }
            url += "qrcode/index.html?scheduleId=" + rideScheduleID + "&time=";
        }

        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        mTvRecreateTips = (TextView) findViewById(R.id.tv_qr_recreate_tips);
        mStateLayout = (StateLayout) findViewById(R.id.state_layout);

        setDefaultBar("我的二维码");
        // The QR bitmap is square, with a side equal to the screen width in pixels.
        size = ScreenUtils.getScreenWidth(this);
        logoBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
        mTvCarNumber.setText(getDbHelper().getDriver().getCarNum());
        // Tapping is enabled only after a cycle ends; it disables itself again and starts a new
        // ten-minute cycle.
        mIvQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvQrcode.setClickable(false);
                mTvRecreateTips.setVisibility(View.GONE);
                countDown();
            }
        });

        mStateLayout.setLoadingView(ZebraLoadingUtil.getLoadingView(this));
        // The retry action on the no-network view calls queryQrCode again.
        mStateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                queryQrCode();
            }

            @Override
            public void loginClick() {

            }
        });
    }

    public void setQrCode(String qrContent) {
        mIvQrcode.setImageBitmap(QrCodeUtils.makeQRImage(logoBitmap, qrContent, size, size, 0));
    }

    public void queryQrCode() {
        // With no network, the no-network view is shown and no code is drawn; otherwise the code
        // is built and drawn synchronously.
        if (!AndyUtils.isNetworkAvailable(this)) {
            mStateLayout.showNoNetworkView();
            return;
        }
        mStateLayout.showLoadingView();
        long currentTime = System.currentTimeMillis();
        String qrContent = getQrCodeContent(currentTime);
        setQrCode(qrContent);
        mStateLayout.showContentView();
    }

    public String getQrCodeContent(long currentTime) {
        return url + currentTime;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIvQrcode.setClickable(false);
        mTvRecreateTips.setVisibility(View.GONE);
        countDown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 600000 ms in total with 60000 ms ticks: onTick redraws about ten times, starting right away,
     * and onFinish makes the image tappable and shows the recreate tip.
     */
    private void countDown() {
        countDownTimer = new CountDownTimer(60000 * 10, 60000 * 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("zhangn","InterCityScheduleQrCodeActivity : onTick==>");
                long currentTime = System.currentTimeMillis();
                String qrContent = getQrCodeContent(currentTime);
                setQrCode(qrContent);
            }

            @Override
            public void onFinish() {
                mIvQrcode.setClickable(true);
                mTvRecreateTips.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
            }
        }.start();
    }
}

/*
 * Shows the fare screen a driver uses after a taxi trip ends. Passenger details come from the
 * launching intent, while three parallel requests fetch the meter amount, the allowed payment
 * buttons and the trip cost. TaxiCostCallback instances share this activity's fields and flags,
 * and they render the order only once both the cost reply and the payment-type reply have arrived;
 * the meter reply only prefills the fee. The driver edits the travel fee, and a text watcher
 * validates it and keeps the total current. The driver then picks a payment button and confirms in
 * a dialog, and the arrival-end request closes the order and opens feedback.
 */
package cn.veldevex.app.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.app.driver.widget.TaxiOrderDetailDialog;
import cn.veldevex.statelayout.StateLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 行程结束后，司机选择交易类型界面
 */
public class TaxiOrderDetailActivity extends ActionBarActivity implements StateLayout.OnViewRefreshListener {

    /**
     * Request codes handed to TaxiCostCallback, so one callback class can tell which of the three
     * replies it is handling.
     */
    private static final int PAY_TYPE = 1;          // 获取支付方式
    private static final int CURRENT_COST = 2;      // 获取报价信息
    private static final int QUERY_TAXIMETER_AMOUNT = 3;      // 获取计费器里面的金额

    @BindView(R.id.ic_head)
    CircularImageView icHead;               // 乘客头像

    @BindView(R.id.tv_name)
    TextView tvName;  // 乘客姓名

    @BindView(R.id.tv_score)
    TextView tvScore;                   // 乘客等级

    @BindView(R.id.tv_distance)
    TextView tvDistance;                // 乘客行驶距离

    @BindView(R.id.tv_time)
    TextView tvTime;                    // 行程耗时

    @BindView(R.id.tv_dispatch_fee)
    TextView tvDispatchFee;             // 调度费

    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee;                // 总费用

    @BindView(R.id.tv_travel_fee)
    NoMenuEditText tvTravelFee;              // 手动输入行程费

    @BindView(R.id.btn_pay1)
    TextView btnPay1;                   // 线下支付

    @BindView(R.id.btn_pay2)
    TextView btnPay2;                   // 在线支付

    @BindView(R.id.rb_rating)
    RatingBar rbRating;                 // 乘客等级星星个数

    @BindView(R.id.state_layout)
    StateLayout stateLayout;

    private OrderTripInfo mOrderTripInfo;       // 行程信息

    private long mOrderId;
    private NewOwner mOwner;

    /**
     * Inclusive upper bound checked by the fee watcher; an entry such as 1000.5 is rejected and
     * the field reverts.
     */
    private final double MAX_TRAVEL_FEE = 1000d;        // 手动输入最大订单金额
    /**
     * Stays -1 until the pay-type reply is parsed. initOrderView maps 0 to no button, 1 to
     * btnPay2, 2 to btnPay1 and 3 to both, and leaves the buttons as laid out for any other value.
     */
    private int mPayType = -1;
    /**
     * Set only by ArrivedEndCallback on success; until then goBack refuses to leave the screen.
     */
    private boolean mHasChoosePayType;                  // 是否已经选择支付方式
    private boolean payTypeFlag = false;                // 支付类型是否已经获取到标志
    private boolean currentCostFlag = false;            // 报价信息是否已经获取到标志
    /**
     * -1 means no meter amount; initOrderView prefills the fee only when this is zero or more.
     */
    private double mTaximeterAmount = -1;               //计费器金额


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_order_detail);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this);
        finishTripActivity();
        setTitle(getString(R.string.text_title_flow4));
        ViewGuard.guard(btnPay1, btnPay2);
        stateLayout.setRefreshListener(this);

        // -1 marks a missing order id. Without an id or an owner nothing can be loaded, so the
        // screen returns to HomeActivity.
        mOrderId = getIntent().getExtras().getLong("orderId", -1);
        mOwner = (NewOwner) getIntent().getExtras().getSerializable("owner");
        if (mOrderId == -1 || mOwner == null) {
            ToastUtils.error(getString(R.string.toast_load_data_failed));
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Owner details come from the intent and render at once; order data arrives later through
        // the callbacks.
        initOwnerView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NaviHelper.getInstance().replaceBDNaviActivity(this);
    }

    /**
     * Resets both gating flags so that a retry from refreshClick waits again for fresh replies;
     * the three requests are independent and may complete in any order.
     */
    private void initData() {
        payTypeFlag = false;
        currentCostFlag = false;
        showProgressDialog(getString(R.string.text_order_info_loading));
        //查询计费器上面价格
        getApi().queryTaximeterAmount(getPreferenceHelper().getToken(), mOrderId, new TaxiCostCallback(QUERY_TAXIMETER_AMOUNT));
        // 获取支付方式
        getApi().queryPaymentTypeButton(getPreferenceHelper().getToken(), getDbHelper().getDriver().getCity(), new TaxiCostCallback(PAY_TYPE));
        // 获取报价信息
        getApi().getTaxiCurrentCost(getPreferenceHelper().getToken(), mOrderId, new TaxiCostCallback(CURRENT_COST));
    }

    private void initOwnerView() {
        // Falls back to a bundled avatar when the owner has no portrait URL.
        if (!TextUtils.isEmpty(mOwner.getPortrait())) {
            ImageLoader.getInstance().displayImage(mOwner.getPortrait(), icHead);
        } else {
            icHead.setImageResource(R.drawable.header_me);
        }
        tvName.setText(mOwner.getName());
        AndyUtils.setRatingBarParams(rbRating, this, R.drawable.score_star_grey);
        rbRating.setRating(mOwner.getRating());
        tvScore.setText(String.valueOf(mOwner.getRating()));

        // The fee stays read-only until the trip-cost reply parses into an OrderTripInfo, which
        // enables it.
        tvTravelFee.setEnabled(false);
        tvTravelFee.addTextChangedListener(new TextWatcher() {
            // Text as it was before the current edit, restored whenever an edit breaks the
            // two-decimal rule or the range rule.
            private String beforeInputFee;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeInputFee = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double travelFee;
                String strFee = tvTravelFee.getText().toString().trim();
                if (!TextUtils.isEmpty(strFee)) {

                    // 防止第一次输入"."时错误
                    if (".".equals(strFee)) {
                        strFee = "0.";
                        // The listener is detached around setText so that rewriting the field does
                        // not re-enter this method; with "0." the checks below pass and the text
                        // parses as 0.0.
                        tvTravelFee.removeTextChangedListener(this);
                        tvTravelFee.setText("0.");
                        tvTravelFee.setSelection(2);
                        tvTravelFee.addTextChangedListener(this);
                    }

                    // 保留两位小数
                    String temp[] = strFee.split("\\.");
                    // Splitting on the dot isolates the fraction digits. For "12.345", temp[1] is
                    // "345", which is longer than two, so the field reverts to the prior text,
                    // e.g. "12.34", with the cursor at its end.
                    if (strFee.contains(".") && temp.length > 1 && !TextUtils.isEmpty(temp[1]) && temp[1].length() > 2) {
                        tvTravelFee.removeTextChangedListener(this);
                        tvTravelFee.setText(beforeInputFee);
                        if (!TextUtils.isEmpty(beforeInputFee)) {
                            tvTravelFee.setSelection(beforeInputFee.length());
                        }
                        tvTravelFee.addTextChangedListener(this);
                        return;
                    }


                    try {
                        // Text that still does not parse only raises a toast; the field keeps it
                        // and the total is not updated.
                        travelFee = Double.valueOf(strFee);
                    } catch (Exception e) {
                        ToastUtils.info(getString(R.string.toast_input_right_fee));
                        return;
                    }

                    // Negative values and values above MAX_TRAVEL_FEE revert the field the same
                    // way, and the toast shows the limit formatted to two decimals.
                    if (travelFee < 0 || travelFee > MAX_TRAVEL_FEE) {
                        ToastUtils.info(String.format(getString(R.string.toast_max_travel_fee), String.valueOf(BigDecimalUtil.keepTwo(MAX_TRAVEL_FEE))));
                        tvTravelFee.removeTextChangedListener(this);
                        tvTravelFee.setText(beforeInputFee);
                        if (!TextUtils.isEmpty(beforeInputFee)) {
                            tvTravelFee.setSelection(beforeInputFee.length());
                        }
                        tvTravelFee.addTextChangedListener(this);
                        return;
                    }

                } else {
                    // An empty field counts as zero, so the total falls back to the dispatch fee
                    // alone.
                    travelFee = 0d;
                }

                // 设置总费用
                double totalFee = travelFee + (mOrderTripInfo != null ? mOrderTripInfo.getDispatchFee() : 0);
                // Example: a fee of 25.5 with a dispatch fee of 3 shows 28.5 after keepTwo; with
                // no trip info yet, the dispatch part is 0.
                tvTotalFee.setText(String.valueOf(BigDecimalUtil.keepTwo(totalFee)));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void refreshClick() {
        // Restores the content view and reissues all three requests, which is how the error view's
        // retry recovers.
        stateLayout.showContentView();
        initData();
    }

    @Override
    public void loginClick() {

    }

    private void goBack() {
        // Back navigation is blocked until the server has accepted a payment choice.
        if (!mHasChoosePayType) {
            ToastUtils.info(getString(R.string.toast_choose_pay_type));
            return;
        }
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void initOrderView() {

        // Called from several callbacks; without parsed trip info there is nothing to show.
        if (mOrderTripInfo == null) {
            return;
        }
        tvDistance.setText(String.valueOf(BigDecimalUtil.keepTwo(mOrderTripInfo.getDistance())));
        tvTime.setText(String.valueOf(BigDecimalUtil.keepTwo(mOrderTripInfo.getTimeCost())));
        tvDispatchFee.setText(String.valueOf(BigDecimalUtil.keepTwo(mOrderTripInfo.getDispatchFee())));
        // The total starts from the dispatch fee and adds the meter amount only when one was
        // received.
        double countFee = mOrderTripInfo.getDispatchFee();
        if (mTaximeterAmount >= 0) {
            // Writing the amount fires the fee watcher, which also recomputes the total. The value
            // is then read back from the field, so the sum uses whatever the watcher left there.
            // Example: an amount of 25.5 and a dispatch fee of 3 give 28.5.
            tvTravelFee.setText(String.valueOf(mTaximeterAmount));
            tvTravelFee.setSelection(tvTravelFee.getText().length());
            String shownFee = tvTravelFee.getText().toString().trim();
            countFee += TextUtils.isEmpty(shownFee) ? 0 : Double.valueOf(shownFee);
        }
        // A zero total leaves the total view unchanged.
        if (countFee > 0) {
            tvTotalFee.setText(String.valueOf(BigDecimalUtil.keepTwo(countFee)));
        }

        if (mPayType == 0) {    // 都不显示
            btnPay1.setVisibility(View.GONE);
            btnPay2.setVisibility(View.GONE);
        } else if (mPayType == 1) {  // 在线支付
            btnPay1.setVisibility(View.GONE);
            btnPay2.setVisibility(View.VISIBLE);
        } else if (mPayType == 2) {  // 线下支付
            btnPay1.setVisibility(View.VISIBLE);
            btnPay2.setVisibility(View.GONE);
        } else if (mPayType == 3) {
            btnPay1.setVisibility(View.VISIBLE);
            btnPay2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The offline button maps to pay type 2 and the online button to 1, the values sent to
     * taxiArrivedEnd.
     */
    @OnClick({R.id.btn_pay1, R.id.btn_pay2})
    public void click(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_pay1:         // 线下支付
                choosePayType(2);
                break;
            case R.id.btn_pay2:         // 在线支付
                choosePayType(1);
                break;
        }
    }

    /**
     * 选支付方式
     * @param payType payType=2为线下，payType=1为在线
     */
    private void choosePayType(final int payType) {
        // Trip info must exist because the chosen fee and the payment label are written into it
        // before the confirm dialog reads it.
        if (mOrderTripInfo == null) {
            ToastUtils.error(getString(R.string.toast_error_bill));
            return;
        }
        String strFee = tvTravelFee.getText().toString().trim();
        if (TextUtils.isEmpty(strFee)) {
            ToastUtils.error(getString(R.string.toast_input_fee));
            return;
        }
        // Captured as final so that the confirm handler sends the fee that was entered when the
        // button was pressed, even if the field changes afterwards.
        final double travelFee = Double.valueOf(strFee);
        mOrderTripInfo.setTravelFee(travelFee);
        if (payType == 2) {
            mOrderTripInfo.setPayType(getString(R.string.text_pay_offline));
        }else{
            mOrderTripInfo.setPayType(getString(R.string.text_pay_online));
        }
        
        final TaxiOrderDetailDialog dialog = new TaxiOrderDetailDialog();
        Bundle bundle = new Bundle();
        // The dialog receives the updated trip info as an argument; nothing is sent until the
        // driver confirms.
        bundle.putSerializable("orderTripInfo", mOrderTripInfo);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "ConfirmWithdrawDetailDialog");

        dialog.setOnCustomClickListener(new TaxiOrderDetailDialog.OnCustomClickListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();

                showProgressDialog(getString(R.string.dialog_on_handle));
                // The progress dialog stays up until ArrivedEndCallback handles the reply.
                getApi().taxiArrivedEnd(getPreferenceHelper().getToken(), mOrderId,
                        getDbHelper().getDriver().getPhone(), payType, travelFee, new ArrivedEndCallback());
            }

            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Handles the arrival-end reply; each of its paths dismisses the progress dialog started in
     * onConfirmClick.
     */
    class ArrivedEndCallback extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            super.onSuccess(jsonObject);
            dismissProgressDialog();
            // Marks the choice as made, stops polling for this order and removes its local record
            // before moving on to feedback.
            mHasChoosePayType = true;
            ToastUtils.success(getString(R.string.toast_handle_success));

            OrderEventSendUtils.closeTaxiPollingTask(mOrderId);
            getDbHelper().deleteNewOrderById(mOrderId);
            comment();
            finish();
        }

        @Override
        public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            dismissProgressDialog();
            // The server message is preferred; an empty one falls back to the generic failure
            // text.
            ToastUtils.error(TextUtils.isEmpty(message) ? getString(R.string.text_start_appointed_order_details_failure) : message);

        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.text_start_appointed_order_details_failure));
        }
    }

    /**
     * Passes the same orderId and owner extras that this activity reads, plus this class's simple
     * name under "from" to identify the calling screen.
     */
    private void comment() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderId", mOrderId);
        bundle.putSerializable("owner", mOwner);
        bundle.putString("from", TaxiOrderDetailActivity.class.getSimpleName());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * One instance per request; type selects which shared activity field the reply fills.
     */
    class TaxiCostCallback extends CallbackHandler {

        private int type;

        public TaxiCostCallback(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // Reply handling is serialized on a class-wide lock, so the flag checks and the
            // rendering below run one reply at a time.
            synchronized (TaxiOrderDetailActivity.class) {

                if (type == CURRENT_COST) {
                    currentCostFlag = true;
                    mOrderTripInfo = ParseUtil.parseTaxiCurrentCost(jsonObject);
                    if (mOrderTripInfo != null) {
                        tvTravelFee.setEnabled(true);
                    }
                } else if (type == PAY_TYPE) {
                    payTypeFlag = true;
                    // A missing paymentButton key defaults to 1, which shows only the online
                    // button.
                    mPayType = jsonObject.optInt("paymentButton", 1);
                } else if (type == QUERY_TAXIMETER_AMOUNT) {
                    // The meter reply sets no flag and never dismisses the progress dialog. If it
                    // arrives after both other replies, it re-renders to prefill the fee;
                    // otherwise the later render picks the amount up.
                    mTaximeterAmount = jsonObject.optDouble("amount", -1);
                    if (currentCostFlag && payTypeFlag) {
                        // 显示表面信息
                        initOrderView();
                    }
                    return;
                }

                // Rendering waits for both gating flags, so whichever of the two replies comes
                // second triggers it.
                if (currentCostFlag && payTypeFlag) {
                    // 显示表面信息
                    dismissProgressDialog();

                    // Both replies arrived but one did not yield usable data, so the error view
                    // offers a retry.
                    if (mOrderTripInfo == null || mPayType == -1) {
                        stateLayout.showErrorView(getString(R.string.toast_trip_info_error));
                        ToastUtils.error(getString(R.string.toast_trip_info_error));
                        return;
                    }
                    initOrderView();
                }

            }

        }

        @Override
        public void onError(int errorCode, String message) {
            // A failed meter query is ignored: the fee is simply not prefilled, and the other
            // replies still drive the screen.
            if (type == QUERY_TAXIMETER_AMOUNT) {
                return;
            }
            dismissProgressDialog();
            // Errors from the cost or pay-type request show the error view, whose retry reloads
            // everything through refreshClick.
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.toast_trip_info_error);
            }
            stateLayout.showErrorView(message);
            ToastUtils.error(message);
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Same rule as onError: meter failures produce no message.
            if (type == QUERY_TAXIMETER_AMOUNT) {
                return;
            }
            dismissProgressDialog();
            stateLayout.showErrorView(getString(R.string.toast_trip_info_error));
            ToastUtils.error(getString(R.string.toast_trip_info_error));
        }
    }

}

/*
 * Shows the final fare of a finished order and lets the driver adjust mileage, bridge fee and
 * parking fee before confirming payment. The order, owner and bill come from the intent, or the
 * order is fetched by id and its bill is then computed by the server. initView picks which input
 * rows to show and loads the per-field limits, which the range checks depend on, so it must run
 * before any recalculation. Each committed edit passes sanitising text watchers, then a range
 * check on focus loss or Enter, then getOrderCost, whose OrderCostDetail callback replaces
 * mCarBill and redraws the fee view. Confirming reads the fields again through checkInputData,
 * sends confirmBill, and on success EnsurePayment speaks the fare, deletes the local order and
 * returns to HomeActivity.
 */
package cn.veldevex.app.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.commonlib.widget.OrderCompleteFeeDetailView;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements OnFocusChangeListener itself so one handler can track focus for all three input
 * fields and trigger validation and recalculation when a field loses focus.
 */
public class SettlementConfirmationActivity extends ActionBarActivity implements View.OnFocusChangeListener {

    @BindView(R.id.iv_clear_input_mile)
    ImageView ivClearInputMile;
    @BindView(R.id.et_input_mile)
    NoMenuEditText etInputMile;
    @BindView(R.id.ll_settlement_view1)
    RelativeLayout llSettlementView1;
    @BindView(R.id.iv_clear_bridge_fee)
    ImageView ivClearBridgeFee;
    @BindView(R.id.et_input_bridge_fee)
    NoMenuEditText etInputBridgeFee;
    @BindView(R.id.ll_settlement_view2)
    RelativeLayout llSettlementView2;
    @BindView(R.id.iv_clear_parking_fee)
    ImageView ivClearParkingFee;
    @BindView(R.id.et_input_parking_fee)
    NoMenuEditText etInputParkingFee;
    @BindView(R.id.ll_settlement_view3)
    RelativeLayout llSettlementView3;
    @BindView(R.id.tv_change_mileage_warning)
    TextView tvChangeMileageWarning;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_unit1)
    TextView tvUnit1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_unit2)
    TextView tvUnit2;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.tv_unit3)
    TextView tvUnit3;
    @BindView(R.id.rl_mileage)
    RelativeLayout rlMileage;
    @BindView(R.id.ll_change_mileage_warning)
    LinearLayout llChangeMileageWarning;
    @BindView(R.id.ll_btns)
    LinearLayout llBtns;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;//确认金额
    @BindView(R.id.tv_changed_fee)
    TextView tvChangedFee;    //产生的差价
    @BindView(R.id.tv_changed)
    TextView tvChanged;
    @BindView(R.id.ll_changed_fee)
    LinearLayout llChangedFee;//累计消费的差价布局
    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee;        //累计总消费
    @BindView(R.id.rl_total_fee)
    RelativeLayout rlTotalFee;

    @BindView(R.id.ll_changed_items)
    LinearLayout llChangedItems; //减免金额布局
    @BindView(R.id.ll_stations)
    LinearLayout llStations;//经过站点布局
    @BindView(R.id.ll_total_fee)
    LinearLayout llTotalFee; //订单详情所属的布局容器
    @BindView(R.id.order_feedetail_view)
    OrderCompleteFeeDetailView orderFeedetailView; //订单详情view


    /**
     * Focus flags kept by onFocusChange; the text watchers only toggle clear icons while the
     * matching flag is true, and dispatchKeyEvent uses them to decide which field's Enter should
     * trigger a recalculation.
     */
    private boolean etMilehasFoucs;
    private boolean etBridgeFeehasFoucs;
    private boolean etParkingFeehasFoucs;

    /**
     * Boxed values filled only by checkInputData from the three fields; they stay null until its
     * first call, so every request and comparison that reads them runs checkInputData first.
     */
    Double mMileage;
    Double mBridgeFee;
    Double mParkingFee;


    private Call mOrderCostDetail;//费用明细请求，重新计算时取消上一次
    private long mOrderId;
    private int mOrderAppointType;
    private Set<String> mMileOrderTypes;
    private String mMileName;
    /**
     * Mileage bounds are offsets added to the order's load distance in checkMileWithin, unlike the
     * fee bounds below, which are compared to the entered amount directly.
     */
    private float mAddMileLimit;
    private float mMminusMileLimit;

    private Set<String> mBridgeFeeOrderType;
    private String mBridgeFeeName;
    private float mAddBridgeFeeLimit;
    private float mMinusBridgeFeeLimit;
    private Set<String> mParkingFeeOrderType;
    private String mParkingFeeName;
    private float mAddParkingFeeLimit;
    private float mMinusParkingFeeLimit;

    /**
     * Baseline total cost for the difference row; 0 until set, and OrderCostDetail fills it from
     * the first bill it receives while it is still 0 or below.
     */
    double mOriginal;
    private NewOrder mOrder;
    private NewOwner mOwner;
    private CarBill mCarBill;
    private Boolean apiCallingFlag = false;//防止重复调用

    /**
     * One handler for clear icons, the confirm button and taps on the fields; field taps fall to
     * the default case and do nothing here.
     */
    @OnClick({R.id.iv_clear_input_mile, R.id.iv_clear_parking_fee, R.id.iv_clear_bridge_fee, R.id.btn_confirm, R.id
            .et_input_mile, R.id.et_input_parking_fee, R.id.et_input_bridge_fee})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_input_mile:
                etInputMile.getText().clear();
                break;
            case R.id.iv_clear_bridge_fee:
                etInputBridgeFee.getText().clear();
                break;
            case R.id.iv_clear_parking_fee:
                etInputParkingFee.getText().clear();
                break;
            case R.id.btn_confirm:
                if (OrderUtils.isMiNiAppRealTimeOrder(mOrder)) {//小程序实时order不弹框确认
                    // Mini-app real-time orders skip the adjustment flow: the local order row is
                    // removed and the driver goes straight back to the home screen without
                    // confirmBill being sent.
                    deleteOrder(mOrder);
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                } else {
                    if (OrderUtils.isMiniScanQrOrder(mOrder)) {//小程序扫码单也不弹框确认
                        deleteOrder(mOrder);
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                    } else {

                        // Refreshes mMileage, mBridgeFee and mParkingFee from the fields; without
                        // it the boxed values could still be null and the comparison below would
                        // throw when unboxing.
                        checkInputData();
                        // With nothing entered (empty, "." or "0." in every field all read as 0.0)
                        // the bill is confirmed at once, without the change-confirmation dialog.
                        if (mMileage == 0 && mBridgeFee == 0 && mParkingFee == 0) {

                            showProgressDialog(getString(R.string.dialog_operating));
                            getApi()
                                    .confirmBill(getPreferenceHelper()
                                                    .getToken(), mOrder.getId(), mOrder
                                                    .getWalkerPhone(), OrderUtils
                                                    .getOrderAppointType(mOrder),
                                            mMileage, mBridgeFee,
                                            mParkingFee, new EnsurePayment());

                        } else {
                            // The checks short-circuit in the order parking, bridge, mileage, so
                            // only the first out-of-range field is warned about and cleared; any
                            // failure means no dialog and no request.
                            if (checkParkingFeeWithin() && checkBridgeFeeWithin() && checkMileWithin()) {
                                showTwoChoiceDialog(getString(R.string.dialog_zebra_tip),
                                        getString
                                                (R.string.text_change_payment_content), getString(R.string.dialog_confirm),
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                showProgressDialog(getString(R.string.dialog_operating));
                                                // Reuses the values captured by checkInputData
                                                // before the dialog opened, so edits made while the
                                                // dialog is up are not sent.
                                                getApi()
                                                        .confirmBill(getPreferenceHelper()
                                                                        .getToken(), mOrder.getId(), mOrder
                                                                        .getWalkerPhone(), OrderUtils
                                                                        .getOrderAppointType(mOrder),
                                                                mMileage, mBridgeFee,
                                                                mParkingFee, new EnsurePayment());
                                            }
                                        }, getString(R.string.text_cancel),
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }, 3);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_confirmation);
        // Views must be bound before initData, which reads the intent and immediately fills bound
        // views and attaches touch listeners.
        ButterKnife.bind(this);
        finishTripActivity();
        setTitle(getString(R.string.text_title_flow4));
        ViewGuard.guard(btnConfirm);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NaviHelper.getInstance().replaceBDNaviActivity(this);
    }


    private void initData() {
        // Three serialized extras; when any of them is missing the screen cannot be built directly
        // and falls back to fetching the order by id.
        mOrder = (NewOrder) getIntent().getSerializableExtra("order");
        mOwner = (NewOwner) getIntent().getSerializableExtra("owner");
        mCarBill = (CarBill) getIntent().getSerializableExtra("carBill");
        mOrderId = getIntent().getLongExtra("orderId", -1);
        mOrderAppointType = getIntent().getIntExtra("appointType", -1);

        // Direct path: the intent's bill becomes both the baseline and the displayed bill, so the
        // difference row starts hidden because final equals original.
        if (mOrder != null && mOwner != null && mCarBill != null) {
            initView();
            setOriginalFee();//设置原始费用
            setFeeDetailViewData();
        } else {
            // Fetch path needs a non-negative order id and appoint type, and appoint type 5 is
            // excluded; -1 is the default when the extra is absent, so a missing id fails this
            // test.
            if (mOrderId >= 0 && mOrderAppointType >= 0 && mOrderAppointType != 5) {
                showProgressDialog(getString(R.string.dialog_operating));
                getApi()
                        .queryOrderById(getPreferenceHelper()
                                        .getToken(), mOrderId, mOrderAppointType,
                                new QueryOrderCallbackHandler());
            } else {
                // No usable data from either source, so the user is sent home rather than shown an
                // empty settlement screen.
                ToastUtils.error(getString(R.string.toast_order_info_load_error));
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }

        //点击费用明细区域时关闭键盘
        orderFeedetailView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving focus onto this non-input view takes it away from whichever input field
                // had it, which fires onFocusChange with false and so validates that field and may
                // trigger a recalculation.
                orderFeedetailView.setFocusable(true);
                orderFeedetailView.setFocusableInTouchMode(true);
                orderFeedetailView.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard through the window of the focused view, which is now the fee
                // detail view after the requestFocus above.
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Returning false leaves the touch unconsumed, so the fee detail view still
                // receives and handles it normally.
                return false;
            }

        });
        //点击总费用区域时关闭键盘
        rlTotalFee.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same focus-stealing step as for the fee detail view, so tapping the total area
                // also commits the field being edited.
                rlTotalFee.setFocusable(true);
                rlTotalFee.setFocusableInTouchMode(true);
                rlTotalFee.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });
    }


    public void setOriginalFee() {
        // Captures the bill total as the baseline; later recalculations compare against it to show
        // how much the adjustments raised or lowered the fare.
        mOriginal = mCarBill.getTotalCost();
    }


    private void initView() {
        // Listeners are attached here so both the intent path and the fetched-order path get them;
        // mOrder must already be set because the visibility rules read it.
        initEditTextView();
        //设置每个输入框展示的内容
        mMileOrderTypes = getPreferenceHelper().getMileOrderType();
        // A row is shown when the configured set contains "0" and the appoint type is 0, "1" with
        // appoint type 1..4 and book type 1, "2" with appoint type 1..4 and book type 2, or "3"
        // for a charter appoint order; e.g. set {"1"}, appoint type 2, book type 1 shows the row,
        // while book type 2 hides it. An empty or null set hides it.
        if (mMileOrderTypes != null && !mMileOrderTypes.isEmpty()) {
            if (mMileOrderTypes.contains("0") && OrderUtils
                    .getOrderAppointType(mOrder) == 0) {//实时单
                llSettlementView1.setVisibility(View.VISIBLE);
            } else {
                if (mMileOrderTypes.contains("1") && 1 <= OrderUtils
                        .getOrderAppointType
                                (mOrder)
                        && OrderUtils
                        .getOrderAppointType(mOrder) <= 4 &&
                        mOrder.getBookType() == 1) {//预约单

                    llSettlementView1.setVisibility(View.VISIBLE);
                } else {
                    if (mMileOrderTypes.contains("2") && 1 <= OrderUtils
                            .getOrderAppointType
                                    (mOrder) && OrderUtils
                            .getOrderAppointType(mOrder) <= 4 &&
                            mOrder.getBookType() == 2) {//预约单

                        llSettlementView1.setVisibility(View.VISIBLE);
                    } else {
                        if (mMileOrderTypes.contains("3") && OrderUtils
                                .isCharterAppointOrder(mOrder)) {//包车单

                            llSettlementView1.setVisibility(View.VISIBLE);
                        } else {
                            llSettlementView1.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            llSettlementView1.setVisibility(View.GONE);
        }

        // Limits are read once per initView; checkMileWithin and the fee checks use these cached
        // values, so a preference change is not seen until initView runs again.
        mMileName = getPreferenceHelper().getMileName();
        mAddMileLimit = getPreferenceHelper().getAddMileLimit();
        mMminusMileLimit = getPreferenceHelper().getMinusMileLimit();

        mBridgeFeeOrderType = getPreferenceHelper().getBridgeFeeOrderType();
        // Same four-way visibility rule as the mileage row, driven by the bridge fee's own
        // order-type set.
        if (mBridgeFeeOrderType != null && !mBridgeFeeOrderType.isEmpty()) {
            if (mBridgeFeeOrderType.contains("0") && OrderUtils
                    .getOrderAppointType(mOrder) == 0) {//实时单
                llSettlementView2.setVisibility(View.VISIBLE);
            } else {
                if (mBridgeFeeOrderType.contains("1") && 1 <= OrderUtils
                        .getOrderAppointType
                                (mOrder)
                        && OrderUtils
                        .getOrderAppointType(mOrder) <= 4 &&
                        mOrder.getBookType() == 1) {//预约单
                    llSettlementView2.setVisibility(View.VISIBLE);
                } else {
                    if (mBridgeFeeOrderType.contains("2") && 1 <= OrderUtils
                            .getOrderAppointType
                                    (mOrder) && OrderUtils
                            .getOrderAppointType(mOrder) <= 4 &&
                            mOrder.getBookType() == 2) {

                        llSettlementView2.setVisibility(View.VISIBLE);

                    } else {
                        if (mBridgeFeeOrderType.contains("3") && OrderUtils
                                .isCharterAppointOrder(mOrder)) {

                            llSettlementView2.setVisibility(View.VISIBLE);
                        } else {
                            llSettlementView2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            llSettlementView2.setVisibility(View.GONE);
        }

        mBridgeFeeName = getPreferenceHelper().getBridgeFeeName();
        mAddBridgeFeeLimit = getPreferenceHelper().getAddBridgeFeeLimit();
        mMinusBridgeFeeLimit = getPreferenceHelper().getMinusBridgeFeeLimit();

        mParkingFeeOrderType = getPreferenceHelper().getParkingFeeOrderType();
        // Same four-way visibility rule again, this time for the parking fee row and its own
        // order-type set.
        if (mParkingFeeOrderType != null && !mParkingFeeOrderType.isEmpty()) {
            if (mParkingFeeOrderType.contains("0") && OrderUtils
                    .getOrderAppointType(mOrder) == 0) {//实时单
                llSettlementView3.setVisibility(View.VISIBLE);
            } else {
                if (mParkingFeeOrderType.contains("1") && 1 <= OrderUtils
                        .getOrderAppointType
                                (mOrder)
                        && OrderUtils
                        .getOrderAppointType(mOrder) <= 4
                        && mOrder.getBookType() == 1) {//预约单

                    llSettlementView3.setVisibility(View.VISIBLE);
                } else {
                    if (mParkingFeeOrderType.contains("2") && 1 <= OrderUtils
                            .getOrderAppointType
                                    (mOrder) && OrderUtils
                            .getOrderAppointType(mOrder) <= 4 &&
                            mOrder.getBookType() == 2) {
                        llSettlementView3.setVisibility(View.VISIBLE);
                    } else {
                        if (mParkingFeeOrderType.contains("3") && OrderUtils
                                .isCharterAppointOrder(mOrder)) {
                            llSettlementView3.setVisibility(View.VISIBLE);
                        } else {
                            llSettlementView3.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            llSettlementView3.setVisibility(View.GONE);
        }


        mParkingFeeName = getPreferenceHelper().getParkingFeeName();
        mAddParkingFeeLimit = getPreferenceHelper().getAddParkingFeeLimit();
        mMinusParkingFeeLimit = getPreferenceHelper().getMinusParkingFeeLimit();

        // The whole adjustment block is hidden only when all three rows are gone; one visible row
        // keeps the block shown.
        if (llSettlementView1.getVisibility() == View.GONE && llSettlementView2.getVisibility() == View.GONE &&
                llSettlementView3.getVisibility() == View.GONE) {//里程录入布局隐藏
            rlMileage.setVisibility(View.GONE);
        }

        // Mini-app orders never allow adjustment, so the block is hidden even if the rules above
        // showed rows, and the button and title change to match the no-dialog path in click.
        if (OrderUtils.isMiNiAppRealTimeOrder(mOrder) || OrderUtils.isMiniScanQrOrder(mOrder)) {
            rlMileage.setVisibility(View.GONE);
            btnConfirm.setText("继续听单");
            setTitle("订单明细");
        }
    }


    //对OrderCompleteFeeDetailView进行数据设置。
    private void setFeeDetailViewData() {
        // Pushes the current bill into the detail view, then shows the total and how far it moved
        // from the baseline mOriginal; with no bill the difference row is hidden.
        if (mCarBill != null) {
            orderFeedetailView.setWalkOrder(carBillToNewOrder(), null);
            orderFeedetailView.setOrderContent(false);

            //设置最终价格、相对应的增加、减少金额
            double amountFinal = mCarBill.getTotalCost();//累计总消费
            tvTotalFee.setText("" + BigDecimalUtil.keepTwoStr(amountFinal));
            // Example: baseline 50.00 and new total 62.50 show "增加" with 12.50; a total of 45.00
            // shows "减少" with 5.00; an equal total hides the row.
            if (amountFinal > mOriginal) {//高于原始费用
                llChangedFee.setVisibility(View.VISIBLE);
                tvChanged.setText("增加");
                tvChangedFee.setText("" + BigDecimalUtil.keepTwoStr(amountFinal - mOriginal));
            } else {
                if (amountFinal < mOriginal) {//低于原始费用
                    llChangedFee.setVisibility(View.VISIBLE);
                    tvChanged.setText("减少");
                    tvChangedFee.setText("" + BigDecimalUtil.keepTwoStr(mOriginal - amountFinal));
                } else {//没有变化
                    llChangedFee.setVisibility(View.GONE);
                }
            }
        } else {//没有变化
            llChangedFee.setVisibility(View.GONE);
        }
    }


    /**
     * Writes the latest bill amounts into mOrder itself, not into a copy, so mOrder keeps them
     * afterwards; in particular its load distance becomes the bill's, which shifts the mileage
     * range that checkMileWithin allows.
     */
    private NewOrder carBillToNewOrder() {
        //把mCarBill最新调整的钱赋给NewOrder
        NewOrder order = mOrder;
        order.setStartCost(mCarBill.getStartCost());
        order.setLoadDistance(mCarBill.getLoadDistance());
        order.setDistanceCost(mCarBill.getDistanceCost());
        order.setTimeCost(mCarBill.getTimeCost());
        order.setTimeFee(mCarBill.getTimeFee());
        order.setNightExtraFee(mCarBill.getNightExtraFee());
        order.setEmptyDistanceCost(mCarBill.getEmptyDistanceCost());
        order.setNightExtraFee(mCarBill.getNightExtraFee());
        order.setOtherFee(mCarBill.getOtherFee());
        order.setPayable(mCarBill.getPayable());
        order.setTotalCost(mCarBill.getTotalCost());
        order.setAdjustDistance(mCarBill.getAdjustDistance());
        order.setAnyFee(mCarBill.getAnyFee());
        order.setNonDeductibleCost(mCarBill.getNonDeductibleCost());
        order.setParkingFee(mCarBill.getParkingFee());
        order.setBridgeFee(mCarBill.getBridgeFee());
        order.setValuationType(mCarBill.getValuationType());
        order.setWaitFee(mCarBill.getWaitFee());
        order.setExceedTime(mCarBill.getExceedTime());
        return order;
    }

    /**
     * Handles the order fetched by id when the intent lacked order, owner or bill; on success it
     * stores the order locally, builds the inputs and asks the server for the bill, and on any
     * error it returns home.
     */
    class QueryOrderCallbackHandler extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            dismissProgressDialog();
            // 解析订单详情
            mOrder = ParseUtil.parseQueryNewOrderById(response);
            //向数据库插入订单，如果存在就更新
            getDbHelper().insertOrUpdateNewOrder
                    (mOrder);
            if (mOrder != null) {
                // The owner is taken from the fetched order because the intent did not supply one.
                mOwner = mOrder.getOwner();
                initView();
                // mCarBill is still null here, so the fee view is filled only when OrderCostDetail
                // succeeds; that first bill also becomes the baseline because mOriginal is still
                // 0.
                getOrderCost();

            } else {
                ToastUtils.error(getString(R.string.toast_order_info_load_error));
                startActivity(new Intent(SettlementConfirmationActivity.this, HomeActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            dismissProgressDialog();
            // Shows the server message when there is one, otherwise a generic load-failure text,
            // before leaving the screen.
            ToastUtils.error(TextUtils.isEmpty(message) ? getString(R.string.toast_load_data_failed) : message);
            startActivity(new Intent(SettlementConfirmationActivity.this, HomeActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_load_data_failed));
            startActivity(new Intent(SettlementConfirmationActivity.this, HomeActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    /*
   重写点击键盘事件
   */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is consumed on both down and up: the keyboard is hidden and the event never
        // reaches the focused field, so no newline is inserted.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Each check runs before its focus flag is read, so a field without focus can
                // still be checked, warned about and cleared here; a recalculation happens only
                // when the focused field's check passes.
                if ((checkMileWithin() && etMilehasFoucs) || (checkBridgeFeeWithin() && etBridgeFeehasFoucs) ||
                        (checkParkingFeeWithin() && etParkingFeehasFoucs)) {
                    getOrderCost();
                }
            }
        } else {
            // Every key other than Enter keeps its normal dispatch.
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /*
    对输入框都进行监听和设置
     */
    private void initEditTextView() {
        // Each field gets its own watcher type because mileage allows one decimal digit and the
        // two fees allow two.
        etInputMile.addTextChangedListener(new MileTextWatcher());
        etInputBridgeFee.addTextChangedListener(new BridgeTextWatcher());
        etInputParkingFee.addTextChangedListener(new ParkingTextWatcher());
        etInputMile.setOnFocusChangeListener(this);
        etInputBridgeFee.setOnFocusChangeListener(this);
        etInputParkingFee.setOnFocusChangeListener(this);

    }


    /*
    清除键显示与隐藏
   */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the clear icon only when the field has text; losing focus hides it,
        // checks the range and, if valid, recalculates, so leaving a field commits its value.
        if (v.getId() == R.id.et_input_mile) {
            etMilehasFoucs = hasFocus;
            if (hasFocus) {
                ivClearInputMile.setVisibility(etInputMile.getText().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                ivClearInputMile.setVisibility(View.GONE);
                // An empty field passes the check after being cleared, so leaving an empty field
                // still triggers a recalculation with that value as 0.
                if (checkMileWithin()) {
                    getOrderCost();
                }
            }
        } else if (v.getId() == R.id.et_input_bridge_fee) {
            etBridgeFeehasFoucs = hasFocus;
            if (hasFocus) {
                ivClearBridgeFee.setVisibility(etInputBridgeFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                ivClearBridgeFee.setVisibility(View.GONE);
                if (checkBridgeFeeWithin()) {
                    getOrderCost();
                }
            }
        } else if (v.getId() == R.id.et_input_parking_fee) {
            etParkingFeehasFoucs = hasFocus;
            if (hasFocus) {
                ivClearParkingFee.setVisibility(etInputParkingFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                ivClearParkingFee.setVisibility(View.GONE);
                if (checkParkingFeeWithin()) {
                    getOrderCost();
                }
            }
        }
    }

    //订单完成后跳转到评论页面
    private void toComment() {
        // Passes the order, owner and this class's simple name under "from" to FeedbackActivity,
        // then finishes so this screen is not returned to.
        Intent intent;
        intent = new Intent(SettlementConfirmationActivity.this, FeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", mOrder);
        bundle.putSerializable("owner", mOwner);
        bundle.putString("from", SettlementConfirmationActivity.class.getSimpleName());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    /**
     * Receives the recalculated bill; every outcome clears apiCallingFlag so the next getOrderCost
     * does not try to cancel a finished call.
     */
    class OrderCostDetail extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject response) {
            apiCallingFlag = false;
            // The parsed bill replaces mCarBill even if it is null, in which case
            // setFeeDetailViewData hides the difference row.
            CarBill carBill = ParseUtil.parseCarBillFromOrderCost(response);
            mCarBill = carBill;
            // Sets the baseline only when none exists yet, which happens on the fetched-order
            // path; on the intent path mOriginal is already set and later bills are compared
            // against it.
            if (mOriginal <= 0 && mCarBill != null) {
                setOriginalFee();
            }
            setFeeDetailViewData();
            // Re-enables confirmation only after a successful recalculation; error and failure
            // leave the button disabled with its calculating text until a retry succeeds.
            btnConfirm.setEnabled(true);
            btnConfirm.setText("确认收款");
        }

        @Override
        public void onError(int code, String message) {
            apiCallingFlag = false;
            // Shows the raw server message, then offers a retry that calls getOrderCost again with
            // whatever the fields hold at that moment.
            ToastUtils.error(message);
            showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), getString
                            (R.string
                                    .text_retry_payment_content), getString(R.string.dialog_confirm),
                    new
                            SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    getOrderCost();
                                }
                            }, getString(R.string.text_cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, 3);
        }

        @Override
        public void onFailure(Throwable t) {
            // Network failure takes the same retry path as a server error but with a fixed message
            // instead of the server's.
            apiCallingFlag = false;
            ToastUtils.error(getString(R.string.toast_payment_search_failed));
            showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), getString(R.string
                            .text_retry_payment_content), getString(R.string.dialog_confirm),
                    new
                            SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    getOrderCost();
                                }
                            }, getString(R.string.text_cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, 3);
        }
    }

    /**
     * 获取订单最终费用
     */
    public void getOrderCost() {
        // A request still in flight is cancelled so only the newest inputs produce a bill; the
        // flag is cleared in every OrderCostDetail outcome.
        if (apiCallingFlag) {
            mOrderCostDetail.cancel();
        }
        // Inputs are read just before sending, so the request carries the current field values,
        // with empty, "." and "0." sent as 0.
        checkInputData();
        apiCallingFlag = true;
        // Confirmation is blocked until OrderCostDetail returns, so the bill cannot be confirmed
        // against an out-of-date amount.
        btnConfirm.setEnabled(false);
        btnConfirm.setText("数据计算中");
        // The call is kept so a later getOrderCost can cancel it.
        mOrderCostDetail = getApi()
                .getOrderCostDetail(getPreferenceHelper()
                                .getToken(), mOrder.getId(),
                        OrderUtils.getOrderAppointType(mOrder),
                        mMileage, mBridgeFee,
                        mParkingFee, new OrderCostDetail());
    }

    /**
     * Handles the result of confirmBill; on success the order is marked with status 57, the fare
     * is announced, the local row is deleted and the driver returns home.
     */
    class EnsurePayment extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject response) {
            dismissProgressDialog();
            int orderAppointType = OrderUtils.getOrderAppointType(mOrder);
            Integer status = 57;
            if (orderAppointType == 0) {
                mOrder.setStatus
                        (status);
            } else {
                mOrder.setStatus
                        (status);
            }

            // The confirmation response is parsed as a bill only to announce it by voice; a null
            // bill skips the announcement but the order is still deleted.
            CarBill carBill = ParseUtil.parseCarBillFromOrderCost(response);
            if (carBill != null) {
                playArrivedEndVoice(carBill);
            }
            deleteOrder(mOrder);
            startActivity(new Intent(SettlementConfirmationActivity.this, HomeActivity.class));
            finish();
        }

        @Override
        public void onError(int code, String message) {
            dismissProgressDialog();
            // Only this code ends the flow, after the driver dismisses the dialog, by deleting the
            // local order and going home. Any other error shows the message and stays, so the
            // driver can confirm again.
            if (code == 44000) {
                showInfoDialog(mContext.getResources().getString(R.string.dialog_zebra_tip), mContext.getResources()
                                .getString(R.string.text_confirm_over_time),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                deleteOrder(mOrder);
                                startActivity(new Intent(SettlementConfirmationActivity.this, HomeActivity
                                        .class));
                                finish();
                            }

                        }, 3);
            } else {
                ToastUtils.error(TextUtils.isEmpty(message) ? getString(R.string.toast_handle_failed) : message);
            }
        }

        /**
         * Network failure only hides the progress dialog and shows a toast, so the screen stays
         * and the driver can press confirm again.
         */
        @Override
        public void onFailure(Throwable t) {
            ToastUtils.error(getString(R.string.toast_handle_failed));
            dismissProgressDialog();
        }
    }


    public void deleteOrder(IOrder order) {
        // Null is ignored, and any order type other than NewOrder or CharteredOrder is left in the
        // database.
        if (order == null) return;
        if (order instanceof NewOrder) {
            NewOrder newOrder = (NewOrder) order;
            getDbHelper().deleteNewOrderById(newOrder.getIOrderId());
        } else if (order instanceof CharteredOrder) {
            CharteredOrder charteredOrder = (CharteredOrder) order;
            getDbHelper().deleteCharteredOrderById(charteredOrder.getIOrderId());
        }
    }

    /**
     * Keeps the mileage text to at most one decimal digit, turns a lone "." into "0." and drops
     * digits typed after a leading 0; each setText here calls onTextChanged again with the
     * corrected text.
     */
    class MileTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etMilehasFoucs) {
                ivClearInputMile.setVisibility(etInputMile.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }

            // 判断小数点后一位
            if ((s.toString().contains("."))) {
                // Digits after the dot are length - 1 - indexOf("."); e.g. "3.45" gives 4 - 1 - 1
                // = 2 > 1, so it is cut to subSequence(0, 1 + 2) = "3.4".
                if (s.length() - 1 - s
                        .toString()
                        .indexOf(".") > 1) {
                    s = s
                            .toString()
                            .subSequence(0, s
                                    .toString()
                                    .indexOf(".") + 2);
                    etInputMile.setText(s);
                    etInputMile.setSelection(s.length());
                }
            }

            if (s
                    .toString()
                    .trim()
                    .substring(0)
                    .equals(".")) {
                // A lone "." becomes "0." and the cursor is put after the dot at index 2.
                s = "0" + s;
                etInputMile.setText(s);
                etInputMile.setSelection(2);
            }

            if (s
                    .toString()
                    .startsWith("0")
                    && s
                    .toString()
                    .trim()
                    .length() > 1) {
                // When the second character is not a dot, a leading 0 cannot be followed by more
                // digits; e.g. "05" is reset to "0" and the cursor moved after it.
                if (!s
                        .toString()
                        .substring(1, 2)
                        .equals(".")) {
                    etInputMile.setText(s.subSequence(0, 1));
                    etInputMile.setSelection(1);
                }
            }

            // The cursor is always moved to the end, so inserting in the middle of the text puts
            // the cursor at the end afterwards.
            if (!TextUtils.isEmpty(s.toString())) {
                etInputMile.setSelection(etInputMile
                        .getText()
                        .toString()
                        .length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same rules as the mileage watcher, but allows two digits after the decimal point, for money
     * amounts.
     */
    class BridgeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etBridgeFeehasFoucs) {
                ivClearBridgeFee.setVisibility(etInputBridgeFee.getText().length() > 0 ?
                        View.VISIBLE : View.GONE);
            }

            // 判断小数点后两位
            if ((s.toString().contains("."))) {
                // Example: "12.345" has 6 - 1 - 2 = 3 digits after the dot, more than 2, so it is
                // cut to subSequence(0, 2 + 3) = "12.34".
                if (s.length() - 1 - s
                        .toString()
                        .indexOf(".") > 2) {
                    s = s
                            .toString()
                            .subSequence(0, s
                                    .toString()
                                    .indexOf(".") + 3);
                    etInputBridgeFee.setText(s);
                    etInputBridgeFee.setSelection(s.length());
                }
            }

            if (s
                    .toString()
                    .trim()
                    .substring(0)
                    .equals(".")) {
                s = "0" + s;
                etInputBridgeFee.setText(s);
                etInputBridgeFee.setSelection(2);
            }

            if (s
                    .toString()
                    .startsWith("0")
                    && s
                    .toString()
                    .trim()
                    .length() > 1) {
                if (!s
                        .toString()
                        .substring(1, 2)
                        .equals(".")) {
                    etInputBridgeFee.setText(s.subSequence(0, 1));
                    etInputBridgeFee.setSelection(1);
                }
            }


            if (!TextUtils.isEmpty(s.toString())) {
                etInputBridgeFee.setSelection(etInputBridgeFee
                        .getText()
                        .toString()
                        .length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same two-decimal rules as the bridge watcher, applied to the parking fee field.
     */
    class ParkingTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etParkingFeehasFoucs) {
                ivClearParkingFee.setVisibility(etInputParkingFee.getText().length() > 0 ?
                        View.VISIBLE : View.GONE);
            }

            // 判断小数点后两位
            if ((s.toString().contains("."))) {
                // Example: "8.999" has 5 - 1 - 1 = 3 digits after the dot, so it becomes "8.99".
                if (s.length() - 1 - s
                        .toString()
                        .indexOf(".") > 2) {
                    s = s
                            .toString()
                            .subSequence(0, s
                                    .toString()
                                    .indexOf(".") + 3);
                    etInputParkingFee.setText(s);
                    etInputParkingFee.setSelection(s.length());
                }
            }

            if (s
                    .toString()
                    .trim()
                    .substring(0)
                    .equals(".")) {
                s = "0" + s;
                etInputParkingFee.setText(s);
                etInputParkingFee.setSelection(2);
            }

            if (s
                    .toString()
                    .startsWith("0")
                    && s
                    .toString()
                    .trim()
                    .length() > 1) {
                if (!s
                        .toString()
                        .substring(1, 2)
                        .equals(".")) {
                    etInputParkingFee.setText(s.subSequence(0, 1));
                    etInputParkingFee.setSelection(1);
                }
            }


            if (!TextUtils.isEmpty(s.toString())) {
                etInputParkingFee.setSelection(etInputParkingFee
                        .getText()
                        .toString()
                        .length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Converts each field to a Double, treating empty text, "." and "0." as 0.0; the watchers
     * normally turn "." into "0.", which is why "0." is also excluded from parsing.
     */
    public void checkInputData() {
        if (!TextUtils.isEmpty(etInputMile.getText()
                .toString()) && !".".equals(etInputMile.getText().toString()) && !"0.".equals(etInputMile.getText
                ().toString())) {
            mMileage = Double.valueOf(etInputMile.getText().toString());
        } else {
            mMileage = 0.00;
        }

        if (!TextUtils.isEmpty(etInputBridgeFee.getText().toString()) && !".".equals(etInputBridgeFee.getText()
                .toString()) && !"0.".equals(etInputBridgeFee.getText().toString())) {
            mBridgeFee = Double.valueOf(etInputBridgeFee.getText().toString());
        } else {
            mBridgeFee = 0.00;
        }

        if (!TextUtils.isEmpty(etInputParkingFee.getText().toString()) && !".".equals(etInputParkingFee
                .getText()
                .toString()) && !"0.".equals(etInputParkingFee.getText().toString())) {
            mParkingFee = Double.valueOf(etInputParkingFee.getText().toString());
        } else {
            mParkingFee = 0.00;
        }
    }

    /**
     * Returns true for an empty or placeholder field, clearing it, and for a value within
     * [mMinusBridgeFeeLimit, mAddBridgeFeeLimit]; otherwise it warns with both bounds, clears the
     * field and returns false.
     */
    public boolean checkBridgeFeeWithin() {
        if (!TextUtils.isEmpty(etInputBridgeFee.getText()
                .toString()) && !".".equals(etInputBridgeFee.getText().toString()) && !"0.".equals(etInputBridgeFee
                .getText()
                .toString())) {
            // Example: limits -10 and 50 accept 20 and -5 but reject 60, which is warned about and
            // erased so the next recalculation sends 0 for this fee.
            if (Double.valueOf(etInputBridgeFee.getText().toString()) <= mAddBridgeFeeLimit && Double.valueOf
                    (etInputBridgeFee
                            .getText()
                            .toString()) >= mMinusBridgeFeeLimit) {
                return true;
            } else {
                ToastUtils.warning(String.format(getString(R.string.text_bridge_fee_too_large), mMinusBridgeFeeLimit +
                        "", mAddBridgeFeeLimit + ""), 0);
                etInputBridgeFee.getText().clear();
                return false;
            }
        } else {
            // A "." or "0." is wiped here as well, so after the check the field is either empty or
            // holds an accepted number.
            etInputBridgeFee.getText().clear();
            return true;
        }
    }

    /**
     * Same absolute range check as the bridge fee, with the parking limits and its own warning
     * text.
     */
    public boolean checkParkingFeeWithin() {
        if (!TextUtils.isEmpty(etInputParkingFee.getText()
                .toString()) && !".".equals(etInputParkingFee.getText().toString()) && !"0.".equals(etInputParkingFee
                .getText()
                .toString())) {
            if (Double.valueOf(etInputParkingFee.getText().toString()) <= mAddParkingFeeLimit && Double.valueOf
                    (etInputParkingFee
                            .getText()
                            .toString()) >= mMinusParkingFeeLimit) {
                return true;
            } else {
                ToastUtils.warning(String.format(getString(R.string.text_parking_fee_too_large), mMinusParkingFeeLimit +
                        "", mAddParkingFeeLimit + ""), 0);
                etInputParkingFee.getText().clear();
                return false;
            }
        } else {
            etInputParkingFee.getText().clear();
            return true;
        }
    }

    /**
     * Mileage is accepted within [load distance + mMminusMileLimit, load distance +
     * mAddMileLimit]; e.g. load 10, limits -2 and 5 allow 8 to 15. Empty or placeholder input is
     * cleared and passes.
     */
    public boolean checkMileWithin() {
        if (!TextUtils.isEmpty(etInputMile.getText()
                .toString()) && !".".equals(etInputMile.getText().toString()) && !"0.".equals(etInputMile.getText()
                .toString())) {
            if (Double.valueOf(etInputMile.getText().toString()) >= (mOrder.getLoadDistance() + mMminusMileLimit) &&
                    Double
                            .valueOf(etInputMile
                                    .getText()
                                    .toString()) <= (mOrder.getLoadDistance() + mAddMileLimit)) {
                return true;
            } else {
                // Only the warning text is clamped: with load 1 and lower limit -3 the computed
                // bound -2 is shown as "0", while the check above still used -2.
                if (mOrder.getLoadDistance() + mMminusMileLimit >= 0) {
                    ToastUtils.warning(String.format(getString(R.string.text_adjust_mile), BigDecimalUtil
                            .keepTwoStr
                                    (mOrder.getLoadDistance() + mMminusMileLimit), BigDecimalUtil
                            .keepTwoStr
                                    (mOrder.getLoadDistance() + mAddMileLimit)), 0);
                } else {
                    ToastUtils.warning(String.format(getString(R.string.text_adjust_mile), "0", BigDecimalUtil
                            .keepTwoStr
                                    (mOrder.getLoadDistance() + mAddMileLimit)), 0);
                }
                // The rejected value is erased, so the following recalculation or confirmation
                // reads mileage as 0.
                etInputMile.getText().clear();
                return false;
            }
        } else {
            etInputMile.getText().clear();
            return true;
        }
    }


    public void playArrivedEndVoice(CarBill carBill) {
        // Order type 3, or type 5 without a destination, is announced without an address: appoint
        // types above 0 mention a positive wait fee or use the normal closing text, appoint type 0
        // speaks the amount.
        if (mOrder.getOrderType() == 3 || (mOrder.getOrderType() == 5 && TextUtils.isEmpty(mOrder.getIDestAddress()))) {
            if (OrderUtils.getOrderAppointType(mOrder) > 0) {
                if (carBill.getWaitFee() > 0) {
                    // Example: a wait fee of 3.5 is formatted by BigDecimalUtil.keepTwoStr into
                    // the timeout-fee sentence.
                    TTSUtils.getInstance().playText(String.format(getString(R.string
                                    .play_trip_end_timeoutfee),
                            BigDecimalUtil.keepTwoStr(carBill.getWaitFee())));
                } else {
                    TTSUtils.getInstance().playText(getString(R.string.play_trip_end_normal));
                }
            } else {
                // 订单费用
                TTSUtils.getInstance()
                        .playArriveEndAddress(carBill.getTotalCost() + carBill.getNonDeductibleCost(), "",
                                getDbHelper().getDriver()
                                        .getDriverType());
            }
        } else {
            // Other orders speak total cost plus non-deductible cost together with the destination
            // address; e.g. 30 and 5 are announced as 35.
            TTSUtils.getInstance()
                    .playArriveEndAddress(carBill.getTotalCost() + carBill.getNonDeductibleCost(), mOrder
                                    .getIDestAddress(),
                            getDbHelper().getDriver()
                                    .getDriverType());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //禁用物理返回按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is answered without reaching super.onKeyDown, which is where the activity's
            // default back handling starts, so the driver cannot leave by the hardware back key;
            // every other key goes through as usual.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Lets a driver review and confirm the final bill of an order, optionally adjusting mileage,
 * bridge fee, parking fee and a cash amount before sending it. initData takes the order, owner and
 * bill from the intent, or fetches the order by id, then initView decides which input rows are
 * shown from preference settings. Leaving a field, pressing Enter or clearing the cash field runs
 * getOrderCost, whose response replaces mCarBill and redraws the fee detail and its difference
 * from mOriginal. The confirm button sends the parsed inputs to daiJiaConfirmBill, either directly
 * or after range checks and a dialog, and on success deletes the local order and opens the
 * feedback screen. The callbacks share mOrder, mCarBill and apiCallingFlag, so mOrder must be set
 * before any cost or confirm request is made.
 */
package cn.veldevex.app.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import cn.veldevex.app.driver.commonlib.event.CancelOrderEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.app.driver.widget.DaiJiaOrderCompleteFeeDetailView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Registers itself as the focus listener of all four input fields, so onFocusChange is where a
 * field is validated and the cost recalculated once the driver leaves it.
 */
public class DaiJiaSettlementConfirmationActivity extends ActionBarActivity implements View.OnFocusChangeListener{

    @BindView(R.id.iv_clear_input_mile)
    ImageView ivClearInputMile;
    @BindView(R.id.et_input_mile)
    NoMenuEditText etInputMile;
    @BindView(R.id.iv_clear_bridge_fee)
    ImageView ivClearBridgeFee;
    @BindView(R.id.et_input_bridge_fee)
    NoMenuEditText etInputBridgeFee;
    @BindView(R.id.iv_clear_parking_fee)
    ImageView ivClearParkingFee;
    @BindView(R.id.et_input_parking_fee)
    NoMenuEditText etInputParkingFee;
    @BindView(R.id.iv_clear_cash_fee)
    ImageView ivClearCashFee;
    @BindView(R.id.et_input_cash_fee)
    NoMenuEditText etInputCashFee;
    @BindView(R.id.ll_change_mileage_warning)
    LinearLayout llChangeMileageWarning;
    @BindView(R.id.tv_change_mileage_warning)
    TextView tvChangeMileageWarning;
    @BindView(R.id.rl_mileage)
    RelativeLayout rlMileage;
    @BindView(R.id.order_feedetail_view)
    DaiJiaOrderCompleteFeeDetailView orderFeedetailView;
    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee;
    @BindView(R.id.tv_changed)
    TextView tvChanged;
    @BindView(R.id.tv_changed_fee)
    TextView tvChangedFee;
    @BindView(R.id.tv_changed_unit)
    TextView tvChangedUnit;
    @BindView(R.id.ll_changed_fee)
    LinearLayout llChangedFee;
    @BindView(R.id.tv_cash_tip)
    TextView tvCashTip;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.ll_settlement_view1)
    RelativeLayout llSettlementView1;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.ll_settlement_view2)
    RelativeLayout llSettlementView2;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.ll_settlement_view3)
    RelativeLayout llSettlementView3;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.rl_total_fee)
    RelativeLayout rlTotalFee;
    @BindView(R.id.ll_total_fee)
    LinearLayout llTotalFee;
    @BindView(R.id.ll_stations)
    LinearLayout llStations;
    @BindView(R.id.ll_settlement_view4)
    LinearLayout llSettlementView4;
    @BindView(R.id.ll_btns)
    LinearLayout llBtns;
    @BindView(R.id.tv_unit1)
    TextView tvUnit1;
    @BindView(R.id.tv_unit2)
    TextView tvUnit2;
    @BindView(R.id.tv_unit3)
    TextView tvUnit3;
    @BindView(R.id.ll_changed_items)
    LinearLayout llChangedItems;

    /**
     * True while a cost-detail request is in flight; getOrderCost checks it to cancel the pending
     * call, and each OrderCostDetail callback resets it.
     */
    private Boolean apiCallingFlag = false;

    private NewOrder mOrder;
    private NewOwner mOwner;
    /**
     * Starts as the bill from the intent, or null when the order is fetched by id, and is replaced
     * by the parsed result of every cost-detail response.
     */
    private CarBill mCarBill;
    /**
     * Handle of the most recent cost-detail request, kept so a newer request can cancel it before
     * it completes.
     */
    private Call mOrderCostDetail;
    /**
     * Mileage limits are offsets from the order's load distance: with load distance 10, minus
     * limit -2 and add limit 5, checkMileWithin accepts 8 to 15.
     */
    private float mAddMileLimit;
    private float mMminusMileLimit;
    /**
     * Bridge and parking limits are absolute bounds on the entered value, the minus limit being
     * the lower bound and the add limit the upper, both inclusive.
     */
    private float mAddBridgeFeeLimit;
    private float mMinusBridgeFeeLimit;
    private float mAddParkingFeeLimit;
    private float mMinusParkingFeeLimit;


    /**
     * Mirrors the focus state set in onFocusChange; the text watchers use it to show a clear icon
     * only for the focused field, and dispatchKeyEvent uses it to decide which field Enter applies
     * to.
     */
    private boolean etMilehasFoucs;
    private boolean etBridgeFeehasFoucs;
    private boolean etParkingFeeHasFocus;
    private boolean etCashFeeHasFocus;

    /**
     * Parsed input values written by checkInputData, 0 for an empty or incomplete field, and null
     * until it first runs; the same values go to the cost and confirm requests.
     */
    Double mMileage;
    Double mBridgeFee;
    Double mParkingFee;
    Double mCashFee;


    /**
     * -1 when the intent has no order id; it is used only to fetch the order when the serialized
     * objects are missing.
     */
    private long mOrderId;
    /**
     * Preference sets read by initView; a row is shown only when its set contains the order type
     * checked there.
     */
    private Set<String> mMileOrderTypes;
    private String mMileName;
    private Set<String> mBridgeFeeOrderType;
    private String mBridgeFeeName;
    private Set<String> mParkingFeeOrderType;
    private String mParkingFeeName;
    private int mOrderAppointType;
    // total cost before any adjustment was entered
    double mOriginal;


    @OnClick({R.id.btn_confirm,R.id.iv_clear_input_mile,
            R.id.iv_clear_bridge_fee,R.id.iv_clear_parking_fee,
            R.id.iv_clear_cash_fee, R.id.ll_settlement_view1, R.id.ll_settlement_view2, R.id.ll_settlement_view3})
    public void click(View view){
        // The three row containers are bound to this handler too, but have no case here, so a
        // click on them does nothing in this switch.
        switch (view.getId()){
            case R.id.btn_confirm:
                // Refreshes mMileage, mBridgeFee, mParkingFee and mCashFee from the text first;
                // without it the comparison below could use stale values or unbox null on the
                // first tap.
                checkInputData();
                // When the three adjustment fields are all empty or zero, only the cash amount can
                // differ, so the bill is confirmed without a dialog; for example mileage empty and
                // cash 20 goes straight to the cash range check.
                if (mMileage==0&&mBridgeFee==0&&mParkingFee==0){// nothing adjusted, confirm directly
                    // mCashFee was read before this check, so an out-of-range cash value must stop
                    // here; checkCashWithin has already shown a toast and cleared the field.
                    if (!checkCashWithin()) {
                        return;
                    }
                    showProgressDialog(getString(R.string.dialog_operating));
                    // EnsurePayment dismisses the progress dialog shown just above, whichever way
                    // the request ends.
                    getApi().daiJiaConfirmBill(getPreferenceHelper().getToken(),
                            mOrder.getId(),mOrder.getWalkerPhone(),
                            OrderUtils.getOrderAppointType(mOrder),mMileage,
                            mBridgeFee,mParkingFee,mCashFee,new EnsurePayment());
                }else {
                    // The checks run left to right and stop at the first failure, which shows its
                    // own toast and clears its field; later fields are not checked in that tap.
                    if (!checkParkingFeeWithin()||!checkBridgeFeeWithin()||!checkMileWithin()||!checkCashWithin()){
                        return;
                    }
                    // The confirm branch of the dialog reads the value fields when it is tapped,
                    // so it sends whatever the most recent checkInputData stored.
                    showTwoChoiceDialog(getString(R.string.dialog_zebra_tip),
                            getString(R.string.text_change_payment_content), getString(R.string.dialog_confirm),
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    showProgressDialog(getString(R.string.dialog_operating));
                                    getApi().daiJiaConfirmBill(getPreferenceHelper().getToken(),
                                            mOrder.getId(),mOrder.getWalkerPhone(),
                                            OrderUtils.getOrderAppointType(mOrder),mMileage,
                                            mBridgeFee,mParkingFee,mCashFee,new EnsurePayment());
                                }
                            }, getString(R.string.text_cancel), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }, 3);
                }
                break;
            // Clearing mileage, bridge or parking only empties the text; the cost is recalculated
            // later, when the field loses focus or Enter is pressed.
            case R.id.iv_clear_input_mile:
                etInputMile.getText().clear();
                break;
            case R.id.iv_clear_bridge_fee:
                etInputBridgeFee.getText().clear();
                break;
            case R.id.iv_clear_parking_fee:
                etInputParkingFee.getText().clear();
                break;
            case R.id.iv_clear_cash_fee:
                // Clearing the cash field recalculates at once, because the clear icon does not
                // move focus away from the field.
                etInputCashFee.getText().clear();
                getOrderCost();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daijia_settlement_confirmation);
        // Binding must happen before initData, which configures the bound views and reads their
        // text.
        ButterKnife.bind(this);
        NaviHelper.getInstance().replaceBDNaviActivity(this);
        finishTripActivity();
        setTitle(getString(R.string.daijia_text_title_flow3));
        tvChangeMileageWarning.setText(R.string.daijia_change_order_bill_detail);
        ViewGuard.guard(btnConfirm);
        initData();
    }


    /**
     * Three paths: all three serialized objects present builds the screen from them; otherwise a
     * non-negative order id, 0 included, fetches the order from the server; otherwise the screen
     * gives up and returns home.
     */
    private void initData() {
        mOrder = (NewOrder) getIntent().getSerializableExtra("order");
        mOwner = (NewOwner) getIntent().getSerializableExtra("owner");
        mCarBill = (CarBill) getIntent().getSerializableExtra("carBill");
        mOrderId = getIntent().getLongExtra("orderId", -1);
        mOrderAppointType = getIntent().getIntExtra("appointType", -1);
        if (mOrder != null && mOwner != null && mCarBill != null) {
            initView();
            // The baseline total is taken from the intent bill before the first recalculation
            // replaces mCarBill; on the fetch path it is set later, from the first cost response.
            setOriginalFee();
            getOrderCost();
        } else {
            if (mOrderId >=0) {
                showProgressDialog(getString(R.string.dialog_operating));
                getApi().queryDaiJiaOrderById(getPreferenceHelper().getToken(), mOrderId, new QueryOrderCallbackHandler());
            } else {
                ToastUtils.error(getString(R.string.toast_order_info_load_error));
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }
        // Tapping the fee detail makes it take focus, which takes focus from the current input
        // field, so onFocusChange validates that field and recalculates; returning false lets the
        // touch be handled as usual.
        orderFeedetailView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // take focus away from the input fields and hide the keyboard
                orderFeedetailView.setFocusable(true);
                orderFeedetailView.setFocusableInTouchMode(true);
                orderFeedetailView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });

        // Same focus-stealing behaviour for the total fee row, so tapping either area finishes
        // editing the current field.
        rlTotalFee.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // take focus away from the input fields and hide the keyboard
                rlTotalFee.setFocusable(true);
                rlTotalFee.setFocusableInTouchMode(true);
                rlTotalFee.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });





    }

    /**
     * Needs mCarBill to be non-null; it is called from initData with the intent bill and from
     * OrderCostDetail while mOriginal is still 0 or less.
     */
    public void setOriginalFee() {
        mOriginal = mCarBill.getTotalCost();
    }

    /**
     * A row is visible only when its order-type set contains the value checked here and its show
     * status is 1; a null or empty set hides it.
     */
    private void initView() {
        initEditTextView();
        // "5" is the designated-driver order type
        mMileOrderTypes = getPreferenceHelper().getMileOrderType();
        if ( mMileOrderTypes == null || mMileOrderTypes.isEmpty()) {
            llSettlementView1.setVisibility(View.GONE);
        } else if(mMileOrderTypes.contains("5")&& getPreferenceHelper().getMileShowStatus()==1) {
            llSettlementView1.setVisibility(View.VISIBLE);
        }else {
            llSettlementView1.setVisibility(View.GONE);
        }
        // The limits must be loaded before any check method runs; if they were left at 0, a bridge
        // fee of 5 would fall outside the range 0 to 0 and be rejected.
        mMileName = getPreferenceHelper().getMileName();
        mAddMileLimit = getPreferenceHelper().getAddMileLimit();
        mMminusMileLimit = getPreferenceHelper().getMinusMileLimit();


        mBridgeFeeOrderType = getPreferenceHelper().getBridgeFeeOrderType();
        if (mBridgeFeeOrderType == null || mBridgeFeeOrderType.isEmpty()) {
            llSettlementView2.setVisibility(View.GONE);
        } else if(mBridgeFeeOrderType.contains("5")&& getPreferenceHelper().getBridgeShowStatus()==1) {
            llSettlementView2.setVisibility(View.VISIBLE);
        }else {
            llSettlementView2.setVisibility(View.GONE);
        }
        mBridgeFeeName = getPreferenceHelper().getBridgeFeeName();
        mAddBridgeFeeLimit = getPreferenceHelper().getAddBridgeFeeLimit();
        mMinusBridgeFeeLimit = getPreferenceHelper().getMinusBridgeFeeLimit();

        mParkingFeeOrderType = getPreferenceHelper().getParkingFeeOrderType();
        if (mParkingFeeOrderType == null || mParkingFeeOrderType.isEmpty()) {
            llSettlementView3.setVisibility(View.GONE);
        } else if(mParkingFeeOrderType.contains("5")&& getPreferenceHelper().getParkingShowStatus()==1) {
            llSettlementView3.setVisibility(View.VISIBLE);
        }else {
            llSettlementView3.setVisibility(View.GONE);
        }
        mParkingFeeName = getPreferenceHelper().getParkingFeeName();
        mAddParkingFeeLimit = getPreferenceHelper().getAddParkingFeeLimit();
        mMinusParkingFeeLimit = getPreferenceHelper().getMinusParkingFeeLimit();

        // Only null is tested here; an empty set simply fails contains and hides the cash row.
        Set<String> cashTypes = getPreferenceHelper().getCashOrderType();
        if (cashTypes != null && cashTypes.contains("5")&& getPreferenceHelper().getCashShowStatus()==1) {
            llSettlementView4.setVisibility(View.VISIBLE);
        } else {
            llSettlementView4.setVisibility(View.GONE);
        }

        // The whole adjustment block is hidden only when all four rows, cash included, are hidden.
        if (llSettlementView1.getVisibility() == View.GONE && llSettlementView2.getVisibility() == View.GONE &&
                llSettlementView3.getVisibility() == View.GONE&&llSettlementView4.getVisibility() == View.GONE) {
            rlMileage.setVisibility(View.GONE);
        }
        // The change warning ignores the cash row, so a screen that shows only the cash input
        // hides the warning.
        if (llSettlementView1.getVisibility() == View.GONE && llSettlementView2.getVisibility() == View.GONE &&
                llSettlementView3.getVisibility() == View.GONE) {
            llChangeMileageWarning.setVisibility(View.GONE);
        }

    }
    /**
     * Shows the difference between the current total cost and mOriginal, and a cash tip built from
     * the raw cash text whenever checkCashValid passes.
     */
    private void setFeeDetailViewData() {
        if (mCarBill != null) {
            orderFeedetailView.setWalkOrder(mCarBill);
            orderFeedetailView.setOrderContent(false);
            double current = mCarBill.getTotalCost();
            // The large total shows the payable amount, while the difference below is computed
            // from total cost.
            tvTotalFee.setText(String.valueOf(BigDecimalUtil.keepTwoStr(mCarBill.getPayable())));
            if (current > mOriginal) {
                llChangedFee.setVisibility(View.VISIBLE);
                tvChanged.setVisibility(View.VISIBLE);
                tvChangedFee.setVisibility(View.VISIBLE);
                tvChangedUnit.setVisibility(View.VISIBLE);
                tvChanged.setText("\u589e\u52a0");
                // Example: original total 58.00 and new total 65.50 give a difference of 7.50,
                // rounded to two places.
                tvChangedFee.setText(String.valueOf(BigDecimalUtil.keepTwoStr(current - mOriginal)));
                // The cash tip embeds the field's text as typed, so "20" and "20.00" are shown
                // differently.
                if (checkCashValid()) {
                    tvCashTip.setVisibility(View.VISIBLE);
                    tvCashTip.setText(Html.fromHtml("\u73b0\u91d1\u652f\u4ed8<font color='#FF7801'>" + etInputCashFee.getText().toString() + "</font>\u5143"));
                } else {
                    tvCashTip.setVisibility(View.GONE);
                    tvCashTip.setText("");
                }
            } else if (current < mOriginal) {
                llChangedFee.setVisibility(View.VISIBLE);
                tvChanged.setVisibility(View.VISIBLE);
                tvChangedFee.setVisibility(View.VISIBLE);
                tvChangedUnit.setVisibility(View.VISIBLE);
                tvChanged.setText("\u51cf\u5c11");
                // The operands are reversed for a lower total so the shown amount stays positive:
                // original 58 and current 50 show 8.00.
                tvChangedFee.setText(String.valueOf(BigDecimalUtil.keepTwoStr(mOriginal - current)));
                if (checkCashValid()) {
                    tvCashTip.setVisibility(View.VISIBLE);
                    tvCashTip.setText(Html.fromHtml("\u73b0\u91d1\u652f\u4ed8<font color='#FF7801'>" + etInputCashFee.getText().toString() + "</font>\u5143"));
                } else {
                    tvCashTip.setVisibility(View.GONE);
                    tvCashTip.setText("");
                }
            } else {// total unchanged
                // With an unchanged total the difference labels are hidden, and their container is
                // shown only to carry the cash tip.
                tvChanged.setVisibility(View.GONE);
                tvChangedFee.setVisibility(View.GONE);
                tvChangedUnit.setVisibility(View.GONE);
                if (checkCashValid()) {
                    tvCashTip.setVisibility(View.VISIBLE);
                    tvCashTip.setText(Html.fromHtml("\u73b0\u91d1\u652f\u4ed8<font color='#FF7801'>" + etInputCashFee.getText().toString() + "</font>\u5143"));
                    llChangedFee.setVisibility(View.VISIBLE);
                } else {
                    tvCashTip.setVisibility(View.GONE);
                    tvCashTip.setText("");
                    llChangedFee.setVisibility(View.GONE);
                }
            }
        } else {
            // Without a bill, for example when a response could not be parsed, the change row is
            // hidden.
            llChangedFee.setVisibility(View.GONE);
        }
    }


    // copies the fee fields of the bill into the order
    private NewOrder carBillToNewOrder() {
        // order refers to mOrder itself, so every setter below changes the activity's order in
        // place; mOrder and mCarBill must both be non-null.
        NewOrder order = mOrder ;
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
        return order;
    }

    /**
     * Called from initView, so on the fetch path the listeners are attached only once the order
     * has arrived.
     */
    private void initEditTextView() {

        etInputMile.addTextChangedListener(new MileTextWatcher());
        etInputBridgeFee.addTextChangedListener(new BridgeTextWatcher());
        etInputParkingFee.addTextChangedListener(new ParkingTextWatcher());
        etInputMile.setOnFocusChangeListener(this);
        etInputBridgeFee.setOnFocusChangeListener(this);
        etInputParkingFee.setOnFocusChangeListener(this);
        etInputCashFee.addTextChangedListener(new CashTextWatch());
        etInputCashFee.setOnFocusChangeListener(this);

    }

    /**
     * On focus loss the clear icon is hidden and the cost is recalculated only when the range
     * check passes; a failed check has already cleared the field and shown a toast.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        switch (view.getId()){
            case R.id.et_input_mile:
                etMilehasFoucs = hasFocus;
                // An empty or incomplete value passes the check, so leaving an empty field still
                // recalculates with that value as 0.
                if (!hasFocus){
                    ivClearInputMile.setVisibility(View.GONE);
                    // Example: load distance 10, minus limit -2, entered 3 lies below 8, so the
                    // field is cleared and no request is sent.
                    if (checkMileWithin()) {
                        getOrderCost();
                    }
                } else {
                    // On gaining focus the clear icon appears only when the field already has
                    // text.
                    ivClearInputMile.setVisibility(etInputMile.getText().length() > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.et_input_bridge_fee:
                etBridgeFeehasFoucs = hasFocus;
                if (!hasFocus){
                    ivClearBridgeFee.setVisibility(View.GONE);
                    if (checkBridgeFeeWithin()) {
                        getOrderCost();
                    }
                } else {
                    ivClearBridgeFee.setVisibility(etInputBridgeFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.et_input_parking_fee:
                etParkingFeeHasFocus = hasFocus;
                if (!hasFocus){
                    ivClearParkingFee.setVisibility(View.GONE);
                    if (checkParkingFeeWithin()) {
                        getOrderCost();
                    }
                } else {
                    ivClearParkingFee.setVisibility(etInputParkingFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.et_input_cash_fee:
                etCashFeeHasFocus = hasFocus;
                if (!hasFocus){
                    ivClearCashFee.setVisibility(View.GONE);
                    // checkCashWithin also clears a "." or "0." entry before recalculating.
                    if (checkCashWithin()) {
                        getOrderCost();
                    }
                } else {
                    ivClearCashFee.setVisibility(etInputCashFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    // requests the recalculated order cost, cancelling a pending request
    public void getOrderCost() {
        // Cancelling the pending call keeps an older response from overwriting the bill after a
        // newer request has started.
        if(apiCallingFlag){
            mOrderCostDetail.cancel();
        }
        // The request uses the values just parsed from the fields, not the values used by the
        // previous request.
        checkInputData();
        apiCallingFlag = true;
        // The button is re-enabled only in OrderCostDetail.onSuccess, so confirm stays blocked
        // until a calculation succeeds.
        btnConfirm.setEnabled(false);
        btnConfirm.setText("\u6570\u636e\u8ba1\u7b97\u4e2d");
        // Needs mOrder and a stored driver; the driver's phone is read from the local database on
        // each call.
        mOrderCostDetail = getApi().getDaiJiaOrderCostDetail(getPreferenceHelper().getToken()
                ,getDbHelper().getDriver().getPhone(),mOrder.getId(),
                OrderUtils.getOrderAppointType(mOrder),mMileage,mBridgeFee,
                mParkingFee,mCashFee,new OrderCostDetail());
    }

    // Enter hides the keyboard and recalculates the cost for the focused field
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of Enter are consumed; the keyboard is hidden on each of
        // them, but the cost is requested only on release, so one key press gives one request.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // && binds tighter than ||, so each pair is one test; the first three pairs run their
            // range check before reading the focus flag, while the cash pair reads the flag first.
            if (event.getAction() == KeyEvent.ACTION_UP &&
                    (checkMileWithin() && etMilehasFoucs || checkBridgeFeeWithin() && etBridgeFeehasFoucs
                            || checkParkingFeeWithin()&& etParkingFeeHasFocus || etCashFeeHasFocus && checkCashWithin())) {
                getOrderCost();
            }
            // Returning true keeps Enter from reaching the focused field.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // limits the mileage input to one decimal place
    class MileTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon follows the text only while this field has focus; typing cannot
            // change it otherwise.
            if (etMilehasFoucs) {
                ivClearInputMile.setVisibility(etInputMile.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
            // Keeps one decimal place: "12.34" has its dot at index 2 and 5-1-2=2 digits after it,
            // so it becomes "12.3"; setText runs this watcher again on the shorter text.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
                    etInputMile.setText(s);
                    etInputMile.setSelection(s.length());
                }
            }
            // substring(0) returns the whole string, so this matches a lone "." and turns it into
            // "0." with the cursor after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                etInputMile.setText(s);
                etInputMile.setSelection(2);
            }

            // Blocks leading zeros: "05" becomes "0", while "0.5" is kept because its second
            // character is the dot.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etInputMile.setText(s.subSequence(0, 1));
                    etInputMile.setSelection(1);
                }
            }

            // Moves the cursor to the end after any rewrite above, so later digits are appended.
            if (!TextUtils.isEmpty(s.toString())){
                etInputMile.setSelection(etInputMile.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    // limits the bridge fee input to two decimal places
    class BridgeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etBridgeFeehasFoucs) {
                ivClearBridgeFee.setVisibility(etInputBridgeFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
            // Keeps two decimal places: "3.456" has its dot at index 1 and 5-1-1=3 digits after
            // it, so it becomes "3.45".
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    etInputBridgeFee.setText(s);
                    etInputBridgeFee.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                etInputBridgeFee.setText(s);
                etInputBridgeFee.setSelection(2);
            }

            // Same leading-zero rule as mileage: "07" becomes "0", "0.7" stays.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etInputBridgeFee.setText(s.subSequence(0, 1));
                    etInputBridgeFee.setSelection(1);
                }
            }

            if (!TextUtils.isEmpty(s.toString())){
                etInputBridgeFee.setSelection(etInputBridgeFee.getText().toString().length());
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    // limits the parking fee input to two decimal places
    class ParkingTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etParkingFeeHasFocus) {
                ivClearParkingFee.setVisibility(etInputParkingFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
            // Same two-decimal rule as the bridge fee: "8.999" becomes "8.99".
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    etInputParkingFee.setText(s);
                    etInputParkingFee.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                etInputParkingFee.setText(s);
                etInputParkingFee.setSelection(2);
            }

            // "00" becomes "0", so only one leading zero remains.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etInputParkingFee.setText(s.subSequence(0, 1));
                    etInputParkingFee.setSelection(1);
                }
            }

            if (!TextUtils.isEmpty(s.toString())){
                etInputParkingFee.setSelection(etInputParkingFee.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    // limits the extra cash input to two decimal places
    class CashTextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etCashFeeHasFocus) {
                ivClearCashFee.setVisibility(etInputCashFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
            // The cash amount follows the same two-decimal rule: "20.555" becomes "20.55".
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    etInputCashFee.setText(s);
                    etInputCashFee.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                etInputCashFee.setText(s);
                etInputCashFee.setSelection(2);
            }

            // A leading zero followed by a digit is reduced to "0", so "012" becomes "0".
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etInputCashFee.setText(s.subSequence(0, 1));
                    etInputCashFee.setSelection(1);
                }
            }

            if (!TextUtils.isEmpty(s.toString())){
                etInputCashFee.setSelection(etInputCashFee.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    // reads the input fields, treating empty or incomplete values as 0
    public void checkInputData() {

        // "." and "0." are the incomplete forms counted as 0; the watchers turn a lone "." into
        // "0.", so "0." is the usual one. Example: "12.5" gives 12.5.
        if (TextUtils.isEmpty(etInputMile.getText().toString()) || ".".equals(etInputMile.getText().toString())
                || "0.".equals(etInputMile.getText().toString())) {
            mMileage = 0d;
        } else {
            mMileage = Double.valueOf(etInputMile.getText().toString());
        }
        if (TextUtils.isEmpty(etInputBridgeFee.getText().toString()) || ".".equals(etInputBridgeFee.getText().toString())
                || "0.".equals(etInputBridgeFee.getText().toString())) {
            mBridgeFee = 0d;
        } else {
            mBridgeFee = Double.valueOf(etInputBridgeFee.getText().toString());
        }
        if (TextUtils.isEmpty(etInputParkingFee.getText().toString()) || ".".equals(etInputParkingFee.getText().toString())
                || "0.".equals(etInputParkingFee.getText().toString())) {
            mParkingFee = 0d;
        } else {
            mParkingFee = Double.valueOf(etInputParkingFee.getText().toString());
        }

        // The cash value is parsed the same way, so an empty cash field is sent as 0.
        if (TextUtils.isEmpty(etInputCashFee.getText().toString()) || ".".equals(etInputCashFee.getText().toString())
                || "0.".equals(etInputCashFee.getText().toString())) {
            mCashFee = 0d;
        } else {
            mCashFee = Double.valueOf(etInputCashFee.getText().toString());
        }
    }


    /**
     * Deletes the order from the local database.
     *
     * @param order the order to delete
     */
    public void deleteOrder(IOrder order) {
        // A null order is ignored, and an order that is neither a NewOrder nor a CharteredOrder is
        // left in the database.
        if (order == null) {
            return;
        }
        // Each order type is deleted from its own table by its order id.
        if (order instanceof NewOrder) {
            NewOrder newOrder = (NewOrder) order;
            getDbHelper().deleteNewOrderById(newOrder.getIOrderId());
        } else if (order instanceof CharteredOrder) {
            CharteredOrder charteredOrder = (CharteredOrder) order;
            getDbHelper().deleteCharteredOrderById(charteredOrder.getIOrderId());
        }
    }


    /**
     * Both bounds are inclusive. Example: limits -10 and 50 accept 50 but reject 60, which shows a
     * toast with both limits and clears the field.
     */
    public boolean checkBridgeFeeWithin(){
        if (TextUtils.isEmpty(etInputBridgeFee.getText().toString()) || ".".equals(etInputBridgeFee.getText().toString()) ||
                "0.".equals(etInputBridgeFee.getText().toString())) {
            // An empty or incomplete entry counts as valid and is cleared, so "0." becomes an
            // empty field.
            etInputBridgeFee.getText().clear();
            return true;
        }
        if (Double.valueOf(etInputBridgeFee.getText().toString()) > mAddBridgeFeeLimit ||
                Double.valueOf(etInputBridgeFee.getText().toString()) < mMinusBridgeFeeLimit) {
            ToastUtils.warning(String.format(getString(R.string.text_bridge_fee_too_large), mMinusBridgeFeeLimit + "", mAddBridgeFeeLimit + ""), 0);
            etInputBridgeFee.getText().clear();
            return false;
        }
        return true;
    }

    /**
     * Same rule as the bridge fee check, with the parking limits and message.
     */
    public boolean checkParkingFeeWithin(){
        if (TextUtils.isEmpty(etInputParkingFee.getText().toString()) || ".".equals(etInputParkingFee.getText().toString()) ||
                "0.".equals(etInputParkingFee.getText().toString())) {
            etInputParkingFee.getText().clear();
            return true;
        }
        if (Double.valueOf(etInputParkingFee.getText().toString()) > mAddParkingFeeLimit ||
                Double.valueOf(etInputParkingFee.getText().toString()) < mMinusParkingFeeLimit) {
            ToastUtils.warning(String.format(getString(R.string.text_parking_fee_too_large), mMinusParkingFeeLimit + "", mAddParkingFeeLimit + ""), 0);
            etInputParkingFee.getText().clear();
            return false;
        }
        return true;
    }

    /**
     * The accepted range is built from the order's load distance, so mOrder must be set before
     * this runs.
     */
    public boolean checkMileWithin(){
        if (TextUtils.isEmpty(etInputMile.getText().toString()) || ".".equals(etInputMile.getText().toString()) ||
                "0.".equals(etInputMile.getText().toString())) {
            etInputMile.getText().clear();
            return true;
        }
        if (Double.valueOf(etInputMile.getText().toString()) < mOrder.getLoadDistance() + mMminusMileLimit ||
                Double.valueOf(etInputMile.getText().toString()) > mOrder.getLoadDistance() + mAddMileLimit) {
            // When the lower bound would be negative the message shows 0 instead, but the
            // comparison above still used the negative bound; with load 1 and minus limit -3 the
            // check allows down to -2.
            if (mOrder.getLoadDistance() + mMminusMileLimit < 0) {
                ToastUtils.warning(String.format(getString(R.string.text_adjust_mile), "0", BigDecimalUtil.keepTwoStr(mOrder.getLoadDistance()+mAddMileLimit)), 0);
            } else {
                ToastUtils.warning(String.format(getString(R.string.text_adjust_mile), BigDecimalUtil.keepTwoStr(mOrder.getLoadDistance() + mMminusMileLimit), BigDecimalUtil.keepTwoStr(mOrder.getLoadDistance() + mAddMileLimit)), 0);
            }
            etInputMile.getText().clear();
            return false;
        }
        return true;
    }

    /**
     * Cash bounds come from preferences on each call and are inclusive; a valid but out-of-range
     * amount gives a toast and an empty field.
     */
    public boolean checkCashWithin(){
        if (checkCashValid()) {
            if (Double.valueOf(etInputCashFee.getText().toString()) >= getPreferenceHelper().getCashLowLimit() &&
                    Double.valueOf(etInputCashFee.getText().toString()) <= getPreferenceHelper().getCashUpLimit()) {
                return true;
            }
            ToastUtils.warning(String.format(getString(R.string.daijia_cash_fee),
                    getPreferenceHelper().getCashLowLimit(),
                    getPreferenceHelper().getCashUpLimit()), 1);
            etInputCashFee.getText().clear();
            return false;
        }
        // An empty or incomplete cash entry passes and is cleared, matching the mileage and fee
        // checks.
        etInputCashFee.getText().clear();
        return true;
    }


    /**
     * "0" and "0.0" count as valid here; only empty text, "." and "0." do not.
     */
    public boolean checkCashValid(){
        return !TextUtils.isEmpty(etInputCashFee.getText().toString()) && !".".equals(etInputCashFee.getText().toString())
                && !"0.".equals(etInputCashFee.getText().toString());
    }


    /**
     * Announces the arrival at the destination by voice.
     *
     * @param bill the final bill
     */
    public void playArrivedEndVoice(CarBill bill) {
        // An empty destination is spoken as an empty string, and the total comes from the confirm
        // response rather than from mCarBill.
        TTSUtils.getInstance().playText(String.format(getString(R.string.daijia_play_end_trip_voice), TextUtils.isEmpty(mOrder.getIDestAddress()) ? "" : mOrder.getIDestAddress(), bill.getTotalCost() + ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// back is disabled on this screen
                // Returning without calling super keeps the Activity's default back handling from
                // running for this key.
                return false;
        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NaviHelper.getInstance().unInit();
    }


    public void onEventMainThread(CancelOrderEvent event) {
        // The event is removed before the id check, so a cancellation for another order is dropped
        // here as well.
        EventUtil.removeEvent(event);
        IOrder order = event.order;
        // Only a cancellation for the order on this screen opens the dialog.
        if (mOrder != null && order != null && mOrder.getIOrderId() == order.getIOrderId()) {
            handleOrderCancel();
        }
    }

    private void handleOrderCancel() {
        if (mOrder != null) {
            String cancelMsg;
            // The message depends on who cancelled: owner first, then system, otherwise a generic
            // one.
            if (OrderUtils.cancelByOwner(mOrder)) {
                cancelMsg = getString(R.string.label_walker_cancel_reason);
            } else if (OrderUtils.cancelBySystem(mOrder)) {
                cancelMsg = getString(R.string.label_platform_cancel_reason);
            } else {
                cancelMsg = getString(R.string.msg_order_canceled);
            }
            showInfoDialog(getString(R.string.dialog_zebra_tip), cancelMsg,
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Confirming deletes the local order and leaves for the home screen.
                            sweetAlertDialog.dismissWithAnimation();
                            deleteOrder(mOrder);
                            toHomeActivity();
                        }
                    }, false);
        }
    }

    public void toHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // The slide animation is set right after startActivity so it applies to this transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }


    // result of the order cost calculation
    class OrderCostDetail extends CallbackHandler {

        @Override

        public void onSuccess(JSONObject response) {
            // The flag is cleared first so the next getOrderCost does not cancel a call that has
            // already finished.
            apiCallingFlag = false;
            // If parsing yields null, setFeeDetailViewData hides the change row and the baseline
            // is not set.
            CarBill bill = ParseUtil.parseCarBillFromOrderCost(response);
            mCarBill = bill;
            // Sets the baseline once, when it is still 0 or less, which covers the fetch path: a
            // first response of 58 sets mOriginal to 58, and a later one of 65 then shows +7.00.
            if (mOriginal <= 0 && mCarBill != null) {
                setOriginalFee();
            }
            setFeeDetailViewData();
            // The only place in this file that re-enables confirm after a calculation.
            btnConfirm.setEnabled(true);
            btnConfirm.setText(R.string.daijia_confirm_tip);
        }

        @Override
        public void onError(int errCode, String message) {
            apiCallingFlag = false;
            ToastUtils.error(message);
            // The retry dialog repeats getOrderCost with the current fields; declining leaves
            // confirm disabled with the calculating text.
            showTwoChoiceDialog(getString(R.string.dialog_zebra_tip),
                    getString(R.string.text_retry_payment_content), getString(R.string.dialog_confirm),
                    new SweetAlertDialog.OnSweetClickListener() {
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
            // Same retry flow as onError, but with a fixed toast because there is no server
            // message.
            apiCallingFlag = false;
            ToastUtils.error(getString(R.string.toast_payment_search_failed));
            showTwoChoiceDialog(getString(R.string.dialog_zebra_tip),
                    getString(R.string.text_retry_payment_content), getString(R.string.dialog_confirm),
                    new SweetAlertDialog.OnSweetClickListener() {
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

    // result of confirming the bill
    class EnsurePayment extends CallbackHandler{

        @Override
        public void onSuccess(JSONObject response) {
            // The progress dialog was opened by click before the request was sent.
            dismissProgressDialog();
            int appointType = OrderUtils.getOrderAppointType(mOrder);
            if (appointType == 0) {
                mOrder.setStatus(57);
            } else {
                mOrder.setStatus(57);
            }
            // The spoken announcement happens only when the response parses to a bill.
            CarBill carBill = ParseUtil.parseCarBillFromOrderCost(response);
            if (carBill != null) {
                playArrivedEndVoice(carBill);
            }
            // The local record is deleted before the in-memory order, with its new status, is
            // passed as a serializable extra to the feedback screen.
            deleteOrder(mOrder);
            Intent intent = new Intent();
            intent.putExtra("order",mOrder);
            intent.setClass(DaiJiaSettlementConfirmationActivity.this, ServiceFeedBackActivity.class);
            startActivity(intent);
            finish();

        }

        @Override
        public void onError(int errCode, String message) {
            dismissProgressDialog();
            // This error code gets a dialog whose confirmation deletes the local order and returns
            // home; other errors only show a non-empty message and keep the screen open.
            if (errCode == 44000) {
                showInfoDialog(mContext.getResources().getString(R.string.dialog_zebra_tip),
                        mContext.getResources().getString(R.string.text_confirm_over_time),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                deleteOrder(mOrder);
                                startActivity(new Intent(DaiJiaSettlementConfirmationActivity.this, HomeActivity.class));
                                finish();
                            }
                        }, 3);
            } else if (!TextUtils.isEmpty(message)) {
                ToastUtils.error(message);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // A transport failure leaves the driver on this screen so confirm can be tapped again.
            ToastUtils.error(getString(R.string.toast_handle_failed));
            dismissProgressDialog();
        }
    }


    // loads the order by id when it was not passed in the intent
    class QueryOrderCallbackHandler extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject response) {
            // The base handler runs first, before this handler's own steps.
            super.onSuccess(response);
            dismissProgressDialog();
            // The fetched order is written to the local database before the null check below.
            mOrder = ParseUtil.parseQueryNewOrderById(response);
            getDbHelper().insertOrUpdateNewOrder(mOrder);
            // mCarBill stays null on this path, so the baseline total comes from the first cost
            // response through the mOriginal <= 0 check.
            if (mOrder != null) {
                mOwner = mOrder.getOwner();
                // initView has to run before getOrderCost, because it loads the limits the check
                // methods depend on and attaches the field listeners.
                initView();
                getOrderCost();
            } else {
                ToastUtils.error(getString(R.string.toast_order_info_load_error));
                Intent intent = new Intent(DaiJiaSettlementConfirmationActivity.this, HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        }

        @Override
        public void onError(int errCode, String message) {
            super.onError(errCode, message);
            dismissProgressDialog();
            // The server message is shown when present, otherwise a generic load error, and the
            // screen returns home since there is no order to settle.
            ToastUtils.error(TextUtils.isEmpty(message) ? getString(R.string.toast_load_data_failed) : message);
            Intent intent = new Intent(DaiJiaSettlementConfirmationActivity.this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            dismissProgressDialog();
            // A transport failure also leaves the screen, because without an order none of its
            // requests can be made.
            ToastUtils.error(getString(R.string.toast_load_data_failed));
            Intent intent = new Intent(DaiJiaSettlementConfirmationActivity.this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }
}

/*
 * Lets the driver confirm payment for a chartered order, optionally adjusting mileage, bridge fee
 * and parking fee first. The order and owner come from intent extras; if either is missing, the
 * order is fetched from the server by id. Each input is tidied by a text watcher while typing and
 * range-checked when it loses focus or Enter is pressed. Each accepted edit calls getOrderCost,
 * whose response replaces mCarBill and redraws the fee detail and the difference from the original
 * total. apiCallingFlag and mCharteredOrderCostDetail track the one cost request in flight, and
 * the confirm button stays disabled until a cost response succeeds.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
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
 * One onFocusChange implementation serves all three inputs; it tells them apart by view id.
 */
public class CharteredSettlementConfirmationActivity extends ActionBarActivity implements View.OnFocusChangeListener {
    @BindView(R.id.order_feedetail_view)
    OrderCompleteFeeDetailView orderFeedetailView;
    @BindView(R.id.rl_mileage)
    RelativeLayout rlMileage;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.et_input_mile)
    NoMenuEditText etInputMile;
    @BindView(R.id.iv_clear_input_mile)
    ImageView ivClearInputMile;
    @BindView(R.id.tv_unit1)
    TextView tvUnit1;
    @BindView(R.id.ll_settlement_view1)
    RelativeLayout llSettlementView1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.et_input_bridge_fee)
    NoMenuEditText etInputBridgeFee;
    @BindView(R.id.iv_clear_bridge_fee)
    ImageView ivClearBridgeFee;
    @BindView(R.id.tv_unit2)
    TextView tvUnit2;
    @BindView(R.id.ll_settlement_view2)
    RelativeLayout llSettlementView2;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.et_input_parking_fee)
    NoMenuEditText etInputParkingFee;
    @BindView(R.id.iv_clear_parking_fee)
    ImageView ivClearParkingFee;
    @BindView(R.id.tv_unit3)
    TextView tvUnit3;
    @BindView(R.id.ll_settlement_view3)
    RelativeLayout llSettlementView3;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.ll_btns)
    LinearLayout llBtns;
    @BindView(R.id.ll_stations)
    LinearLayout llStations;
    private CharteredOrder mCharteredOrder;
    /**
     * Read from the extra "orderId" with -1 as the default, so a missing extra fails the >= 0 test
     * in initData and the server lookup is skipped.
     */
    private long mCharteredOrderId;
    /**
     * Only the value 5 allows the server lookup in initData; getOrderCost passes the same 5 to the
     * cost request.
     */
    private int mCharteredOrderAppointType;
    private NewOwner mOwner;
    private CarBill mCarBill;
    /**
     * Mirrors of each input's focus, written in onFocusChange; the text watchers read them to show
     * clear icons, and dispatchKeyEvent reads them to decide which field Enter applies to.
     */
    private boolean etMilehasFoucs;
    private boolean etParkingFeehasFoucs;
    private boolean etBridgeFeehasFoucs;
    /**
     * Filled by checkInputData just before each cost request or confirm; an empty, "." or "0."
     * input becomes 0.0, so these are non-null whenever they are read.
     */
    Double mMileage;
    Double mBridgeFee;
    Double mParkingFee;
    /**
     * Handle of the most recent cost request, kept so the next getOrderCost can cancel it while
     * apiCallingFlag is still true.
     */
    private Call mCharteredOrderCostDetail;
    /**
     * Each of the three OrderCostDetail callbacks resets this flag to false.
     */
    private Boolean apiCallingFlag = false; // API 调用标识 true为正在调用, false为调用完毕

    //费用计价变化提示
    @BindView(R.id.ll_total_fee)
    LinearLayout llTotalFee;
    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee;
    @BindView(R.id.tv_changed_fee)
    TextView tvChangedFee;
    @BindView(R.id.ll_changed_fee)
    LinearLayout llChangedFee;
    @BindView(R.id.tv_changed)
    TextView tvChanged;
    @BindView(R.id.ll_changed_items)
    LinearLayout llChangedItems;
    @BindView(R.id.rl_total_fee)
    RelativeLayout rlTotalFee;
    /**
     * Total fee at load time, the baseline for the increase or decrease shown in
     * setFeeDetailViewData; it stays 0 if the order's total fee is null.
     */
    double mOriginalFee;
    /**
     * Load distance taken from the order before any recalculation.
     */
    private double mOriginalLoadDistance;

    //loadDistance加减
    @BindView(R.id.ll_change_mileage_warning)
    LinearLayout llChangeMileageWarning;
    @BindView(R.id.tv_change_mileage_warning)
    TextView tvChangeMileageWarning;

    /**
     * Adjustment limits read from preferences in initView. The mileage bounds are the original
     * load distance plus each limit. For example, distance 20 with a minus limit of -5 and an add
     * limit of 10 allows 15 to 30. The fee limits are used directly as lower and upper bounds.
     */
    private float mAddMileLimit;
    private float mMminusMileLimit;
    private float mAddBridgeFeeLimit;
    private float mMinusBridgeFeeLimit;
    private float mAddParkingFeeLimit;
    private float mMinusParkingFeeLimit;
    /**
     * Order-type codes read from preferences; a section is shown only when its set contains "3".
     */
    private Set<String> mMileOrderTypes;
    private String mMileName;
    private Set<String> mBridgeFeeOrderType;
    private String mBridgeFeeName;
    private Set<String> mParkingFeeOrderType;
    private String mParkingFeeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_confirmation);
        // Views must be bound before initData runs, because initView and the touch listeners use
        // the bound fields.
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

    private void goBack() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Chooses one of three paths. If both extras are present, the screen is drawn at once from the
     * passed order without a cost request. If only the id is present with appoint type 5, the
     * order is queried and QueryOrderCallbackHandler finishes setup. Otherwise it shows an error
     * and returns home.
     */
    private void initData() {
        mCharteredOrder = (CharteredOrder) getIntent().getSerializableExtra("charteredOrder");
        mOwner = (NewOwner) getIntent().getSerializableExtra("owner");
        //叫车订单列表撤销查询用
        mCharteredOrderId = getIntent().getLongExtra("orderId", -1);
        mCharteredOrderAppointType = getIntent().getIntExtra("appointType", -1);

        if (mCharteredOrder != null && mOwner != null) {
            initView();
            setFeeDetailViewData();
        } else {
            // The -1 default for a missing id fails this test, as does any appoint type other than
            // 5.
            if (mCharteredOrderId >= 0L && mCharteredOrderAppointType == 5) {
                showProgressDialog(getString(R.string.dialog_operating));
                getApi().charteredQueryOrderByID(getPreferenceHelper().getToken(), mCharteredOrderId, new QueryOrderCallbackHandler());
            } else {
                ToastUtils.error(getString(R.string.toast_order_info_load_error));
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }

        // Touching the fee detail moves focus off any input, which makes onFocusChange run that
        // field's range check and possibly a recalculation. The listener then hides the keyboard.
        // Returning false lets the view still handle the touch itself.
        orderFeedetailView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 主动获取焦点 在onTouch时 让合适的焦点获取键盘
                orderFeedetailView.setFocusable(true);
                orderFeedetailView.setFocusableInTouchMode(true);
                orderFeedetailView.requestFocus();
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });

        // Same focus-stealing and keyboard-hiding behaviour for the stations list, so tapping
        // there also commits the edited value.
        llStations.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 主动获取焦点 在onTouch时 让合适的焦点获取键盘
                llStations.setFocusable(true);
                llStations.setFocusableInTouchMode(true);
                llStations.requestFocus();
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Both baselines are captured before any cost response can overwrite the order's fields.
        if (mCharteredOrder != null && mCharteredOrder.getTotalFee() != null) {
            mOriginalFee = mCharteredOrder.getTotalFee();
        }
        if (mCharteredOrder != null && mCharteredOrder.getLoadDistance() != null) {
            mOriginalLoadDistance = mCharteredOrder.getLoadDistance();
        }
        //加载loadDistance
        initEditTextView();
        LogHelper.warn("CharteredSettlementConfirmationActivity", "init" + mOriginalFee);
        mMileOrderTypes = getPreferenceHelper().getMileOrderType();
        // A null, empty or "3"-less set hides the mileage row; the bridge and parking rows below
        // follow the same rule.
        if (mMileOrderTypes == null || mMileOrderTypes.isEmpty() || !mMileOrderTypes.contains("3")) {
            llSettlementView1.setVisibility(View.GONE);
        } else {
            llSettlementView1.setVisibility(View.VISIBLE);
        }
        mMileName = getPreferenceHelper().getMileName();
        mAddMileLimit = getPreferenceHelper().getAddMileLimit();
        mMminusMileLimit = getPreferenceHelper().getMinusMileLimit();

        mBridgeFeeOrderType = getPreferenceHelper().getBridgeFeeOrderType();
        if (mBridgeFeeOrderType == null || mBridgeFeeOrderType.isEmpty() ||!mBridgeFeeOrderType.contains("3")) {
            llSettlementView2.setVisibility(View.GONE);
        } else {
            llSettlementView2.setVisibility(View.VISIBLE);
        }

        mBridgeFeeName = getPreferenceHelper().getBridgeFeeName();
        mAddBridgeFeeLimit = getPreferenceHelper().getAddBridgeFeeLimit();
        mMinusBridgeFeeLimit = getPreferenceHelper().getMinusBridgeFeeLimit();

        mParkingFeeOrderType = getPreferenceHelper().getParkingFeeOrderType();
        if (mParkingFeeOrderType == null || mParkingFeeOrderType.isEmpty() || !mParkingFeeOrderType.contains("3")) {
            llSettlementView3.setVisibility(View.GONE);
        } else {
            llSettlementView3.setVisibility(View.VISIBLE);
        }

        mParkingFeeName = getPreferenceHelper().getParkingFeeName();
        mAddParkingFeeLimit = getPreferenceHelper().getAddParkingFeeLimit();
        mMinusParkingFeeLimit = getPreferenceHelper().getMinusParkingFeeLimit();

        // When all three rows are hidden, the container is hidden as well, so no empty block is
        // left.
        if (llSettlementView1.getVisibility() == View.GONE && llSettlementView2.getVisibility() == View.GONE && llSettlementView3.getVisibility() == View.GONE) {
            rlMileage.setVisibility(View.GONE);
        }
    }

    private void initEditTextView() {
        etInputMile.addTextChangedListener(new MileTextWatcher());
        etInputBridgeFee.addTextChangedListener(new BridgeTextWatcher());
        etInputParkingFee.addTextChangedListener(new ParkingTextWatcher());
        etInputMile.setOnFocusChangeListener(this);
        etInputBridgeFee.setOnFocusChangeListener(this);
        etInputParkingFee.setOnFocusChangeListener(this);
    }

    /**
     * Before any cost response, the fee view shows the loaded order. Afterwards, it shows the
     * order overwritten with mCarBill's fields. The difference compares the bill's total plus its
     * non-deductible cost against mOriginalFee. For example, original 100, bill total 95 and
     * non-deductible 10 give 105, which shows "增加" with the amount 5. A bill of 90 plus 5 gives
     * 95, which shows "减少" with the amount 5. An equal sum hides the row.
     */
    private void setFeeDetailViewData() {
        if (mCarBill != null) {
            orderFeedetailView.setWalkOrder(null, carBillToCharteredOrder());
        } else {
            orderFeedetailView.setWalkOrder(null, mCharteredOrder);
        }
        orderFeedetailView.setOrderContent(false);

        LogHelper.warn("CharteredSettlementConfirmationActivity", "refresh" + mOriginalFee);
        //总价
        tvTotalFee.setText(BigDecimalUtil.keepTwoStr(mCharteredOrder.getTotalFee()) + "");
        LogHelper.warn("CharteredSettlementConfirmationActivity", "refresh_charteredOrder" + mCharteredOrder.getTotalFee());
        //与原计价对比
        if (mCarBill != null) {
            LogHelper.warn("CharteredSettlementConfirmationActivity", "refresh_carbill" + mCarBill.getTotalFee() + mCarBill.getNonDeductibleCost());
            if ((mCarBill.getTotalFee() + mCarBill.getNonDeductibleCost()) > mOriginalFee) {
                llChangedFee.setVisibility(View.VISIBLE);
                tvChanged.setText("增加");
                tvChangedFee.setText((BigDecimalUtil.keepTwoStr(Double.valueOf(mCarBill.getTotalFee() + mCarBill.getNonDeductibleCost() - mOriginalFee))) + "");
            } else if ((mCarBill.getTotalFee() + mCarBill.getNonDeductibleCost()) < mOriginalFee) {
                llChangedFee.setVisibility(View.VISIBLE);
                tvChanged.setText("减少");
                tvChangedFee.setText((BigDecimalUtil.keepTwoStr(Double.valueOf(mOriginalFee - (mCarBill.getTotalFee() + mCarBill.getNonDeductibleCost())))) + "");
            } else {
                llChangedFee.setVisibility(View.GONE);
            }
        } else {
            llChangedFee.setVisibility(View.GONE);
        }
    }

    /**
     * carBill toCharteredOrder
     */
    private CharteredOrder carBillToCharteredOrder() {
        // This is the same object as mCharteredOrder, not a copy, so every setter here overwrites
        // the loaded order. After the first cost response, its total fee and load distance hold
        // the recalculated values, while checkMileWithin keeps measuring the range from the
        // original distance.
        CharteredOrder testOrder = mCharteredOrder;
        // Eleven fee and distance fields are copied from the bill; every other field of the order
        // keeps its loaded value.
        testOrder.setTotalFee(mCarBill.getTotalFee());
        testOrder.setLoadDistance(mCarBill.getLoadDistance());
        testOrder.setAnyFee(mCarBill.getAnyFee());
        testOrder.setNonDeductibleCost(mCarBill.getNonDeductibleCost());
        testOrder.setParkingFee(mCarBill.getParkingFee());
        testOrder.setBridgeFee(mCarBill.getBridgeFee());
        testOrder.setStartingFee(mCarBill.getStartingFee());
        testOrder.setDistanceExceedFee(mCarBill.getDistanceExceedFee());
        testOrder.setDistanceExceed(mCarBill.getDistanceExceed());
        testOrder.setTimeExceedFee(mCarBill.getTimeExceedFee());
        testOrder.setTimeExceed(mCarBill.getTimeExceed());
        return testOrder;
    }

    /**
     * Gaining focus shows the clear icon only if the field has text. Losing focus hides the icon
     * and range-checks the field. An empty or valid value starts a recalculation. An out-of-range
     * value is cleared by the check and starts none.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_input_mile) {
            etMilehasFoucs = hasFocus;
            if (hasFocus) {
                ivClearInputMile.setVisibility(etInputMile.getText().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                ivClearInputMile.setVisibility(View.GONE);
                // Empty input counts as valid here, so clearing a field and leaving it still
                // recalculates, with that item sent as 0.
                if (checkMileWithin()) {  // 更新数据
                    getOrderCost();
                }
            }
        } else if (v.getId() == R.id.et_input_bridge_fee) {
            etBridgeFeehasFoucs = hasFocus;
            if (hasFocus) {
                ivClearBridgeFee.setVisibility(etInputBridgeFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                ivClearBridgeFee.setVisibility(View.GONE);
                if (checkBridgeFeeWithin()) {  // 更新数据
                    getOrderCost();
                }
            }
        } else if (v.getId() == R.id.et_input_parking_fee) {
            etParkingFeehasFoucs = hasFocus;
            if (hasFocus) {
                ivClearParkingFee.setVisibility(etInputParkingFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                ivClearParkingFee.setVisibility(View.GONE);
                if (checkParkingFeeWithin()) {  // 更新数据
                    getOrderCost();
                }
            }
        }
    }

    /**
     * Keeps mileage in a simple decimal form: at most one digit after the point, a lone "."
     * becomes "0.", and a leading 0 not followed by "." collapses to "0". Each setText runs this
     * method again on the new text, which then passes the checks unchanged.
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
            // 删除“.”后面超过1位后就不再让输入
            if (s.toString().contains(".")) {
                // Digits after the point are length - 1 - index of the point. For "12.34" that is
                // 5 - 1 - 2 = 2, which is more than 1, so the text is cut to index + 2 = 4
                // characters, giving "12.3".
                if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
                    etInputMile.setText(s);
                    etInputMile.setSelection(s.length());
                }
            }
            // substring(0) is the whole trimmed text, so this matches input that is only ".",
            // which becomes "0." with the cursor after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                etInputMile.setText(s);
                etInputMile.setSelection(2);
            }
            // "05" and "00" are reduced to "0", while "0.5" passes because its second character is
            // ".".
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etInputMile.setText(s.subSequence(0, 1));
                    etInputMile.setSelection(1);
                }
            }
            // Puts the cursor back at the end after any of the rewrites above.
            if (!TextUtils.isEmpty(s.toString())) {
                etInputMile.setSelection(etInputMile.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same normalisation as the mileage watcher, but two decimal digits are allowed for the bridge
     * fee.
     */
    class BridgeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etBridgeFeehasFoucs) {
                ivClearBridgeFee.setVisibility(etInputBridgeFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
            // 删除“.”后面超过2位后就不再让输入
            if (s.toString().contains(".")) {
                // For "3.456": 5 - 1 - 1 = 3, which is more than 2, so the text is cut to index +
                // 3 = 4 characters, giving "3.45".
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
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etInputBridgeFee.setText(s.subSequence(0, 1));
                    etInputBridgeFee.setSelection(1);
                }
            }
            if (!TextUtils.isEmpty(s.toString())) {
                etInputBridgeFee.setSelection(etInputBridgeFee.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same two-decimal normalisation as the bridge fee, applied to the parking fee input.
     */
    class ParkingTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etParkingFeehasFoucs) {
                ivClearParkingFee.setVisibility(etInputParkingFee.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
            // 删除“.”后面超过2位后就不再让输入
            if (s.toString().contains(".")) {
                // For "8.125": 5 - 1 - 1 = 3, so the text is cut to "8.12".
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
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etInputParkingFee.setText(s.subSequence(0, 1));
                    etInputParkingFee.setSelection(1);
                }
            }

            if (!TextUtils.isEmpty(s.toString())) {
                etInputParkingFee.setSelection(etInputParkingFee.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Handles the by-id lookup started in initData. On success, the parsed order is stored in the
     * local database and its owner is taken from it. The view is set up, and a cost request is
     * sent right away, unlike the extras path. A null parse, a server error or a failure each
     * shows a toast and returns home with a slide animation.
     */
    class QueryOrderCallbackHandler extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            dismissProgressDialog();
            mCharteredOrder = ParseUtil.parseCharteredAcceptOrder(response);
            getDbHelper().insertOrUpdateCharteredOrder(mCharteredOrder);
            if (mCharteredOrder != null) {
                mOwner = mCharteredOrder.getOwner();
                initView();
                getOrderCost();
            } else {
                ToastUtils.error(getString(R.string.toast_order_info_load_error));
                startActivity(new Intent(CharteredSettlementConfirmationActivity.this, HomeActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            dismissProgressDialog();
            // The server's message is shown when it is non-empty; otherwise a generic load-failure
            // text is used.
            ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_load_data_failed) : msg);
            startActivity(new Intent(CharteredSettlementConfirmationActivity.this, HomeActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_load_data_failed));
            startActivity(new Intent(CharteredSettlementConfirmationActivity.this, HomeActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    private void toComment() {
        Intent intent = new Intent(CharteredSettlementConfirmationActivity.this, FeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("charteredOrder", mCharteredOrder);
        bundle.putSerializable("owner", mOwner);
        bundle.putString("from", CharteredSettlementConfirmationActivity.class.getSimpleName());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void toOrderDetailActivity(CarBill carBill) {
        if (carBill != null) {
            Intent intent = new Intent(CharteredSettlementConfirmationActivity.this, OrderDetailActivity.class);
            Bundle bundle = new Bundle();

            bundle.putSerializable("order", mCharteredOrder);
            bundle.putSerializable("owner", mOwner);
            bundle.putSerializable("carBill", carBill);
            intent.putExtras(bundle);
            startActivity(intent);
            deleteOrder(mCharteredOrder);
            finish();
        } else {
            ToastUtils.error(getString(R.string.toast_data_parse_error));
        }
    }

    /**
     * 订单费用明细回调
     */
    class OrderCostDetail extends CallbackHandler {

        /**
         * Only a successful cost response re-enables the confirm button and restores its label.
         * onError and onFailure just reset the flag and show a toast, leaving the button as
         * getOrderCost set it.
         */
        @Override
        public void onSuccess(JSONObject response) {
            apiCallingFlag = false;
            CarBill carBill = ParseUtil.parseCarBillFromOrderCost(response);
            // Once set, mCarBill makes setFeeDetailViewData copy the bill into the order and show
            // the difference row.
            mCarBill = carBill;
            setFeeDetailViewData();
            btnConfirm.setEnabled(true); // 数据更新完毕
            btnConfirm.setText("确认收款"); // 显示更新为确认收款

        }

        @Override
        public void onError(int code, String msg) {
            apiCallingFlag = false;
            ToastUtils.error(msg);
        }

        @Override
        public void onFailure(Throwable t) {
            apiCallingFlag = false;
            ToastUtils.error(getString(R.string.toast_payment_search_failed));
        }
    }

    /**
     * Cancels the previous request while one is marked in flight, then reads the three inputs and
     * marks a new request busy. It disables confirm while the server recalculates with the order
     * id, appoint type 5 and the entered values.
     */
    public void getOrderCost() {
        if (apiCallingFlag) {
            mCharteredOrderCostDetail.cancel();  // 如果已有在调用的则取消
        }
        checkInputData();
        apiCallingFlag = true;
        btnConfirm.setEnabled(false); // 更新数据时禁止点击确认收款
        btnConfirm.setText("数据计算中");
        mCharteredOrderCostDetail = getApi().getOrderCostDetail(getPreferenceHelper().getToken(), mCharteredOrder.getId(), 5, mMileage, mBridgeFee, mParkingFee, new OrderCostDetail());
    }

    /**
     * Enter is consumed on both its down and up events, so the input fields never receive it, and
     * the keyboard is hidden. Only the down event runs a check. Each check runs before its focus
     * flag is tested, so the first check that passes with its field focused starts the
     * recalculation. An out-of-range value in an earlier field is cleared along the way.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {// 判断是否是回车键
            // 点击键盘的确认获取焦点
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (((checkMileWithin() && etMilehasFoucs) || (checkBridgeFeeWithin() && etBridgeFeehasFoucs) || (checkParkingFeeWithin() && etParkingFeehasFoucs))) {  // 光标离开即计算
                    getOrderCost();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The clear icons empty their field, which also runs that field's text watcher. The total-fee
     * and changed-fee views are bound but do nothing when tapped.
     */
    @OnClick({R.id.iv_clear_input_mile, R.id.iv_clear_bridge_fee, R.id.iv_clear_parking_fee, R.id.btn_confirm, R.id.ll_total_fee, R.id.tv_changed_fee, R.id.tv_changed})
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
            case R.id.ll_total_fee:
            case R.id.tv_changed_fee:
            case R.id.tv_changed:
                break;
            case R.id.btn_confirm:
                // Confirm takes two routes. With all three inputs at 0.0, the bill is confirmed at
                // once. Otherwise the bridge, mileage and parking checks must all pass, in that
                // order with short-circuiting, and the driver must accept the two-choice dialog.
                checkInputData();
                // The Doubles are unboxed here; checkInputData just set all three, so none is
                // null. For example, inputs "", "0." and "" all become 0.0 and take this direct
                // route.
                if (mMileage == 0 && mBridgeFee == 0 && mParkingFee == 0) {
                    showProgressDialog(getString(R.string.dialog_operating));
                    // The confirm call sends the bridge and parking fees and the driver phone; the
                    // mileage value is not part of it.
                    getApi().charteredConfirmBill(getPreferenceHelper().getToken(), mCharteredOrder.getId(), mCharteredOrder.getDriverPhone(), mBridgeFee, mParkingFee, new EnsurePayment());
                } else {
                    if (checkBridgeFeeWithin() && checkMileWithin() && checkParkingFeeWithin()) {
                        showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_change_payment_content), getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                showProgressDialog(getString(R.string.dialog_operating));
                                getApi().charteredConfirmBill(getPreferenceHelper().getToken(), mCharteredOrder.getId(), mCharteredOrder.getDriverPhone(), mBridgeFee, mParkingFee, new EnsurePayment());
                            }
                        }, getString(R.string.text_cancel), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }, 3);
                    }
                }

                break;
        }
    }

    /**
     * 确认收款回调
     */
    class EnsurePayment extends CallbackHandler {

        /**
         * After the server accepts, the in-memory order's status is updated, the arrival voice
         * plays if the response parses into a bill, and the local order row is deleted before
         * returning home.
         */
        @Override
        public void onSuccess(JSONObject response) {
            dismissProgressDialog();
            mCharteredOrder.setOrderStatus(57);
            // 用语音调用
            CarBill carBill = ParseUtil.parseCarBillFromOrderCost(response);
            if (carBill != null) {
                playArrivedEndVoice();
            }
            deleteOrder(mCharteredOrder);
            startActivity(new Intent(CharteredSettlementConfirmationActivity.this, HomeActivity.class));
            finish();
        }

        @Override
        public void onError(int code, String msg) {
            dismissProgressDialog();
            // Only code 44000 removes the local order and goes home, after the driver dismisses
            // the dialog. Any other code shows the error message and stays on this screen.
            if (code == 44000) {
                showInfoDialog(mContext.getResources().getString(R.string.dialog_zebra_tip), mContext.getResources().getString(R.string.text_confirm_over_time), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        deleteOrder(mCharteredOrder);
                        startActivity(new Intent(CharteredSettlementConfirmationActivity.this, HomeActivity.class));
                        finish();
                    }
                }, 3);
            } else {
                ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
            }
        }

        /**
         * A network failure leaves the driver on this screen with the inputs intact, so confirm
         * can be tapped again.
         */
        @Override
        public void onFailure(Throwable t) {
            ToastUtils.error(getString(R.string.toast_handle_failed));
            dismissProgressDialog();
        }
    }

    /**
     * Converts each input to a Double, mapping empty, "." and "0." to 0.0. For example, "12.3"
     * becomes 12.3. The text watchers keep the input to digits with at most one point, in the form
     * these branches expect.
     */
    public void checkInputData() {
        if (TextUtils.isEmpty(etInputMile.getText().toString()) || ".".equals(etInputMile.getText().toString()) || "0.".equals(etInputMile.getText().toString())) {
            mMileage = 0.0;
        } else {
            mMileage = Double.valueOf(etInputMile.getText().toString());
        }
        if (TextUtils.isEmpty(etInputBridgeFee.getText().toString()) || ".".equals(etInputBridgeFee.getText().toString()) || "0.".equals(etInputBridgeFee.getText().toString())) {
            mBridgeFee = 0.0;
        } else {
            mBridgeFee = Double.valueOf(etInputBridgeFee.getText().toString());
        }
        if (TextUtils.isEmpty(etInputParkingFee.getText().toString()) || ".".equals(etInputParkingFee.getText().toString()) || "0.".equals(etInputParkingFee.getText().toString())) {
            mParkingFee = 0.0;
        } else {
            mParkingFee = Double.valueOf(etInputParkingFee.getText().toString());
        }
    }

    /**
     * Deletes the local database row that matches the order's runtime type. A null order, or a
     * type other than NewOrder or CharteredOrder, is ignored.
     */
    public void deleteOrder(IOrder order) {
        if (order == null) {
            return;
        }
        if (order instanceof NewOrder) {
            NewOrder newOrder = (NewOrder) order;
            getDbHelper().deleteNewOrderById(newOrder.getIOrderId());
        } else if (order instanceof CharteredOrder) {
            CharteredOrder charteredOrder = (CharteredOrder) order;
            getDbHelper().deleteCharteredOrderById(charteredOrder.getIOrderId());
        }
    }

    //    检测路桥费
    public boolean checkBridgeFeeWithin() {
        // Empty-like input is cleared and accepted as 0 without a range check. Any other value
        // must lie within the inclusive range from the minus limit to the add limit. For example,
        // with limits 0 and 100, "150" shows a warning with both bounds, empties the field and
        // returns false.
        if (TextUtils.isEmpty(etInputBridgeFee.getText().toString()) || ".".equals(etInputBridgeFee.getText().toString()) || "0.".equals(etInputBridgeFee.getText().toString())) {
            etInputBridgeFee.getText().clear();
            return true;
        } else if (!(Double.valueOf(etInputBridgeFee.getText().toString()) <= mAddBridgeFeeLimit) || !(Double.valueOf(etInputBridgeFee.getText().toString()) >= mMinusBridgeFeeLimit)) {
            ToastUtils.warning(String.format(getString(R.string.text_bridge_fee_too_large), mMinusBridgeFeeLimit + "", mAddBridgeFeeLimit + ""), Toast.LENGTH_SHORT);
            etInputBridgeFee.getText().clear();
            return false;
        } else {
            return true;
        }
    }

    //    检测停车费
    public boolean checkParkingFeeWithin() {
        // Same rule as the bridge fee check, using the parking limits. With limits 0 and 50, "50"
        // passes because the upper bound is inclusive, while "50.01" is rejected and cleared.
        if (TextUtils.isEmpty(etInputParkingFee.getText().toString()) || ".".equals(etInputParkingFee.getText().toString()) || "0.".equals(etInputParkingFee.getText().toString())) {
            etInputParkingFee.getText().clear();
            return true;
        } else if (!(Double.valueOf(etInputParkingFee.getText().toString()) <= mAddParkingFeeLimit) || !(Double.valueOf(etInputParkingFee.getText().toString()) >= mMinusParkingFeeLimit)) {
            ToastUtils.warning(String.format(getString(R.string.text_parking_fee_too_large), mMinusParkingFeeLimit + "", mAddParkingFeeLimit + ""), Toast.LENGTH_SHORT);
            etInputParkingFee.getText().clear();
            return false;
        } else {
            return true;
        }
    }

    //检测loadDistance是否在正确范围内
    public boolean checkMileWithin() {
        // The allowed range is relative to the original load distance. For example, distance 20
        // with limits -5 and 10 gives 15 to 30, and "40" is rejected with those bounds shown.
        if (TextUtils.isEmpty(etInputMile.getText().toString()) || ".".equals(etInputMile.getText().toString()) || "0.".equals(etInputMile.getText().toString())) {
            etInputMile.getText().clear();
            return true;
        } else if ((!(Double.valueOf(etInputMile.getText().toString()) >= mOriginalLoadDistance + mMminusMileLimit) || !(Double.valueOf(etInputMile.getText().toString()) <= mOriginalLoadDistance + mAddMileLimit))) {
            // A negative lower bound is shown as "0" in the warning, though the test itself still
            // uses the negative value. For example, distance 3 with a minus limit of -5 tests
            // against -2 but displays 0.
            if ((mOriginalLoadDistance + mMminusMileLimit) >= 0) {
                ToastUtils.warning(String.format(getString(R.string.text_adjust_mile), BigDecimalUtil.keepTwoStr(mOriginalLoadDistance + mMminusMileLimit), BigDecimalUtil.keepTwoStr(mOriginalLoadDistance + mAddMileLimit)), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.warning(String.format(getString(R.string.text_adjust_mile), "0", BigDecimalUtil.keepTwoStr(mOriginalLoadDistance + mAddMileLimit)), Toast.LENGTH_SHORT);
            }
            etInputMile.getText().clear();
            return false;
        } else {
            return true;
        }
    }

    /**
     * A Back key press is answered with false without reaching the superclass; every other key
     * uses the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Called only from EnsurePayment.onSuccess when the response parses into a bill, so the order
     * passed to TTS already has its updated status.
     */
    public void playArrivedEndVoice() {
        TTSUtils tts = TTSUtils.getInstance();
        tts.playCharteredArriveEnd(mCharteredOrder);
    }
}

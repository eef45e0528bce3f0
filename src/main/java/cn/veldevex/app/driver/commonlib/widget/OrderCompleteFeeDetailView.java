/*
 * Renders the fee breakdown of a finished order as a column of rows, each a container shown or
 * hidden with a title and an amount formatted through the text_orderpay_RMB string. The
 * two-argument constructor inflates view_order_complete_fee_detail and binds every row to a field.
 * setOrderContent then switches the header and the colour scheme, and setWalkOrder fills amounts
 * from a NewOrder, a CharteredOrder or both. For a NewOrder the rows chosen depend on its book
 * type, type and valuation type, and a payable total is summed from its fields; a CharteredOrder
 * fills the rental, overage, parking, bridge and adjustment rows and replaces the payable text
 * with its own total. setOrderContent changes only header, payable-row and dash-line visibility
 * and text colours, none of which setWalkOrder touches, so the two can be called in either order.
 */
package cn.veldevex.app.driver.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;

/**
 * 订单完成后账单详情页,费用详情部分
 */
public class OrderCompleteFeeDetailView extends FrameLayout {

    /**
     * Each fee is drawn by three views: a LinearLayout row whose visibility setWalkOrder toggles,
     * a title TextView and an amount TextView; all are bound once in initView and stay null until
     * then.
     */
    private View mTitleLeftLine;
    private View mTitleRightLine;
    private TextView mTitleTV;
    private LinearLayout mStartFeeLL;//起步费
    private TextView mStartFeeTitleTV;
    private TextView mStartFeeCostTV;
    /**
     * Minimum-fee row: setWalkOrder shows it, filled with the start cost, instead of the start,
     * distance, time, empty-distance and night rows when those metered parts add up to no more
     * than the start cost.
     */
    private LinearLayout mMinFeeLL;//起步费
    private TextView mMinFeeTitleTV;
    private TextView mMinFeeCostTV;
    private LinearLayout mDistanceLL;//行驶费
    /**
     * Serves as the row's label and is rewritten per order with the load distance, plus the
     * adjusted distance when that is non-zero.
     */
    private TextView mDistanceTV;
    private TextView mDistanceCostTV;
    private LinearLayout mTimeLL;//时常费用
    /**
     * Label rewritten with the order's time cost whenever the time fee row is shown.
     */
    private TextView mTimeTV;
    private TextView mTimeCostTV;
    /**
     * Filled from the order's empty-distance cost.
     */
    private LinearLayout mLongDistanceLL;//空送费用
    private TextView mLongDistanceTitleTV;
    private TextView mLongDistanceCostTV;
    private LinearLayout mNightExtraLL;//夜间费用
    private TextView mNightExtraTitleTV;
    private TextView mNightExtraCostTV;
    private LinearLayout mWaitFeeLL;//等待费
    /**
     * Its text is replaced with a label carrying the exceed time for order modes 0 and 1.
     */
    private TextView mWaitFeeTitleTV;
    private TextView mWaitFeeCostTV;
    private LinearLayout mOtherFeeLL;//其他费
    private TextView mOtherFeeTitleTV;
    private TextView mOtherFeeCostTV;
    /**
     * Shown for type 4 orders with status -20, carrying the payable amount.
     */
    private LinearLayout mBreakFeeLL;//违约费
    private TextView mBreakFeeTitleTV;
    private TextView mBreakFeeCostTV;
    /**
     * Shown for type 4 orders whose status is not -20, carrying the taximeter fee.
     */
    private LinearLayout mTaxiMeterLL;//taxiMeter
    private TextView mTaxiMeterTitleTV;
    private TextView mTaxiMeterCostTV;
    private LinearLayout mDispatchLL;//调度费
    private TextView mDispatchTitleTV;
    private TextView mDispatchCostTV;
    /**
     * Both branches of setOrderContent hide this row, while setWalkOrder still writes the computed
     * total into its amount view.
     */
    private LinearLayout mPayableLL;//支付金额
    private TextView mPayableTitleTV;
    private TextView mPayableCostTV;
    /**
     * The rental, super-mileage and super-time rows are filled only from a CharteredOrder.
     */
    private TextView mRentaTitleTV;// 包车费
    private TextView mRentaCostTV;
    private LinearLayout mRentalLL;
    /**
     * Separator hidden by both branches of setOrderContent.
     */
    private View mDashLine;
    /**
     * Shown only for book type 1 orders, with the estimated cost as the single price.
     */
    private LinearLayout mOnepriceLL;//总费用
    private TextView mOnepriceTitleTV;
    private TextView mOnepriceCostTV;
    private LinearLayout mParkingFeeLL;//停车费
    private TextView mParkingFeeTitleTV;
    private TextView mParkingFeeCostTV;
    private LinearLayout mBridgeFeeLL;//过路费
    private TextView mBridgeFeeTitleTV;
    private TextView mBridgeFeeCostTV;
    /**
     * Adjustment row, filled from getAnyFee of either order kind.
     */
    private LinearLayout mAnyFeeLL;//费用调整
    private TextView mAnyFeeTitleTV;
    private TextView mAnyFeeCostTV;
    private LinearLayout mSuperMileageLL;//里程超标费用
    private TextView mSuperMileageTitleTV;
    private TextView mSuperMileageCostTV;
    private LinearLayout mSuperTimeLL;//时长超标费用
    private TextView mSuperTimeTitleTV;
    private TextView mSuperTimeCostTV;

    /**
     * Only the two-argument constructor inflates the layout and binds the fields, so
     * setOrderContent and setWalkOrder, which dereference them, need an instance built through
     * that one, as XML inflation does.
     */
    public OrderCompleteFeeDetailView(Context context) {
        super(context);
    }

    public OrderCompleteFeeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout's views as children of this FrameLayout; initView must come after it
        // because findViewById searches those children.
        inflate(context, R.layout.view_order_complete_fee_detail, this);
        initView();
    }

    /**
     * findViewById returns null for an id absent from the layout, and each cast throws
     * ClassCastException if the layout declares a different widget type for that id.
     */
    private void initView() {
        mTitleLeftLine = findViewById(R.id.view_toptitle_leftline);
        mTitleRightLine = findViewById(R.id.view_toptitle_rightline);
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mStartFeeLL = (LinearLayout) findViewById(R.id.ll_startfee);
        mStartFeeTitleTV = (TextView) findViewById(R.id.tv_startfee_title);
        mStartFeeCostTV = (TextView) findViewById(R.id.tv_startfee_cost);
        mMinFeeLL = (LinearLayout) findViewById(R.id.ll_minfee);
        mMinFeeTitleTV = (TextView) findViewById(R.id.tv_minfee_title);
        mMinFeeCostTV = (TextView) findViewById(R.id.tv_minfee_cost);
        mDistanceLL = (LinearLayout) findViewById(R.id.ll_distance);
        mDistanceTV = (TextView) findViewById(R.id.tv_distance);
        mDistanceCostTV = (TextView) findViewById(R.id.tv_distance_cost);
        mTimeLL = (LinearLayout) findViewById(R.id.ll_time);
        mTimeTV = (TextView) findViewById(R.id.tv_time);
        mTimeCostTV = (TextView) findViewById(R.id.tv_time_cost);
        mLongDistanceLL = (LinearLayout) findViewById(R.id.ll_longdistance);
        mLongDistanceTitleTV = (TextView) findViewById(R.id.tv_longdistance_title);
        mLongDistanceCostTV = (TextView) findViewById(R.id.tv_longdistance_cost);
        mNightExtraLL = (LinearLayout) findViewById(R.id.ll_nightextra);
        mNightExtraTitleTV = (TextView) findViewById(R.id.tv_nightextra_title);
        mNightExtraCostTV = (TextView) findViewById(R.id.tv_nightextra_cost);
        mOnepriceLL = (LinearLayout) findViewById(R.id.ll_one_price);
        mOnepriceTitleTV = (TextView) findViewById(R.id.tv_oneprice_title);
        mOnepriceCostTV = (TextView) findViewById(R.id.tv_oneprice_cost);
        mWaitFeeLL = (LinearLayout) findViewById(R.id.ll_waitfee);
        mWaitFeeTitleTV = (TextView) findViewById(R.id.tv_waitfee_title);
        mWaitFeeCostTV = (TextView) findViewById(R.id.tv_waitfee_cost);
        mOtherFeeLL = (LinearLayout) findViewById(R.id.ll_otherfee);
        mOtherFeeTitleTV = (TextView) findViewById(R.id.tv_otherfee_title);
        mOtherFeeCostTV = (TextView) findViewById(R.id.tv_otherfee_cost);
        mBreakFeeLL = (LinearLayout) findViewById(R.id.ll_breakfee);
        mBreakFeeTitleTV = (TextView) findViewById(R.id.tv_breakfee_title);
        mBreakFeeCostTV = (TextView) findViewById(R.id.tv_breakfee_cost);
        mTaxiMeterLL = (LinearLayout) findViewById(R.id.ll_taximeter);
        mTaxiMeterTitleTV = (TextView) findViewById(R.id.tv_taximeter_title);
        mTaxiMeterCostTV = (TextView) findViewById(R.id.tv_taximeter_cost);
        mDispatchLL = (LinearLayout) findViewById(R.id.ll_dispatch);
        mDispatchTitleTV = (TextView) findViewById(R.id.tv_dispatch_title);
        mDispatchCostTV = (TextView) findViewById(R.id.tv_dispatch_cost);
        mPayableLL = (LinearLayout) findViewById(R.id.ll_payable);
        mPayableTitleTV = (TextView) findViewById(R.id.tv_payable_title);
        mPayableCostTV = (TextView) findViewById(R.id.tv_payable_cost);
        mParkingFeeLL = (LinearLayout) findViewById(R.id.ll_parking_fee);
        mParkingFeeTitleTV = (TextView) findViewById(R.id.tv_parking_fee);
        mParkingFeeCostTV = (TextView) findViewById(R.id.tv_parking_fee_cost);
        mBridgeFeeLL = (LinearLayout) findViewById(R.id.ll_bridge_fee);
        mBridgeFeeTitleTV = (TextView) findViewById(R.id.tv_bridge_fee);
        mBridgeFeeCostTV = (TextView) findViewById(R.id.tv_bridge_fee_cost);
        mAnyFeeLL = (LinearLayout) findViewById(R.id.ll_any_fee);
        mAnyFeeTitleTV = (TextView) findViewById(R.id.tv_any_fee);
        mAnyFeeCostTV = (TextView) findViewById(R.id.tv_any_fee_cost);
        mRentalLL = (LinearLayout) findViewById(R.id.ll_rental);
        mRentaTitleTV = (TextView) findViewById(R.id.tv_rental_title);
        mRentaCostTV = (TextView) findViewById(R.id.tv_rental_cost);
        mSuperMileageLL = (LinearLayout) findViewById(R.id.ll_super_mileage);
        mSuperMileageTitleTV = (TextView) findViewById(R.id.tv_super_mileage_title);
        mSuperMileageCostTV = (TextView) findViewById(R.id.tv_super_mileage_cost);
        mSuperTimeLL = (LinearLayout) findViewById(R.id.ll_super_time);
        mSuperTimeTitleTV = (TextView) findViewById(R.id.tv_super_time_title);
        mSuperTimeCostTV = (TextView) findViewById(R.id.tv_super_time_cost);
        mDashLine = findViewById(R.id.view_dash_line);
    }

    /**
     * With true the header title and its two side lines are shown in their layout colours; with
     * false the header is hidden and every title and amount text is recoloured.
     */
    public void setOrderContent(boolean b) {
        if (b) {
            // The payable row and the dash line are hidden in both branches; only the header and
            // the colours differ.
            mPayableLL.setVisibility(View.GONE);
            mDashLine.setVisibility(View.GONE);
            mTitleLeftLine.setVisibility(View.VISIBLE);
            mTitleRightLine.setVisibility(View.VISIBLE);
            mTitleTV.setVisibility(View.VISIBLE);
        } else {
            mPayableLL.setVisibility(View.GONE);
            mDashLine.setVisibility(View.GONE);
            mTitleLeftLine.setVisibility(View.GONE);
            mTitleRightLine.setVisibility(View.GONE);
            mTitleTV.setVisibility(View.GONE);
            // The side lines are recoloured even though they were just hidden, so they match if
            // something later makes them visible again.
            mTitleLeftLine.setBackgroundColor(getResources().getColor(R.color.text_color3));
            mTitleRightLine.setBackgroundColor(getResources().getColor(R.color.text_color3));
            mTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mStartFeeTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mStartFeeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mMinFeeTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mMinFeeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mDistanceTV.setTextColor(getResources().getColor(R.color.text_color3));
            mDistanceCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mTimeTV.setTextColor(getResources().getColor(R.color.text_color3));
            mTimeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mLongDistanceTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mLongDistanceCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mNightExtraTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mNightExtraCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mOnepriceTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mOnepriceCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mWaitFeeTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mWaitFeeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mOtherFeeTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mOtherFeeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mBreakFeeTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mBreakFeeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mTaxiMeterTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mTaxiMeterCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mDispatchTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mDispatchCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mPayableTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mRentaTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mRentaCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mParkingFeeTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mParkingFeeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mBridgeFeeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mBridgeFeeTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mAnyFeeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mAnyFeeTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mSuperMileageTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mSuperMileageCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            mSuperTimeTitleTV.setTextColor(getResources().getColor(R.color.text_color3));
            mSuperTimeCostTV.setTextColor(getResources().getColor(R.color.text_color3));
            // The payable amount alone takes the theme colour; every other text uses text_color3.
            mPayableCostTV.setTextColor(getResources().getColor(R.color.theme));
        }
    }

    /**
     * Either argument may be null; with both null nothing changes. The charter part runs after the
     * walk part, so when both are given it overrides the parking, bridge and adjustment rows and
     * the payable text. Each branch sets only the rows it names, and the rest keep their earlier
     * visibility, so reusing the view for another order can leave rows from a previous call shown.
     */
    public void setWalkOrder(NewOrder walkOrder, CharteredOrder charteredOrder) {
        if (walkOrder != null) {
            // Book type 1 takes precedence over the type 4 and metered branches: only the
            // one-price row and the extra-fee rows are set, and the metered rows are left as they
            // are.
            if (OrderUtils.getBookType(walkOrder) == 1) {
                mOnepriceLL.setVisibility(View.VISIBLE);
                mOnepriceCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getEstCost())));
                // Each extra fee is shown only when it is non-null and non-zero; a null or 0 value
                // hides its row.
                if (walkOrder.getOtherFee() != null && walkOrder.getOtherFee() != 0) {
                    mOtherFeeLL.setVisibility(View.VISIBLE);
                    mOtherFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getOtherFee())));
                } else {
                    mOtherFeeLL.setVisibility(View.GONE);
                }
                if (walkOrder.getWaitFee() != null && walkOrder.getWaitFee() != 0) {
                    mWaitFeeLL.setVisibility(View.VISIBLE);
                    mWaitFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getWaitFee())));
                } else {
                    mWaitFeeLL.setVisibility(View.GONE);
                }
                if (walkOrder.getParkingFee() != null && walkOrder.getParkingFee() != 0) {
                    mParkingFeeLL.setVisibility(View.VISIBLE);
                    mParkingFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getParkingFee())));
                } else {
                    mParkingFeeLL.setVisibility(View.GONE);
                }
                if (walkOrder.getBridgeFee() != null && walkOrder.getBridgeFee() != 0) {
                    mBridgeFeeLL.setVisibility(View.VISIBLE);
                    mBridgeFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getBridgeFee())));
                } else {
                    mBridgeFeeLL.setVisibility(View.GONE);
                }
                if (walkOrder.getAnyFee() != null && walkOrder.getAnyFee() != 0) {
                    mAnyFeeLL.setVisibility(View.VISIBLE);
                    mAnyFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getAnyFee())));
                } else {
                    mAnyFeeLL.setVisibility(View.GONE);
                }
            } else if (walkOrder.getType() == 4) {
                // Reached when the book type is not 1 and the type is 4; status -20 switches the
                // main row from taximeter fee to break fee.
                if (walkOrder.getStatus() == -20) {
                    mBreakFeeLL.setVisibility(View.VISIBLE);
                    // The break fee row shows the payable amount, not a separate break fee field.
                    mBreakFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getPayable())));
                } else {
                    mTaxiMeterLL.setVisibility(View.VISIBLE);
                    mTaxiMeterCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getTaximeterFee())));
                }
                // The dispatch row stays hidden for status -20 even when a non-zero dispatch fee
                // exists.
                if (walkOrder.getDispatchFee() != null && walkOrder.getDispatchFee() != 0 && walkOrder.getStatus() != -20) {
                    mDispatchLL.setVisibility(View.VISIBLE);
                    mDispatchCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getDispatchFee())));
                } else {
                    mDispatchLL.setVisibility(View.GONE);
                }
            } else {
                // Minimum-fee case for valuation type 2 with all five parts present. Example:
                // distance 8.00, time 3.00, empty distance 0, night 0 and start 15.00 give 11.00 -
                // 15.00 = -4.00, which is at most 0, so the minimum row shows 15.00; with distance
                // 20.00 the result is +8.00 and the metered rows are shown instead.
                if (walkOrder.getValuationType() != null && walkOrder.getValuationType() == 2 && walkOrder.getDistanceCost() != null && walkOrder.getTimeFee() != null && walkOrder.getNightExtraFee() != null && walkOrder.getEmptyDistanceCost() != null && walkOrder.getStartCost() != null
                        && (walkOrder.getDistanceCost() + walkOrder.getTimeFee() + walkOrder.getEmptyDistanceCost() + walkOrder.getNightExtraFee() - walkOrder.getStartCost() <= 0)) {
                    // The start, night, empty-distance and time rows are hidden here because the
                    // minimum fee already covers them.
                    mStartFeeLL.setVisibility(View.GONE);
                    mNightExtraLL.setVisibility(View.GONE);
                    mDistanceLL.setVisibility(View.GONE);
                    mLongDistanceLL.setVisibility(View.GONE);
                    mTimeLL.setVisibility(View.GONE);
                    mMinFeeLL.setVisibility(View.VISIBLE);
                    mMinFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getStartCost())));
                    // When neither the load distance nor the adjusted distance is non-zero, the
                    // distance row stays hidden in the minimum-fee case.
                    if ((walkOrder.getLoadDistance() == null || walkOrder.getLoadDistance() == 0) && (walkOrder.getAdjustDistance() == null || walkOrder.getAdjustDistance() == 0)) {
                        mDistanceLL.setVisibility(View.GONE);
                    } else {
                        mDistanceLL.setVisibility(View.VISIBLE);
                        // Only the load distance goes into the label here; the adjusted distance
                        // is not written even when it is what caused the row to be shown.
                        mDistanceTV.setText(getResources().getString(R.string.text_orderpay_distance, String.valueOf(BigDecimalUtil.keepOne(walkOrder.getLoadDistance()))));
                        mDistanceCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getDistanceCost())));
                    }
                    if (walkOrder.getOtherFee() != null && walkOrder.getOtherFee() != 0) {
                        mOtherFeeLL.setVisibility(View.VISIBLE);
                        mOtherFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getOtherFee())));
                    } else {
                        mOtherFeeLL.setVisibility(View.GONE);
                    }
                } else {
                    // Valuation type 2 below the minimum-fee threshold, or with a missing part,
                    // shows neither the start row nor the minimum row; any other valuation type
                    // shows the start fee.
                    if (walkOrder.getValuationType() != null && walkOrder.getValuationType() == 2) {
                        mStartFeeLL.setVisibility(View.GONE);
                        mMinFeeLL.setVisibility(View.GONE);
                    } else {
                        mStartFeeLL.setVisibility(View.VISIBLE);
                        mMinFeeLL.setVisibility(View.GONE);
                        mStartFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getStartCost())));
                    }
                    // When the distance cost is null the distance row's visibility is not touched
                    // at all.
                    if (walkOrder.getDistanceCost() != null) {
                        mDistanceLL.setVisibility(View.VISIBLE);
                        // A non-zero adjusted distance switches to the two-value label holding
                        // both the load and the adjusted distance.
                        if (walkOrder.getAdjustDistance() != null && walkOrder.getAdjustDistance() != 0) {
                            mDistanceTV.setText(getResources().getString(R.string.text_orderpay_distance_adjust, String.valueOf(BigDecimalUtil.keepOne(walkOrder.getLoadDistance())), String.valueOf(BigDecimalUtil.keepOne(walkOrder.getAdjustDistance()))));
                        } else {
                            mDistanceTV.setText(getResources().getString(R.string.text_orderpay_distance, String.valueOf(BigDecimalUtil.keepOne(walkOrder.getLoadDistance()))));
                        }
                        mDistanceCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getDistanceCost())));
                    }
                    // The time, empty-distance and night fees hide their rows when they are null
                    // or 0.
                    if (walkOrder.getTimeFee() == null || walkOrder.getTimeFee() == 0) {
                        mTimeLL.setVisibility(View.GONE);
                    } else {
                        mTimeLL.setVisibility(View.VISIBLE);
                        // The time label uses getTimeCost passed through BigDecimalUtil.roundUpStr
                        // with 0, while the amount shows getTimeFee.
                        mTimeTV.setText(getResources().getString(R.string.text_orderpay_time, BigDecimalUtil.roundUpStr(walkOrder.getTimeCost(), 0)));
                        mTimeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getTimeFee())));
                    }
                    if (walkOrder.getEmptyDistanceCost() == null || walkOrder.getEmptyDistanceCost() == 0) {
                        mLongDistanceLL.setVisibility(View.GONE);
                    } else {
                        mLongDistanceLL.setVisibility(View.VISIBLE);
                        mLongDistanceCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getEmptyDistanceCost())));
                    }
                    if (walkOrder.getNightExtraFee() == null || walkOrder.getNightExtraFee() == 0) {
                        mNightExtraLL.setVisibility(View.GONE);
                    } else {
                        mNightExtraLL.setVisibility(View.VISIBLE);
                        mNightExtraCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getNightExtraFee())));
                    }
                    if (walkOrder.getOtherFee() != null && walkOrder.getOtherFee() != 0) {
                        mOtherFeeLL.setVisibility(View.VISIBLE);
                        mOtherFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getOtherFee())));
                    } else {
                        mOtherFeeLL.setVisibility(View.GONE);
                    }
                    if (walkOrder.getWaitFee() != null && walkOrder.getWaitFee() != 0) {
                        mWaitFeeLL.setVisibility(View.VISIBLE);
                        mWaitFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getWaitFee())));
                    } else {
                        mWaitFeeLL.setVisibility(View.GONE);
                    }
                    // The type 4 rows are hidden only on this metered path; the minimum-fee path
                    // leaves them untouched.
                    mBreakFeeLL.setVisibility(View.GONE);
                    mTaxiMeterLL.setVisibility(View.GONE);
                    mDispatchLL.setVisibility(View.GONE);
                }
                // For order modes 0 and 1 the wait row is evaluated again and its title is
                // rewritten with the exceed time. On the minimum-fee path this is the only place
                // the wait row is set, so for other modes that path leaves it unchanged.
                if (walkOrder.getOrderMode() == 0 || walkOrder.getOrderMode() == 1) {
                    if (walkOrder.getWaitFee() != null && walkOrder.getWaitFee() != 0) {
                        mWaitFeeLL.setVisibility(View.VISIBLE);
                        // The exceed time is turned into text by string concatenation before it is
                        // placed in the title format.
                        mWaitFeeTitleTV.setText(getResources().getString(R.string.text_order_waitfee, "" + walkOrder.getExceedTime()));
                        mWaitFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getWaitFee())));
                    } else {
                        mWaitFeeLL.setVisibility(View.GONE);
                    }
                }
                // Parking, bridge and adjustment rows are set on both the minimum-fee and the
                // metered paths, after the wait fee handling.
                if (walkOrder.getParkingFee() != null && walkOrder.getParkingFee() != 0) {
                    mParkingFeeLL.setVisibility(View.VISIBLE);
                    mParkingFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getParkingFee())));
                } else {
                    mParkingFeeLL.setVisibility(View.GONE);
                }
                if (walkOrder.getBridgeFee() != null && walkOrder.getBridgeFee() != 0) {
                    mBridgeFeeLL.setVisibility(View.VISIBLE);
                    mBridgeFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getBridgeFee())));
                } else {
                    mBridgeFeeLL.setVisibility(View.GONE);
                }
                if (walkOrder.getAnyFee() != null && walkOrder.getAnyFee() != 0) {
                    mAnyFeeLL.setVisibility(View.VISIBLE);
                    mAnyFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(walkOrder.getAnyFee())));
                } else {
                    mAnyFeeLL.setVisibility(View.GONE);
                }
            }
            // Runs for all three walk order branches. The other fee is always included; the wait
            // fee is added only for flight or train appointment orders with a non-null wait fee.
            // Example: total cost 50, other 5, wait 10, bridge 3, parking null give 50 + 5 + 3 =
            // 58 for an ordinary order and 50 + 5 + 10 + 3 = 68 for an appointment order.
            double totalPay;
            double totalFee;
            // A null wait fee sends appointment orders down the first path, which avoids unboxing
            // it in the else branch.
            if ((!OrderUtils.isFlightAppointOrder(walkOrder) && !OrderUtils.isTrainAppointOrder(walkOrder)) || walkOrder.getWaitFee() == null) {
                totalPay = walkOrder.getTotalCost();
                totalFee = walkOrder.getOtherFee() == null ? 0d : walkOrder.getOtherFee();
            } else {
                totalPay = walkOrder.getTotalCost() + (walkOrder.getOtherFee() == null ? 0d : walkOrder.getOtherFee());
                totalFee = walkOrder.getWaitFee();
            }
            // totalFee holds the other fee on the first path and the wait fee on the second,
            // because the other fee was already folded into totalPay there.
            totalPay += totalFee;
            // Bridge and parking fees are added whenever they are non-null, including zero, which
            // adds nothing.
            if (walkOrder.getBridgeFee() != null) {
                totalPay += walkOrder.getBridgeFee();
            }
            if (walkOrder.getParkingFee() != null) {
                totalPay += walkOrder.getParkingFee();
            }
            mPayableCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(Double.valueOf(totalPay))));
        }
        // Charter fees are read independently of the walk order and replace the shared parking,
        // bridge and adjustment rows set above.
        if (charteredOrder != null) {
            if (charteredOrder.getStartingFee() != null && charteredOrder.getStartingFee() != 0) {
                mRentalLL.setVisibility(View.VISIBLE);
                mRentaCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(Double.valueOf(charteredOrder.getStartingFee().doubleValue()))));
            } else {
                mRentalLL.setVisibility(View.GONE);
            }
            // The super-mileage row needs a non-zero overage fee; a null or zero exceeded distance
            // still shows the row but falls back to the label without a number.
            if (charteredOrder.getDistanceExceedFee() != null && charteredOrder.getDistanceExceedFee() != 0) {
                mSuperMileageLL.setVisibility(View.VISIBLE);
                if (charteredOrder.getDistanceExceed() != null && charteredOrder.getDistanceExceed() != 0) {
                    mSuperMileageTitleTV.setText(getResources().getString(R.string.text_chartered_order_distance, BigDecimalUtil.keepTwoStr(Double.valueOf(charteredOrder.getDistanceExceed().doubleValue()))));
                } else {
                    mSuperMileageTitleTV.setText(R.string.text_chartered_order_distance1);
                }
                mSuperMileageCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(Double.valueOf(charteredOrder.getDistanceExceedFee().doubleValue()))));
            } else {
                mSuperMileageLL.setVisibility(View.GONE);
            }
            // Same pattern for time overage: the fee decides visibility, and the exceeded time,
            // passed through roundUpStr with 0, decides which label is used.
            if (charteredOrder.getTimeExceedFee() != null && charteredOrder.getTimeExceedFee() != 0) {
                mSuperTimeLL.setVisibility(View.VISIBLE);
                if (charteredOrder.getTimeExceed() != null && charteredOrder.getTimeExceed() != 0) {
                    mSuperTimeTitleTV.setText(getResources().getString(R.string.text_chartered_order_time, BigDecimalUtil.roundUpStr(Double.valueOf(charteredOrder.getTimeExceed().doubleValue()), 0)));
                } else {
                    mSuperTimeTitleTV.setText(R.string.text_chartered_order_time1);
                }
                mSuperTimeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(Double.valueOf(charteredOrder.getTimeExceedFee().doubleValue()))));
            } else {
                mSuperTimeLL.setVisibility(View.GONE);
            }
            if (charteredOrder.getParkingFee() != null && charteredOrder.getParkingFee() != 0) {
                mParkingFeeLL.setVisibility(View.VISIBLE);
                mParkingFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(charteredOrder.getParkingFee())));
            } else {
                mParkingFeeLL.setVisibility(View.GONE);
            }
            if (charteredOrder.getBridgeFee() != null && charteredOrder.getBridgeFee() != 0) {
                mBridgeFeeLL.setVisibility(View.VISIBLE);
                mBridgeFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(charteredOrder.getBridgeFee())));
            } else {
                mBridgeFeeLL.setVisibility(View.GONE);
            }
            if (charteredOrder.getAnyFee() != null && charteredOrder.getAnyFee() != 0) {
                mAnyFeeLL.setVisibility(View.VISIBLE);
                mAnyFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(charteredOrder.getAnyFee())));
            } else {
                mAnyFeeLL.setVisibility(View.GONE);
            }
            // Replaces any payable text written from the walk order with the charter order's total
            // fee, without the summing done for walk orders.
            mPayableCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(charteredOrder.getTotalFee())));
        }
    }

}

/*
 * Fee breakdown panel for a completed order, built from XML rows that each have a container, a
 * title and an amount. setOrderContent chooses between a titled style and an untitled style with
 * white text. setWalkOrder fills the rows from a CarBill: the start rows are always shown, and
 * each optional fee row is hidden when its amount is zero. The two calls are independent of each
 * other. Both assume the layout was inflated by the attribute constructor.
 */
package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.model.CarBill;

public class DaiJiaOrderCompleteFeeDetailView extends FrameLayout {

    /**
     * Decorative rules beside the title, shown and hidden together with mTitleTV.
     */
    private View mTitleLeftLine;

    private View mTitleRightLine;

    private TextView mTitleTV;

    /**
     * Discount row container, hidden by setWalkOrder when the bill's discount is zero.
     */
    private LinearLayout mDiscountFeeLL;

    private TextView mDiscountTitleTV;

    private TextView mDisCountCostTV;

    /**
     * Start time row; setWalkOrder always makes it visible and fills it with the bill's time
     * interval.
     */
    private LinearLayout mStartTimeLL;

    private TextView mStartTimeTitleTV;

    private TextView mStartTimeCostTV;

    private LinearLayout mStartFeeLL;

    private TextView mStartFeeTitleTV;

    private TextView mStartFeeCostTV;

    private LinearLayout mWaitFeeLL;

    private TextView mWaitFeeTitleTV;

    private TextView mWaitFeeCostTV;

    /**
     * Payable row; setOrderContent hides it in both styles, while setWalkOrder still writes the
     * summed amount into mPayableCostTV.
     */
    private LinearLayout mPayableLL;

    private TextView mPayableTitleTV;

    private TextView mPayableCostTV;

    private LinearLayout mParkingFeeLL;

    private TextView mParkingFeeTitleTV;

    private TextView mParkingFeeCostTV;

    private LinearLayout mBridgeFeeLL;

    private TextView mBridgeFeeTitleTV;

    private TextView mBridgeFeeCostTV;

    /**
     * Excess mileage row, shown only when the bill's extra fee is not zero.
     */
    private LinearLayout mSuperMileageLL;

    private TextView mSuperMileageTitleTV;

    private TextView mSuperMileageCostTV;

    /**
     * Divider that setOrderContent hides together with the payable row.
     */
    private View mDashLine;

    public DaiJiaOrderCompleteFeeDetailView(Context context) {
        // This constructor does not inflate the layout, so every view field stays null; the
        // setters need an instance created through the attribute constructor.
        super(context);
    }

    public DaiJiaOrderCompleteFeeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating attaches the layout to this frame before initView looks up the children.
        inflate(context, R.layout.daijia_view_order_complete_fee_detail, this);
        initView();
    }

    private void initView() {
        mTitleLeftLine = (View) findViewById(R.id.view_toptitle_leftline);
        mTitleRightLine = (View) findViewById(R.id.view_toptitle_rightline);

        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mDiscountFeeLL = (LinearLayout) findViewById(R.id.ll_discount_fee);
        mDiscountTitleTV = (TextView) findViewById(R.id.tv_discount_fee);

        mDisCountCostTV = (TextView) findViewById(R.id.tv_discount_cost);

        mStartTimeLL = (LinearLayout) findViewById(R.id.ll_starttime);
        mStartTimeTitleTV = (TextView) findViewById(R.id.tv_starttime_title);
        mStartTimeCostTV = (TextView) findViewById(R.id.tv_starttime_cost);

        mStartFeeLL = (LinearLayout) findViewById(R.id.ll_startfee);
        mStartFeeTitleTV = (TextView) findViewById(R.id.tv_startfee_title);
        mStartFeeCostTV = (TextView) findViewById(R.id.tv_startfee_cost);

        mWaitFeeLL = (LinearLayout) findViewById(R.id.ll_waitfee);
        mWaitFeeTitleTV = (TextView) findViewById(R.id.tv_waitfee_title);
        mWaitFeeCostTV = (TextView) findViewById(R.id.tv_waitfee_cost);

        mPayableLL = (LinearLayout) findViewById(R.id.ll_payable);
        mPayableTitleTV = (TextView) findViewById(R.id.tv_payable_title);
        mPayableCostTV = (TextView) findViewById(R.id.tv_payable_cost);

        mParkingFeeLL = (LinearLayout) findViewById(R.id.ll_parking_fee);

        mParkingFeeTitleTV = (TextView) findViewById(R.id.tv_parking_fee);
        mParkingFeeCostTV = (TextView) findViewById(R.id.tv_parking_fee_cost);

        mBridgeFeeLL = (LinearLayout) findViewById(R.id.ll_bridge_fee);
        mBridgeFeeTitleTV = (TextView) findViewById(R.id.tv_bridge_fee);
        mBridgeFeeCostTV = (TextView) findViewById(R.id.tv_bridge_fee_cost);

        mSuperMileageLL = (LinearLayout) findViewById(R.id.ll_super_mileage);
        mSuperMileageTitleTV = (TextView) findViewById(R.id.tv_super_mileage_title);
        mSuperMileageCostTV = (TextView) findViewById(R.id.tv_super_mileage_cost);

        mDashLine = (View) findViewById(R.id.view_dash_line);
    }

    /**
     * 设置费用详情的显示样式
     * @param isShowTop 是否显示顶部标题
     */
    public void setOrderContent(boolean isShowTop) {
        // The titled style shows the title and its rules and keeps the colors from the layout.
        if(isShowTop) {
            mPayableLL.setVisibility(View.GONE);
            mDashLine.setVisibility(View.GONE);

            mTitleLeftLine.setVisibility(View.VISIBLE);
            mTitleRightLine.setVisibility(View.VISIBLE);
            mTitleTV.setVisibility(View.VISIBLE);

        } else {

            // The untitled style hides the title block but still colors it. It turns every label
            // and amount white except the payable amount, which takes main_color.
            mPayableLL.setVisibility(View.GONE);
            mDashLine.setVisibility(View.GONE);

            mTitleLeftLine.setVisibility(View.GONE);
            mTitleRightLine.setVisibility(View.GONE);
            mTitleTV.setVisibility(View.GONE);


            mTitleLeftLine.setBackgroundColor(getResources().getColor(R.color.white));
            mTitleRightLine.setBackgroundColor(getResources().getColor(R.color.white));
            mTitleTV.setTextColor(getResources().getColor(R.color.white));


            mDiscountTitleTV.setTextColor(getResources().getColor(R.color.white));
            mDisCountCostTV.setTextColor(getResources().getColor(R.color.white));
            mStartTimeTitleTV.setTextColor(getResources().getColor(R.color.white));
            mStartTimeCostTV.setTextColor(getResources().getColor(R.color.white));

            mStartFeeTitleTV.setTextColor(getResources().getColor(R.color.white));
            mStartFeeCostTV.setTextColor(getResources().getColor(R.color.white));
            mWaitFeeTitleTV.setTextColor(getResources().getColor(R.color.white));
            mWaitFeeCostTV.setTextColor(getResources().getColor(R.color.white));

            mPayableTitleTV.setTextColor(getResources().getColor(R.color.white));
            mParkingFeeTitleTV.setTextColor(getResources().getColor(R.color.white));
            mParkingFeeCostTV.setTextColor(getResources().getColor(R.color.white));

            mBridgeFeeCostTV.setTextColor(getResources().getColor(R.color.white));
            mBridgeFeeTitleTV.setTextColor(getResources().getColor(R.color.white));
            mSuperMileageTitleTV.setTextColor(getResources().getColor(R.color.white));
            mSuperMileageCostTV.setTextColor(getResources().getColor(R.color.white));

            mPayableCostTV.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * 设置代驾费用详情
     * @param billVO 账单信息
     */
    public void setWalkOrder(CarBill billVO) {
        // A null bill leaves every row as it was.
        if(billVO != null) {

            mStartTimeLL.setVisibility(VISIBLE);
            mStartTimeCostTV.setText(billVO.getTimeInterval());

            mStartFeeLL.setVisibility(VISIBLE);
            mStartFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(billVO.getStartCost())));
            // The title embeds the starting distance; e.g. a distance of 3 gives 起步价 (3公里).
            mStartFeeTitleTV.setText("起步价" + " (" + billVO.getStartDistance() + "公里" + ")");

            // Optional rows are hidden only on an exact zero; any other amount, even a small
            // fraction, shows the row with its formatted value.
            if(billVO.getWaitFee() == 0) {
                mWaitFeeLL.setVisibility(GONE);
            } else {
                mWaitFeeLL.setVisibility(VISIBLE);
                mWaitFeeTitleTV.setText("等候" + " (" + billVO.getWaitTime() + "分钟" + ")");
                mWaitFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(billVO.getWaitFee())));
            }

            if(billVO.getMoreFee() == 0) {
                mSuperMileageLL.setVisibility(GONE);
            } else {
                mSuperMileageLL.setVisibility(VISIBLE);
                mSuperMileageTitleTV.setText("超出" + " (" + billVO.getMoreDistance() + "公里" + ")");
                mSuperMileageCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(billVO.getMoreFee())));
            }

            if(billVO.getParkingFee() == 0) {
                mParkingFeeLL.setVisibility(GONE);
            } else {
                mParkingFeeLL.setVisibility(VISIBLE);

                // Only the amount is set here; the parking and bridge titles keep their layout
                // text.
                mParkingFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(billVO.getParkingFee())));
            }

            if(billVO.getBridgeFee() == 0) {
                mBridgeFeeLL.setVisibility(GONE);
            } else {
                mBridgeFeeLL.setVisibility(VISIBLE);
                mBridgeFeeCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(billVO.getBridgeFee())));
            }

            if (billVO.getDiscount() == 0) {
                mDiscountFeeLL.setVisibility(GONE);

            } else {
                // The discount text does not use the RMB string resource; it is built from a
                // prefix character, a minus and the formatted amount.
                mDisCountCostTV.setText("\uffe5-" + BigDecimalUtil.keepTwoStr(billVO.getDiscount()));
                mDiscountFeeLL.setVisibility(VISIBLE);
            }

            // The payable total adds otherFee, bridgeFee and parkingFee to totalCost and does not
            // subtract the discount; e.g. 50 + 0 + 10 + 5 gives 65.
            double totalFee = billVO.getTotalCost() + billVO.getOtherFee() + billVO.getBridgeFee() + billVO.getParkingFee();
            mPayableCostTV.setText(getResources().getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(totalFee)));

        }
    }
}

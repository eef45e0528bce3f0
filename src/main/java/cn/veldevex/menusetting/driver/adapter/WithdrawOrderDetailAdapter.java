/*
 * Binds a list of income records to rows of a RecyclerView, one card per record, showing its time,
 * order number, business-type label and a fee breakdown with amounts and percentages.
 * onCreateViewHolder inflates one layout and the ViewHolder finds its child views once;
 * onBindViewHolder then fills every field of that holder for the record at the given position. The
 * host activity is shared across all rows: it inflates the layout, supplies the current driver
 * record from its database helper, and launches the per-order web view. Rows whose business type
 * is recognised open that view when tapped, and rows flagged for detail can expand and collapse a
 * fee panel in place.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.activity.ItemIncomeWebViewActivity;
import cn.veldevex.app.driver.intercity.model.WithdrawOrderDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawOrderDetailAdapter extends RecyclerView.Adapter<WithdrawOrderDetailAdapter.ViewHolder> {

    /**
     * Used as the inflation context, as the source of the driver record that selects labels in
     * onBindViewHolder, and to start the detail screen with its slide animation.
     */
    private BaseActivity mActivity;
    /**
     * Stored by reference without a copy, so the caller's later changes to this list are what
     * getItemCount and onBindViewHolder read.
     */
    private List<WithdrawOrderDetail> mOrderDetails;

    public WithdrawOrderDetailAdapter(BaseActivity activity, List<WithdrawOrderDetail> orderDetails) {
        this.mActivity = activity;
        this.mOrderDetails = orderDetails;
    }

    @Override
    public WithdrawOrderDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row is built from the same item_income layout.
        WithdrawOrderDetailAdapter.ViewHolder   viewHolder = null;
        View root = LayoutInflater.from(mActivity).inflate(R.layout.item_income, parent, false);
            viewHolder = new WithdrawOrderDetailAdapter.ViewHolder(root);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WithdrawOrderDetailAdapter.ViewHolder holder, int position) {

        final WithdrawOrderDetail orderDetail = mOrderDetails.get(position);

        // A new formatter is made on each bind. getIncomeTime is passed to Date(long), so it is
        // read as milliseconds since the epoch and shown in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(orderDetail.getIncomeTime());
        holder.tvDate.setText(sdf.format(date));
        holder.tvOrderNo.setText(orderDetail.getBizTypeString() + orderDetail.getOrderId());

        // Only the codes C, W, X, WR, WT, WH and WA show a type label and make the row tappable; C
        // and W share one label. An empty or unknown code hides the label and leaves clickAble
        // false.
        boolean clickAble = false;
        if (!TextUtils.isEmpty(orderDetail.getBizType())) {
            if (orderDetail.getBizType().equals("C") || (orderDetail.getBizType().equals("W"))) {
                clickAble = true;
                holder.tvBizType.setVisibility(View.VISIBLE);
                holder.tvBizType.setText(R.string.order_type_wyc);
            } else if (orderDetail.getBizType().equals("X")) {
                clickAble = true;
                holder.tvBizType.setVisibility(View.VISIBLE);
                holder.tvBizType.setText(R.string.order_type_taxi);
            } else if (orderDetail.getBizType().equals("WR")) {
                clickAble = true;
                holder.tvBizType.setVisibility(View.VISIBLE);
                holder.tvBizType.setText(R.string.order_type_jsj);
            } else if (orderDetail.getBizType().equals("WT")) {
                clickAble = true;
                holder.tvBizType.setVisibility(View.VISIBLE);
                holder.tvBizType.setText(R.string.order_type_jsgt);
            } else if (orderDetail.getBizType().equals("WH")) {
                clickAble = true;
                holder.tvBizType.setVisibility(View.VISIBLE);
                holder.tvBizType.setText(R.string.order_type_brb);
            } else if (orderDetail.getBizType().equals("WA")) {
                clickAble = true;
                holder.tvBizType.setVisibility(View.VISIBLE);
                holder.tvBizType.setText(R.string.order_type_qrb);
            } else {
                holder.tvBizType.setVisibility(View.GONE);
            }
        } else {
            holder.tvBizType.setVisibility(View.GONE);
        }
        // For WA and WH the fee labels depend on the driver's remark: 1 shows the record's income
        // fee as an amount, 2 shows its percent, and null or any other value falls back to the
        // general income-fee label with the percent. WA uses the full-day label and WH the
        // half-day label.
        if (!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WA")) {
            // The null check comes first because getRemark returns a boxed value, and comparing a
            // null with == 1 would throw when it is unboxed.
            if (mActivity.getDbHelper().getDriver().getRemark() != null && mActivity.getDbHelper().getDriver().getRemark() == 1) {
                holder.tvOrderFeeType.setText(R.string.text_chartered_day);
                holder.tvIncomeScaleType.setText(R.string.text_chartered_income);
                holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getIncomeFee()));
            } else if (mActivity.getDbHelper().getDriver().getRemark() != null && mActivity.getDbHelper().getDriver().getRemark() == 2) {
                holder.tvOrderFeeType.setText(R.string.text_chartered_day);
                holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
                // Percent fields hold fractions that are multiplied by 100 before formatting, so
                // 0.25 becomes 25, shown with the formatter's decimals and followed by a percent
                // sign.
                holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getPercent() * 100) + "%");
            } else {
                holder.tvOrderFeeType.setText(R.string.text_income_fee);
                holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
                holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getPercent() * 100) + "%");
            }
        }else if(!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WH")){
            if (mActivity.getDbHelper().getDriver().getRemark() != null && mActivity.getDbHelper().getDriver().getRemark() == 1) {
                holder.tvOrderFeeType.setText(R.string.text_chartered_half_day);
                holder.tvIncomeScaleType.setText(R.string.text_chartered_income);
                holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getIncomeFee()));
            } else if (mActivity.getDbHelper().getDriver().getRemark() != null && mActivity.getDbHelper().getDriver().getRemark() == 2) {
                holder.tvOrderFeeType.setText(R.string.text_chartered_half_day);
                holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
                holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getPercent() * 100) + "%");
            } else {
                holder.tvOrderFeeType.setText(R.string.text_income_fee);
                holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
                holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getPercent() * 100) + "%");
            }
        }else {
            // Any other or empty business type uses the general income-fee label and shows the
            // percent.
            holder.tvOrderFeeType.setText(R.string.text_income_fee);
            holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
            holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getPercent() * 100) + "%");
        }

        // Only the income fee gets the yuan sign; the other amounts are plain formatted numbers.
        holder.tvIncomeFee.setText("¥" + BigDecimalUtil.keepTwoStr(orderDetail.getIncomeFee()));
        holder.tvOrderFee.setText(BigDecimalUtil.keepTwoStr(orderDetail.getOrderFee()));
        holder.tvInsuranceFee.setText(BigDecimalUtil.keepTwoStr(orderDetail.getInsuranceFee()));
        holder.tvOtherFee.setText(BigDecimalUtil.keepTwoStr(orderDetail.getOtherFee()));
        holder.tvOtherFeeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getOtherFeePercent() * 100) + "%");
        holder.tvStatus.setVisibility(View.GONE);
        // Driver type 4 relabels the other-fee rows as dispatch fee; the values shown stay the
        // same.
        if (mActivity.getDbHelper().getDriver().getDriverType() == 4) {
            holder.tvNameOtherFee.setText(R.string.text_dispatch_fee);
            holder.tvNameOtherFeeScale.setText(R.string.text_dispatch_fee_scale);
        } else {
            holder.tvNameOtherFee.setText(R.string.text_other_fee);
            holder.tvNameOtherFeeScale.setText(R.string.text_other_fee_scale);
        }
        // The other-fee row is shown only for a positive amount, so zero or a negative value hides
        // it.
        if (orderDetail.getOtherFee() > 0) {
            holder.ll2.setVisibility(View.VISIBLE);
        }else {
            holder.ll2.setVisibility(View.GONE);
        }
        // The wait-fee texts are set only when the row is shown. When it is hidden they may still
        // hold an earlier record's values from a reused holder, but those are not visible.
        if (orderDetail.getWaitFee() > 0){
            holder.tvTimeoutFee.setText(BigDecimalUtil.keepTwoStr(orderDetail.getWaitFee()));
            holder.tvTimeoutFeeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getWaitFeePercent() * 100) + "%");
            holder.ll3.setVisibility(View.VISIBLE);
        }else {
            holder.ll3.setVisibility(View.GONE);
        }
        if(holder.ivOpen.getTag() == null) {
            holder.ivOpen.setTag(0);
        }
        // Holders are reused and the expanded state is not stored on the record, so each bind
        // collapses the panel and resets the arrow. A row scrolled out and back therefore shows
        // collapsed. The tag mirrors the state: 0 means collapsed and 1 means expanded.
        holder.llDetail.setVisibility(View.GONE);
        holder.ivOpen.setRotation(0f);
        holder.ivOpen.setTag(0);
        // isShowDetail decides whether the divider, the expandable area and the toggle listener
        // exist at all.
        if (orderDetail.isShowDetail()) {
            holder.ivDividing.setVisibility(View.VISIBLE);
            holder.rlDetail.setVisibility(View.VISIBLE);
            holder.llOpenDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle reads the panel's current visibility rather than the tag, and
                    // turns the arrow by 180 degrees when expanded.
                    if (holder.llDetail.getVisibility() == View.VISIBLE) {
                        holder.llDetail.setVisibility(View.GONE);
                        holder.ivOpen.setRotation(0f);
                        holder.ivOpen.setTag(0);
                    } else {
                        holder.llDetail.setVisibility(View.VISIBLE);
                        holder.ivOpen.setRotation(180f);
                        holder.ivOpen.setTag(1);
                    }
                }
            });
        } else {
            holder.ivDividing.setVisibility(View.GONE);
            holder.rlDetail.setVisibility(View.GONE);
            // The listener is cleared so that a holder reused from a detail row cannot toggle a
            // hidden panel.
            holder.llOpenDetail.setOnClickListener(null);
        }
        // Clearing the listener in the else branch matters for the same reason: a holder reused
        // from a tappable row must not keep opening the previous record.
        if (clickAble) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // orderDetail is the final local captured at bind time, so a tap always opens
                    // the record that this bind displayed.
                    String orderId = orderDetail.getOrderId();
                    long incomeId = orderDetail.getIncomeId();
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ItemIncomeWebViewActivity.class);
                    // Both extras are sent as strings. A null order id becomes the text "null",
                    // and the long income id becomes its decimal digits.
                    intent.putExtra("order_id", "" + orderId);
                    intent.putExtra("income_id", "" + incomeId);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return mOrderDetails == null ? 0 : mOrderDetails.size();
    }


    /**
     * Holds the child views of one inflated item_income row, found once when the row is created so
     * each bind can set them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvOrderNo;
        TextView tvBizType;
        TextView tvIncomeFee;
        TextView tvStatus;
        LinearLayout llOpenDetail;
        ImageView ivOpen;
        LinearLayout llDetail;
        TextView tvOrderFee;
        TextView tvInsuranceFee;
        TextView tvIncomeScale;
        TextView tvOtherFee;
        TextView tvOtherFeeScale;
        LinearLayout ll1;
        LinearLayout ll2;
        LinearLayout ll3;
        TextView tvNameOtherFee;
        TextView tvNameOtherFeeScale;
        View ivDividing;
        RelativeLayout rlDetail;
        TextView tvTimeoutFee;
        TextView tvTimeoutFeeScale;
        TextView tvOrderFeeType;
        TextView tvIncomeScaleType;

        /**
         * Each id must exist in item_income with the cast type. A view of a different class makes
         * the cast throw while the holder is being created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvOrderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
            tvBizType = (TextView) itemView.findViewById(R.id.tv_type);
            tvIncomeFee = (TextView) itemView.findViewById(R.id.tv_income_fee);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            llOpenDetail = (LinearLayout) itemView.findViewById(R.id.ll_open_detail);
            ivOpen = (ImageView) itemView.findViewById(R.id.iv_open);
            llDetail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
            tvOrderFee = (TextView) itemView.findViewById(R.id.tv_order_fee);
            tvInsuranceFee = (TextView) itemView.findViewById(R.id.tv_insurance_fee);
            tvIncomeScale = (TextView) itemView.findViewById(R.id.tv_income_scale);
            tvOtherFee = (TextView) itemView.findViewById(R.id.tv_other_fee);
            tvOtherFeeScale = (TextView) itemView.findViewById(R.id.tv_other_fee_scale);
            ll1 = (LinearLayout) itemView.findViewById(R.id.ll1);
            ll2 = (LinearLayout) itemView.findViewById(R.id.ll2);
            ll3 = (LinearLayout) itemView.findViewById(R.id.ll3);
            tvNameOtherFee = (TextView) itemView.findViewById(R.id.tv_name_other_fee);
            tvNameOtherFeeScale = (TextView) itemView.findViewById(R.id.tv_name_other_fee_scale);
            ivDividing = (View) itemView.findViewById(R.id.iv_dividing);
            rlDetail = (RelativeLayout) itemView.findViewById(R.id.rl_detail);
            tvTimeoutFee = (TextView) itemView.findViewById(R.id.tv_timeout_fee);
            tvTimeoutFeeScale = (TextView) itemView.findViewById(R.id.tv_timeout_fee_scale);
            tvOrderFeeType = (TextView) itemView.findViewById(R.id.tv_order_fee_type);
            tvIncomeScaleType = (TextView) itemView.findViewById(R.id.tv_income_scale_type);
        }
    }
}

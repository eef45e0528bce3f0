/*
 * Binds income records into RecyclerView rows showing date, order number, a type label, the income
 * amount and a collapsible fee breakdown. The business-type code picks the label and whether a tap
 * opens InterCityIncomeWebViewActivity with the order and income ids. For chartered codes the
 * current driver's remark decides whether the third breakdown field shows the income amount or the
 * income percentage, and the driver type chooses the other-fee labels; both are read from the
 * activity's database helper on each bind. Each bind resets the views it touches, including
 * collapsing the detail panel, so recycled holders carry no expansion state from earlier rows.
 */
package cn.veldevex.app.driver.intercity.adapter;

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
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.activity.InterCityIncomeWebViewActivity;
import cn.veldevex.app.driver.intercity.model.WithdrawOrderDetail;

import java.util.List;

/**
 * 收入记录适配器
 */
public class WithdrawOrderDetailAdapter extends RecyclerView.Adapter<WithdrawOrderDetailAdapter.ViewHolder> {

    /**
     * Kept by reference and may be null, which getItemCount treats as empty.
     */
    private List<WithdrawOrderDetail> mOrderDetails;
    /**
     * Used to inflate rows, look up the current driver and start the income page.
     */
    private BaseActivity mActivity;

    public WithdrawOrderDetailAdapter(BaseActivity activity, List<WithdrawOrderDetail> orderDetails) {
        this.mActivity = activity;
        this.mOrderDetails = orderDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_intercity_income, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final WithdrawOrderDetail orderDetail = mOrderDetails.get(position);

        holder.tvDate.setText(orderDetail.getCreatedAt());
        // The order number line is the type text followed directly by the order id, with no
        // separator.
        holder.tvOrderNo.setText(orderDetail.getBizTypeString() + orderDetail.getOrderId());

        //是否显示订单类型
        boolean isShow = !TextUtils.isEmpty(orderDetail.getBizType())
                && (orderDetail.getBizType().equals("C")||orderDetail.getBizType().equals("W")
                    ||orderDetail.getBizType().equals("X")||orderDetail.getBizType().equals("WR")
                    ||orderDetail.getBizType().equals("WH")||orderDetail.getBizType().equals("WA")
                    ||orderDetail.getBizType().equals("WH")||orderDetail.getBizType().equals("WT"));

        // isShow, set above, ends up true for exactly the codes C, W, X, WR, WT, WH and WA: the
        // first three keep the initial value, the next four set it again, and the final else
        // clears it. Since && binds tighter than ||, this test means (non-empty and W) or
        // (non-empty and C), and W and C share one label.
        if(!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("W")
        		|| !TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("C"))
        {
            holder.tvBizType.setVisibility(View.VISIBLE);
            holder.tvBizType.setText(R.string.order_type_wyc);
        }
        else if(!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("X"))
        {
            holder.tvBizType.setVisibility(View.VISIBLE);
            holder.tvBizType.setText(R.string.order_type_taxi);

        }else if(!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WR")){
        	isShow = true;
        	holder.tvBizType.setVisibility(View.VISIBLE);
        	
        	holder.tvBizType.setText(R.string.order_type_jsj);
        
        } else if(!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WT")){
        	isShow = true;
        	holder.tvBizType.setVisibility(View.VISIBLE);
        	
        	holder.tvBizType.setText(R.string.order_type_jsgt);
        
        } else if(!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WH")){
        	isShow = true;
        	holder.tvBizType.setVisibility(View.VISIBLE);
        	
        	holder.tvBizType.setText(R.string.order_type_brb);
        	
        } else if(!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WA")){
        	isShow = true;
        	holder.tvBizType.setVisibility(View.VISIBLE);
        	
        	holder.tvBizType.setText(R.string.order_type_qrb);
        	
        } else {
            // Any other code, null or empty included, hides the label and leaves the row without a
            // tap action; the label must be hidden explicitly because a recycled row may have
            // shown one.
            isShow = false;
            holder.tvBizType.setVisibility(View.GONE);
        }

        // Chartered types are WA (whole day) and WH (half day). Driver remark 1 shows the income
        // amount and remark 2 shows the income percentage. With any other remark, null included,
        // these three fields show the income percentage, as for other rows.
        if( !TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WA") ||
        		!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WH") )
        {
        	// Percent is stored as a fraction and scaled by 100, e.g. 0.8 is formatted from 80 and
        	// then followed by "%".
        	holder.tvOrderFeeType.setText(R.string.text_income_fee);
        	holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
        	holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getPercent() * 100) + "%");
        	// Remark is compared only after a null check, since unboxing a null value for == 1
        	// would throw.
        	if (mActivity.getDbHelper().getDriver().getRemark() != null && mActivity.getDbHelper().getDriver().getRemark() == 1)
        	{
            	if(!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WA")){
            		holder.tvOrderFeeType.setText(R.string.text_chartered_day);
            		holder.tvIncomeScaleType.setText(R.string.text_chartered_income);
            		// Remark 1: the field holds the income amount with no percent sign, and only
            		// the fee-type label differs between WA and WH.
            		holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getIncomeFee()));
            	}else{
            		holder.tvOrderFeeType.setText(R.string.text_chartered_half_day);
            		holder.tvIncomeScaleType.setText(R.string.text_chartered_income);
            		holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getIncomeFee()));
            	}
        	} else if (mActivity.getDbHelper().getDriver().getRemark() != null && mActivity.getDbHelper().getDriver().getRemark() == 2){
        		if(!TextUtils.isEmpty(orderDetail.getBizType()) && orderDetail.getBizType().equals("WA")){
            		holder.tvOrderFeeType.setText(R.string.text_chartered_day);
            		holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
            		holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getPercent() * 100) + "%");
            	}else{
            		holder.tvOrderFeeType.setText(R.string.text_chartered_half_day);
            		holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
            		holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getPercent() * 100) + "%");
            	}
        	}
        	
        } else {
        	// Non-chartered rows always show the income percentage with the generic fee label.
        	holder.tvOrderFeeType.setText(R.string.text_income_fee);
        	holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
        	holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getPercent() * 100) + "%");
        }
        
        
        // The income amount is the only figure prefixed with the ¥ sign; the breakdown figures are
        // bare numbers.
        holder.tvIncomeFee.setText("\u00a5" + BigDecimalUtil.keepTwoStr(orderDetail.getFee()));
        holder.tvOrderFee.setText(BigDecimalUtil.keepTwoStr(orderDetail.getOrderFee()));
        holder.tvInsuranceFee.setText(BigDecimalUtil.keepTwoStr(orderDetail.getInsuranceFee()));
        holder.tvOtherFee.setText(BigDecimalUtil.keepTwoStr(orderDetail.getOtherFee()));
        // Like the income percentage, stored as a fraction and scaled by 100.
        holder.tvOtherFeeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getOtherFeePercent() * 100) + "%");
        // The status text is never shown in this list.
        holder.tvStatus.setVisibility(View.GONE);
        // Driver type 4 relabels the other-fee row and its percentage as dispatch fee; the values
        // shown stay the same.
        if(mActivity.getDbHelper().getDriver().getDriverType()==4){
            holder.tvNameOtherFee.setText(R.string.text_dispatch_fee);
            holder.tvNameOtherFeeScale.setText(R.string.text_dispatch_fee_scale);
        }else{
            holder.tvNameOtherFee.setText(R.string.text_other_fee);
            holder.tvNameOtherFeeScale.setText(R.string.text_other_fee_scale);
        }

        // The other-fee row appears only for a positive amount; zero or a negative amount hides
        // it.
        if (orderDetail.getOtherFee()>0){
            holder.ll2.setVisibility(View.VISIBLE);
        }else{
            holder.ll2.setVisibility(View.GONE);
        }

        //等时费
        if (orderDetail.getWaitFee() > 0){
            // Wait-fee amount and percentage are filled only when the row is shown; a hidden row
            // may keep text from an earlier bind.
            holder.tvTimeoutFee.setText(BigDecimalUtil.keepTwoStr(orderDetail.getWaitFee()));
            holder.tvTimeoutFeeScale.setText(BigDecimalUtil.keepTwoStr(orderDetail.getWaitFeePercent() * 100) + "%");
            holder.ll3.setVisibility(View.VISIBLE);
        }else{
            holder.ll3.setVisibility(View.GONE);
        }

        if (holder.ivOpen.getTag() == null)
            holder.ivOpen.setTag(0);
        
        
        // Every bind collapses the detail panel and resets the arrow to 0 degrees with tag 0, so a
        // recycled holder that was expanded does not open on a different record. Tag 1 marks
        // expanded and 0 collapsed.
        holder.llDetail.setVisibility(View.GONE);
        holder.ivOpen.setRotation(0);
        holder.ivOpen.setTag(0);
//       要不要折叠--------------------------
        if (orderDetail.isShowDetail()) {
            // Only rows flagged to show details get the divider, the detail header and a toggle;
            // the toggle reads the panel's visibility, not the tag, to decide which way to switch.
            holder.ivDividing.setVisibility(View.VISIBLE);
            holder.rlDetail.setVisibility(View.VISIBLE);
            holder.llOpenDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.llDetail.getVisibility() == View.VISIBLE) {
                        holder.llDetail.setVisibility(View.GONE);
                        holder.ivOpen.setRotation(0f);
                        holder.ivOpen.setTag(0);
                    } else {
                        holder.llDetail.setVisibility(View.VISIBLE);
                        // Rotating 180 degrees flips the arrow to mark the panel open.
                        holder.ivOpen.setRotation(180f);
                        holder.ivOpen.setTag(1);
                    }
                }
            });
        } else {
            holder.ivDividing.setVisibility(View.GONE);
            holder.rlDetail.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from keeping the toggle of an earlier
            // record.
            holder.llOpenDetail.setOnClickListener(null);
        }
        
        if (isShow) {
            // Both ids travel as strings under order_id and income_id, and the activity switches
            // with a slide-in-from-right transition.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orderId = orderDetail.getOrderId();
                    long incomeId = orderDetail.getIncomeId();
                    Intent intent = new Intent();
                    intent.setClass(mActivity, InterCityIncomeWebViewActivity.class);
                    intent.putExtra("order_id", "" + orderId);
                    intent.putExtra("income_id", "" + incomeId);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {
            // Rows with other codes get no click action, which also clears one left from a
            // recycled bind.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called with it.
        return mOrderDetails == null ? 0 : mOrderDetails.size();
    }

    /**
     * Holds each view of item_intercity_income, looked up once when the holder is created.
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
        
        /*费用类型*/
        TextView tvOrderFeeType;
        TextView tvIncomeScaleType;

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

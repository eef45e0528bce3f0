/*
 * Binds a list of InterCityIncome records into item_intercity_income rows of a RecyclerView.
 * onCreateViewHolder inflates a row and ViewHolder looks up its child views once; onBindViewHolder
 * then fills every field from the record at that position. Because rows are recycled between
 * records, each bind resets visibility and click listeners. The host BaseActivity supplies the
 * inflater context and strings, gives the current driver's type through its database helper, and
 * starts the detail web page when an "IC" row is tapped. The list is held by reference, so changes
 * to it appear only after the caller notifies the adapter.
 */
package cn.veldevex.app.driver.intercity.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.activity.InterCityIncomeWebViewActivity;
import cn.veldevex.app.driver.intercity.model.InterCityIncome;

import java.util.List;

public class HistoryIncomeAdapter extends RecyclerView.Adapter<HistoryIncomeAdapter.ViewHolder>{
	/**
	 * Serves as the context for inflation and strings, gives the driver's type on every bind, and
	 * launches the detail activity.
	 */
	private BaseActivity mActivity;
	/**
	 * Held by reference, not copied; RecyclerView positions index straight into it, so its size
	 * must match what the adapter was last notified of.
	 */
	private List<InterCityIncome> interCityIncomeList;

	public HistoryIncomeAdapter(BaseActivity activity, List<InterCityIncome> interCityIncomeList){
		this.mActivity = activity;
		this.interCityIncomeList = interCityIncomeList;
	}

	/**
	 * Caches the row's child views so binding avoids repeated findViewById calls on recycled rows.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder{
		TextView tvDate, tvOrderNo, tvOrderType, tvIncomeFee, tvStatus;
		LinearLayout llOpenDetail, llDetail, ll1, ll2, ll3;
		ImageView ivOpen;
		TextView tvOrderFee, tvInsuranceFee, tvIncomeScale, tvOtherFee, tvOtherFeeScale, tvNameOtherFee, tvNameOtherFeeScale, tvFreezeMsg;
		TextView tvTimeoutFee, tvTimeoutFeeScale;
		TextView tvOrderFeeType, tvIncomeScaleType;

		public ViewHolder(View view) {
			super(view);
			tvDate = (TextView)view.findViewById(R.id.tv_date);
			tvOrderNo = (TextView)view.findViewById(R.id.tv_order_no);
			tvOrderType = (TextView)view.findViewById(R.id.tv_type);
			tvIncomeFee = (TextView)view.findViewById(R.id.tv_income_fee);
			tvStatus = (TextView)view.findViewById(R.id.tv_status);
			llOpenDetail = (LinearLayout)view.findViewById(R.id.ll_open_detail);
			ivOpen = (ImageView)view.findViewById(R.id.iv_open);
			llDetail = (LinearLayout)view.findViewById(R.id.ll_detail);

			// itemView is the same view passed to super, so these lookups search the same row as
			// the ones above.
			tvOrderFee = (TextView)itemView.findViewById(R.id.tv_order_fee);
			tvInsuranceFee = (TextView)itemView.findViewById(R.id.tv_insurance_fee);
			tvIncomeScale = (TextView)itemView.findViewById(R.id.tv_income_scale);
			tvOtherFee = (TextView)itemView.findViewById(R.id.tv_other_fee);
			tvOtherFeeScale = (TextView)itemView.findViewById(R.id.tv_other_fee_scale);

			ll1 = (LinearLayout)itemView.findViewById(R.id.ll1);
			ll2 = (LinearLayout)itemView.findViewById(R.id.ll2);
			ll3 = (LinearLayout)itemView.findViewById(R.id.ll3);

			tvNameOtherFee = (TextView)itemView.findViewById(R.id.tv_name_other_fee);
			tvNameOtherFeeScale = (TextView)itemView.findViewById(R.id.tv_name_other_fee_scale);

			tvFreezeMsg = (TextView)itemView.findViewById(R.id.tv_freeze_msg);
			tvTimeoutFee = (TextView)itemView.findViewById(R.id.tv_timeout_fee);
			tvTimeoutFeeScale = (TextView)itemView.findViewById(R.id.tv_timeout_fee_scale);
			tvOrderFeeType = (TextView)itemView.findViewById(R.id.tv_order_fee_type); // 订单费用
			tvIncomeScaleType = (TextView)itemView.findViewById(R.id.tv_income_scale_type);
		}
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_intercity_income, arg0, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final InterCityIncome interCityIncome = interCityIncomeList.get(position);
		holder.tvDate.setText(interCityIncome.getCreatedAt());
		// Builds the order line: the biz type string followed directly by the order id, with no
		// separator, and the id only when it is non-empty; a type string "X" and id "123" give
		// "X123".
		StringBuffer sb = new StringBuffer();
		sb.append(interCityIncome.getBizTypeString());
		if(!TextUtils.isEmpty(interCityIncome.getOrderId())) {
			sb.append(interCityIncome.getOrderId());
		}
		holder.tvIncomeFee.setText("¥" + BigDecimalUtil.keepTwoStr(interCityIncome.getFee()));
		// Only rows whose type is exactly "IC" show the type label and open the detail page on
		// tap; a null or empty type is treated as not "IC".
		boolean isShowIncomFeedetail = false;
		if(!TextUtils.isEmpty(interCityIncome.getType()) && interCityIncome.getType().equals("IC")) {
			isShowIncomFeedetail = true;
			holder.tvOrderType.setVisibility(View.VISIBLE);
			holder.tvOrderType.setText(R.string.order_type_ic);
		} else {
			holder.tvOrderType.setVisibility(View.GONE);
		}
		holder.tvOrderNo.setText(sb.toString());

		// When the record allows details, the header row toggles the detail panel; otherwise the
		// header is hidden.
		if(interCityIncome.isShowDetail()) {
			holder.llOpenDetail.setVisibility(View.VISIBLE);
			holder.llOpenDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Flips between VISIBLE and GONE, so each tap opens or closes the panel.
					holder.llDetail.setVisibility(holder.llDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			});
		} else {
			holder.llOpenDetail.setVisibility(View.GONE);
			// Clears the listener a recycled row may still hold from an earlier record.
			holder.llOpenDetail.setOnClickListener(null);
		}

		// Statuses 0, 1 and -1 each pick a label; any other value leaves tvStatus unchanged by
		// this bind.
		if(interCityIncome.getWithdrawStatus() == 0) {
			holder.tvStatus.setText(mActivity.getString(R.string.text_not_withdraw));
		} else if(interCityIncome.getWithdrawStatus() == 1) {
			holder.tvStatus.setText(mActivity.getString(R.string.text_has_withdraw));
		} else if(interCityIncome.getWithdrawStatus() == -1) {
			holder.tvStatus.setText(mActivity.getString(R.string.text_has_freeze));
		}

		holder.tvOrderFeeType.setText(R.string.text_income_fee);
		holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
		// The percent is stored as a fraction and multiplied by 100 before formatting, so 0.8
		// becomes 80 and then gets "%" appended.
		holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(interCityIncome.getPercent() * 100) + "%");

		holder.tvOrderFee.setText(BigDecimalUtil.keepTwoStr(interCityIncome.getTotalCost()));
		holder.tvOtherFee.setText(BigDecimalUtil.keepTwoStr(interCityIncome.getOtherFee()));
		holder.tvOtherFeeScale.setText(BigDecimalUtil.keepTwoStr(interCityIncome.getOtherFeePer() * 100) + "%");

		// Driver type 4 gets the dispatch fee labels and every other type the other-fee labels;
		// the driver is read from the helper on each bind.
		if(mActivity.getDbHelper().getDriver().getDriverType() == 4) {
			holder.tvNameOtherFee.setText(R.string.text_dispatch_fee);
			holder.tvNameOtherFeeScale.setText(R.string.text_dispatch_fee_scale);
		} else {
			holder.tvNameOtherFee.setText(R.string.text_other_fee);
			holder.tvNameOtherFeeScale.setText(R.string.text_other_fee_scale);
		}

		// The other-fee row shows only for a positive fee; zero or a negative value hides it.
		if(interCityIncome.getOtherFee() > 0) {
			holder.ll2.setVisibility(View.VISIBLE);
		} else {
			holder.ll2.setVisibility(View.GONE);
		}

		// The timeout texts are written only when the row is shown; when hidden they keep stale
		// values but are not visible.
		if(interCityIncome.getWaitFee() > 0) {
			// 超时费
			holder.tvTimeoutFee.setText(BigDecimalUtil.keepTwoStr(interCityIncome.getWaitFee()));
			holder.tvTimeoutFeeScale.setText(BigDecimalUtil.keepTwoStr(interCityIncome.getWaitFeePer() * 100) + "%");
			holder.ll3.setVisibility(View.VISIBLE);
		} else {
			holder.ll3.setVisibility(View.GONE);
		}

		// 保险费
		holder.tvInsuranceFee.setText(BigDecimalUtil.keepOneStr(interCityIncome.getInsurance()));
		// Every bind collapses the detail panel and hides the freeze message, so a row reused from
		// an expanded record starts collapsed.
		holder.llDetail.setVisibility(View.GONE);
		holder.tvFreezeMsg.setVisibility(View.GONE);

		// A listener is set on IC rows and cleared on all other rows, so a recycled row never
		// keeps a stale click target.
		if (isShowIncomFeedetail) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String orderId = interCityIncome.getOrderId();
					long incomeId = interCityIncome.getIncomeId();
					Intent intent = new Intent();
					intent.setClass(mActivity, InterCityIncomeWebViewActivity.class);
					// Both extras are passed as strings; "" + orderId gives the text "null" when
					// the id is null, and the long income id becomes its decimal text.
					intent.putExtra("order_id", "" + orderId);
					intent.putExtra("income_id", "" + incomeId);
					mActivity.startActivity(intent);
					// Applied right after startActivity so the new screen slides in from the
					// right.
					mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
		}else {
			holder.itemView.setOnClickListener(null);
		}
	}

	@Override
	public int getItemCount() {
		return interCityIncomeList.size();
	}

}

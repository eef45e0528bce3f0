/*
 * Shows withdrawal records as item_withdraw rows, each with a bank logo, account, account name,
 * amount, time and a colored status text. onBindViewHolder fills a recycled ViewHolder through
 * setWithdrawData and then installs a click listener. That listener forwards to an optional
 * OnItemClickListener set through setOnItemClickListener. The listener field is read at click
 * time, so it can be set before or after rows are bound.
 */
package cn.veldevex.app.driver.intercity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.model.InterCityWithdraw;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HistoryWithdrawAdapter extends RecyclerView.Adapter<HistoryWithdrawAdapter.ViewHolder> {
	private Context context;
	private List<InterCityWithdraw> interCityWithdrawList;
	/**
	 * May be null, in which case row clicks are ignored.
	 */
	private OnItemClickListener mOnItemClickListener;

	public HistoryWithdrawAdapter(Context context, List<InterCityWithdraw> interCityWithdrawList) {
		this.context = context;
		this.interCityWithdrawList = interCityWithdrawList;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivBankType;
		TextView tvAccount;
		TextView tvAccountName;
		TextView tvWithdrawFee;
		TextView tvTime;
		TextView tvIncomeFee;

		public ViewHolder(View view) {
			super(view);
			ivBankType = (ImageView) view.findViewById(R.id.iv_bank_type);
			tvAccount = (TextView) view.findViewById(R.id.tv_account);
			tvAccountName = (TextView) view.findViewById(R.id.tv_account_name);
			tvWithdrawFee = (TextView) view.findViewById(R.id.tv_withdraw_fee);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvIncomeFee = (TextView) view.findViewById(R.id.tv_income_fee);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_withdraw, arg0, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		InterCityWithdraw withdraw = interCityWithdrawList.get(position);
		setWithdrawData(withdraw, holder);
		// Reports holder.getLayoutPosition() at click time rather than the position captured at
		// bind, so the reported position follows later moves.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
				}
			}
		});
	}

	/**
	 * Writes every view on each call, so a recycled holder carries nothing over from its previous
	 * record.
	 */
	private void setWithdrawData(InterCityWithdraw withdraw, ViewHolder holder) {
		holder.ivBankType.setVisibility(View.VISIBLE);
		// Loads the logo through Universal Image Loader; without a logo it cancels any pending
		// load so an earlier record's image cannot land in this reused view, then clears the
		// image.
		if (!TextUtils.isEmpty(withdraw.getLogo())) {
			ImageLoader.getInstance().displayImage(withdraw.getLogo(), holder.ivBankType);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.ivBankType);
			holder.ivBankType.setImageDrawable(null);
		}
		if (!TextUtils.isEmpty(withdraw.getAccount())) {
			holder.tvAccount.setText("" + withdraw.getAccount());
		} else {
			holder.tvAccount.setText("");
		}
		// String concatenation gives the text "null" when the name is null.
		holder.tvAccountName.setText("" + withdraw.getAccountName());
		// The amount is followed by the yuan sign, so a fee of 50 shows as "50元".
		holder.tvWithdrawFee.setText(withdraw.getFee() + "元");
		holder.tvTime.setText(withdraw.getCreatedAt());
		holder.tvIncomeFee.setText(withdraw.getStatusInfo());
		// Status 100 or 120 colors the status text orange; the later branches give -120 red, 180
		// blue and any other value black_26.
		if (withdraw.getStatus() == 100 || withdraw.getStatus() == 120) {
			holder.tvIncomeFee.setTextColor(context.getResources().getColor(R.color.orange));
		} else if (withdraw.getStatus() == 100 || withdraw.getStatus() == -120) {
			holder.tvIncomeFee.setTextColor(context.getResources().getColor(R.color.theme_red));
		} else if (withdraw.getStatus() == 180) {
			holder.tvIncomeFee.setTextColor(context.getResources().getColor(R.color.blue));
		} else {
			holder.tvIncomeFee.setTextColor(context.getResources().getColor(R.color.black_26));
		}
	}

	@Override
	public int getItemCount() {
		return interCityWithdrawList.size();
	}

	public interface OnItemClickListener {
		void onItemClick(View v, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
}

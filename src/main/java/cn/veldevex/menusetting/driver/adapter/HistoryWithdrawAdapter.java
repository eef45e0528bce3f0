/*
 * Shows a list of withdraw records, each with a bank logo loaded through Universal Image Loader,
 * the account, the account name, the amount, the creation time and a colored status text.
 * onBindViewHolder delegates all view filling to setWithdrawData and then installs a row click
 * listener. That listener forwards to an OnItemClickListener set from outside, and taps are
 * ignored while none is set. The list is stored by reference, so changes need the usual notify
 * calls.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.model.Withdraw;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryWithdrawAdapter extends RecyclerView.Adapter<HistoryWithdrawAdapter.ViewHolder> {

    private Context context;
    private List<Withdraw> withdrawList;
    private OnItemClickListener mOnItemClickListener;

    public HistoryWithdrawAdapter(Context context, List<Withdraw> withdrawList) {
        this.context = context;
        this.withdrawList = withdrawList;
    }

    /**
     * Caches the views of one R.layout.item_withdraw row so that binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivBankType;
        TextView tvAccount, tvAccountName;
        TextView tvWithdrawFee, tvTime, tvIncomeFee;

        public ViewHolder(View itemView) {
            super(itemView);

            ivBankType = itemView.findViewById(R.id.iv_bank_type);
            tvAccount = itemView.findViewById(R.id.tv_account);
            tvAccountName = itemView.findViewById(R.id.tv_account_name);
            tvWithdrawFee = itemView.findViewById(R.id.tv_withdraw_fee);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvIncomeFee = itemView.findViewById(R.id.tv_income_fee);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdraw, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Withdraw withdraw = withdrawList.get(position);

        setWithdrawData(withdraw, holder);

        // The position is read at click time through getLayoutPosition rather than captured from
        // the parameter, so it stays correct after items move without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });

    }

    private void setWithdrawData(Withdraw withdraw, ViewHolder holder) {

        holder.ivBankType.setVisibility(View.VISIBLE);

        // An empty logo cancels any pending load for this ImageView, so a previous row's image
        // cannot arrive late into a recycled view. It then clears the drawable.
        if (!TextUtils.isEmpty(withdraw.getLogo())) {
            ImageLoader.getInstance().displayImage(withdraw.getLogo(), holder.ivBankType);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivBankType);
            holder.ivBankType.setImageDrawable(null);
        }

        // An empty account shows a blank instead of keeping the previous row's text.
        if (!TextUtils.isEmpty(withdraw.getAccount())) {
            holder.tvAccount.setText(String.valueOf(withdraw.getAccount()));
        } else {
            holder.tvAccount.setText("");
        }

        holder.tvAccountName.setText(String.valueOf(withdraw.getAccount_name()));
        // The fee is concatenated as-is, with no decimal formatting, followed by the currency
        // unit.
        holder.tvWithdrawFee.setText(withdraw.getFee() + "元");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // created_at is treated as epoch milliseconds.
        String date = sdf.format(new Date(withdraw.getCreated_at()));

        holder.tvTime.setText(date);
        holder.tvIncomeFee.setText(withdraw.getStatus_info());

        // Status 100 or 120 is shown in orange, -120 in theme red, 180 in blue, and any other code
        // in black_26.
        if (withdraw.getStatus() == 100 || withdraw.getStatus() == 120) {
            holder.tvIncomeFee.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (withdraw.getStatus() == 100 || withdraw.getStatus() == -120) {
            holder.tvIncomeFee.setTextColor(context.getResources().getColor(R.color.theme_red));
        } else if (withdraw.getStatus() == 180){
            holder.tvIncomeFee.setTextColor(context.getResources().getColor(R.color.blue));
        } else{
            holder.tvIncomeFee.setTextColor(context.getResources().getColor(R.color.black_26));
        }

    }

    @Override
    public int getItemCount() {
        return withdrawList.size();
    }

    /**
     * 声明点击每个item事件的监听器
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * May be called at any time, because each click reads the field when it happens.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}

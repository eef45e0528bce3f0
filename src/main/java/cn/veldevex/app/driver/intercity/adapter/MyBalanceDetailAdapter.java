/*
 * Shows balance records in a RecyclerView, one row each with the formatted creation time, a signed
 * two-decimal amount and a description. The record's numeric type decides the sign, the amount
 * colour and whether a refund suffix is added to the description. The list passed in is kept by
 * reference and read on every bind and count, so the owner changes it and then notifies the
 * adapter. The click listener is attached only when a holder is created, so it must be set before
 * rows are first created.
 */
package cn.veldevex.app.driver.intercity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.model.MyBalanceDetail;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyBalanceDetailAdapter extends RecyclerView.Adapter<MyBalanceDetailAdapter.SimpleViewHolder> {

    /**
     * Type codes compared with item.getType() in setItemData; any value not listed here, such as 4
     * or 5, takes the unsigned fallback branch.
     */
    public static int TYPE_RECHARGE = 1;
    public static int TYPE_BALANCE_COUSUME = 2;
    public static int TYPE_COUPON_COUSUME = 3;
    public static int TYPE_REFUND = 6;

    private Context context;
    private OnItemClickListener mClickListener;
    private List<MyBalanceDetail> mItems;
    
    /**
     * Always two decimal places, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MyBalanceDetailAdapter(Context context, List<MyBalanceDetail> items) {
        this.context = context;
        this.mItems = items;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mybalance_detail, parent, false);
        final SimpleViewHolder holder = new SimpleViewHolder(view);
        // The listener is read here, once per holder; holders created before
        // setOnItemClickListener is called never get a click handler.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's current layout
                    // position rather than the one it had when bound.
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        setItemData(mItems.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * 设置item数据显示
     * @param item
     * @param holder
     */
    private void setItemData(MyBalanceDetail item, SimpleViewHolder holder) {
        holder.dateTV.setText(sdf.format(item.getCreateTime()));
        // Recharge and refund get a plus sign in orange, the two consumption types a minus sign in
        // black, and any other type no sign; e.g. type 2 with amount 3 shows "-¥3.00".
        if(item.getType() == TYPE_RECHARGE){
        	//充值
        	holder.feeTV.setText("+¥" + df.format(item.getAmount()));
        	holder.feeTV.setTextColor(context.getResources().getColor(R.color.orange));
        	holder.payTypeTV.setText(item.getBusinessTypeDesc());
        } else if(item.getType() == TYPE_BALANCE_COUSUME || item.getType() == TYPE_COUPON_COUSUME){
        	//消费
        	holder.feeTV.setText("-¥" + df.format(item.getAmount()));
        	holder.feeTV.setTextColor(context.getResources().getColor(R.color.black_resms));
        	holder.payTypeTV.setText(item.getBusinessTypeDesc());
        } else if(item.getType() == TYPE_REFUND){
        	//退款
        	holder.feeTV.setText("+¥" + df.format(item.getAmount()));
        	holder.feeTV.setTextColor(context.getResources().getColor(R.color.orange));
        	// Refund rows append a fixed suffix to the business description.
        	holder.payTypeTV.setText(item.getBusinessTypeDesc() + "退款");
        } else {
        	holder.feeTV.setText("¥" + df.format(item.getAmount()));
        	holder.feeTV.setTextColor(context.getResources().getColor(R.color.orange));
        	holder.payTypeTV.setText(item.getBusinessTypeDesc());
        }
        
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView payTypeTV;
        TextView dateTV;
        TextView feeTV;

        SimpleViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            payTypeTV = (TextView) view.findViewById(R.id.tv_pay_type);
            dateTV = (TextView) view.findViewById(R.id.tv_date);
            feeTV = (TextView) view.findViewById(R.id.tv_fee);

        }

    }

    /**
     * Affects only holders created after this call, see onCreateViewHolder.
     */
    public final void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

}

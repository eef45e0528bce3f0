/*
 * Shows a list of NewOrder items with a different row layout for each order kind, chosen from
 * getIOrderType. onCreateViewHolder picks a holder class for each view type. onBindViewHolder then
 * hands the order to the matching DzxOrderAdapterUtils setter according to that class. An optional
 * listener gets the tapped row's position.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.holder.BaseDzxViewHolder;
import cn.veldevex.menusetting.driver.holder.DzxAppointOrderViewHolder;
import cn.veldevex.menusetting.driver.holder.DzxCharterOrderViewHolder;
import cn.veldevex.menusetting.driver.holder.DzxErrorOrderViewHolder;
import cn.veldevex.menusetting.driver.holder.DzxReceptOrderViewHolder;

import java.util.List;

public class DzxAppointOrderAdapter extends RecyclerView.Adapter<BaseDzxViewHolder> {
    private Context mContext;
    private List<NewOrder> mOrderList;

    public DzxAppointOrderAdapter(Context context, List<NewOrder> orderList) {
        this.mContext = context;
        this.mOrderList = orderList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the methods that index into it are not called.
        return mOrderList == null ? 0 : mOrderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order type is used directly as the view type, so it is also the key for the switch
        // in onCreateViewHolder.
        return mOrderList.get(position).getIOrderType();
    }

    @Override
    public BaseDzxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseDzxViewHolder viewHolder = null;

        // 101 uses the appointment layout, 102 and 103 share the pick-up and drop-off layout, and
        // 104 uses the charter layout. Any other value falls to the error layout.
        switch (viewType) {
            case 101:// 预约订单
                View itemView101 = LayoutInflater.from(mContext).inflate(R.layout.item_dzx_appoint_order_view, parent, false);
                viewHolder = new DzxAppointOrderViewHolder(itemView101);
                break;
            case 102:
            case 103:// 接送机订单
                View itemView102 = LayoutInflater.from(mContext).inflate(R.layout.item_dzx_recept_order_view, parent, false);
                viewHolder = new DzxReceptOrderViewHolder(itemView102);
                break;
            case 104: //包车订单

                View itemView104 = LayoutInflater.from(mContext).inflate(R.layout.item_dzx_charter_order_view, parent, false);
                viewHolder = new DzxCharterOrderViewHolder(itemView104);

                break;
            // Unknown types still get a row; setDzxErrorOrderData only logs the order's fields for
            // them.
            default:
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_error_order_view, parent, false);
                viewHolder = new DzxErrorOrderViewHolder(view);
                break;
        }

        if (viewHolder == null) {
            View view = View.inflate(mContext, R.layout.item_error_order_view, null);
            viewHolder = new DzxErrorOrderViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BaseDzxViewHolder holder, final int position) {
        // Both the holder and the order are checked because a list entry may be null; such rows
        // are left unbound.
        NewOrder order = mOrderList.get(position);

        if (holder == null || order == null) {
            return;
        }

        // The holder's class, set by onCreateViewHolder from the view type, picks the setter.
        if (holder instanceof DzxAppointOrderViewHolder) {//预约单
            DzxOrderAdapterUtils.setDzxAppointOrderData(mContext, (DzxAppointOrderViewHolder) holder, order);
        } else if (holder instanceof DzxReceptOrderViewHolder) {//接送机单
            DzxOrderAdapterUtils.setDzxReceptOrderData(mContext, (DzxReceptOrderViewHolder) holder, order);
        } else if (holder instanceof DzxCharterOrderViewHolder) {//包车单
            DzxOrderAdapterUtils.setDzxCharterOrderData(mContext, (DzxCharterOrderViewHolder) holder, order);
        } else if (holder instanceof DzxErrorOrderViewHolder) {//异常单
            DzxOrderAdapterUtils.setDzxErrorOrderData(mContext, (DzxErrorOrderViewHolder) holder, order);
        }

        // The listener is read at bind time. One set later reaches only rows bound after that, and
        // a row bound with none keeps any click listener it had before.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position given is the one this row had when it was bound.
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Stays null until setOnItemClickListener is called; while null, no click handler is attached.
     */
    private OnItemClickListener mOnItemClickListener;
}

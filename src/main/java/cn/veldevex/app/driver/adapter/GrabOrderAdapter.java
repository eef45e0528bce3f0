/*
 * Shows grab-able orders in a RecyclerView, picking a row layout and holder for each order type
 * and handing the filling of each row to GrabOrderAdapterUtils. The view type is the order's
 * getIOrderType value, and the driver kind from AndyUtils decides how it is read. A Wyc driver
 * maps types to specific layouts, a taxi driver gets the taxi layout for every type, and anything
 * left unmatched gets the error layout. onBindViewHolder repeats the same choice, since it casts
 * the holder to the class onCreateViewHolder chose. The list is held by reference, and an optional
 * listener reports clicks.
 */
package cn.veldevex.app.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.holder.BaseViewHolder;
import cn.veldevex.app.driver.holder.GrabAppointCharteredOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabAppointFlightOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabAppointOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabBroadOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabErrorOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabShakeOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabTaxiOrderViewHolder;

import java.util.List;

public class GrabOrderAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    /**
     * Held by reference; a null list gives zero items.
     */
    private List<NewOrder> mOrderList;

    private OnItemClickListener mOnItemClickListener;

    public GrabOrderAdapter(Context context, List<NewOrder> list) {
        mContext = context;
        mOrderList = list;
    }

    @Override
    public int getItemCount() {
        return mOrderList == null ? 0 : mOrderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the order type as the view type means RecyclerView only recycles holders between
        // orders of the same type.
        return mOrderList.get(position).getIOrderType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        View view = null;

        // The Wyc check comes first, so a driver who passes both checks gets the Wyc layouts.
        if (AndyUtils.isWycDriver()) {
            switch (viewType) {
                // Types 1, 4, 5 and 7 share the real-time order layout, and 102 and 103 below
                // share the flight layout.
                case 1:
                case 4:
                case 5:
                case 7:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_grab_order_view, parent, false);
                    viewHolder = new GrabOrderViewHolder(view);
                    break;
                case 2:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_grab_shake_order_view, parent, false);
                    viewHolder = new GrabShakeOrderViewHolder(view);
                    break;
                case 50:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_grab_broad_order_view, parent, false);
                    viewHolder = new GrabBroadOrderViewHolder(view);
                    break;
                case 101:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_grab_appoint_order_view, parent, false);
                    viewHolder = new GrabAppointOrderViewHolder(view);
                    break;
                case 102:
                case 103:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_grab_appoint_flight_order_view, parent, false);
                    viewHolder = new GrabAppointFlightOrderViewHolder(view);
                    break;
                case 104:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_grab_appoint_chartered_order_view, parent, false);
                    viewHolder = new GrabAppointCharteredOrderViewHolder(view);
                    break;
            }
        } else if (AndyUtils.isTaxiDriver()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grab_taxi_order_view, parent, false);
            viewHolder = new GrabTaxiOrderViewHolder(view);
        }
        // Catches a Wyc driver whose order type has no case, such as 3, and a driver of neither
        // kind.
        if (viewHolder == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grab_error_order_view, parent, false);
            viewHolder = new GrabErrorOrderViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        NewOrder order = mOrderList.get(position);
        // Branches on the same driver kind and type as onCreateViewHolder, so each cast below gets
        // the holder class built for that type.
        if (AndyUtils.isWycDriver()) {
            switch (order.getIOrderType()) {
                case 1:
                case 4:
                case 5:
                case 7:
                    GrabOrderAdapterUtils.inflateRealTimeOrderData(mContext, ((GrabOrderViewHolder) holder), order);
                    break;
                case 2:
                    GrabOrderAdapterUtils.inflateShakeOrderData(mContext, ((GrabShakeOrderViewHolder) holder), order);
                    break;
                case 50:
                    GrabOrderAdapterUtils.inflateGrabOrderData(mContext, ((GrabBroadOrderViewHolder) holder), order);
                    break;
                case 101:
                    GrabOrderAdapterUtils.inflateAppointOrderData(mContext, ((GrabAppointOrderViewHolder) holder), order);
                    break;
                case 102:
                case 103:
                    GrabOrderAdapterUtils.inflateFlightAppointOrderData(mContext, ((GrabAppointFlightOrderViewHolder) holder), order);
                    break;
                case 104:
                    GrabOrderAdapterUtils.inflateCharterAppointOrderData(mContext, ((GrabAppointCharteredOrderViewHolder) holder), order);
                    break;
            }
        } else if (AndyUtils.isTaxiDriver()) {
            GrabOrderAdapterUtils.inflateTaxiOrderData(mContext, ((GrabTaxiOrderViewHolder) holder), order);
        } else {
            // Only drivers of neither kind reach this branch; a Wyc driver with an unlisted type
            // matches no case above.
            GrabOrderAdapterUtils.inflateErrorOrderData(mContext, ((GrabErrorOrderViewHolder) holder), order);
        }
        // Rows bound while no listener is set get no click handler.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, not the row's current layout
                    // position.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}

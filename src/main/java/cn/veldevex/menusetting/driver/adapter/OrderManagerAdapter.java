/*
 * Shows a list of NewOrder records in a RecyclerView. Each row's layout and holder class come from
 * the order's type number plus the driver kind AndyUtils reports. getItemViewType passes the order
 * type straight through as the view type. onCreateViewHolder maps that number to a holder for the
 * current driver kind, with an error row as the fallback. onBindViewHolder then picks the matching
 * OrderManagerAdapterUtils filler from the holder's class, so the two methods must agree on which
 * holder classes exist.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.holder.AppointOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.BaseOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.CharterOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.DaiJiaRealTimeOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.ErrorOrderViewManagerHolder;
import cn.veldevex.menusetting.driver.holder.RealTimeOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.ReceptFlightOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.ReceptTrainOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.TaxiOrderViewManagerHolder;
import cn.veldevex.menusetting.driver.holder.TaxiScanOrderManagerViewHolder;

import java.util.List;

public class OrderManagerAdapter extends RecyclerView.Adapter<BaseOrderManagerViewHolder> {

    private Context mContext;

    /**
     * Kept as the caller's own list rather than a copy, so the caller's later edits show up here
     * once the adapter is notified.
     */
    private List<NewOrder> mOrderList;

    public OrderManagerAdapter(Context context, List<NewOrder> orderList) {
        this.mContext = context;
        this.mOrderList = orderList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no positions and the methods that
        // index into the list are not reached.
        return mOrderList == null ? 0 : mOrderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order type is returned unchanged as the view type. RecyclerView therefore reuses a
        // holder only between orders of the same type, and onCreateViewHolder receives that same
        // number, for example 101 for an order whose type is 101.
        NewOrder order = mOrderList.get(position);
        int iOrderType = order.getIOrderType();
        return iOrderType;
    }

    @Override
    public BaseOrderManagerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null when no branch below matches, and that null is what selects the error row at
        // the end.
        BaseOrderManagerViewHolder baseOrderManagerViewHolder = null;
        View itemView = null;
        if (AndyUtils.isWycDriver()) {
            // These six types share the real-time layout. None of them overlaps the 101 to 104
            // cases of the switch that follows, so at most one of the two assigns the holder.
            if (viewType == 1
                    || viewType == 2
                    || viewType == 4
                    || viewType == 5
                    || viewType == 7
                    || viewType == 62) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_real_time_order_manager_view, viewGroup, false);
                baseOrderManagerViewHolder = new RealTimeOrderManagerViewHolder(itemView);
            }
            // Any other type under this driver kind, such as 6 or 201, leaves the holder null.
            switch (viewType) {
                case 101:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.item_appoint_order_manager_view, viewGroup, false);
                    baseOrderManagerViewHolder = new AppointOrderManagerViewHolder(itemView);
                    break;
                case 102:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recept_flight_order_manager_view, viewGroup, false);
                    baseOrderManagerViewHolder = new ReceptFlightOrderManagerViewHolder(itemView);
                    break;
                case 103:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recept_train_order_manager_view, viewGroup, false);
                    baseOrderManagerViewHolder = new ReceptTrainOrderManagerViewHolder(itemView);
                    break;
                case 104:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.item_charter_order_manager_view, viewGroup, false);
                    baseOrderManagerViewHolder = new CharterOrderManagerViewHolder(itemView);
                    break;
            }
        } else if (AndyUtils.isTaxiDriver()) {
            // Type 101 reuses the appointment layout and holder from the branch above; binding
            // tells the two uses apart by checking the driver kind again.
            if (viewType == 1) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_taxi_order_manager_view, viewGroup, false);
                baseOrderManagerViewHolder = new TaxiOrderViewManagerHolder(itemView);
            } else if (viewType == 6) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_taxi_scan_order_manager_view, viewGroup, false);
                baseOrderManagerViewHolder = new TaxiScanOrderManagerViewHolder(itemView);
            } else if (viewType == 101) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_appoint_order_manager_view, viewGroup, false);
                baseOrderManagerViewHolder = new AppointOrderManagerViewHolder(itemView);
            }
        } else if (AndyUtils.isDaijiaDriver()) {
            // Only type 201 has a layout for this driver kind. Every other type, and every type
            // when none of the three driver checks is true, falls through to the error row.
            if (viewType == 201) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_daijia_real_time_order_manager_view, viewGroup, false);
                baseOrderManagerViewHolder = new DaiJiaRealTimeOrderManagerViewHolder(itemView);
            }
        }
        // The fallback means a non-null holder is always returned; a taxi driver's order of type
        // 2, for example, ends up here.
        if (baseOrderManagerViewHolder == null) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_error_order_view, viewGroup, false);
            baseOrderManagerViewHolder = new ErrorOrderViewManagerHolder(itemView);
        }
        return baseOrderManagerViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseOrderManagerViewHolder viewHolder, int position) {
        // The holder class, fixed when the view was created, decides which filler runs; the
        // order's type is not read again here.
        NewOrder order = mOrderList.get(position);
        // A null entry returns early, leaving the row as it was last bound.
        if (viewHolder == null || order == null) return;
        if (viewHolder instanceof RealTimeOrderManagerViewHolder) { // 即时
            OrderManagerAdapterUtils.setRealTimeOrderViewHolderData(mContext, (RealTimeOrderManagerViewHolder) viewHolder, order);
        } else if (viewHolder instanceof AppointOrderManagerViewHolder) { // 预约
            // The appointment holder is created for two driver kinds. For taxi drivers it is
            // filled by the same method that the taxi real-time holder uses below.
            if (AndyUtils.isWycDriver()) {
                OrderManagerAdapterUtils.setAppointOrderViewHolderData(mContext, (AppointOrderManagerViewHolder) viewHolder, order);
            } else if (AndyUtils.isTaxiDriver()) {
                OrderManagerAdapterUtils.setTaxiOrderViewHolderData(mContext, (AppointOrderManagerViewHolder) viewHolder, order);
            }
        } else if (viewHolder instanceof ReceptFlightOrderManagerViewHolder) { // 接机
            OrderManagerAdapterUtils.setReceptFlightOrderViewHolderData(mContext, (ReceptFlightOrderManagerViewHolder) viewHolder, order);
        } else if (viewHolder instanceof ReceptTrainOrderManagerViewHolder) { // 接火车票
            OrderManagerAdapterUtils.setReceptTrainOrderViewHolderData(mContext, (ReceptTrainOrderManagerViewHolder) viewHolder, order);
        } else if (viewHolder instanceof CharterOrderManagerViewHolder) { // 包车
            OrderManagerAdapterUtils.setCharterOrderViewHolderData(mContext, (CharterOrderManagerViewHolder) viewHolder, order);
        } else if (viewHolder instanceof TaxiOrderViewManagerHolder) { // 出租车即时
            OrderManagerAdapterUtils.setTaxiOrderViewHolderData(mContext, (TaxiOrderViewManagerHolder) viewHolder, order);
        } else if (viewHolder instanceof TaxiScanOrderManagerViewHolder) { // 出租车扫码
            OrderManagerAdapterUtils.setTaxiScanOrderViewHolderData(mContext, (TaxiScanOrderManagerViewHolder) viewHolder, order);
        } else if (viewHolder instanceof ErrorOrderViewManagerHolder) { // 错误数据
            OrderManagerAdapterUtils.setErrorOrderViewHolderData(mContext, (ErrorOrderViewManagerHolder) viewHolder, order);
        } else if (viewHolder instanceof DaiJiaRealTimeOrderManagerViewHolder) { // 代驾即时
            OrderManagerAdapterUtils.setDaiJiaRealTimeOrderViewHolderData(mContext, (DaiJiaRealTimeOrderManagerViewHolder) viewHolder, order);
        }
    }

}

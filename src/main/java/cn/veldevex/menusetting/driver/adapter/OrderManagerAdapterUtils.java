/*
 * Binds one stored order to one row of a driver's order-management list. There is one static
 * binder per row holder type, and the taxi binder is overloaded for two holder types. Each binder
 * first returns early on a null context, holder or order, then fills in the time, addresses and
 * cost. It then walks an ordered chain of OrderUtils status tests, where the first match sets the
 * status label and local flags. In most binders the flags decide whether a tap posts
 * ToOrderDetailActivityEvent and whether a long press posts HistoryOrderDeleteEvent. A cleared
 * flag removes the listener, so a holder bound again carries none from its earlier order.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.event.HistoryOrderDeleteEvent;
import cn.veldevex.menusetting.driver.event.ToOrderDetailActivityEvent;
import cn.veldevex.menusetting.driver.holder.AppointOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.CharterOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.DaiJiaRealTimeOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.ErrorOrderViewManagerHolder;
import cn.veldevex.menusetting.driver.holder.RealTimeOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.ReceptFlightOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.ReceptTrainOrderManagerViewHolder;
import cn.veldevex.menusetting.driver.holder.TaxiOrderViewManagerHolder;
import cn.veldevex.menusetting.driver.holder.TaxiScanOrderManagerViewHolder;

/**
 * Holds no fields. Every method is static and works only on the passed holder's views and the
 * passed order, so calls share no state and can come in any order.
 */
public class OrderManagerAdapterUtils {
    /**
     * Binds a real-time ride order, adding a scan badge that the other binders lack. The status
     * chain here also covers reassigned orders and duty-cancel orders, with the reassigned and
     * duty-cancel tests coming from OrderUtils. Not-paid and completed orders both open the detail
     * on tap. Canceled, reassigned, not-paid, completed and duty-cancel-paid orders can be
     * long-pressed for deletion. Duty-cancel-unpaid orders get neither listener.
     */
    public static void setRealTimeOrderViewHolderData(final Context context, final RealTimeOrderManagerViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }
        // The appointed time is preferred. An order without one falls back to its creation time,
        // so the row still has a time to show.
        Long date = order.getAppointedTime();

        if (date == null) {
            date = order.getCreateTime();
        }

        // The pattern puts exactly one space between the date and the clock time, so the split
        // gives two parts and index 1 is the "HH:mm" part, for example "14:05". Only that clock
        // time reaches the view; the date part is dropped.
        String beforeOrderTime = TimeUtil.formatDate(date, "yyyy.MM.dd HH:mm");
        String[] orderTime = beforeOrderTime.split(" ");
        holder.scheduleTime.setText(orderTime[1]);

        // isShowFotter: item can be deleted by long click; isToDetail: item opens the order detail
        boolean isShowFotter = false;
        boolean isToDetail = false;

        // Orders that OrderUtils.isMiniScanQrOrder accepts show the type badge with the scan
        // label, color and background. All others hide it, which also removes a badge left on the
        // holder by an earlier order.
        if (OrderUtils.isMiniScanQrOrder(order)) {
            holder.scheduleType.setVisibility(View.VISIBLE);
            holder.scheduleType.setText(context.getString(R.string.scan_yi_scan));
            holder.scheduleType.setTextColor(context.getResources().getColor(R.color.order_type));
            holder.scheduleType
                    .setBackgroundResource(R.drawable.bg_sao_yi_sao_type);
        } else {
            holder.scheduleType.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing start address hides the view
        // instead of showing a blank line. The destination check below follows the same rule.
        if (!TextUtils.isEmpty(order.getIStartAddress())) {
            holder.scheduleAddressStart.setVisibility(View.VISIBLE);
            holder.scheduleAddressStart.setText(order.getIStartAddress());
        } else {
            holder.scheduleAddressStart.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getIDestAddress())) {
            holder.scheduleAddressEnd.setVisibility(View.VISIBLE);
            holder.scheduleAddressEnd.setText(order.getIDestAddress());
        } else {
            holder.scheduleAddressEnd.setVisibility(View.GONE);
        }

        // The cost row appears only when the payable amount is above zero. A zero or negative
        // amount hides it. The shown text is the currency label string followed directly by the
        // amount with no space, so a payable of 25 reads as the label then "25".
        if (order.getIPayable()>0) {
            holder.rlCost.setVisibility(View.VISIBLE);
            holder.tvCost.setText(context.getResources().getString(R.string.label_RMB) + order.getIPayable());
            // Duty-cancel orders, paid or unpaid, label the amount as a penalty. Every other order
            // with a payable amount labels it as the order cost.
            if(OrderUtils.isWycDutyCancelPaid(order)||OrderUtils.isWycDutyCancelNotPaid(order)) {
                holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_penalty));
            }else{
                holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_order_cost));
            }
        } else {
            holder.rlCost.setVisibility(View.GONE);
        }


        // The branches are ordered, and the first predicate that holds wins. An order that
        // satisfies two tests gets only the earlier branch's label and flags. If no test holds,
        // the status view keeps the text, color and visibility it already had, and both flags stay
        // false, so both listeners are cleared below.
        if (OrderUtils.isScheduleRealTimeOrderCanceled(order)) {
            isShowFotter=true;
            // The canceled branch sets only text and grey color, not visibility or background.
            // Those come from the layout or from whatever the previous bind of this holder left.
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        } else if (OrderUtils.isRealTimeOrderChanged(order)) {
            //实时单订单已改派
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            // A background resource id of 0 removes any background, so the reassigned label reads
            // as plain text.
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_change));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
            isShowFotter=true;
        } else if (OrderUtils.isRealTimeOrderNotPaid(order)) {
            //已完成未支付
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            // The not-paid state uses an orange text color and sets both flags. A tap opens the
            // order detail and a long press offers deletion; the completed branch below behaves
            // the same way.
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
            isShowFotter=true;
            isToDetail=true;
        }
        else if(OrderUtils.isRealTimeOrderCompleted(order)){
            //订单已支付，显示已完成
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.tab_complete));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
            isShowFotter=true;
            isToDetail=true;
        }else if(OrderUtils.isWycDutyCancelNotPaid(order)){
            //网约车责任取消未支付
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            // Duty-cancel-unpaid shows the same orange not-paid label but sets neither flag. The
            // row therefore neither opens the detail nor responds to a long press, unlike the
            // ordinary not-paid case above.
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
        }else if(OrderUtils.isWycDutyCancelPaid(order)){
            //网约车责任取消已支付
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
            isShowFotter=true;
        }
        // The anonymous listener captures the final order parameter, so a tap posts an event for
        // the order bound at that moment. Passing null in the else branch clears a listener left
        // by an earlier order when the same holder is bound again.
        if(isToDetail) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.sendEvent(new ToOrderDetailActivityEvent(order));
                }
            });
        }else{
            holder.itemView.setOnClickListener(null);
        }
        if(isShowFotter) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click is delivered for the
                    // same gesture even when a click listener is also set.
                    EventUtil.sendEvent(new HistoryOrderDeleteEvent(order));
                    return true;
                }
            });
        }else{
            holder.itemView.setOnLongClickListener(null);
        }
    }

    /**
     * Binds an appointment order with the same steps as the real-time binder, minus the scan
     * badge. It uses the same real-time status predicates, so appointment rows are classified by
     * identical rules and get identical labels, colors and flags. Here each branch sets its flags
     * before touching the view rather than after, which does not change the result.
     */
    public static void setAppointOrderViewHolderData(final Context context, final AppointOrderManagerViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }
        boolean isShowFotter=false;
        boolean isToDetail=false;
        Long date = order.getAppointedTime();

        if (date == null) {
            date = order.getCreateTime();
        }

        String beforeOrderTime = TimeUtil.formatDate(date, "yyyy.MM.dd HH:mm");
        String[] orderTime = beforeOrderTime.split(" ");
        holder.scheduleTime.setText(orderTime[1]);

        if (!TextUtils.isEmpty(order.getIStartAddress())) {
            holder.scheduleAddressStart.setVisibility(View.VISIBLE);
            holder.scheduleAddressStart.setText(order.getIStartAddress());
        } else {
            holder.scheduleAddressStart.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getIDestAddress())) {
            holder.scheduleAddressEnd.setVisibility(View.VISIBLE);
            holder.scheduleAddressEnd.setText(order.getIDestAddress());
        } else {
            holder.scheduleAddressEnd.setVisibility(View.GONE);
        }

        if (order.getIPayable()>0) {
            holder.rlCost.setVisibility(View.VISIBLE);
            holder.tvCost.setText(context.getResources().getString(R.string.label_RMB) + order.getIPayable());
            // The penalty label is chosen by the same duty-cancel tests used for real-time orders.
            if(OrderUtils.isWycDutyCancelPaid(order)||OrderUtils.isWycDutyCancelNotPaid(order)) {
                holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_penalty));
            }else{
                holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_order_cost));
            }
        } else {
            holder.rlCost.setVisibility(View.GONE);
        }


        // The first branch to match wins. When none match, the label stays as before and both
        // listeners end up cleared.
        if (OrderUtils.isScheduleRealTimeOrderCanceled(order)) {
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        } else if (OrderUtils.isRealTimeOrderChanged(order)) {
            isShowFotter=true;
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_change));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
        } else if (OrderUtils.isRealTimeOrderNotPaid(order)) {
            isShowFotter=true;
            isToDetail=true;
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
        } else if(OrderUtils.isRealTimeOrderCompleted(order)){
            isShowFotter=true;
            isToDetail=true;
            //订单已支付，显示已完成
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.tab_complete));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
        } else if(OrderUtils.isWycDutyCancelNotPaid(order)){
            //网约车责任取消未支付
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            // As in the real-time binder, duty-cancel-unpaid gets the orange not-paid label with
            // no tap and no long-press action.
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
        }else if(OrderUtils.isWycDutyCancelPaid(order)){
            //网约车责任取消已支付
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        }
        if(isToDetail) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.sendEvent(new ToOrderDetailActivityEvent(order));
                }
            });
        }else{
            holder.itemView.setOnClickListener(null);
        }
        if(isShowFotter) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventUtil.sendEvent(new HistoryOrderDeleteEvent(order));
                    return true;
                }
            });
        }else{
            holder.itemView.setOnLongClickListener(null);
        }

    }

    /**
     * Binds a flight reception order. It adds a pickup-or-send label, then fills the time,
     * addresses and cost, and runs the reception status chain. The chain tests canceled, not paid,
     * completed, duty-cancel unpaid and duty-cancel paid, in that order. Not-paid and completed
     * open the detail. Every matched state except duty-cancel unpaid allows a long-press delete.
     */
    public static void setReceptFlightOrderViewHolderData(final Context context, final ReceptFlightOrderManagerViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }
        boolean isShowFotter=false;
        boolean isToDetail=false;
        // An appoint type of 1 shows the pickup label and 2 shows the send label. Any other value
        // leaves the label untouched, so a reused holder keeps the previous order's text.
        if (order.getIOrderAppointType() == 1) {
            holder.scheduleType.setText(context.getString(R.string.flight_appoint_type_pickup));
        } else if (order.getIOrderAppointType() == 2) {
            holder.scheduleType.setText(context.getString(R.string.flight_appoint_type_send));
        }
        Long date = order.getAppointedTime();

        if (date == null) {
            date = order.getCreateTime();
        }

        String beforeOrderTime = TimeUtil.formatDate(date, "yyyy.MM.dd HH:mm");
        String[] orderTime = beforeOrderTime.split(" ");
        holder.scheduleTime.setText(orderTime[1]);

        if (!TextUtils.isEmpty(order.getIStartAddress())) {
            holder.scheduleAddressStart.setVisibility(View.VISIBLE);
            holder.scheduleAddressStart.setText(order.getIStartAddress());
        } else {
            holder.scheduleAddressStart.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getIDestAddress())) {
            holder.scheduleAddressEnd.setVisibility(View.VISIBLE);
            holder.scheduleAddressEnd.setText(order.getIDestAddress());
        } else {
            holder.scheduleAddressEnd.setVisibility(View.GONE);
        }


        if (order.getIPayable()>0) {
            holder.rlCost.setVisibility(View.VISIBLE);
            holder.tvCost.setText(context.getResources().getString(R.string.label_RMB) + order.getIPayable());

            // Besides the two reception duty-cancel tests, an iStatus of exactly -25 also labels
            // the amount a penalty. This extra status check appears only in the flight binder, not
            // in the train binder.
            if(OrderUtils.isReceptDutyCancelNotPaid(order)||OrderUtils.isReceptDutyCancelPaid(order)||order.getIStatus()==-25 ) {
                holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_penalty));
            }else{
                holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_order_cost));
            }
        } else {
            holder.rlCost.setVisibility(View.GONE);
        }
        // Canceled reception orders are tested first, so a canceled order that also satisfies a
        // later test still gets the grey cancel label and only the long-press flag.
        if (OrderUtils.isScheduleReceptOrderCanceled(order)) {
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        } else if (OrderUtils.isReceptOrderNotPaid(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
            isShowFotter=true;
            isToDetail=true;
        }
        else if(OrderUtils.isReceptOrderCompleted(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.tab_complete));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
            isShowFotter=true;
            isToDetail=true;
        }else if(OrderUtils.isReceptDutyCancelNotPaid(order)){
            // Duty-cancel-unpaid reception orders show the orange not-paid label but set no flags,
            // so tapping and long-pressing do nothing for them.
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
        }else if(OrderUtils.isReceptDutyCancelPaid(order)){
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        }
        if(isToDetail) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.sendEvent(new ToOrderDetailActivityEvent(order));
                }
            });
        }else{
            holder.itemView.setOnClickListener(null);
        }
        if(isShowFotter) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventUtil.sendEvent(new HistoryOrderDeleteEvent(order));
                    return true;
                }
            });
        }else{
            holder.itemView.setOnLongClickListener(null);
        }
    }

    /**
     * Binds a train reception order with the same steps and status chain as the flight binder. It
     * differs only in the appointment type values it labels and in the penalty rule, which uses
     * just the two duty-cancel tests.
     */
    public static void setReceptTrainOrderViewHolderData(final Context context, final ReceptTrainOrderManagerViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }
        // Appoint type 3 shows the train pickup label and 4 shows the train send label. Other
        // values leave the existing text in place.
        if (order.getIOrderAppointType() == 3) {
            holder.scheduleType.setText(context.getString(R.string.train_appoint_type_pickup));
        } else if (order.getIOrderAppointType() == 4) {
            holder.scheduleType.setText(context.getString(R.string.train_appoint_type_send));
        }
        Long date = order.getAppointedTime();

        if (date == null) {
            date = order.getCreateTime();
        }

        String beforeOrderTime = TimeUtil.formatDate(date, "yyyy.MM.dd HH:mm");
        String[] orderTime = beforeOrderTime.split(" ");
        holder.scheduleTime.setText(orderTime[1]);

        if (!TextUtils.isEmpty(order.getIStartAddress())) {
            holder.scheduleAddressStart.setVisibility(View.VISIBLE);
            holder.scheduleAddressStart.setText(order.getIStartAddress());
        } else {
            holder.scheduleAddressStart.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getIDestAddress())) {
            holder.scheduleAddressEnd.setVisibility(View.VISIBLE);
            holder.scheduleAddressEnd.setText(order.getIDestAddress());
        } else {
            holder.scheduleAddressEnd.setVisibility(View.GONE);
        }
        // The flags are declared after the address steps but are first read in the status chain,
        // so where they are declared has no effect.
        boolean isShowFotter=false;
        boolean isToDetail=false;
        if (order.getIPayable()>0) {
            holder.rlCost.setVisibility(View.VISIBLE);
            holder.tvCost.setText(context.getResources().getString(R.string.label_RMB) + order.getIPayable());

            // Unlike the flight binder, the train binder needs a duty-cancel test to pass before
            // it shows the penalty label; the iStatus value alone does not count.
            if(OrderUtils.isReceptDutyCancelNotPaid(order)||OrderUtils.isReceptDutyCancelPaid(order)) {
                holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_penalty));
            }else{
                holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_order_cost));
            }
        } else {
            holder.rlCost.setVisibility(View.GONE);
        }
        // The chain order matches the flight binder, so a train and a flight order in the same
        // state get the same label, color and listeners.
        if (OrderUtils.isScheduleReceptOrderCanceled(order)) {
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        } else if (OrderUtils.isReceptOrderNotPaid(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
            isShowFotter=true;
            isToDetail=true;
        }
        else if(OrderUtils.isReceptOrderCompleted(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.tab_complete));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
            isShowFotter=true;
            isToDetail=true;
        }else if(OrderUtils.isReceptDutyCancelNotPaid(order)){
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
        }else if(OrderUtils.isReceptDutyCancelPaid(order)){
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        }
        if(isToDetail) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.sendEvent(new ToOrderDetailActivityEvent(order));
                }
            });
        }else{
            holder.itemView.setOnClickListener(null);
        }
        if(isShowFotter) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventUtil.sendEvent(new HistoryOrderDeleteEvent(order));
                    return true;
                }
            });
        }else{
            holder.itemView.setOnLongClickListener(null);
        }
    }

    /**
     * Binds a charter order. The end-address view carries a summary of chartered duration and
     * distance instead of a destination. The charter status chain has three states: canceled, not
     * paid and completed. Not-paid and completed both open the detail and allow deletion. Canceled
     * allows only deletion.
     */
    public static void setCharterOrderViewHolderData(final Context context, final CharterOrderManagerViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }
        Long date = order.getAppointedTime();

        if (date == null) {
            date = order.getCreateTime();
        }

        String beforeOrderTime = TimeUtil.formatDate(date, "yyyy.MM.dd HH:mm");
        String[] orderTime = beforeOrderTime.split(" ");
        holder.scheduleTime.setText(orderTime[1]);

        boolean isShowFotter=false;
        boolean isToDetail=false;

        if (!TextUtils.isEmpty(order.getIStartAddress())) {
            holder.scheduleAddressStart.setVisibility(View.VISIBLE);
            holder.scheduleAddressStart.setText(order.getIStartAddress());
        } else {
            holder.scheduleAddressStart.setVisibility(View.GONE);
        }

        // The end view is always made visible here because it holds the charter summary, which is
        // built for every order regardless of address data.
        holder.scheduleAddressEnd.setVisibility(View.VISIBLE);
        // A null chartered time is replaced by 0.0 minutes before formatting, so
        // TimeUtil.formatminuteToTimeStr always receives a number. The distance string comes from
        // BigDecimalUtil.keepOneStr.
        String time=TimeUtil.formatminuteToTimeStr(order.getCharteredTime()==null?0.0:order.getCharteredTime().doubleValue());
        String dis=BigDecimalUtil.keepOneStr(order.getCharteredDistance());
        // String.format fills the resource's placeholders in argument order: the duration string
        // first, then the distance string.
        String price=String.format(context.getString(R.string.dialog_appoint_type_time_charter),time,dis);
        holder.scheduleAddressEnd.setText(price);

       // Charter rows always call a positive amount the order cost. This binder has no penalty
       // case.
       if (order.getIPayable()>0) {
            holder.rlCost.setVisibility(View.VISIBLE);
            holder.tvCost.setText(context.getResources().getString(R.string.label_RMB) + order.getIPayable());
            holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_order_cost));
        } else {
            holder.rlCost.setVisibility(View.GONE);
        }
        // Any charter state outside these three leaves the label unchanged and both flags false,
        // so the row gets no tap or long-press action.
        if (OrderUtils.isCharterOrderCanceled(order)) {
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        } else if (OrderUtils.isCharterOrderNotPaid(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
            isShowFotter=true;
            isToDetail=true;
        } else if(OrderUtils.isCharterOrderCompleted(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.tab_complete));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
            isShowFotter=true;
            isToDetail=true;
        }
        if(isToDetail) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.sendEvent(new ToOrderDetailActivityEvent(order));
                }
            });
        }else{
            holder.itemView.setOnClickListener(null);
        }
        if(isShowFotter) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventUtil.sendEvent(new HistoryOrderDeleteEvent(order));
                    return true;
                }
            });

        }else{
            holder.itemView.setOnLongClickListener(null);
        }
    }

    /**
     * This overload binds a taxi order into an AppointOrderManagerViewHolder. Java chooses between
     * the two taxi overloads by the declared type of the holder argument at the call site. Both
     * overloads fill the same fields with the same rules.
     */
    public static void setTaxiOrderViewHolderData(final Context context, final AppointOrderManagerViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }
        Long date = order.getAppointedTime();

        if (date == null) {
            date = order.getCreateTime();
        }

        String beforeOrderTime = TimeUtil.formatDate(date, "yyyy.MM.dd HH:mm");
        String[] orderTime = beforeOrderTime.split(" ");
        holder.scheduleTime.setText(orderTime[1]);
        boolean isShowFotter=false;
        boolean isToDetail=false;
        if (!TextUtils.isEmpty(order.getIStartAddress())) {
            holder.scheduleAddressStart.setVisibility(View.VISIBLE);
            holder.scheduleAddressStart.setText(order.getIStartAddress());
        } else {
            holder.scheduleAddressStart.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getIDestAddress())) {
            holder.scheduleAddressEnd.setVisibility(View.VISIBLE);
            holder.scheduleAddressEnd.setText(order.getIDestAddress());
        } else {
            // When there is no destination, the view is hidden and its text is emptied. The call
            // after this block makes it visible again, so the end view always shows, and emptying
            // the text keeps an earlier order's destination from reappearing.
            holder.scheduleAddressEnd.setVisibility(View.GONE);
            holder.scheduleAddressEnd.setText("");
        }

        holder.scheduleAddressEnd.setVisibility(View.VISIBLE);

        // The cost label is always the order cost for taxi rows, whatever the order's state.
        if (order.getIPayable()>0) {
            holder.rlCost.setVisibility(View.VISIBLE);
            holder.tvCost.setText(context.getResources().getString(R.string.label_RMB) + order.getIPayable());
            holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_order_cost));
        } else {
            holder.rlCost.setVisibility(View.GONE);
        }
        // The taxi chain has three states: canceled, not paid and completed. Not-paid and
        // completed open the detail and allow deletion; canceled allows only deletion.
        if (OrderUtils.isTaxiOrderCanceled(order)) {
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        } else if (OrderUtils.isTaxiNotPaid(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
            isShowFotter=true;
            isToDetail=true;
        }
        else if(OrderUtils.isTaxiOrderCompleted(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.tab_complete));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
            isShowFotter=true;
            isToDetail=true;
        }
        if(isToDetail) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.sendEvent(new ToOrderDetailActivityEvent(order));
                }
            });
        }else{
            holder.itemView.setOnClickListener(null);
        }
        if(isShowFotter) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventUtil.sendEvent(new HistoryOrderDeleteEvent(order));
                    return true;
                }
            });

        }else{
            holder.itemView.setOnLongClickListener(null);
        }

    }

    /**
     * This overload binds a taxi order into a TaxiOrderViewManagerHolder with exactly the same
     * steps as the overload above: time fallback, addresses, an always-visible end view, cost, and
     * the three-state taxi chain.
     */
    public static void setTaxiOrderViewHolderData(final Context context, final TaxiOrderViewManagerHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }
        Long date = order.getAppointedTime();

        if (date == null) {
            date = order.getCreateTime();
        }

        String beforeOrderTime = TimeUtil.formatDate(date, "yyyy.MM.dd HH:mm");
        String[] orderTime = beforeOrderTime.split(" ");
        holder.scheduleTime.setText(orderTime[1]);
        boolean isShowFotter=false;
        boolean isToDetail=false;
        if (!TextUtils.isEmpty(order.getIStartAddress())) {
            holder.scheduleAddressStart.setVisibility(View.VISIBLE);
            holder.scheduleAddressStart.setText(order.getIStartAddress());
        } else {
            holder.scheduleAddressStart.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getIDestAddress())) {
            holder.scheduleAddressEnd.setVisibility(View.VISIBLE);
            holder.scheduleAddressEnd.setText(order.getIDestAddress());
        } else {
            // As in the other overload, the hide here is undone right after, so an order without a
            // destination shows an empty but visible end line.
            holder.scheduleAddressEnd.setVisibility(View.GONE);
            holder.scheduleAddressEnd.setText("");
        }

        holder.scheduleAddressEnd.setVisibility(View.VISIBLE);

        if (order.getIPayable()>0) {
            holder.rlCost.setVisibility(View.VISIBLE);
            holder.tvCost.setText(context.getResources().getString(R.string.label_RMB) + order.getIPayable());
            holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_order_cost));
        } else {
            holder.rlCost.setVisibility(View.GONE);
        }
        // The first matching taxi test wins. When none matches, the status text keeps its prior
        // value and both listeners are cleared below.
        if (OrderUtils.isTaxiOrderCanceled(order)) {
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        } else if (OrderUtils.isTaxiNotPaid(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
            isShowFotter=true;
            isToDetail=true;
        }
        else if(OrderUtils.isTaxiOrderCompleted(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.tab_complete));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
            isShowFotter=true;
            isToDetail=true;
        }
        if(isToDetail) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.sendEvent(new ToOrderDetailActivityEvent(order));
                }
            });
        }else{
            holder.itemView.setOnClickListener(null);
        }
        if(isShowFotter) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventUtil.sendEvent(new HistoryOrderDeleteEvent(order));
                    return true;
                }
            });

        }else{
            holder.itemView.setOnLongClickListener(null);
        }

    }

    /**
     * Binds a scanned taxi order. It shows no time and puts the formatted total cost in the
     * start-address view. It reuses the taxi status tests, but no state opens the detail; only the
     * long-press delete is enabled for matched states.
     */
    public static void setTaxiScanOrderViewHolderData(final Context context, final TaxiScanOrderManagerViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }

        // The total cost is turned into a two-decimal string and placed into the string resource's
        // placeholder. Html.fromHtml then converts any markup in that resource into styled text,
        // which is why the result is not set as a plain string.
        holder.scheduleAddressStart.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.text_orderpay_RMB), String.valueOf(BigDecimalUtil.keepTwoStr(order.getTotalCost())))));

        boolean isShowFotter=false;

        // Only the destination is shown as an address. The start view is already taken by the cost
        // line above.
        if (!TextUtils.isEmpty(order.getIDestAddress())) {
            holder.scheduleAddressEnd.setVisibility(View.VISIBLE);
            holder.scheduleAddressEnd.setText(order.getIDestAddress());
        } else {
            holder.scheduleAddressEnd.setVisibility(View.GONE);
        }


        if (order.getIPayable()>0) {
            holder.rlCost.setVisibility(View.VISIBLE);
            holder.tvCost.setText(context.getResources().getString(R.string.label_RMB) + order.getIPayable());
            holder.tvCostName.setText(context.getResources().getString(R.string.text_trip_order_cost));
        } else {
            holder.rlCost.setVisibility(View.GONE);
        }
        // Canceled, not-paid and completed scan orders all set only the delete flag. A not-paid
        // scan order therefore cannot be tapped into detail, unlike in the taxi binders.
        if (OrderUtils.isTaxiOrderCanceled(order)) {
            isShowFotter=true;
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
            holder.scheduleFunation.setTextColor(Color.parseColor("#999999"));
        } else if (OrderUtils.isTaxiNotPaid(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            holder.scheduleFunation.setTextColor(Color.parseColor("#ff7801"));
            isShowFotter=true;
        }
        else if(OrderUtils.isTaxiOrderCompleted(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.tab_complete));
            holder.scheduleFunation.setTextColor(Color.parseColor("#666666"));
            isShowFotter=true;
        }
        // The click listener is cleared unconditionally, so a scan row never opens the order
        // detail, even when a reused holder had a tap action before.
        holder.itemView.setOnClickListener(null);
        if(isShowFotter) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventUtil.sendEvent(new HistoryOrderDeleteEvent(order));
                    return true;
                }
            });
        }else{
            holder.itemView.setOnLongClickListener(null);
        }
    }

    /**
     * Fallback for orders that match no known row type. It leaves every view as the layout or a
     * previous bind left it, and only writes an error-level log line with tag "tag" so the order
     * can be traced.
     */
    public static void setErrorOrderViewHolderData(final Context context, final ErrorOrderViewManagerHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }

        // The log joins the order id, order mode, order type, status and iOrderType. String
        // concatenation prints any null among them as "null" rather than failing.
        LogHelper.e("tag","订单管理-数据异常 : "+"orderId: "+order.getIOrderId()+", orderMode: "+order.getOrderMode()+", orderType: "+order.getOrderType()+", status: "+order.getIStatus()+", iOrderType: "+order.getIOrderType());
    }

    /**
     * Binds a DaiJia real-time order. It shows the time and addresses but has no cost row and sets
     * no text color. The single flag here controls the tap-to-detail listener, and this binder
     * never sets or clears a long-press listener.
     */
    public static void setDaiJiaRealTimeOrderViewHolderData(final Context context, final DaiJiaRealTimeOrderManagerViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }
        Long date = order.getAppointedTime();

        if (date == null) {
            date = order.getCreateTime();
        }

        String beforeOrderTime = TimeUtil.formatDate(date, "yyyy.MM.dd HH:mm");
        String[] orderTime = beforeOrderTime.split(" ");
        holder.scheduleTime.setText(orderTime[1]);

        boolean isShowFotter=false;

        if (!TextUtils.isEmpty(order.getIStartAddress())) {
            holder.scheduleAddressStart.setVisibility(View.VISIBLE);
            holder.scheduleAddressStart.setText(order.getIStartAddress());
        } else {
            holder.scheduleAddressStart.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getIDestAddress())) {
            holder.scheduleAddressEnd.setVisibility(View.VISIBLE);
            holder.scheduleAddressEnd.setText(order.getIDestAddress());
        } else {
            holder.scheduleAddressEnd.setVisibility(View.GONE);
        }

        // Canceled sets only the cancel text and leaves the flag false, so a canceled row cannot
        // be tapped. Executing, not-paid and completed orders all set the flag.
        if (OrderUtils.isDaiJiaRealTimeOrderCanceled(order)) {
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_state_cancel));
        } else if (OrderUtils.isDaiJiaOrderExecuting(order)) {
            // This is the only binder where an order still in progress, as judged by
            // isDaiJiaOrderExecuting, gets a status label and opens the detail on tap.
            holder.scheduleFunation.setText(context.getResources().getString(R.string.daijia_text_order_state_executing));
            isShowFotter=true;
        } else if (OrderUtils.isDaiJiaRealTimeOrderNotPaid(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.text_order_not_pay));
            isShowFotter=true;
        }
        else if(OrderUtils.isDaiJiaRealTimeOrderCompleted(order)) {
            holder.scheduleFunation.setVisibility(View.VISIBLE);
            holder.scheduleFunation.setBackgroundResource(0);
            holder.scheduleFunation.setText(context.getResources().getString(R.string.tab_complete));
            isShowFotter=true;
        }
        // Despite its name, the flag gates the click listener here. A false flag clears any
        // earlier tap action so a reused holder does not open the wrong order.
        if(isShowFotter) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.sendEvent(new ToOrderDetailActivityEvent(order));
                }
            });
        }else{
            holder.itemView.setOnClickListener(null);
        }
    }
}

/*
 * Static helpers that fill one order card's view holder from a NewOrder, one method per order
 * kind. Each method sets the start and end addresses, then fills two generic name/value/unit slots
 * whose meaning varies by kind. Most amounts and distances go through BigDecimalUtil.keepOneStr.
 * Cards with an accept button post a ClickAcceptOrderEvent carrying that same order through
 * EventUtil when it is tapped. Apart from the event, the methods keep no shared state and can be
 * called in any order.
 */
package cn.veldevex.app.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.event.ClickAcceptOrderEvent;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.holder.GrabAppointCharteredOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabAppointFlightOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabAppointOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabBroadOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabErrorOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabShakeOrderViewHolder;
import cn.veldevex.app.driver.holder.GrabTaxiOrderViewHolder;

public class GrabOrderAdapterUtils {
    /**
     * 实时单
     */
    public static void inflateRealTimeOrderData(final Context context, GrabOrderViewHolder holder, final NewOrder order) {
        // A null context, holder or order returns before any view is touched, so the card keeps
        // whatever it showed before.
        if (context == null || holder == null || order == null) {
            return;
        }

        // Distance to pickup comes from toStartDistance, and this card's trip length comes from
        // estDist; the appointment cards use loadDistance for the trip length instead.
        holder.tvDistance.setText(BigDecimalUtil.keepOneStr(order.getToStartDistance()));
        holder.tvTotalDistance.setText(BigDecimalUtil.keepOneStr(order.getEstDist()));
        holder.tvStartAddress.setText(order.getIStartAddress());
        holder.tvStartAddress2.setText(order.getIStartAddressDetail());
        holder.tvEndAddress.setText(order.getIDestAddress());
        holder.tvEndAddress2.setText(order.getIDestAddressDetail());

        // Slot 1 holds the other fee and slot 2 the estimated cost, both labelled in yuan.
        holder.tvName1.setText(context.getString(R.string.text_order_other_fee));
        holder.tvValue1.setText(BigDecimalUtil.keepOneStr(order.getOtherFee()));
        holder.tvUnit1.setText(context.getString(R.string.label_YUAN));

        holder.tvName2.setText(context.getString(R.string.text_order_est_cost));
        holder.tvValue2.setText(BigDecimalUtil.keepOneStr(order.getEstCost()));
        holder.tvUnit2.setText(context.getString(R.string.label_YUAN));

        // The business name is shown in parentheses only when it is non-empty. The explicit GONE
        // branch stops a holder that was filled earlier for another order from keeping a stale
        // label.
        if (!TextUtils.isEmpty(order.getBusinessName())) {
            holder.tvCarType.setVisibility(View.VISIBLE);
            holder.tvCarType.setText("(" + order.getBusinessName() + ")");
        } else {
            holder.tvCarType.setVisibility(View.GONE);
        }

        // The accept button is shown and wired only when acceptMode is exactly 2. A null mode or
        // any other value, for example 1, hides it. The null check comes first because intValue()
        // on a null Integer would throw.
        if (((order.getAcceptMode() != null) && (order.getAcceptMode().intValue() == 2))) {
            holder.tvAccept.setVisibility(View.VISIBLE);
            // The listener captures the final order parameter, so a tap reports the order that was
            // bound when this method ran.
            holder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 发送点击操作
                    EventUtil.sendNormalEvent(new ClickAcceptOrderEvent(order));
                }
            });
        } else {
            holder.tvAccept.setVisibility(View.GONE);
        }
    }

    /**
     * 一键摇单
     */
    public static void inflateShakeOrderData(Context context, GrabShakeOrderViewHolder holder, NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }

        holder.tvDistance.setText(BigDecimalUtil.keepOneStr(order.getToStartDistance()));
        holder.tvStartAddress.setText(order.getIStartAddress());
        holder.tvStartAddress2.setText(order.getIStartAddressDetail());
        // Shake orders show only the pickup side; the destination reads as not available and has
        // no detail line.
        holder.tvEndAddress.setText(context.getString(R.string.text_not_available));

        holder.tvName1.setText(context.getString(R.string.text_order_other_fee));
        holder.tvValue1.setText(BigDecimalUtil.keepOneStr(order.getOtherFee()));
        holder.tvUnit1.setText(context.getString(R.string.label_YUAN));

        holder.tvName2.setText(context.getString(R.string.text_order_est_cost));
        // The estimated-cost slot keeps its label and yuan unit but shows "--" in place of a
        // number.
        holder.tvValue2.setText("--");
        holder.tvUnit2.setText(context.getString(R.string.label_YUAN));

        if (!TextUtils.isEmpty(order.getBusinessName())) {
            holder.tvCarType.setVisibility(View.VISIBLE);
            holder.tvCarType.setText("(" + order.getBusinessName() + ")");
        } else {
            holder.tvCarType.setVisibility(View.GONE);
        }
    }

    /**
     * 预约单
     */
    public static void inflateAppointOrderData(Context context, GrabAppointOrderViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }

        // The appointed time is unboxed with longValue(), so the order must have it set. It is
        // shown as month, day, hour and minute.
        holder.tvTime.setText(TimeUtil.formatDate(order.getAppointedTime().longValue(), "MM月dd日 HH:mm"));
        holder.tvDistance.setText(BigDecimalUtil.keepOneStr(order.getToStartDistance()));
        // The trip length on appointment cards comes from loadDistance rather than estDist.
        holder.tvTotalDistance.setText(BigDecimalUtil.keepOneStr(order.getLoadDistance()));
        holder.tvStartAddress.setText(order.getIStartAddress());
        holder.tvStartAddress2.setText(order.getIStartAddressDetail());
        holder.tvEndAddress.setText(order.getIDestAddress());
        holder.tvEndAddress2.setText(order.getIDestAddressDetail());

        holder.tvName1.setText(context.getString(R.string.text_order_other_fee));
        holder.tvValue1.setText(BigDecimalUtil.keepOneStr(order.getOtherFee()));
        holder.tvUnit1.setText(context.getString(R.string.label_YUAN));

        holder.tvName2.setText(context.getString(R.string.text_order_est_cost));
        holder.tvValue2.setText(BigDecimalUtil.keepOneStr(order.getEstCost()));
        holder.tvUnit2.setText(context.getString(R.string.label_YUAN));

        if (!TextUtils.isEmpty(order.getBusinessName())) {
            holder.tvCarType.setVisibility(View.VISIBLE);
            holder.tvCarType.setText("(" + order.getBusinessName() + ")");
        } else {
            holder.tvCarType.setVisibility(View.GONE);
        }

        // Visibility is not changed here, so on this card the accept button is always wired,
        // whatever the accept mode.
        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送点击操作
                EventUtil.sendNormalEvent(new ClickAcceptOrderEvent(order));
            }
        });
    }

    /**
     * 预约机场单
     */
    public static void inflateFlightAppointOrderData(final Context context, GrabAppointFlightOrderViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }

        holder.tvTime.setText(TimeUtil.formatDate(order.getAppointedTime().longValue(), "MM月dd日 HH:mm"));
        holder.tvDistance.setText(BigDecimalUtil.keepOneStr(order.getToStartDistance()));
        holder.tvTotalDistance.setText(BigDecimalUtil.keepOneStr(order.getLoadDistance()));
        holder.tvStartAddress.setText(order.getIStartAddress());
        holder.tvStartAddress2.setText(order.getIStartAddressDetail());
        holder.tvEndAddress.setText(order.getIDestAddress());
        holder.tvEndAddress2.setText(order.getIDestAddressDetail());

        // The flight number row appears only when the order carries a non-empty flight number.
        if (!TextUtils.isEmpty(order.getFlightNumber())) {
            holder.tvFlightNo.setVisibility(View.VISIBLE);
            holder.tvFlightNo.setText(order.getFlightNumber());
        } else {
            holder.tvFlightNo.setVisibility(View.GONE);
        }

        holder.tvName1.setText(context.getString(R.string.text_order_other_fee));
        holder.tvValue1.setText(BigDecimalUtil.keepOneStr(order.getOtherFee()));
        holder.tvUnit1.setText(context.getString(R.string.label_YUAN));

        // A book type of 1 relabels slot 2 as a one-price fare; the value shown is estCost either
        // way.
        if (OrderUtils.getBookType(order) == 1) {
            holder.tvName2.setText(context.getString(R.string.text_order_one_price));
        } else {
            holder.tvName2.setText(context.getString(R.string.text_order_est_cost));
        }

        holder.tvValue2.setText(BigDecimalUtil.keepOneStr(order.getEstCost()));
        holder.tvUnit2.setText(context.getString(R.string.label_YUAN));

        if (!TextUtils.isEmpty(order.getBusinessName())) {
            holder.tvCarType.setVisibility(View.VISIBLE);
            holder.tvCarType.setText("(" + order.getBusinessName() + ")");
        } else {
            holder.tvCarType.setVisibility(View.GONE);
        }

        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送点击操作
                EventUtil.sendNormalEvent(new ClickAcceptOrderEvent(order));
            }
        });
    }

    /**
     * 预约包车单
     */
    public static void inflateCharterAppointOrderData(final Context context, GrabAppointCharteredOrderViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }

        // The appointed time is split across two views, the month-and-day date here and a short
        // time string on the next line.
        holder.tvDate.setText(TimeUtil.formatDate(order.getAppointedTime().longValue(), "MM月dd日"));
        holder.tvTime.setText(TimeUtil.formatShortDate(order.getAppointedTime().longValue()));
        holder.tvStartAddress.setText(order.getIStartAddress());
        holder.tvStartAddress2.setText(order.getIStartAddressDetail());
        holder.tvStartDistance2.setText(BigDecimalUtil.keepOneStr(order.getToStartDistance()));
        // The chartered time, in minutes, becomes a time string, and a null value counts as 0.0.
        // The text ends with " (含", which tvChartDistance closes with "公里）", so the two views read
        // together as "time (含 N公里）".
        holder.tvChartTime.setText(new StringBuilder().append(TimeUtil.formatminuteToTimeStr(order.getCharteredTime()==null?0.0:order.getCharteredTime().doubleValue())).append(" (含").toString());
        // A null chartered distance prints "0.0" directly instead of calling keepOneStr.
        holder.tvChartDistance.setText((order.getCharteredDistance()==null?"0.0":BigDecimalUtil.keepOneStr(order.getCharteredDistance())) + "公里）");

        holder.tvName2.setText(context.getString(R.string.text_order_total_fee));
        // The total fee uses two decimals, unlike the one-decimal amounts on the other cards, and
        // a null estCost shows "0.00".
        holder.tvValue2.setText(order.getEstCost()== null?"0.00":BigDecimalUtil.keepTwoStr(order.getEstCost()));
        holder.tvUnit2.setText(context.getString(R.string.label_YUAN));

        if (!TextUtils.isEmpty(order.getBusinessName())) {
            holder.tvCarType.setVisibility(View.VISIBLE);
            holder.tvCarType.setText("(" + order.getBusinessName() + ")");
        } else {
            holder.tvCarType.setVisibility(View.GONE);
        }

        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送点击操作
                EventUtil.sendNormalEvent(new ClickAcceptOrderEvent(order));
            }
        });
    }

    /**
     * 巡约-出租车单
     */
    public static void inflateTaxiOrderData(final Context context, GrabTaxiOrderViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }

        holder.tvDistance.setText(BigDecimalUtil.keepOneStr(order.getToStartDistance()));
        holder.tvStartAddress.setText(order.getIStartAddress());
        holder.tvStartAddress2.setText(order.getIStartAddressDetail());
        holder.tvEndAddress.setText(order.getIDestAddress());
        holder.tvEndAddress2.setText(order.getIDestAddressDetail());

        // Taxi cards put the dispatch fee in slot 1 where other cards show the other fee.
        holder.tvName1.setText(context.getString(R.string.text_order_dispatch_fee));
        holder.tvValue1.setText(BigDecimalUtil.keepOneStr(order.getDispatchFee()));
        holder.tvUnit1.setText(context.getString(R.string.label_YUAN));

        // Slot 2 here holds the trip distance (loadDistance) in kilometres instead of a fee in
        // yuan.
        holder.tvName2.setText(context.getString(R.string.text_order_total_distance));
        holder.tvValue2.setText(BigDecimalUtil.keepOneStr(order.getLoadDistance()));
        holder.tvUnit2.setText(context.getString(R.string.label_km));

        // This card sets no car-type label; only the addresses, the two slots and the accept
        // action are filled.
        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送点击操作
                EventUtil.sendNormalEvent(new ClickAcceptOrderEvent(order));
            }
        });
    }


    /**
     * 巡约单
     */
    public static void inflateGrabOrderData(final Context context, GrabBroadOrderViewHolder holder, final NewOrder order) {
        if (context == null || holder == null || order == null) {
            return;
        }

        // Same layout as the appointment card, including the required appointed time, but without
        // the car-type label.
        holder.tvTime.setText(TimeUtil.formatDate(order.getAppointedTime().longValue(), "MM月dd日 HH:mm"));
        holder.tvDistance.setText(BigDecimalUtil.keepOneStr(order.getToStartDistance()));
        holder.tvTotalDistance.setText(BigDecimalUtil.keepOneStr(order.getLoadDistance()));
        holder.tvStartAddress.setText(order.getIStartAddress());
        holder.tvStartAddress2.setText(order.getIStartAddressDetail());
        holder.tvEndAddress.setText(order.getIDestAddress());
        holder.tvEndAddress2.setText(order.getIDestAddressDetail());

        holder.tvName1.setText(context.getString(R.string.text_order_other_fee));
        holder.tvValue1.setText(BigDecimalUtil.keepOneStr(order.getOtherFee()));
        holder.tvUnit1.setText(context.getString(R.string.label_YUAN));

        holder.tvName2.setText(context.getString(R.string.text_order_est_cost));
        holder.tvValue2.setText(BigDecimalUtil.keepOneStr(order.getEstCost()));
        holder.tvUnit2.setText(context.getString(R.string.label_YUAN));

        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送点击操作
                EventUtil.sendNormalEvent(new ClickAcceptOrderEvent(order));
            }
        });
    }

    public static void inflateErrorOrderData(final Context context, GrabErrorOrderViewHolder holder, final NewOrder order) {
    }
}

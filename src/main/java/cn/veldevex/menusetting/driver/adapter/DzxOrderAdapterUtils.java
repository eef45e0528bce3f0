/*
 * Static helpers that fill each order row's views from a NewOrder, one for each holder type that
 * DzxAppointOrderAdapter creates. Each returns at once if the context, holder or order is null.
 * The error-row helper only logs the order's identifying fields. The others write the appointed
 * time, addresses, fee labels and values, and the vehicle type, with amounts formatted by
 * BigDecimalUtil.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.veldevex.app.driver.commonlib.repo.AndyConstants;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.holder.DzxAppointOrderViewHolder;
import cn.veldevex.menusetting.driver.holder.DzxCharterOrderViewHolder;
import cn.veldevex.menusetting.driver.holder.DzxErrorOrderViewHolder;
import cn.veldevex.menusetting.driver.holder.DzxReceptOrderViewHolder;

public class DzxOrderAdapterUtils {

    /**
     * Sets no views and only writes a log entry with the fields that decide which row type an
     * order gets.
     */
    public static void setDzxErrorOrderData(Context mContext, DzxErrorOrderViewHolder viewHolder,
                                            NewOrder order) {

        if (mContext == null || viewHolder == null || order == null) {
            return;
        }

        LogHelper.e("tag", "订单管理-数据异常 : orderId: " + order.getIOrderId()
                + ", orderMode: " + order.getOrderMode()
                + ", orderType: " + order.getOrderType()
                + ", status: " + order.getIStatus()
                + ", iOrderType: " + order.getIOrderType());
    }

    public static void setDzxCharterOrderData(Context mContext, DzxCharterOrderViewHolder viewHolder,
                                              NewOrder order) {

        if (mContext == null || viewHolder == null || order == null) {
            return;
        }

        // Appointed time, in the AndyConstants.KEY_FORMAT_DAY_TIME_4 format shared by every row
        // type.
        viewHolder.tvTime.setText(TimeUtil.formatDate(order.getAppointedTime(), AndyConstants.KEY_FORMAT_DAY_TIME_4));

        viewHolder.tvStartAddress.setText(order.getIStartAddress());

        // A null chartered time is passed as 0, so the formatter always receives a number.
        String hourCharter = TimeUtil.formatminuteToTimeStr(order.getCharteredTime() == null ? 0 : order.getCharteredTime().doubleValue());
        String kmCharter = BigDecimalUtil.keepOneStr(order.getCharteredDistance());
        // The hour and distance strings fill the two placeholders of the charter detail text in
        // that order.
        String detail = String.format(mContext.getString(R.string.dialog_appoint_type_time_charter), hourCharter, kmCharter);
        viewHolder.tvDetail.setText(detail);

        viewHolder.tvName1.setText(mContext.getString(R.string.text_order_est_cost));
        // A charter row shows only the estimated cost, as the first fee column.
        viewHolder.tvValue1.setText(BigDecimalUtil.keepTwoStr(order.getEstCost()));
        viewHolder.tvUnit1.setText(mContext.getString(R.string.label_YUAN));

        // The business name is wrapped in parentheses.
        viewHolder.tvCarType.setText("(" + order.getBusinessName() + ")");
    }

    public static void setDzxReceptOrderData(Context mContext, DzxReceptOrderViewHolder viewHolder,
                                             NewOrder order) {

        if (mContext == null || viewHolder == null || order == null) {
            return;
        }

        viewHolder.tvTime.setText(TimeUtil.formatDate(order.getAppointedTime(), AndyConstants.KEY_FORMAT_DAY_TIME_4));
        viewHolder.tvDistance.setText(BigDecimalUtil.keepOneStr(order.getEstDist()));

        // The traffic number view is hidden when the flight number is empty, so recycled rows do
        // not show an old number.
        if (!TextUtils.isEmpty(order.getFlightNumber())) {
            viewHolder.tvTrafficNo.setVisibility(View.VISIBLE);
            viewHolder.tvTrafficNo.setText(order.getFlightNumber());
        } else {
            viewHolder.tvTrafficNo.setVisibility(View.GONE);
        }

        viewHolder.tvStartAddress.setText(order.getIStartAddress());
        viewHolder.tvEndAddress.setText(order.getIDestAddress());


        viewHolder.tvName1.setText(mContext.getString(R.string.text_service_price));
        // The first fee column is the service price, taken from getOtherFee.
        viewHolder.tvValue1.setText(BigDecimalUtil.keepTwoStr(order.getOtherFee()));
        viewHolder.tvUnit1.setText(mContext.getString(R.string.label_YUAN));

        // bookType 为 1 时显示一口价
        if (order.getBookType() != null && order.getBookType().intValue() == 1) {
            viewHolder.tvName2.setText(mContext.getString(R.string.text_one_price));
            viewHolder.tvValue2.setText(BigDecimalUtil.keepTwoStr(order.getEstCost()));
            viewHolder.tvUnit1.setText(mContext.getString(R.string.label_YUAN));
        } else {
            viewHolder.tvName2.setText(mContext.getString(R.string.text_order_est_cost));
            viewHolder.tvValue2.setText(BigDecimalUtil.keepTwoStr(order.getEstCost()));
            viewHolder.tvUnit1.setText(mContext.getString(R.string.label_YUAN));
        }

        viewHolder.tvCarType.setText("(" + order.getBusinessName() + ")");
    }

    /**
     * Fills an appointment row. A taxi driver's row hides the second fee column and shows the
     * business name without parentheses; other drivers see both columns and the name in
     * parentheses.
     */
    public static void setDzxAppointOrderData(Context mContext, DzxAppointOrderViewHolder viewHolder,
                                              NewOrder order) {

        if (mContext == null || viewHolder == null || order == null) {
            return;
        }

        viewHolder.tvTime.setText(TimeUtil.formatDate(order.getAppointedTime(), AndyConstants.KEY_FORMAT_DAY_TIME_4));
        viewHolder.tvDistance.setText(BigDecimalUtil.keepOneStr(order.getEstDist()));

        viewHolder.tvStartAddress.setText(order.getIStartAddress());
        viewHolder.tvEndAddress.setText(order.getIDestAddress());

        viewHolder.tvName1.setText(mContext.getString(R.string.text_service_price));//服务费
        viewHolder.tvValue1.setText(BigDecimalUtil.keepTwoStr(order.getOtherFee()));
        viewHolder.tvUnit1.setText(mContext.getString(R.string.label_YUAN));

        // The AndyUtils.isTaxiDriver check decides whether the second fee column is visible.
        if (AndyUtils.isTaxiDriver()) {
            viewHolder.tvName2.setVisibility(View.INVISIBLE);
            viewHolder.tvValue2.setVisibility(View.INVISIBLE);
            viewHolder.tvUnit2.setVisibility(View.INVISIBLE);
            viewHolder.tvCarType.setVisibility(View.VISIBLE);
            // Cleared first, so a recycled holder shows nothing when the business name is empty.
            viewHolder.tvCarType.setText("");
            if (!TextUtils.isEmpty(order.getBusinessName())) {
                viewHolder.tvCarType.setText(order.getBusinessName());
            } else if (!TextUtils.isEmpty(order.getBusinessName())) {
                viewHolder.tvCarType.setText(order.getBusinessName());
            }

        } else {
            viewHolder.tvName2.setVisibility(View.VISIBLE);
            viewHolder.tvValue2.setVisibility(View.VISIBLE);
            viewHolder.tvUnit2.setVisibility(View.VISIBLE);
            viewHolder.tvCarType.setVisibility(View.VISIBLE);
            // Cleared here for the same reason, before the name is wrapped in parentheses.
            viewHolder.tvCarType.setText("");

            if (!TextUtils.isEmpty(order.getBusinessName())) {
                viewHolder.tvCarType.setText("(" + order.getBusinessName() + ")");
            } else if (!TextUtils.isEmpty(order.getBusinessName())) {
                viewHolder.tvCarType.setText("(" + order.getBusinessName() + ")");
            }
        }

        // The estimated cost is written to the second column in both cases. For a taxi driver it
        // is hidden but still set.
        viewHolder.tvName2.setText(mContext.getString(R.string.text_order_est_cost));//预估费用
        viewHolder.tvValue2.setText(BigDecimalUtil.keepTwoStr(order.getEstCost()));
        viewHolder.tvUnit1.setText(mContext.getString(R.string.label_YUAN));
    }



}

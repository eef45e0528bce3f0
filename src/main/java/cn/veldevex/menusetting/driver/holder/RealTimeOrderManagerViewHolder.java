/*
 * Holds the views of a real-time order-management row with the same lookups as the appointment
 * holder: time, type, function and address texts, the inner item layout and the cost block, all
 * done once in the constructor.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.menusetting.driver.R;

public class RealTimeOrderManagerViewHolder extends BaseOrderManagerViewHolder {
    public RelativeLayout rlCost;
    public TextView tvCostName;
    public TextView tvCost;
    public TextView scheduleTime;

    public TextView scheduleType;

    public TextView scheduleFunation;

    public TextView scheduleAddressStart;

    public TextView scheduleAddressEnd;
    /**
     * Shadows ViewHolder.itemView; it holds the inner schedule_item_ll layout, not the row root.
     */
    public LinearLayout itemView;
    public RealTimeOrderManagerViewHolder(View itemView) {
        super(itemView);
        findView(itemView);
    }

    private void findView(View view) {
        if (view == null) {
            return;
        }
        scheduleTime = view.findViewById(R.id.schedule_time);
        scheduleType = view.findViewById(R.id.schedule_type);
        scheduleFunation = view.findViewById(R.id.schedule_funation);

        scheduleAddressStart = view.findViewById(R.id.chedule_address_start);
        scheduleAddressEnd = view.findViewById(R.id.schedule_address_end);
        itemView = view.findViewById(R.id.schedule_item_ll);

        rlCost = view.findViewById(R.id.rl_cost);
        tvCostName = view.findViewById(R.id.tv_cost_name);
        tvCost = view.findViewById(R.id.tv_cost);
    }
}

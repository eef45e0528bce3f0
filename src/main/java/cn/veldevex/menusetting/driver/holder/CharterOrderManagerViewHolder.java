/*
 * Holds the views of a charter order row: after handing the row to the base holder it looks up
 * time, type, function and address texts and the cost block, keeping them public for binding code.
 * Unlike the appointment and real-time holders it looks up no schedule_item_ll layout, so
 * ViewHolder.itemView is not shadowed.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.menusetting.driver.R;

public class CharterOrderManagerViewHolder extends BaseOrderManagerViewHolder {
    public TextView scheduleTime;
    public TextView scheduleType;
    public TextView scheduleFunation;
    public TextView scheduleAddressStart;
    public TextView scheduleAddressEnd;
    public RelativeLayout rlCost;
    public TextView tvCostName;
    public TextView tvCost;
    public CharterOrderManagerViewHolder(View itemView) {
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

        rlCost = view.findViewById(R.id.rl_cost);
        tvCostName = view.findViewById(R.id.tv_cost_name);
        tvCost = view.findViewById(R.id.tv_cost);
    }
}

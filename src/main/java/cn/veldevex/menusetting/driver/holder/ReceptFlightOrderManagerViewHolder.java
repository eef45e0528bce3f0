package cn.veldevex.menusetting.driver.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.menusetting.driver.R;

/**
 * Airport pickup/drop-off order row: time, type, function, start and end address, item layout and a cost row.
 */
public class ReceptFlightOrderManagerViewHolder extends BaseOrderManagerViewHolder {
    public RelativeLayout rlCost;
    public TextView tvCostName;
    public TextView tvCost;
    public TextView scheduleTime;
    public TextView scheduleType;
    public TextView scheduleFunation;
    public TextView scheduleAddressStart;
    public TextView scheduleAddressEnd;
    /**
     * Hides RecyclerView.ViewHolder.itemView; inside this class it means the schedule_item_ll
     * layout, while the inherited field stays the row root.
     */
    public LinearLayout itemView;

    public ReceptFlightOrderManagerViewHolder(View itemView) {
        super(itemView);
        findView(itemView);
    }

    private void findView(View view) {
        // A null root leaves every field null.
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

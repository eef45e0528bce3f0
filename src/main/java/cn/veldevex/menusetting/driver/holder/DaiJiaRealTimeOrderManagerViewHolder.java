/*
 * Holds the views of a real-time DaiJia order row; unlike RealTimeOrderManagerViewHolder it has no
 * cost block, only time, type, function, start and end address texts and the inner item layout.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldevex.menusetting.driver.R;

public class DaiJiaRealTimeOrderManagerViewHolder extends BaseOrderManagerViewHolder {
    public TextView scheduleTime;

    public TextView scheduleType;

    public TextView scheduleFunation;

    public TextView scheduleAddressStart;

    public TextView scheduleAddressEnd;
    /**
     * Shadows ViewHolder.itemView; it holds the inner schedule_item_ll layout rather than the row
     * root.
     */
    public LinearLayout itemView;
    public DaiJiaRealTimeOrderManagerViewHolder(View itemView) {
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
    }
}

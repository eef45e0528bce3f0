/*
 * Holds the views of a Dzx charter order row: time, start address, a detail text, one
 * name/value/unit group and car type; compared with the appointment row it has no end address,
 * distance or second group.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;
import android.widget.TextView;

import cn.veldevex.menusetting.driver.R;

public class DzxCharterOrderViewHolder extends BaseDzxViewHolder {
    public TextView tvTime,tvStartAddress,tvDetail,tvName1,tvValue1,tvUnit1,tvCarType;
    public DzxCharterOrderViewHolder(View itemView) {
        super(itemView);
        findView(itemView);
    }

    private void findView(View view) {
        if (view == null) {
            return;
        }
       tvTime = view.findViewById(R.id.tv_time);
       tvStartAddress = view.findViewById(R.id.tv_start_address);
       tvDetail = view.findViewById(R.id.tv_detail);
       tvName1 = view.findViewById(R.id.tv_name1);
       tvValue1 = view.findViewById(R.id.tv_value1);
       tvUnit1 = view.findViewById(R.id.tv_unit1);
       tvCarType = view.findViewById(R.id.tv_car_type);
    }
}

/*
 * Holds the views of a Dzx Recept order row: the Dzx appointment row's texts plus a traffic
 * number, without the cost layout. All twelve TextViews are looked up once in the constructor and
 * left public for binding.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;
import android.widget.TextView;

import cn.veldevex.menusetting.driver.R;

public class DzxReceptOrderViewHolder extends BaseDzxViewHolder {
    public TextView tvTime, tvDistance, tvTrafficNo, tvStartAddress, tvEndAddress, tvName1, tvValue1, tvUnit1, tvName2, tvValue2, tvUnit2, tvCarType;

    public DzxReceptOrderViewHolder(View itemView) {
        super(itemView);
        findView(itemView);
    }

    private void findView(View view) {
        if (view == null) {
            return;
        }
        tvTime = view.findViewById(R.id.tv_time);
        tvDistance = view.findViewById(R.id.tv_distance);
        tvTrafficNo = view.findViewById(R.id.tv_traffic_no);
        tvStartAddress = view.findViewById(R.id.tv_start_address);
        tvEndAddress = view.findViewById(R.id.tv_end_address);
        tvName1 = view.findViewById(R.id.tv_name1);
        tvValue1 = view.findViewById(R.id.tv_value1);
        tvUnit1 = view.findViewById(R.id.tv_unit1);
        tvName2 = view.findViewById(R.id.tv_name2);
        tvValue2 = view.findViewById(R.id.tv_value2);
        tvUnit2 = view.findViewById(R.id.tv_unit2);
        tvCarType = view.findViewById(R.id.tv_car_type);
    }


}

package cn.veldevex.app.driver.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.veldevex.app.driver.R;

/**
 * 抢单列表中的预约单
 */
public class GrabAppointOrderViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_distance)
    public TextView tvDistance;
    @BindView(R.id.tv_total_distance)
    public TextView tvTotalDistance;
    @BindView(R.id.tv_start_address)
    public TextView tvStartAddress;
    @BindView(R.id.tv_start_address2)
    public TextView tvStartAddress2;
    @BindView(R.id.tv_end_address)
    public TextView tvEndAddress;
    @BindView(R.id.tv_end_address2)
    public TextView tvEndAddress2;
    @BindView(R.id.tv_name1)
    public TextView tvName1;
    @BindView(R.id.tv_value1)
    public TextView tvValue1;
    @BindView(R.id.tv_unit1)
    public TextView tvUnit1;
    @BindView(R.id.tv_name2)
    public TextView tvName2;
    @BindView(R.id.tv_value2)
    public TextView tvValue2;
    @BindView(R.id.tv_unit2)
    public TextView tvUnit2;
    @BindView(R.id.tv_car_type)
    public TextView tvCarType;
    @BindView(R.id.tv_accept)
    public TextView tvAccept;

    public GrabAppointOrderViewHolder(View view) {
        super(view);
    }
}

package cn.veldevex.app.driver.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.veldevex.app.driver.R;

/**
 * 抢单列表中的预约包车单
 */
public class GrabAppointCharteredOrderViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_start_address)
    public TextView tvStartAddress;
    @BindView(R.id.tv_start_address2)
    public TextView tvStartAddress2;
    @BindView(R.id.tv_start_distance2)
    public TextView tvStartDistance2;
    @BindView(R.id.tv_chart_time)
    public TextView tvChartTime;
    @BindView(R.id.tv_chart_distance)
    public TextView tvChartDistance;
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

    public GrabAppointCharteredOrderViewHolder(View view) {
        super(view);
    }
}

package cn.veldevex.app.driver.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;

public class GrabAppointCharteredOrderViewHolder_ViewBinding implements Unbinder {
  private GrabAppointCharteredOrderViewHolder target;

  public GrabAppointCharteredOrderViewHolder_ViewBinding(GrabAppointCharteredOrderViewHolder target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvStartAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_start_address2, "field 'tvStartAddress2'", TextView.class);
    target.tvStartDistance2 = Utils.findRequiredViewAsType(source, R.id.tv_start_distance2, "field 'tvStartDistance2'", TextView.class);
    target.tvChartTime = Utils.findRequiredViewAsType(source, R.id.tv_chart_time, "field 'tvChartTime'", TextView.class);
    target.tvChartDistance = Utils.findRequiredViewAsType(source, R.id.tv_chart_distance, "field 'tvChartDistance'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'tvValue2'", TextView.class);
    target.tvUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tvUnit2'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
  }

  @Override
  public void unbind() {
    GrabAppointCharteredOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvTime = null;
    target.tvStartAddress = null;
    target.tvStartAddress2 = null;
    target.tvStartDistance2 = null;
    target.tvChartTime = null;
    target.tvChartDistance = null;
    target.tvName2 = null;
    target.tvValue2 = null;
    target.tvUnit2 = null;
    target.tvCarType = null;
    target.tvAccept = null;
  }
}

package cn.veldevex.app.driver.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.widget.WorkStatusView;

public class DaiJiaHomeFragment_ViewBinding implements Unbinder {
  private DaiJiaHomeFragment target;

  private View flDaijiaFragServerView;
  private View flDaijiaTripOrderView;
  private View tvDaijiaFragToMyScheduleView;

  public DaiJiaHomeFragment_ViewBinding(final DaiJiaHomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvDayOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_day_order_count, "field 'tvDayOrderCount'", TextView.class);
    target.driverStatusContainer = Utils.findRequiredViewAsType(source, R.id.driver_status_container, "field 'driverStatusContainer'", WorkStatusView.class);
    target.executingContainer = Utils.findRequiredViewAsType(source, R.id.executing_container, "field 'executingContainer'", RelativeLayout.class);
    target.tvDayIncome = Utils.findRequiredViewAsType(source, R.id.tv_day_income, "field 'tvDayIncome'", TextView.class);
    target.tvDayTime = Utils.findRequiredViewAsType(source, R.id.tv_day_time, "field 'tvDayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_daijia_frag_server, "method 'callKefu'");
    flDaijiaFragServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callKefu();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_daijia_trip_order, "method 'tripOrder'");
    flDaijiaTripOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tripOrder(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daijia_frag_to_my_schedule, "method 'toMySchedule'");
    tvDaijiaFragToMyScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMySchedule(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DaiJiaHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDayOrderCount = null;
    target.driverStatusContainer = null;
    target.executingContainer = null;
    target.tvDayIncome = null;
    target.tvDayTime = null;

    flDaijiaFragServerView.setOnClickListener(null);
    flDaijiaFragServerView = null;
    flDaijiaTripOrderView.setOnClickListener(null);
    flDaijiaTripOrderView = null;
    tvDaijiaFragToMyScheduleView.setOnClickListener(null);
    tvDaijiaFragToMyScheduleView = null;
  }
}

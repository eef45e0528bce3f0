package cn.veldevex.app.driver.activity.order;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.widgetlibrary.customview.BallLoadingView;

public class DaiJiaRealTimeOrderTripActivity_ViewBinding implements Unbinder {
  private DaiJiaRealTimeOrderTripActivity target;

  private View ibLocationView;
  private View ivCallView;
  private View ivNaviView;

  public DaiJiaRealTimeOrderTripActivity_ViewBinding(DaiJiaRealTimeOrderTripActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DaiJiaRealTimeOrderTripActivity_ViewBinding(final DaiJiaRealTimeOrderTripActivity target, View source) {
    this.target = target;

    View view;
    target.flTripContent = Utils.findRequiredViewAsType(source, R.id.fl_trip_content, "field 'flTripContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_location, "field 'ibLocation' and method 'viewClick'");
    target.ibLocation = Utils.castView(view, R.id.ib_location, "field 'ibLocation'", ImageButton.class);
    ibLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvGoTo = Utils.findRequiredViewAsType(source, R.id.tv_go_to, "field 'tvGoTo'", TextView.class);
    target.ballLoadingView = Utils.findRequiredViewAsType(source, R.id.blv_load, "field 'ballLoadingView'", BallLoadingView.class);
    target.llDistanceDuration = Utils.findRequiredViewAsType(source, R.id.ll_distance_duration, "field 'llDistanceDuration'", LinearLayout.class);
    target.rlRoute = Utils.findRequiredViewAsType(source, R.id.rl_route, "field 'rlRoute'", RelativeLayout.class);
    target.llTopView = Utils.findRequiredViewAsType(source, R.id.ll_top_view, "field 'llTopView'", LinearLayout.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'viewClick'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_unit, "field 'tvDistanceUnit'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.llHour = Utils.findRequiredViewAsType(source, R.id.ll_hour, "field 'llHour'", LinearLayout.class);
    target.llBottomView = Utils.findRequiredViewAsType(source, R.id.ll_bottom_view, "field 'llBottomView'", LinearLayout.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.cm_wait_time, "field 'chronometer'", Chronometer.class);
    target.tvTipsLeft = Utils.findRequiredViewAsType(source, R.id.tv_tips_left, "field 'tvTipsLeft'", TextView.class);
    target.tvTipsRight = Utils.findRequiredViewAsType(source, R.id.tv_tips_right, "field 'tvTipsRight'", TextView.class);
    target.tvWaitTip = Utils.findRequiredViewAsType(source, R.id.tv_wait_tip, "field 'tvWaitTip'", TextView.class);
    target.llWaitTip = Utils.findRequiredViewAsType(source, R.id.ll_wait_tip, "field 'llWaitTip'", RelativeLayout.class);
    target.llTextTips = Utils.findRequiredViewAsType(source, R.id.ll_text_tips, "field 'llTextTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_navi, "method 'viewClick'");
    ivNaviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DaiJiaRealTimeOrderTripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTripContent = null;
    target.ibLocation = null;
    target.tvGoTo = null;
    target.ballLoadingView = null;
    target.llDistanceDuration = null;
    target.rlRoute = null;
    target.llTopView = null;
    target.ivPortrait = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivCall = null;
    target.tvStartAddress = null;
    target.tvEndAddress = null;
    target.tvDistance = null;
    target.tvDistanceUnit = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.llHour = null;
    target.llBottomView = null;
    target.chronometer = null;
    target.tvTipsLeft = null;
    target.tvTipsRight = null;
    target.tvWaitTip = null;
    target.llWaitTip = null;
    target.llTextTips = null;

    ibLocationView.setOnClickListener(null);
    ibLocationView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    ivNaviView.setOnClickListener(null);
    ivNaviView = null;
  }
}

package cn.veldevex.app.driver.activity.order;

import android.view.View;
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

public class AppointOrderTripActivity_ViewBinding implements Unbinder {
  private AppointOrderTripActivity target;

  private View ibLocationView;
  private View ivCallView;
  private View ivMsgView;
  private View llTvRightView;
  private View llIvRightView;
  private View ivNaviView;

  public AppointOrderTripActivity_ViewBinding(AppointOrderTripActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppointOrderTripActivity_ViewBinding(final AppointOrderTripActivity target, View source) {
    this.target = target;

    View view;
    target.llBottomView = Utils.findRequiredViewAsType(source, R.id.ll_bottom_view, "field 'llBottomView'", LinearLayout.class);
    target.llTopView = Utils.findRequiredViewAsType(source, R.id.ll_top_view, "field 'llTopView'", LinearLayout.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_location, "field 'ibLocation' and method 'viewClick'");
    target.ibLocation = Utils.castView(view, R.id.ib_location, "field 'ibLocation'", ImageButton.class);
    ibLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'viewClick'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'viewClick'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tv_right, "field 'llTvRight' and method 'viewClick'");
    target.llTvRight = Utils.castView(view, R.id.ll_tv_right, "field 'llTvRight'", TextView.class);
    llTvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.ballLoadingView = Utils.findRequiredViewAsType(source, R.id.blv_load, "field 'ballLoadingView'", BallLoadingView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.rlRoute = Utils.findRequiredViewAsType(source, R.id.rl_route, "field 'rlRoute'", RelativeLayout.class);
    target.tvGoTo = Utils.findRequiredViewAsType(source, R.id.tv_go_to, "field 'tvGoTo'", TextView.class);
    target.tvRoute = Utils.findRequiredViewAsType(source, R.id.tv_route, "field 'tvRoute'", TextView.class);
    target.flTripContent = Utils.findRequiredViewAsType(source, R.id.fl_trip_content, "field 'flTripContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_iv_right, "method 'viewClick'");
    llIvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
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
    AppointOrderTripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBottomView = null;
    target.llTopView = null;
    target.ivPortrait = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvStartAddress = null;
    target.tvEndAddress = null;
    target.ibLocation = null;
    target.ivCall = null;
    target.ivMsg = null;
    target.llTvRight = null;
    target.ballLoadingView = null;
    target.tvTips = null;
    target.rlRoute = null;
    target.tvGoTo = null;
    target.tvRoute = null;
    target.flTripContent = null;

    ibLocationView.setOnClickListener(null);
    ibLocationView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
    llTvRightView.setOnClickListener(null);
    llTvRightView = null;
    llIvRightView.setOnClickListener(null);
    llIvRightView = null;
    ivNaviView.setOnClickListener(null);
    ivNaviView = null;
  }
}

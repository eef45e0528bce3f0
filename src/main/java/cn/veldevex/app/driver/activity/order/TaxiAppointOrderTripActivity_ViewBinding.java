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

public class TaxiAppointOrderTripActivity_ViewBinding implements Unbinder {
  private TaxiAppointOrderTripActivity target;

  private View ibLocationView;
  private View ivCallView;
  private View ivMsgView;
  private View tvRightView;
  private View ivNaviView;

  public TaxiAppointOrderTripActivity_ViewBinding(TaxiAppointOrderTripActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaxiAppointOrderTripActivity_ViewBinding(final TaxiAppointOrderTripActivity target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    target.tvGoTo = Utils.findRequiredViewAsType(source, R.id.tv_go_to, "field 'tvGoTo'", TextView.class);
    target.tvRoute = Utils.findRequiredViewAsType(source, R.id.tv_route, "field 'tvRoute'", TextView.class);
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
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircularImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'viewClick'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'viewClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.llTopView = Utils.findRequiredViewAsType(source, R.id.ll_top_view, "field 'llTopView'", LinearLayout.class);
    target.llBottomView = Utils.findRequiredViewAsType(source, R.id.ll_bottom_view, "field 'llBottomView'", LinearLayout.class);
    target.ballLoadingView = Utils.findRequiredViewAsType(source, R.id.blv_load, "field 'ballLoadingView'", BallLoadingView.class);
    target.rlRoute = Utils.findRequiredViewAsType(source, R.id.rl_route, "field 'rlRoute'", RelativeLayout.class);
    target.flTripContent = Utils.findRequiredViewAsType(source, R.id.fl_trip_content, "field 'flTripContent'", FrameLayout.class);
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
    TaxiAppointOrderTripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.tvTime = null;
    target.tvStartAddress = null;
    target.tvEndAddress = null;
    target.tvGoTo = null;
    target.tvRoute = null;
    target.ibLocation = null;
    target.ivCall = null;
    target.ivPortrait = null;
    target.ivMsg = null;
    target.tvName = null;
    target.tvRight = null;
    target.llTopView = null;
    target.llBottomView = null;
    target.ballLoadingView = null;
    target.rlRoute = null;
    target.flTripContent = null;

    ibLocationView.setOnClickListener(null);
    ibLocationView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivNaviView.setOnClickListener(null);
    ivNaviView = null;
  }
}

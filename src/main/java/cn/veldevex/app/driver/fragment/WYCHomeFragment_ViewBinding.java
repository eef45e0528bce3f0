/*
 * Wires an inflated home layout into a WYCHomeFragment: the constructor stores views in the
 * fragment's fields and attaches debounced click handlers to six of them. Every id must be present
 * under source with the expected class, since each lookup is a required one. Views that got a
 * handler are also kept in this binding's own fields, because unbind uses them to remove the
 * listeners once the fragment's fields have been cleared. A binding can be unbound only once.
 */
package cn.veldevex.app.driver.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.widget.WorkStatusView;
import cn.veldevex.widgetlibrary.customview.BallLoadingView;
import cn.veldevex.widgetlibrary.customview.MessageView;

public class WYCHomeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the binding was already released.
   */
  private WYCHomeFragment target;

  private View hotmapView;

  private View appointedView;

  private View kefuView;

  private View executingContainerView;

  private View recoverWorkView;

  /**
   * Set only by the constructor and read only by unbind; together with the five View fields above
   * it lists every view given a listener.
   */
  private View qrCodeView;

  public WYCHomeFragment_ViewBinding(WYCHomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvDayTime = Utils.findRequiredViewAsType(source, R.id.tv_day_time, "field 'tvDayTime'", TextView.class);
    target.tvDayIncome = Utils.findRequiredViewAsType(source, R.id.tv_day_income, "field 'tvDayIncome'", TextView.class);
    target.tvDayOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_day_order_count, "field 'tvDayOrderCount'", TextView.class);
    target.tvAppointedCount = Utils.findRequiredViewAsType(source, R.id.tv_appinted_count, "field 'tvAppointedCount'", MessageView.class);
    // findRequiredView plus castView, rather than findRequiredViewAsType, is used where the same
    // view must also receive a click listener.
    view = Utils.findRequiredView(source, R.id.tv_hotmap, "field 'tvHotmap' and method 'hotmap'");
    target.tvHotmap = Utils.castView(view, R.id.tv_hotmap, "field 'tvHotmap'", TextView.class);
    hotmapView = view;
    // Debounced, so a repeated tap arriving too soon after the first is dropped instead of calling
    // hotmap twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotmap();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_appointed, "field 'tvAppointed' and method 'appointedOrder'");
    target.tvAppointed = Utils.castView(view, R.id.tv_appointed, "field 'tvAppointed'", TextView.class);
    appointedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appointedOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kefu, "field 'tvKefu' and method 'callKefu'");
    target.tvKefu = Utils.castView(view, R.id.tv_kefu, "field 'tvKefu'", TextView.class);
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callKefu();
      }
    });
    // Plain field bindings with no click handler; unbind only nulls these on the fragment.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBallLoadingView = Utils.findRequiredViewAsType(source, R.id.blv_load, "field 'mBallLoadingView'", BallLoadingView.class);
    view = Utils.findRequiredView(source, R.id.executing_container, "field 'executingContainer' and method 'tripOrder'");
    target.executingContainer = Utils.castView(view, R.id.executing_container, "field 'executingContainer'", RelativeLayout.class);
    executingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view, which is executingContainer, is passed on to tripOrder.
        target.tripOrder(p0);
      }
    });
    target.driverStatusContainer = Utils.findRequiredViewAsType(source, R.id.driver_status_container, "field 'driverStatusContainer'", WorkStatusView.class);

    // iv_recoverwork and iv_qrcode are bound for their clicks only; the fragment gets no field for
    // either, so the field-clearing block of unbind lists neither.
    view = Utils.findRequiredView(source, R.id.iv_recoverwork, "method 'clickRecoverWorkBtn'");
    recoverWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecoverWorkBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "method 'clickQrCodeBtn'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQrCodeBtn();
      }
    });
  }

  @Override
  public void unbind() {
    WYCHomeFragment target = this.target;
    // The field is read into a local and cleared before any work, so a second call fails here
    // rather than on already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDayTime = null;
    target.tvDayIncome = null;
    target.tvDayOrderCount = null;
    target.tvAppointedCount = null;
    target.tvHotmap = null;
    target.tvAppointed = null;
    target.tvKefu = null;
    target.mRecyclerView = null;
    target.mBallLoadingView = null;
    target.executingContainer = null;
    target.driverStatusContainer = null;

    // Each kept view loses its listener, which drops the listener's hold on the fragment, and then
    // the reference itself is released.
    hotmapView.setOnClickListener(null);
    hotmapView = null;
    appointedView.setOnClickListener(null);
    appointedView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    executingContainerView.setOnClickListener(null);
    executingContainerView = null;
    recoverWorkView.setOnClickListener(null);
    recoverWorkView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}

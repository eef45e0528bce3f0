/*
 * Copies views out of an inflated layout into a TaxiHomeFragment's fields and sends taps on five
 * of them to the fragment's handler methods. The constructor does all lookups at once, so every
 * listed id must exist under source with the expected type, or construction fails. The binding
 * keeps its own reference to each view that got a listener, because unbind needs those views to
 * detach the listeners after it has nulled the fragment's fields. unbind works once per binding; a
 * second call throws.
 */
package cn.veldevex.app.driver.fragment;

import android.view.View;
import android.widget.ImageView;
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

public class TaxiHomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives views and clicks; unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private TaxiHomeFragment target;

  /**
   * These View fields exist only so unbind can detach click listeners; hotmapView is the same
   * object stored in target.tvHotmap.
   */
  private View hotmapView;

  private View appointedView;

  private View kefuView;

  private View executingContainerView;

  private View recoverWorkView;

  public TaxiHomeFragment_ViewBinding(TaxiHomeFragment target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the field in the error raised when the id is absent or the view
    // is of another class.
    target.tvDayTime = Utils.findRequiredViewAsType(source, R.id.tv_day_time, "field 'tvDayTime'", TextView.class);
    target.tvDayIncome = Utils.findRequiredViewAsType(source, R.id.tv_day_income, "field 'tvDayIncome'", TextView.class);
    target.tvDayOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_day_order_count, "field 'tvDayOrderCount'", TextView.class);
    target.tvAppointedCount = Utils.findRequiredViewAsType(source, R.id.tv_appinted_count, "field 'tvAppointedCount'", MessageView.class);
    // A view with both a field and a handler is found once as a plain View and then cast, so the
    // field and the click target are one object.
    view = Utils.findRequiredView(source, R.id.tv_hotmap, "field 'tvHotmap' and method 'hotmap'");
    target.tvHotmap = Utils.castView(view, R.id.tv_hotmap, "field 'tvHotmap'", TextView.class);
    hotmapView = view;
    // Butter Knife's debouncing listener ignores a tap that follows another too closely, so a
    // quick double tap calls hotmap only once.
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
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBallLoadingView = Utils.findRequiredViewAsType(source, R.id.blv_load, "field 'mBallLoadingView'", BallLoadingView.class);
    view = Utils.findRequiredView(source, R.id.executing_container, "field 'executingContainer' and method 'tripOrder'");
    target.executingContainer = Utils.castView(view, R.id.executing_container, "field 'executingContainer'", RelativeLayout.class);
    executingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // tripOrder is the only handler here that receives the tapped view, which is
        // executingContainer itself.
        target.tripOrder(p0);
      }
    });
    target.driverStatusContainer = Utils.findRequiredViewAsType(source, R.id.driver_status_container, "field 'driverStatusContainer'", WorkStatusView.class);

    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrCode'", ImageView.class);

    // iv_recoverwork is bound for its click only, so no fragment field holds it and unbind nulls
    // nothing for it on target.
    view = Utils.findRequiredView(source, R.id.iv_recoverwork, "method 'clickRecoverWorkBtn'");
    recoverWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecoverWorkBtn();
      }
    });
  }

  @Override
  public void unbind() {
    TaxiHomeFragment target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // touching cleared views.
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
    target.ivQrCode = null;

    // Removing the listeners drops the anonymous classes' references to target, so the view tree
    // no longer reaches the fragment through them.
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
  }
}

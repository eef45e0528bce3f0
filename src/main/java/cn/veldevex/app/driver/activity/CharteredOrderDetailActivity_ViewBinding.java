/*
 * Wires a CharteredOrderDetailActivity to its layout. The constructor looks up each required view
 * by id under source, casts it and stores it in the activity's fields. It also gives the comment
 * and next-order buttons debounced listeners that both call the activity's click method, and reads
 * two label strings from the source view's resources. unbind reverses this by nulling every field
 * it set and detaching both listeners; it may run only once, because a second call finds target
 * null and throws.
 */
package cn.veldevex.app.driver.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.OrderCompleteFeeDetailView;

public class CharteredOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields. It is set to null on the first unbind, and
   * that null is what marks the binding as cleared.
   */
  private CharteredOrderDetailActivity target;

  /**
   * The same object as target.btnCarComment, kept here so unbind can still remove its listener
   * after the activity field has been nulled.
   */
  private View btnCarCommentView;

  private View btnNextOrderView;

  /**
   * Searches from the window's decor view, so the activity must already have set its content view
   * or the required lookups below fail.
   */
  public CharteredOrderDetailActivity_ViewBinding(CharteredOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CharteredOrderDetailActivity_ViewBinding(final CharteredOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent under source or the view is not of
    // the given class; the quoted text names the field in that error.
    target.tvCarStart = Utils.findRequiredViewAsType(source, R.id.tv_car_start, "field 'tvCarStart'", TextView.class);
    target.tvCarEnd = Utils.findRequiredViewAsType(source, R.id.tv_car_end, "field 'tvCarEnd'", TextView.class);
    target.tvCarDistance = Utils.findRequiredViewAsType(source, R.id.tv_car_distance, "field 'tvCarDistance'", TextView.class);
    target.tvCarTime = Utils.findRequiredViewAsType(source, R.id.tv_car_time, "field 'tvCarTime'", TextView.class);
    target.tvLableStartCost = Utils.findRequiredViewAsType(source, R.id.tv_lable_start_cost, "field 'tvLableStartCost'", TextView.class);
    target.tvStartCost = Utils.findRequiredViewAsType(source, R.id.tv_car_startcost, "field 'tvStartCost'", TextView.class);
    target.tvCarDrivecost = Utils.findRequiredViewAsType(source, R.id.tv_car_drivecost, "field 'tvCarDrivecost'", TextView.class);
    target.tvCarTips = Utils.findRequiredViewAsType(source, R.id.tv_car_tips, "field 'tvCarTips'", TextView.class);
    target.tvCarOuttimecost = Utils.findRequiredViewAsType(source, R.id.tv_car_outtimecost, "field 'tvCarOuttimecost'", TextView.class);
    target.tvCarTotalcost = Utils.findRequiredViewAsType(source, R.id.tv_car_totalcost, "field 'tvCarTotalcost'", TextView.class);
    target.llCarAddress = Utils.findRequiredViewAsType(source, R.id.ll_car_address, "field 'llCarAddress'", LinearLayout.class);
    // Looked up as a plain View first because the one instance both fills the typed field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_car_comment, "field 'btnCarComment' and method 'click'");
    target.btnCarComment = Utils.castView(view, R.id.btn_car_comment, "field 'btnCarComment'", TextView.class);
    btnCarCommentView = view;
    // The debouncing listener ignores further clicks until the current one has been handled and
    // re-enabled on the main thread, so a quick double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llPriceDetail = Utils.findRequiredViewAsType(source, R.id.ll_price_detail, "field 'llPriceDetail'", LinearLayout.class);
    // Shares the activity's click method with the comment button, so click must tell the two apart
    // by the view it receives.
    view = Utils.findRequiredView(source, R.id.btn_next_order, "field 'btnNextOrder' and method 'click'");
    target.btnNextOrder = Utils.castView(view, R.id.btn_next_order, "field 'btnNextOrder'", TextView.class);
    btnNextOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llNightCost = Utils.findRequiredViewAsType(source, R.id.ll_night_cost, "field 'llNightCost'", LinearLayout.class);
    target.tvCarNightCost = Utils.findRequiredViewAsType(source, R.id.tv_car_night_cost, "field 'tvCarNightCost'", TextView.class);
    target.mOrderFeeView = Utils.findRequiredViewAsType(source, R.id.order_feedetail_view, "field 'mOrderFeeView'", OrderCompleteFeeDetailView.class);
    target.llStations = Utils.findRequiredViewAsType(source, R.id.ll_stations, "field 'llStations'", LinearLayout.class);

    // The strings come from the source view's context, which is the activity itself when the
    // single-argument constructor is used.
    Resources res = source.getContext().getResources();
    target.minimumConsumptionStr = res.getString(R.string.label_minimum_consumption);
    target.startCostStr = res.getString(R.string.label_base_price);
  }

  @Override
  public void unbind() {
    CharteredOrderDetailActivity target = this.target;
    // A repeat call finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarStart = null;
    target.tvCarEnd = null;
    target.tvCarDistance = null;
    target.tvCarTime = null;
    target.tvLableStartCost = null;
    target.tvStartCost = null;
    target.tvCarDrivecost = null;
    target.tvCarTips = null;
    target.tvCarOuttimecost = null;
    target.tvCarTotalcost = null;
    target.llCarAddress = null;
    target.btnCarComment = null;
    target.llPriceDetail = null;
    target.btnNextOrder = null;
    target.llNightCost = null;
    target.tvCarNightCost = null;
    target.mOrderFeeView = null;
    target.llStations = null;

    // Each anonymous listener holds the activity through the final target parameter, so detaching
    // them drops that last link back to the activity.
    btnCarCommentView.setOnClickListener(null);
    btnCarCommentView = null;
    btnNextOrderView.setOnClickListener(null);
    btnNextOrderView = null;
  }
}

/*
 * Connects the activity's annotated fields to views in its layout by id, and routes clicks on both
 * payment buttons to the activity's click method. The constructor does every lookup at once.
 * unbind reverses the work by nulling the fields and detaching the listeners, and it may run only
 * once.
 */
package cn.veldevex.app.driver.activity;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.statelayout.StateLayout;

public class TaxiOrderDetailActivity_ViewBinding implements Unbinder {
  private TaxiOrderDetailActivity target;

  /**
   * Kept so that unbind can remove the click listeners this class installed.
   */
  private View btnPay1View;
  private View btnPay2View;

  public TaxiOrderDetailActivity_ViewBinding(TaxiOrderDetailActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public TaxiOrderDetailActivity_ViewBinding(final TaxiOrderDetailActivity target, View source) {
    this.target = target;

    // The description string only labels the field in the error raised when a required view is
    // absent from the layout.
    target.icHead = Utils.findRequiredViewAsType(source, R.id.ic_head, "field 'icHead'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDispatchFee = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_fee, "field 'tvDispatchFee'", TextView.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tvTotalFee'", TextView.class);
    target.tvTravelFee = Utils.findRequiredViewAsType(source, R.id.tv_travel_fee, "field 'tvTravelFee'", NoMenuEditText.class);
    View view;
    // Looked up as a plain View first, so the same reference serves both the typed field and the
    // listener registration.
    view = Utils.findRequiredView(source, R.id.btn_pay1, "field 'btnPay1' and method 'click'");
    target.btnPay1 = Utils.castView(view, R.id.btn_pay1, "field 'btnPay1'", TextView.class);
    btnPay1View = view;
    // The debouncing listener suppresses rapid repeated taps before forwarding to the activity's
    // click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay2, "field 'btnPay2' and method 'click'");
    target.btnPay2 = Utils.castView(view, R.id.btn_pay2, "field 'btnPay2'", TextView.class);
    btnPay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rb_rating, "field 'rbRating'", RatingBar.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
  }

  @Override
  public void unbind() {
    TaxiOrderDetailActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHead = null;
    target.tvName = null;
    target.tvScore = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.tvDispatchFee = null;
    target.tvTotalFee = null;
    target.tvTravelFee = null;
    target.btnPay1 = null;
    target.btnPay2 = null;
    target.rbRating = null;
    target.stateLayout = null;

    // Detaching the listeners drops their references to the activity.
    btnPay1View.setOnClickListener(null);
    btnPay1View = null;
    btnPay2View.setOnClickListener(null);
    btnPay2View = null;
  }
}

/*
 * Binds a CharteredSettlementConfirmationActivity to its views. The constructor looks up each
 * required view under source by id, casts it and stores it in the activity's fields. Seven of
 * these views also get a debounced click listener that forwards to the activity's single click
 * method: the three settlement rows, the confirm button and the three clear icons. Those seven are
 * cached in this object's own fields so unbind can detach them after the activity's fields are
 * nulled. unbind may be called once; it nulls target first, so a repeat call throws.
 */
package cn.veldevex.app.driver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.commonlib.widget.OrderCompleteFeeDetailView;

public class CharteredSettlementConfirmationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and its nullness is the only guard against
   * unbinding twice.
   */
  private CharteredSettlementConfirmationActivity target;

  /**
   * The same view object as target.llSettlementView1, cached so its listener can be removed once
   * the activity field is null.
   */
  private View llSettlementView1;

  private View llSettlementView2;

  private View llSettlementView3;

  /**
   * Shares its name with the activity's confirm-button field but is this binding's own reference
   * to the raw view; unbind clears the two separately.
   */
  private View btnConfirm;

  private View ivClearInputMile;

  private View ivClearBridgeFee;

  private View ivClearParkingFee;

  public CharteredSettlementConfirmationActivity_ViewBinding(
      CharteredSettlementConfirmationActivity target) {
    // Searches from the window's decor view, so the content layout must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public CharteredSettlementConfirmationActivity_ViewBinding(
      final CharteredSettlementConfirmationActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at bind time if an id is missing or the view has another type, naming
    // the quoted field. A layout change that drops one of these ids therefore fails at once rather
    // than later through a null field.
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tvTotalFee'", TextView.class);
    target.llTotalFee = Utils.findRequiredViewAsType(source, R.id.ll_total_fee, "field 'llTotalFee'", LinearLayout.class);
    target.tvChanged = Utils.findRequiredViewAsType(source, R.id.tv_changed, "field 'tvChanged'", TextView.class);
    target.tvChangedFee = Utils.findRequiredViewAsType(source, R.id.tv_changed_fee, "field 'tvChangedFee'", TextView.class);
    target.llChangedFee = Utils.findRequiredViewAsType(source, R.id.ll_changed_fee, "field 'llChangedFee'", LinearLayout.class);
    target.rlTotalFee = Utils.findRequiredViewAsType(source, R.id.rl_total_fee, "field 'rlTotalFee'", RelativeLayout.class);
    target.orderFeedetailView = Utils.findRequiredViewAsType(source, R.id.order_feedetail_view, "field 'orderFeedetailView'", OrderCompleteFeeDetailView.class);
    target.llStations = Utils.findRequiredViewAsType(source, R.id.ll_stations, "field 'llStations'", LinearLayout.class);
    target.tvChangeMileageWarning = Utils.findRequiredViewAsType(source, R.id.tv_change_mileage_warning, "field 'tvChangeMileageWarning'", TextView.class);
    target.llChangeMileageWarning = Utils.findRequiredViewAsType(source, R.id.ll_change_mileage_warning, "field 'llChangeMileageWarning'", LinearLayout.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    // The three input fields are bound as NoMenuEditText, so the layout must declare that type at
    // these ids or the type check throws.
    target.etInputMile = Utils.findRequiredViewAsType(source, R.id.et_input_mile, "field 'etInputMile'", NoMenuEditText.class);
    target.tvUnit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tvUnit1'", TextView.class);
    // Looked up as a plain View first, then cast, so the one instance feeds both the typed
    // activity field and the listener.
    view = Utils.findRequiredView(source, R.id.ll_settlement_view1, "field 'llSettlementView1' and method 'click'");
    target.llSettlementView1 = Utils.castView(view, R.id.ll_settlement_view1, "field 'llSettlementView1'", RelativeLayout.class);
    llSettlementView1 = view;
    // All seven listeners call the same click method, which must branch on the clicked view.
    // Debouncing drops a repeat click until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.etInputBridgeFee = Utils.findRequiredViewAsType(source, R.id.et_input_bridge_fee, "field 'etInputBridgeFee'", NoMenuEditText.class);
    target.tvUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tvUnit2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_settlement_view2, "field 'llSettlementView2' and method 'click'");
    target.llSettlementView2 = Utils.castView(view, R.id.ll_settlement_view2, "field 'llSettlementView2'", RelativeLayout.class);
    llSettlementView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    target.etInputParkingFee = Utils.findRequiredViewAsType(source, R.id.et_input_parking_fee, "field 'etInputParkingFee'", NoMenuEditText.class);
    target.tvUnit3 = Utils.findRequiredViewAsType(source, R.id.tv_unit3, "field 'tvUnit3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_settlement_view3, "field 'llSettlementView3' and method 'click'");
    target.llSettlementView3 = Utils.castView(view, R.id.ll_settlement_view3, "field 'llSettlementView3'", RelativeLayout.class);
    llSettlementView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llChangedItems = Utils.findRequiredViewAsType(source, R.id.ll_changed_items, "field 'llChangedItems'", LinearLayout.class);
    target.rlMileage = Utils.findRequiredViewAsType(source, R.id.rl_mileage, "field 'rlMileage'", RelativeLayout.class);
    // The confirm button is cast to TextView, so the activity's btnConfirm field must be declared
    // as TextView or one of its supertypes.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'click'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
    // The clear icons are bound as ImageView and otherwise handled like the rows: cached here and
    // routed to click.
    view = Utils.findRequiredView(source, R.id.iv_clear_input_mile, "field 'ivClearInputMile' and method 'click'");
    target.ivClearInputMile = Utils.castView(view, R.id.iv_clear_input_mile, "field 'ivClearInputMile'", ImageView.class);
    ivClearInputMile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_bridge_fee, "field 'ivClearBridgeFee' and method 'click'");
    target.ivClearBridgeFee = Utils.castView(view, R.id.iv_clear_bridge_fee, "field 'ivClearBridgeFee'", ImageView.class);
    ivClearBridgeFee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_parking_fee, "field 'ivClearParkingFee' and method 'click'");
    target.ivClearParkingFee = Utils.castView(view, R.id.iv_clear_parking_fee, "field 'ivClearParkingFee'", ImageView.class);
    ivClearParkingFee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CharteredSettlementConfirmationActivity target = this.target;
    // The first unbind nulled target, so any later call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled up front so this binding no longer references the activity once unbinding starts.
    this.target = null;

    // Every field the constructor assigned is nulled here, so any of these views the activity
    // reads after unbind is null.
    target.tvTotalFee = null;
    target.llTotalFee = null;
    target.tvChanged = null;
    target.tvChangedFee = null;
    target.llChangedFee = null;
    target.rlTotalFee = null;
    target.orderFeedetailView = null;
    target.llStations = null;
    target.tvChangeMileageWarning = null;
    target.llChangeMileageWarning = null;
    target.tvTitle1 = null;
    target.etInputMile = null;
    target.tvUnit1 = null;
    target.llSettlementView1 = null;
    target.tvTitle2 = null;
    target.etInputBridgeFee = null;
    target.tvUnit2 = null;
    target.llSettlementView2 = null;
    target.tvTitle3 = null;
    target.etInputParkingFee = null;
    target.tvUnit3 = null;
    target.llSettlementView3 = null;
    target.llChangedItems = null;
    target.rlMileage = null;
    target.btnConfirm = null;
    target.llBtns = null;
    target.ivClearInputMile = null;
    target.ivClearBridgeFee = null;
    target.ivClearParkingFee = null;

    // The anonymous listeners capture the activity through the final target parameter; removing
    // them breaks that link from each view, and the cached fields are then dropped.
    llSettlementView1.setOnClickListener(null);
    llSettlementView1 = null;
    llSettlementView2.setOnClickListener(null);
    llSettlementView2 = null;
    llSettlementView3.setOnClickListener(null);
    llSettlementView3 = null;
    btnConfirm.setOnClickListener(null);
    btnConfirm = null;
    ivClearInputMile.setOnClickListener(null);
    ivClearInputMile = null;
    ivClearBridgeFee.setOnClickListener(null);
    ivClearBridgeFee = null;
    ivClearParkingFee.setOnClickListener(null);
    ivClearParkingFee = null;
  }
}

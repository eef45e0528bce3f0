/*
 * Connects the settlement confirmation activity's layout to its fields and sends taps to its click
 * method. The constructor looks up each view by id inside the source root. Seven of those views
 * also get a debouncing listener that passes the tapped view to target.click: the three settlement
 * rows, the confirm button and the three clear icons. That method must therefore tell them apart
 * by the view it receives. The binding keeps its own reference to each clickable view, so unbind
 * can detach the listeners after the activity's fields are nulled.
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

public class SettlementConfirmationActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the guard against clearing twice.
   */
  private SettlementConfirmationActivity target;

  /**
   * The binding's own reference to the first settlement row, kept so unbind can remove its
   * listener without relying on the activity's field.
   */
  private View llSettlementView1View;

  private View llSettlementView2View;

  private View llSettlementView3View;

  /**
   * Same purpose as the row references, for the confirm button.
   */
  private View btnConfirmView;

  /**
   * The three clear-icon views, kept for the same reason as the row references.
   */
  private View ivClearInputMileView;

  private View ivClearBridgeFeeView;

  private View ivClearParkingFeeView;

  public SettlementConfirmationActivity_ViewBinding(SettlementConfirmationActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettlementConfirmationActivity_ViewBinding(final SettlementConfirmationActivity target,
      View source) {
    this.target = target;

    // Reused holder for each clickable view: it is found untyped so the listener can be attached,
    // then cast into the activity's field.
    View view;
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
    target.etInputMile = Utils.findRequiredViewAsType(source, R.id.et_input_mile, "field 'etInputMile'", NoMenuEditText.class);
    target.tvUnit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tvUnit1'", TextView.class);
    // Looked up untyped and then cast; the description names both the field and the click method,
    // so a missing view reports the click binding too.
    view = Utils.findRequiredView(source, R.id.ll_settlement_view1, "field 'llSettlementView1' and method 'click'");
    target.llSettlementView1 = Utils.castView(view, R.id.ll_settlement_view1, "field 'llSettlementView1'", RelativeLayout.class);
    llSettlementView1View = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so a fast double tap on a row runs
    // click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is a final parameter so the listener can capture it; the listener keeps a hold on
        // the activity until unbind detaches it.
        target.click(v);
      }
    });
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.etInputBridgeFee = Utils.findRequiredViewAsType(source, R.id.et_input_bridge_fee, "field 'etInputBridgeFee'", NoMenuEditText.class);
    target.tvUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tvUnit2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_settlement_view2, "field 'llSettlementView2' and method 'click'");
    target.llSettlementView2 = Utils.castView(view, R.id.ll_settlement_view2, "field 'llSettlementView2'", RelativeLayout.class);
    llSettlementView2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    target.etInputParkingFee = Utils.findRequiredViewAsType(source, R.id.et_input_parking_fee, "field 'etInputParkingFee'", NoMenuEditText.class);
    target.tvUnit3 = Utils.findRequiredViewAsType(source, R.id.tv_unit3, "field 'tvUnit3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_settlement_view3, "field 'llSettlementView3' and method 'click'");
    target.llSettlementView3 = Utils.castView(view, R.id.ll_settlement_view3, "field 'llSettlementView3'", RelativeLayout.class);
    llSettlementView3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.llChangedItems = Utils.findRequiredViewAsType(source, R.id.ll_changed_items, "field 'llChangedItems'", LinearLayout.class);
    target.rlMileage = Utils.findRequiredViewAsType(source, R.id.rl_mileage, "field 'rlMileage'", RelativeLayout.class);
    // Cast to TextView, so the layout element behind btn_confirm must be a TextView or a subclass
    // of it.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'click'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
    // The clear icons follow the same order as their input fields: mile, bridge fee, then parking
    // fee. All three route to the same click method.
    view = Utils.findRequiredView(source, R.id.iv_clear_input_mile, "field 'ivClearInputMile' and method 'click'");
    target.ivClearInputMile = Utils.castView(view, R.id.iv_clear_input_mile, "field 'ivClearInputMile'", ImageView.class);
    ivClearInputMileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_bridge_fee, "field 'ivClearBridgeFee' and method 'click'");
    target.ivClearBridgeFee = Utils.castView(view, R.id.iv_clear_bridge_fee, "field 'ivClearBridgeFee'", ImageView.class);
    ivClearBridgeFeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_parking_fee, "field 'ivClearParkingFee' and method 'click'");
    target.ivClearParkingFee = Utils.castView(view, R.id.iv_clear_parking_fee, "field 'ivClearParkingFee'", ImageView.class);
    ivClearParkingFeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettlementConfirmationActivity target = this.target;
    // Fails on a second call, before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are cleared here; the view objects and their listeners are
    // handled below.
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

    // Listeners are removed through the binding's own references, because the activity's fields
    // were just nulled. This drops each anonymous listener's hold on the activity.
    llSettlementView1View.setOnClickListener(null);
    llSettlementView1View = null;
    llSettlementView2View.setOnClickListener(null);
    llSettlementView2View = null;
    llSettlementView3View.setOnClickListener(null);
    llSettlementView3View = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivClearInputMileView.setOnClickListener(null);
    ivClearInputMileView = null;
    ivClearBridgeFeeView.setOnClickListener(null);
    ivClearBridgeFeeView = null;
    ivClearParkingFeeView.setOnClickListener(null);
    ivClearParkingFeeView = null;
  }
}

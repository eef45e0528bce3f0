/*
 * Connects RideInfoDialogFragment's annotated fields and click handlers to the views of an
 * inflated layout. The constructor finds each view by id in the source view, casts it to the
 * field's type and assigns it. It then wires the cancel and close buttons to cancleOrder and
 * closeDialog. unbind undoes all of this once: it clears the target's fields, detaches both click
 * listeners and drops its own references.
 */
package cn.veldevex.app.driver.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;

public class RideInfoDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RideInfoDialogFragment target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been cleared.
   */
  private View viewBtnCancelOrder;

  private View viewIbClose;

  public RideInfoDialogFragment_ViewBinding(final RideInfoDialogFragment target, View source) {
    this.target = target;

    View view;
    // These are required lookups: ButterKnife throws an IllegalStateException naming the field if
    // the id is missing from the layout or the view has the wrong type.
    target.tvCarDialogUserName = Utils.findRequiredViewAsType(source, R.id.tv_car_dialog_user_name, "field 'tvCarDialogUserName'", TextView.class);
    target.tvCarDialogStart = Utils.findRequiredViewAsType(source, R.id.tv_car_dialog_start, "field 'tvCarDialogStart'", TextView.class);
    target.ivCarDialogStart = Utils.findRequiredViewAsType(source, R.id.iv_car_dialog_start, "field 'ivCarDialogStart'", ImageView.class);
    target.tvCarDialogEnd = Utils.findRequiredViewAsType(source, R.id.tv_car_dialog_end, "field 'tvCarDialogEnd'", TextView.class);
    target.ivCarDialogEnd = Utils.findRequiredViewAsType(source, R.id.iv_car_dialog_end, "field 'ivCarDialogEnd'", ImageView.class);
    target.tvCarDialogTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_car_dialog_total_distance, "field 'tvCarDialogTotalDistance'", TextView.class);
    target.tvCarDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_car_dialog_tips, "field 'tvCarDialogTips'", TextView.class);
    target.tvCarDialogTotalGet = Utils.findRequiredViewAsType(source, R.id.tv_car_dialog_total_get, "field 'tvCarDialogTotalGet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder' and method 'cancleOrder'");
    target.btnCancelOrder = Utils.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'", TextView.class);
    viewBtnCancelOrder = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls cancleOrder
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'ibClose' and method 'closeDialog'");
    target.ibClose = Utils.castView(view, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    viewIbClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    RideInfoDialogFragment target = this.target;
    // A second unbind fails loudly rather than passing silently, because the target reference is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarDialogUserName = null;
    target.tvCarDialogStart = null;
    target.ivCarDialogStart = null;
    target.tvCarDialogEnd = null;
    target.ivCarDialogEnd = null;
    target.tvCarDialogTotalDistance = null;
    target.tvCarDialogTips = null;
    target.tvCarDialogTotalGet = null;
    target.btnCancelOrder = null;
    target.ibClose = null;

    // Listeners are detached so the views no longer hold callbacks into the fragment.
    viewBtnCancelOrder.setOnClickListener(null);
    viewBtnCancelOrder = null;
    viewIbClose.setOnClickListener(null);
    viewIbClose = null;
  }
}

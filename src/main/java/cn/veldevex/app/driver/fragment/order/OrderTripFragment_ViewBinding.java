/*
 * Connects OrderTripFragment's two view fields to views found by id in the given root view, and
 * unbind clears them again.
 */
package cn.veldevex.app.driver.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;

public class OrderTripFragment_ViewBinding implements Unbinder {
  private OrderTripFragment target;

  public OrderTripFragment_ViewBinding(OrderTripFragment target, View source) {
    this.target = target;

    target.slidingButton = Utils.findRequiredViewAsType(source, R.id.sliding_button, "field 'slidingButton'", SlidingButton.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
  }

  @Override
  public void unbind() {
    OrderTripFragment target = this.target;
    // A second unbind throws, since target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingButton = null;
    target.bottomView = null;
  }
}

/*
 * Binds the fifteen views of a GrabOrderViewHolder from a row view and clears them again. The
 * constructor assigns each public field from the id of the same name. unbind nulls them all and
 * drops the stored holder. The two calls share only target, which is set in the constructor and
 * cleared once by unbind.
 */
package cn.veldevex.app.driver.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;

public class GrabOrderViewHolder_ViewBinding implements Unbinder {
  private GrabOrderViewHolder target;

  /**
   * Each findRequiredViewAsType call throws if source lacks the id or holds a different widget
   * class, and the message names the quoted field. A layout used with this holder must contain all
   * fifteen ids, with iv_order_type as an ImageView and tv_car_type, like the others, as a
   * TextView.
   */
  public GrabOrderViewHolder_ViewBinding(GrabOrderViewHolder target, View source) {
    this.target = target;

    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tvTotalDistance'", TextView.class);
    target.ivOrderType = Utils.findRequiredViewAsType(source, R.id.iv_order_type, "field 'ivOrderType'", ImageView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvStartAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_start_address2, "field 'tvStartAddress2'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    target.tvEndAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_end_address2, "field 'tvEndAddress2'", TextView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tv_value1, "field 'tvValue1'", TextView.class);
    target.tvUnit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tvUnit1'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'tvValue2'", TextView.class);
    target.tvUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tvUnit2'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first turns a repeated unbind into an IllegalStateException rather than
    // a silent second pass.
    GrabOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.tvDistance = null;
    target.tvTotalDistance = null;
    target.ivOrderType = null;
    target.tvStartAddress = null;
    target.tvStartAddress2 = null;
    target.tvEndAddress = null;
    target.tvEndAddress2 = null;
    target.tvName1 = null;
    target.tvValue1 = null;
    target.tvUnit1 = null;
    target.tvName2 = null;
    target.tvValue2 = null;
    target.tvUnit2 = null;
    target.tvCarType = null;
    target.tvAccept = null;
  }
}

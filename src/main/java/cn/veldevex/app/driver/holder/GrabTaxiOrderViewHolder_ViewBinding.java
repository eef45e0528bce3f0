/*
 * Binds the thirteen views of a GrabTaxiOrderViewHolder and later releases them. The constructor
 * looks up each id in the source view and writes the result to the holder field of the same name.
 * unbind nulls every one. The holder is stored in target in between, so unbind must follow
 * construction and may run once.
 */
package cn.veldevex.app.driver.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;

public class GrabTaxiOrderViewHolder_ViewBinding implements Unbinder {
  private GrabTaxiOrderViewHolder target;

  /**
   * Every lookup goes through findRequiredViewAsType, which throws an exception naming the quoted
   * field if source lacks the id or the found view is of another class. The row layout must
   * therefore supply all thirteen ids, with iv_order_type an ImageView and the rest TextViews.
   */
  public GrabTaxiOrderViewHolder_ViewBinding(GrabTaxiOrderViewHolder target, View source) {
    this.target = target;

    target.ivOrderType = Utils.findRequiredViewAsType(source, R.id.iv_order_type, "field 'ivOrderType'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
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
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the fields makes any later unbind call fail fast with the
    // exception below.
    GrabTaxiOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views; reading them afterwards
    // yields null.
    target.ivOrderType = null;
    target.tvDistance = null;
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
    target.tvAccept = null;
  }
}

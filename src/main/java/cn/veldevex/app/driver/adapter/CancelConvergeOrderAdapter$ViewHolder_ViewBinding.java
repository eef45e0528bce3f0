/*
 * Binds and releases the three views of a CancelConvergeOrderAdapter row holder. The constructor
 * finds each view by id in the row and stores it on the holder, throwing if one is absent or of
 * the wrong type. unbind clears those fields and the stored target, and a second call throws.
 */
package cn.veldevex.app.driver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;

public class CancelConvergeOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CancelConvergeOrderAdapter.ViewHolder target;

  public CancelConvergeOrderAdapter$ViewHolder_ViewBinding(CancelConvergeOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivOwnerPic = Utils.findRequiredViewAsType(source, R.id.iv_owner_pic, "field 'ivOwnerPic'", ImageView.class);
    target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tvOwnerName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    CancelConvergeOrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOwnerPic = null;
    target.tvOwnerName = null;
    target.tvMoney = null;
  }
}

/*
 * Looks up the fragment's slidingButton and bottomView in the inflated layout when constructed,
 * and Utils.findRequired* fails if either id is absent. unbind clears both fields and nulls
 * target, so a second unbind throws IllegalStateException.
 */
package cn.veldevex.app.driver.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;

public class DaiJiaTripFragment_ViewBinding implements Unbinder {
  private DaiJiaTripFragment target;

  public DaiJiaTripFragment_ViewBinding(DaiJiaTripFragment target, View source) {
    this.target = target;

    target.slidingButton = Utils.findRequiredViewAsType(source, R.id.sliding_button, "field 'slidingButton'", SlidingButton.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
  }

  @Override
  public void unbind() {
    DaiJiaTripFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingButton = null;
    target.bottomView = null;
  }
}

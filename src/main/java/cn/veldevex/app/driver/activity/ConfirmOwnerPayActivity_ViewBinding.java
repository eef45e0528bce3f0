/*
 * Connects a ConfirmOwnerPayActivity to its layout. The constructor finds the required amount
 * field and money view under source, stores them in the activity and gives the money view a
 * debounced listener that calls the activity's click. unbind may run once; it nulls both fields
 * and removes that listener, using the separately cached view because the activity field is
 * already null by then.
 */
package cn.veldevex.app.driver.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;

public class ConfirmOwnerPayActivity_ViewBinding implements Unbinder {
  private ConfirmOwnerPayActivity target;

  private View tvMoneyView;

  public ConfirmOwnerPayActivity_ViewBinding(ConfirmOwnerPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmOwnerPayActivity_ViewBinding(final ConfirmOwnerPayActivity target, View source) {
    this.target = target;

    View view;
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", NoMenuEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'click'");
    target.tvMoney = Utils.castView(view, R.id.tv_money, "field 'tvMoney'", TextView.class);
    tvMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmOwnerPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMoney = null;
    target.tvMoney = null;

    tvMoneyView.setOnClickListener(null);
    tvMoneyView = null;
  }
}

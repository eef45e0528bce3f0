package cn.veldevex.app.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  private CancelOrderActivity target;

  private View lvCancelReasonView;
  private View tvOtherReasonView;
  private TextWatcher tvOtherReasonViewTextWatcher;
  private View btnConfirmView;

  public CancelOrderActivity_ViewBinding(CancelOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_cancel_reason, "field 'lvCancelReason' and method 'onItemClick'");
    target.lvCancelReason = Utils.castView(view, R.id.lv_cancel_reason, "field 'lvCancelReason'", ListView.class);
    lvCancelReasonView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_reason, "field 'etOtherReason', method 'beforeTextChanged', and method 'onTextChanged'");
    target.etOtherReason = Utils.castView(view, R.id.tv_other_reason, "field 'etOtherReason'", NoMenuEditText.class);
    tvOtherReasonView = view;
    tvOtherReasonViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.beforeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(tvOtherReasonViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'cancelOrder'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CancelOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCancelReason = null;
    target.etOtherReason = null;

    ((AdapterView<?>) lvCancelReasonView).setOnItemClickListener(null);
    lvCancelReasonView = null;
    ((TextView) tvOtherReasonView).removeTextChangedListener(tvOtherReasonViewTextWatcher);
    tvOtherReasonViewTextWatcher = null;
    tvOtherReasonView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}

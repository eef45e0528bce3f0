/*
 * Binds the views of the service feedback activity's layout to its fields, and clears them again.
 * The one-argument constructor searches the activity's window decor view. The two-argument
 * constructor looks up each id in any given root view. unbind nulls the same eight fields and may
 * run only once per binding.
 */
package cn.veldevex.app.driver.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;

public class ServiceFeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterward marks the binding as cleared, which unbind checks.
   */
  private ServiceFeedBackActivity target;

  public ServiceFeedBackActivity_ViewBinding(ServiceFeedBackActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceFeedBackActivity_ViewBinding(ServiceFeedBackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class; the quoted
    // string names the field in that error.
    target.rlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rlSex'", RadioGroup.class);
    target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rb_boy, "field 'rbBoy'", RadioButton.class);
    target.rbGril = Utils.findRequiredViewAsType(source, R.id.rb_gril, "field 'rbGril'", RadioButton.class);
    target.rlGear = Utils.findRequiredViewAsType(source, R.id.rl_gear, "field 'rlGear'", RadioGroup.class);
    target.etCarType = Utils.findRequiredViewAsType(source, R.id.et_car_type, "field 'etCarType'", NoMenuEditText.class);
    target.etCarNumber = Utils.findRequiredViewAsType(source, R.id.et_car_number, "field 'etCarNumber'", NoMenuEditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceFeedBackActivity target = this.target;
    // A second call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSex = null;
    target.rbBoy = null;
    target.rbGril = null;
    target.rlGear = null;
    target.etCarType = null;
    target.etCarNumber = null;
    target.tvSubmit = null;
    target.tvCarNumber = null;
  }
}

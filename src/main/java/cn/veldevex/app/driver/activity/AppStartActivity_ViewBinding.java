/*
 * Binds the views of AppStartActivity's start and login layout from a root view into the
 * activity's fields and routes their clicks to changeAppType or onViewClicked through debouncing
 * listeners. Each clickable view is also kept in a field of this class so that unbind can detach
 * its listener after clearing the activity's references. unbind may run only once.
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
import cn.veldevex.app.driver.commonlib.widget.CodeEditText;
import cn.veldevex.app.driver.widget.SendSmsButton;
import cn.veldevex.app.driver.widget.SendVoiceSmsButton;
import cn.veldevex.app.driver.widget.TelEditText;

public class AppStartActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private AppStartActivity target;

  /**
   * These view fields keep the clickable views so unbind can remove their listeners after the
   * activity's own fields are cleared.
   */
  private View tvChooseTypeView;

  private View ivBackView;

  private View tvFastLoginView;

  private View tvRegisterView;

  private View tvVersionNameView;

  private View btnSendVerifyCodeAgainView;

  private View btnSendVoiceVerifyCodeAgainView;

  /**
   * Uses the window's decor view as the root, so the activity's content must be set before this
   * runs.
   */
  public AppStartActivity_ViewBinding(AppStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is absent under source, and castView throws when the view
   * has another type, so a layout change that drops or retypes a view fails here at bind time.
   */
  public AppStartActivity_ViewBinding(final AppStartActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName' and method 'changeAppType'");
    target.tvVersionName = Utils.castView(view, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    tvVersionNameView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's handling has
    // been posted, so fast double taps call the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeAppType(clicked);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TelEditText.class);
    view = Utils.findRequiredView(source, R.id.choose_type, "field 'tvChooseType' and method 'onViewClicked'");
    target.tvChooseType = Utils.castView(view, R.id.choose_type, "field 'tvChooseType'", TextView.class);
    tvChooseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The choose-type, fast-login, register, back and both resend buttons share onViewClicked,
        // which must tell them apart by the clicked view's id.
        target.onViewClicked(clicked);
      }
    });
    target.rlFastLogin = Utils.findRequiredViewAsType(source, R.id.rl_fast_login, "field 'rlFastLogin'", RelativeLayout.class);
    target.ivAppName = Utils.findRequiredViewAsType(source, R.id.iv_app_name, "field 'ivAppName'", ImageView.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fast_login, "field 'tvFastLogin' and method 'onViewClicked'");
    target.tvFastLogin = Utils.castView(view, R.id.tv_fast_login, "field 'tvFastLogin'", TextView.class);
    tvFastLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlInputPhone = Utils.findRequiredViewAsType(source, R.id.rl_input_phone, "field 'rlInputPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvInputVertify = Utils.findRequiredViewAsType(source, R.id.tv_input_vertify, "field 'tvInputVertify'", TextView.class);
    target.tvSendTip = Utils.findRequiredViewAsType(source, R.id.tv_send_tip, "field 'tvSendTip'", TextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", CodeEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_verify_code_again, "field 'btnSendVerifyCodeAgain' and method 'onViewClicked'");
    target.btnSendVerifyCodeAgain = Utils.castView(view, R.id.btn_send_verify_code_again, "field 'btnSendVerifyCodeAgain'", SendSmsButton.class);
    btnSendVerifyCodeAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_voice_verify_code_again, "field 'btnSendVoiceVerifyCodeAgain' and method 'onViewClicked'");
    target.btnSendVoiceVerifyCodeAgain = Utils.castView(view, R.id.btn_send_voice_verify_code_again, "field 'btnSendVoiceVerifyCodeAgain'", SendVoiceSmsButton.class);
    btnSendVoiceVerifyCodeAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlVerifyLogin = Utils.findRequiredViewAsType(source, R.id.rl_verify_login, "field 'rlVerifyLogin'", LinearLayout.class);
    target.rlInputVerification = Utils.findRequiredViewAsType(source, R.id.rl_input_verification, "field 'rlInputVerification'", RelativeLayout.class);
    // Read from resources once at bind time, not from a view, so unbind leaves this string in
    // place.
    target.servicePhone = source.getContext().getResources().getString(R.string.label_service_phone);
  }

  @Override
  public void unbind() {
    AppStartActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the activity even though it is still used
    // through the local variable below.
    this.target = null;

    target.tvVersionName = null;
    target.etPhone = null;
    target.tvChooseType = null;
    target.rlFastLogin = null;
    target.ivAppName = null;
    target.rlPhone = null;
    target.tvFastLogin = null;
    target.tvRegister = null;
    target.rlInputPhone = null;
    target.ivBack = null;
    target.tvInputVertify = null;
    target.tvSendTip = null;
    target.etVerifyCode = null;
    target.btnSendVerifyCodeAgain = null;
    target.btnSendVoiceVerifyCodeAgain = null;
    target.rlVerifyLogin = null;
    target.rlInputVerification = null;

    // Removing the listeners drops the anonymous classes that capture the target, so the views no
    // longer reference the activity.
    tvVersionNameView.setOnClickListener(null);
    tvVersionNameView = null;
    tvChooseTypeView.setOnClickListener(null);
    tvChooseTypeView = null;
    tvFastLoginView.setOnClickListener(null);
    tvFastLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSendVerifyCodeAgainView.setOnClickListener(null);
    btnSendVerifyCodeAgainView = null;
    btnSendVoiceVerifyCodeAgainView.setOnClickListener(null);
    btnSendVoiceVerifyCodeAgainView = null;
  }
}

package cn.veldevex.app.driver.widget;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.widgetlibrary.customview.WaveView;

public class WorkStatusView_ViewBinding implements Unbinder {
  private WorkStatusView target;

  private View btnWorkView;
  private View recoverWorkView;
  private View modeContainer1View;
  private View modeContainer2View;

  public WorkStatusView_ViewBinding(WorkStatusView target) {
    this(target, target);
  }

  public WorkStatusView_ViewBinding(final WorkStatusView target, View source) {
    this.target = target;

    View view;
    target.containerNormal = Utils.findRequiredViewAsType(source, R.id.container_normal, "field 'containerNormal'", RelativeLayout.class);
    target.containerWorked = Utils.findRequiredViewAsType(source, R.id.container_worked, "field 'containerWorked'", RelativeLayout.class);
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.tvListening = Utils.findRequiredViewAsType(source, R.id.tv_listening, "field 'tvListening'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_work, "field 'btnWork' and method 'work'");
    target.btnWork = Utils.castView(view, R.id.btn_work, "field 'btnWork'", Button.class);
    btnWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.work();
      }
    });
    target.tvUnwork = Utils.findRequiredViewAsType(source, R.id.tv_unwork, "field 'tvUnwork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recover_work, "field 'rlRecoverWork' and method 'recoverWork'");
    target.rlRecoverWork = Utils.castView(view, R.id.recover_work, "field 'rlRecoverWork'", RelativeLayout.class);
    recoverWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recoverWork();
      }
    });
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
    target.tvMode1 = Utils.findRequiredViewAsType(source, R.id.tv_mode1, "field 'tvMode1'", TextView.class);
    target.tvMode2 = Utils.findRequiredViewAsType(source, R.id.tv_mode2, "field 'tvMode2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mode_container1, "field 'modeContainer1' and method 'setMode1'");
    target.modeContainer1 = Utils.castView(view, R.id.mode_container1, "field 'modeContainer1'", RelativeLayout.class);
    modeContainer1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMode1();
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_container2, "field 'modeContainer2' and method 'setMode2'");
    target.modeContainer2 = Utils.castView(view, R.id.mode_container2, "field 'modeContainer2'", RelativeLayout.class);
    modeContainer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMode2();
      }
    });
  }

  @Override
  public void unbind() {
    WorkStatusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerNormal = null;
    target.containerWorked = null;
    target.vDivider = null;
    target.tvListening = null;
    target.btnWork = null;
    target.tvUnwork = null;
    target.rlRecoverWork = null;
    target.mWaveView = null;
    target.tvMode1 = null;
    target.tvMode2 = null;
    target.modeContainer1 = null;
    target.modeContainer2 = null;

    btnWorkView.setOnClickListener(null);
    btnWorkView = null;
    recoverWorkView.setOnClickListener(null);
    recoverWorkView = null;
    modeContainer1View.setOnClickListener(null);
    modeContainer1View = null;
    modeContainer2View.setOnClickListener(null);
    modeContainer2View = null;
  }
}

package cn.veldevex.app.driver.commonlib.adapter.anim;

import android.animation.Animator;
import android.view.View;

/**
 * 列表条目出现时的动画。
 */
public interface BaseAnimation {

    Animator[] getAnimators(View view);
}

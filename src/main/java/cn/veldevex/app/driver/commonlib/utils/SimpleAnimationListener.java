package cn.veldevex.app.driver.commonlib.utils;

import android.view.animation.Animation;

/**
 * 空实现的动画监听，只需重写用到的回调
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

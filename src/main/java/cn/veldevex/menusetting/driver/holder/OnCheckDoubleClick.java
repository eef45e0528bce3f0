/*
 * Single-method callback that hands the clicked View to the implementer.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;

public interface OnCheckDoubleClick {
    /**
     * 点击回调
     */
    void onCheckDoubleClick(View v);
}

/*
 * Order-management row holder with no child view lookups; it only wraps the row view.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;

public class ErrorOrderViewManagerHolder extends BaseOrderManagerViewHolder {

    public ErrorOrderViewManagerHolder(View itemView) {
        super(itemView);
    }
}

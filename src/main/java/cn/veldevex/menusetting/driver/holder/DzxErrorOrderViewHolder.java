/*
 * Row holder with no child views; it only wraps the row in BaseDzxViewHolder.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;

public class DzxErrorOrderViewHolder extends BaseDzxViewHolder {
    public DzxErrorOrderViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Row holder with no view fields that only passes its view on.
 */
package cn.veldevex.app.driver.holder;

import android.view.View;

public class GrabErrorOrderViewHolder extends BaseViewHolder{
    public GrabErrorOrderViewHolder(View view) {
        super(view);
    }
}

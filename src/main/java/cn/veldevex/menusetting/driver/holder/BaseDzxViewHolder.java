/*
 * Common RecyclerView.ViewHolder base for the Dzx row holders; it adds nothing to it.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseDzxViewHolder  extends RecyclerView.ViewHolder {
    public BaseDzxViewHolder(View itemView) {
        super(itemView);
    }
}

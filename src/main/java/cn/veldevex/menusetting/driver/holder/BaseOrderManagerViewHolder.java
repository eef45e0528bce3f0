/*
 * Shared RecyclerView.ViewHolder base for the order-management row holders; it only passes the row
 * view up.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseOrderManagerViewHolder extends RecyclerView.ViewHolder {
    public BaseOrderManagerViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Empty base type for the plain month holders, which do not extend RecyclerView.ViewHolder.
 */
package cn.veldevex.menusetting.driver.holder;

public class BaseHolder {
}

/*
 * Supplies item views by index (reusing convertView where possible), an empty placeholder view,
 * the item count, and DataSetObserver registration for data changes.
 */
package cn.veldevex.app.driver.commonlib.widget.address.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void unregisterDataSetObserver(DataSetObserver observer);

    void registerDataSetObserver(DataSetObserver observer);

    int getItemsCount();
}

/*
 * Adapter for a drop-down list of DropMenu entries. Each row shows the entry's menu text, in the
 * theme colour when the entry is checked and in text_color3 otherwise. Row alignment comes from
 * the type passed to the constructor. Rows are recycled through a PopupHolder stored in the view
 * tag, so the TextView is looked up once per inflated row.
 */
package cn.veldevex.menusetting.driver.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.veldevex.menusetting.driver.R;
import cn.veldevex.app.driver.intercity.model.DropMenu;

import java.util.ArrayList;

public class PopupAdapter extends BaseAdapter {
    /**
     * 0 centres the text, 1 aligns it left, 2 aligns it right; any other value keeps the layout's
     * default gravity.
     */
    private int myType;
    /**
     * The list is held by reference, so callers that change it must call notifyDataSetChanged for
     * the rows to update.
     */
    private ArrayList<DropMenu> myItems;
    private Context myContext;
    private LayoutInflater inflater;

    public PopupAdapter(Context myContext, ArrayList<DropMenu> myItems, int type) {
        this.myContext = myContext;
        this.myItems = myItems;
        this.myType = type;
        inflater = LayoutInflater.from(myContext);
    }


    @Override
    public int getCount() {
        return myItems.size();
    }

    @Override
    public DropMenu getItem(int position) {
        return myItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupHolder cellHolder;
        if (convertView == null) {
            cellHolder = new PopupHolder();
            convertView = inflater.inflate(R.layout.top_popup_item, null);
            cellHolder.itemNameTv = (TextView) convertView.findViewById(R.id.popup_tv);
            // Gravity is set only when a row is inflated. This is enough because myType never
            // changes after construction, so recycled rows already have it.
            if (myType == 0) {
                cellHolder.itemNameTv.setGravity(Gravity.CENTER);
            } else if (myType == 1) {
                cellHolder.itemNameTv.setGravity(Gravity.LEFT);
            } else if (myType == 2) {
                cellHolder.itemNameTv.setGravity(Gravity.RIGHT);
            }
            convertView.setTag(cellHolder);
        } else {
            cellHolder = (PopupHolder) convertView.getTag();
        }

        String tempStr = getItem(position).getMenu();
        cellHolder.itemNameTv.setText(tempStr);
        // The colour is set on every bind, because a recycled row may still carry the colour of
        // the item it showed before.
        if (getItem(position).isCheck()) {
            cellHolder.itemNameTv.setTextColor(ContextCompat.getColor(myContext, R.color.theme));
        } else {
            cellHolder.itemNameTv.setTextColor(ContextCompat.getColor(myContext, R.color.text_color3));
        }
        return convertView;
    }

    private class PopupHolder {
        TextView itemNameTv;
    }
}

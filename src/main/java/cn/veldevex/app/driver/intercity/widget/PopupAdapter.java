/*
 * Supplies one text row per DropMenu entry to a list, coloring checked entries with the theme
 * color and others dark gray. The type given at construction sets text alignment: 0 centers, 1
 * aligns left, 2 aligns right, and any other value keeps the layout's gravity. Rows are reused
 * through a holder stored as the view's tag.
 */
package cn.veldevex.app.driver.intercity.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.model.DropMenu;

import java.util.ArrayList;

public class PopupAdapter extends BaseAdapter {

    private Context myContext;
    private ArrayList<DropMenu> myItems;
    private LayoutInflater inflater;
    private int myType;

    public PopupAdapter(Context context, ArrayList<DropMenu> nameList,int type) {
        this.myContext = context;
        this.myItems = nameList;
        this.myType = type;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myItems.size();
    }

    @Override
    public DropMenu getItem(int position) {
        return myItems.get(position);
    }

    /**
     * Every row reports id 0, so item ids cannot tell entries apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupHolder holder = null;
        // Gravity is set only when a row is first inflated, and a recycled row keeps it; that is
        // enough because the type is not changed after construction.
        if (convertView == null) {
            holder = new PopupHolder();
            convertView = inflater.inflate(R.layout.top_popup_item, null);
            holder.itemNameTv = (TextView)convertView.findViewById(R.id.popup_tv);

            if (myType == 0){
                holder.itemNameTv.setGravity(Gravity.CENTER);
            }else if (myType == 1){
                holder.itemNameTv.setGravity(Gravity.LEFT);
            }else if (myType == 2){
                holder.itemNameTv.setGravity(Gravity.RIGHT);
            }
            convertView.setTag(holder);
        } else {
            holder = (PopupHolder) convertView.getTag();
        }

        String name = getItem(position).getMenu();

        holder.itemNameTv.setText(name);

        // Color is set on every bind, not only for new rows, so a recycled row that last showed a
        // checked entry is reset.
        if (getItem(position).isCheck()){
            holder.itemNameTv.setTextColor(myContext.getResources().getColor(R.color.theme));
        }else{
            holder.itemNameTv.setTextColor(Color.parseColor("#333333"));
        }

        return convertView;
    }


    private class PopupHolder {
        TextView itemNameTv;
    }
}

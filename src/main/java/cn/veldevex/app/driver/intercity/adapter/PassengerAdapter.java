/*
 * Fills one ListView row per passenger with name, type text, phone and a masked certificate
 * number, showing a placeholder string when the phone or certificate number is empty. Rows are
 * recycled: a new row is inflated only when no convertView is offered, and its ViewHolder is kept
 * in the view's tag for reuse.
 */
package cn.veldevex.app.driver.intercity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.model.IntercityOrderPassenger;
import cn.veldevex.app.driver.intercity.R;

import java.util.List;

public class PassengerAdapter extends ArrayAdapter<IntercityOrderPassenger> {

    public PassengerAdapter(Context context, int resource, List<IntercityOrderPassenger> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntercityOrderPassenger item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_intercity_passenger, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTV.setText(item.getPassengerName());
        holder.gradesTV.setText(item.getTypeView());

        // Null and empty phone numbers both get the placeholder, since TextUtils.isEmpty treats
        // them alike.
        if (!TextUtils.isEmpty(item.getPassengerPhone())) {
            holder.phoneTV.setText(item.getPassengerPhone());
        } else {
            holder.phoneTV.setText(getContext().getString(R.string.msg_no_content));
        }
        // Only non-empty certificate numbers reach handleIdCard from here.
        if (!TextUtils.isEmpty(item.getCertNo())) {
            holder.idcardTV.setText(handleIdCard(item.getCertNo()));

        } else {
            holder.idcardTV.setText(getContext().getString(R.string.msg_no_content));
        }
        return convertView;
    }

    /**
     * 截取身份证号
     * @param id
     * @return
     */
    private String handleIdCard(String id) {
        // getView passes only non-empty values, so this early return does not fire from there.
        if (TextUtils.isEmpty(id) && id.length() != 18)
            return id;

        // The regex "." replaces each character, e.g. "12345" becomes "*****".
        if (id.length() < 15) {
            return id.replaceAll(".", "*");
        }

        // A 15-character value keeps only its first three characters, e.g. "123456789012345"
        // becomes "123************"; any exception leaves id unchanged.
        try {
            // Keeps the first 3 characters and everything from index 15 on, e.g.
            // "123456789012345678" becomes "123************678". Input shorter than 15 characters
            // is masked in full above.
            id = id.substring(0, 3) + "************" + id.substring(15, id.length());

        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Caches the four text views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView nameTV;
        TextView gradesTV;
        TextView phoneTV;
        TextView idcardTV;

        ViewHolder(View view) {
            nameTV = (TextView) view.findViewById(R.id.tv_passenger_name);
            gradesTV = (TextView) view.findViewById(R.id.tv_passenger_grades);
            phoneTV = (TextView) view.findViewById(R.id.tv_passenger_phone);
            idcardTV = (TextView) view.findViewById(R.id.tv_passenger_idcard);
        }
    }
}

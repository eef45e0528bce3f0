package cn.veldevex.app.driver.commonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.model.OrderCancelReason;

import java.util.List;

/**
 * 取消订单原因列表：每项显示原因文字和是否选中。
 */
public class CancelOrderReasonAdapter extends ArrayAdapter<OrderCancelReason> {

    private final int mResource;

    public CancelOrderReasonAdapter(Context context, int resource, List<OrderCancelReason> objects) {
        super(context, resource, objects);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        OrderCancelReason reason = getItem(position);
        TextView tvReason = view.findViewById(R.id.tv_cancel_reason);
        CheckBox cbReason = view.findViewById(R.id.cb_cancel_reason);
        tvReason.setText(reason.getMsg());
        cbReason.setChecked(reason.isChecked());
        return view;
    }
}

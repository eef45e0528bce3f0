package cn.veldevex.app.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.greendao.NewOrder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists orders in a BaseAdapter, each row showing the owner's portrait, name and total cost. The
 * constructor copies only orders with status 2 or below from the given list into its own list, so
 * the caller's later changes are not seen. getView reuses a recycled row when one is given,
 * keeping the ButterKnife-bound holder in the view tag. The portrait is loaded through the shared
 * ImageLoader, and a default drawable is used when it is blank.
 */
public class CancelConvergeOrderAdapter extends BaseAdapter {

    /**
     * Filled once by the constructor and not changed after.
     */
    private List<NewOrder> orders = new ArrayList<>();

    private Context context;

    public CancelConvergeOrderAdapter(Context context, List<NewOrder> list) {
        this.context = context;

        // A null or empty list leaves orders empty, so getCount returns 0.
        if (list != null && list.size() > 0) {
            for (NewOrder order : list) {
                // For example, an order with status 3 is left out and one with status 2 is kept.
                if (order.getStatus() <= 2) {
                    orders.add(order);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_cancel_converge_order, null);
            ViewHolder viewHolder = new ViewHolder(view);
            // The holder is stored in the tag, so a recycled row skips inflating and binding
            // again.
            view.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        NewOrder order = orders.get(i);
        // Each order needs a non-null owner and total cost, or binding throws. A whitespace-only
        // portrait gets the default picture.
        if (!TextUtils.isEmpty(order.getOwner().getPortrait())
                && !TextUtils.isEmpty(order.getOwner().getPortrait().trim())) {
            setImage(holder.ivOwnerPic, order.getOwner().getPortrait());
        } else {
            holder.ivOwnerPic.setImageResource(R.drawable.header_me);
        }
        holder.tvOwnerName.setText(order.getOwner().getName());
        holder.tvMoney.setText(order.getTotalCost().toString());

        return view;
    }

    /**
     * Does nothing for a null, empty or whitespace-only url, leaving the view's current image in
     * place.
     */
    public void setImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url.trim())) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    static class ViewHolder {
        @BindView(R.id.iv_owner_pic)
        ImageView ivOwnerPic;
        @BindView(R.id.tv_owner_name)
        TextView tvOwnerName;
        @BindView(R.id.tv_money)
        TextView tvMoney;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

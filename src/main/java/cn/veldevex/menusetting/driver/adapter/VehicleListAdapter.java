/*
 * Fills one card per VehicleBean: the vehicle name on top and up to four title and value rows
 * whose labels and number formats depend on the bean's parent id. Parent id 1 shows only a ticket
 * price and a seat count. Parent id 2 shows load, base price, per-kilometre and per-minute prices.
 * Any other id shows a passenger limit and the same price rows, and its second row switches to a
 * minimum charge when the valuation type's value is 2. There is a single view type, so each bind
 * must set every row it uses, including visibility.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.model.VehicleBean;
import cn.veldevex.menusetting.driver.R;

import java.util.List;

public class VehicleListAdapter
        extends RecyclerView.Adapter<VehicleListAdapter.SimpleViewHolder> {

    private final Context mContext;
    /**
     * The caller's list, kept as given; both getItemCount and onBindViewHolder index into it
     * directly.
     */
    private List<VehicleBean> mItems;

    public VehicleListAdapter(Context context, List<VehicleBean> beans) {
        mContext = context;
        mItems = beans;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vehicle, parent, false);
        SimpleViewHolder viewHolder = new SimpleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        // The layout is chosen only by getParentId, and any holder may be reused for any parent
        // id.
        VehicleBean vehicleBean = mItems.get(position);
        if (vehicleBean.getParentId() == 1) {
            holder.tvItemTitle1.setText(mContext.getString(R.string.label_ticket_price));
            holder.tvItemTitle2.setText(mContext.getString(R.string.label_load_person));

            // The volume is shown after a currency sign, and the load fills the seat-count format.
            holder.tvItem1.setText("¥" + vehicleBean.getVolume());
            holder.tvItem2.setText(String.format(mContext.getString(R.string.label_up_person), vehicleBean.getLoad()));

            // Rows 3 and 4 are hidden for this layout only.
            holder.llItem3.setVisibility(View.GONE);
            holder.llItem4.setVisibility(View.GONE);
        } else {
            // They are made visible again here because a recycled holder may come from a parent id
            // 1 row that hid them.
            holder.llItem3.setVisibility(View.VISIBLE);
            holder.llItem4.setVisibility(View.VISIBLE);
            if (vehicleBean.getParentId() == 2) {
                holder.tvItemTitle1.setText(mContext.getString(R.string.label_load_cargo));
                holder.tvItemTitle2.setText(mContext.getString(R.string.label_vehicle_base_price));
                holder.tvItemTitle3.setText(mContext.getString(R.string.label_per_kil_price));
                holder.tvItemTitle4.setText(mContext.getString(R.string.label_per_min_price));

                holder.tvItem1.setText(vehicleBean.getLoad());
                // A null base fee turns both format arguments into empty strings, so the
                // two-argument format still receives two values instead of throwing.
                holder.tvItem2.setText(String.format(mContext.getString(R.string.label_vehicle_base_price_unit),
                        String.valueOf(vehicleBean.getBaseFee() == null ? "" : vehicleBean.getBaseFee().getValue()),
                        String.valueOf(vehicleBean.getBaseFee() == null ? "" : vehicleBean.getBaseFee().getUnits())));
                holder.tvItem3.setText(String.format(mContext.getString(R.string.label_vehicle_per_kil_price_unit),
                        String.valueOf(vehicleBean.getPerKmFee() == null ? "" : vehicleBean.getPerKmFee().getValue())));
                // A per-minute fee whose units are exactly 0.0 uses the one-argument deliver
                // format with only the value. A null fee, or any other units, takes the
                // two-argument ride format with units then value; a null fee there gives two empty
                // strings.
                if (vehicleBean.getPerMinuteFee() != null && vehicleBean.getPerMinuteFee().getUnits() == 0.0d) {
                    holder.tvItem4.setText(String.format(mContext.getString(R.string.label_deliver_vehicle_per_min_price_unit),
                            String.valueOf(vehicleBean.getPerMinuteFee() != null ? vehicleBean.getPerMinuteFee().getValue() : "")));
                } else {
                    holder.tvItem4.setText(String.format(mContext.getString(R.string.label_ride_vehicle_per_min_price_unit),
                            String.valueOf(vehicleBean.getPerMinuteFee() == null ? "" : vehicleBean.getPerMinuteFee().getUnits()),
                            String.valueOf(vehicleBean.getPerMinuteFee() != null ? vehicleBean.getPerMinuteFee().getValue() : "")));
                }
            } else {
                holder.tvItemTitle1.setText(mContext.getString(R.string.label_vehicle_max_load_people));
                // A valuation type value of exactly 2.0 turns row 2 into a minimum charge: the
                // base fee value's text followed by the yuan label. A null base fee leaves just
                // the label. A null valuation type, or any other value, shows the base price with
                // its units instead.
                if (vehicleBean.getValuationType() != null && vehicleBean.getValuationType().getValue() == 2.0d) {
                    holder.tvItemTitle2.setText(mContext.getString(R.string.label_vehicle_minimum_consumption));
                    holder.tvItem2.setText(String.valueOf(vehicleBean.getBaseFee() == null ? "" : vehicleBean.getBaseFee().getValue())
                            + mContext.getString(R.string.label_YUAN));
                } else {
                    holder.tvItemTitle2.setText(mContext.getString(R.string.label_vehicle_base_price));
                    holder.tvItem2.setText(String.format(mContext.getString(R.string.label_ride_base_price_unit),
                            String.valueOf(vehicleBean.getBaseFee() == null ? "" : vehicleBean.getBaseFee().getValue()),
                            String.valueOf(vehicleBean.getBaseFee() == null ? "" : vehicleBean.getBaseFee().getUnits())));
                }
                // Rows 3 and 4 follow the same per-kilometre and per-minute rules as parent id 2;
                // only rows 1 and 2 differ between the two branches.
                holder.tvItemTitle3.setText(mContext.getString(R.string.label_per_kil_price));
                holder.tvItemTitle4.setText(mContext.getString(R.string.label_per_min_price));

                holder.tvItem1.setText(String.format(mContext.getString(R.string.label_up_person), vehicleBean.getLoad()));
                holder.tvItem3.setText(String.format(mContext.getString(R.string.label_vehicle_per_kil_price_unit),
                        String.valueOf(vehicleBean.getPerKmFee() == null ? "" : vehicleBean.getPerKmFee().getValue())));
                if (vehicleBean.getPerMinuteFee() != null && vehicleBean.getPerMinuteFee().getUnits() == 0.0d) {
                    holder.tvItem4.setText(String.format(mContext.getString(R.string.label_deliver_vehicle_per_min_price_unit),
                            String.valueOf(vehicleBean.getPerMinuteFee() != null ? vehicleBean.getPerMinuteFee().getValue() : "")));
                } else {
                    holder.tvItem4.setText(String.format(mContext.getString(R.string.label_ride_vehicle_per_min_price_unit),
                            String.valueOf(vehicleBean.getPerMinuteFee() == null ? "" : vehicleBean.getPerMinuteFee().getUnits()),
                            String.valueOf(vehicleBean.getPerMinuteFee() != null ? vehicleBean.getPerMinuteFee().getValue() : "")));
                }
            }
        }
        // Set after all branches, so every parent id shows the vehicle name.
        holder.tvVehicleType.setText(vehicleBean.getName());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the card's views once per inflated item, so binds only set text and visibility.
     * llItem3 and llItem4 are the containers hidden for parent id 1.
     */
    public static class SimpleViewHolder
            extends RecyclerView.ViewHolder {
        TextView tvVehicleType;
        TextView tvItemTitle1;
        TextView tvItem1;
        TextView tvItemTitle2;
        TextView tvItem2;
        TextView tvItemTitle3;
        TextView tvItem3;
        RelativeLayout llItem3;
        TextView tvItemTitle4;
        TextView tvItem4;
        RelativeLayout llItem4;

        public SimpleViewHolder(View view) {
            super(view);
            tvVehicleType = (TextView) view.findViewById(R.id.tv_vehicle_type);
            tvItemTitle1 = (TextView) view.findViewById(R.id.tv_item_title_1);
            tvItem1 = (TextView) view.findViewById(R.id.tv_item_1);

            tvItemTitle2 = (TextView) view.findViewById(R.id.tv_item_title_2);
            tvItem2 = (TextView) view.findViewById(R.id.tv_item_2);

            tvItemTitle3 = (TextView) view.findViewById(R.id.tv_item_title_3);
            tvItem3 = (TextView) view.findViewById(R.id.tv_item_3);
            llItem3 = (RelativeLayout) view.findViewById(R.id.ll_item_3);

            tvItemTitle4 = (TextView) view.findViewById(R.id.tv_item_title_4);
            tvItem4 = (TextView) view.findViewById(R.id.tv_item_4);
            llItem4 = (RelativeLayout) view.findViewById(R.id.ll_item_4);
        }

    }

}

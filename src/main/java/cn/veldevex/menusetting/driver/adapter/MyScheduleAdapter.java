/*
 * Lists schedule days: each row shows a day label and a nested vertical RecyclerView of that day's
 * orders, driven by OrderManagerAdapter. The outer adapter passes its BaseActivity on to the inner
 * one and keeps the day list by reference.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.model.MySchedule;
import cn.veldevex.menusetting.driver.R;

import java.util.List;

public class MyScheduleAdapter extends RecyclerView.Adapter<MyScheduleAdapter.SimpleViewHolder> {

    private BaseActivity mContext;

    private List<MySchedule> mItems;

    public MyScheduleAdapter(BaseActivity mContext, List<MySchedule> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_date, parent, false);

        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {

        // A fresh layout manager and OrderManagerAdapter are created on every bind, so a recycled
        // row shows the new day's orders and never the previous day's. Each bind therefore
        // allocates both objects again.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        OrderManagerAdapter orderManagerAdapter = new OrderManagerAdapter(mContext, mItems.get(position).getOrdersList());
        holder.recyclerView.setAdapter(orderManagerAdapter);
        holder.tvOrderTime.setText(mItems.get(position).getDayTimeMd());

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView tvOrderTime;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            // The casts are redundant with generic findViewById but harmless.
            recyclerView = (RecyclerView) itemView.findViewById(R.id.schedule_date_list);
            tvOrderTime = (TextView) itemView.findViewById(R.id.schedule_date_time);

        }

    }

}

/*
 * Shows notice articles in a RecyclerView, one message-center row per article with its title,
 * remark and a creation-time label. The list passed to the constructor is the backing data as it
 * stands, so the count and each bind read it directly. A click listener set before binding is
 * attached to each row and reports the holder's current layout position. parseTime turns a
 * millisecond timestamp into a label that gets coarser as the item ages.
 */
package cn.veldevex.app.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.model.NoticeArticle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityNoticesAdapter extends RecyclerView.Adapter<ActivityNoticesAdapter.MyViewHolder> {
    /**
     * Held by reference, so the caller's later changes show up on the next count or bind.
     */
    List<NoticeArticle> orders;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public ActivityNoticesAdapter(Context context , List<NoticeArticle> orders) {
        this.orders = orders;
        this.context = context;
        LogHelper.eSuper("ddd","=============");
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogHelper.eSuper("ddd","=============");
        View view = LayoutInflater.from(context).inflate(R.layout.item_messagecenter, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        LogHelper.eSuper("ddd","=============");
        holder.content.setText(orders.get(position).getRemark());
        holder.mTitle.setText(orders.get(position).getTitle());
        holder.time.setText(parseTime(orders.get(position).getCreatedAt()));
        // Rows bound while no listener is set get no click handler.
        if(mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a row that has moved since binding reports where it
                    // is now.
                    int position = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return orders.size();
    }
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView time;
        TextView content;
        TextView mTitle;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView ;
            mTitle = itemView.findViewById(R.id.message_title);
            time = itemView.findViewById(R.id.message_time);
            content = itemView.findViewById(R.id.message_content);
        }
    }
    /**
     * Picks a label from the item's age: a time of day, a yesterday prefix, a weekday, or a full
     * date.
     */
    private String parseTime(long orderTimeLong) {
        Calendar ca = Calendar.getInstance();
        Calendar ca2 = Calendar.getInstance();
        ca.setTime(new Date(orderTimeLong));
        ca2.setTime(new Date());

        int order_d = ca.get(Calendar.DAY_OF_MONTH);
        int cu_d = ca2.get(Calendar.DAY_OF_MONTH);

        long duration = System.currentTimeMillis() - orderTimeLong;
        // Integer division counts whole 24-hour periods, so an item 47 hours old gives 1.
        int days = (int) (duration / (60 * 60 * 1000 * 24));
        // 48 hours or more takes this branch: a weekday label under 7 days, the full date from 7
        // on. Ages of 0 or 1 whole day fall to the calendar-day check below.
        if (days > 1) {
            if (days < 7) {
                return new SimpleDateFormat("EEEE HH:mm").format(new Date(orderTimeLong));
            } else {
                return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(orderTimeLong));
            }
        } else {
            // DAY_OF_MONTH is compared. When the month has rolled over since the item, the current
            // day is counted on from the end of the item's month.
            if (order_d > cu_d) {
                // Example: item on the 31st of a 31-day month, now the 1st; cu_d becomes 32 and
                // order_d equals cu_d - 1, so the label is yesterday's.
                cu_d += ca.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (order_d == cu_d) {
                return new SimpleDateFormat("HH:mm").format(new Date(orderTimeLong));
            } else if (order_d == cu_d - 1) {
                return "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(orderTimeLong));
            } else if (order_d == cu_d - 2) {
                // Reachable in under 48 hours: an item at 23:00 two days back, viewed at 00:30, is
                // 25.5 hours old, so days is 1 and this weekday label is used.
                return new SimpleDateFormat("EEEE HH:mm").format(new Date(orderTimeLong));
            } else {
                return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(orderTimeLong));
            }
        }
    }
}

/*
 * Binds a list of Announcement items to rows that show the formatted time, title and message, plus
 * a red dot for items whose status is 0. Tapping a row hides its dot.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.model.Announcement;
import cn.veldevex.menusetting.driver.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.SimpleViewHolder> {

    /**
     * Held by reference, so whoever owns the list changes it and notifies the adapter.
     */
    private List<Announcement> mItems;
    private final Context mContext;

    public AnnouncementAdapter(Context context, List<Announcement> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_announcement, parent, false);
        SimpleViewHolder holder = new SimpleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        final Announcement mDriverMsg = mItems.get(position);
        // getTime is passed to Date(long), so it is read as epoch milliseconds.
        Date date = new Date(mDriverMsg.getTime());
        // Gives month, day and 24-hour time with Chinese month and day markers; a new formatter is
        // built for each bind.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        holder.tvTime.setText(format.format(date));
        holder.tvTitle.setText(mDriverMsg.getTitle());
        holder.tvContent.setText(mDriverMsg.getMsg());

        // Both branches set the visibility, so a recycled holder never keeps the dot state of an
        // earlier item.
        if (mDriverMsg.getStatus() == 0) {
            holder.ivRed.setVisibility(View.VISIBLE);
        } else {
            holder.ivRed.setVisibility(View.INVISIBLE);
        }

        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the view changes, not the Announcement status. A later rebind of an item
                // with status 0 shows the dot again.
                if (holder.ivRed.getVisibility() == View.VISIBLE) {
                    holder.ivRed.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTitle;
        TextView tvContent;
        ImageView ivRed;
        LinearLayout llContent;

        public SimpleViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            ivRed = view.findViewById(R.id.iv_red);
            llContent = view.findViewById(R.id.ll_content);
        }
    }


}

/*
 * Lists withdrawal modes with a name and a logo loaded through ImageLoader, reports taps to a
 * listener and filters the list by a search string. The constructor snapshots the given items into
 * fullItems. Each refreshList rebuilds the shown list from that snapshot, drops entries whose name
 * lacks the search text, redraws, and tells the listener whether the result is empty.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.menusetting.driver.R;
import cn.veldevex.app.driver.intercity.model.WithdrawMode;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WithdrawModeAdapter
        extends RecyclerView.Adapter<WithdrawModeAdapter.SimpleViewHolder> {

    private final Context mContext;
    private List<WithdrawMode> mItems;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        public void onItemClick(WithdrawMode mode);

        public void showEmpty(boolean isVisible);
    }

    /**
     * Holds every mode as it stood at construction; refreshList never changes it, so each filter
     * starts from the full set.
     */
    private List<WithdrawMode> fullItems = new ArrayList<>();

    public WithdrawModeAdapter(Context context, List<WithdrawMode> items) {
        mContext = context;
        mItems = items;
        // The snapshot is taken once, so later edits to the passed list do not reach fullItems.
        cloneList(mItems, fullItems);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_view_with_draw_mode, parent, false);
        SimpleViewHolder viewHolder = new SimpleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        // The click listener captures mode, and each bind replaces the listener, so a recycled row
        // reports the mode it currently shows.
        final WithdrawMode mode = mItems.get(position);
        holder.tvModeName.setText(mode.getName());
        ImageLoader.getInstance().displayImage(mode.getLogo(), holder.ivModePic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read at click time, so a listener set after binding still receives
                // clicks.
                if (mListener != null) {
                    mListener.onItemClick(mode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class SimpleViewHolder
            extends RecyclerView.ViewHolder {
        ImageView ivModePic;
        TextView tvModeName;
        View view;

        public SimpleViewHolder(View view) {
            super(view);
            this.view = view;
            ivModePic = (ImageView) view.findViewById(R.id.iv_mode_pic);
            tvModeName = (TextView) view.findViewById(R.id.tv_mode_name);
        }
    }


    /**
     * An empty or null search restores every mode. Otherwise the test is a case-sensitive
     * substring match on the name: "Card" keeps "Bank Card" but drops "bank card".
     */
    public void refreshList(String search) {
        if (TextUtils.isEmpty(search)) {
            // mItems is the list the caller passed in, so clearing and refilling it changes the
            // caller's list as well.
            cloneList(fullItems, mItems);
        } else {
            cloneList(fullItems, mItems);
            Iterator<WithdrawMode> iterator = mItems.iterator();
            while (iterator.hasNext()) {
                WithdrawMode model = iterator.next();
                if (!model.getName().contains(search)) {
                    iterator.remove();
                }
            }
        }
        notifyDataSetChanged();
        // The empty callback fires on every refresh, with true only when nothing is left.
        if (mItems.size() == 0) {
            if (mListener != null) mListener.showEmpty(true);
        } else {
            if (mListener != null) mListener.showEmpty(false);
        }
    }

    /**
     * 克隆List
     *
     * @param vs   从List
     * @param tars 到List
     */
    private void cloneList(List<WithdrawMode> vs, List<WithdrawMode> tars) {
        // The target is cleared first, then filled from an array copy of the source, giving the
        // same objects in the same order.
        tars.clear();
        Object[] obj = Arrays.copyOf(vs.toArray(), vs.size());
        for (Object item : obj) {
            tars.add((WithdrawMode) item);
        }
    }

}

/*
 * Lists withdrawal modes in a RecyclerView, each row showing a name and a logo loaded through
 * Universal Image Loader, and filters them by keyword. The constructor copies the given list into
 * fullItems; refreshList then rebuilds the caller's own list, mItems, from that copy and removes
 * non-matches in place, so the caller's list is changed. After each filter the listener is told
 * whether the result is empty, and a tap passes the bound mode to it.
 */
package cn.veldevex.app.driver.intercity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.model.WithdrawMode;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WithdrawModeAdapter extends RecyclerView.Adapter<WithdrawModeAdapter.SimpleViewHolder> {

    private final Context mContext;
    /**
     * Snapshot taken at construction; items the caller adds to its list later are dropped by the
     * next refreshList.
     */
    private List<WithdrawMode> fullItems = new ArrayList<>();
    private List<WithdrawMode> mItems;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(WithdrawMode item);

        void showEmpty(boolean show);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public WithdrawModeAdapter(Context context, List<WithdrawMode> items) {
        mContext = context;
        mItems = items;
        cloneList(items, fullItems);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_with_draw_mode, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final WithdrawMode mode = mItems.get(position);
        holder.tvModeName.setText(mode.getName());
        ImageLoader.getInstance().displayImage(mode.getLogo(),holder.ivModePic);
        // A fresh listener per bind captures this row's mode; mListener is checked at click time,
        // so it may be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView ivModePic;
        TextView tvModeName;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            ivModePic = (ImageView) view.findViewById(R.id.iv_mode_pic);
            tvModeName = (TextView) view.findViewById(R.id.tv_mode_name);
        }

    }

    /**
     * Matching is a case-sensitive substring test, e.g. names ["Bank card", "Wallet"] with keyword
     * "card" leave ["Bank card"], while "Card" leaves none and triggers showEmpty(true). An empty
     * or null keyword restores every item.
     */
    public void refreshList(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            cloneList(fullItems, mItems);
        } else {
            cloneList(fullItems, mItems);
            Iterator<WithdrawMode> it = mItems.iterator();
            while (it.hasNext()) {
                final WithdrawMode item = it.next();
                if (!item.getName().contains(keyword)) {
                    it.remove();
                }
            }
        }
        notifyDataSetChanged();
        if (mItems.size() == 0) {
            if (mListener != null) {
                mListener.showEmpty(true);
            }
        } else {
            if (mListener != null) {
                mListener.showEmpty(false);
            }
        }
    }

    /**
     * The target is cleared before the source is read, so the two must be different lists,
     * otherwise the result is empty.
     */
    private void cloneList(List<WithdrawMode> from, List<WithdrawMode> to) {
        to.clear();
        final Object[] itemsClone = Arrays.copyOf(from.toArray(), from.size());
        for (Object item : itemsClone) {
            to.add((WithdrawMode) item);
        }
    }

}

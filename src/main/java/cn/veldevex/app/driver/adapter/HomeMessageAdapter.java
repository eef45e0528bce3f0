/*
 * RecyclerView adapter for home system messages that keeps one extra empty SystemMessage at the
 * end of the list as a footer row. The view type is chosen by position, with the last row as the
 * footer, so the data list and the footer placeholder must stay in step. bindData, addData and
 * remove keep this rule: the footer exists only while there is at least one real message. Taps on
 * a row, its close button or the footer go to a MessageItemClickListener as adapter positions.
 * Each row that is attached runs the optional item animation.
 */
package cn.veldevex.app.driver.adapter;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.adapter.anim.BaseAnimation;
import cn.veldevex.app.driver.commonlib.repo.AndyConstants;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.greendao.SystemMessage;
import cn.veldevex.app.driver.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：消息
 */
public class HomeMessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View-type ids; only VIEW_FOOTER is tested, and any other value is treated as content.
     */
    private static final int VIEW_FOOTER = 100;
    private static final int VIEW_CONTENT = 101;

    /**
     * Holds the messages plus the trailing footer placeholder, so its size is the real message
     * count plus one, or zero when there are none.
     */
    private List<SystemMessage> datas = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private MessageItemClickListener listener;

    private BaseAnimation mItemAnimation;
    /**
     * Duration in milliseconds applied to every animator started by startAnim.
     */
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();

    public HomeMessageAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType != VIEW_FOOTER) {
            View view = mLayoutInflater.inflate(R.layout.item_home_message, parent, false);
            holder = new ContentViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_home_message_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder.getItemViewType() != VIEW_FOOTER) {
            final ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // Reads the data by the holder's current adapter position instead of the bound
            // position argument.
            SystemMessage message = datas.get(holder.getAdapterPosition());
            contentHolder.tvTitle.setText(message.getTitle());
            contentHolder.tvTime.setText(TimeUtil.formatDate(message.getCreateTime().longValue(), AndyConstants.KEY_FORMAT_HOUR_DAY));
            contentHolder.tvMessage.setText(message.getMessage());
            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is looked up again at tap time, and taps on a row that is
                        // already being removed, which reports NO_POSITION, are dropped.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            listener.onItemClick(adapterPosition);
                        }
                    }
                }
            });
            contentHolder.ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            listener.onCloseClick(adapterPosition);
                        }
                    }
                }
            });

            ViewGuard.guard(contentHolder.itemView, new View[]{contentHolder.ibClose});
        } else {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFooterClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, with 3 messages the size is 4, rows
        // 0 to 2 are content and row 3 is the footer.
        if (position == getItemCount() - 1) {
            return VIEW_FOOTER;
        }
        return VIEW_CONTENT;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The animation runs on every attach, so rows that scroll back into view animate again.
        addAnimation(holder);
    }

    /**
     * 设置条目动画
     */
    public void setItemAnimation(BaseAnimation animation) {
        this.mItemAnimation = animation;
    }

    public void addAnimation(RecyclerView.ViewHolder holder) {
        if (mItemAnimation != null && holder != null) {
            Animator[] animators = mItemAnimation.getAnimators(holder.itemView);
            for (Animator anim : animators) {
                startAnim(anim);
            }
        }
    }

    private void startAnim(Animator anim) {
        anim.setDuration(mDuration);
        anim.setInterpolator(mInterpolator);
        anim.start();
    }

    public void bindData(List<SystemMessage> datas) {
        this.datas.clear();
        this.datas.addAll(datas);

        // An empty input leaves the list empty, with no footer row.
        if (this.datas.size() > 0) {
            // 末尾追加一个空消息作为 footer 占位
            this.datas.add(new SystemMessage());
        }

        notifyDataSetChanged();
    }

    public void addData(int position, SystemMessage data) {
        datas.add(position, data);

        // A size of 1 after inserting means the list was empty, so the footer placeholder is
        // appended and the whole list is refreshed; otherwise only the inserted row is announced.
        if (datas.size() == 1) {
            this.datas.add(new SystemMessage());
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }

    public void remove(int position) {
        datas.remove(position);

        // A size of 1 after removing means only the footer is left, so it is cleared too. For
        // example, removing the only message from [msg, footer] leaves an empty list.
        if (datas.size() == 1) {
            // 只剩 footer 时一并清空
            datas.clear();
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            // The rows after the removed one are rebound so their click handlers and contents
            // match their new positions.
            notifyItemRangeChanged(position, datas.size());
        }
    }

    public static class ContentViewHolder extends BaseViewHolder {
        @BindView(R.id.ib_close)
        ImageButton ibClose;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_message)
        TextView tvMessage;

        private ContentViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class FooterViewHolder extends BaseViewHolder {
        private FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface MessageItemClickListener {
        void onItemClick(int position);
        void onCloseClick(int position);
        void onFooterClick();
    }

    public void setMessageItemClickListener(MessageItemClickListener listener) {
        this.listener = listener;
    }
}

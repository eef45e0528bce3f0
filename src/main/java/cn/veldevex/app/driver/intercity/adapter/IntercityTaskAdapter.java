/*
 * Shows intercity tasks as item_intercity_task rows with the line name, stations, departure time,
 * ticket count and a status badge. onBindViewHolder delegates to setItemData, which reads the task
 * at the index. setItemData also sets a click listener that reports that task to the listener
 * given through setOnItemClickListener. Two constructors accept a BaseActivity or any Context, and
 * both only store the context and the list.
 */
package cn.veldevex.app.driver.intercity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.model.IntercityTask;
import cn.veldevex.app.driver.intercity.R;

import java.util.List;

public class IntercityTaskAdapter extends
		RecyclerView.Adapter<IntercityTaskAdapter.SimpleViewHolder> {
	/**
	 * Used to inflate rows and to read the status strings.
	 */
	private final Context mContext;
	private List<IntercityTask> mItems;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * A BaseActivity is stored in the Context field exactly as the other constructor does it.
	 */
	public IntercityTaskAdapter(BaseActivity mContext,
									   List<IntercityTask> mItems) {
		this.mContext = mContext;
		this.mItems = mItems;
	}

	public IntercityTaskAdapter(Context mContext,
									   List<IntercityTask> mItems) {
		this.mContext = mContext;
		this.mItems = mItems;
	}

	@Override
	public IntercityTaskAdapter.SimpleViewHolder onCreateViewHolder(
			ViewGroup arg0, int arg1) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_intercity_task, arg0, false);
		SimpleViewHolder viewHolder = new SimpleViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(SimpleViewHolder viewHolder, int index) {
		setItemData(viewHolder, index);
	}

	private void setItemData(SimpleViewHolder viewHolder, int index) {
		final IntercityTask task = this.mItems.get(index);
		// 线路名
		viewHolder.mLineNameTV.setText(task.getLineName());

		// 起点站
		viewHolder.mStartTV.setText(task.getStartStationName());

		// 终点
		viewHolder.mEndTV.setText(task.getEndStationName());

		viewHolder.mDateTV.setText(task.getDepartTime());

		// 票数
		viewHolder.mTicketNumTV.setText(task.getTicketNum() + "人");

		// Status 30 gets the "stay" text and background, and 40 the "on" ones. Every other status
		// clears the text and removes the background with resource 0, so a recycled row never
		// keeps an earlier badge.
		if (task.getScheduleStatus() == 30) {
			viewHolder.mTypeTV.setText(mContext
					.getString(R.string.manager_type_stay));
			viewHolder.mTypeTV.setBackgroundResource(R.drawable.bg_trip_stay);
		} else if (task.getScheduleStatus() == 40) {
			viewHolder.mTypeTV.setText(mContext
					.getString(R.string.manager_type_on));
			viewHolder.mTypeTV.setBackgroundResource(R.drawable.bg_trip_on);
		} else {
			viewHolder.mTypeTV.setText("");
			viewHolder.mTypeTV.setBackgroundResource(0);
		}

		// The listener captures the task and reads mOnItemClickListener only when the row is
		// tapped.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickListener.onItemClick(task);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	// 点击事件
	public interface OnItemClickListener {
		void onItemClick(IntercityTask task);
	}
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Caches the row's views, looked up once when the row is created, so binding does no lookups.
	 */
	static class SimpleViewHolder extends RecyclerView.ViewHolder {
		View view;
		TextView mLineNameTV;
		TextView mDateTV;
		TextView mTypeTV;
		TextView mStartTV;
		TextView mEndTV;
		TextView mTicketNumTV;

		public SimpleViewHolder(View view) {
			super(view);
			this.view = view;
			this.mLineNameTV = (TextView) view.findViewById(R.id.tv_taskitem_linename);
			this.mDateTV = (TextView) view.findViewById(R.id.tv_taskitem_date);
			this.mTypeTV = (TextView) view.findViewById(R.id.tv_taskitem_type);
			this.mStartTV = (TextView) view.findViewById(R.id.tv_taskitem_start);
			this.mEndTV = (TextView) view.findViewById(R.id.tv_taskitem_end);
			this.mTicketNumTV = (TextView) view.findViewById(R.id.tv_taskitem_ticketnum);
		}
	}


}

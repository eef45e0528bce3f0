/*
 * Lists intercity schedule tasks as item_intercity_manager rows showing the line name, departure
 * time, start and end stations and a colored status label. onBindViewHolder takes the task at the
 * position and hands it to setItemData. setItemData also wires row clicks to the
 * OnItemClickListener when one is set. The listener is checked at bind time, so it must be set
 * before rows are bound, or the adapter refreshed, for clicks to work.
 */
package cn.veldevex.app.driver.intercity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.model.IntercityTask;
import cn.veldevex.app.driver.intercity.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class IntercityManagerAdapter extends RecyclerView.Adapter<IntercityManagerAdapter.SimpleViewHolder> {
	private Context context;
	/**
	 * Held by reference; positions from RecyclerView index straight into it.
	 */
	private List<IntercityTask> mItems;
	private OnItemClickListener mClickListener;
	private DecimalFormat df = new DecimalFormat("0.00");
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public IntercityManagerAdapter(Context context, List<IntercityTask> items) {
		this.context = context;
		this.mItems = items;
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_intercity_manager, arg0, false);
		SimpleViewHolder viewHolder = new SimpleViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(SimpleViewHolder viewHolder, int arg1) {
		IntercityTask taskInfo = this.mItems.get(arg1);
		setItemData(taskInfo, viewHolder);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	private void setItemData(final IntercityTask intercityTask, SimpleViewHolder holder) {
		holder.nameTV.setText(intercityTask.getLineName());
		holder.timeTV.setText(intercityTask.getDepartTime());
		holder.startTV.setText(intercityTask.getStartStationName());
		holder.endTV.setText(intercityTask.getEndStationName());

		// Status 30 or below shows the blue "stay" label, 40 the "on" label in the main color, and
		// 50 "complete". Any other value shows a fixed literal in the secondary text color.
		if (intercityTask.getScheduleStatus() <= 30) {
			holder.typeTV.setTextColor(context.getResources().getColor(R.color.grab_order_blue));
			holder.typeTV.setText(context.getString(R.string.manager_type_stay));
		} else if (intercityTask.getScheduleStatus() == 40) {
			holder.typeTV.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.typeTV.setText(context.getString(R.string.manager_type_on));
		} else if (intercityTask.getScheduleStatus() == 50) {
			holder.typeTV.setTextColor(context.getResources().getColor(R.color.text_color_2));
			holder.typeTV.setText(context.getString(R.string.manager_type_complete));
		} else {
			holder.typeTV.setTextColor(context.getResources().getColor(R.color.text_color_2));
			holder.typeTV.setText("未知状态");
		}
		// The listener captures the task object, so a click reports the task that was bound to the
		// row, not a position.
		if (mClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mClickListener.onItemClick(intercityTask);
				}
			});
		}
	}

	public final void setOnItemClickListener(OnItemClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	/**
	 * Holds the row's views, looked up once when the row is created.
	 */
	static class SimpleViewHolder extends RecyclerView.ViewHolder {
		View view;
		TextView nameTV;// 线路名称
		TextView timeTV;// 出发时间
		TextView startTV;// 起点
		TextView endTV;// 终点
		TextView typeTV;// 类型

		SimpleViewHolder(View view) {
			super(view);
			this.view = view;
			this.nameTV = (TextView) view.findViewById(R.id.tv_name);
			this.timeTV = (TextView) view.findViewById(R.id.tv_time);
			this.startTV = (TextView) view.findViewById(R.id.tv_start);
			this.endTV = (TextView) view.findViewById(R.id.tv_end);
			this.typeTV = (TextView) view.findViewById(R.id.tv_type);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(IntercityTask intercityTask);
	}
}

/*
 * Plain holder for a current-month page: it keeps the root view and looks up the date label, the
 * calendar view, its CalendarLayout, a state layout and a list view once in the constructor. A
 * null view makes the constructor throw a NullPointerException.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldevex.menusetting.driver.R;
import cn.veldevex.statelayout.StateLayout;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public class CurrentMonthViewHolder extends BaseHolder{
    public TextView tvDate;
    public CalendarView calendarView;
    public StateLayout stateLayout;
    public CalendarLayout calendarLayout;
    public ListView listView;
    public View view;

    public CurrentMonthViewHolder(View view) {
        this.view=view;
        tvDate = view.findViewById(R.id.tv_date);
        calendarView = view.findViewById(R.id.calendarView);
        stateLayout=view.findViewById(R.id.state_layout);
        calendarLayout=view.findViewById(R.id.calendarLayout);
        listView=view.findViewById(R.id.list_view);
    }
}

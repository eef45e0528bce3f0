package cn.veldevex.menusetting.driver.adapter.pager;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.fragment.FaceStatisticsFragment;
import cn.veldevex.menusetting.driver.holder.BaseHolder;
import cn.veldevex.menusetting.driver.holder.CurrentMonthViewHolder;
import cn.veldevex.menusetting.driver.holder.MonthViewHolder;
import cn.veldevex.menusetting.driver.model.SignInDayDetail;
import cn.veldevex.menusetting.driver.model.SignInMonthDetail;
import cn.veldevex.menusetting.driver.observer.BaseObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 签到统计的两页: "currentMonth" 本月(日历 + 所选日期的签到明细), "month" 月历史(逐月统计 + 各类日期列表).
 * 数据通过 observer 请求, 结果回到 responseData.
 */
public class FaceStatisticsPageAdapter extends PagerAdapter implements BaseObserver.Response {

    /**
     * 月历史可以往前翻的月数(含本月)
     */
    private static final int MONTH_COUNT = 12;

    private Context context;
    private List<String> faceTypes;
    private List<String> titles;
    private BaseObserver observer;

    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    /**
     * 本月页当前选中的日期
     */
    private String currentDay;
    /**
     * 月历史页当前的月份, 0 为本月, 1 为上月 ...
     */
    private int monthOffset = 0;

    public FaceStatisticsPageAdapter(Context context, List<String> faceTypes, List<String> titles, BaseObserver observer) {
        this.context = context;
        this.faceTypes = faceTypes;
        this.titles = titles;
        this.observer = observer;
        observer.setResponse(this);
    }

    @Override
    public int getCount() {
        return faceTypes.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if ("currentMonth".equals(faceTypes.get(position))) {
            view = LayoutInflater.from(context).inflate(R.layout.item_face_statistics_current_month, container, false);
            initCurrentMonth(new CurrentMonthViewHolder(view));
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_face_statistics_month, container, false);
            initMonth(new MonthViewHolder(view));
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 本月: 先查本月统计和今天的明细, 日历选中其它日期时再查那天的明细
     */
    private void initCurrentMonth(final CurrentMonthViewHolder holder) {
        currentDay = dayFormat.format(new Date());
        holder.tvDate.setText(currentDay);
        holder.calendarView.setOnDateChangeListener(new android.widget.CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull android.widget.CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                currentDay = dayFormat.format(calendar.getTime());
                holder.tvDate.setText(currentDay);
                requestDay(FaceStatisticsFragment.CURRENT_DAY_DETAIL, holder, currentDay);
            }
        });
        requestMonth(FaceStatisticsFragment.CURRENT_MONTH_DETAIL, holder, monthFormat.format(new Date()));
        requestDay(FaceStatisticsFragment.CURRENT_DAY_DETAIL, holder, currentDay);
    }

    /**
     * 月历史: 月份翻页, 三个按钮切换已签到/未签到/应签到的日期列表, 点日期查那天的明细
     */
    private void initMonth(final MonthViewHolder holder) {
        holder.viewPagerMonth.setAdapter(new MonthTitleAdapter());
        holder.viewPagerMonth.setCurrentItem(MONTH_COUNT - 1);
        holder.btnPrevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthOffset < MONTH_COUNT - 1) {
                    monthOffset++;
                    showMonth(holder);
                }
            }
        });
        holder.btnNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthOffset > 0) {
                    monthOffset--;
                    showMonth(holder);
                }
            }
        });
        holder.btnHadSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.viewPagerSignTypeDetails.setCurrentItem(0);
            }
        });
        holder.btnNoSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.viewPagerSignTypeDetails.setCurrentItem(1);
            }
        });
        holder.btnNeedSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.viewPagerSignTypeDetails.setCurrentItem(2);
            }
        });
        showMonth(holder);
    }

    private void showMonth(MonthViewHolder holder) {
        holder.viewPagerMonth.setCurrentItem(MONTH_COUNT - 1 - monthOffset);
        holder.btnPrevMonth.setEnabled(monthOffset < MONTH_COUNT - 1);
        holder.btnNextMonth.setEnabled(monthOffset > 0);
        holder.stateLayout.showLoadingView();
        requestMonth(FaceStatisticsFragment.STATISTICS_MONTH_DETAIL, holder, monthFormat.format(monthOf(monthOffset)));
    }

    private Date monthOf(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -offset);
        return calendar.getTime();
    }

    private void requestMonth(int function, BaseHolder holder, String month) {
        Map<String, String> param = new HashMap<>();
        param.put("month", month);
        observer.requestData(function, holder, param);
    }

    private void requestDay(int function, BaseHolder holder, String day) {
        Map<String, String> param = new HashMap<>();
        param.put("date", day);
        observer.requestData(function, holder, param);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void responseData(boolean isSuccess, int type, BaseHolder holder, Object data) {
        switch (type) {
            case FaceStatisticsFragment.CURRENT_MONTH_DETAIL: {
                CurrentMonthViewHolder currentHolder = (CurrentMonthViewHolder) holder;
                if (isSuccess && data != null) {
                    SignInMonthDetail detail = (SignInMonthDetail) data;
                    currentHolder.tvDate.setText(currentDay + "    本月已签到" + detail.getSignCount() + "天");
                }
                break;
            }
            case FaceStatisticsFragment.CURRENT_DAY_DETAIL: {
                CurrentMonthViewHolder currentHolder = (CurrentMonthViewHolder) holder;
                if (!isSuccess) {
                    currentHolder.stateLayout.showErrorView("获取签到明细失败");
                    break;
                }
                List<String> rows = dayRows((List<SignInDayDetail>) data);
                currentHolder.listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
                if (rows.isEmpty()) {
                    currentHolder.stateLayout.showEmptyView("当天没有签到记录");
                } else {
                    currentHolder.stateLayout.showContentView();
                }
                break;
            }
            case FaceStatisticsFragment.STATISTICS_MONTH_DETAIL: {
                MonthViewHolder monthHolder = (MonthViewHolder) holder;
                if (!isSuccess || data == null) {
                    monthHolder.stateLayout.showErrorView("获取签到统计失败");
                    break;
                }
                bindMonth(monthHolder, (SignInMonthDetail) data);
                monthHolder.stateLayout.showContentView();
                break;
            }
            case FaceStatisticsFragment.STATISTICS_DAY_DETAIL: {
                if (!isSuccess) {
                    break;
                }
                List<String> rows = dayRows((List<SignInDayDetail>) data);
                if (rows.isEmpty()) {
                    rows.add("当天没有签到记录");
                }
                new AlertDialog.Builder(context)
                        .setTitle("签到明细")
                        .setItems(rows.toArray(new String[0]), null)
                        .setPositiveButton("确定", null)
                        .show();
                break;
            }
        }
    }

    private List<String> dayRows(List<SignInDayDetail> details) {
        List<String> rows = new ArrayList<>();
        if (details != null) {
            for (SignInDayDetail detail : details) {
                String row = timeFormat.format(new Date(detail.getSignTime()));
                if (detail.getAddress() != null) {
                    row += "  " + detail.getAddress();
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private void bindMonth(final MonthViewHolder holder, SignInMonthDetail detail) {
        holder.btnHadSignIn.setText("已签到 " + detail.getSignCount() + "天");
        holder.btnNoSignIn.setText("未签到 " + detail.getNoSignCount() + "天");
        holder.btnNeedSignIn.setText("应签到 " + detail.getNeedSignCount() + "天");
        final List<List<String>> pages = new ArrayList<>();
        pages.add(detail.getSignDays() != null ? detail.getSignDays() : new ArrayList<String>());
        pages.add(detail.getNoSignDays() != null ? detail.getNoSignDays() : new ArrayList<String>());
        pages.add(detail.getNeedSignDays() != null ? detail.getNeedSignDays() : new ArrayList<String>());
        int current = holder.viewPagerSignTypeDetails.getCurrentItem();
        holder.viewPagerSignTypeDetails.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final List<String> days = pages.get(position);
                ListView listView = new ListView(context);
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, days));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        requestDay(FaceStatisticsFragment.STATISTICS_DAY_DETAIL, holder, days.get(index));
                    }
                });
                container.addView(listView);
                return listView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        holder.viewPagerSignTypeDetails.setCurrentItem(current);
    }

    /**
     * 月份标题, 最后一页是本月
     */
    private class MonthTitleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(monthFormat.format(monthOf(MONTH_COUNT - 1 - position)));
            container.addView(textView);
            return textView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

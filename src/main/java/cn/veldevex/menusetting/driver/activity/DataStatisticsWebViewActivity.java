/*
 * Shows a driver's all-time statistics and the statistics for one chosen day or month. onCreate
 * binds the views, builds a date picker limited to the past year, then requests the all-time
 * totals. Changing the day/month radio choice or picking a date calls getDataByType, which sends a
 * type code, a date number and the year. Both requests share AllStaticCallBack, which fills
 * totalData and/or periodData depending on which keys the JSON holds and then redraws the matching
 * views. The shared calendar keeps the last picked date, so switching between day and month
 * re-queries that same date.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.model.DataStatistics;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 数据统计
 */
public class DataStatisticsWebViewActivity extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Zero-padded year-month-day pattern, used for the search label in day mode only.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private TextView tvTotalTime, tvTotalAccept, tvTotalDecline, tvSearchTime;//累计数据部分
    private RadioGroup radioGroup;
    private RadioButton tvDay, tvMonth;//切换统计日统计月单选框
    private ImageView ivSearch;
    private TextView tvAccept1, tvAccept2, tvDecline1, tvDecline2, tvTime2, tvTime4, tvMoney;//筛选后数据

    private DataStatistics totalData, periodData;
    protected String driverPhone;

    /**
     * Type codes sent as the type argument of queryStatisticsByType: 1 asks for a single day, 3
     * for a whole month.
     */
    private int TYPE_DAY = 1, TYPE_MONTH = 3;

    private TimePickerView timePickerView;
    /**
     * Currently selected date: set to now in initView, replaced by each picker selection, and read
     * again by onCheckedChanged when the mode changes.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datastatistic);
        // Views must be bound before the request below, because its callback writes straight into
        // these TextViews.
        initView();
        initTimePicker();
        initData();
    }

    private void initView() {
        setDefaultBar(getString(R.string.action_data_statistics));
        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        tvTotalAccept = (TextView) findViewById(R.id.tv_total_accept);
        tvTotalDecline = (TextView) findViewById(R.id.tv_total_decline);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        tvDay = (RadioButton) findViewById(R.id.tv_day);
        tvMonth = (RadioButton) findViewById(R.id.tv_month);
        tvSearchTime = (TextView) findViewById(R.id.tv_search_time);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        tvAccept1 = (TextView) findViewById(R.id.tv_accept1);
        tvAccept2 = (TextView) findViewById(R.id.tv_accept2);
        tvDecline1 = (TextView) findViewById(R.id.tv_decline1);
        tvDecline2 = (TextView) findViewById(R.id.tv_decline2);
        tvTime2 = (TextView) findViewById(R.id.tv_time2);
        tvTime4 = (TextView) findViewById(R.id.tv_time4);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        ivSearch.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // Created here, before any listener can fire, since both the radio listener and the picker
        // callback read it.
        calendar = Calendar.getInstance();
        tvSearchTime.setText(sdf.format(calendar.getTime()));
    }

    private void initTimePicker() {
        Calendar nowTime = Calendar.getInstance();//当前时间
        Calendar beforeTime = Calendar.getInstance();//一年前
        // The picker only offers dates from one year ago up to today.
        beforeTime.add(Calendar.YEAR, -1);
        timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Stored first so that a later day/month switch re-queries the date picked here.
                calendar.setTime(date);
                if (tvDay.isChecked()) {
                    tvSearchTime.setText(sdf.format(date.getTime()));
                    // Day mode sends the day of the year (1 to 366) with the year; for example the
                    // first of February gives 32.
                    getDataByType(TYPE_DAY, calendar.get(Calendar.DAY_OF_YEAR), calendar.get(Calendar.YEAR));
                } else if (tvMonth.isChecked()) {
                    tvSearchTime.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
                    // Calendar.MONTH is 0-based, so 1 is added before sending; March gives 2 + 1 =
                    // 3.
                    getDataByType(TYPE_MONTH, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
                }
            }
        })
                .setRangDate(beforeTime, nowTime)
                .setDate(nowTime)
                .setSubmitColor(getResources().getColor(R.color.theme))
                .setCancelColor(getResources().getColor(R.color.text_color))
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
    }

    private void initData() {
        // Kept in a field because getDataByType reuses it for every later request.
        driverPhone = getDbHelper().getDriver().getPhone();
        showProgressDialog(getString(R.string.dialog_data_loading));
        // Only this request is meant for the totals; the callback still handles whichever of
        // "total" and "period" the response contains.
        getApi().queryAllStatic(getPreferenceHelper().getToken(), driverPhone, new AllStaticCallBack());
    }

    private void getDataByType(int type, int date, int year) {
        showProgressDialog(getString(R.string.dialog_data_loading));
        // Shares the callback with initData, so a "total" key in this response also refreshes the
        // all-time section.
        getApi().queryStatisticsByType(getPreferenceHelper().getToken(), driverPhone, type, date, year, new AllStaticCallBack());
    }

    private void setTotalData() {
        if (totalData != null) {
            // Minutes become hours before two-place formatting, e.g. 150 minutes gives 2.5 hours.
            tvTotalTime.setText(BigDecimalUtil.keepTwoStr(totalData.getMinutes() / 60d) + "小时");
            // The ratio is a fraction scaled to a percentage with one decimal, e.g. 0.853 gives
            // 85.3%.
            tvTotalAccept.setText(totalData.getAccept() + " / " + BigDecimalUtil.keepOne(totalData.getAcceptRatio() * 100d) + "%");
            tvTotalDecline.setText(totalData.getDecline() + " / " + BigDecimalUtil.keepOne(totalData.getDeclineRatio() * 100d) + "%");
        }
    }

    private void setperiodData() {
        if (periodData != null) {
            tvAccept1.setText(getString(R.string.text_accept_order_count) + "    " + periodData.getAccept());
            tvAccept2.setText(getString(R.string.text_complete_order_scale) + "：" + BigDecimalUtil.keepOne(periodData.getAcceptRatio() * 100d) + "%");
            tvDecline1.setText(getString(R.string.text_cancel_order_count) + "    " + periodData.getDecline());
            tvDecline2.setText(getString(R.string.text_cancel_order_scale) + "：" + BigDecimalUtil.keepOne(periodData.getDeclineRatio() * 100d) + "%");
            tvTime2.setText(BigDecimalUtil.keepTwoStr(periodData.getMinutes() / 60d) + "小时");
            // Peak minutes are converted to hours the same way as total minutes.
            tvTime4.setText(BigDecimalUtil.keepTwoStr(periodData.getPeakMinutes() / 60d) + "小时");
            tvMoney.setText(periodData.getAmount() + "元");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search) {
            if (timePickerView != null) {
                timePickerView.show();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires only when the checked button actually changes, and reuses the stored calendar date
        // instead of opening the picker.
        if (checkedId == R.id.tv_day) {
            tvSearchTime.setText(sdf.format(calendar.getTime()));
            getDataByType(TYPE_DAY, calendar.get(Calendar.DAY_OF_YEAR), calendar.get(Calendar.YEAR));
        } else if (checkedId == R.id.tv_month) {
            tvSearchTime.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
            getDataByType(TYPE_MONTH, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        }
    }

    class AllStaticCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject result) {
            super.onSuccess(result);
            // Dismissed in each of the three outcomes so the loading dialog never stays up.
            dismissProgressDialog();
            // Each key is optional; a missing key leaves the earlier data and its views as they
            // were.
            if (result.has("total")) {
                totalData = MenuParseUtils.parseMode(result, DataStatistics.class, "total");
                setTotalData();
            }
            if (result.has("period")) {
                periodData = MenuParseUtils.parseMode(result, DataStatistics.class, "period");
                setperiodData();
            }
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            dismissProgressDialog();
            // Shows the server's own message for an error reply.
            ToastUtils.error(msg);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            dismissProgressDialog();
            // Transport failures get a generic load-failed message instead.
            ToastUtils.error(getString(R.string.toast_load_data_failed));
        }
    }

}

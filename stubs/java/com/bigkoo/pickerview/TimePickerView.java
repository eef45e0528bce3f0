/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, 3.x API), which is not served by Maven
 * Central: a date picker (year, month, day) within the range given, starting on the date given;
 * on submit it reports the date chosen, at 00:00.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    private final OnTimeSelectListener mListener;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final Calendar mDate;
    private DatePicker mPicker;

    private TimePickerView(Builder builder) {
        super(builder.context);
        mListener = builder.listener;
        mStart = builder.start;
        mEnd = builder.end;
        mDate = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (builder.cancelColor != null) mCancelColor = builder.cancelColor;
        if (builder.submitColor != null) mSubmitColor = builder.submitColor;
    }

    @Override
    View createContent() {
        mPicker = new DatePicker(mContext);
        if (mStart != null) {
            mPicker.setMinDate(mStart.getTimeInMillis());
        }
        if (mEnd != null) {
            mPicker.setMaxDate(mEnd.getTimeInMillis());
        }
        mPicker.updateDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        return mPicker;
    }

    @Override
    void onSubmit(View submitView) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
        mDate.setTimeInMillis(chosen.getTimeInMillis());
        if (mListener != null) {
            mListener.onTimeSelect(chosen.getTime(), submitView);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar start;
        private Calendar end;
        private Calendar date;
        private Integer cancelColor;
        private Integer submitColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        /**
         * Only YEAR_MONTH_DAY is offered, so the picker always shows year, month and day.
         */
        public Builder setType(Type type) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}

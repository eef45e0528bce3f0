/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, 3.x API), which is not served by Maven
 * Central: a one-column option picker. It lists the options given to setPicker (their toString())
 * and, on submit, reports the index chosen as options1 (options2 and options3 are 0).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener mListener;
    private final List<T> mOptions = new ArrayList<>();
    private int mSelected;
    private NumberPicker mPicker;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        mListener = builder.listener;
        mCancelText = builder.cancelText;
        mSubmitText = builder.submitText;
        mTitleText = builder.titleText;
        if (builder.titleColor != null) mTitleColor = builder.titleColor;
        if (builder.cancelColor != null) mCancelColor = builder.cancelColor;
        if (builder.submitColor != null) mSubmitColor = builder.submitColor;
    }

    public void setPicker(List<T> options) {
        mOptions.clear();
        if (options != null) {
            mOptions.addAll(options);
        }
        mSelected = 0;
    }

    @Override
    View createContent() {
        mPicker = new NumberPicker(mContext);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPicker.setWrapSelectorWheel(false);
        if (mOptions.isEmpty()) {
            mPicker.setMinValue(0);
            mPicker.setMaxValue(0);
        } else {
            String[] labels = new String[mOptions.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(mOptions.get(i));
            }
            mPicker.setDisplayedValues(null);
            mPicker.setMinValue(0);
            mPicker.setMaxValue(labels.length - 1);
            mPicker.setDisplayedValues(labels);
            mPicker.setValue(Math.min(mSelected, labels.length - 1));
        }
        return mPicker;
    }

    @Override
    void onSubmit(View submitView) {
        if (mOptions.isEmpty()) {
            return;
        }
        mSelected = mPicker.getValue();
        if (mListener != null) {
            mListener.onOptionsSelect(mSelected, 0, 0, submitView);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String cancelText = "取消";
        private String submitText = "确定";
        private String titleText = "";
        private Integer titleColor;
        private Integer cancelColor;
        private Integer submitColor;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}

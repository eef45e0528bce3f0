/*
 * Stand-in for CalendarView (com.haibin.calendarview), which is not served by Maven Central: a
 * month calendar view for layouts; the code only declares it, so the framework's month view
 * serves.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;

public class CalendarView extends android.widget.CalendarView {

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

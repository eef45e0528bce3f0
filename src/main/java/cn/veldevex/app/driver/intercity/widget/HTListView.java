/*
 * A ListView whose onMeasure replaces the height limit from its parent, so it takes the full
 * height of its rows; the three constructors only pass through to ListView.
 */
package cn.veldevex.app.driver.intercity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HTListView extends ListView {
    public HTListView(Context context) {
        super(context);
    }

    public HTListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTListView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with an unbounded height so the list shows all items inside a scroll container
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Shifting MAX_VALUE right by two keeps the size within the 30 bits a MeasureSpec can
        // hold, leaving the top two bits for the AT_MOST mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * A ListView whose measured height covers all of its rows instead of a bounded height.
 */
package cn.veldevex.menusetting.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//签到天数ListView
public class SignInDayListView extends ListView{
    public SignInDayListView(Context context) {
        super(context);
    }

    public SignInDayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInDayListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开高度以显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits within the 30 size bits of a MeasureSpec. With AT_MOST, the
        // ListView adds up its rows' heights, capped at that bound.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}

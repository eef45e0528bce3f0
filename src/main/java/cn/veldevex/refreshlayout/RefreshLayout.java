package cn.veldevex.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import cn.veldevex.refreshlayout.api.BaseRefreshLayout;

/**
 * 布局中使用的下拉刷新、上拉加载更多控件。
 */
public class RefreshLayout extends BaseRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package cn.veldevex.refreshlayout.api;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.veldevex.refreshlayout.listener.OnRefreshLoadMoreListener;
import cn.veldevex.refreshlayout.util.ZebraLoadingColorUtil;

/**
 * 包住一个可滚动的内容控件：内容在顶部时下拉开始刷新，内容到底时上拉开始加载更多，
 * 并调用 OnRefreshLoadMoreListener；调用方结束后用 endRefreshing / endLoadingMore 收起指示。
 */
public class BaseRefreshLayout extends FrameLayout {

    private OnRefreshLoadMoreListener mListener;
    private final ProgressBar mHeaderView;
    private final ProgressBar mFooterView;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mRefreshingEnable = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoadMoreFinished;
    private float mDownY;
    private boolean mDragging;

    public BaseRefreshLayout(Context context) {
        this(context, null);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = newIndicator(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mFooterView = newIndicator(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar newIndicator(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        bar.setLayoutParams(lp);
        bar.setVisibility(View.GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ZebraLoadingColorUtil colors = ZebraLoadingColorUtil.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mHeaderView.setIndeterminateTintList(ColorStateList.valueOf(colors.getIndicatorColor()));
            mFooterView.setIndeterminateTintList(ColorStateList.valueOf(colors.getIndicatorColor()));
        }
        mHeaderView.setBackgroundColor(colors.getBackgroundColor());
        mFooterView.setBackgroundColor(colors.getBackgroundColor());
        addView(mHeaderView);
        addView(mFooterView);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    public void setOnRefreshListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    public void setRefreshingEnable(boolean enable) {
        mRefreshingEnable = enable;
    }

    public void setLoadingMoreEnabled(boolean enable) {
        mLoadingMoreEnabled = enable;
    }

    /**
     * 为 true 时表示已没有更多数据，不再触发加载更多。
     */
    public void setLoadMoreFinished(boolean finished) {
        mLoadMoreFinished = finished;
    }

    public void endRefreshing() {
        mRefreshing = false;
        mHeaderView.setVisibility(View.GONE);
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * 不用手势，直接开始加载更多。
     */
    public void autoLoadMore() {
        beginLoadingMore();
    }

    private void beginRefreshing() {
        if (!mRefreshingEnable || mRefreshing || mLoadingMore) {
            return;
        }
        mRefreshing = true;
        mHeaderView.setVisibility(View.VISIBLE);
        mHeaderView.bringToFront();
        if (mListener != null) {
            mListener.onBeginRefreshing(this);
        }
    }

    private void beginLoadingMore() {
        if (!mLoadingMoreEnabled || mLoadMoreFinished || mRefreshing || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.bringToFront();
        if (mListener != null) {
            mListener.onBeginLoadingMore(this);
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View content = getContentView();
                if (dy > mTouchSlop && (content == null || !content.canScrollVertically(-1))) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && (content == null || !content.canScrollVertically(1))) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dy = ev.getY() - mDownY;
                mDragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                if (dy >= mTriggerDistance) {
                    beginRefreshing();
                } else if (dy <= -mTriggerDistance) {
                    beginLoadingMore();
                }
                return true;
            default:
                return true;
        }
    }
}

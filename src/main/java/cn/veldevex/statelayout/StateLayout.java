package cn.veldevex.statelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在内容、加载中、空数据、出错、无网络几种状态之间切换的布局。布局里写的子控件是内容，
 * 其余状态的提示由本控件生成；点击空数据、出错、无网络提示时回调 refreshClick()。
 * setTipImg / setTipText 的 state：1 出错，2 空数据，4 无网络，5 加载中。
 */
public class StateLayout extends FrameLayout {

    private static final int STATE_ERROR = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_NO_NETWORK = 4;
    private static final int STATE_LOADING = 5;

    private OnViewRefreshListener mRefreshListener;
    private final TipView mErrorView;
    private final TipView mEmptyView;
    private final TipView mNoNetworkView;
    private final TipView mLoadingTipView;
    private View mLoadingView;
    private final List<View> mContentViews = new ArrayList<>();

    public interface OnViewRefreshListener {
        void refreshClick();

        void loginClick();
    }

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mErrorView = new TipView(context, "加载失败，点击重试", true);
        mEmptyView = new TipView(context, "暂无数据", true);
        mNoNetworkView = new TipView(context, "网络不可用，点击重试", true);
        mLoadingTipView = new TipView(context, "加载中...", false);
        mLoadingView = mLoadingTipView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        addStateView(mErrorView);
        addStateView(mEmptyView);
        addStateView(mNoNetworkView);
        addStateView(mLoadingView);
    }

    private void addStateView(View view) {
        view.setVisibility(View.GONE);
        if (view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setRefreshListener(OnViewRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 替换加载中显示的控件。
     */
    public void setLoadingView(View loadingView) {
        if (loadingView == null) {
            return;
        }
        boolean showing = mLoadingView.getVisibility() == View.VISIBLE;
        if (mLoadingView.getParent() == this) {
            removeView(mLoadingView);
        }
        mLoadingView = loadingView;
        addStateView(mLoadingView);
        mLoadingView.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public void setTipImg(int state, int resId) {
        TipView tipView = tipViewOf(state);
        if (tipView != null) {
            tipView.setImage(resId);
        }
    }

    public void setTipText(int state, int resId) {
        TipView tipView = tipViewOf(state);
        if (tipView != null) {
            tipView.setText(getContext().getString(resId));
        }
    }

    private TipView tipViewOf(int state) {
        switch (state) {
            case STATE_ERROR:
                return mErrorView;
            case STATE_EMPTY:
                return mEmptyView;
            case STATE_NO_NETWORK:
                return mNoNetworkView;
            case STATE_LOADING:
                return mLoadingTipView;
            default:
                return null;
        }
    }

    public void showContentView() {
        show(null);
        for (View content : mContentViews) {
            content.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingView() {
        show(mLoadingView);
    }

    public void showNoNetworkView() {
        show(mNoNetworkView);
    }

    public void showEmptyView() {
        show(mEmptyView);
    }

    public void showEmptyView(int msgResId) {
        showEmptyView(getContext().getString(msgResId));
    }

    public void showEmptyView(String msg) {
        mEmptyView.setText(msg);
        show(mEmptyView);
    }

    public void showEmptyView(String msg, int imgResId) {
        mEmptyView.setText(msg);
        mEmptyView.setImage(imgResId);
        show(mEmptyView);
    }

    public void showErrorView() {
        show(mErrorView);
    }

    public void showErrorView(int msgResId) {
        showErrorView(getContext().getString(msgResId));
    }

    public void showErrorView(String msg) {
        mErrorView.setText(msg);
        show(mErrorView);
    }

    public void showErrorView(String msg, int imgResId) {
        mErrorView.setText(msg);
        mErrorView.setImage(imgResId);
        show(mErrorView);
    }

    /**
     * 只显示 target（为 null 时状态提示全部隐藏），内容隐藏。
     */
    private void show(View target) {
        for (View content : mContentViews) {
            content.setVisibility(View.GONE);
        }
        View[] stateViews = {mErrorView, mEmptyView, mNoNetworkView, mLoadingView};
        for (View stateView : stateViews) {
            stateView.setVisibility(stateView == target ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 状态提示：一张图片和一行文字，居中显示。
     */
    private class TipView extends LinearLayout {
        private final ImageView mImage;
        private final TextView mText;

        TipView(Context context, String text, boolean clickToRefresh) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mImage = new ImageView(context);
            mImage.setVisibility(View.GONE);
            addView(mImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!clickToRefresh) {
                addView(new ProgressBar(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mText = new TextView(context);
            mText.setText(text);
            mText.setTextColor(Color.GRAY);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mText.setGravity(Gravity.CENTER);
            addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (clickToRefresh) {
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRefreshListener != null) {
                            mRefreshListener.refreshClick();
                        }
                    }
                });
            }
        }

        void setText(CharSequence text) {
            mText.setText(text);
        }

        void setImage(int resId) {
            mImage.setImageResource(resId);
            mImage.setVisibility(View.VISIBLE);
        }
    }
}

package cn.veldevex.app.driver.commonlib.base;

import android.view.View;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.widget.ActionBar;

/**
 * 带自定义标题栏的页面基类。页面布局里放一个 id 为 actionbar 的
 * {@link ActionBar}，这里的方法都作用在它上面；布局里没有标题栏时这些方法不做任何事。
 */
public class ActionBarActivity extends BaseListActivity {

    private ActionBar mActionBar;

    /**
     * 页面布局中的标题栏。
     */
    public ActionBar getActionBarLayout() {
        if (mActionBar == null) {
            mActionBar = (ActionBar) findViewById(R.id.actionbar);
        }
        return mActionBar;
    }

    /**
     * 默认标题栏：标题加左侧返回按钮，返回按钮按返回键处理。
     */
    public void setDefaultBar(String title) {
        setTitle(title);
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ActionBar actionBar = getActionBarLayout();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * 左侧：文字、图片按钮、圆形头像（图片传 -1 表示不显示），三者点击都调用 listener。
     */
    public void setLeftLayout(String text, int imgResId, int circularResId, View.OnClickListener listener) {
        ActionBar actionBar = getActionBarLayout();
        if (actionBar == null) {
            return;
        }
        actionBar.setLeftText(text);
        actionBar.setLeftImg(imgResId);
        actionBar.setLeftCircular(circularResId);
        actionBar.setLeftTextClickListener(listener);
        actionBar.setLeftClickListener(listener);
        actionBar.setLeftCircularClickListener(listener);
    }

    /**
     * 右侧：文字、图片按钮、圆形头像（图片传 -1 表示不显示），三者点击都调用 listener。
     */
    public void setRightLayout(String text, int imgResId, int circularResId, View.OnClickListener listener) {
        ActionBar actionBar = getActionBarLayout();
        if (actionBar == null) {
            return;
        }
        actionBar.setRightText(text);
        actionBar.setRightImg(imgResId);
        actionBar.setRightCircular(circularResId);
        actionBar.setRightTextClickListener(listener);
        actionBar.setRightClickListener(listener);
        actionBar.setRightCircularClickListener(listener);
    }

    /**
     * 右侧第二个图片按钮（-1 表示不显示）。
     */
    public void setRightItemLayout(int imgResId, View.OnClickListener listener) {
        ActionBar actionBar = getActionBarLayout();
        if (actionBar == null) {
            return;
        }
        actionBar.setRightItemImg(imgResId);
        actionBar.setRightItemClickListener(listener);
    }

    public void setLlRightLayoutVisibility(int visibility) {
        ActionBar actionBar = getActionBarLayout();
        if (actionBar != null) {
            actionBar.setLlRightLayoutVisibility(visibility);
        }
    }

    public void setLlRightText(String text) {
        ActionBar actionBar = getActionBarLayout();
        if (actionBar != null) {
            actionBar.setLlRightText(text);
        }
    }

    public void setLlRightImage(int resId) {
        ActionBar actionBar = getActionBarLayout();
        if (actionBar != null) {
            actionBar.setLlRightImage(resId);
        }
    }

    public void setLlRightImageClickListener(View.OnClickListener listener) {
        ActionBar actionBar = getActionBarLayout();
        if (actionBar != null) {
            actionBar.setLlRightImageClickListener(listener);
        }
    }
}

package cn.veldevex.app.driver.commonlib.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.widget.ActionBar;

/**
 * 带自定义标题栏的页面基类。标题栏是 id 为 actionbar 的 {@link ActionBar}：页面布局里没有时，
 * setContentView 把它加在布局上方。这里的方法都作用在它上面。
 */
public class ActionBarActivity extends BaseListActivity {

    private ActionBar mActionBar;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View content = LayoutInflater.from(this).inflate(layoutResID, root, false);
        if (content.findViewById(R.id.actionbar) != null) {
            super.setContentView(content);
            return;
        }
        ActionBar actionBar = new ActionBar(this, null);
        actionBar.setId(R.id.actionbar);
        actionBar.setBackgroundResource(R.color.theme);
        root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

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

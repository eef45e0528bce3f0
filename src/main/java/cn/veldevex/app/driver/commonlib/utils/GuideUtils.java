package cn.veldevex.app.driver.commonlib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blog.www.guideview.Component;

/**
 * 新手引导：在页面上盖一层半透明遮罩，把引导内容（Component）显示在目标 View 的下方，点击任意处关闭
 */
public class GuideUtils {

    private static final int MASK_COLOR = Color.argb(150, 0, 0, 0);

    /**
     * @param onDismiss 关闭引导后执行，可以为 null
     */
    public static void guide(final Activity activity, final Component component, final View targetView,
                             final Runnable onDismiss) {
        if (activity == null || component == null || targetView == null) {
            return;
        }
        // 目标 View 布局完成后才有位置
        targetView.post(new Runnable() {
            @Override
            public void run() {
                show(activity, component, targetView, onDismiss);
            }
        });
    }

    private static void show(Activity activity, Component component, View targetView, final Runnable onDismiss) {
        if (activity.isFinishing()) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final FrameLayout mask = new FrameLayout(activity);
        mask.setBackgroundColor(MASK_COLOR);
        mask.setClickable(true);

        int[] targetLocation = new int[2];
        int[] contentLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);
        content.getLocationInWindow(contentLocation);

        View guideView = component.getView(activity.getLayoutInflater());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = targetLocation[0] - contentLocation[0] + component.getXOffset();
        params.topMargin = targetLocation[1] - contentLocation[1] + targetView.getHeight() + component.getYOffset();
        mask.addView(guideView, params);

        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(mask);
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }
        });
        content.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

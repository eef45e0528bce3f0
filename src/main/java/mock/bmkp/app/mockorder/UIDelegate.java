/*
 * Adds a red, clickable text label to an activity's window, and a click on it opens a mock dialog.
 * The constructor first picks an IDelegateStrategy from the type code. That strategy supplies the
 * RelativeLayout to attach to, the label text and the click action. The label is tagged with
 * MOCK_TAG, which lets hasMockedUI detect an earlier insertion by searching the decor view.
 */
package mock.bmkp.app.mockorder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.peppa.app.driver.R;
import cn.veldevex.imlibrary.utils.ToastUtils;

/**
 * mock产生入口, 通过activity
 */
public class UIDelegate {
    public static final String MOCK_TAG = "Mock_UI";
    public static final int TYPE_CHOOSE_MODE = 1;
    public static final int TYPE_CHANGE_ORDER = 2;

    /**
     * Must be set before initView runs, because initView reads it for the anchor, the title and
     * the click action.
     */
    public IDelegateStrategy mDelegateStrategy;

    public UIDelegate(FragmentActivity activity, int delegateType) {
        initDelegateStrategy(delegateType);
        initView(activity.getSupportFragmentManager(), activity.getWindow().getDecorView());
    }

    /**
     * Searches the whole decor view tree for the tagged label. It returns true once any UIDelegate
     * has added one to this activity.
     */
    public static boolean hasMockedUI(Activity activity) {
        return activity.getWindow().getDecorView().findViewWithTag(MOCK_TAG) != null;
    }

    private void initDelegateStrategy(int delegateType) {
        // Only TYPE_CHOOSE_MODE picks the mode chooser. Every other value, TYPE_CHANGE_ORDER
        // included, gets the change-state strategy.
        if (TYPE_CHOOSE_MODE == delegateType) {
            mDelegateStrategy = new ChooseModeStrategy();
        }else {
            mDelegateStrategy = new ChangeStateStrategy();
        }
    }

    private void initView(final FragmentManager fm, final View rootView) {
        // A missing anchor view shows up here as a null or a failed cast. The resulting exception
        // is caught below and reported as a toast, so construction itself does not throw.
        try {
            RelativeLayout anchor = mDelegateStrategy.getAnchorParent(rootView);

            TextView view = new TextView(rootView.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = 20;
            view.setText(mDelegateStrategy.getTitle());
            view.setPadding(12, 12, 12, 12);
            view.setTextColor(rootView.getResources().getColor(R.color.red_btn_bg_color));
            view.setTag(MOCK_TAG);
            anchor.addView(view, layoutParams);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the FragmentManager and root view captured when the label was built,
                    // not the clicked view.
                    mDelegateStrategy.doAction(rootView.getContext(), fm);
                }
            });
        }catch (Exception e) {
            ToastUtils.error(rootView.getContext(), "mock UI失败, 请检查anchor id");
        }
    }

    public interface IDelegateStrategy {

        RelativeLayout getAnchorParent(View rootView);

        void doAction(Context context, FragmentManager fm);

        String getTitle();
    }

    /**
     * Attaches to the view with id rl_home_content, which must be a RelativeLayout.
     */
    public class ChooseModeStrategy implements IDelegateStrategy {

        @Override
        public RelativeLayout getAnchorParent(View rootView) {
            return rootView.findViewById(R.id.rl_home_content);
        }

        @Override
        public void doAction(Context context, FragmentManager fm) {
            Mock_MainDialog.newInstance().show(fm, "");
        }

        @Override
        public String getTitle() {
            return "mock order";
        }
    }

    public class ChangeStateStrategy implements IDelegateStrategy {

        @Override
        public RelativeLayout getAnchorParent(View rootView) {
            // The label goes into the parent of fl_trip_content, not into that view. The parent
            // must be a RelativeLayout, or the cast throws.
            return (RelativeLayout) ((ViewGroup) rootView.findViewById(R.id.fl_trip_content)).getParent();
        }

        @Override
        public void doAction(Context context, FragmentManager fm) {
            ChangeOrderStateDialog.newInstance().show(fm, "");
        }

        @Override
        public String getTitle() {
            return "修改订单状态";
        }
    }
}

/*
 * Connects FeedbackActivity's fields to its layout. The constructor looks up each view by id,
 * assigns it to the matching activity field, resolves the title string, and routes clicks on the
 * submit view to click. unbind clears those fields and detaches the listener, and it can succeed
 * only once per binding.
 */
package cn.veldevex.app.driver.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;

import com.zhy.view.flowlayout.TagFlowLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds null and throws.
     */
    private FeedbackActivity target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View tvFeedbackFunctionView;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Uses the window's decor view as the root when the views are looked up.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, and the message
        // names the field.
        target.ivOwnerPortrait = Utils.findRequiredViewAsType(source, R.id.iv_owner_portrait, "field 'ivOwnerPortrait'", CircularImageView.class);
        target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tvOwnerName'", TextView.class);
        target.tvOwnerRating = Utils.findRequiredViewAsType(source, R.id.tv_owner_rating, "field 'tvOwnerRating'", TextView.class);
        target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_feedback_function, "field 'tvFeedbackFunction' and method 'click'");
        target.tvFeedbackFunction = Utils.castView(view, R.id.tv_feedback_function, "field 'tvFeedbackFunction'", TextView.class);
        tvFeedbackFunctionView = view;
        // ButterKnife's debouncing listener ignores quick repeat taps, which limits duplicate
        // rating requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        // The string comes from the resources of the source view's context.
        target.titleFeedback = res.getString(R.string.text_title_flow5);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivOwnerPortrait = null;
        target.tvOwnerName = null;
        target.tvOwnerRating = null;
        target.ratingbar = null;
        target.mFlowLayout = null;
        target.tvFeedbackFunction = null;
        target.tvFeedback = null;

        tvFeedbackFunctionView.setOnClickListener(null);
        tvFeedbackFunctionView = null;
    }
}

/*
 * Links the fragment's two view fields to the views with ids sliding_button and bottom_view in the
 * layout. The constructor fills both fields, and unbind clears them and drops the fragment.
 */
package cn.veldevex.app.driver.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;

public class CharteredOrderTripFragment_ViewBinding implements Unbinder {
    private CharteredOrderTripFragment target;

    public CharteredOrderTripFragment_ViewBinding(CharteredOrderTripFragment target, View source) {
        this.target = target;

        // findRequiredView fails with an error naming the field when the id is absent from the
        // layout.
        target.slidingButton = Utils.findRequiredViewAsType(source, R.id.sliding_button, "field 'slidingButton'", SlidingButton.class);
        target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    }

    @Override
    public void unbind() {
        CharteredOrderTripFragment target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingButton = null;
        target.bottomView = null;
    }
}

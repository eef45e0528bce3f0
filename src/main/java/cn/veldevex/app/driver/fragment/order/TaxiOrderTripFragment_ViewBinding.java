/*
 * Connects the fragment's two view fields to views in the inflated layout and clears them again on
 * unbind. Each required lookup throws if its id is missing, and the error names the field. unbind
 * works only once: it nulls target first, so a second call throws IllegalStateException.
 */
package cn.veldevex.app.driver.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;

public class TaxiOrderTripFragment_ViewBinding implements Unbinder {
    private TaxiOrderTripFragment target;

    public TaxiOrderTripFragment_ViewBinding(TaxiOrderTripFragment target, View source) {
        this.target = target;

        target.slidingButton = Utils.findRequiredViewAsType(source, R.id.sliding_button, "field 'slidingButton'", SlidingButton.class);
        target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    }

    @Override
    public void unbind() {
        TaxiOrderTripFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingButton = null;
        target.bottomView = null;
    }
}

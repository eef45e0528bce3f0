/*
 * Dialog fragment that shows a taxi trip's fare breakdown. onCreateView reads an OrderTripInfo
 * from the arguments, inflates the layout, binds the text views in initView, and then initData
 * fills in distance, time, dispatch fee, travel fee, total and pay type. Each numeric value is
 * passed through BigDecimalUtil.keepTwo before display. Cancel and confirm clicks go to an
 * optional OnCustomClickListener.
 */
package cn.veldevex.app.driver.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.model.OrderTripInfo;

public class TaxiOrderDetailDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ConfirmWithdrawDetailDialog";
    protected TextView mTvDistance;
    protected TextView mTvTime;
    protected TextView mTvDispatchFee;
    protected TextView mTvTravelFee;
    protected TextView mTvTotalFee;
    protected TextView mTvPayType;
    protected OrderTripInfo mOrderTripInfo;

    private OnCustomClickListener mOnCustomClickListener;

    /**
     * Callbacks for the two buttons. Once set, the listener is responsible for closing the dialog.
     */
    public interface OnCustomClickListener {
        public void onCloseClick();

        public void onConfirmClick();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.NoTitleAndTransparentDialogStyle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the window's content is set, which is why
        // this comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getArguments();
        // Requires arguments holding a serializable OrderTripInfo under "orderTripInfo". The
        // bundle and the info are used without null checks.
        mOrderTripInfo = (OrderTripInfo) bundle.getSerializable("orderTripInfo");
        View v = inflater.inflate(R.layout.fragment_taxi_order_detail, null);
        initView(v);
        initData();
        return v;
    }

    /**
     * Must run after initView, because it writes into the views found there.
     */
    private void initData() {
        mTvDistance.setText(String.valueOf(BigDecimalUtil.keepTwo(Double.valueOf(mOrderTripInfo.getDistance()))));
        mTvTime.setText(String.valueOf(BigDecimalUtil.keepTwo(Double.valueOf(mOrderTripInfo.getTimeCost()))));
        mTvDispatchFee.setText(String.valueOf(BigDecimalUtil.keepTwo(Double.valueOf(mOrderTripInfo.getDispatchFee()))));
        mTvTravelFee.setText(String.valueOf(BigDecimalUtil.keepTwo(Double.valueOf(mOrderTripInfo.getTravelFee()))));
        // The total is formed from the travel fee and dispatch fee values rather than read from a
        // separate field.
        mTvTotalFee.setText(String.valueOf(BigDecimalUtil.keepTwo(Double.valueOf(mOrderTripInfo.getTravelFee() + mOrderTripInfo.getDispatchFee()))));
        // Pay type is shown as returned, with no formatting.
        mTvPayType.setText(mOrderTripInfo.getPayType());

    }

    private void initView(View v) {
        mTvDistance = (TextView) v.findViewById(R.id.tv_distance);
        mTvTime = (TextView) v.findViewById(R.id.tv_time);
        mTvDispatchFee = (TextView) v.findViewById(R.id.tv_dispatch_fee);
        mTvTravelFee = (TextView) v.findViewById(R.id.tv_travel_fee);
        mTvTotalFee = (TextView) v.findViewById(R.id.tv_total_fee);
        mTvPayType = (TextView) v.findViewById(R.id.tv_pay_type);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setOnCustomClickListener(OnCustomClickListener l) {
        mOnCustomClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Cancel defers to the listener when one is set. Only without a listener does the dialog
        // dismiss itself.
        if (v.getId() == R.id.tv_cancel) {
            if (null != mOnCustomClickListener) {
                mOnCustomClickListener.onCloseClick();
            } else {
                this.dismiss();
            }
        } else if (v.getId() == R.id.tv_confirm) {
            // Confirm does nothing unless a listener is set.
            if (null != mOnCustomClickListener) {
                mOnCustomClickListener.onConfirmClick();
            }
        }
    }

}

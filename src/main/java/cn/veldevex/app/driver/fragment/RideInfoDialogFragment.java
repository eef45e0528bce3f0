/*
 * Shows one order in a dialog: the owner's name, start and end addresses, extra fee, total cost
 * and loaded distance, plus a cancel button for some statuses. The order must be given through
 * setOrder before the dialog is created, because onCreateDialog binds the views and fills them
 * from it straight away. Closing dismisses the dialog. Cancelling first sends a cancel event with
 * the order id and then dismisses.
 */
package cn.veldevex.app.driver.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.event.WalkerCancelOrderEvent;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;

public class RideInfoDialogFragment extends DialogFragment {
    @BindView(R.id.tv_car_dialog_user_name)
    TextView tvCarDialogUserName;
    @BindView(R.id.tv_car_dialog_start)
    TextView tvCarDialogStart;
    @BindView(R.id.iv_car_dialog_start)
    ImageView ivCarDialogStart;
    @BindView(R.id.tv_car_dialog_end)
    TextView tvCarDialogEnd;
    @BindView(R.id.iv_car_dialog_end)
    ImageView ivCarDialogEnd;
    @BindView(R.id.tv_car_dialog_total_distance)
    TextView tvCarDialogTotalDistance;
    @BindView(R.id.tv_car_dialog_tips)
    TextView tvCarDialogTips;
    @BindView(R.id.tv_car_dialog_total_get)
    TextView tvCarDialogTotalGet;
    @BindView(R.id.btn_cancel_order)
    TextView btnCancelOrder;
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    private Dialog dialog;
    /**
     * Set by setOrder. If it is null, every view keeps its layout default.
     */
    private NewOrder mOrder;

    public void setOrder(NewOrder order) {
        this.mOrder = order;
    }

    @OnClick(R.id.ib_close)
    public void closeDialog() {
        // Allowing state loss lets the dialog close even after the host activity has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.btn_cancel_order)
    public void cancleOrder() {
        // Needs a non-null order. The event carries the order id and a second argument of 0.
        EventUtil.sendEvent(new WalkerCancelOrderEvent(mOrder.getId(), 0));
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        dialog = new Dialog(activity, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so its size comes only from the params given to
        // setContentView below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_ride_info_dialog, null);

        // Binding has to happen before initData, which writes to the bound views.
        ButterKnife.bind(this, view);
        initData();
        // Width and height are both 80% of the screen width, which makes a square. On a screen
        // 1080 pixels wide the dialog is 864 by 864.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(getActivity
                ()) * .8), (int) (ScreenUtils.getScreenWidth(getActivity()) * .8));
        dialog.setContentView(view, params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//点击外部是否可以取消
        return dialog;
    }


    private void initData() {
        if (mOrder == null)
            return;
        NewOwner owner = mOrder.getOwner();
        if (owner != null) {
            // A missing name, or the literal text "null", falls back to the generic user label.
            // With no owner at all, the name view is left unchanged.
            if (TextUtils.isEmpty(owner.getName()) || owner.getName().equals("null")) {
                tvCarDialogUserName.setText(getString(R.string.label_zebra_user));
            } else {
                tvCarDialogUserName.setText(owner.getName());
            }
        }
        tvCarDialogStart.setText(mOrder.getIStartAddress());
        tvCarDialogEnd.setText(mOrder.getIDestAddress());
        ivCarDialogStart.setImageResource(R.drawable.icon_step1_blue);
        // Start and end both use the same icon.
        ivCarDialogEnd.setImageResource(R.drawable.icon_step1_blue);
        tvCarDialogTips.setText(String.valueOf(mOrder.getOtherFee()));
        tvCarDialogTotalGet.setText(String.valueOf(mOrder.getTotalCost()));
        tvCarDialogTotalDistance.setText(BigDecimalUtil.keepOneStr(mOrder.getLoadDistance()));

        // The cancel button shows only for status 3 or 4. Every other status hides it.
        if (mOrder.getStatus() == 3 || mOrder.getStatus() == 4) {
            btnCancelOrder.setVisibility(View.VISIBLE);
        } else {
            btnCancelOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

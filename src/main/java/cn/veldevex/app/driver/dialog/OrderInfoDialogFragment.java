/*
 * Shows an order's owner, start and end addresses, two fees and an optional remark in a square
 * dialog with a close button. Callers set the values through chained setters and then show the
 * fragment. onCreateDialog reads those fields only once, so setters called after the dialog is
 * built change nothing on screen. It inflates the layout, binds each view, formats the fees, picks
 * a remote or bundled avatar, and sizes the window from the screen width.
 */
package cn.veldevex.app.driver.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class OrderInfoDialogFragment extends DialogFragment {
    private Dialog dialog;

    private DecimalFormat df;

    TextView tvOwnerName;
    TextView tvStartAddr;
    TextView tvEndAddr;
    TextView tvOtherFee;
    TextView tvSendFee;
    LinearLayout layoutOrderRemark;
    TextView tvRemark;
    ImageView ivDialogUser;
    ImageButton ibClose;

    // 参数列表
    String ownerName;
    String portrait;
    String startAddress;
    String destinationAddress;
    /**
     * Fees stay 0 when their setters are never called, and then show as ¥0.00.
     */
    double otherFee;
    double transportFee;
    String remark;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.Dialog);
        // Must come before any content is set on the dialog, because Android rejects window
        // feature requests after that point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent; its size comes from the explicit layout params passed to
        // setContentView below.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_order_user_info, null);

        tvOwnerName = (TextView) contentView.findViewById(R.id.tv_owner_name);
        tvStartAddr = (TextView) contentView.findViewById(R.id.tv_start_address);
        tvEndAddr = (TextView) contentView.findViewById(R.id.tv_end_address);
        tvOtherFee = (TextView) contentView.findViewById(R.id.tv_other_fee);
        tvSendFee = (TextView) contentView.findViewById(R.id.tv_send_fee);
        layoutOrderRemark = (LinearLayout) contentView.findViewById(R.id.ll_order_remark);
        tvRemark = (TextView) contentView.findViewById(R.id.tv_remark);
        ivDialogUser = (ImageView) contentView.findViewById(R.id.iv_dialog_user);
        ibClose = (ImageButton) contentView.findViewById(R.id.ib_close);

        // Always two decimal places: 12.5 becomes "12.50" and 3 becomes "3.00", each shown after
        // the ¥ sign.
        df = new DecimalFormat("0.00");

        tvOwnerName.setText(ownerName);
        tvStartAddr.setText(startAddress);
        tvEndAddr.setText(destinationAddress);

        tvOtherFee.setText("¥" + df.format(otherFee));
        tvSendFee.setText("¥" + df.format(transportFee));

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses even after the fragment's state has been saved, where plain dismiss
                // would throw.
                dismissAllowingStateLoss();
            }
        });
        // A null remark and an empty remark both hide the whole remark row rather than show blank
        // text.
        if (TextUtils.isEmpty(remark)) {
            layoutOrderRemark.setVisibility(View.GONE);
        }
        else {
            tvRemark.setText(remark);
        }

        // Only strings containing "http" anywhere go through the image loader; null or any other
        // value gets the bundled avatar.
        if (portrait != null && portrait.contains("http")) {
            ImageLoader.getInstance().displayImage(portrait, ivDialogUser);
        }
        else {
            ivDialogUser.setImageResource(R.drawable.passengers_avatar);
        }

        // Width and height are both 80% of the screen width, which makes the dialog square; a
        // 1080-pixel-wide screen gives 864 by 864, and the int cast drops any fraction.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8),
            (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8));
        dialog.setContentView(contentView, layoutParams);
        // Both the back press and a tap outside close the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained before the fragment
     * is shown.
     */
    public OrderInfoDialogFragment setOwnerName(String ownerName) {
        this.ownerName = ownerName;
        return this;
    }

    public OrderInfoDialogFragment setPortrait(String portrait) {
        this.portrait = portrait;
        return this;
    }

    public OrderInfoDialogFragment setStartAddress(String startAddress) {
        this.startAddress = startAddress;
        return this;
    }

    public OrderInfoDialogFragment setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
        return this;
    }

    public OrderInfoDialogFragment setOtherFee(double otherFee) {
        this.otherFee = otherFee;
        return this;
    }

    public OrderInfoDialogFragment setTransportFee(double transportFee) {
        this.transportFee = transportFee;
        return this;
    }

    public OrderInfoDialogFragment setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}

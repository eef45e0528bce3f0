/*
 * Shows a confirmation dialog with bank withdrawal details. setData stores the account, card,
 * bank, location and branch strings, and creating the dialog copies them into its views, so
 * setData must be called before the dialog is shown. The dialog has no title, is 80% of the screen
 * width and cannot be closed by the back key or an outside touch. Cancel only closes it; any other
 * clicked view closes it and then calls the registered listener's confirmClick.
 */
package cn.veldevex.app.driver.intercity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.intercity.R;

public class ConfirmWithdrawDetailDialog  extends DialogFragment implements View.OnClickListener {

    private TextView tvAccountName;
    private TextView tvBankCardNumber;
    private TextView tvBankName;
    private TextView tvBankLocation;
    private TextView tvBranchBankName;
    private TextView tvCancel;
    private TextView tvConfirm;

    private String accountName;
    private String bankCardNumber;
    private String bankName;
    private String bankLocation;
    private String branchBankName;
    public static final String TAG = "ConfirmWithdrawDetailDialog";
    private OnBtnClickListener mListener;


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_confirm_withdraw_info, null);
        initView(rootView);
        initData();


        // For example, on a screen 1080 pixels wide the content is 864 pixels wide; its height
        // wraps the content.
        double width = ScreenUtils.getScreenWidth(getActivity());
        dialog.setContentView(rootView,new ViewGroup.LayoutParams
                ((int)(width*0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

        // With both settings, the back key and outside touches leave the dialog open, so only the
        // two buttons close it.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * This runs only from onCreateDialog, so values passed to setData after creation are not
     * displayed.
     */
    private void initData () {
        tvAccountName.setText(accountName);
        tvBankCardNumber.setText(bankCardNumber);
        tvBankLocation.setText(bankLocation);
        tvBranchBankName.setText(branchBankName);
        tvBankName.setText(bankName);

    }

    private void initView (View rootView) {
        tvAccountName = (TextView) rootView.findViewById(R.id.tv_account_name);
        tvBankCardNumber = (TextView) rootView.findViewById(R.id.tv_bank_card_number);
        tvBankName = (TextView) rootView.findViewById(R.id.tv_bank_name);
        tvBankLocation = (TextView) rootView.findViewById(R.id.tv_bank_location);
        tvBranchBankName = (TextView) rootView.findViewById(R.id.tv_branch_bank_name);

        tvCancel = (TextView)rootView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        tvConfirm = (TextView)rootView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not from the cancel view is treated as confirm, and in this layout
        // that is the confirm view.
        if (v.getId() == R.id.tv_cancel) {
            // dismissAllowingStateLoss avoids an exception when the click arrives after the host's
            // state has been saved.
            dismissAllowingStateLoss();
        }
        else {
            dismissAllowingStateLoss();
            // The listener is optional; without one, confirm just closes the dialog.
            if (mListener != null) {
                mListener.confirmClick();
            }
        }
    }

    public void setData(String accountName, String bankCardNumber, String bankName, String bankLocation, String branchBankName) {
        this.accountName = accountName;
        this.bankCardNumber = bankCardNumber;
        this.bankName = bankName;
        this.bankLocation = bankLocation;
        this.branchBankName = branchBankName;
    }

    public void setBtnClickListener(OnBtnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnBtnClickListener{
        //确定
        void confirmClick();
    }
}

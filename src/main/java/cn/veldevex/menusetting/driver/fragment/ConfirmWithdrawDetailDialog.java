/*
 * Shows withdrawal bank account details in a dialog that cannot be cancelled, and reports whether
 * the user confirms. Before showing it, a caller stores the five strings with setData and an
 * optional listener with setBtnClickListener. onCreateDialog then inflates the layout, binds the
 * views in initView and copies the stored strings into them in initData. Cancel only dismisses the
 * dialog, while confirm dismisses it and then calls confirmClick.
 */
package cn.veldevex.menusetting.driver.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.menusetting.driver.R;

/**
 * 查看详情界面
 */
public class ConfirmWithdrawDetailDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ConfirmWithdrawDetailDialog";
    private TextView tvAccountName, tvBankCardNumber, tvBankLocation, tvBranchBankName, tvBankName,
            tvCancel, tvConfirm;
    private String accountName, bankCardNumber, bankName, bankLocation, branchBankName;

    /**
     * Optional. When it is null, confirm still dismisses the dialog but notifies no one.
     */
    private OnBtnClickListener mListener;
    public interface OnBtnClickListener{
        void confirmClick();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with a null parent because its size comes from the LayoutParams passed to
        // setContentView below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_confirm_withdraw_info,null);

        initView(view);
        initData();

        // Width is 80% of the screen width, truncated to int. For example, a 1080 px screen gives
        // 864 px. Height wraps the content.
        dialog.setContentView(view,new ViewGroup.LayoutParams((int)(ScreenUtils.getScreenWidth(getActivity()) * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // setCancelable(false) blocks the back key and setCanceledOnTouchOutside(false) blocks
        // outside taps, so only the two buttons close the dialog.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Reads the fields stored by setData. Any field left unset is null, and TextView shows null as
     * empty text.
     */
    private void initData() {
        tvAccountName.setText(accountName);
        tvBankCardNumber.setText(bankCardNumber);
        tvBankLocation.setText(bankLocation);
        tvBranchBankName.setText(branchBankName);
        tvBankName.setText(bankName);
    }

    private void initView(View view) {
        tvAccountName = view.findViewById(R.id.tv_account_name);
        tvBankCardNumber = view.findViewById(R.id.tv_bank_card_number);
        tvBankName = view.findViewById(R.id.tv_bank_name);
        tvBankLocation = view.findViewById(R.id.tv_bank_location);
        tvBranchBankName = view.findViewById(R.id.tv_branch_bank_name);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel){
            dismissAllowingStateLoss();
        }else{
            dismissAllowingStateLoss();
            if (mListener != null){
                mListener.confirmClick();
            }
        }
    }

    /**
     * Only stores the values. They reach the views in onCreateDialog, so calling this after the
     * dialog is built does not update what is shown.
     */
    public void setData(String accountName, String bankCardNumber, String bankName, String bankLocation, String branchBankName){
        this.accountName = accountName;
        this.bankCardNumber = bankCardNumber;
        this.bankName = bankName;
        this.bankLocation = bankLocation;
        this.branchBankName = branchBankName;
    }

    public void setBtnClickListener(OnBtnClickListener listener){
        this.mListener = listener;
    }
}

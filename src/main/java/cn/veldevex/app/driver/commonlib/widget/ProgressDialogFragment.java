/*
 * Shows a progress dialog with one detail line that back and outside taps cannot close, sized to
 * 80% of the screen width. setDetail must be called before the dialog is created, because
 * onCreateDialog copies mDetail into the text view only once; later calls do not update a dialog
 * already showing.
 */
package cn.veldevex.app.driver.commonlib.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;

public class ProgressDialogFragment extends DialogFragment {

    String mDetail;
    private Dialog dialog;
    TextView tvDetail;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(),R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress2, null);
        tvDetail = contentView.findViewById(R.id.tv_progress_detail);

        // On a 1080px-wide screen the content is 864px wide and as tall as its contents need.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(contentView, layoutParams);
        // Both the dialog and the fragment are made non-cancelable, so back presses and outside
        // taps do not close it.
        dialog.setCancelable(false);
        setCancelable(false);
        tvDetail.setText(mDetail);
        return dialog;
    }


    public ProgressDialogFragment setDetail(String detail) {
        mDetail = detail;
        return this;
    }


}

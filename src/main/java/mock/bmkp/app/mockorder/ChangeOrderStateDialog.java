/*
 * Shows a dialog where a tester types a numeric order status and passes it to
 * MockManager.changeOrderState, which moves the current mock trip to that state. The help text
 * under the input lists the codes for the active mode. It shows taxi codes when MockManager
 * reports taxi mode and the other codes otherwise, and it is chosen each time the dialog is
 * created.
 */
package mock.bmkp.app.mockorder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.veldevex.imlibrary.utils.ToastUtils;

public class ChangeOrderStateDialog extends DialogFragment {

    public static ChangeOrderStateDialog newInstance() {
        return new ChangeOrderStateDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout myLayout = new LinearLayout(getContext());
        myLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(getContext());
        input.setHint("请输入订单状态");
        input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Signed numeric input lets negative cancel codes such as -10 or -20 be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        myLayout.addView(input);
        TextView textView = new TextView(getContext());
        String content = "";
        // Taxi mode means the current provider is the taxi provider, so changing the provider
        // changes which code list appears next time.
        if(MockManager.isInTaxiMode()){
            content = "出租车单 \n 20-接单, 40-司机已到达起点,50-前往目的地\n 60-到达终点\n -10 司机取消,-20 乘客取消,-30 平台取消";
        }else{
            content = "2-预约单(已接单,开始执行订单) \n3-到达起点, 5-前往终点 \n6-到达终点，待支付, 7-订单已被用户支付\n8-订单被用户评价,9-订单被司机评价\n10-订单完成\n -2 司机取消-3 乘客取消,-5 平台取消\n";
        }
        textView.setText(content);
        myLayout.addView(textView);
        return  new AlertDialog.Builder(getContext())
                .setTitle("Change State")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(myLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int pos) {
                        // Worked: " -20 " trims to "-20" and parses to -20, which is passed on. A
                        // parsed value equal to -10999 is treated as bad input and only raises an
                        // error toast.
                        String textInput = input.getText().toString().trim();
                        int status = Utils.parseInt(textInput);
                        if (status != -10999){
                            MockManager.changeOrderState(status);
                        }else {
                            ToastUtils.error(getContext(), "输入错误");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int pos) {
                        // Cancelling only closes the dialog, and no order state is touched.
                        dialogInterface.dismiss();
                    }
                })
                .create();
    }
}

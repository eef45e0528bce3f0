package cn.veldevex.app.driver.commonlib.widget.address;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 从底部弹出的地区选择框：省、市、区三项，默认填入定位所在地，点“确定”回调所选地区。
 */
public class ChangeAddressPopupWindow extends PopupWindow {

    private final EditText mEtProvince;
    private final EditText mEtCity;
    private final EditText mEtArea;
    private OnAddressSelectedListener mListener;

    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String area);
    }

    public ChangeAddressPopupWindow(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(btnCancel);
        TextView tvTitle = new TextView(context);
        tvTitle.setText("选择地区");
        tvTitle.setGravity(Gravity.CENTER);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button btnConfirm = new Button(context);
        btnConfirm.setText("确定");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddressSelected(mEtProvince.getText().toString().trim(),
                            mEtCity.getText().toString().trim(), mEtArea.getText().toString().trim());
                }
                dismiss();
            }
        });
        bar.addView(btnConfirm);
        root.addView(bar);

        mEtProvince = newField(context, "省");
        mEtCity = newField(context, "市");
        mEtArea = newField(context, "区");
        root.addView(mEtProvince);
        root.addView(mEtCity);
        root.addView(mEtArea);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static EditText newField(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        return editText;
    }

    /**
     * 默认显示的地区（定位所在地）。
     */
    public void setLocationAddress(String province, String city, String area) {
        mEtProvince.setText(province);
        mEtCity.setText(city);
        mEtArea.setText(area);
    }

    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        mListener = listener;
    }
}

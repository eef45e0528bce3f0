package cn.veldevex.app.driver.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.QrCodeUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;

import org.json.JSONObject;

/**
 * 司机二维码：乘客扫此码向该司机下单（扫码单）
 */
public class DriverQrCodeActivity extends BaseActivity {

    private ImageView ivQrCode;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(this);
        tvTitle.setText("我的二维码");
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(tvTitle);

        ivQrCode = new ImageView(this);
        int size = getResources().getDisplayMetrics().widthPixels - padding * 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.topMargin = padding;
        root.addView(ivQrCode, lp);

        tvTip = new TextView(this);
        tvTip.setText("乘客扫码即可向您下单");
        tvTip.setTextColor(Color.DKGRAY);
        tvTip.setGravity(Gravity.CENTER);
        root.addView(tvTip);
        setContentView(root);

        loadQrCode();
    }

    private void loadQrCode() {
        Driver driver = getDbHelper().getDriver();
        String city = driver == null ? "" : driver.getCity();
        showProgressDialog("正在获取二维码");
        getApi().queryDriverQrCode(getPreferenceHelper().getToken(), city, new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                super.onSuccess(data);
                dismissProgressDialog();
                String content = data == null ? null : data.optString("qrCode");
                if (TextUtils.isEmpty(content)) {
                    tvTip.setText("暂无二维码");
                    return;
                }
                int size = Math.max(ivQrCode.getLayoutParams().width, 200);
                Bitmap bitmap = QrCodeUtils.makeQRImage(content, size, size, 1);
                ivQrCode.setImageBitmap(bitmap);
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                dismissProgressDialog();
                ToastUtils.error(msg);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissProgressDialog();
                ToastUtils.error("获取二维码失败");
            }
        });
    }
}

package cn.veldevex.app.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.adapter.CancelOrderReasonAdapter;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.model.OrderCancelReason;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请改派：选择原因并填写备注后提交，订单由平台改派给其他司机。
 * 页面与取消订单相同（原因列表、备注、确认按钮）。extra：orderId
 */
public class ChangeOrderActivity extends ActionBarActivity {

    private static final String[] REASONS = {"车辆故障", "乘客要求改派", "路况原因无法按时到达", "其他原因"};

    private final List<OrderCancelReason> reasonList = new ArrayList<>();
    private CancelOrderReasonAdapter adapter;
    private NoMenuEditText etRemark;
    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        setDefaultBar("申请改派");
        orderId = getIntent().getLongExtra("orderId", 0);
        for (int i = 0; i < REASONS.length; i++) {
            reasonList.add(new OrderCancelReason(REASONS[i], i == 0));
        }
        ListView lvReason = (ListView) findViewById(R.id.lv_cancel_reason);
        etRemark = (NoMenuEditText) findViewById(R.id.tv_other_reason);
        lvReason.setDividerHeight(0);
        adapter = new CancelOrderReasonAdapter(this, R.layout.item_cancel_reason, reasonList);
        lvReason.setAdapter(adapter);
        CancelOrderActivity.setListViewHeightBasedOnChildren(lvReason);
        lvReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (OrderCancelReason reason : reasonList) {
                    reason.setChecked(false);
                }
                reasonList.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrder();
            }
        });
    }

    private void changeOrder() {
        String reason = "";
        for (OrderCancelReason item : reasonList) {
            if (item.isChecked()) {
                reason = item.getMsg();
            }
        }
        showProgressDialog(getString(R.string.dialog_data_loading));
        getApi().alterOrder(getPreferenceHelper().getToken(), orderId, reason,
                etRemark.getText().toString().trim(), new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        dismissProgressDialog();
                        // 改派结果由平台推送（订单改派）通知行程页
                        ToastUtils.success("改派申请已提交");
                        finish();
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
                        ToastUtils.error(getString(R.string.toast_handle_failed));
                    }
                });
    }
}

/*
 * Lets the driver pick one cancel reason from a resource list, add free text, and cancel an order
 * through the server. Before the request goes out, the stored order's status is changed locally
 * and the old value is saved. CancelHandler restores that value on an error or network failure; on
 * success it deletes the local order, calls finishTripActivity and returns to the home screen.
 * appointType chooses between the chartered-order table and endpoint and the NewOrder table, where
 * the driver type further picks the taxi endpoint. The text box rejects emoji by restoring the
 * text from before the edit.
 */
package cn.veldevex.app.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.adapter.CancelOrderReasonAdapter;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.model.OrderCancelReason;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CancelOrderActivity extends ActionBarActivity {

    private CancelOrderReasonAdapter adapter;
    /**
     * Backing list of the adapter; the first entry starts checked and onItemClick keeps exactly
     * one entry checked.
     */
    private List<OrderCancelReason> cancelList = new ArrayList<>();
    @BindView(R.id.lv_cancel_reason)
    ListView lvCancelReason;
    @BindView(R.id.tv_other_reason)
    NoMenuEditText etOtherReason;
    private long orderId;
    /**
     * Status of the local order just before this screen changed it, restored by resetOrderStatus
     * when the request fails; it is set only when the order was found locally.
     */
    protected int mBeforeCancelStatus;
    protected Driver mDriver;
    /**
     * Read from the launching intent; 5 sends everything to the chartered-order table and
     * endpoint, and any other value to NewOrder.
     */
    private int appointType;

    //标记输入框变化begin
    private boolean resetText;
    private int cursorPos;
    /**
     * Text as it was before the current user edit, used to undo an emoji insertion.
     */
    private String inputAfterText;
    //标记输入框变化end

    public static int NEW_TRIP_FRAGMENT = 1;
    public static int RID_TRIP_FRAGMENT = 2;
    public static int WAIT_ORDER_ACTIVITY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        ButterKnife.bind(this);
        // getExtras() must be non-null; a missing orderId or appointType key reads as 0.
        orderId = getIntent().getExtras().getLong("orderId");
        appointType = getIntent().getExtras().getInt("appointType");
        String[] reasons = getResources().getStringArray(R.array.cancel_reason);
        for (int i = 0; i < reasons.length; i++) {
            // Preselecting the first reason means a reason is sent even when the driver never taps
            // the list.
            if (i == 0) {
                cancelList.add(new OrderCancelReason(reasons[i], true));
            } else {
                cancelList.add(new OrderCancelReason(reasons[i]));
            }

        }
        setDefaultBar(getString(R.string.title_cancel_order));
        // Dividers are set to 0 here, so the height helper adds nothing for them.
        lvCancelReason.setDividerHeight(0);
        adapter = new CancelOrderReasonAdapter(this, R.layout.item_cancel_reason, cancelList);
        lvCancelReason.setAdapter(adapter);
        // Called after setAdapter because the helper measures rows through the adapter; with no
        // adapter it returns without changing the height.
        setListViewHeightBasedOnChildren(lvCancelReason);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NaviHelper.getInstance().replaceBDNaviActivity(this);
    }

    /**
     * 设置listview的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh, and measure(0, 0) passes UNSPECIFIED specs, so each row
            // reports its natural size rather than one limited by the list's width.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 4 rows of 120 px with a 2 px divider give 480 + 2 × 3 = 486 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @OnItemClick(R.id.lv_cancel_reason)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every entry before checking the tapped one, which keeps a single selection.
        for (OrderCancelReason cancelOrderReason : cancelList) {
            cancelOrderReason.setChecked(false);
        }
        cancelList.get(position).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_confirm)
    public void cancelOrder(View v) {
        // mDriver is read again on every tap and must exist, since its phone number is sent.
        showProgressDialog(getString(R.string.dialog_cancel_order));
        mDriver = getDbHelper().getDriver();
        String reason = "";
        // Takes the checked reason; with the single-selection rule there is at most one.
        for (OrderCancelReason cancelOrderReason : cancelList) {
            if (cancelOrderReason.isChecked()) {
                reason = cancelOrderReason.getMsg();
            }
        }
        if (appointType == 5) { //包车订单
            CharteredOrder charteredOrder = getDbHelper().getCharterOrderById(orderId);
            if (charteredOrder != null) {
                mBeforeCancelStatus = charteredOrder.getOrderStatus();
                // The local status changes before the server answers, and the prior value is kept
                // for rollback.
                charteredOrder.setOrderStatus(-40);
                getDbHelper().updateCharteredOrder(charteredOrder);
            }
            getApi().charteredCancelOrder(getPreferenceHelper().getToken(),
                    orderId,
                    mDriver.getPhone(),
                    reason,
                    etOtherReason.getText().toString().trim(),
                    new CancelHandler());
        } else {
            //其他订单类型都使用NewOrder
            NewOrder newOrder = getDbHelper().getNewOrderById(orderId);
            if (newOrder != null) {
                mBeforeCancelStatus = newOrder.getStatus();
                newOrder.setStatus(-2);
                getDbHelper().updateNewOrder(newOrder);
            }
            // Driver type 4 uses the taxi cancel call, which, unlike the general call, sends no
            // appointType.
            if (mDriver.getDriverType() == 4) {
                getApi().taxiCancelOrder(getPreferenceHelper().getToken(),
                        orderId,
                        mDriver.getPhone(),
                        reason,
                        etOtherReason.getText().toString().trim(),
                        new CancelHandler());
            } else {
                getApi().cancelOrder(getPreferenceHelper().getToken(),
                        orderId,
                        appointType,
                        mDriver.getPhone(),
                        reason,
                        etOtherReason.getText().toString().trim(),
                        new CancelHandler());
            }

        }

    }

    /**
     * Writes mBeforeCancelStatus back into whichever table cancelOrder changed, chosen by the same
     * appointType test.
     */
    private void resetOrderStatus() {
        if (appointType == 5) {
            CharteredOrder charteredOrder = getDbHelper().getCharterOrderById(orderId);
            if (charteredOrder != null) {
                charteredOrder.setOrderStatus(mBeforeCancelStatus);
                getDbHelper().updateCharteredOrder(charteredOrder);
            }
            return;
        }
        NewOrder newOrder = getDbHelper().getNewOrderById(orderId);
        if (newOrder != null) {
            newOrder.setStatus(mBeforeCancelStatus);
            getDbHelper().updateNewOrder(newOrder);
        }
    }

    /**
     * Handles the server's answer to any of the three cancel calls; every path dismisses the
     * progress dialog first.
     */
    class CancelHandler extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject response) {
            dismissProgressDialog();
            if (mDriver.getDriverType() == 4) {
                // Taxi orders also stop their polling task for this order id.
                OrderEventSendUtils.closeTaxiPollingTask(orderId);
            }
            dismissProgressDialog();
            TTSUtils.getInstance().playText(getString(R.string.text_order_cancel_by_walker));
            ToastUtils.success(getString(R.string.toast_cancel_order_success));
            // Both local tables drop this id, whichever one held the order.
            getDbHelper().deleteNewOrderById(orderId);
            getDbHelper().deleteCharteredOrderById(orderId);

            finishTripActivity();

            // The home screen starts before this screen finishes, with a right-to-left slide.
            Intent intent = new Intent(CancelOrderActivity.this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            dismissProgressDialog();
            ToastUtils.error(errorMsg);
            // The local status change is undone on a server error here and on a network failure
            // below.
            resetOrderStatus();
        }

        @Override
        public void onFailure(Throwable t) {
            dismissProgressDialog();
            //网络异常
            ToastUtils.error(getString(R.string.toast_cancel_order_failed));
            resetOrderStatus();
        }
    }

    //监听输入框中的Emoji表情
    @OnTextChanged(value = R.id.tv_other_reason, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!resetText) {
            // The snapshot is taken before each user edit so that onTextChanged can restore it.
            cursorPos = etOtherReason.getSelectionEnd();
            // 这里用s.toString()而不直接用s是因为如果用s，
            // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
            // inputAfterText也就改变了，那么表情过滤就失败了
            inputAfterText = s.toString();
        }
    }

    @OnTextChanged(value = R.id.tv_other_reason, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // resetText marks the setText call below: that call fires these callbacks again, so the
        // else branch skips that one pass and clears the flag, and the next user edit is filtered
        // again.
        if (!resetText) {
            try {
                // Only insertions of two or more UTF-16 units are checked; characters outside the
                // Basic Multilingual Plane, which include most emoji, take two units each.
                if (count >= 2) {
                    // Reads the inserted text, which begins at start. If the range
                    // runs past the text, the catch below logs it.
                    CharSequence input = s.subSequence(start, start + count);
                    if (AndyUtils.containsEmoji(input.toString())) {
                        resetText = true;
                        // 是表情符号就将文本还原为输入表情符号之前的内容
                        ToastUtils.warning("不支持输入Emoji表情符号");
                        // Restores the whole text from before the edit and moves the cursor to its
                        // end.
                        etOtherReason.setText(inputAfterText);
                        CharSequence text = etOtherReason.getText();
                        if (text instanceof Spannable) {
                            Selection.setSelection((Spannable) text, text.length());
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is logged, and the text is left as typed.
                LogHelper.e("tag", e.getMessage());
            }
        } else {
            resetText = false;
        }
    }
}

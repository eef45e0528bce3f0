/*
 * Lets the driver cancel either a single intercity order or a whole dispatch schedule, giving one
 * reason picked from a string-array resource. onCreate reads the cancel type, schedule id and
 * order code from the intent. It then builds the reason list with the first entry preselected and
 * stretches the ListView to its full content height. The cancel button sends the checked reason,
 * token and driver id to one of two API calls, each behind a progress dialog that its handler
 * closes. A TextWatcher on the text field undoes any edit that inserts emoji.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.adapter.CancelOrderReasonAdapter;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.model.OrderCancelReason;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.event.QRcodeSuccessEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntercityCancelOrderActivity extends ActionBarActivity {

    ListView lvCancelReason;
    NoMenuEditText etOtherReason;
    TextView tvCancelOrderBtn;
    protected Driver mDriver;
    private CancelOrderReasonAdapter adapter;
    private List<OrderCancelReason> cancelList = new ArrayList<>();
    /**
     * Must be non-null by the time the cancel button is tapped, since equals is called on it; the
     * value "schedule" chooses the schedule cancel, and any other value chooses the single-order
     * cancel.
     */
    private String cancelType;
    private String scheduleID;
    private String orderCode;
    private int cursorPos;
    /**
     * The field's text as it was just before the latest edit, used to undo an emoji insert.
     */
    private String inputAfterText;
    /**
     * Set while the watcher calls setText itself, so that the nested callbacks neither overwrite
     * the snapshot nor check the restored text again.
     */
    private boolean resetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercity_cancel_order);
        initView();

        cancelType = getIntent().getStringExtra("cancelType");
        scheduleID = getIntent().getStringExtra("scheduleID");
        orderCode = getIntent().getStringExtra("orderCode");

        String[] array = getResources().getStringArray(R.array.cancel_reason);

        // Entry 0 starts checked, so a reason is already chosen before any tap; an empty array
        // leaves nothing checked and the reason sent is "".
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                cancelList.add(new OrderCancelReason(array[i], true));
            } else {
                cancelList.add(new OrderCancelReason(array[i]));
            }
        }

        setDefaultBar(getString(R.string.title_cancel_order));
        lvCancelReason.setDividerHeight(0);
        adapter = new CancelOrderReasonAdapter(this, R.layout.item_cancel_reason, cancelList);
        lvCancelReason.setAdapter(adapter);
        // Must follow setAdapter because it reads the adapter; with no adapter it returns without
        // resizing.
        setListViewHeightBasedOnChildren(lvCancelReason);
    }

    public void initView() {
        lvCancelReason = (ListView) findViewById(R.id.lv_cancel_reason);
        etOtherReason = (NoMenuEditText) findViewById(R.id.tv_other_reason);
        tvCancelOrderBtn = (TextView) findViewById(R.id.tv_cancel_order);

        tvCancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断取消类型
                String type = cancelType;
                // Uses scheduleID for a schedule cancel and orderCode for a single-order cancel;
                // the other id is not sent.
                if (type.equals("schedule")) {
                    cancelOrder();
                } else {
                    cancelSingleOrder();
                }
            }
        });


        lvCancelReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //都设置为false
                for (OrderCancelReason reason : cancelList) {
                    // Unchecking every entry before checking the tapped one keeps exactly one
                    // reason checked.
                    reason.setChecked(false);
                }

                //然后把选中的设置为true
                cancelList.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });

        etOtherReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The snapshot is taken before each user edit, but not during the watcher's own
                // restore.
                if (!resetText) {
                    cursorPos = etOtherReason.getSelectionEnd();
                    inputAfterText = s.toString();
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    try {
                        if (count >= 2) {//表情符号的字符长度最小为2
                            // Reads the inserted text, which begins at start. Example: text
                            // "ab", cursor 2, a two-char emoji gives start 2 and count 2, so it
                            // reads s[2..4).
                            // An out-of-range index throws and is only logged below.
                            CharSequence input = s.subSequence(start, start + count);
                            if (AndyUtils.containsEmoji(input.toString())) {
                                // Set before setText so the nested beforeTextChanged skips the
                                // snapshot; the nested onTextChanged then lands in the else branch
                                // and clears the flag again before this call resumes.
                                resetText = true;
                                ToastUtils.warning("不支持输入Emoji表情符号");
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                etOtherReason.setText(inputAfterText);
                                CharSequence text = etOtherReason.getText();
                                // The caret goes to the end of the restored text rather than back
                                // to where it was.
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here is only logged, and the inserted text stays in the
                        // field.
                        LogHelper.e("tag", e.getMessage());
                    }
                } else {
                    resetText = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 城际单取消订单
     */
    public void cancelSingleOrder() {
        showProgressDialog(getString(R.string.dialog_cancel_order));
        mDriver = getDriver();
        // Takes the message of the last checked entry; because taps keep a single entry checked,
        // that is the one selection, or "" when none is checked.
        String reason = "";
        for (OrderCancelReason cancelReason : cancelList) {
            if (cancelReason.isChecked()) {
                reason = cancelReason.getMsg();
            }
        }

        // getDriver must return a driver here, because its id is read straight away; the reply
        // goes to CancelSingleHandler.
        getApi().cancelIntercityOrder(getPreferenceHelper().getToken(), String.valueOf(mDriver.getId()), orderCode, reason, new CancelSingleHandler());

    }


    /**
     * 城际调度单取消订单
     */
    public void cancelOrder() {
        showProgressDialog(getString(R.string.dialog_cancel_order));
        mDriver = getDriver();
        String reason = "";
        for (OrderCancelReason cancelReason : cancelList) {
            if (cancelReason.isChecked()) {
                reason = cancelReason.getMsg();
            }
        }

        getApi().cancelIntercity(getPreferenceHelper().getToken(), String.valueOf(mDriver.getId()), scheduleID, reason, new CancelHandler());


    }

    class CancelSingleHandler extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            dismissProgressDialog();
            ToastUtils.success(getString(R.string.toast_cancel_order_success));
            // On success, finishTripActivity runs first, then a QRcodeSuccessEvent is posted for
            // listeners elsewhere, and finally this screen closes.
            finishTripActivity();
            EventUtil.sendEvent(new QRcodeSuccessEvent());
            finish();
        }

        @Override
        public void onError(int error, String errorMessage) {
            dismissProgressDialog();
            ToastUtils.error(errorMessage);
        }

        @Override
        public void onFailure(Throwable throwable) {
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_cancel_order_failed));
        }
    }

    class CancelHandler extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            dismissProgressDialog();
            dismissProgressDialog();

            ToastUtils.success(getString(R.string.toast_cancel_order_success));
            finishTripActivity();
            // A schedule cancel returns to IntercityHomeActivity with a slide transition instead
            // of posting an event.
            Intent mainIntent = new Intent(IntercityCancelOrderActivity.this, IntercityHomeActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();

        }

        @Override
        public void onError(int error, String errorMessage) {
            dismissProgressDialog();
            ToastUtils.error(errorMessage);
        }

        @Override
        public void onFailure(Throwable throwable) {
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_cancel_order_failed));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        NaviHelper.getInstance().replaceBDNaviActivity(this);
    }

    /**
     * Sets the ListView's height to the sum of its items, so it shows every row without scrolling
     * inside its parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs is MeasureSpec.UNSPECIFIED, so each item reports the height
            // it wants, not a height limited by the parent.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}

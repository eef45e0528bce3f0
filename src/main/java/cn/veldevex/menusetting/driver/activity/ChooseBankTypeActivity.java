/*
 * Lets the driver pick a withdrawal type, such as a bank, from a list fetched from the server, and
 * returns the chosen item to the caller. The list is requested when the screen opens and again on
 * refresh, with the state layout showing loading, content, empty or error views.
 * GetWithdrawModeCallback builds the adapter once the response parses, and the bank-name field
 * then filters that adapter as text changes. Focusing the field slides the hint label left by an
 * offset worked out once, and clearing it slides the label back. Keyboard state changes show or
 * hide a shadow over the list.
 */
package cn.veldevex.menusetting.driver.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.commonlib.widget.KeyboardLayout;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.WithdrawModeAdapter;
import cn.veldevex.app.driver.intercity.model.WithdrawMode;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;
import cn.veldevex.statelayout.StateLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseBankTypeActivity extends ActionBarActivity implements
        StateLayout.OnViewRefreshListener,
        WithdrawModeAdapter.OnItemClickListener,
        KeyboardLayout.onKybdsChangeListener {

    private StateLayout stateLayout;
    private KeyboardLayout keyboardLayout;
    private RecyclerView rvBankType;
    private TextView tvHintChooseType;
    private NoMenuEditText etBankName;
    private WithdrawModeAdapter adapter;
    private LinearLayout llInputName;
    /**
     * Holds -1 until the first focus change, when the slide offset is worked out, because view
     * positions are only reliable once the layout has been drawn.
     */
    private float moveX = -1;
    /**
     * Records whether the hint is currently slid, because translationXBy moves relative to where
     * the label is now. Without this flag, repeated focus events would push the label further each
     * time.
     */
    private boolean isFocus;
    private View listShadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank_type);
        initView();
        stateLayout.showLoadingView();
        getApi().getWithdrawMode(getPreferenceHelper().getToken(), new GetWithdrawModeCallback());
    }

    private void initView() {
        setDefaultBar(getString(R.string.title_choose_bank));
        keyboardLayout = (KeyboardLayout) findViewById(R.id.key_board_layout);
        tvHintChooseType = (TextView) findViewById(R.id.tv_hint_choose_type);
        etBankName = (NoMenuEditText) findViewById(R.id.et_bank_name);
        rvBankType = (RecyclerView) findViewById(R.id.rv_bank_type);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        llInputName = (LinearLayout) findViewById(R.id.ll_input_name);
        listShadow = findViewById(R.id.list_shadow);
        keyboardLayout.setOnkbdStateListener(this);
        rvBankType.setLayoutManager(new LinearLayoutManager(this));
        stateLayout.setRefreshListener(this);
        etBankName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (moveX == -1) {
                    // The offset is negative (a move left): the label's distance from the input
                    // row, plus 24dp, plus the width of its left drawable. For example, a gap of
                    // 100px, 24dp equal to 72px and a 48px icon give -220.
                    moveX = -((tvHintChooseType.getX() - llInputName.getX()) + ScreenUtils.dip2px(ChooseBankTypeActivity.this, 24)) - tvHintChooseType.getCompoundDrawables()[0].getMinimumWidth();
                }
                // The hint text is cleared before the slide so only the icon moves into place.
                if (hasFocus && !isFocus) {
                    tvHintChooseType.setText("");
                    tvHintChooseType.animate().translationXBy(moveX).setDuration(300).setListener(null).start();
                    isFocus = true;
                } else if (isFocus && TextUtils.isEmpty(etBankName.getText().toString())) {
                    tvHintChooseType.animate().translationXBy(-moveX).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The hint text comes back only after the slide ends, so it does not
                            // show while the label is still moving.
                            tvHintChooseType.setText(R.string.hint_withdraw_input_bank_name);
                        }
                    }).start();
                    isFocus = false;
                }
            }
        });
        etBankName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the list through the adapter. The adapter is only created in
                // GetWithdrawModeCallback.onSuccess.
                adapter.refreshList(s.toString());
            }
        });
    }

    @Override
    public void onItemClick(WithdrawMode withdrawMode) {
        Intent intent = new Intent();
        // The caller reads the chosen WithdrawMode from the "mode" extra when the result is
        // RESULT_OK.
        intent.putExtra("mode", withdrawMode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showEmpty(boolean hasBank) {
        // When hasBank is true, the "bank not supported" empty view is shown. Otherwise the list
        // content is shown.
        if (hasBank) {
            stateLayout.showEmptyView(R.string.label_bank_not_support);
        } else {
            stateLayout.showContentView();
        }

    }

    @Override
    public void refreshClick() {
        stateLayout.showLoadingView();
        // Re-sends the same request as onCreate, with the loading view shown first.
        getApi().getWithdrawMode(getPreferenceHelper().getToken(), new GetWithdrawModeCallback());
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        // Only these two state values change the shadow: -3 shows it, -2 hides it, and any other
        // value leaves it as it is.
        if (state == -3) {
            listShadow.setVisibility(View.VISIBLE);
        } else if (state == -2) {
            listShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the withdraw-mode response and moves the state layout to content, empty or error.
     */
    class GetWithdrawModeCallback extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject json) {
            try {
                List<WithdrawMode> withdrawModes = MenuParseUtils.parseGetWithdrawMode(json);
                // A null or empty list gets the same toast and empty view as a parse failure.
                if (withdrawModes != null && withdrawModes.size() > 0) {
                    stateLayout.showContentView();
                    adapter = new WithdrawModeAdapter(ChooseBankTypeActivity.this, withdrawModes);
                    adapter.setOnItemClickListener(ChooseBankTypeActivity.this);
                    rvBankType.setAdapter(adapter);
                    // The name field is enabled here, once the adapter that its text watcher
                    // filters exists.
                    etBankName.setEnabled(true);
                } else {
                    ToastUtils.error(getString(R.string.label_no_withdraw_type));
                    stateLayout.showEmptyView(getString(R.string.label_no_withdraw_type));
                }
            } catch (JSONException e) {
                LogHelper.e("tag", e.getMessage());
                ToastUtils.error(getString(R.string.label_no_withdraw_type));
                stateLayout.showEmptyView(getString(R.string.label_no_withdraw_type));
            }
        }

        @Override
        public void onError(int errorCode, String errMsg) {
            // Server-reported errors show the server's message. Transport failures, in onFailure,
            // show a fixed string.
            stateLayout.showErrorView(errMsg);
        }

        @Override
        public void onFailure(Throwable throwable) {
            stateLayout.showErrorView(R.string.toast_get_with_draw_mode_fail);
        }
    }

    @Override
    public void loginClick() {

    }
}

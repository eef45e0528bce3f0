/*
 * Lets the driver pick a withdrawal mode from a list loaded from the server, narrow it by typing a
 * bank name, and hands the choice back to the calling activity. onCreate shows a loading state and
 * sends the request; its callback either fills the list through a new WithdrawModeAdapter and
 * enables the name field, or shows an empty or error state, from which refreshClick retries. Each
 * text change goes to the adapter's refreshList, and picks arrive through onItemClick. Focus on
 * the name field slides a hint label sideways, and the keyboard state toggles a shadow over the
 * list.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.view.NoMenuEditText;
import cn.veldevex.app.driver.commonlib.widget.KeyboardLayout;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.adapter.WithdrawModeAdapter;
import cn.veldevex.app.driver.intercity.model.WithdrawMode;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;
import cn.veldevex.statelayout.StateLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择提现账户
 */
public class ChooseBankTypeActivity extends ActionBarActivity implements StateLayout.OnViewRefreshListener, WithdrawModeAdapter.OnItemClickListener, KeyboardLayout.onKybdsChangeListener {

    private KeyboardLayout keyboardLayout;
    private NoMenuEditText tvHintChooseType;
    private EditText etBankName;
    private RecyclerView rvBankType;
    private StateLayout stateLayout;
    private LinearLayout llInputName;
    private View listShadow;

    /**
     * -1 means the slide distance is not computed yet; it is filled on the first focus change,
     * when the views have been laid out.
     */
    private float moveX = -1;
    /**
     * True while the hint label sits in its slid position.
     */
    private boolean isFocus;

    private WithdrawModeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank_type);
        initView();


        stateLayout.showLoadingView();
        // Same request as refreshClick, answered by GetWithdrawModeCallback.
        getApi().getWithdrawMode(getPreferenceHelper().getToken(),new
        GetWithdrawModeCallback ());
    }





    private void initView() {
        setDefaultBar(getString(R.string.title_choose_bank));


        keyboardLayout = (KeyboardLayout) findViewById(R.id.key_board_layout);
        tvHintChooseType = (NoMenuEditText) findViewById(R.id.tv_hint_choose_type);
        etBankName = (EditText) findViewById(R.id.et_bank_name);
        rvBankType = (RecyclerView) findViewById(R.id.rv_bank_type);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        llInputName = (LinearLayout)findViewById(R.id.ll_input_name);
        listShadow = findViewById(R.id.list_shadow);

        keyboardLayout.setOnkbdStateListener(this);
        rvBankType.setLayoutManager(new LinearLayoutManager(this));
        stateLayout.setRefreshListener(this);

        etBankName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(moveX==-1)
                    moveX = -(tvHintChooseType.getX()-llInputName.getX()+ScreenUtils.dip2px(ChooseBankTypeActivity.this,24.0f))-tvHintChooseType.getCompoundDrawables()[0].getMinimumWidth();

                // Slides only on the first gain of focus; the text is cleared so the moved label
                // shows just its drawable.
                if(focus&&!isFocus){
                    tvHintChooseType.setText("");
                    tvHintChooseType.animate().translationXBy(moveX).setDuration(300).setListener(null).start();
                    isFocus = true;
                }else if(isFocus&&TextUtils.isEmpty(etBankName.getText().toString())){
                    // Slides back by the same distance only while the field is empty, and restores
                    // the hint text when the animation ends rather than during the move.
                    tvHintChooseType.animate().translationXBy(-moveX).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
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

                // Filters with the whole current text on each change, using the adapter created in
                // the load callback.
                adapter.refreshList(s.toString());
            }
        });

    }




    @Override
    public void onItemClick(WithdrawMode mode) {
        Intent intent = new Intent();
        // The chosen mode goes back under the key mode with RESULT_OK, and the screen closes.
        intent.putExtra("mode",mode);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void showEmpty(boolean empty) {
        // An empty result shows the not-supported label; anything else shows the list.
        if(empty) {
            stateLayout.showEmptyView(R.string.label_bank_not_support);
        }
        else{
            stateLayout.showContentView();
        }



    }

    @Override
    public void refreshClick() {
        // Retry from the state layout repeats the initial load with a fresh loading view.
        stateLayout.showLoadingView();
        getApi().getWithdrawMode(getPreferenceHelper().getToken(),new GetWithdrawModeCallback());
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void onKeyBoardStateChange(int state) {
        // -3: 键盘弹出, -2: 键盘收起
        if(state==-3){
            listShadow.setVisibility(View.VISIBLE);
        }
        else if(state==-2){
            listShadow.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the withdrawal-mode response and decides which state the layout shows.
     */
    class GetWithdrawModeCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject result) {
            try {
                List<WithdrawMode> list = IntercityParseUtil.parseGetWithdrawMode(result);
                // A null or empty list is treated like a parse error: an error toast plus the
                // empty view.
                if(list!=null&&list.size()>0){
                    stateLayout.showContentView();

                    adapter = new WithdrawModeAdapter(ChooseBankTypeActivity.this,list);
                    adapter.setOnItemClickListener(ChooseBankTypeActivity.this);
                    rvBankType.setAdapter(adapter);
                    // The name field becomes usable only once there are modes to filter.
                    etBankName.setEnabled(true);
                }
                else{
                    ToastUtils.error(getString(R.string.label_no_withdraw_type));
                    stateLayout.showEmptyView(getString(R.string.label_no_withdraw_type));
                }
            } catch (JSONException e) {
                LogHelper.e("tag",e.getMessage());
                ToastUtils.error(getString(R.string.label_no_withdraw_type));
                stateLayout.showEmptyView(getString(R.string.label_no_withdraw_type));
            }

        }

        @Override
        public void onError(int code, String message) {
            // Shows the server's message here, while onFailure shows a fixed string.
            stateLayout.showErrorView(message);
        }

        @Override
        public void onFailure(Throwable t) {
            stateLayout.showErrorView(R.string.toast_get_with_draw_mode_fail);
        }
    }


}

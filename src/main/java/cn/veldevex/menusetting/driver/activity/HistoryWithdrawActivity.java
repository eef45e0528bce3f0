package cn.veldevex.menusetting.driver.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.intercity.activity.InterCityHistoryWithdrawActivity;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.HistoryIncomeAdapter;
import cn.veldevex.menusetting.driver.adapter.HistoryWithdrawAdapter;
import cn.veldevex.menusetting.driver.model.Income;
import cn.veldevex.menusetting.driver.model.Withdraw;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机账户(网约车/出租车/代驾)的提现记录和收入记录: 城际的同一页面, 只是列表走司机账户的接口、数据和条目,
 * 点提现记录进司机账户的提现详情.
 */
@Route(path = "/MenuSetting/HistoryWithdrawActivity")
public class HistoryWithdrawActivity extends InterCityHistoryWithdrawActivity {
    private List<Withdraw> withdrawList = new ArrayList<>();
    private List<Income> incomeList = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    protected void loadData(boolean isRefresh) {
        if (!AndyUtils.isNetworkAvailable(this) || getDbHelper().getDriver() == null) {
            // 无网络时城际页面显示无网络, 没有司机时什么也不请求
            super.loadData(isRefresh);
        } else if (TYPE == WITHDRAW) {
            getApi().withdrawList(getPreferenceHelper().getToken(), indexPage, pageSize, new ListHandler(WITHDRAW, isRefresh));
        } else {
            getApi().incomeList(getPreferenceHelper().getToken(), incomeFilterType, indexPage, pageSize, new ListHandler(INCOME, isRefresh));
        }
    }

    /**
     * 提现记录(WITHDRAW)或收入记录(INCOME)的一页; 切到另一类之后才到的回应不再处理.
     */
    class ListHandler extends PageListCallbackHandler {
        private int type;
        private boolean refresh;
        public ListHandler(int type, boolean refresh) {
            this.type = type;
            this.refresh = refresh;
        }

        @Override
        public int getCurrentPage() {
            return indexPage;
        }

        @Override
        public boolean isRefresh() {
            return refresh;
        }

        @Override
        public void onSuccess(JSONObject content, int indexPage, int maxPage, boolean refresh, boolean hasNextPage) {
            super.onSuccess(content, indexPage, HistoryWithdrawActivity.this.maxPage, refresh, hasNextPage);
            if (TYPE != type) {
                return;
            }
            dismissProgressDialog();
            List list = null;
            try {
                list = type == WITHDRAW ? MenuParseUtils.parseWithdraws(content) : MenuParseUtils.parseIncomeList(content);
            } catch (JSONException e) {
                LogHelper.e("tag", e.getMessage());
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            if (list.size() > 0 || (!refresh && !(type == WITHDRAW ? withdrawList : incomeList).isEmpty())) {
                stateLayout.showContentView();
            } else {
                stateLayout.showEmptyView();
            }
            HistoryWithdrawActivity.this.maxPage = maxPage;
            HistoryWithdrawActivity.this.indexPage = indexPage;
            if (refresh) {
                refreshLayout.endRefreshing();
                if (type == WITHDRAW) {
                    withdrawList = list;
                    HistoryWithdrawAdapter withdrawAdapter = new HistoryWithdrawAdapter(HistoryWithdrawActivity.this, withdrawList);
                    withdrawAdapter.setOnItemClickListener(new HistoryWithdrawAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // 去提现详情页
                            Intent intent = new Intent(HistoryWithdrawActivity.this, WithdrawWebViewActivity.class);
                            intent.putExtra("withdraw_id", String.valueOf(withdrawList.get(position).getId()));
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    });
                    adapter = withdrawAdapter;
                } else {
                    incomeList = list;
                    adapter = new HistoryIncomeAdapter(HistoryWithdrawActivity.this, incomeList);
                }
                rvDetail.setAdapter(adapter);
            } else {
                if (type == WITHDRAW) {
                    withdrawList.addAll(list);
                } else {
                    incomeList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                refreshLayout.endLoadingMore();
            }
            refreshLayout.setLoadMoreFinished(hasNextPage);
        }

        @Override
        public void onFailure(Throwable error, int responseCode) {
            super.onFailure(error, responseCode);
            if (TYPE == type) {
                if (!refresh) {
                    HistoryWithdrawActivity.this.indexPage -= 1;
                }
                stateLayout.showErrorView(R.string.toast_load_data_failed);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, int responseCode) {
            super.onError(errorCode, errorMessage, responseCode);
            if (TYPE == type) {
                if (!refresh) {
                    HistoryWithdrawActivity.this.indexPage -= 1;
                }
                stateLayout.showErrorView(errorMessage);
            }
        }
    }
}

/*
 * Shows the driver's paged history of either withdrawals or income records in one RecyclerView,
 * with two buttons to switch between them. TYPE decides which API call loadData makes and which of
 * the two handlers applies its reply. A refresh restarts at page 0 and replaces both the list and
 * the adapter. A load-more raises indexPage and appends rows, and the page is rolled back if that
 * request fails. Each handler drops its reply when TYPE has changed since the request, so a late
 * reply for the other tab cannot overwrite the list now shown. The income tab has a filter popup
 * whose chosen position becomes incomeFilterType for the request.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.BaseFragmentActivity;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.zebra.ZebraLoadingUtil;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.adapter.HistoryIncomeAdapter;
import cn.veldevex.app.driver.intercity.adapter.HistoryWithdrawAdapter;
import cn.veldevex.app.driver.intercity.model.DropMenu;
import cn.veldevex.app.driver.intercity.model.InterCityIncome;
import cn.veldevex.app.driver.intercity.model.InterCityWithdraw;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;
import cn.veldevex.app.driver.intercity.widget.TopPopup;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterCityHistoryWithdrawActivity extends BaseFragmentActivity implements StateLayout.OnViewRefreshListener,View.OnClickListener{
    String title;
    protected RefreshLayout refreshLayout;
    protected StateLayout stateLayout;
    protected RecyclerView rvDetail;

    private HistoryWithdrawAdapter withdrawAdapter;
    private HistoryIncomeAdapter incomeAdapter;
    private ImageButton ibBack;
    private Button btnIncome;
    private Button btnWithdraw;
    private LinearLayout llFilter;
    private TextView tvFilter;
    /**
     * Holds WITHDRAW or INCOME. loadData reads it to pick the request, and both handlers read it
     * to discard replies that belong to the other tab.
     */
    protected int TYPE = 1;//1代表提现记录,2代表收入记录
    protected final int WITHDRAW = 1;
    protected final int INCOME = 2;
    /**
     * These are the lists behind the adapters. A refresh swaps in a new list object, so a new
     * adapter is built on it. A load-more appends to the same object the current adapter holds and
     * then notifies the adapter.
     */
    private List<InterCityWithdraw> interCityWithdrawList = new ArrayList<>();
    private List<InterCityIncome> interCityIncomeList = new ArrayList<>();

    /**
     * 下拉选择框
     */
    public static int screenW;
    /**
     * Filled by getScreenPixels in onCreate and passed to TopPopup when the filter popup is built.
     * These fields are static, so every instance shares them.
     */
    public static int screenH;
    /**
     * Three filter entries. Position i maps to incomeFilterType i+1; for example, "冻结收入" at index
     * 2 sends filter type 3.
     */
    private ArrayList<DropMenu> menus = new ArrayList<>();
    private TopPopup middlePopup;
    private boolean isShowIncome = false;//是否查看收入
    /**
     * Starts at 1 to match the first menu entry, which is the one checked when the activity is
     * created.
     */
    protected int incomeFilterType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_withdraw);
        // The extra chooses the tab that initView sets up first. It defaults to the withdrawal
        // tab.
        if(getIntent().getBooleanExtra("isShowIncome",false)){
            isShowIncome = true;
        }
        getScreenPixels();
        initView();
        // The first load counts as a refresh. initView has already set indexPage to 0 and shown
        // the loading view.
        loadData(true);

    }

    private void initView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        ibBack.setOnClickListener(this);
        btnWithdraw = (Button) findViewById(R.id.btn_withdraw);
        btnWithdraw.setOnClickListener(this);
        btnIncome = (Button) findViewById(R.id.btn_income);
        btnIncome.setOnClickListener(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        rvDetail = (RecyclerView) findViewById(R.id.rv_detail);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        tvFilter = (TextView) findViewById(R.id.tv_filter);
        llFilter.setOnClickListener(this);
        title = getString(R.string.title_withdraw_list);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        stateLayout.setLoadingView(ZebraLoadingUtil.getLoadingView(this));
        stateLayout.showLoadingView();
        stateLayout.setRefreshListener(this);
        // Pages are zero-based. onBeginLoadingMore asks for the next page only while indexPage + 1
        // is less than maxPage.
        indexPage = 0;
        if(isShowIncome){
            TYPE = INCOME;
            llFilter.setVisibility(View.VISIBLE);
            incomeAdapter = new HistoryIncomeAdapter(this,interCityIncomeList);
            rvDetail.setAdapter(incomeAdapter);
            switchBtnView(R.id.btn_income);
        }else {
            llFilter.setVisibility(View.GONE);
            withdrawAdapter = new HistoryWithdrawAdapter(this,interCityWithdrawList);
            rvDetail.setAdapter(withdrawAdapter);
            switchBtnView(R.id.btn_withdraw);
        }

        // Order matters because the click position is turned into the filter type. The first entry
        // starts checked, which matches incomeFilterType = 1.
        menus.add(new DropMenu("所有收入",true));
        menus.add(new DropMenu("正常收入",false));
        menus.add(new DropMenu("冻结收入",false));

    }


    /**
     * Only restyles the two buttons and shows or hides the filter. It does not change TYPE and
     * does not load anything. Any other id leaves the views unchanged.
     */
    public void switchBtnView(int view_id) {
        if(view_id == R.id.btn_withdraw) {
            llFilter.setVisibility(View.GONE);
            btnWithdraw.setTextColor(getResources().getColor(R.color.white));
            btnWithdraw.setBackgroundResource(R.drawable.bg_order_type_btn_pressed_left);
            btnIncome.setTextColor(getResources().getColor(R.color.gray));
            btnIncome.setBackgroundResource(R.drawable.bg_order_type_btn_normal_right);
        }else if(view_id == R.id.btn_income) {
            llFilter.setVisibility(View.VISIBLE);
            btnWithdraw.setTextColor(getResources().getColor(R.color.gray));
            btnWithdraw.setBackgroundResource(R.drawable.bg_order_type_btn_normal_left);
            btnIncome.setTextColor(getResources().getColor(R.color.white));
            btnIncome.setBackgroundResource(R.drawable.bg_order_type_btn_pressed_right);
        }
    }
    /**
     * Requests the page in indexPage for the current TYPE. The handler records whether this is a
     * refresh or a load-more.
     */
    protected void loadData(boolean isRefresh) {
        if (!AndyUtils.isNetworkAvailable(this)) {
            // A load-more has already raised indexPage. Undoing that here means the next attempt
            // asks for the same page again.
            if (!isRefresh) {
                indexPage -= 1;
            }
            stateLayout.showNoNetworkView();
            return;
        }

        // A request is made only when a driver record exists. Otherwise nothing is sent.
        if (getDbHelper().getDriver() != null) {
            if(TYPE==WITHDRAW){
                getApi().interCityWithdrawList(getPreferenceHelper().getToken(), indexPage, pageSize, new WithdrawListHandler(isRefresh));
            } else {
                // Unlike the withdrawal call, the income call also sends incomeFilterType.
                getApi().interCityIncomeList(getPreferenceHelper().getToken(),incomeFilterType, indexPage, pageSize, new IncomeListHandler(isRefresh));
            }

        }
    }


    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        super.onBeginRefreshing(refreshLayout);
        indexPage = 0;
        loadData(true);
    }

    @Override
    public void onBeginLoadingMore(BaseRefreshLayout refreshLayout) {
        super.onBeginLoadingMore(refreshLayout);
        // Example: with maxPage 3 and indexPage 1, the check 2 < 3 passes and page 2 is requested.
        // At indexPage 2, the check 3 < 3 fails, so a toast appears and loading ends. ride and
        // deliver set maxPage to 0, so load-more is refused until a reply arrives.
        if ((indexPage + 1) < maxPage) {
            indexPage += 1;
            loadData(false);
        } else {
            ToastUtils.info(getString(R.string.text_no_more2));
            refreshLayout.endLoadingMore();
        }
    }
    @Override
    public void loginClick() {
    }

    /**
     * Called through the listener registered with stateLayout.setRefreshListener from the
     * no-network, empty or error views.
     */
    @Override
    public void refreshClick() {
        // Retries from the first page as a refresh.
        indexPage = 0;
        loadData(true);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.ib_back){
            goBack();
        } else if(view.getId()==R.id.btn_withdraw){
            ride();
        } else if(view.getId()==R.id.btn_income){
            deliver();
        } else if(view.getId()==R.id.ll_filter){
            // The popup is built once, with index 0 selected, and reused after that. Its check
            // marks live in the shared menus list, which setCheck updates.
            if (middlePopup == null) {
                initPopup(0);
            }
            middlePopup.show(llFilter);
        }
    }

    public void goBack(){
        this.finish();
    }
    /**
     * Switches to the withdrawal tab. TYPE is set first so that a pending income reply is ignored.
     * Both lists are cleared and a fresh adapter is bound to the empty list, so old rows disappear
     * at once. Then page 0 is loaded.
     */
    public void ride(){
        TYPE = WITHDRAW;
        indexPage = 0;
        maxPage = 0;
        switchBtnView(R.id.btn_withdraw);
        interCityWithdrawList.clear();
        interCityIncomeList.clear();
        withdrawAdapter = new HistoryWithdrawAdapter(this,interCityWithdrawList);
        rvDetail.setAdapter(withdrawAdapter);
        stateLayout.showLoadingView();
        loadData(true);
    }
    /**
     * Mirrors ride for the income tab. TYPE is set before loading so that a late withdrawal reply
     * is dropped.
     */
    public void deliver(){
        TYPE = INCOME;
        indexPage = 0;
        maxPage = 0;
        switchBtnView(R.id.btn_income);
        interCityWithdrawList.clear();
        interCityIncomeList.clear();
        incomeAdapter = new HistoryIncomeAdapter(this,interCityIncomeList);
        rvDetail.setAdapter(incomeAdapter);
        stateLayout.showLoadingView();
        loadData(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, only a true extra switches to income. Without it, the
        // current tab and list stay as they are.
        if(intent.getBooleanExtra("isShowIncome",false)){
            deliver();
        }
    }

    /**
     * A new handler is created for each request, and it fixes the refresh flag at that moment.
     */
    class WithdrawListHandler extends PageListCallbackHandler {
        private boolean refresh;
        public WithdrawListHandler(boolean refresh) {
            this.refresh = refresh;
        }

        /**
         * Returns the activity's indexPage as it is when called, not a copy taken when the request
         * was made.
         */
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
            super.onSuccess(content, indexPage, InterCityHistoryWithdrawActivity.this.maxPage, refresh, hasNextPage);
            // The user switched tabs while this withdrawal request was in flight, so its rows must
            // not reach the income view.
            if(TYPE!=WITHDRAW){
                return;
            }
            dismissProgressDialog();
            List<InterCityWithdraw> list = null;
            // A parse failure is only logged. The reply is then treated as an empty page.
            try {
                list = IntercityParseUtil.parseWithdraws(content);
            } catch (JSONException e){
                LogHelper.e("tag",e.getMessage());
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            // Example: a refresh with 0 rows shows the empty view. A load-more with 0 rows after
            // 10 rows are already loaded keeps the content view.
            if (list.size()>0 || (!refresh && !interCityWithdrawList.isEmpty())) {
                stateLayout.showContentView();
            } else {
                stateLayout.showEmptyView();
            }
            // Takes the page values from the callback's arguments, which may differ from the
            // values sent with the request.
            InterCityHistoryWithdrawActivity.this.maxPage=maxPage;
            InterCityHistoryWithdrawActivity.this.indexPage=indexPage;
            // A refresh replaces the list and builds a new adapter with a click listener that
            // opens the withdrawal detail for the tapped row.
            if (refresh) {
                refreshLayout.endRefreshing();
                interCityWithdrawList=list;
                withdrawAdapter = new HistoryWithdrawAdapter(InterCityHistoryWithdrawActivity.this,interCityWithdrawList);
                withdrawAdapter.setOnItemClickListener(new HistoryWithdrawAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        goWithdrawDetails(position);
                    }
                });
                rvDetail.setAdapter(withdrawAdapter);
            } else {
                // A load-more appends to the list the current adapter was built on, so notifying
                // that adapter is enough.
                interCityWithdrawList.addAll(list);
                withdrawAdapter.notifyDataSetChanged();
                refreshLayout.endLoadingMore();
            }

            refreshLayout.setLoadMoreFinished(hasNextPage);
        }



        @Override
        public void onFailure(Throwable error, int responseCode) {
            super.onFailure(error, responseCode);
            if(TYPE!=WITHDRAW){
                return;
            }
            // Undoes the load-more increment so that a retry asks for the same page. A refresh
            // stays at page 0.
            if (!refresh) {
                InterCityHistoryWithdrawActivity.this.indexPage -= 1;
            }
            stateLayout.showErrorView(R.string.toast_load_data_failed);
        }

        /**
         * Handles an error code reported by the server. It shows the server's message instead of
         * the generic failure text.
         */
        @Override
        public void onError(int errorCode, String errorMessage, int responseCode) {
            super.onError(errorCode, errorMessage, responseCode);
            if(TYPE!=WITHDRAW){
                return;
            }
            if (!refresh) {
                InterCityHistoryWithdrawActivity.this.indexPage -= 1;
            }
            stateLayout.showErrorView(errorMessage);
        }


    }

    /**
     * Follows the same flow as WithdrawListHandler but for income rows, guarded by TYPE == INCOME.
     * The income adapter gets no item click listener here.
     */
    class IncomeListHandler extends PageListCallbackHandler {
        private boolean refresh;
        public IncomeListHandler(boolean refresh) {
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
            super.onSuccess(content, indexPage, InterCityHistoryWithdrawActivity.this.maxPage, refresh, hasNextPage);
            if(TYPE!=INCOME){
                return;
            }
            dismissProgressDialog();
            List<InterCityIncome> list = null;
            try {
                list = IntercityParseUtil.parseIncomeList(content);
            } catch (JSONException e){
                LogHelper.e("tag",e.getMessage());
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            // The same rule as for withdrawals: show content when this page has rows, or when a
            // load-more returned nothing but earlier rows exist.
            if (list.size()>0 || (!refresh && !interCityIncomeList.isEmpty())) {
                stateLayout.showContentView();
            } else {
                stateLayout.showEmptyView();
            }
            InterCityHistoryWithdrawActivity.this.maxPage=maxPage;
            InterCityHistoryWithdrawActivity.this.indexPage=indexPage;
            // A refresh rebuilds the adapter on the new list. A load-more appends to the list and
            // notifies the existing adapter.
            if (refresh) {
                refreshLayout.endRefreshing();
                interCityIncomeList = list;
                incomeAdapter = new HistoryIncomeAdapter(InterCityHistoryWithdrawActivity.this,interCityIncomeList);
                rvDetail.setAdapter(incomeAdapter);
            } else {
                interCityIncomeList.addAll(list);
                incomeAdapter.notifyDataSetChanged();
                refreshLayout.endLoadingMore();
            }
            refreshLayout.setLoadMoreFinished(hasNextPage);
        }



        @Override
        public void onFailure(Throwable error, int responseCode) {
            super.onFailure(error, responseCode);
            if(TYPE!=INCOME){
                return;
            }
            // Rolls back the load-more page so that the next attempt asks for it again.
            if (!refresh) {
                InterCityHistoryWithdrawActivity.this.indexPage -= 1;
            }
            stateLayout.showErrorView(R.string.toast_load_data_failed);
        }

        @Override
        public void onError(int errorCode, String errorMessage, int responseCode) {
            super.onError(errorCode, errorMessage, responseCode);
            if(TYPE!=INCOME){
                return;
            }
            if (!refresh) {
                InterCityHistoryWithdrawActivity.this.indexPage -= 1;
            }
            stateLayout.showErrorView(errorMessage);
        }


    }

    /**
     * 去提现详情页
     */
    private void goWithdrawDetails(int position){
        // The position indexes interCityWithdrawList, the same list object the adapter shows,
        // including rows appended by load-more.
        String withdrawCode =interCityWithdrawList.get(position).getWithdrawCode();

        Intent intent = new Intent();
        // The withdrawal code travels to the detail screen in the "withdrawCode" extra.
        intent.setClass(this, WithdrawWebViewActivity.class);
        intent.putExtra("withdrawCode",withdrawCode);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 初始化下拉框
     */
    private void initPopup(int selected) {
        // Passes the screen size, the shared click listener, the menus list and the index that
        // starts selected.
        middlePopup = new TopPopup(InterCityHistoryWithdrawActivity.this, screenW, screenH, onItemClickListener, menus, selected);
    }

    /**
     * 根据点击动态设置对号是否显示
     */
    private void setCheck(int position) {
        // Leaves exactly one entry checked, the one at position, and clears all the others.
        for (int i = 0; i < menus.size(); i++) {
            if (i == position) {
                menus.get(i).setCheck(true);
            } else {
                menus.get(i).setCheck(false);
            }
        }
    }

    /**
     * 下拉菜单条目点击进行筛选
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Example: tapping position 1 shows "正常收入", checks only that entry, sets
            // incomeFilterType to 2 and reloads page 0 as a refresh before closing the popup.
            tvFilter.setText(menus.get(position).getMenu());
            setCheck(position);
            indexPage = 0;
            incomeFilterType = position+1;
            loadData(true);
            middlePopup.dismiss();
        }
    };
    public void getScreenPixels(){
        // Reads the default display's metrics in pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenW = displayMetrics.widthPixels;
        screenH = displayMetrics.heightPixels;
    }
}

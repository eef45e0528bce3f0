/*
 * Shows the logged-in driver's intercity schedules as a paged, pull-to-refresh list that can be
 * filtered by status and opened into a detail screen. onCreate measures the screen, wires the
 * views and filter menu, then requests page 0. Every request goes through getData, which calls
 * queryScheduleList with the current filter code and page and hands the reply to a TaskHandler.
 * The handler either replaces the list and adapter on a refresh or appends to them on a load more,
 * and on failure calls stopLoading to roll back the page counter. The filter popup is built on the
 * first tap and shares the menus list and screen size fields with the activity.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.model.IntercityTask;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.zebra.ZebraLoadingUtil;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.adapter.IntercityManagerAdapter;
import cn.veldevex.app.driver.intercity.model.DropMenu;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;
import cn.veldevex.app.driver.intercity.widget.TopPopup;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.refreshlayout.listener.OnRefreshLoadMoreListener;
import cn.veldevex.statelayout.StateLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Intercity Manager Activity
 */

@Route(path = "/BmkpIntercityDriver/IntercityManagerActivity")
public class IntercityManagerActivity extends ActionBarActivity implements View.OnClickListener, StateLayout.OnViewRefreshListener,
        OnRefreshLoadMoreListener, IntercityManagerAdapter.OnItemClickListener{

    //筛选数据
    private ArrayList<DropMenu> menus = new ArrayList<>();

    /**
     * Created on the first tap of the filter button, so it stays null until then.
     */
    private TopPopup mTopPopup;

    /**
     * Static, so the values written by getScreenPixels are shared by all instances; they size the
     * filter popup.
     */
    public static int screenW;
    public static int screenH;

    private List<IntercityTask> mTaskList = new ArrayList<>();
    private IntercityManagerAdapter mIntercityManagerAdapter;

    private RelativeLayout mTypeBtn;//筛选控件
    private TextView mTypeTV;//筛选文字
    private StateLayout mStateLayout;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Status codes sent as the filter argument of queryScheduleList; mManagerType holds the
     * current one and starts at all.
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_STAY = 1;
    private static final int TYPE_ON = 2;
    private static final int TYPE_COMPLETE = 3;
    private int mManagerType = TYPE_ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView needs the inflated layout, and getData needs the views and listeners that
        // initView sets up.
        setContentView(R.layout.activity_intercity_manager);

        getScreenPixels();
        initView();
        getData(true);
    }

    private void initView() {
        setDefaultBar(getString(R.string.daijia_my_schedule));
        mTypeBtn =  findViewById(R.id.ll_type_btn);
        mTypeBtn.setOnClickListener(this);
        mTypeTV =  findViewById(R.id.tv_type);
        mRecyclerView =  findViewById(R.id.rv_detail);
        mRefreshLayout =  findViewById(R.id.refresh_layout);
        mStateLayout =  findViewById(R.id.state_layout);
        mStateLayout.setTipText(5, R.string.intercity_query_loading);
        mStateLayout.setLoadingView(ZebraLoadingUtil.getLoadingView(this));
        mStateLayout.setRefreshListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // indexPage is not declared in this class; resetting it makes the first request ask for
        // page 0.
        indexPage = 0;
        mStateLayout.showLoadingView();

        //筛选条件数据
        menus.add(new DropMenu(getString(R.string.manager_type_all),true));
        // Only the first entry starts checked, matching the TYPE_ALL default; the filter listener
        // indexes this list by the position it receives.
        menus.add(new DropMenu(getString(R.string.manager_type_stay), false));
        menus.add(new DropMenu(getString(R.string.manager_type_on),false));
        menus.add(new DropMenu(getString(R.string.manager_type_complete),false));
    }

    private void getData(boolean isRefresh) {

        // With no network no request is made, but stopLoading still ends the spinner and, for load
        // more, undoes the page increment.
        if (!AndyUtils.isNetworkAvailable(this)){
            mStateLayout.showNoNetworkView();
            stopLoading(isRefresh);
        } else {
          // Each call gets its own TaskHandler, so the reply knows whether it answers a refresh or
          // a load more.
          getApi().queryScheduleList(getPreferenceHelper().getToken(), getDbHelper().getDriver().getId(), mManagerType, indexPage, pageSize, new TaskHandler(isRefresh));
        }
    }

    private void stopLoading(boolean isRefresh) {
        if (isRefresh) {
            mRefreshLayout.endRefreshing();
        } else {
            // onBeginLoadingMore raised indexPage before calling getData, so a failed load more
            // steps it back: if page 2 fails, indexPage returns to 1 and the next pull asks for 2
            // again.
            indexPage--;
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        indexPage = 0;
        getData(true);
    }

    @Override
    public void onBeginLoadingMore(BaseRefreshLayout refreshLayout) {

        // maxPage is the page count from the last reply. With maxPage 3, pulls from indexPage 0
        // and 1 load pages 1 and 2; at indexPage 2 the check 3 < 3 fails and the no-more toast
        // shows.
        if (indexPage + 1 < maxPage) {
            indexPage++;
            getData(false);
           }else {
            ToastUtils.info(getString(R.string.text_no_more));
            refreshLayout.endLoadingMore();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_type_btn) {
            if (mTopPopup == null){
                // The 0 is passed through as TopPopup's screenPosition.
                initPopup(0);
            }
            mTopPopup.show(mTypeBtn);
        }
    }

    @Override
    public void onItemClick(IntercityTask task) {
        Bundle bundle = new Bundle();
        // These keys are read by the detail activity reached through the route path below.
        bundle.putLong("scheduleID", task.getScheduleid());
        bundle.putInt("scheduleStatus", task.getScheduleStatus());

        ARouter.getInstance().build("/BmkpIntercityDriver/IntercityTaskDetailActivity")
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .with(bundle).navigation(this);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mStateLayout.showLoadingView();
            setCheck(position);
            // The chosen type is found by comparing the entry's text with the string resources, so
            // the menu texts and these resources must match; any unmatched text falls back to
            // TYPE_ALL.
            if (menus.get(position).getMenu().equals(getString(R.string.manager_type_stay))){
                mManagerType = TYPE_STAY;
            }else if (menus.get(position).getMenu().equals(getString(R.string.manager_type_on))){
                mManagerType = TYPE_ON;
            }else if (menus.get(position).getMenu().equals(getString(R.string.manager_type_complete))){
                // 已完成
                mManagerType = TYPE_COMPLETE;
            }else{
                // 全部
                mManagerType = TYPE_ALL;
            }
            mTypeTV.setText(menus.get(position).getMenu());
            // 切换筛选条件后从第一页开始加载
            indexPage = 0;
            getData(true);
            // mTopPopup is non-null here because this listener is handed only to the popup created
            // in initPopup.
            mTopPopup.dismiss();
        }
    };

    private void initPopup(int screenPosition) {
        /** 初始化自定义的下拉列表 */
        mTopPopup = new TopPopup(this, screenW, screenH, onItemClickListener, menus,screenPosition);
    }

    /**
     * 设置选择
     */
    private void setCheck(int pos) {
        // Leaves only the entry at pos checked; a pos outside the list clears every check.
        for (int i = 0; i < menus.size(); i++) {
            if (i == pos) {
                menus.get(i).setCheck(true);
            } else {
                menus.get(i).setCheck(false);
            }
        }

    }

    @Override
    public void loginClick() {

    }

    @Override
    public void refreshClick() {
        // Retry from the state layout's error or no-network view restarts at page 0, like a
        // pull-to-refresh.
        indexPage = 0;
        getData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void getScreenPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        IntercityManagerActivity.screenW = dm.widthPixels;
        IntercityManagerActivity.screenH = dm.heightPixels;
    }

    class TaskHandler extends PageListCallbackHandler {

        private boolean isRefresh;

        public TaskHandler(boolean isRefresh){
            this.isRefresh = isRefresh;
        }

        @Override
        public int getCurrentPage() {
            // Reads the activity's live indexPage field, which for a load more is already the
            // incremented page.
            return indexPage;
        }

        @Override
        public boolean isRefresh() {
            return isRefresh;
        }

        @Override
        public void onSuccess(JSONObject object, int indexPage, int maxPage, boolean isRefresh, boolean isLoadMoreFinished) {
            // The base class gets the activity's maxPage from before this reply; the reply's
            // maxPage is stored a few lines later.
            super.onSuccess(object, indexPage, IntercityManagerActivity.this.maxPage, isRefresh, isLoadMoreFinished);

            mStateLayout.showContentView();

            List<IntercityTask> tasks = IntercityParseUtil.parseMainTaskList(object, "list");
            // Only an empty first page replaces the content view just shown with the empty view;
            // an empty load-more page keeps the current list.
            if (isRefresh && tasks.size() == 0){
                mStateLayout.showEmptyView("没有任务哦~");
            }

            IntercityManagerActivity.this.maxPage = maxPage;
            // Taking the page numbers from the reply keeps paging in step with the server rather
            // than with local counts.
            IntercityManagerActivity.this.indexPage = indexPage;
            if(isRefresh){
                mRefreshLayout.endRefreshing();
                // A refresh builds a new adapter on the new list, and later load-more pages are
                // appended to this list.
                mTaskList = tasks;
                mIntercityManagerAdapter = new IntercityManagerAdapter(IntercityManagerActivity.this, mTaskList);
                mIntercityManagerAdapter.setOnItemClickListener(IntercityManagerActivity.this);
                mRecyclerView.setAdapter(mIntercityManagerAdapter);
            } else {
                // Appending needs mIntercityManagerAdapter, which a refresh reply must already
                // have created.
                mTaskList.addAll(tasks);
                mIntercityManagerAdapter.notifyDataSetChanged();
                mRefreshLayout.endLoadingMore();
            }

            mRefreshLayout.setLoadMoreFinished(isLoadMoreFinished);
        }

        @Override
        public void onError(int errCode, String errMsg, int reqCode) {
            super.onError(errCode, errMsg, reqCode);
            mStateLayout.showErrorView(errMsg);
            // Also used by onFailure: shows the error view and rolls back the page for a failed
            // load more.
            stopLoading(isRefresh);
        }

        @Override
        public void onFailure(Throwable error, int statusCode) {
            super.onFailure(error, statusCode);
            mStateLayout.showErrorView(R.string.toast_load_data_failed);
            stopLoading(isRefresh);
        }
    }
}

/*
 * Lists announcements in a pull-to-refresh, load-more list. Only drivers of type 1 send any
 * request; others get the empty view with both gestures disabled. Each request passes indexPage
 * and pageSize to pincheMsgNotify along with a MsgCallBack that remembers whether it was a
 * refresh. On a non-empty result the callback replaces or extends msgList, stores indexPage and
 * maxPage, and ends the matching indicator. Refresh resets indexPage to 0; load-more advances it
 * one page at a time.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.model.Announcement;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.AnnouncementAdapter;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/MenuSetting/AnnouncementActivity")
public class AnnouncementActivity extends ActionBarActivity implements StateLayout.OnViewRefreshListener {

    private RecyclerView rvMsg;
    private StateLayout stateLayout;
    private RefreshLayout refreshLayout;

    /**
     * The same list is handed to the adapter in initView and is only changed in place, never
     * reassigned.
     */
    private List<Announcement> msgList = new ArrayList<>();
    private AnnouncementAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        initView();

        // Non-type-1 drivers never call loadData, so with refresh and load-more disabled the empty
        // view stays.
        if (getDbHelper().getDriver().getDriverType() == 1) {
            stateLayout.showLoadingView();
            loadData(true);

        } else {

            stateLayout.showEmptyView(getString(R.string.text_no_msg), R.drawable.driver_pic_message);
            refreshLayout.setLoadingMoreEnabled(false);
            refreshLayout.setRefreshingEnable(false);
        }

    }

    private void initView() {
        setDefaultBar(getString(R.string.title_announcement));

        rvMsg = (RecyclerView) findViewById(R.id.rv_msg);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // The activity receives both refresh and load-more gestures; stateLayout's retry goes to
        // refreshClick.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rvMsg.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnnouncementAdapter(this, msgList);
        rvMsg.setAdapter(adapter);
        stateLayout.setRefreshListener(this);
    }

    /**
     * Requests the page in indexPage as it is now, so callers set indexPage before calling.
     */
    private void loadData(boolean refresh) {

        getApi().pincheMsgNotify(getPreferenceHelper().getToken(), indexPage, pageSize,
                new MsgCallBack(refresh));
    }

    /**
     * One instance per request. The refresh flag decides whether results replace or extend the
     * list and which indicator stopLoading ends.
     */
    class MsgCallBack extends PageListCallbackHandler {

        private boolean refresh;

        public MsgCallBack(boolean refresh) {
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
        public void onSuccess(JSONObject response, int indexPage, int maxPage, boolean isRefresh,
                              boolean isEmpty) {
            super.onSuccess(response, indexPage, AnnouncementActivity.this.maxPage, isRefresh, isEmpty);
            stateLayout.showContentView();
            List<Announcement> announcementList = null;
            try {
                announcementList = MenuParseUtils
                        .parseAnnouncements(response);
            } catch (JSONException e) {
                LogHelper.e("tag", e.getMessage());
            }

            // A parse error leaves the list null, the same as an empty page: the indicator ends, a
            // refresh shows the empty view and a load-more keeps the shown list. The page counters
            // are then left as they were before the request.
            if (announcementList == null || announcementList.size() == 0) {
                stopLoading();
                if (isRefresh) {
                    stateLayout.showEmptyView(getString(R.string.text_no_msg), R.drawable.driver_pic_message);
                }

            } else {

                // The page counters change only when a non-empty page arrives.
                AnnouncementActivity.this.maxPage = maxPage;
                AnnouncementActivity.this.indexPage = indexPage;
                if (isRefresh) {
                    msgList.clear();
                    msgList.addAll(announcementList);
                    adapter.notifyDataSetChanged();
                    refreshLayout.endRefreshing();
                } else {
                    msgList.addAll(announcementList);
                    adapter.notifyDataSetChanged();
                    refreshLayout.endLoadingMore();
                }
                // isEmpty, as passed to onSuccess, marks load-more as finished so the list stops
                // offering more.
                refreshLayout.setLoadMoreFinished(isEmpty);
            }
        }

        /**
         * Ends the indicator of this request. A load-more that brought nothing also steps indexPage
         * back, so the next pull asks for the same page again.
         */
        private void stopLoading() {
            if (refresh) {
                refreshLayout.endRefreshing();
            } else {
                refreshLayout.endLoadingMore();
                indexPage--;
            }
        }

        @Override
        public void onError(int statusCode, String errorMsg, int errorCode) {
            super.onError(statusCode, errorMsg, errorCode);
            stopLoading();
            // A server-side error shows its message in the error view. A transport failure, below,
            // shows the empty view with a generic failure text instead.
            stateLayout.showErrorView(errorMsg, R.drawable.driver_pic_message);
        }

        @Override
        public void onFailure(Throwable error, int statusCode) {
            super.onFailure(error, statusCode);
            stopLoading();
            stateLayout.showEmptyView(getString(R.string.toast_load_data_failed), R.drawable.driver_pic_message);
        }
    }

    /**
     * A retry from the state layout always restarts at page 0 as a refresh.
     */
    @Override
    public void refreshClick() {
        indexPage = 0;
        loadData(true);
    }

    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        super.onBeginRefreshing(refreshLayout);
        indexPage = 0;
        loadData(true);
    }

    /**
     * Pages run from 0 to maxPage-1. Example with maxPage 3: at indexPage 1 the check 2 < 3 passes
     * and page 2 is requested; at indexPage 2 the check 3 < 3 fails, so a toast shows and the
     * indicator ends with no request.
     */
    @Override
    public void onBeginLoadingMore(BaseRefreshLayout refreshLayout) {
        super.onBeginLoadingMore(refreshLayout);
        if (indexPage + 1 < maxPage) {
            indexPage++;
            loadData(false);
        } else {
            ToastUtils.info(getString(R.string.toast_not_more_data));
            refreshLayout.endLoadingMore();
        }
    }

    @Override
    public void loginClick() {

    }
}

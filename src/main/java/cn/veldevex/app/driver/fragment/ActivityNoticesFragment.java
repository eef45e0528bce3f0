/*
 * Shows a paged list of notice articles for the signed-in driver and opens an article's detail
 * screen when a row is tapped. Each load runs two chained requests. First, driver info is fetched
 * with the local driver's phone. Its callback then decides the publish scope and sends the paged
 * notice query, whose callback fills mOrders and updates the state and refresh views.
 * Pull-to-refresh, the state layout's retry and the first load all start again from page 0, while
 * load-more advances the inherited page index. The adapter reads mOrders directly, so the list is
 * changed in place and each change is followed by a notify call.
 */
package cn.veldevex.app.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.NoticeArticlesDetailActivity;
import cn.veldevex.app.driver.adapter.ActivityNoticesAdapter;
import cn.veldevex.app.driver.commonlib.base.BaseListFragment;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.model.NoticeArticle;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class ActivityNoticesFragment extends BaseListFragment implements StateLayout.OnViewRefreshListener {
    /**
     * Local driver record read from the database; its phone number identifies the driver in the
     * info request.
     */
    protected Driver mDriver;
    private StateLayout mStatelayout;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ActivityNoticesAdapter mAdapter = null;
    /**
     * Shared with the adapter as its backing list, so it is cleared and appended in place rather
     * than replaced.
     */
    private List<NoticeArticle> mOrders = new ArrayList<>();
    /**
     * Driver record parsed from the server response; its type, remark and city feed the notice
     * query.
     */
    private Driver mDrivers;
    /**
     * Publish scope sent with the notice query; it keeps its previous value (0 at first) when the
     * driver type is neither 3 nor 4.
     */
    private int mPublishScope;
    private long mId;
    private String mTitle;

    /**
     * Stops whichever spinner is active: the pull-to-refresh indicator for a refresh, the footer
     * indicator for load-more.
     */
    private void endLoading(boolean refresh) {
        if (refresh) {
            mRefreshLayout.endRefreshing();
        } else {
            mRefreshLayout.endLoadingMore();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a local driver no request can be built, so the host activity is closed;
        // loadOrders also returns early on a null driver in case the view is still created.
        this.mDriver = getDbHelper().getDriver();
        if (this.mDriver==null){
            ToastUtils.error(getString(R.string.toast_data_error));
            getBaseActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messagecenter, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mStatelayout = (StateLayout) view.findViewById(R.id.state_layout);
        mRefreshLayout =  view.findViewById(R.id.messagecenter_refresh_layout);
        mRecyclerView =  view.findViewById(R.id.rv_messagecenter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mStatelayout.setRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ActivityNoticesAdapter(getActivity(),mOrders);
        mRecyclerView.setAdapter(mAdapter);
        // The first load starts before the click listener is set; the listener only reads mOrders
        // when a row is tapped.
        loadOrders(true);myOnClick();
    }


    @Override
    public void loginClick() {

    }
    @Override
    public void refreshClick() {
        // Retry from the state layout restarts paging from page 0.
        indexPage = 0;
        loadOrders(true);
    }

    /**
     * Loading takes two requests: driver info is fetched first, and its callback issues the notice
     * query. Without a network the no-network view is shown, the spinner is ended and nothing is sent.
     */
    public void loadOrders(boolean refresh) {
        if (mDriver == null) return;
        if (!AndyUtils.isNetworkAvailable(getContext())){
            endLoading(refresh);
            mStatelayout.showNoNetworkView();
            return;
        }
        getApi().getWalkerInfo(getPreferenceHelper().getToken(),
                mDriver.getPhone(),
                new WalkerInFoCallBack(refresh));
    }

    @Override
    public void onBeginLoadingMore(BaseRefreshLayout refreshLayout) {
        // Loads the next page only while one exists. With indexPage 1 and maxPage 3, 2 < 3, so
        // page 2 is requested. With indexPage 2, 3 < 3 fails, so the no-more toast is shown and
        // the footer spinner ends. indexPage is advanced before the request because getCurrentPage
        // reports it to the paging callback.
        if (indexPage + 1 < maxPage){
            indexPage++;
            loadOrders(false);
        }else {
            ToastUtils.info(getString(R.string.text_no_more2));
            mRefreshLayout.endLoadingMore();
        }
    }
    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        indexPage =0;
        loadOrders(true);
    }
    //网络请求回调
    /**
     * 获取司机信息
     */
    class WalkerInFoCallBack extends CallbackHandler {
        private boolean refresh;
        public WalkerInFoCallBack(boolean refresh){
            this.refresh = refresh;
        }
        @Override
        public void onSuccess(JSONObject responseInfo) {
            super.onSuccess(responseInfo);
            try {
                mDrivers = ParseUtil.parseWalkerInfo(responseInfo);
                int type = mDrivers.getType();
                // Type 3 takes the scope from the server record's remark, and type 4 always uses
                // scope 3; any other type sends the scope left from an earlier load.
                switch (type){
                    case 3:
                        mPublishScope = mDrivers.getRemark();
                        break;
                    case 4:
                        mPublishScope = 3;
                        break;
                    default:
                        break;
                }
                // The refresh flag is handed on so the notice callback knows whether to replace or
                // append.
                getApi().queryNoticeArticle(getPreferenceHelper().getToken(),mDrivers.getCity(),mPublishScope, new QueryNoticeArticleCallback(refresh));
            } catch (JSONException e) {
                e.printStackTrace();
                // When the fragment is no longer visible, the error is only printed and no view or
                // spinner is touched.
                if (!isVisible()) return;
                endLoading(refresh);
                mStatelayout.showErrorView(e.getMessage());
            }
        }
    }
    private void myOnClick(){
        mAdapter.setOnItemClickLitener(new ActivityNoticesAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), NoticeArticlesDetailActivity.class);
                //使用Bundle袋
                Bundle bundle = new Bundle();
                // The tapped article's title and id are passed to the detail screen as the "title"
                // and "itemId" extras.
                mId = mOrders.get(position).getId();
                mTitle = mOrders.get(position).getTitle();
                bundle.putString("title",mTitle);
                bundle.putLong("itemId",mId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    class QueryNoticeArticleCallback extends PageListCallbackHandler {
        private boolean refresh;
        public QueryNoticeArticleCallback(boolean refresh){
            this.refresh = refresh;
        }
        @Override
        public void onSuccess(JSONObject object,int indexPage, int maxPage,boolean refresh,boolean loadMore) {
            // indexPage and maxPage are written back only when a non-empty page arrives. An empty
            // result leaves the paging state as it was; an empty refresh shows the empty view.
            super.onSuccess(object,indexPage, ActivityNoticesFragment.this.maxPage, refresh, loadMore);
            // Views change only while the fragment is visible, so a response that arrives after
            // the user leaves is dropped once the base handler has run.
            if (!isVisible()) return;
            try {
                LogHelper.d("tag","queryHistoryOrder: "+object);
                List<NoticeArticle> hisOrdersList = ParseUtil.queryNoticeArticle(object);
                if (hisOrdersList!=null&&hisOrdersList.size()>0){
                    mStatelayout.showContentView();
                    ActivityNoticesFragment.this.maxPage = maxPage;
                    ActivityNoticesFragment.this.indexPage = indexPage;
                    // A refresh replaces the list with the new page; load-more appends to the rows
                    // already shown.
                    if (refresh){
                        mRefreshLayout.endRefreshing();
                        mOrders.clear();
                        mOrders.addAll(hisOrdersList);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        mRefreshLayout.endLoadingMore();
                        mOrders.addAll(hisOrdersList);
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    // An empty load-more ends the footer spinner and keeps the current rows.
                    endLoading(refresh);
                    if (refresh) mStatelayout.showEmptyView("",R.drawable.empty);
                }
            } catch (JSONException e) {
                // A parse failure shows the error view without ending the refresh or load-more
                // spinner.
                mStatelayout.showErrorView(e.getMessage());
            }
        }

        @Override
        public int getCurrentPage() {
            // Reports the fragment's shared page index, which onBeginLoadingMore has already
            // advanced for a load-more request.
            return ActivityNoticesFragment.this.indexPage;
        }

        @Override
        public boolean isRefresh() {
            return refresh;
        }

        @Override
        public void onError(int errorCode, String errorMsg, int responseCode) {
            super.onError(errorCode, errorMsg, responseCode);
            if (!isVisible()) return;
            // Server-side errors show the returned message, while transport failures below show a
            // fixed load-failed text.
            mStatelayout.showErrorView(errorMsg);
        }

        @Override
        public void onFailure(Throwable error, int code) {
            super.onFailure(error, code);
            if (!isVisible()) return;
            mStatelayout.showErrorView(R.string.toast_load_data_failed);
        }
    }

}

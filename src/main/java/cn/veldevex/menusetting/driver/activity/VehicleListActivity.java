/*
 * Shows the vehicle tariff list for the current driver's type. onCreate binds the views, registers
 * itself as the StateLayout refresh listener, sets a vertical linear layout and calls loadData.
 * loadData shows a no-network view when offline; otherwise it shows a loading view and requests
 * the list. QueryAllTypeCallback parses the response, installs a new adapter and shows the
 * content, or shows an error view. The refresh button runs loadData again.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.model.VehicleBean;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.VehicleListAdapter;
import cn.veldevex.menusetting.driver.model.SubBusinessType;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;
import cn.veldevex.statelayout.StateLayout;

import com.readystatesoftware.chuck.internal.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListActivity extends ActionBarActivity implements StateLayout.OnViewRefreshListener {

    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private VehicleListAdapter vehicleAdapter;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_list);
        initView();
        setDefaultBar(title);
        // Registering here lets refreshClick retry from the no-network or error view.
        stateLayout.setRefreshListener(this);
        // The layout manager is set before loadData, because the adapter is attached later from
        // the callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_vehicle_type);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        title = getString(R.string.title_vehicle_tariff);
    }

    private void loadData() {
        // When offline, no request is sent at all; the user must tap refresh once a connection is
        // back.
        if (!AndyUtils.isNetworkAvailable(this)) {
            stateLayout.showNoNetworkView();
        } else {
            stateLayout.showLoadingView();
            // A driver record must exist in the local database here, because getDriver() is used
            // without a null check. Its type selects which vehicle list the server returns.
            getApi().getVehicleList(getPreferenceHelper().getToken(), getDbHelper().getDriver().getDriverType(), new QueryAllTypeCallback());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshClick() {
        loadData();
    }

    /**
     * Required by the listener interface; on this screen it does nothing.
     */
    @Override
    public void loginClick() {

    }

    /**
     * Every outcome leaves the StateLayout in either the content state or the error state, so the
     * loading view never stays on screen after a reply.
     */
    private class QueryAllTypeCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            LogHelper.info(MainActivity.class.getSimpleName(), "queryAllType " + " success");
            try {
                List<VehicleBean> list =
                        MenuParseUtils.parseVehicleList(response);
                // Each successful load creates a new adapter that replaces the previous one, so a
                // refresh shows only the latest list.
                vehicleAdapter = new VehicleListAdapter(VehicleListActivity.this, list);
                recyclerView.setAdapter(vehicleAdapter);
                stateLayout.showContentView();
            } catch (JSONException e) {
                e.printStackTrace();
                stateLayout.showErrorView(R.string.toast_load_data_failed);
            }

        }

        @Override
        public void onError(int statusCode, String msg) {
            super.onError(statusCode, msg);
            stateLayout.showErrorView(R.string.toast_load_data_failed);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            stateLayout.showErrorView(R.string.toast_load_data_failed);
        }


    }

    /**
     * Keeps only the entries whose parent business id equals the driver's type, in their original
     * order. For example, a driver of type 3 keeps only the entries with parent id 3, and an empty
     * input gives an empty list.
     */
    private List<SubBusinessType> validList(List<SubBusinessType> list) {
        // The driver type is read again from the database and widened to long for the comparison
        // below.
        long businessType = getDbHelper().getDriver().getDriverType();
        List<SubBusinessType> newList = new ArrayList<>();
        for (SubBusinessType fix : list) {
            if (businessType == fix.getParentBussId()) {
                newList.add(fix);
            }
        }
        return newList;
    }
}

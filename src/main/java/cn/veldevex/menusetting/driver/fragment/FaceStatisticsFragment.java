/*
 * Shows face sign-in statistics in a two-tab pager: the current month and monthly history. The
 * page adapter receives a FaceStatisticsObserver, and its holders call requestData with a function
 * code and a parameter map. Month codes go to queryByMonthAndStatistic and day codes go to
 * querySignByDate. Each query shows a progress dialog and calls the API with the stored token. It
 * then reports back through responseData(success, function, holder, result), sending a parsed
 * model on success and false with null on error or failure.
 */
package cn.veldevex.menusetting.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import cn.veldevex.app.driver.commonlib.base.BaseFragment;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.pager.FaceStatisticsPageAdapter;
import cn.veldevex.menusetting.driver.holder.BaseHolder;
import cn.veldevex.menusetting.driver.model.SignInDayDetail;
import cn.veldevex.menusetting.driver.model.SignInMonthDetail;
import cn.veldevex.menusetting.driver.observer.BaseObserver;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 面部识别统计
 * 本月，月历史统计，当天，每天
 */
public class FaceStatisticsFragment extends BaseFragment {

	/**
	 * Function codes that holders pass to requestData: codes 1 and 3 request month statistics,
	 * codes 2 and 4 request per-day sign-in detail.
	 */
	public static final int CURRENT_MONTH_DETAIL = 1;
	public static final int CURRENT_DAY_DETAIL = 2;
	public static final int STATISTICS_MONTH_DETAIL = 3;
	public static final int STATISTICS_DAY_DETAIL = 4;

	private XTabLayout tlFaceStatistics;
	private ViewPager vpFaceStatistics;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_face_statistics, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		tlFaceStatistics = (XTabLayout) view.findViewById(R.id.tl_face_statistics);
		vpFaceStatistics = (ViewPager) view.findViewById(R.id.vp_order);

		tlFaceStatistics.setTabMode(XTabLayout.MODE_FIXED);
		// Keeps one neighbouring page alive, so with only two tabs both pages stay created while
		// switching.
		vpFaceStatistics.setOffscreenPageLimit(1);

		// faceTypes and orderTitles are parallel by index: the page of type "currentMonth" gets
		// the current-month title, and "month" gets the month title.
		List<String> faceTypes = new ArrayList<>();
		faceTypes.add("currentMonth");
		faceTypes.add("month");

		List<String> orderTitles = new ArrayList<>();
		orderTitles.add(getString(R.string.tab_face_current_month));
		orderTitles.add(getString( R.string.tab_face_month));
		FaceStatisticsPageAdapter pageAdapter = new FaceStatisticsPageAdapter(getBaseActivity(), faceTypes, orderTitles, new FaceStatisticsObserver());
		vpFaceStatistics.setAdapter(pageAdapter);
		// Links the tab strip to the pager, so selecting a tab and swiping pages stay in step.
		tlFaceStatistics.setupWithViewPager(vpFaceStatistics);
	}

	public class FaceStatisticsObserver extends BaseObserver {

		@Override
		public void requestData(int function, BaseHolder holder, Map param) {
			// Codes other than the four constants fall through silently, so the holder never gets
			// a responseData call for them.
			switch (function) {
				case CURRENT_MONTH_DETAIL:   //本月
					LogHelper.d("FaceStatistics","CURRENT_MONTH_DETAIL"+new Gson().toJson(param));
					// Both month codes use the same query; the function code is passed through
					// unchanged so the receiver can tell which request the result answers.
					queryByMonthAndStatistic(function, param, holder, response);
					break;
				case CURRENT_DAY_DETAIL:
					LogHelper.d("FaceStatistics","CURRENT_DAY_DETAIL"+new Gson().toJson(param));
					// Both day codes likewise share querySignByDate and are told apart only by the
					// echoed function code.
					querySignByDate(function, param, holder, response);
					break;
				case STATISTICS_MONTH_DETAIL:  //月
					LogHelper.d("FaceStatistics","STATISTICS_MONTH_DETAIL"+new Gson().toJson(param));
					queryByMonthAndStatistic(function, param, holder, response);
					break;
				case STATISTICS_DAY_DETAIL:
					LogHelper.d("FaceStatistics","STATISTICS_DAY_DETAIL"+new Gson().toJson(param));
					querySignByDate(function, param, holder, response);
					break;

			}
		}
	}

	/**
	 * 按月查询签到统计
	 */
	private void queryByMonthAndStatistic(final int function, Map param, final BaseHolder holder, final BaseObserver.Response response) {
		// The dialog shown here is dismissed in all three callbacks, so every outcome of the
		// request closes it.
		showProgressDialog(getString(R.string.dialog_data_loading));
		getApi().queryByMonthAndStastic(getPreferenceHelper().getToken(), param,
				new CallbackHandler() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						super.onSuccess(jsonObject);
						dismissProgressDialog();
						if (null != response) {
							// The whole response object is converted back to text and parsed as
							// one SignInMonthDetail.
							SignInMonthDetail model = SignInMonthDetail.objectFromData(jsonObject.toString());
							response.responseData(true, function, holder, model);
						}
					}

					@Override
					public void onError(int code, String msg) {
						super.onError(code, msg);
						dismissProgressDialog();
						if (null != response) {
							// On an API error the holder still gets a callback, with success false
							// and no model.
							response.responseData(false, function, holder, null);
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						dismissProgressDialog();
						super.onFailure(throwable);
						if (null != response) {
							response.responseData(false, function, holder, null);
						}
					}
				});
	}

	/**
	 * 根据日期查询签到明细
	 */
	private void querySignByDate(final int function, Map param, final BaseHolder holder, final BaseObserver.Response response) {
		// As with the month query, each of the three callbacks below dismisses this dialog.
		showProgressDialog("获取签到明细中...");
		getApi().querySignByDate(getPreferenceHelper().getToken(),param,
				new CallbackHandler() {

					@Override
					public void onSuccess(JSONObject data) {
						super.onSuccess(data);
						dismissProgressDialog();
						if (null != response) {
							// Only the dataList member of the response is read; the rest of the
							// object is ignored.
							String dataList = data.optString("dataList");
							// The anonymous TypeToken subclass keeps the generic element type, so
							// Gson builds SignInDayDetail objects rather than untyped maps.
							List<SignInDayDetail> signInDayDetailList = new Gson().fromJson(dataList, new TypeToken<List<SignInDayDetail>>()  {}.getType());
							response.responseData(true, function, holder, signInDayDetailList);
						}
					}

					@Override
					public void onError(int code, String msg) {
						super.onError(code, msg);
						dismissProgressDialog();
						if (null != response) {
							response.responseData(false, function, holder, null);
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
						dismissProgressDialog();
						if (null != response) {
							response.responseData(false, function, holder, null);
						}
					}
				});
	}


}

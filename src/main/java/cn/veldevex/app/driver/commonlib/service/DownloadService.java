/*
 * Runs an update check as a started service. onCreate registers with EventUtil, optionally shows a
 * progress dialog on the current activity, and requests the latest version through the server API.
 * UpdateCallBack compares the returned version number with the installed one. If the server's is
 * newer, it caches the raw JSON and posts an EventUpdate. The service stops itself when an
 * EventDestroyDownload arrives or when the parsed update info is null. UpdateUtil flags decide
 * whether toasts and the progress dialog appear.
 */
package cn.veldevex.app.driver.commonlib.service;

import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.event.EventDestroyDownload;
import cn.veldevex.app.driver.commonlib.event.EventUpdate;
import cn.veldevex.app.driver.commonlib.model.UpdateInfo;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.ACache;
import cn.veldevex.app.driver.commonlib.utils.ActivityStack;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.UpdateUtil;

import com.google.gson.Gson;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 该服务主要用于检查在线升级
 */
public class DownloadService extends BaseService {

	/**
	 * 在线升级下载服务的下载路径
	 */
	public static final String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/jxyuecdriver.apk";

	/**
	 * Set by UpdateCallBack.onSuccess from the app_version JSON, and stays null until such a
	 * response arrives.
	 */
	UpdateInfo mUpdateInfo;

	/**
	 * Maps each result code to a toast and a progress-dialog dismissal, each guarded by UpdateUtil
	 * flags. Codes 0, 2, 3, 4 and 5 also stop the service, while code 1 and unknown codes leave it
	 * running.
	 */
	XiaomiUpdateListener xiaomiUpdateListener = new XiaomiUpdateListener()
	{
		public void onUpdateReturned(final int result, final UpdateResponse info) {
			switch (result)
			{
				case 0:
					UpdateInfo updateInfo = new UpdateInfo();
					// Converts bytes to decimal megabytes with two decimals: an apkSize of
					// 12345678 gives 12.345678, formatted as "12.35M".
					updateInfo.setApkSize(new DecimalFormat("0.00").format((double)info.apkSize/1000/1000) + "M");
					updateInfo.setAppName(getString(R.string.app_name));
					updateInfo.setDescription(info.updateLog);
					updateInfo.setVersionName(info.versionName);
					// The "xiaomi" tag lets receivers tell this event apart from the "custom" and
					// "grayUpdate" events that UpdateCallBack sends.
					EventUtil.sendEvent(new EventUpdate(updateInfo,"xiaomi"));
					if(UpdateUtil.isShowProgress()){
						ActivityStack.getInstance().currentActivity().dismissProgressDialog();
					}
					destroyService();
					break;
				case 1:
					if (UpdateUtil.isShowToast()) {
						ToastUtils.info(getString(R.string.toast_newest_version));
					}
					if(UpdateUtil.isShowProgress()){
						ActivityStack.getInstance().currentActivity().dismissProgressDialog();
					}

					break;
				case 2:
					if(UpdateUtil.isShowToast()){
						ToastUtils.warning(getString(R.string.toast_only_update_with_wifi));
					}
					if(UpdateUtil.isShowProgress()) {
						ActivityStack.getInstance().currentActivity().dismissProgressDialog();
					}
					destroyService();
					break;
				case 3:
					if (UpdateUtil.isShowToast()) {
						ToastUtils.warning(getString(R.string.toast_no_internet));
					}
					if(UpdateUtil.isShowProgress()){
						ActivityStack.getInstance().currentActivity().dismissProgressDialog();
					}
					destroyService();
					break;
				case 4:
					if(UpdateUtil.isShowToast()) {
						ToastUtils.warning(getString(R.string.toast_connect_time_out));
					}
					if(UpdateUtil.isShowProgress()) {
						ActivityStack.getInstance().currentActivity().dismissProgressDialog();
					}
					destroyService();
					break;
				case 5:
					if(UpdateUtil.isShowToast()) {
						ToastUtils.warning(getString(R.string.toast_visit_out_time));
					}
					if(UpdateUtil.isShowProgress()) {
						ActivityStack.getInstance().currentActivity().dismissProgressDialog();
					}
					destroyService();
					break;
				default:
					if(UpdateUtil.isShowToast()) {
						ToastUtils.warning(getString(R.string.toast_newest_version));
					}
					if(UpdateUtil.isShowProgress()) {
						ActivityStack.getInstance().currentActivity().dismissProgressDialog();
					}

					break;
			}
		}
	};
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registration comes before the check, so an EventDestroyDownload posted while the request
		// is in flight still reaches this service.
		EventUtil.register(this);
		// currentActivity() must return an activity whenever isShowProgress is true, or this
		// throws a NullPointerException. UpdateCallBack.onSuccess dismisses the dialog.
		if (UpdateUtil.isShowProgress()) {
			ActivityStack.getInstance().currentActivity().showProgressDialog("检测更新中...");
		}
		CustomCheckUpdate();
	}

	private void XiaoMiCheckUpdate() {
	}

	private void CustomCheckUpdate() {
		// Always passes false, so a newer version found here is announced with the "custom" tag.
		getApi().versionLatest(
				new UpdateCallBack(false));
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the EventUtil.register call in onCreate.
		EventUtil.removeEvent(this);
	}



	/**
	 * Response handler for versionLatest. grayUpdate only selects the tag on the EventUpdate it
	 * posts.
	 */
	class UpdateCallBack extends CallbackHandler {

		private final boolean grayUpdate;

		public UpdateCallBack(boolean grayUpdate) {
			this.grayUpdate = grayUpdate;
		}

		@Override
		public void onSuccess(JSONObject response) {
			super.onSuccess(response);
			if (UpdateUtil.isShowProgress()) {
				ActivityStack.getInstance().currentActivity().dismissProgressDialog();
			}
			// Android's optString returns the text "null" for a JSON null, so both the empty case
			// and the "null" case mean no version info was sent.
			final String str = response.optString("app_version");
			if(TextUtils.isEmpty(str) || "null".equals(str))
			{
				XiaoMiCheckUpdate();
				return;
			}
			// app_version is itself a JSON string, which Gson parses into UpdateInfo. A null
			// result stops the service without posting any event.
			mUpdateInfo = new Gson().fromJson(str, UpdateInfo.class);
			if (mUpdateInfo == null)
			{
				destroyService();
				return;
			}
			if(!TextUtils.isEmpty(mUpdateInfo.getApkUrl()))
			{
				mUpdateInfo.setApkURL(mUpdateInfo.getApkUrl());
			}

			// versionNumber must be a decimal integer string; Integer.parseInt throws
			// NumberFormatException for anything else, including null.
			int versionCode = Integer.parseInt(mUpdateInfo.getVersionNumber());
			int currentVersionCode = 0;
			currentVersionCode = AndyUtils.getVersionCode(getApplicationContext());
			// Only a strictly greater server version counts: a server 105 against an installed 105
			// takes the else branch.
			if (versionCode > currentVersionCode) {
				// Stores the raw JSON under the key "updateInfo" so the update details can be read
				// back later without another request.
				ACache.get(getBaseContext()).put("updateInfo", str);
				if (grayUpdate) {
					EventUtil.sendEvent(new EventUpdate(mUpdateInfo,"grayUpdate"));
				}
				else
				{
					EventUtil.sendEvent(new EventUpdate(mUpdateInfo,"custom"));
				}
			}
			else
			{
				XiaoMiCheckUpdate();
			}
		}

		@Override
		public void onError(int code, String error) {
			super.onError(code, error);
			XiaoMiCheckUpdate();
		}

		@Override
		public void onFailure(Throwable throwable) {
			super.onFailure(throwable);
			XiaoMiCheckUpdate();
		}
	}

	/**
	 * On an EventDestroyDownload, passes the event to EventUtil.removeEvent and then stops the
	 * service.
	 */
	public void onEventMainThread(EventDestroyDownload eventDestroyDownload){
		EventUtil.removeEvent(eventDestroyDownload);
		destroyService();
	}

	/**
	 * stopSelf ends the started service, after which the system calls onDestroy.
	 */
	public void destroyService(){
		stopSelf();
	}

}

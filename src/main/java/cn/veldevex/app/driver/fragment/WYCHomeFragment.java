/*
 * Drives the driver's home screen, which lets the driver go online or offline, shows daily figures
 * and appointed-order counts, and lists recent system messages. Going online runs a server check
 * first, and if that check fails it asks for a photo, which is cropped, compressed, uploaded and
 * reported to the API. Work-status and message requests go through two presenters, which call back
 * into this fragment through the view interfaces it implements. Background tasks in
 * OrderEventSendUtils are started and stopped around lifecycle and status changes, and their
 * results come back as events that each handler acts on only while the fragment is visible. The
 * message list is capped at MESSAGE_COUNT, and closed messages are kept in the local database so
 * later queries can filter them out.
 */
package cn.veldevex.app.driver.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.DriverQrCodeActivity;
import cn.veldevex.app.driver.activity.MessageCenterActivity;
import cn.veldevex.app.driver.adapter.HomeMessageAdapter;
import cn.veldevex.app.driver.commonlib.PictureUtil;
import cn.veldevex.app.driver.commonlib.adapter.anim.ScaleAnimation;
import cn.veldevex.app.driver.commonlib.event.AddMessageEvent;
import cn.veldevex.app.driver.commonlib.event.CancelOrderEvent;
import cn.veldevex.app.driver.commonlib.event.ChangeWorkStatusEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshAppointCountEvent;
import cn.veldevex.app.driver.commonlib.event.ShowExecutingEntranceEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.MessageUtils;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.event.BDLocWorkStatusEvent;
import cn.veldevex.app.driver.event.DriverOnlineTimeEvent;
import cn.veldevex.app.driver.event.DriverStatisticsEvent;
import cn.veldevex.app.driver.event.QueryAppointedOrderCountEvent;
import cn.veldevex.app.driver.fragment.order.presenter.IQueryMessagePresenter;
import cn.veldevex.app.driver.fragment.order.presenter.IUpdateWorkStatusPresenter;
import cn.veldevex.app.driver.fragment.order.presenter.QueryMessagePresenterImpl;
import cn.veldevex.app.driver.fragment.order.presenter.UpdateWorkStatusPresenterImpl;
import cn.veldevex.app.driver.fragment.order.view.IQueryMessageView;
import cn.veldevex.app.driver.fragment.order.view.IUpdateWorkStatusView;
import cn.veldevex.app.driver.greendao.SystemMessage;
import cn.veldevex.app.driver.model.DriverStatisticsInfo;
import cn.veldevex.app.driver.model.OneDriver;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.app.driver.widget.BottomListDialog;
import cn.veldevex.app.driver.widget.WorkStatusView;
import cn.veldevex.widgetlibrary.customview.BallLoadingView;
import cn.veldevex.widgetlibrary.customview.MessageView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WYCHomeFragment extends BaseHomeFragment implements WorkStatusView.WorkStatusRequestListener , IUpdateWorkStatusView , IQueryMessageView {

    private static final int QC_STORAGE = 10001;//相册权限
    private static final int QC_CAMERA = 20001;//相机权限

    /**
     * Both presenters are created in attachPresenter during onCreateView and detached in
     * onDestroy, so they exist for every callback that comes between those two points.
     */
    private IUpdateWorkStatusPresenter mUpdateWorkStatusPresenter;
    private IQueryMessagePresenter mIQueryMessagePresenter;

    @BindView(R.id.driver_status_container) WorkStatusView driverStatusContainer;
    @BindView(R.id.tv_day_income) TextView tvDayIncome;
    @BindView(R.id.tv_day_order_count) TextView tvDayOrderCount;
    @BindView(R.id.tv_day_time) TextView tvDayTime;
    @BindView(R.id.tv_appinted_count) MessageView tvAppointedCount;
    @BindView(R.id.tv_appointed) TextView tvAppointed;
    @BindView(R.id.tv_hotmap) TextView tvHotmap;
    @BindView(R.id.tv_kefu) TextView tvKefu;
    @BindView(R.id.executing_container) RelativeLayout executingContainer;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.blv_load) BallLoadingView mBallLoadingView;

    /**
     * The adapter and the messages list are updated side by side; removals and insertions are
     * applied to each of them separately.
     */
    HomeMessageAdapter messageAdapter;
    List<SystemMessage> messages = new ArrayList<>();

    /**
     * Upper bound both for the on-screen message list and for the locally stored closed messages.
     */
    final int MESSAGE_COUNT = 20;

    /**
     * Camera output location, set when the camera is started and read back in onActivityResult
     * before cropping.
     */
    private Uri uri;
    /**
     * File path of the compressed, cropped image that upload2QiNiu sends.
     */
    private String covidImageData;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView uses the bound views;
        // presenters are attached last, and queryMessages in onResume relies on them.
        View view = inflater.inflate(R.layout.view_wyc_home_fragment, container, false);
        ButterKnife.bind(this, view);
        ViewGuard.guard(tvHotmap, new View[]{tvAppointed, tvKefu});

        initView();
        initTask();
        attachPresenter();

        return view;
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mHomeActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        messageAdapter = new HomeMessageAdapter(getBaseActivity());
        mRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setItemAnimation(new ScaleAnimation());
        messageAdapter.bindData(messages);

        messageAdapter.setMessageItemClickListener(new HomeMessageAdapter.MessageItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads messages.get(position) with no bounds check, unlike onCloseClick, so the
                // position must be valid in the list.
                MessageUtils.notifyDirect(getBaseActivity(), getApi(), getDbHelper(), getPreferenceHelper(), messages.get(position));
            }

            @Override
            public void onCloseClick(int position) {
                // Ignores positions outside the list, for example a stale click after the list was
                // replaced.
                if (messages != null && messages.size() != 0 && position >= 0 && position < messages.size()) {
                    // The message is stored locally before it is removed from the list, so a later
                    // filterMessage pass hides it when the server returns it again.
                    deleteMessage(messages.get(position));
                    messages.remove(position);
                    messageAdapter.remove(position);
                }
            }

            @Override
            public void onFooterClick() {
                startActivity(new Intent(getBaseActivity(), MessageCenterActivity.class));
            }
        });
        driverStatusContainer.setWorkStatusRequestListener(this);
    }

    /**
     * Despite its name, this records a closed message rather than deleting it. When 20 or more
     * entries are already stored, the first one returned is dropped and then the new one is
     * inserted, so the store stays at about MESSAGE_COUNT. Because insertOrReplace overwrites an
     * entry with the same id, closing an already-stored message can bring the count down to 19.
     */
    private void deleteMessage(SystemMessage msg) {
        List<SystemMessage> systemMessages = getDbHelper().queryAllSystemMessage();
        if (systemMessages.size() >= MESSAGE_COUNT) {
            getDbHelper().deleteSystemMessage(systemMessages.get(0));
        }
        getDbHelper().insertOrReplaceSystemMessage(msg);
    }

    private void queryMessages() {
        // The loading animation appears only when there is nothing to show yet; a refresh over
        // existing messages happens silently.
        if (messages.size() == 0) {
            mBallLoadingView.setVisibility(View.VISIBLE);
            mBallLoadingView.start();
        }
        mIQueryMessagePresenter.queryMessage();
    }

    @Override
    public void onStart() {
        // Sets the executing-order entrance before super.onStart, so it is correct the first time
        // the view is shown.
        refreshToTripView();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the driver on each resume so that later status and statistics handlers work with
        // current data.
        mDriver = getDriver();
        OrderEventSendUtils.queryAppointedCountTask();
        OrderEventSendUtils.startQueryOnlineTimeTask();
        OrderEventSendUtils.startQueryIncomeMoneyTask();
        // The status view is initialised 500 ms later instead of right away.
        driverStatusContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                driverStatusContainer.init();

            }
        }, 500);
        // Message queries run on every resume, and queryMessageSuccess replaces the list each
        // time.
        queryMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the online-time task stops here; the appointed-count and income queries started in
        // onResume are left running.
        TTSUtils.getInstance().closeTTS();
        OrderEventSendUtils.stopQueryOnlineTimeTask();
        driverStatusContainer.stopWave();
    }

    @Override
    public void onDestroy() {
        detachPresenter();
        super.onDestroy();
    }

    private void refreshToTripView() {
        IOrder order = getCurrentOrder();
        // The entrance to the current trip appears only when isOrderExecuted accepts the current
        // order; otherwise it is removed from the layout.
        if (isOrderExecuted(order)) {
            executingContainer.setVisibility(View.VISIBLE);
        } else {
            executingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 接活
     */
    @Override
    public void work() {
        if (isVisible()) {
            // When the preference asks for a position check, that screen opens instead and no
            // status request is made. Otherwise queryCOVID_19 runs, and its result continues in
            // queryCovid_19Succeed or queryCovid_19Fail.
            if (getPreferenceHelper().getShowCheckPos()) {
                toCheckPosActivity();
            } else {
                mUpdateWorkStatusPresenter.queryCOVID_19();
            }
        }
    }

    /**
     * 收车
     */
    @Override
    public void recoverWork() {
        if (isVisible()) {
            showProgressDialog(getString(R.string.dialog_driver_off_working));
            // Status 0 means off work; the result comes back through updateWorkStatusSucceed or
            // updateWorkStatusFail.
            mUpdateWorkStatusPresenter.updateWorkStatus(0);
        }
    }

    /**
     * 更改工作状态成功
     *
     * @param newWorkStatus 新工作状态
     */
    @Override
    public void updateWorkStatusSucceed(int newWorkStatus) {
        // Callbacks that arrive while the fragment is hidden are dropped, including the dismissal
        // of the progress dialog.
        if (isVisible()) {
            dismissProgressDialog();
            // The progress dialog is dismissed before this early return, so a missing driver
            // leaves no spinner behind.
            if (mDriver == null) {
                return;
            }
            // The new status is set and persisted before initTask runs, because initTask checks
            // mDriver.isWork().
            mDriver.setWorkStatus(newWorkStatus);
            IOrder currentOrder = getCurrentOrder();
            updateDriver(mDriver);
            EventUtil.sendEvent(new ChangeWorkStatusEvent());
            // Status 1 restarts the location and polling tasks through initTask. Any other value
            // broadcasts BDLocWorkStatusEvent(0), clears broadcast orders, and stops the
            // usable-order polling, online-time and location-report tasks.
            if (newWorkStatus == 1) {
                initTask();
                TTSUtils.getInstance().playText(getString(R.string.play_driver_on));
                driverStatusContainer.setWorkStatus(mDriver, currentOrder);
                OrderEventSendUtils.startQueryOnlineTimeTask();
            } else {
                EventUtil.sendEvent(new BDLocWorkStatusEvent(0));
                OrderEventSendUtils.closePollingUsableOrder();
                TTSUtils.getInstance().playText(getString(R.string.play_driver_off));
                driverStatusContainer.setWorkStatus(mDriver, currentOrder);
                removeBroadOrders();
                OrderEventSendUtils.stopQueryOnlineTimeTask();
                OrderEventSendUtils.closeCheckReportLocTask();
            }
        }
    }

    /**
     * 更改工作状态失败
     *  @param newWorkStatus 新工作状态
     * @param errorCode     失败错误码
     * @param errorMsg      失败原因
     */
    @Override
    public void updateWorkStatusFail(int newWorkStatus, int errorCode, String errorMsg) {
        if (isVisible()) {
            dismissProgressDialog();
            // For code 44000 the error message is JSON for another driver, and that driver's name
            // and phone go into a dialog. If errorMsg is not valid JSON, Gson throws here.
            if (errorCode == 44000) {
                com.google.gson.Gson gson = GsonHelper.getInstance().getGson();
                OneDriver oneDriver = gson.fromJson(errorMsg, OneDriver.class);
                showOneCarDialog(oneDriver.getName(), oneDriver.getPhone());
            } else if (newWorkStatus == 1 && errorCode > 30000 && errorCode < 30999 && !TextUtils.isEmpty(errorMsg)) {
                showCheckDialog(errorMsg);
            } else {
                ToastUtils.error(TextUtils.isEmpty(errorMsg) ? getString(R.string.toast_handle_failed) : errorMsg);
            }
        }
    }

    @Override
    public void queryCarStatusSucceed(int carStatu, String content) {

    }

    @Override
    public void queryCarStatusFail(int errorCode, String msg) {

    }

    @Override
    public void queryCovid_19Succeed(boolean flag) {
        // Cached location data is cleared before requesting status 1, so going online does not
        // start from stale positions.
        clearCacheLocationData();
        showProgressDialog(getString(R.string.dialog_driver_on_working));
        mUpdateWorkStatusPresenter.updateWorkStatus(1);
    }

    @Override
    public void queryCovid_19Fail() {
        // A failed check sends the driver to the photo upload flow instead of going online.
        uploadCovid();
    }


    /**
     * Uploads the file at covidImageData. On HTTP 200 the returned image name becomes a URL, which
     * is sent to uploadCovid_19 with the stored token; any other status code ends the flow with an
     * error toast.
     */
    public void upload2QiNiu() {
        showProgressDialog(getString(R.string.text_is_update));
        PictureUtil.upload2QiNiu(covidImageData, new UpCompletionHandler() {
            @Override
            public void complete(String imageName, ResponseInfo info, JSONObject response) {
                if (info.statusCode == 200) {
                    String imageUrl = "https://images.example/" + imageName;

                    getApi().uploadCovid_19(getPreferenceHelper().getToken(), imageUrl, new UpdateCallBack());
                } else {
                    dismissProgressDialog();
                    ToastUtils.error("上传失败，请重试");
                }
            }
        });

    }

    /**
     * Every outcome, whether success, server error or network failure, dismisses the progress
     * dialog shown by upload2QiNiu and reports the result in a toast. The driver's work status
     * does not change here.
     */
    class UpdateCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject result) {
            super.onSuccess(result);
            dismissProgressDialog();
            ToastUtils.success("上传成功");
        }

        @Override
        public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            dismissProgressDialog();
            ToastUtils.error(message);
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            dismissProgressDialog();
            ToastUtils.error("上传失败，请重试");
        }
    }

    private void uploadCovid() {
        // Item 0 starts the camera and any other position opens the gallery, which is how the
        // switch below tells them apart.
        final String[] items = {"拍照上传", getString(R.string.text_from_gallery)};
        BottomListDialog dialog = new BottomListDialog(getContext());
        dialog.setItems(items);
        dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(BottomListDialog dialog, int position) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        // The camera needs both camera and storage permission. When either one is
                        // missing, both are requested under QC_CAMERA, and getYes then takes the
                        // photo.
                        if (AndPermission.hasPermission(getContext(), Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            uri = PictureUtil.takePhotoFromCamera(getBaseActivity());
                        } else {
                            AndPermission.with(getBaseActivity()).requestCode(QC_CAMERA)
                                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).send();
                        }
                        break;
                    default:
                        // The gallery needs only storage permission, requested under QC_STORAGE,
                        // and getStorageYes then opens the picker.
                        if (AndPermission.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PictureUtil.choosePhotoFromGallery(getBaseActivity());
                        } else {
                            AndPermission.with(getBaseActivity()).requestCode(QC_STORAGE)
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).send();
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to AndPermission, which calls the annotated method whose request code
        // and outcome match.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(QC_STORAGE)
    private void getStorageYes(List<String> grantPermissions) {
        PictureUtil.choosePhotoFromGallery(getBaseActivity());
    }

    @PermissionNo(QC_STORAGE)
    private void getStorageNo(List<String> deniedPermissions) {
        // A rationale dialog that links to the settings screen appears only when the permission is
        // permanently denied; a plain denial does nothing.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                    getString(R.string.permission_message_permission_rationale2),
                    getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            getBaseActivity().toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, getString(R.string.permission_back), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, false);
        }
    }

    @PermissionYes(QC_CAMERA)
    private void getYes(List<String> grantPermissions) {
        uri = PictureUtil.takePhotoFromCamera(getBaseActivity());
    }

    @PermissionNo(QC_CAMERA)
    private void getNo(List<String> deniedPermissions) {
        // Same handling as getStorageNo, for the camera request.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                    getString(R.string.permission_message_permission_rationale2),
                    getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            getBaseActivity().toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, getString(R.string.permission_back), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 拍照
            case 2:
                // A camera result is cropped only when a URI was recorded and the capture
                // succeeded; a cancelled capture is ignored.
                if (uri != null && resultCode == Activity.RESULT_OK) {
                    PictureUtil.beginCrop(getBaseActivity(), uri);
                }
                break;
            // 相册
            case 1:
                // A gallery result is cropped whenever data is present, without checking
                // resultCode.
                if (data != null) {
                    PictureUtil.beginCrop(getBaseActivity(), data.getData());
                }
                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
        }
    }

    /**
     * Converts the cropped image into a compressed upload. The crop output is resolved to a file
     * path, downscaled, rotated to match its recorded orientation, and written as JPEG at quality
     * 40 next to the album directory with a "small_" prefix. The temporary file is then deleted
     * and the upload starts. Any exception along this path, for example an unresolvable path,
     * shows the compression-failed toast and uploads nothing.
     */
    private void handleCrop(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                String tempPath = PictureUtil.getRealPathFromURI(getBaseActivity(), Crop.getOutput(data));
                File file = new File(tempPath);
                //压缩后的图片
                Bitmap bitmap = PictureUtil.getSmallBitmap(tempPath);
                final int degree = PictureUtil.getBitmapDegree(tempPath);
                bitmap = PictureUtil.rotateBitmapByDegree(bitmap, degree);
                String smallPicturePath = PictureUtil.getAlbumDir() + "/small_" + file.getName();
                FileOutputStream smallFos = new FileOutputStream(new File(smallPicturePath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, smallFos);
                smallFos.close();
                PictureUtil.deleteTempFile(tempPath);
                covidImageData = smallPicturePath;
                upload2QiNiu();
            } catch (Exception e) {
                ToastUtils.error(getString(R.string.text_compress_images_fail));
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop.RESULT_ERROR carries its own error, which is shown directly; other result codes
            // such as a cancel do nothing.
            ToastUtils.error(Crop.getError(data).getMessage());
        }
    }

    @Override
    public void queryMessageSuccess(List<SystemMessage> data) {
        mBallLoadingView.stop();
        mBallLoadingView.setVisibility(View.GONE);
        // The list is replaced, not merged. If filterMessage fails and returns null, the screen
        // shows no messages until the next query.
        messages.clear();
        List<SystemMessage> filterMessages = filterMessage(data);
        if (filterMessages != null) {
            messages.addAll(filterMessages);
        }
        messageAdapter.bindData(messages);

    }

    @Override
    public void queryMessageFail(int errorCode, String errorMsg) {
        mBallLoadingView.stop();
        mBallLoadingView.setVisibility(View.GONE);
    }

    /**
     * Called from onCreateView and again when the status changes to 1. BDLocWorkStatusEvent(1)
     * here matches the 0 sent when going offline.
     */
    protected void initTask() {
        // Does nothing without a driver; BaseHomeFragment.onCreate has then already started the logout.
        if (mDriver != null && mDriver.isWork()) {
            EventUtil.sendEvent(new BDLocWorkStatusEvent(1));
            OrderEventSendUtils.openCheckReportLocTask();
            OrderEventSendUtils.startPollingOrderTask();
            OrderEventSendUtils.startPollingUsableOrder();
            OrderEventSendUtils.startPollingGrabOrder();
        }
    }

    /**
     * Removes server messages whose id is already in the local store of closed messages. For
     * example, server ids 5, 6 and 7 with a stored id of 6 return 5 and 7. When either list is
     * empty the input is returned unchanged, and on any exception the method logs and returns
     * null.
     */
    private List<SystemMessage> filterMessage(List<SystemMessage> messages) {
        try {
            List<SystemMessage> oldMessages = getDbHelper().queryAllSystemMessage();
            if (oldMessages != null && oldMessages.size() != 0 && messages != null && messages.size() != 0) {
                // The copy is what gets trimmed, so the loop can keep iterating the original list
                // safely.
                List<SystemMessage> newMessages = new ArrayList<>(messages);
                List<Object> oldIds = new ArrayList<>(oldMessages.size());
                for (SystemMessage msg : oldMessages) {
                    oldIds.add(msg.getId());
                }
                for (SystemMessage msg : messages) {
                    if (oldIds.contains(msg.getId())) {
                        newMessages.remove(msg);
                    }
                }
                return newMessages;
            }
            return messages;
        } catch (Exception e) {
            LogHelper.e("filter message error", e.getMessage());
            return null;
        }
    }

    private void showOneCarDialog(String name, String phone) {
        showTwoChoiceDialog(getString(R.string.dialog_zebra_tip),
                String.format(getActivity().getString(R.string.dialog_no_out_driver), name),
                getString(R.string.text_tel_driver), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // The phone value captured from the 44000 error payload is the number that
                        // gets dialed.
                        AndyUtils.call(phone, getActivity());
                    }
                },
                getString(R.string.text_no_out), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, true);
    }

    private void attachPresenter() {
        mUpdateWorkStatusPresenter = new UpdateWorkStatusPresenterImpl();
        mUpdateWorkStatusPresenter.viewAttach(this);
        mIQueryMessagePresenter = new QueryMessagePresenterImpl();
        mIQueryMessagePresenter.viewAttach(this);
    }

    private void detachPresenter() {
        // The null checks cover an onDestroy that runs without onCreateView having attached the
        // presenters.
        if (mUpdateWorkStatusPresenter != null)
            mUpdateWorkStatusPresenter.viewDetach();
        if (mIQueryMessagePresenter != null)
            mIQueryMessagePresenter.viewDetach();
    }

    @OnClick(R.id.tv_hotmap)
    void hotmap() {
        ARouterUtils.startActivity(mHomeActivity, "/MenuSetting/HeatMapActivity", true, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @OnClick(R.id.tv_appointed)
    void appointedOrder() {
        ARouterUtils.startActivity(getBaseActivity(), "/MenuSetting/AppointedOrderActivity", true, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @OnClick(R.id.tv_kefu)
    void callKefu() {
        final String servicePhone = getString(R.string.label_service_phone);
        showOKCancelDialog(getString(R.string.dialog_zebra_tip),
                getString(R.string.text_call_server),
                getString(R.string.dialog_confirm),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        AndyUtils.call(servicePhone, mHomeActivity);
                    }
                });
    }

    @OnClick(R.id.executing_container)
    void tripOrder(View v) {
        toTripActivity();
    }

    @OnClick(R.id.btn_recover_work)
    public void clickRecoverWorkBtn() {
        // Calls the server only when the driver is known to be working; otherwise a success toast
        // says the driver is already off work.
        if (mDriver != null && mDriver.isWork()) {
            recoverWork();
        } else {
            ToastUtils.success("已收车");
        }
    }

    @OnClick(R.id.btn_qr_code)
    public void clickQrCodeBtn() {
        startActivity(new Intent(getContext(), DriverQrCodeActivity.class));
    }

    public void onEventMainThread(DriverOnlineTimeEvent event) {
        if (isVisible()) {
            // Each handler below acts on, and clears, its event only while the fragment is
            // visible; while hidden, the event is left with EventUtil.
            EventUtil.removeEvent(event);
            // Minutes are turned into hours before formatting, so 90 minutes gives 1.5.
            String time = BigDecimalUtil.keepTwoStr(event.minutes / 60.0);
            tvDayTime.setText(time);
        }
    }

    public void onEventMainThread(DriverStatisticsEvent event) {
        if (isVisible()) {
            EventUtil.removeEvent(event);
            DriverStatisticsInfo info = event.driverStatisticsInfo;
            if (mDriver == null || info == null) {
                return;
            }
            tvDayIncome.setText(BigDecimalUtil.keepTwoStr(Double.valueOf(info.getIncome())));
            tvDayOrderCount.setText(String.valueOf(info.getAccept()));
            // Besides updating the labels, the rating from the statistics is stored on the driver
            // and persisted.
            mDriver.setRating(info.getRating());
            updateDriver(mDriver);
        }
    }

    public void onEventMainThread(QueryAppointedOrderCountEvent event) {
        if (isVisible()) {
            EventUtil.removeEvent(event);
            // A count of zero or less hides the badge entirely rather than showing 0.
            if (event.count > 0) {
                tvAppointedCount.setVisibility(View.VISIBLE);
                tvAppointedCount.setMessageNumber(event.count, true);
            } else {
                tvAppointedCount.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(CancelOrderEvent event) {
        if (isVisible()) {
            EventUtil.removeEvent(event);
            refreshToTripView();
            // Uses a fresh getDriver and getCurrentOrder, since the cancellation may have changed
            // both.
            driverStatusContainer.setWorkStatus(getDriver(), getCurrentOrder());
            handleOrderCanceled(event.order);
            // The appointed count is requested again, because the cancelled order may have been an
            // appointed one.
            OrderEventSendUtils.queryAppointedCountTask();
        }
    }

    public void onEventMainThread(RefreshAppointCountEvent event) {
        if (isVisible()) {
            EventUtil.removeEvent(event);
            OrderEventSendUtils.queryAppointedCountTask();
        }
    }

    public void onEventMainThread(AddMessageEvent event) {
        if (isVisible()) {
            EventUtil.removeEvent(event);
            // Duplicates are dropped before any change, so the list and adapter stay in step.
            if (MessageUtils.isDuplicateMessage(messages, event.message)) {
                return;
            }
            if (messages != null) {
                // At the cap of 20 the last item is removed first, so inserting at the top keeps
                // the size at MESSAGE_COUNT.
                if (messages.size() == MESSAGE_COUNT) {
                    messages.remove(MESSAGE_COUNT - 1);
                    messageAdapter.remove(MESSAGE_COUNT - 1);
                }
                messages.add(0, event.message);
                messageAdapter.addData(0, event.message);
                mRecyclerView.scrollToPosition(0);
                // The add animation runs 300 ms later on the first child, which gives the scroll
                // to position 0 time to lay out the new row.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = mRecyclerView.getLayoutManager().getChildAt(0);
                        if (view != null) {
                            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                            messageAdapter.addAnimation(holder);
                        }
                    }
                }, 300);
            } else {
                messages = new ArrayList<>();
                messages.add(event.message);
                messageAdapter.bindData(messages);
            }
        }
    }

    public void onEventMainThread(ShowExecutingEntranceEvent event) {
        if (isVisible()) {
            EventUtil.removeEvent(event);
            IOrder order = getCurrentOrder();
            // This handler only shows the entrance; hiding it is left to refreshToTripView.
            if (order != null) {
                executingContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleOrderCanceled(IOrder order) {
        if (order == null) {
            return;
        }
        // The cancellation text is built before deleteOrder, while the order's data is still
        // present.
        String msg = OrderUtils.getOrderCancelMsg(getBaseActivity(), order);
        deleteOrder(order);
        showInfoDialog(getString(R.string.dialog_zebra_tip),
                msg, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
    }
}

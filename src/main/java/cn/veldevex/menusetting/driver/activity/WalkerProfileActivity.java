/*
 * Shows the driver record stored in the local database and lets the driver replace the portrait
 * photo. Tapping the portrait opens a camera-or-gallery menu and asks for any missing runtime
 * permissions through AndPermission. The chosen image goes through onActivityResult into a crop
 * step, and handleCrop then shrinks, rotates and saves it before upload2QiNiu sends it to Qiniu
 * storage. A successful upload yields a URL that is sent to the server with updateWalker, and
 * updateCallBack saves it to the local Driver record and posts an update event. The fields uri,
 * faceImageData and portraitUrl carry state between these asynchronous steps, so each earlier step
 * must set its field before a later step reads it.
 */
package cn.veldevex.menusetting.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.PictureUtil;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.event.UpdateIMUserInfoEvent;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.BottomListDialog;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * instead of by class reference.
 */
@Route(path = "/MenuSetting/WalkerProfileActivity")
public class WalkerProfileActivity extends ActionBarActivity implements View.OnClickListener {
    private String TAG=WalkerProfileActivity.class.getSimpleName();

    private static final int QC_STORAGE = 10001;
    private static final int QC_CAMERA = 20001;

    private CircularImageView civPortrait;
    private TextView tvDriverName,tvCarNumber,tvDriverNumber,tvDriverPhone,tvDriverType,
            tvDaijiaDriverNumber;
    private LinearLayout llDaiJiaDriverNumber,llDriverType,llDriverPhone,llCarNumber,
            llDriverNumber;
    /**
     * Camera output location returned by takePhotoFromCamera. It must survive until
     * onActivityResult, because the camera result itself is not read for the image.
     */
    private Uri uri;
    /**
     * Path of the compressed JPEG written by handleCrop. upload2QiNiu uploads this file, and the
     * success callback later redisplays it.
     */
    private String faceImageData;
    /**
     * Set only when the Qiniu upload returns status 200, then read by updateCallBack.onSuccess to
     * store on the driver.
     */
    private String portraitUrl;
    private Driver driver;
    private String titleWalkerProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalprofile);
        initView();
    }

    /**
     * Binds the views, fills the text fields from the stored driver and picks which rows are
     * visible based on the driver type.
     */
    private void initView() {
        civPortrait = (CircularImageView) findViewById(R.id.civ_portrait);
        civPortrait.setOnClickListener(this);
        tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        tvDriverType = (TextView) findViewById(R.id.tv_driver_type);
        tvDriverPhone = (TextView) findViewById(R.id.tv_driver_phone);
        tvCarNumber = (TextView) findViewById(R.id.tv_car_number);
        tvDriverNumber = (TextView) findViewById(R.id.tv_driver_number);
        tvDaijiaDriverNumber = (TextView) findViewById(R.id.tv_daijia_driver_number);
        llDaiJiaDriverNumber = (LinearLayout) findViewById(R.id.ll_daijia_driver_number);
        llDriverType = (LinearLayout) findViewById(R.id.ll_driver_type);
        llDriverPhone = (LinearLayout) findViewById(R.id.ll_driver_phone);
        llCarNumber = (LinearLayout) findViewById(R.id.ll_car_number);
        llDriverNumber = (LinearLayout) findViewById(R.id.ll_driver_number);
        titleWalkerProfile = getString(R.string.title_walker_profile);
        setDefaultBar(titleWalkerProfile);
        driver = getDbHelper().getDriver();
        tvDriverName.setText(driver.getName());
        tvDriverType.setText(driver.getCarDescription());
        tvDriverNumber.setText(driver.getLicenseNum());
        tvDriverPhone.setText(driver.getPhone());
        tvCarNumber.setText(driver.getCarNum());
        setPortraitImage(civPortrait, driver.getPortrait(), R.drawable.ic_driver);
        // Visibility is set explicitly in both branches, so the result does not depend on the
        // layout defaults. Type 5 shows only the work-number row; any other type shows the car,
        // type and license rows instead.
        if (driver!=null && driver.getDriverType() == 5) {
            llDaiJiaDriverNumber.setVisibility(View.VISIBLE);
            llCarNumber.setVisibility(View.GONE);
            llDriverType.setVisibility(View.GONE);
            llDriverNumber.setVisibility(View.GONE);
            tvDaijiaDriverNumber.setText(driver.getWorkNum());
        } else {
            llDaiJiaDriverNumber.setVisibility(View.GONE);
            llCarNumber.setVisibility(View.VISIBLE);
            llDriverType.setVisibility(View.VISIBLE);
            llDriverNumber.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        // Drivers of type 5 or 999 return early and cannot change the portrait. The tap is ignored
        // without any message, and nothing happens when driver is null.
        if (view.getId() == R.id.civ_portrait) {
            if(driver!=null){
                if (driver.getDriverType() == 5) {
                    return;
                }else if (driver.getDriverType()==999){
                    return;
                }
                updatePortrait();
            }
        }
    }

    /**
     * Builds a two-item bottom menu. Each item checks its permissions first and either starts the
     * picker right away or hands off to the annotated permission callbacks.
     */
    private void updatePortrait() {
        String[] strings = new String[]{getString(R.string.text_take_photo1),
                getString(R.string.text_from_gallery)
        };
        final BottomListDialog dialog = new BottomListDialog(this);
        dialog.setItems(strings);
        dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(BottomListDialog dialog, int position) {
                dialog.dismiss();
                // Positions follow the order of the strings array: 0 is the take-photo entry and 1
                // is the gallery entry.
                switch (position) {
                    case 0:
                        // The camera path needs both CAMERA and storage write access, while the
                        // gallery path below needs only storage.
                        if (AndPermission.hasPermission(WalkerProfileActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            uri = PictureUtil.takePhotoFromCamera(WalkerProfileActivity.this);
                        } else {
                            AndPermission.with(WalkerProfileActivity.this)
                                    .requestCode(QC_CAMERA)
                                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .send();
                        }
                        break;
                    case 1:
                        if (AndPermission.hasPermission(WalkerProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PictureUtil.choosePhotoFromGallery(WalkerProfileActivity.this);
                        } else {
                            AndPermission.with(WalkerProfileActivity.this)
                                    .requestCode(QC_STORAGE)
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .send();
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Forwards the system result to AndPermission, which calls the annotated method whose request
     * code matches.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs after storage permission is granted and starts the gallery picker the user first asked
     * for.
     */
    @PermissionYes(QC_STORAGE)
    private void getStorageYes(List<String> grantedPermissions) {
        PictureUtil.choosePhotoFromGallery(WalkerProfileActivity.this);
    }

    /**
     * When the permission is merely denied, nothing happens. Only a permanent denial shows the
     * dialog that offers a jump to the app settings.
     */
    @PermissionNo(QC_STORAGE)
    private void getStorageNo(List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                    getString(R.string.permission_message_permission_rationale2),
                    getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, getString(R.string.permission_back),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, -1);
        }
    }

    /**
     * Runs after the camera permissions are granted. The returned uri is kept so that request code
     * 2 in onActivityResult can crop it.
     */
    @PermissionYes(QC_CAMERA)
    private void getYes(List<String> grantedPermissions) {
        uri = PictureUtil.takePhotoFromCamera(WalkerProfileActivity.this);
    }

    /**
     * Mirrors getStorageNo for the camera request: the settings dialog appears only when a
     * permission is permanently denied.
     */
    @PermissionNo(QC_CAMERA)
    private void getNo(List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                    getString(R.string.permission_message_permission_rationale2),
                    getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, getString(R.string.permission_back),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, -1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Both picker results feed PictureUtil.beginCrop, and the crop result then comes back here
        // under Crop.REQUEST_CROP and goes to handleCrop.
        switch (requestCode) {
            // picked from the gallery
            case 1:
                if (result == null) {
                    return;
                }
                // The gallery branch returns only when result is null and does not look at
                // resultCode before cropping the returned data URI.
                PictureUtil.beginCrop(this, result.getData());
                break;
            // taken with the camera
            case 2:
                // The camera result carries no image, so the stored uri is cropped, and only when
                // the capture returned RESULT_OK.
                if (uri != null && resultCode == RESULT_OK) {
                    PictureUtil.beginCrop(this, uri);
                }
                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, result);
                break;
        }
    }

    /**
     * A cancelled crop that is neither RESULT_OK nor RESULT_ERROR does nothing. On success the
     * image is shrunk, rotated and saved before it is shown and uploaded.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            try {
                // The crop output URI is converted to a file path because the bitmap helpers and
                // the File name below both work on paths.
                String path = PictureUtil.getRealPathFromURI(this, Crop.getOutput(result));
                File file = new File(path);
                Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                bitmap = PictureUtil.rotateBitmapByDegree(bitmap, PictureUtil.getBitmapDegree(path));
                // For example, a cropped file named crop.jpg is saved as small_crop.jpg in the
                // album directory.
                String destPath = PictureUtil.getAlbumDir() + "/small_" + file.getName();
                FileOutputStream fos = new FileOutputStream(new File(destPath));
                // JPEG quality 40 trades image quality for a smaller upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                fos.close();
                civPortrait.setImageBitmap(bitmap);
                // The cropped intermediate file is deleted only after the small copy has been
                // written successfully.
                PictureUtil.deleteTempFile(path);
                faceImageData = destPath;
                // Any exception in the steps above shows the compress-failure toast and skips the
                // upload, so faceImageData is set only when the file was written.
                upload2QiNiu();
            } catch (Exception e) {
                ToastUtils.error(getString(R.string.text_compress_images_fail));
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.error(Crop.getError(result).getMessage());
        }
    }

    /**
     * The progress dialog stays open across both network steps. It is closed here only on a failed
     * upload, and otherwise by updateCallBack.
     */
    public void upload2QiNiu() {
            showProgressDialog(getString(R.string.text_is_update));
            PictureUtil.upload2QiNiu(faceImageData, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Any status other than 200 counts as a failed upload, and the server is not
                    // updated.
                    if (info.statusCode == 200) {
                        portraitUrl = "https://images.example/" + key;
                        // Sends the new portrait URL for this driver's id, authorised by the
                        // stored token. Its result is handled by updateCallBack.
                        getApi().updateWalker(getPreferenceHelper().getToken(), driver.getId(), portraitUrl,
                                new updateCallBack());
                    } else {
                        dismissProgressDialog();
                        ToastUtils.error(getString(R.string.text_uplaod_photo_fail));
                    }
                }
            });

    }

    /**
     * Receives the server's reply to updateWalker. Every branch closes the progress dialog that
     * upload2QiNiu opened.
     */
    class updateCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            dismissProgressDialog();
            ToastUtils.success(getString(R.string.text_success_update));
            // The in-memory driver is updated first, so that the database write and the event
            // below both carry the new portrait URL.
            driver.setPortrait(portraitUrl);
            getDbHelper().updateDriver(driver);

            // Posts the updated driver so that instant-messaging user info can refresh with the
            // new portrait.
            EventUtil.sendEvent(new UpdateIMUserInfoEvent(driver));

            // Reloads the compressed file from faceImageData into the portrait view.
            civPortrait.setImageBitmap(PictureUtil.getSmallBitmap(faceImageData));
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Shows the server's own error message, whereas onFailure below shows the generic
            // upload-failure text.
            super.onError(errorCode, errorMsg);
            dismissProgressDialog();
            ToastUtils.error(errorMsg);
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.text_uplaod_photo_fail));
        }
    }

}

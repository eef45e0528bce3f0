/*
 * Hosts the driver registration web page and connects it to native photo capture and upload. Page
 * scripts call the "app" JavaScript object: callAppFun_Qiniu stores the target id and image type,
 * then a bottom dialog leads to the camera or the gallery, asking for permissions first when they
 * are missing. Results come back through onActivityResult. ID-card photos are shrunk directly,
 * while other images go through cropping and handleCrop. Both paths save a small JPEG copy and
 * call upload2QiNiu, and jsLoadPic finally hands the uploaded address back to the page. The fields
 * id, imageType, uri, faceImageData and picUrl carry state between these separate steps, so each
 * step relies on the earlier ones having set them; the page can also arm a reminder dialog that
 * appears on back press.
 */
package cn.veldevex.app.driver.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.PictureUtil;
import cn.veldevex.app.driver.commonlib.base.BaseAndroidJSObject;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.location.LocationHelper;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.BottomListDialog;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.baidu.mapapi.model.LatLng;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

public class DriverRegisterActivity extends BaseWebViewActivity {
    @BindView(R.id.webView)
    CustomWebView mCustomWebView;

    /**
     * Output location returned when a camera capture is launched; case 2 of onActivityResult reads
     * it once the camera returns, so it has to survive between the launch and the result.
     */
    private Uri uri;
    /**
     * Identifier passed in by the page with its upload request and echoed back unchanged in
     * jsLoadPic.
     */
    private String id;
    private String picUrl;
    /**
     * "idcardfront" and "idcardback" select the ID-card camera and skip cropping; any other value
     * uses the plain camera and then the crop step.
     */
    private String imageType;
    /**
     * Path of the compressed JPEG copy that upload2QiNiu sends.
     */
    private String faceImageData;

    /**
     * Set by canBack; when true and mMessage is non-empty, back press asks for confirmation
     * instead of leaving. Nothing resets it, so once armed it stays for the life of the activity.
     */
    private boolean mNeedRemind = false;
    private String mMessage = "";

    private static final int QC_STORAGE = 10001;
    private static final int QC_CAMERA = 20001;

    /**
     * Registration page address with the result of AndyUtils.getUrlTimestamp appended; loaded once
     * in onCreate.
     */
    protected String url = ServerApiUrl.getRegisterUrl() + AndyUtils.getUrlTimestamp(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_web_view);
        ButterKnife.bind(this);
        setTitle("");
        // The back arrow goes through onBackPressed, so the reminder dialog applies to it as well
        // as to the system back key.
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Registers the bridge under the name "app", which is how page scripts reach the
        // @JavascriptInterface methods below.
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "app");
        loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The first button ("later") dismisses the dialog and finishes the activity; the second
        // ("continue verifying") only dismisses it, so the user stays on the page.
        if (mNeedRemind && !TextUtils.isEmpty(mMessage)) {
            showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), mMessage, "下次再说", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    finish();
                }
            }, "继续认证", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            }, true);
        } else {
            super.onBackPressed();
        }
    }

    public class AndroidJavaScripObject extends BaseAndroidJSObject {
        public AndroidJavaScripObject(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void finish() {
            DriverRegisterActivity.this.finish();
        }

        @JavascriptInterface
        public void callAppFun_Qiniu(final String id, final String imageType) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadPic(id, imageType);
                }
            });
        }

        /**
         * Last coordinates delivered by a successful location request; both stay null until one
         * succeeds.
         */
        Double locationLat = null;
        Double locationLog = null;

        @JavascriptInterface
        public String getCity() {
            LocationHelper.getInstance().requestLocation(new LocationHelper.RequestLocationCallback() {
                @Override
                public void onSuccess(LatLng latLng) {
                    LogHelper.d("tag", "ComputeDistanceTask mStartLatLng is null, requestLocation success ==> "
                            + latLng.toString());

                    locationLat = latLng.latitude;
                    locationLog = latLng.longitude;
                }

                @Override
                public void onFail() {
                    LogHelper.d("tag", "ComputeDistanceTask mStartLatLng is null, requestLocation fail");
                }
            });

            if (locationLat != null && locationLog != null) {
                return locationLat + "," + locationLog;
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public void canBack(String canback, String message) {
            DriverRegisterActivity.this.canBack(canback, message);
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            LogHelper.d("tag", "DriverRegisterActivity setTitle: " + title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DriverRegisterActivity.this.setTitle(title);
                }
            });
        }

        @JavascriptInterface
        public String isApp() {
            return "1";
        }
    }

    /**
     * Arms the reminder only when canBack is exactly "true" and a message is given. Any other
     * call, including one with "false", leaves the earlier state as it was.
     */
    private void canBack(String canBack, String message) {
        if ("true".equals(canBack) && !TextUtils.isEmpty(message)) {
            mNeedRemind = true;
            mMessage = message;
        }
    }

    /**
     * Stores id and imageType first, because the permission callbacks and onActivityResult read
     * them later, after this method has returned.
     */
    private void uploadPic(String id, String imageType) {
        DriverRegisterActivity.this.id = id;
        DriverRegisterActivity.this.imageType = imageType;

        String[] array = {getString(R.string.text_take_photo1), getString(R.string.text_from_gallery)};
        BottomListDialog bottomListDialog = new BottomListDialog(DriverRegisterActivity.this);
        bottomListDialog.setItems(array);
        bottomListDialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(BottomListDialog dialog, int position) {
                dialog.dismiss();

                // Position 0 is the take-photo entry and any other position is the gallery entry,
                // matching the order of array.
                if (position == 0) {
                    // The camera path needs both camera and storage permission; without them a
                    // request is sent, and getYes launches the camera once they are granted, so
                    // the user does not have to choose again.
                    if (AndPermission.hasPermission(DriverRegisterActivity.this,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        if ("idcardfront".equals(imageType)) {
                            uri = PictureUtil.takeIDCardFromCamera(DriverRegisterActivity.this, true);
                        } else if ("idcardback".equals(imageType)) {
                            uri = PictureUtil.takeIDCardFromCamera(DriverRegisterActivity.this, false);
                        } else {
                            uri = PictureUtil.takePhotoFromCamera(DriverRegisterActivity.this);
                        }
                    } else {
                        AndPermission.with(DriverRegisterActivity.this)
                                .requestCode(QC_CAMERA)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .send();
                    }
                } else {
                    // The gallery path needs only storage permission; on grant, getStorageYes
                    // opens the gallery.
                    if (AndPermission.hasPermission(DriverRegisterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PictureUtil.choosePhotoFromGallery(DriverRegisterActivity.this);
                    } else {
                        AndPermission.with(DriverRegisterActivity.this)
                                .requestCode(QC_STORAGE)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .send();
                    }
                }
            }
        });

        bottomListDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The web view receives every result, including the ones handled by the switch below.
        mCustomWebView.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Case 1 takes the picked image from the returned intent and crops it; a null intent
            // is ignored.
            case 1:
                if (data != null) {
                    Uri imageUri = data.getData();
                    PictureUtil.beginCropWithAspect(this, imageUri, 0, 0);
                }
                break;
            // Case 2 uses the uri saved when the camera was launched rather than the intent; when
            // resultCode is not RESULT_OK, nothing happens.
            case 2:
                if (uri != null && resultCode == RESULT_OK) {
                    // ID-card shots are not cropped. They are shrunk, rotated upright by their
                    // stored orientation and uploaded directly, which are the same steps
                    // handleCrop runs after a crop.
                    if ("idcardfront".equals(imageType) || "idcardback".equals(imageType)) {
                        try {
                            String realPathFromURI = PictureUtil.getRealPathFromURI(this, uri);
                            File file = new File(realPathFromURI);
                            Bitmap smallBitmap = PictureUtil.getSmallBitmap(realPathFromURI);
                            Bitmap rotateBitmap = PictureUtil.rotateBitmapByDegree(smallBitmap, PictureUtil.getBitmapDegree(realPathFromURI));
                            // The copy gets a "small_" prefix in the album directory, e.g.
                            // IMG_1.jpg becomes <album dir>/small_IMG_1.jpg.
                            String dest = PictureUtil.getAlbumDir() + "/" + "small_" + file.getName();

                            FileOutputStream out = new FileOutputStream(new File(dest));
                            try {
                                // Quality 40 out of 100 trades image detail for a smaller upload.
                                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
                            } finally {
                                out.close();
                            }
                            // The source is handed to deleteTempFile only after the copy has been
                            // written and closed. An exception at any earlier point skips this
                            // step and the upload, and shows the compression-failure toast
                            // instead.
                            PictureUtil.deleteTempFile(realPathFromURI);

                            faceImageData = dest;
                            DriverRegisterActivity.this.upload2QiNiu();
                        } catch (Exception e) {
                            ToastUtils.error(getString(R.string.text_compress_images_fail));
                        }
                    } else {
                        PictureUtil.beginCropWithAspect(this, uri, 0, 0);
                    }
                }
                break;
            // Request code that the Crop library uses for its crop screen.
            case 6709:
                handleCrop(resultCode, data);
                break;
            default:
                break;
        }
    }

    //图片裁剪
    public void handleCrop(int resultCode, Intent result) {
        // Reads the cropped image from Crop.getOutput and runs the same shrink, rotate, JPEG-40
        // and upload steps as the ID-card case in onActivityResult. A cancelled crop is neither
        // RESULT_OK nor RESULT_ERROR, so it is ignored without a message.
        if (resultCode == RESULT_OK) {
            try {
                String realPathFromURI = PictureUtil.getRealPathFromURI(this, Crop.getOutput(result));
                File file = new File(realPathFromURI);
                Bitmap smallBitmap = PictureUtil.getSmallBitmap(realPathFromURI);
                Bitmap rotateBitmap = PictureUtil.rotateBitmapByDegree(smallBitmap, PictureUtil.getBitmapDegree(realPathFromURI));
                String dest = PictureUtil.getAlbumDir() + "/" + "small_" + file.getName();

                FileOutputStream out = new FileOutputStream(new File(dest));
                try {
                    rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
                } finally {
                    out.close();
                }
                PictureUtil.deleteTempFile(realPathFromURI);

                faceImageData = dest;
                DriverRegisterActivity.this.upload2QiNiu();
            } catch (Exception e) {
                ToastUtils.error(getString(R.string.text_compress_images_fail));
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Shows the crop library's own error message.
            ToastUtils.error(Crop.getError(result).getMessage());
        }
    }

    //上传图片到七牛，获取路径
    public void upload2QiNiu() {
        // The progress dialog stays up until the completion handler runs, and both of its branches
        // dismiss it.
        DriverRegisterActivity.this.showProgressDialog(getString(R.string.text_is_update));
        PictureUtil.upload2QiNiuRegist(faceImageData, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Only status 200 counts as success. The key returned for the upload is appended
                // to the fixed media host to form picUrl, and then the page is told about it.
                if (200 == info.statusCode) {
                    dismissProgressDialog();
                    picUrl = "https://media.example/" + key;
                    jsLoadPic();
                } else {
                    dismissProgressDialog();
                    ToastUtils.error(DriverRegisterActivity.this.getString(R.string.text_uplaod_pic_fail));
                }
            }
        });
    }

    //调用页面中的方法显示图片
    public void jsLoadPic() {
        // Builds a javascript: URL that calls the page's callBackAppFun_Qiniu; for example, id
        // "a1" with key "k1" gives callBackAppFun_Qiniu("a1", "<host>/k1").
        mCustomWebView.loadUrl("javascript:callBackAppFun_Qiniu(" + toJsString(id) + ", " + toJsString(picUrl) + ")");
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // AndPermission dispatches the result to whichever annotated method below matches
        // requestCode.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(QC_STORAGE)
    private void getStorageYes(List<String> grantedPermissions) {
        PictureUtil.choosePhotoFromGallery(this);
    }

    @PermissionNo(QC_STORAGE)
    private void getStorageNo(List<String> deniedPermissions) {
        // A plain denial does nothing. Only when the permission is denied for good does the dialog
        // offer to open system settings, because asking again would not bring up the system
        // prompt.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            showTwoChoiceDialog(
                    getString(R.string.permission_title_permission_rationale),
                    getString(R.string.permission_message_permission_rationale2),
                    getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, getString(R.string.permission_back), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    },
                    -1
            );
        }
    }

    @PermissionYes(QC_CAMERA)
    private void getYes(List<String> grantedPermissions) {
        // Repeats the camera choice made in uploadPic, using the imageType stored there.
        if ("idcardfront".equals(imageType)) {
            uri = PictureUtil.takeIDCardFromCamera(DriverRegisterActivity.this, true);
        } else if ("idcardback".equals(imageType)) {
            uri = PictureUtil.takeIDCardFromCamera(DriverRegisterActivity.this, false);
        } else {
            uri = PictureUtil.takePhotoFromCamera(DriverRegisterActivity.this);
        }
    }

    @PermissionNo(QC_CAMERA)
    private void getNo(List<String> deniedPermissions) {
        // Handles a camera-permission denial the same way getStorageNo handles a storage denial.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            showTwoChoiceDialog(
                    getString(R.string.permission_title_permission_rationale),
                    getString(R.string.permission_message_permission_rationale2),
                    getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, getString(R.string.permission_back), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    },
                    -1
            );
        }
    }

}

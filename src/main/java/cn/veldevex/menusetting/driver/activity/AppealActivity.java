/*
 * Shows the appeal page in a WebView and lets the page's script ask the app for a photo. The app
 * takes or picks the photo, crops it, shrinks it, uploads it and hands the resulting URL back to
 * the page. The page calls callAppFun_Qiniu(id) on the "app" bridge, and uploadPic stores the id
 * and offers camera or gallery. onActivityResult then starts cropping, handleCrop writes a
 * compressed JPEG into faceImageData, upload2QiNiu sends it, and jsLoadPic calls
 * callBackAppFun_Qiniu(id, picUrl) in the page. The fields id, uri, faceImageData and picUrl carry
 * state between these asynchronous steps, so a new request started before the last one finishes
 * overwrites them.
 */
package cn.veldevex.menusetting.driver.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.veldevex.app.driver.commonlib.PictureUtil;
import cn.veldevex.app.driver.commonlib.base.BaseAndroidJSObject;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.BottomListDialog;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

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

public class AppealActivity extends BaseWebViewActivity {

    /**
     * Bound in initView; it must be set before initWebView, loadUrl or onActivityResult touch it.
     */
    CustomWebView mCustomWebView;
    private String url;
    /**
     * Assigned only after an upload response with status 200, then read right away by jsLoadPic.
     */
    private String picUrl;//七牛提交成功反馈回来得到图片地址
    /**
     * Page-supplied identifier saved by uploadPic and echoed back with the picture URL so the
     * script can match the result to its request.
     */
    private String id;
    private String faceImageData; // 待上传图片路径
    /**
     * Camera output Uri from takePhotoFromCamera, set either directly or in getYes after
     * permission is granted; the camera result branch crops it only when it is non-null.
     */
    private Uri uri;
    /**
     * Links the AndPermission request to getYes and getNo through their annotations.
     */
    private final static int QC_CAMERA = 20001;// 照相的请求码

    private final static String TAG = AppealActivity.class.getSimpleName();
    /**
     * The three %s slots are filled in order with the driver id, phone and token by getUrl.
     */
    private static String REQUEST_PARAMS = "?id=%s&phone=%s&token=%s";
    public static String URL_LOAD_ERROR = "file:///android_asset/404/daily_sign_error.html";

    /**
     * initView must run before initWebView, and getUrl before loadUrl, or the view or the url
     * would still be null. The bridge object is registered under the name "app".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initView(); //绑定控件
        setDefaultBar(getString(R.string.text_opinion));
        getUrl();
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "app");
        loadUrl(url);
    }

    private void initView() {
        mCustomWebView = findViewById(R.id.webView);
    }
    /**
     * Builds the page address, or falls back to the local error page when no session is available;
     * for driver id 42 the query becomes "?id=42&phone=<phone>&token=<token>" followed by the
     * timestamp suffix.
     */
    private void getUrl() {
        String token = getPreferenceHelper().getToken();
        Driver driver = getDbHelper().getDriver();
        if (TextUtils.isEmpty(token) || driver == null) {
            url = URL_LOAD_ERROR;// token,driver其中一个为空则加载错误页面
        } else {
            // 请求参数
            Object[] args = new Object[]{String.valueOf(driver.getId()),
                    driver.getPhone(), token};
            // The whole concatenation is used as the format pattern, so the base URL must hold no
            // '%' characters.
            url = String.format(ServerApiUrl.getAppealUrl() + REQUEST_PARAMS, args) + AndyUtils.getUrlTimestamp(false);
        }
    }

    public class AndroidJavaScripObject extends BaseAndroidJSObject {

        public AndroidJavaScripObject(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void finish() {
            AppealActivity.this.finish();
        }

        /**
         * 上传图片
         *
         * @param id
         */
        @JavascriptInterface
        public void callAppFun_Qiniu(final String id) {
            // The bottom dialog creates views, so its work is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadPic(id);
                }
            });
        }

        @JavascriptInterface
        public String isApp() {
            return "1";//原生：1
        }
    }

    /**
     * The id is saved before the dialog opens so the later upload callback can return it; item 0
     * is the camera and any other item the gallery.
     */
    private void uploadPic(final String id) {
        this.id = id;
        final String[] items = new String[]{getString(R.string.text_take_photo1), getString(R.string.text_from_gallery)};
        final BottomListDialog dialog = new BottomListDialog(this);
        dialog.setItems(items);
        dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(BottomListDialog adialog, int position) {
                adialog.dismiss();
                if (position == 0) {
                    // Without permission, the photo is taken later in getYes, once AndPermission
                    // reports the grant.
                    if (AndPermission.hasPermission(AppealActivity.this, Manifest.permission.CAMERA)) {
                        uri = PictureUtil.takePhotoFromCamera(AppealActivity.this);
                    } else {
                        AndPermission.with(AppealActivity.this)
                                .requestCode(QC_CAMERA)
                                .permission(Manifest.permission.CAMERA)
                                .send();
                    }

                } else {
                    PictureUtil.choosePhotoFromGallery(AppealActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * The WebView sees every result first; then request code 1 (gallery) and 2 (camera) both lead
     * into cropping, and the crop result goes to handleCrop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCustomWebView.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // 从相册选择
                if (data != null) {
                    // This local uri shadows the field, so a gallery pick leaves the stored camera
                    // Uri unchanged.
                    Uri uri = data.getData();
                    PictureUtil.beginCropWithAspect(this, uri, 0, 0);
                }
                break;
            case 2: // 拍照
                // Unlike the gallery branch, the camera branch also requires RESULT_OK.
                if (uri != null && resultCode == RESULT_OK) {
                    PictureUtil.beginCropWithAspect(this, uri, 0, 0);
                }

                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
        }


    }

    /**
     * 裁剪图片方法实现
     */
    public void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            try {
                String imagePath = PictureUtil.getRealPathFromURI(this, Crop.getOutput(result));
                File file = new File(imagePath);
                Bitmap bitmap = PictureUtil.getSmallBitmap(imagePath);
                bitmap = PictureUtil.rotateBitmapByDegree(bitmap, PictureUtil.getBitmapDegree(imagePath));
                String saveImagePath = PictureUtil.getAlbumDir() + "/small_" + file.getName();
                FileOutputStream outputStream = new FileOutputStream(new File(saveImagePath));
                // The finally block closes the stream even when compress throws.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
                } finally {
                    outputStream.close();
                }
                // 删除临时文件
                PictureUtil.deleteTempFile(imagePath);
                // 设置界面中照片的数据源和服务器更新使用
                faceImageData = saveImagePath;
                upload2QiNiu();
            } catch (Exception e) {
                ToastUtils.error(getString(R.string.text_compress_images_fail));
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.error(Crop.getError(result).getMessage());
        }

    }

    /**
     * Reads faceImageData, so it must run after handleCrop has set it; the progress dialog is
     * dismissed on both outcomes.
     */
    public void upload2QiNiu() {
        showProgressDialog(getString(R.string.text_is_update));
        PictureUtil.upload2QiNiu(faceImageData, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                // Only status 200 counts as success; the returned key s is appended to the image
                // base URL.
                if (responseInfo.statusCode == 200) {
                    dismissProgressDialog();
                    picUrl = "https://images.example/" + s;
                    jsLoadPic();
                } else {
                    dismissProgressDialog();
                    ToastUtils.error(getString(R.string.text_uplaod_pic_fail));
                }
            }
        });
    }

    public void jsLoadPic() {
        // Runs the page callback through a javascript: URL, with both arguments passed as quoted
        // string literals.
        mCustomWebView.loadUrl("javascript:callBackAppFun_Qiniu(" + toJsString(id) + ", " + toJsString(picUrl) + ")");
    }

    /**
     * JSONObject.quote escapes quotes, backslashes and control characters into a valid string
     * literal, and String.valueOf turns null into the text "null". The '%' replacement is needed
     * because javascript: URLs are percent-decoded before they run. For example, a%b becomes
     * "a%25b" and the page receives a%b.
     */
    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "%25");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // AndPermission dispatches the result to the @PermissionYes or @PermissionNo method that
        // carries the matching request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(QC_CAMERA)
    private void getYes(List<String> grantedPermissions) {
        uri = PictureUtil.takePhotoFromCamera(this);
    }

    @PermissionNo(QC_CAMERA)
    private void getNo(List<String> deniedPermissions) {
        // The settings dialog appears only for a permanent denial; an ordinary denial ends
        // silently.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用自定义的提示语。
            showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                    getString(R.string.permission_message_permission_rationale2),
                    getString(R.string.permission_setting),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // 如果用户同意去设置：
                            toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    },
                    getString(R.string.permission_back),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // 如果用户不同意去设置：
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, -1);
        }
    }

}

package cn.veldevex.app.driver.commonlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.veldevex.app.driver.commonlib.repo.AndyConstants;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;

/**
 * 拍照、相册选图、裁剪、压缩、旋转和上传七牛的工具。
 * 请求码：相册 1，拍照 2，裁剪 Crop.REQUEST_CROP（6709），与各页面 onActivityResult 中的一致。
 */
public class PictureUtil {

    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;
    /**
     * 七牛上传凭证：应用不向平台申请，用打包时写入的 AndyConstants.QINIUTOKEN；凭证无效时七牛 SDK 回调失败。
     */
    private static final String UPLOAD_TOKEN = AndyConstants.QINIUTOKEN;

    private static UploadManager sUploadManager;

    /**
     * 图片保存目录，不存在时创建。
     */
    public static File getAlbumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "driver");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 打开相机拍照，照片存到相册目录，返回照片的 Uri（拍照结果不带数据，页面用它读取照片）。
     */
    public static Uri takePhotoFromCamera(Activity activity) {
        return startCamera(activity, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 拍身份证正面（front 为 true）或反面。
     */
    public static Uri takeIDCardFromCamera(Activity activity, boolean front) {
        return startCamera(activity, (front ? "IDCARD_FRONT_" : "IDCARD_BACK_") + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 相机应用拿到 MyProvider 的 content Uri（7.0 起交出 file Uri 会抛 FileUriExposedException），
     * 返回给页面的仍是同一文件的 file Uri。
     */
    private static Uri startCamera(Activity activity, String fileName) {
        File photo = new File(getAlbumDir(), fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return Uri.fromFile(photo);
    }

    public static void choosePhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 正方形裁剪。
     */
    public static void beginCrop(Activity activity, Uri source) {
        Crop.of(source, cropDestination(activity)).asSquare().start(activity);
    }

    /**
     * 按 x:y 比例裁剪；x 或 y 为 0 时不限比例。
     */
    public static void beginCropWithAspect(Activity activity, Uri source, int x, int y) {
        Crop crop = Crop.of(source, cropDestination(activity));
        if (x > 0 && y > 0) {
            crop = crop.withAspect(x, y);
        }
        crop.start(activity);
    }

    private static Uri cropDestination(Context context) {
        return Uri.fromFile(new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Uri 对应的文件路径：file 直接取路径，content 从媒体库查询。
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path == null ? uri.getPath() : path;
    }

    /**
     * 按比例缩小读入图片（不超过 480x800）。
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= SMALL_WIDTH
                && options.outHeight / (inSampleSize * 2) >= SMALL_HEIGHT) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 照片 Exif 中记录的旋转角度。
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static void deleteTempFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 上传图片到七牛，key 为 "driver/" 加文件名。
     */
    public static void upload2QiNiu(String filePath, UpCompletionHandler handler) {
        upload(filePath, "driver/", handler);
    }

    /**
     * 上传注册资料图片到七牛，key 为 "regist/" 加文件名。
     */
    public static void upload2QiNiuRegist(String filePath, UpCompletionHandler handler) {
        upload(filePath, "regist/", handler);
    }

    private static synchronized void upload(String filePath, String keyPrefix, UpCompletionHandler handler) {
        if (sUploadManager == null) {
            sUploadManager = new UploadManager();
        }
        String key = keyPrefix + System.currentTimeMillis() + "_" + new File(filePath).getName();
        sUploadManager.put(filePath, key, UPLOAD_TOKEN, handler, null);
    }
}

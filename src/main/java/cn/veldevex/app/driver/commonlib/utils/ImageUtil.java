package cn.veldevex.app.driver.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class ImageUtil {

    public static Bitmap byteToBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 旋转图片
     */
    public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 压缩图片并保存到 path
     *
     * @param maxWidth 最大宽度（像素），超出时按比例缩小
     * @param quality  压缩质量 0-100
     */
    public static void compressBitmap(Bitmap bitmap, String path, int maxWidth, int quality, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return;
        }
        Bitmap scaled = bitmap;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            int height = (int) ((long) bitmap.getHeight() * maxWidth / bitmap.getWidth());
            scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(height, 1), true);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        scaled.compress(format, quality, bos);
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(bos.toByteArray());
        } catch (IOException e) {
            LogHelper.e("ImageUtil", "compressBitmap: " + e.getMessage());
        }
    }
}

package cn.veldevex.app.driver.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QrCodeUtils {

    /**
     * @param margin 二维码四周的空白（模块数）
     */
    public static Bitmap makeQRImage(String content, int width, int height, int margin) {
        return encode(content, width, height, margin, ErrorCorrectionLevel.M);
    }

    /**
     * 生成中间带 logo 的二维码，logo 为 null 时与不带 logo 相同
     */
    public static Bitmap makeQRImage(Bitmap logo, String content, int width, int height, int margin) {
        // 带 logo 时用最高的纠错级别，遮住中间部分仍能识别
        Bitmap qr = encode(content, width, height, margin, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        if (qr == null || logo == null) {
            return qr;
        }
        int logoSize = Math.min(width, height) / 5;
        int left = (width - logoSize) / 2;
        int top = (height - logoSize) / 2;
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        return qr;
    }

    private static Bitmap encode(String content, int width, int height, int margin, ErrorCorrectionLevel level) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            LogHelper.e("QrCodeUtils", "makeQRImage: " + e.getMessage());
            return null;
        }
    }
}

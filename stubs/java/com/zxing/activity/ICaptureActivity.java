/*
 * Stand-in for the bundled zxing "capture" module (com.zxing), which is no published artifact:
 * the screen that hosts a scan. CaptureActivityHandler gives it each decoded code.
 */
package com.zxing.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.zxing.view.ViewfinderView;

public interface ICaptureActivity {

    ViewfinderView getViewfinderView();

    Handler getHandler();

    void drawViewfinder();

    void handleDecode(Result result, Bitmap barcode);

    void scanResult(Object result);

    void launchProduct(String url);
}

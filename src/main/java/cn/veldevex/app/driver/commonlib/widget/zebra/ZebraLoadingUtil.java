/*
 * Inflates the loading layout into a new view with no parent on each call; the caller must attach
 * it.
 */
package cn.veldevex.app.driver.commonlib.widget.zebra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.veldevex.app.driver.commonlib.R;

public class ZebraLoadingUtil {

    public static View getLoadingView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_zebra_loading, null);
    }
}

/*
 * Follows Bluetooth adapter state broadcasts and reconfigures the adapter each time it finishes
 * turning on. On STATE_ON it uses the BluetoothManager singleton to set a discoverable timeout of
 * 0 and apply the name passed to the constructor, and on Android 5.0 and later it starts
 * advertising. The other adapter states are only logged.
 */
package cn.veldevex.app.driver.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.veldevex.app.driver.commonlib.utils.BluetoothManager;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;

public class BluetoothReceiver extends BroadcastReceiver {

    /**
     * Fixed at construction and applied again on every transition to STATE_ON.
     */
    private final String name;

    public BluetoothReceiver(String name) {
        this.name = name;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only ACTION_STATE_CHANGED has a case; any other action the receiver is registered for
        // does nothing.
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // The fallback of 0 matches none of the four adapter state constants, so a
                // broadcast without the extra only falls through.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        LogHelper.d("tag", "BluetoothReceiver---------STATE_TURNING_ON");
                        break;
                    // Runs on every off-to-on cycle, so the timeout, name and advertising are set
                    // again each time Bluetooth is re-enabled.
                    case BluetoothAdapter.STATE_ON:
                        LogHelper.d("tag", "BluetoothReceiver---------STATE_ON");
                        // 设置设备可见时间
                        BluetoothManager.getInstance().setDiscoverableTimeout(context, 0);

                        // 设置蓝牙名称
                        BluetoothManager.getInstance().setBlueName(name);

                        // Android 5.0 及以上开启广播模式
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BluetoothManager.getInstance().openAdvertising(context);
                        }

                        break;
                    // Nothing configured under STATE_ON is undone here; STATE_OFF and
                    // STATE_TURNING_OFF only log.
                    case BluetoothAdapter.STATE_OFF:
                        LogHelper.d("tag", "BluetoothReceiver---------STATE_OFF");

                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        LogHelper.d("tag", "BluetoothReceiver---------STATE_TURNING_OFF");
                        break;
                }
                break;
        }
    }
}

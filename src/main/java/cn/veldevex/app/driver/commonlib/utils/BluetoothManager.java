/*
 * Turns the phone into a discoverable, advertising Bluetooth beacon whose adapter name carries a
 * shifted car id, and later restores it. initBmkpBluetooth drives the setup: it fetches the
 * default adapter, makes it discoverable, renames it and starts BLE advertising, and turns the
 * adapter on if it is off. The instance keeps state between calls: the original adapter name, a
 * flag that blocks repeated discoverable requests and the advertise callback. resetBluetooth and
 * resetAndCloseBluetooth use these to stop advertising and restore the name. encrypt and decrypt
 * shift each character by a per-position offset.
 */
package cn.veldevex.app.driver.commonlib.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;

import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothManager {

    private static final String TAG = "veldevex-"+BluetoothManager.class.getSimpleName();
    /**
     * Prefix placed before the encrypted car id to form the new adapter name.
     */
    private final String FILTER_KEY = "veldevex-";
    private static BluetoothManager instance;
    /**
     * The adapter name captured once before the first rename, so the reset methods can restore it.
     */
    private String deviceBlueName;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * A 16-bit service id set into the Bluetooth base UUID, advertised alongside the device name.
     */
    public static final UUID serUuid = UUID.fromString("00001811-0000-1000-8000-00805f9b34fb");
    /**
     * Set once a discoverable request has been attempted, whether or not it worked; it blocks
     * repeats until closeBluetoothDiscoverable clears it.
     */
    private boolean isCanDis;
    /**
     * Per-position offsets for encrypt and decrypt; its length of 11 caps how many characters can
     * be shifted.
     */
    private static int[] key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * A char literal, so it holds the code 49, which is added to every character along with its
     * key entry.
     */
    private static int baseLocation = '1';

    public BluetoothManager() {

    }

    /**
     * Needs API 21 for the LE advertiser and a device that reports BLE, checked through the
     * application's package manager.
     */
    public static boolean isBluetoothSupportForShake() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && BaseApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static BluetoothManager getInstance() {
        if (instance == null) instance = new BluetoothManager();
        return instance;
    }

    /**
     * Discoverability, renaming and advertising happen only when the adapter is already on. If it
     * was off, this call just turns it on and skips the rest.
     */
    @SuppressWarnings("InlinedApi")
    public void initBmkpBluetooth(Context context, String carId) {
        initBluetooth();

        if (!isBluetoothSupported()) return;


        if (mBluetoothAdapter.isEnabled()) {
            setDiscoverableTimeout(context, 0);

            setBlueName(carId);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                openAdvertising(context);
            }
        }
        enableBluetooth();
    }


    /**
     * Every other method reads mBluetoothAdapter, so this must run first; it stays null on devices
     * without Bluetooth.
     */
    public void initBluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isEnabled() {
        return mBluetoothAdapter != null&&mBluetoothAdapter.isEnabled();
    }

    public boolean isBluetoothSupported(){
        return mBluetoothAdapter != null;
    }

    private void enableBluetooth() {
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }

    private void disableBluetooth() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }
    }

    /**
     * The original name is stored only while deviceBlueName is empty, so repeated renames never
     * overwrite it with an already-encrypted name. An empty carId leaves the name unchanged.
     */
    public void setBlueName(String carId){

        if(mBluetoothAdapter == null)return;
        if (TextUtils.isEmpty(deviceBlueName)) {
            deviceBlueName = mBluetoothAdapter.getName();
        }
        if (!TextUtils.isEmpty(carId)) {
            String bluetoothName = FILTER_KEY + encrypt(carId);
            mBluetoothAdapter.setName(bluetoothName);
            LogHelper.info(TAG,"bluetoothName"+bluetoothName);
        }
    }

    /**
     * Runs at most once until closeBluetoothDiscoverable resets isCanDis, because the finally
     * block sets the flag even when both hidden calls fail.
     */
    public void setDiscoverableTimeout(Context context, int timeOut) {
        if (!isBluetoothSupported()) return;
        if (!isCanDis) {
            Method setDiscoverableTimeout;
            @SuppressLint("PrivateApi") Method scanmode;
            // Hidden adapter APIs; falls back to the system discoverable request if unavailable
            try {
                setDiscoverableTimeout = BluetoothAdapter.class.getMethod(
                        "setDiscoverableTimeout", int.class);
                setDiscoverableTimeout.setAccessible(true);
                scanmode = BluetoothAdapter.class.getMethod("setScanMode",
                        int.class, int.class);
                scanmode.setAccessible(true);
                setDiscoverableTimeout.invoke(mBluetoothAdapter, timeOut);
                scanmode.invoke(mBluetoothAdapter,
                        BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE,
                        timeOut);
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                // The system request always asks for duration 0, whatever timeOut was passed in.
                intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
                context.startActivity(intent);
            }finally {
                isCanDis = true;
            }
        }
    }

    /**
     * Clears isCanDis first, so a later setDiscoverableTimeout tries again even if this fails. It
     * then sets a one-second timeout and a connectable-only scan mode, and only prints exceptions.
     */
    private void closeBluetoothDiscoverable(){
        isCanDis = false;
        Method setDiscoverableTimeout;
        @SuppressLint("PrivateApi") Method scanmode;
        try {
            setDiscoverableTimeout = BluetoothAdapter.class.getMethod(
                    "setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);

            scanmode = BluetoothAdapter.class.getMethod("setScanMode",
                    int.class, int.class);
            scanmode.setAccessible(true);

            setDiscoverableTimeout.invoke(mBluetoothAdapter, 1);
            scanmode.invoke(mBluetoothAdapter,
                    BluetoothAdapter.SCAN_MODE_CONNECTABLE,
                    1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the advertisement started by openAdvertising through the saved callback and restores
     * the saved name. It leaves the adapter on but no longer discoverable.
     */
    public void resetBluetooth(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && advertiseCallback != null) {
            closeAdvertising(context, advertiseCallback);
        }
        if (mBluetoothAdapter != null && !TextUtils.isEmpty(deviceBlueName)) {
            mBluetoothAdapter.setName(deviceBlueName);
        }
        closeBluetoothDiscoverable();
    }

    /**
     * Cancels any running discovery first, so each call starts a fresh one.
     */
    public void startScan(){
        if (!isBluetoothSupported()) return;

        stopScan();

        mBluetoothAdapter.startDiscovery();
    }

    public void stopScan(){
        if (!isBluetoothSupported()) return;

        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    public class BluetoothNotExistException extends RuntimeException{}

    /**
     * Like resetBluetooth, but it ends by switching the adapter off instead of changing its scan
     * mode.
     */
    public void resetAndCloseBluetooth(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && advertiseCallback != null) {
            closeAdvertising(context, advertiseCallback);
        }

        if (mBluetoothAdapter != null && !TextUtils.isEmpty(deviceBlueName)) {
            mBluetoothAdapter.setName(deviceBlueName);
        }
        disableBluetooth();
    }

    /**
     * stopAdvertising identifies the advertisement by this callback, so it is kept for
     * closeAdvertising.
     */
    private AdvertiseCallback advertiseCallback;
    private AdvertiseSettings advertiseSettings;
    private AdvertiseData advertiseData;
    /**
     * getBluetoothLeAdvertiser returns null when the adapter is off or cannot advertise, hence the
     * check. The packet carries the device name set by setBlueName plus serUuid, and setTimeout(0)
     * keeps advertising until it is stopped. Each call replaces the stored callback, so the reset
     * methods can stop only the latest advertisement.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void openAdvertising(Context context) {
        if (!isBluetoothSupported() || !isBLESupported(context)) return;
        BluetoothLeAdvertiser bluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        if (bluetoothLeAdvertiser != null) {

            advertiseData = new AdvertiseData.Builder().
                    setIncludeDeviceName(true).
                            addServiceUuid(new ParcelUuid(serUuid)).
                            build();

            advertiseSettings = new AdvertiseSettings.Builder().
                    setConnectable(true).
                            setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED).
                            setTimeout(0).
                            build();

            advertiseCallback = new AdvertiseCallback() {
                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    Log.v(TAG, "广播成功。");
                }

                @Override
                public void onStartFailure(int errorCode) {
                    Log.v(TAG, "广播失败。参数：" + errorCode);
                }
            };

            bluetoothLeAdvertiser.startAdvertising(advertiseSettings,
                    advertiseData,
                    advertiseCallback);

        } else {
            Log.e(TAG, "Bluetooth LE advertising not supported");
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void closeAdvertising(Context context, AdvertiseCallback advertiseCallback){
        if (mBluetoothAdapter == null || !isBLESupported(context)) return;
        BluetoothLeAdvertiser bluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        if (bluetoothLeAdvertiser != null)
            bluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
        else
            Log.e(TAG, "Bluetooth LE advertising not supported");
    }


    public boolean isBLESupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }


    // Shifts each character by its key offset; on failure the input is returned unchanged
    public String encrypt(String baseStr) {
        String encryptStr;
        try {
            StringBuffer sb = new StringBuffer();
            char[] chars = baseStr.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Character i is shifted up by key[i] plus 49. A longer string than key throws
                // ArrayIndexOutOfBoundsException, and a null input throws NullPointerException;
                // both reach the catch.
                sb.append(asciiToString(chars[i] + (key[i] + baseLocation)));
            }
            encryptStr = sb.toString();
        } catch (Exception e) {
            encryptStr = baseStr;
        }

        return encryptStr;
    }

    /**
     * The reverse of encrypt: it subtracts the same per-position offset and has the same length
     * limit and fallback.
     */
    private static String decrypt(String encryptString) {
        String baseStr;
        try {
            StringBuffer sb = new StringBuffer();
            char[] chars = encryptString.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                sb.append(asciiToString(chars[i] - (key[i] + baseLocation)));
            }
            baseStr = sb.toString();
        } catch (Exception e) {
            baseStr = encryptString;
        }

        return baseStr;
    }

    /**
     * Going through the decimal string and back equals casting value to char, which keeps its low
     * 16 bits, e.g. 65 gives 'A'.
     */
    private static char asciiToString(int value) {
        return (char) Integer.parseInt(String.valueOf(value));
    }

    /**
     * Prints decrypt of a fixed literal to standard output.
     */
    public static void main(String[] arg) {
        System.out.print(decrypt("ejkfjpliqgf"));
    }
}

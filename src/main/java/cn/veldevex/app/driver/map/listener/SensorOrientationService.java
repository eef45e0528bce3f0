package cn.veldevex.app.driver.map.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 手机方向监听：由加速度传感器和磁场传感器算出手机朝向（相对正北的角度，0~360度），
 * 角度变化达到1度时回调
 */
public class SensorOrientationService implements SensorEventListener {

    private Context mContext;
    private SensorManager mSensorManager;
    private OnOrientationChangeListener mOnOrientationChangeListener;

    private float[] mGravity;
    private float[] mGeomagnetic;
    private float mLastOrientation = -1;

    public SensorOrientationService(Context context) {
        mContext = context;
    }

    public void setOnOrientationChangeListener(OnOrientationChangeListener onOrientationChangeListener) {
        mOnOrientationChangeListener = onOrientationChangeListener;
    }

    /**
     * 开始监听，设备没有所需传感器时不监听
     */
    public void start() {
        if (mContext == null) {
            return;
        }
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            return;
        }
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer != null && magnetic != null) {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            mSensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values.clone();
        }
        if (mGravity == null || mGeomagnetic == null) {
            return;
        }
        float[] r = new float[9];
        if (!SensorManager.getRotationMatrix(r, null, mGravity, mGeomagnetic)) {
            return;
        }
        float[] values = new float[3];
        SensorManager.getOrientation(r, values);
        // values[0] 为方位角（弧度，-π~π），换算成 0~360 度
        float orientation = ((float) Math.toDegrees(values[0]) + 360) % 360;
        if (mLastOrientation < 0 || Math.abs(orientation - mLastOrientation) >= 1) {
            mLastOrientation = orientation;
            if (mOnOrientationChangeListener != null) {
                mOnOrientationChangeListener.onOrientationChanged(orientation);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnOrientationChangeListener {
        void onOrientationChanged(float orientation);
    }
}

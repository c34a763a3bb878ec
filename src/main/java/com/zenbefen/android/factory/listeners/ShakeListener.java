/*
 * Registers itself with the accelerometer in the constructor and turns each reading into one force
 * in units of gravity. The shaking flag makes onShake fire once when that force first passes the
 * threshold and onShakeOver once when it drops back to or below it.
 */
package com.zenbefen.android.factory.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Sees the device shaken: listens to the accelerometer from its creation on. A shake is an
 * acceleration past SHAKE_THRESHOLD times gravity; it is over when the acceleration falls back.
 */
public class ShakeListener implements SensorEventListener {

    /**
     * 2.5 times gravity, about 24.5 m/s².
     */
    private static final float SHAKE_THRESHOLD = 2.5f;

    private OnShakeListener onShakeListener;
    /**
     * True between onShake and onShakeOver, so a long shake fires onShake only once rather than on
     * each reading.
     */
    private boolean shaking;

    public ShakeListener(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor manager or an accelerometer nothing is registered and no callback ever
        // comes.
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // A device at rest reading (0, 0, 9.81) gives about 1.0; (20, 15, 9.81) gives sqrt(721.2)
        // ≈ 26.9, divided by 9.81 about 2.74, which passes the threshold.
        float force = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        // A force of exactly 2.5 does not count as a shake.
        if (force > SHAKE_THRESHOLD && !shaking) {
            shaking = true;
            // The flag changes even with no listener set, so a listener set during a shake hears
            // only its onShakeOver.
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        } else if (force <= SHAKE_THRESHOLD && shaking) {
            shaking = false;
            if (onShakeListener != null) {
                onShakeListener.onShakeOver();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();

        void onShakeOver();
    }
}

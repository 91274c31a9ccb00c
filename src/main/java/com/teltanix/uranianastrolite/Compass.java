package com.teltanix.uranianastrolite;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * The device compass: reads the rotation from the accelerometer and the magnetic field sensor
 * while started, turns arrowView to the heading and writes the heading (degrees east of north)
 * into tvAngle as a decimal and into tvAngleH as "deg:min".
 */
public class Compass implements SensorEventListener {

    public ImageView arrowView;
    public TextView tvAngle, tvAngleH;

    private final SensorManager sensorManager;
    private final Sensor accelerometer, magnetometer;
    private final float[] gravity = new float[3], geomagnetic = new float[3];
    private boolean hasGravity, hasGeomagnetic;
    private float azimuth = 0f;

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        float[] r = new float[9], orientation = new float[3];
        if (!hasGravity || !hasGeomagnetic || !SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) return;
        SensorManager.getOrientation(r, orientation);
        float heading = ((float) Math.toDegrees(orientation[0]) + 360f) % 360f;

        RotateAnimation rotate = new RotateAnimation(-azimuth, -heading,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        arrowView.startAnimation(rotate);
        azimuth = heading;

        int minutes = (int) (heading * 60);
        tvAngle.setText(String.format(Locale.US, "%.2f", heading));
        tvAngleH.setText(String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

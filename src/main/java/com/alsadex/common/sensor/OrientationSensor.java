/*
 * Smooths the device compass azimuth and reports it to a listener. The constructor looks up the
 * sensor service and the orientation, accelerometer and magnetic sensors; start registers this
 * object for each one present, and stop clears the listener and unregisters. Once an orientation
 * reading exists, every sensor event feeds its azimuth into a ten-slot circular mean. After the
 * ring is full, each event reports the mean in radians.
 */
package com.alsadex.common.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {

	private Sensor orientationSensor;

	private Sensor accelerometer;
	private Sensor magnetometer;
	private float[] orientationValues;

	private OrientationListener listener;
	private Context context;
	private SensorManager sensorManager;

	public void setListener(OrientationListener listener) {
		this.listener = listener;
	}

	public OrientationSensor(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			this.orientationSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			this.accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			this.magnetometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		}
	}

	public void start(OrientationListener listener) {
		setListener(listener);
		if (sensorManager != null) {
			if (orientationSensor != null) {
				sensorManager.registerListener(this, orientationSensor,
						SensorManager.SENSOR_DELAY_UI);
			}
			if (accelerometer != null) {
				sensorManager.registerListener(this, accelerometer,
						SensorManager.SENSOR_DELAY_UI);
			}
			if (magnetometer != null) {
				sensorManager.registerListener(this, magnetometer,
						SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	public void stop() {
		setListener(null);
		sensorManager.unregisterListener(this);
	}

	/**
	 * Ring state: cosTab and sinTab hold the last ten unit vectors, sumCos and sumSin their
	 * running sums, readingCount the readings so far, and index the slot being replaced.
	 */
	private float cosMean = 0;
	private float sinMean = 0;
	private int index = 0;
	private float[] cosTab = new float[10];
	private float[] sinTab = new float[10];
	private float sumCos;
	private float sumSin;
	private int readingCount = 0;
    float[] accelerometerValues;
    float[] magnetometerValues;

    @Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values;
		}

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetometerValues = event.values;
        }


        if(accelerometerValues != null && magnetometerValues != null) {
            float [] rotate = new float [9];
            if(SensorManager.getRotationMatrix(rotate,new float[9],accelerometerValues,magnetometerValues)){
                float[] result = new float[3];
                SensorManager.getOrientation(rotate,result);
                float x = result[0];
            }
        }

		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// Cloned because the platform may reuse the event's value array.
			orientationValues = event.values.clone();
		}
		// Once orientationValues is set, accelerometer and magnetic events also pass here and
		// re-add the last orientation reading.
		if (orientationValues != null) {
			// valid value to consider, we apply a circular mean

			float value = (float) Math.toRadians(-orientationValues[0]);

			if (readingCount < 10) {
				// slowly filling the mean register
				cosTab[readingCount] = (float) Math.cos(value);
				sinTab[readingCount] = (float) Math.sin(value);

				sumCos += cosTab[readingCount];
				sumSin += sinTab[readingCount];
			} else {
				// From the eleventh reading on, readingCount % 10 names the oldest slot. Its pair
				// leaves the sums before the new pair enters, so the sums always span ten
				// readings.
				index = readingCount % 10;
				sumCos -= cosTab[index];
				sumSin -= sinTab[index];

				cosTab[index] = (float) Math.cos(value);
				sinTab[index] = (float) Math.sin(value);

				sumCos += cosTab[index];
				sumSin += sinTab[index];
				// Averaging unit vectors avoids the wrap at 0/360: five readings of 350° and five
				// of 10° give a sine sum of 0 and an angle of 0, not 180.
				cosMean = sumCos / 10;
				sinMean = sumSin / 10;

				// send the mean ...
				double myOrientation = Math.acos(cosMean / Math.hypot(cosMean, sinMean));
				// acos yields 0..π, so a negative sine mean reflects the angle to 2π minus it. Ten
				// readings of 90° give cos 0 and sin −1, so 3π/2 is sent.
				if (sinMean < 0) {
					myOrientation = 2 * (float) Math.PI - myOrientation;
				}
				if (listener != null) {
					listener.onAzimuthChanged((float) myOrientation);
				}
			}
			readingCount++;
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// nothing
	}

	public interface OrientationListener {
		void onAzimuthChanged(float azimuth);
	}

}

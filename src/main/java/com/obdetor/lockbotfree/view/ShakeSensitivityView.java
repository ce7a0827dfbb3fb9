/*
 * Measures how hard the device is shaken. On attach it registers for the first accelerometer the
 * sensor service lists, and on detach it unregisters. Each reading becomes a magnitude in units of
 * Earth gravity. A reading above the highest so far raises that maximum, reveals the child with id
 * shake_ok, and passes the maximum minus 0.1 to the listener.
 */
package com.obdetor.lockbotfree.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdetor.lockbotfree.R;
import com.selrelin.common.utils.LogUtils;

import java.util.List;

/**
 * 偵測Shake重力感應的元件
 * 1. 測試最大偵測力道
 * 2. 顯示建議值
 * 
 * */
public class ShakeSensitivityView extends RelativeLayout implements SensorEventListener{
	private static final String TAG = ShakeSensitivityView.class.getSimpleName();

	private SensorManager mSensorManager = null;
	/**
	 * Running maximum in g, which only grows. It starts at 1.2, so readings at rest (about 1.0 g)
	 * never count as a shake.
	 */
	private float G = 1.2f;
	private OnShakeChangedListener mListener = null;

	private ViewGroup okText = null;
	
	public ShakeSensitivityView(Context context) {
		super(context);
	}

	public ShakeSensitivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

		// With no accelerometer the manager is dropped, so onDetachedFromWindow skips
		// unregistering and no readings ever arrive.
		if (sensorList == null || sensorList.isEmpty()) {
			mSensorManager = null;
			LogUtils.d(TAG, "SensorList == null");
		} else {
			final Sensor mSensor = sensorList.get(0);
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
			LogUtils.d(TAG, "Sensor Find");
		}

		// onSensorChanged shows this child on each new maximum, so it is looked up on attach
		// rather than in a constructor.
		okText = (ViewGroup) findViewById(R.id.shake_ok);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	@Override
	public void onSensorChanged(SensorEvent event) {		
		final float[] value = event.values;
		// Magnitude of the acceleration vector in g, sqrt((x/g)² + (y/g)² + (z/g)²). For example,
		// x = z = 9.80665 and y = 0 gives sqrt(2) ≈ 1.414.
		double curG = Math.pow(value[0] / SensorManager.GRAVITY_EARTH, 2); 
		curG += Math.pow(value[1] / SensorManager.GRAVITY_EARTH, 2);
		curG = Math.sqrt(curG + Math.pow(value[2] / SensorManager.GRAVITY_EARTH, 2));
		
		if (curG > G) {
			G = (float) curG;
			okText.setVisibility(View.VISIBLE);
			
			// The listener receives the new maximum less 0.1, e.g. 1.314 for a 1.414 g peak, so
			// the reported value sits just under the strongest shake measured.
			if (mListener != null) mListener.onShakeChanged(G - 0.1f);
			LogUtils.d(TAG, "Current G: " + curG);
		}
	}
	
	public void setOnShakeChangedListener(OnShakeChangedListener listener) {
		this.mListener = listener;
	}
	
	public float getShakeGravity() {
		return this.G;
	}

	public interface OnShakeChangedListener {
		public void onShakeChanged(float gravity);
	}

}

/*
 * ImageView counterpart of the layout base for lock-screen styles: it holds the theme and handler,
 * creates a gesture detector in init(), can register receivers that turn clock and ringer-mode
 * broadcasts into the onTimeChanged, onSoundOn and onSoundOff hooks, and recycle() unregisters
 * them before calling onRecycle(). Unlike the layout version, the gesture callbacks have default
 * implementations that react to nothing, decodeImg takes the caller's BitmapFactory options and
 * separate sample sizes, and receivers are registered with no permission and a null scheduler, so
 * onReceive runs on the main thread.
 */
package com.obdetor.lockbotfree.style;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.utils.SimpleGestureDetector;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

public abstract class BaseStyleView extends ImageView
				implements SimpleGestureDetector.OnSimpleGestureListener {
	
	/**
	 * Static, so subclasses also log under "BaseStyleView"; only some messages add the concrete
	 * class name.
	 */
	protected static final String TAG = BaseStyleView.class.getSimpleName();
	
	public BaseStyleView(Context context) {
		super(context);
	}
	
	public BaseStyleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseStyleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected Handler mHandler = null;
	protected ThemeVO mTheme = null;
	private BroadcastReceiver mTimeReceiver = null;
	private BroadcastReceiver mSoundReceiver = null;
	
	protected SimpleGestureDetector mDetector = null;
	protected int mTouchState = 0;
	
	/**
	 * HOTSPOT_EXT converted from dip to pixels; stays 0 until init() runs.
	 */
	protected int rangeExtend = 0;
	
	/**
	 * Must run before the detector is used; passing this as listener routes gestures to onClick
	 * and onMove below.
	 */
	protected void init() {
		mDetector = new SimpleGestureDetector(getContext(), this);
		
		rangeExtend = SysUtils.dip2Px(getContext(), LockConsts.HOTSPOT_EXT);
	}
	
	/**
	 * The null permission accepts the broadcast from any sender and the null handler delivers
	 * onReceive on the main thread. Call at most once before recycle(), which unregisters only the
	 * receiver in this field.
	 */
	protected void enableTimeNotify() {
		mTimeReceiver = new TimeReceiver();
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_TIME_TICK);
		mFilter.addAction(Intent.ACTION_TIME_CHANGED);
		mFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getContext().registerReceiver(mTimeReceiver, mFilter, null, null);
	}
	
	/**
	 * Registered the same way as enableTimeNotify(); only the ringer-mode broadcasts among these
	 * reach the sound hooks.
	 */
	protected void enableSoundNotify() {
		mSoundReceiver = new SoundReceiver();
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(SoundReceiver.VIBRATE_SETTING_CHANGED_ACTION);
		mFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		getContext().registerReceiver(mSoundReceiver, mFilter, null, null);
	}
	
	public void setTouchState(int touchState) {
		mTouchState = touchState;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	public void setTheme(ThemeVO theme) {
		mTheme = theme;
	}

	/**
	 * Without a path the bundled resource is decoded with opt; with a path the file goes to
	 * GraphUtils.decodeLargeImage with sampleWidth and sampleHeight, falling back to the resource
	 * only when that returns null. Returns null, after an error log, if both fail.
	 */
	protected Bitmap decodeImg(String path, int resId, BitmapFactory.Options opt, int sampleWidth, int sampleHeight) {
		Bitmap img = null;
		
		if (path == null) {
			img = BitmapFactory.decodeResource(getResources(), resId, opt);
		} else {
			img = GraphUtils.decodeLargeImage(path, sampleWidth, sampleHeight);
			if (img == null) {
				img = BitmapFactory.decodeResource(getResources(), resId, opt);
			}
		}
		
		if (img == null) {
			LogUtils.e(TAG, "Cannot load \"" + path + "\" and resource, pool man");
		}
		
		return img;
	}

	protected void onSoundOn() { }

	protected void onSoundOff() { }
	
	/**
	 * 更新聲音的圖示
	 */
	protected void setupSoundIcon() {
		// Sets the starting state from the current ringer mode: only NORMAL calls onSoundOn(), and
		// no hook runs if the audio service is unavailable.
		AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				onSoundOn();
			} else {
				onSoundOff();
			}
		}
	}
	
	protected void onTimeChanged() { }
	protected abstract void onRecycle();
	
	private class TimeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if (Intent.ACTION_TIME_TICK.equals(action)
					|| Intent.ACTION_TIME_CHANGED.equals(action)
					|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				onTimeChanged();
			}
		}
	}
	
	/**
	 * Vibrate-setting broadcasts are only logged. Ringer-mode broadcasts call onSoundOn() for
	 * NORMAL and onSoundOff() for SILENT or VIBRATE, then request a redraw with postInvalidate()
	 * even for an unknown mode; missing extras read as -1.
	 */
	private class SoundReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int type, ringMode;
			
			if (VIBRATE_SETTING_CHANGED_ACTION.equals(action)) {
				// 振動類型
				type = intent.getIntExtra(EXTRA_VIBRATE_TYPE, -1);
				if (type == AudioManager.VIBRATE_TYPE_RINGER) {
					LogUtils.d(TAG, "Ringer Mode Changed, Type: Ringer");
				} else if (AudioManager.VIBRATE_TYPE_NOTIFICATION == type) {
					LogUtils.d(TAG, "Ringer Mode Changed, Type: Notification");
				} else {
					LogUtils.d(TAG, "Ringer Mode Changed, Type: Unknown");
				}
				
				// Setting
				int setting = intent.getIntExtra(EXTRA_VIBRATE_SETTING, -1);
				if (setting == AudioManager.VIBRATE_SETTING_OFF) {
					LogUtils.d(TAG, "Vibrate Setting: Off");
				} else if (AudioManager.VIBRATE_SETTING_ON == setting) {
					LogUtils.d(TAG, "Vibrate Setting: On");
				} else if (AudioManager.VIBRATE_SETTING_ONLY_SILENT == setting) {
					LogUtils.d(TAG, "Vibrate Setting: Silent");
				} else {
					LogUtils.d(TAG, "Vibrate Setting: Unknown");
				}
			} else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
				// 鈴聲開關
				ringMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
				if (AudioManager.RINGER_MODE_NORMAL == ringMode) {
					onSoundOn();
					LogUtils.d(TAG, "Ringer Mode Changed, Mode: Normal");
				} else if (ringMode == AudioManager.RINGER_MODE_SILENT) {
					onSoundOff();
					LogUtils.d(TAG, "Ringer Mode Changed, Mode: Silent");
				} else if (AudioManager.RINGER_MODE_VIBRATE == ringMode) {
					onSoundOff();
					LogUtils.d(TAG, "Ringer Mode Changed, Mode: Vibrate");
				} else {
					LogUtils.d(TAG, "Ringer Mode Changed, Mode: Unknown");
				}
				
				postInvalidate();
			}
		}
		
		private static final String VIBRATE_SETTING_CHANGED_ACTION = "android.media.VIBRATE_SETTING_CHANGED";
		private static final String EXTRA_VIBRATE_TYPE = "android.media.EXTRA_VIBRATE_TYPE";
		private static final String EXTRA_VIBRATE_SETTING = "android.media.EXTRA_VIBRATE_SETTING";
	}
	
	/**
	 * Clears each field after unregistering so a repeated call does not unregister again, which
	 * would throw IllegalArgumentException; onRecycle() runs only after both receivers are gone,
	 * and each step is timed and logged.
	 */
	public final void recycle() {
		StopWatchUtils sw = StopWatchUtils.init("Recycle: " + this.getClass().getSimpleName());
		
		if (mTimeReceiver != null) {
			sw.start("UnregTime");
			getContext().unregisterReceiver(mTimeReceiver);
			mTimeReceiver = null;
		}
		
		if (mSoundReceiver != null) {
			sw.start("UnregSound");
			getContext().unregisterReceiver(mSoundReceiver);
			mSoundReceiver = null;
		}
		
		sw.start("onRecycle");
		this.onRecycle();
		
		sw.stopAndPrint(TAG);
	}
	
	/**
	 * Default that reacts to no click and returns false; subclasses override it to handle taps.
	 */
	@Override
	public boolean onClick(MotionEvent e) {
		return false;
	}

	/**
	 * Default that only logs the first event and returns false; subclasses that move override it.
	 */
	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount) {
		LogUtils.d(TAG, "Discard onMove, " + getClass().getSimpleName() + ": " + e1);
		return false;
	}

	/**
	 * Empty default, so subclasses that do not move need not override it.
	 */
	public void onMove(int offsetX, int offsetY) {
		// Do nothing
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Only logs, to trace when an instance is garbage-collected.
		super.finalize();
		LogUtils.d(TAG, getClass().getSimpleName() + " finalize");
	}
}

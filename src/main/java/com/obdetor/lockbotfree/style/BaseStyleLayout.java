/*
 * Abstract FrameLayout base for lock-screen styles that gathers what each style shares: a theme
 * and handler set from outside, a SimpleGestureDetector whose move and click callbacks subclasses
 * implement, and optional broadcast receivers that turn clock and ringer-mode broadcasts into the
 * onTimeChanged, onSoundOn and onSoundOff hooks. Subclasses call init() before using the detector
 * or hit testing, and may then call enableTimeNotify() or enableSoundNotify(). recycle()
 * unregisters whatever was registered and then hands over to onRecycle(). Helpers decode images
 * with a bundled-resource fallback, scroll a child view within this layout's bounds, and test
 * whether a touch lands on an icon's enlarged visible rectangle.
 */
package com.obdetor.lockbotfree.style;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.SimpleGestureDetector;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

public abstract class BaseStyleLayout extends FrameLayout implements SimpleGestureDetector.OnSimpleGestureListener {
	
	/**
	 * Being static, TAG stays "BaseStyleLayout" in subclasses too, which is why several log lines
	 * add getClass().getSimpleName().
	 */
	protected static final String TAG = BaseStyleLayout.class.getSimpleName();
	/**
	 * One Rect shared by every instance and overwritten by each isHit() call, so its contents only
	 * hold for the icon just tested.
	 */
	private static Rect mHotZone = new Rect();
	
	public BaseStyleLayout(Context context) {
		super(context);
	}
	
	public BaseStyleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseStyleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected Handler mHandler = null;
	protected ThemeVO mTheme = null;
	private BroadcastReceiver mTimeReceiver = null;
	private BroadcastReceiver mSoundReceiver = null;
	
	/** 目前的手勢狀態 */
	protected int mTouchState = 0;
	/**
	 * Created in init() with this layout as listener, so gestures arrive at the abstract onMove
	 * and onClick methods below; null until then.
	 */
	protected SimpleGestureDetector mDetector = null;
	/**
	 * Pixels used to enlarge an icon's rectangle in isHit(); stays 0 until init() runs.
	 */
	protected int rangeExtend = 0;
	
	/**
	 * Must run before isHit() or the detector is used; LockConsts.HOTSPOT_EXT is in dip and is
	 * converted for the current screen density.
	 */
	protected void init() {
		LogUtils.d(TAG, getClass().getSimpleName() + " init");
		mDetector = new SimpleGestureDetector(getContext(), this);
		
		rangeExtend = SysUtils.dip2Px(getContext(), LockConsts.HOTSPOT_EXT);
	}
	
	/**
	 * Call at most once before recycle(), which unregisters only the receiver held in this field.
	 */
	protected void enableTimeNotify() {
		mTimeReceiver = new TimeReceiver();
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_TIME_TICK);
		mFilter.addAction(Intent.ACTION_TIME_CHANGED);
		mFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getContext().registerReceiver(mTimeReceiver, mFilter);
	}
	
	/**
	 * 啟動音效通知
	 */
	protected void enableSoundNotify() {
		// Covers vibrate-setting and ringer-mode broadcasts; as with enableTimeNotify(), recycle()
		// unregisters only the receiver in this field, so call it at most once in between.
		mSoundReceiver = new SoundReceiver();
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(SoundReceiver.VIBRATE_SETTING_CHANGED_ACTION);
		mFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		getContext().registerReceiver(mSoundReceiver, mFilter);
	}
	
	
	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	public void setTheme(ThemeVO theme) {
		mTheme = theme;
	}

	/**
	 * Without a path the bundled resource resId is decoded with default options; with a path the
	 * file goes to GraphUtils.decodeLargeImage with sampleSize for both sample arguments, and the
	 * resource is used only if that returns null. Returns null, after an error log, when both
	 * fail.
	 */
	protected Bitmap decodeImg(String path, int resId, int sampleSize) {
		Bitmap img = null;
		BitmapFactory.Options opt = GraphUtils.createDefaultBitmapFactoryOptions();
		
		if (path == null) {
			img = BitmapFactory.decodeResource(getResources(), resId, opt);
		} else {
			img = GraphUtils.decodeLargeImage(path, sampleSize, sampleSize);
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
		// Reads the ringer mode once: NORMAL calls onSoundOn(), silent or vibrate calls
		// onSoundOff(), and no hook runs if the audio service is unavailable. SoundReceiver
		// reports only later changes, so this sets the starting state.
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
			
			// The filter already limits delivery to these three actions; each one means the shown
			// time may be stale, so all go to the single onTimeChanged() hook.
			if (Intent.ACTION_TIME_TICK.equals(action)
					|| Intent.ACTION_TIME_CHANGED.equals(action)
					|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				onTimeChanged();
			}
		}
	}
	
	/**
	 * Vibrate-setting broadcasts are only logged; ringer-mode broadcasts drive the sound hooks.
	 * Missing extras read as -1 and fall into the Unknown branches.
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
				// Only NORMAL counts as sound on; SILENT and VIBRATE both map to onSoundOff(), and
				// an unknown mode calls no hook.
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
				
				// Requests a redraw for every ringer-mode broadcast, even an unknown mode;
				// postInvalidate() may be called off the UI thread.
				postInvalidate();
			}
		}
		
		private static final String VIBRATE_SETTING_CHANGED_ACTION = "android.media.VIBRATE_SETTING_CHANGED";
		private static final String EXTRA_VIBRATE_TYPE = "android.media.EXTRA_VIBRATE_TYPE";
		private static final String EXTRA_VIBRATE_SETTING = "android.media.EXTRA_VIBRATE_SETTING";
	}
	
	/**
	 * 設定目前的手勢變化狀態
	 * @param touchState - 狀態值
	 */
	public void setTouchState(int touchState) {
		mTouchState = touchState;
	}
	
	/**
	 * Each receiver is unregistered and its field cleared, so a second recycle() skips it instead
	 * of unregistering twice, which Android rejects with IllegalArgumentException. onRecycle()
	 * runs last, after broadcasts have stopped, and every step is timed and logged.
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
	
	//=====================================================================================================
	// Touch Events
	//=====================================================================================================
	/** 移動偏移量的通知 */
	public abstract void onMove(int offsetX, int offsetY);
	/** 手勢滑動時的通知 */
	@Override
	public abstract boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount);
	/** 發生點擊事件時傳入的事件 */
	@Override
	public abstract boolean onClick(MotionEvent e);
	/**
	 * 由 {@link #save()} 呼叫的 callback
	 */
	protected abstract void onSave();
	/**
	 * 由 {@link #cancel()} 呼叫的 callback
	 */
	protected abstract void onCancel();
	/**
	 * 手勢狀態為 2 或 3 時呼叫 {@link #onSave()}
	 */
	public final void save() {
		// Touch states other than 2 and 3, including the initial 0, are ignored without any log.
		if ((mTouchState == 2)
				|| (mTouchState == 3)) {
			this.onSave();
		}
	}
	/**
	 * 呼叫 {@link #onCancel()}
	 */
	public final void cancel() {
		LogUtils.d(TAG, "Cancel");
		this.onCancel();
	}
	
	//=====================================================================================================
	// Movable Views
	//=====================================================================================================
	protected void moveBy(View outer, View move, float offsetX, float offsetY) {
		// Keeps outer's scroll position between -(getWidth() - move.getWidth()) and 0, so move
		// stays inside this layout. Example: width 480, move width 100, scrollX -300 and offsetX
		// -250 give -550, which is clamped to -380. An axis with a zero offset keeps its current
		// value and is not clamped.
		float toX = outer.getScrollX();
		// 計算增量
		if (offsetX != 0) {
			toX += offsetX;
			toX = Math.min(0, toX);
			toX = Math.max(- getWidth() + move.getWidth(), toX);
		}

		float toY = outer.getScrollY();
		if (offsetY != 0) {
			toY += offsetY;
			toY = Math.min(0, toY);
			toY = Math.max(- getHeight() + move.getHeight(), toY);
		}
		outer.scrollTo((int) toX, (int) toY);
		LogUtils.d(TAG, "MoveTo: " + toX + "," + toY);
	}
	
	/**
	 * Only logs, to show in debug output when an instance is garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		LogUtils.d(TAG, getClass().getSimpleName() + " finalize");
	}
	
	/**
	 * Non-zero only for style "02" with theme version "1.0" or "2.0": 105 times the "2.0" theme
	 * scale, truncated, so a scale of 1.5 gives 157. setTheme() must have been called first, since
	 * mTheme is dereferenced.
	 */
	protected int adjustClockTop() {
		int clockTop = 0;
		
		if ("02".equals(mTheme.getStyle())) {
			String version = mTheme.getThemeVersion();
			// 1.0, 2.0 版的主題，時鐘要挪到下面一點
			if ("1.0".equals(version) || "2.0".equals(version)) {
				float scale = LockUtils.getThemeScale(getContext(), "2.0");
				clockTop = (int)(105 * scale);
			}
		}
		
		return clockTop;
	}
	
	/**
	 * Takes the icon's visible rectangle in screen coordinates from getGlobalVisibleRect(), hands
	 * it with rangeExtend to GraphUtils.expandRect, then tests the event's x and y against it. The
	 * log line runs before that step, so it shows the unexpanded rectangle.
	 */
	protected boolean isHit(int iconId, MotionEvent e) {
		getClientHitRect(iconId, mHotZone);
		float x = e.getX(), y = e.getY();
		LogUtils.d(TAG, "isHit: " + mHotZone + "(Ext: " + rangeExtend + "), [" + x + "," + y + "] ");
		
		GraphUtils.expandRect(mHotZone, rangeExtend);
		return mHotZone.contains((int) x, (int) y);
	}
	
	/**
	 * An id with no matching view yields an empty rectangle and an error log instead of throwing.
	 */
	protected void getClientHitRect(int iconId, Rect rect) {
		View hitView = findViewById(iconId);
		if (hitView == null) {
			rect.setEmpty();
			LogUtils.e(TAG, "Not hit view found: " + iconId);
		} else {
			hitView.getGlobalVisibleRect(rect);
		}
	}
}

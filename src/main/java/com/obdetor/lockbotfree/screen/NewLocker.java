/*
 * Keeps its window above the lock screen with FLAG_SHOW_WHEN_LOCKED and keeps the screen bright
 * for a limited time after each screen-on. screenOn takes a SCREEN_BRIGHT wake lock and posts
 * mReleaser to drop it after timeout milliseconds. screenOff or release cancels that post and
 * drops the lock at once. In lock-now mode the window starts blacked out by sleep, and the next
 * screen-on or screen-off event restores it with wakeup. The keyguard is dismissed on resume and
 * shown again on pause, through hooks that subclasses override.
 */
package com.obdetor.lockbotfree.screen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;

import com.obdetor.lockbotfree.consts.LockConsts;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

public class NewLocker extends BaseLocker {
	/**
	 * True only between initLockNowMode and the next screenOn or screenOff, both of which clear
	 * it.
	 */
	private boolean lockMode = false;
	
	private WakeLock mWakelock = null;
	private Runnable mReleaser = null;
	/**
	 * In milliseconds, since it is passed straight to postDelayed.
	 */
	private int timeout = LockConsts.DEFAULT_TIMEOUT;
	
	public NewLocker(Context context) {
		super(context);
		
		mReleaser = new ReleaseRunnable();
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Stored as a string preference. A value that does not parse as an int is logged and the
		// default stays; for example, "abc" leaves LockConsts.DEFAULT_TIMEOUT.
		String timeoutStr = pref.getString("timeout", String.valueOf(timeout));
		try {
			timeout = Integer.parseInt(timeoutStr);
		} catch (NumberFormatException e) {
			LogUtils.e(TAG, "", e);
		}
	}
	
	@Override
	public void initLockNowMode(Activity activity) {
		lockMode = true;
		activity.getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		sleep(activity);
	}
	
	@Override
	public void initNormalMode(Activity activity) {
		lockMode = false;
		activity.getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}
	
	@Override
	public void release(Activity activity) {
		activity.getWindow().clearFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// Cancel the pending release before dropping the lock, so the runnable does not fire
		// later.
		mHandler.removeCallbacks(mReleaser);
		releaseWakeLock();
		mWakelock = null;
		mReleaser = null;
	}
	
	@Override
	public boolean onKeyDown(Activity activity, int keyCode) {
		LogUtils.d(TAG, "onKeyDown, KeyCode: %1$s", keyCode);
		
		// Let the menu key through, consume everything else
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onServiceCreate(Context context) {
	}
	
	@Override
	public void onServiceDestroy(Context context) {
	}
	
	@Override
	public void onPause(Activity activity) {
		showKeyguard(activity);
	}
	
	protected void showKeyguard(Activity activity) {
		StopWatchUtils sw = StopWatchUtils.init("ShowKeyguard");
		
		activity.getWindow().clearFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		sw.stopAndPrint(TAG);
	}
	
	@Override
	public void onResume(Activity activity) {
		dismissKeyguard(activity);
	}
	
	protected void dismissKeyguard(Activity activity) {
		StopWatchUtils sw = StopWatchUtils.init("DismissKeyguard");
		activity.getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
		sw.stopAndPrint(TAG);
	}
	
	@Override
	public void startLockScreen(Context context) {
	}	
	
	@Override
	public void screenOff(Activity activity) {
		StopWatchUtils sw = StopWatchUtils.init("ScreenOff");
		
		if (lockMode) {
			sw.start("LockNow");
			// Cleared first, so only the first screen event after lock-now restores the window.
			lockMode = false;
			wakeup(activity);
		}
		
		sw.start("Callback");
		// Without this, a timer left from this cycle could release the wake lock taken by the next
		// screenOn too early.
		mHandler.removeCallbacks(mReleaser);
		sw.start("Release");
		releaseWakeLock();
		
		sw.stopAndPrint(TAG);
	}
	
	@Override
	public void screenOn(Activity activity) {
		StopWatchUtils sw = StopWatchUtils.init("ScreenOn");
		
		if (lockMode) {
			sw.start("LockNow");
			lockMode = false;
			wakeup(activity);
		}
		
		sw.start("WakeLock");
		acquireWakeLock(activity, timeout);
		
		sw.stopAndPrint(TAG);
	}
	
	private void acquireWakeLock(Context context, long timeout) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A new wake lock is created on every call; releaseWakeLock drops whichever one is stored
		// in mWakelock.
		mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LockActivity");
		mWakelock.acquire();
		mHandler.postDelayed(mReleaser, timeout);
		LogUtils.d(TAG, "AcquireWakeLock");
	}
	
	/**
	 * Synchronized and null-checked, so calls from screenOff, release and mReleaser release at
	 * most once per acquire.
	 */
	private synchronized void releaseWakeLock() {
		if (mWakelock != null) {
			mWakelock.release();
			mWakelock = null;
			LogUtils.d(TAG, "ReleaseWakeLock");
		}
	}
	
	@Override
	public void onBeforeBackFromAirplaneMode(Context context) {

	}
	
	@Override
	public void onAfterBackFromAirplaneMode(Context context) {

	}
	
	/**
	 * Posted by acquireWakeLock, it ends the bright period when the timeout runs out.
	 */
	private class ReleaseRunnable implements Runnable {
		@Override
		public void run() {
			releaseWakeLock();
		}
	}
}

/*
 * Defines the calls the screen activity and service make into a locker, plus window helpers shared
 * by every subclass. sleep blacks out the window, hides the style_root view and sets brightness to
 * zero. wakeup reverses all three and hands brightness back to the system setting. retouchActivity
 * schedules such a wakeup one second later on mHandler, which subclasses also use for their own
 * delayed work.
 */
package com.obdetor.lockbotfree.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.obdetor.lockbotfree.R;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

public abstract class BaseLocker {
	protected final static String TAG = BaseLocker.class.getSimpleName();
	
	/**
	 * Created in the constructor, so it is bound to the Looper of the thread that builds the
	 * locker, and that thread must have one.
	 */
	protected Handler mHandler = null;
	
	public BaseLocker(Context context) {
		mHandler = new Handler();
		
		LogUtils.d(TAG, "%1$s init", getClass().getSimpleName());
	}
	
	public abstract void initLockNowMode(Activity activity);
	
	public abstract void initNormalMode(Activity activity);
	
	public abstract void release(Activity activity);
	
	public abstract boolean onKeyDown(Activity activity, int keyCode);
	
	public abstract void onServiceCreate(Context context);
	
	public abstract void onServiceDestroy(Context context);
	
	public abstract void onPause(Activity activity);
	
	public abstract void onResume(Activity activity);
	
	public abstract void onBeforeBackFromAirplaneMode(Context context);
	
	public abstract void onAfterBackFromAirplaneMode(Context context);
	
	public abstract void screenOn(Activity activity);
	
	public abstract void screenOff(Activity activity);
	
	public abstract void startLockScreen(Context context);
	
	protected void retouchActivity(final Activity activity) {
		// postAtTime is measured against SystemClock.uptimeMillis, so the target is now plus 1000
		// ms. The runnable is not kept, so this wakeup cannot be cancelled afterwards.
		mHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				BaseLocker.wakeup(activity);
				LogUtils.d(TAG, "Retouch Activity");
			}
		}, SystemClock.uptimeMillis() + 1000);
	}
	
	protected static void setBright(Activity activity, float level) {
		Window mywindow = activity.getWindow();
		LayoutParams lp = mywindow.getAttributes();
		// 0f gives the darkest window; BRIGHTNESS_OVERRIDE_NONE lets the system brightness apply
		// again.
		lp.screenBrightness = level;
		// The new brightness only takes effect once the params are passed back through
		// setAttributes.
		mywindow.setAttributes(lp);
	}
	
	public static void sleep(Activity activity) {
		StopWatchUtils sw = StopWatchUtils.init("Sleep");
		
		activity.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
		View v = activity.findViewById(R.id.style_root);
		// style_root may be absent from the current layout, in which case only the background and
		// brightness change.
		if (v != null) {
			v.setVisibility(View.GONE);
		}
		
		sw.start("Bright");
		setBright(activity, 0f);
		
		sw.stopAndPrint(TAG);
	}
	
	public static void wakeup(Activity activity) {
		StopWatchUtils sw = StopWatchUtils.init("Wakeup");
		
		// Clearing the background undoes the black fill that sleep set.
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		View v = activity.findViewById(R.id.style_root);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
		
		sw.start("Bright");
		setBright(activity, LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
		
		sw.stopAndPrint(TAG);
	}
}

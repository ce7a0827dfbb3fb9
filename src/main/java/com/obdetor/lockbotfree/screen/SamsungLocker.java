/*
 * Leaves the keyguard flag alone on pause and resume, and adds FLAG_DISMISS_KEYGUARD once, when
 * the locker is released.
 */
package com.obdetor.lockbotfree.screen;

import android.app.Activity;
import android.content.Context;

public class SamsungLocker extends NewLocker {
	public SamsungLocker(Context context) {
		super(context);
	}
	
	@Override
	public void initLockNowMode(Activity activity) {
		super.initLockNowMode(activity);
	}
	
	@Override
	public void initNormalMode(Activity activity) {
		super.initNormalMode(activity);
	}
	
	@Override
	public void release(Activity activity) {
		super.release(activity);
		
		// Runs after super.release has cleared FLAG_SHOW_WHEN_LOCKED and dropped the wake lock.
		dismissKeyguard(activity);
	}
	
	@Override
	public void onPause(Activity activity) {

	}
	
	@Override
	public void onResume(Activity activity) {

	}
}

/*
 * Turns the system keyguard off for as long as its service runs, through one KeyguardLock, instead
 * of covering the keyguard with a window. The keyguard is re-enabled when the service is destroyed
 * and just before leaving airplane mode, then disabled again afterwards. Keys are never consumed,
 * and lock-now only blacks out the window briefly: sleep, then a wakeup one second later.
 */
package com.obdetor.lockbotfree.screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.selrelin.common.utils.LogUtils;

public class NewWakeupLocker extends BaseLocker {
	
	private KeyguardManager.KeyguardLock keylock = null;
	
	public NewWakeupLocker(Context context) {
		super(context);
		
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		keylock = km.newKeyguardLock("LockBot");
	}
	
	@Override
	public void initLockNowMode(Activity activity) {
		sleep(activity);
		
		retouchActivity(activity);
	}
	
	@Override
	public void initNormalMode(Activity activity) {
	}
	
	@Override
	public void release(Activity activity) {
		keylock = null;
	}
	
	@Override
	public void onAfterBackFromAirplaneMode(Context context) {
		disableKeyguard(context);
	}
	
	@Override
	public void onBeforeBackFromAirplaneMode(Context context) {
		enableKeyguard(context);
	}
	
	@Override
	public boolean onKeyDown(Activity activity, int keyCode) {
		// Returning false leaves every key to the default handling.
		return false;
	}
	
	@Override
	public void onServiceCreate(Context context) {
		disableKeyguard(context);
	}
	
	@Override
	public void onServiceDestroy(Context context) {
		enableKeyguard(context);
	}
	
	@Override
	public void onPause(Activity activity) {
		
	}
	
	@Override
	public void onResume(Activity activity) {
		
	}
	
	@Override
	public void startLockScreen(Context context) {
		// Same call as disableKeyguard, without the log line.
		keylock.disableKeyguard();
	}	
	
	
	@Override
	public void screenOff(Activity activity) {
		
	}
	
	@Override
	public void screenOn(Activity activity) {
		
	}


	private void disableKeyguard(Context context) {
		keylock.disableKeyguard();
		LogUtils.d(TAG, "enableEasyWakeup, disableKeyguard");
	}
	
	private void enableKeyguard(Context context) {
		keylock.reenableKeyguard();
		LogUtils.d(TAG, "disableEasyWakeup, reenableKeyguard");
	}
}

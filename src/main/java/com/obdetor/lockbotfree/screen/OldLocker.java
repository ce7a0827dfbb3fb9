/*
 * Tracks screen events and key presses in an integer state. When the "prevent_wake_up" preference
 * is on (the default is true), a stray key blacks out the window and a power press is swallowed in
 * one state. On service start it retries disabling the system keyguard every second until
 * restricted input mode ends, and it re-enables the keyguard on service stop and before leaving
 * airplane mode.
 */
package com.obdetor.lockbotfree.screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.selrelin.common.utils.LogUtils;

public class OldLocker extends BaseLocker {
	/**
	 * A non-power key in 0 or 5 goes to 1 and sleeps. Screen off moves 1 to 2, 2 to 3 with wakeup,
	 * 4 to 5 and 6 to 5, and screen on moves 3 to 4. A power or end-call key in 5 goes to 6 and is
	 * consumed. Lock-now sets 7, which returns to 0 with wakeup on the next screen off.
	 */
	private int state = 0;
	private KeyguardManager km = null;
	private KeyguardManager.KeyguardLock keylock = null;
	private Runnable disableKeyguardRunnable = null;
	
	public OldLocker(Context context) {
		super(context);
	}
	
	@Override
	public void initLockNowMode(Activity activity) {
		state = 7;
		sleep(activity);
	}
	
	@Override
	public void initNormalMode(Activity activity) {
		state = 0;
	}
	
	@Override
	public void release(Activity activity) {
		if (disableKeyguardRunnable != null) {
			mHandler.removeCallbacks(disableKeyguardRunnable);
		}
		km = null;
		keylock = null;
	}
	
	@Override
	public void screenOn(Activity activity) {
		LogUtils.d(TAG, "Beta ScreenManager, ScreenOn: " + state);
		if (state ==  3) {
			state = 4;
		}
	}
	
	@Override
	public void screenOff(Activity activity) {
		LogUtils.d(TAG, "Beta ScreenManager, ScreenOff: " + state);
		if (state == 1) {
			state = 2;
		}
		else if (state == 2) {
			state = 3;
			wakeup(activity);
		}
		else if (state == 4) {
			state = 5;
		}
		else if (state == 6) {
			state = 5;
		} 
		else if (state == 7) {
			state = 0;
			wakeup(activity);
		}
	}
	
	@Override
	public boolean onKeyDown(Activity activity, int keyCode) {
		LogUtils.d(TAG, "Beta ScreenManager, onKeyDown: " + state + ", KeyCode: " + keyCode);
		
		boolean consumed = false;
		
		// Read on every key press, so a changed setting applies at once. With it off, no key is
		// consumed and the state does not change here.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean preventWakeUp = pref.getBoolean("prevent_wake_up", true);
		if (preventWakeUp) {
			if (keyCode == KeyEvent.KEYCODE_POWER
					|| keyCode == KeyEvent.KEYCODE_ENDCALL)
			{
				if (state == 5) {
					state = 6;
					consumed = true;
				}
			}
			else {
				if (state == 0||state == 5) {
					state = 1;
					sleep(activity);
					consumed = true;
				}
			}
		}

		
		return consumed;
	}
	
	@Override
	public void onServiceCreate(Context context) {
		km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		keylock = km.newKeyguardLock("LockBot");
		

		// Retry every second until the keyguard is no longer in restricted input mode
		disableKeyguardRunnable = new Runnable() {
			@Override
			public void run() {
				// Null fields also take the retry branch. The loop ends only once disableKeyguard
				// runs or removeCallbacks is called in release or onServiceDestroy.
				if (km!= null && keylock != null
						&& !km.inKeyguardRestrictedInputMode()) 
				{
					LogUtils.d(TAG, "Delay DisableKeyguard now");
					keylock.disableKeyguard();
				}
				else {
					LogUtils.d(TAG, "Delay DisableKeyguard for 1000 ms");
					mHandler.postDelayed(this, 1000);
				}
			}
		};
		mHandler.postDelayed(disableKeyguardRunnable, 1000);
	}
	
	@Override
	public void onServiceDestroy(Context context) {
		if (disableKeyguardRunnable != null) {
			mHandler.removeCallbacks(disableKeyguardRunnable);
		}
		if (keylock != null) {
			keylock.reenableKeyguard();
		}
	}
	
	@Override
	public void onPause(Activity activity) {

	}
	
	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void startLockScreen(Context context) {
		
	}
	
	@Override
	public void onAfterBackFromAirplaneMode(Context context) {
		// Relies on the keylock created in onServiceCreate.
		keylock.disableKeyguard();
	}
	
	@Override
	public void onBeforeBackFromAirplaneMode(Context context) {
		keylock.reenableKeyguard();
	}

}

/*
 * A four-state machine that combines screen events and key presses to decide when the window is
 * blacked out and which power presses reach the system. OFF_OFF is the idle state, and a non-power
 * key there enters ON_ON_CLOSE. The next screen off moves to OFF_ON, where further screen-ons and
 * other keys black out the window again, and a power key or a screen off returns to OFF_OFF.
 * Keyguard handling matches OldLocker: a one-second retry loop disables it on service start, and
 * it is re-enabled on service stop and around airplane mode.
 */
package com.obdetor.lockbotfree.screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;

import com.selrelin.common.utils.LogUtils;

public class TestingScreen extends BaseLocker {
	public static final int STATE_OFF_OFF = 0;
	public static final int STATE_ON_ON = 1;
	public static final int STATE_OFF_ON = 2;
	public static final int STATE_ON_ON_CLOSE = 3;
	
	private int state = STATE_OFF_OFF;
	private KeyguardManager km = null;
	private KeyguardManager.KeyguardLock keylock = null;
	private Runnable disableKeyguardRunnable = null;
	
	public TestingScreen(Context context) {
		super(context);
		
		// Replaces the base constructor's handler; both are bound to the constructing thread's
		// Looper.
		mHandler = new Handler();
	}
	
	@Override
	public void initLockNowMode(Activity activity) {
		state = STATE_ON_ON_CLOSE;
	}
	
	@Override
	public void initNormalMode(Activity activity) {
		state = STATE_OFF_OFF;
	}
	
	@Override
	public void release(Activity activity) {
		mHandler.removeCallbacks(disableKeyguardRunnable);
		km = null;
		keylock = null;
	}
	
	private String stateToString(int state) {
		// Unknown values are logged as an empty string.
		String s = "";
		switch (state) {
		case STATE_OFF_OFF:
			s = "STATE_OFF_OFF";
			break;
			
		case STATE_ON_ON:
			s = "STATE_ON_ON";
			break;
			
		case STATE_OFF_ON:
			s = "STATE_OFF_ON";
			break;
			
		case STATE_ON_ON_CLOSE:
			s = "STATE_ON_ON_CLOSE";
			break;
		}
		
		return s;
	}
	
	@Override
	public void screenOn(Activity activity) {
		int preState = state;
		
		if (state == STATE_OFF_OFF) {
			wakeup(activity);
			state = STATE_ON_ON;
		}
		else if (state == STATE_ON_ON_CLOSE) {
			// ON_ON_CLOSE and OFF_ON keep their state on screen-on; only the window is blacked out
			// again.
			sleep(activity);
		}
		else if (state == STATE_OFF_ON) {
			sleep(activity);
		}
		
		LogUtils.d(TAG, "ScreenManager2, ScreenOn: %1$s -> %2$s",
				stateToString(preState), stateToString(state));
		
	}
	
	@Override
	public void screenOff(Activity activity) {
		int preState = state;
		
		if (state == STATE_ON_ON) {
			state = STATE_OFF_OFF;
		} 
		else if (state == STATE_OFF_ON) {
			state = STATE_OFF_OFF;
			// Only the brightness is restored here; the background and style_root visibility stay
			// as sleep left them.
			setBright(activity, LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
		}
		else if (state == STATE_ON_ON_CLOSE) {
			state = STATE_OFF_ON;
		}
		
		LogUtils.d(TAG, "ScreenManager2, ScreenOff: %1$s -> %2$s",
				stateToString(preState), stateToString(state));
	}
	
	@Override
	public boolean onKeyDown(Activity activity, int keyCode) {
		int preState = state;
		
		// The finally block logs the transition on every path, including the early returns.
		try {
			if (state == STATE_OFF_OFF) {
				if (keyCode == KeyEvent.KEYCODE_POWER
						|| keyCode == KeyEvent.KEYCODE_ENDCALL)
				{
					wakeup(activity);
					state = STATE_ON_ON;
					// Returning false lets the power key reach the system; for example, from
					// OFF_OFF it wakes the window and moves to ON_ON.
					return false;
				}
				else {
					// Any other key in OFF_OFF switches to ON_ON_CLOSE and falls through to return
					// true, consuming the key.
					state = STATE_ON_ON_CLOSE;
				}
			} else if (state == STATE_OFF_ON) {
				if (keyCode == KeyEvent.KEYCODE_POWER
						|| keyCode == KeyEvent.KEYCODE_ENDCALL)
				{
					state = STATE_OFF_OFF;
					return false;
				}
				else {
					sleep(activity);
				}
			} else {
				// In ON_ON and ON_ON_CLOSE keys are not consumed and the state does not change.
				return false;
			}
		} finally {
			LogUtils.d(TAG, "Beta ScreenManager2, onKeyDown: " 
					+ " %1$s -> %2$s, KeyCode: %3$s",
					stateToString(preState), stateToString(state), String.valueOf(keyCode));
		}		
		
		return true;
	}
	
	@Override
	public void onServiceCreate(Context context) {
		km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		keylock = km.newKeyguardLock("LockBot");
		
		// Retry every second until the keyguard is no longer in restricted input mode
		disableKeyguardRunnable = new Runnable() {
			@Override
			public void run() {
				// Null fields also take the retry branch, so the loop stops only after
				// disableKeyguard runs or the callback is removed.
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
		mHandler.removeCallbacks(disableKeyguardRunnable);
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

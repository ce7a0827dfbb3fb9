/*
 * Passes every key through and, for lock-now, blacks out the window for one second without
 * entering the state machine, keeping OldLocker's keyguard handling.
 */
package com.obdetor.lockbotfree.screen;

import android.app.Activity;
import android.content.Context;

public class OldWakeupLocker extends OldLocker {

	public OldWakeupLocker(Context context) {
		super(context);
	}
	
	@Override
	public void initLockNowMode(Activity activity) {
		sleep(activity);
		retouchActivity(activity);
	}
	
	@Override
	public boolean onKeyDown(Activity activity, int keyCode) {
		return false;
	}
}

/*
 * Replaces NewLocker's window-flag keyguard hooks with a KeyguardLock, so NewLocker.onResume
 * disables the system keyguard and onPause re-enables it; everything else is inherited.
 */
package com.obdetor.lockbotfree.screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardLocker extends NewLocker {
	private KeyguardManager km = null;
	private KeyguardManager.KeyguardLock keylock = null;
	
	public KeyguardLocker(Context context) {
		super(context);
		
		km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		keylock = km.newKeyguardLock("LockBot");
	}
	
	@Override
	protected void dismissKeyguard(Activity activity) {
		keylock.disableKeyguard();
	}	
	
	@Override
	protected void showKeyguard(Activity activity) {
		keylock.reenableKeyguard();
	}
}

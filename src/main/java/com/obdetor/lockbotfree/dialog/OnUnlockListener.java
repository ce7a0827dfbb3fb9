/*
 * Callback from the unlock dialogs: onUnlock after correct input, onCancelLock after the dialog is
 * cancelled.
 */
package com.obdetor.lockbotfree.dialog;

public interface OnUnlockListener {
	
	public void onUnlock();
	
	public void onCancelLock();
}

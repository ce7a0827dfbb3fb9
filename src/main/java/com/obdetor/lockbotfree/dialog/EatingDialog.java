/*
 * An invisible window shown on behalf of a LockActivity: zero size, no dim, a system-alert type,
 * and flags that let it appear over the keyguard. Every key event it receives is handed to the
 * activity. A request to show its options menu instead toggles the activity's options panel. It
 * cannot be cancelled, and its volume keys drive the same audio stream as the activity's.
 */
package com.obdetor.lockbotfree.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.obdetor.lockbotfree.activity.LockActivity;

public class EatingDialog extends Dialog {
	
	private static final String TAG = "EatingDialog";
	
	private static final int ITEM_UNLOCK = Menu.FIRST;
	
	private static final int ITEM_BENCHMARK = Menu.FIRST + 1;
	
	private LockActivity mActivity = null;
	
	public EatingDialog(LockActivity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		mActivity = activity;
		// The system-alert type places the window above ordinary application windows; the zero
		// width, height and dim amount keep it from showing anything.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.dimAmount = 0;
		layoutParams.width = 0;
		layoutParams.height = 0;
		layoutParams.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(layoutParams);
		// The second argument is the mask of flag bits being replaced. FLAG_NOT_TOUCH_MODAL lets
		// touches outside this zero-size window reach the windows behind it.
		getWindow().setFlags(
				// show on top of the key guard
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						// don't prevent ui interaction
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				0xFFFFFF);
		setCancelable(false);
		// Volume keys pressed while this window has focus adjust the same stream the activity
		// uses.
		int streamType = activity.getVolumeControlStream();
		setVolumeControlStream(streamType);
	}
	
	/**
	 * Returns the activity's result directly, so the dialog's own key handling, including back,
	 * never runs.
	 */
	@Override  
    public boolean dispatchKeyEvent(KeyEvent event) {  
         return mActivity.dispatchKeyEvent(event);
    }

	/**
	 * Sends a synthetic key-down event to open or close the activity's options panel. Any
	 * exception from the toggle is swallowed and the method always reports true.
	 */
	@Override
	public final boolean onPrepareOptionsMenu(android.view.Menu menu) {
		try {
	        KeyEvent menuEvent = new KeyEvent(KeyEvent.ACTION_DOWN, 
	                KeyEvent.KEYCODE_UNKNOWN);  
	        mActivity.getWindow().togglePanel(Window.FEATURE_OPTIONS_PANEL, menuEvent);
		} catch (Exception e) {
		}
		
		return true;
	}
}

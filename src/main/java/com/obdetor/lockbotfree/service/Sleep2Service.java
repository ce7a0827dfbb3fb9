/*
 * Listens for screen-off and screen-on broadcasts and, three seconds after each screen-off,
 * disables the system keyguard through a KeyguardLock made once in onCreate. Screen-on is received
 * but does nothing. The delayed step is a Thread object posted to a Handler as a Runnable, so its
 * run method executes on the handler's looper thread rather than as a new thread. The receiver and
 * handler share the service's fields for the pending task and the lock.
 */
package com.obdetor.lockbotfree.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.selrelin.common.utils.LogUtils;

public class Sleep2Service extends Service {
private static final String TAG = Sleep2Service.class.getSimpleName(); 
    
	private BroadcastReceiver eventReceiver = null;
	private DelayStartThread delayLockThread = null;
	private Handler mHandler = null;
	private KeyguardManager km = null;
	private KeyguardManager.KeyguardLock keylock = null;
	
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    } 
    public void onCreate()
    {
    	LogUtils.d(TAG, "Create");
    	mHandler = new Handler();
    	km= (KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);    	
    	// Made once and reused for every screen-off.
    	keylock = km.newKeyguardLock("LockBot");    	
    	
    	eventReceiver = new EventReceiver();
    	IntentFilter filter = new IntentFilter();        	
        filter.addAction(Intent.ACTION_SCREEN_OFF); 
        filter.addAction(Intent.ACTION_SCREEN_ON); 
    	this.registerReceiver(eventReceiver, filter);
    	
        super.onCreate();
    } 
    
    public void onDestroy()
    {
    	LogUtils.d(TAG, "Destroy");
        super.onDestroy();
    } 
    
    public void onStart(Intent intent, int startId)
    {
    	LogUtils.d(TAG, "Start");
    	 
        super.onStart(intent, startId);
    }
    private class EventReceiver extends BroadcastReceiver {
		 
		public void onReceive(Context context, Intent intent) {
			String action = null;
			StringBuffer log = new StringBuffer();
			try {
				action = intent.getAction();
				LogUtils.d(TAG, "Event Change: "+action);
				log.append("Event Change: "+action+"\n");
				if(Intent.ACTION_SCREEN_OFF.equals(action)) {
					screenOff(context);
					
				} else if(Intent.ACTION_SCREEN_ON.equals(action)) {
					screenOn(context);
				} 
			} catch(Exception e) {
				LogUtils.e(TAG, "", e);
			} finally {
				// Written in finally so the event is logged even when handling throws.
				LogUtils.t(TAG, log.toString());
			}
		}
		private void screenOn(Context context) {
		}
		private void screenOff(Context context) {
			// Multiplied by 1000 below, so the post waits 3000 ms.
			int delaySecs = 3;
				// Delay launch
				delayLockThread = new DelayStartThread();				
	            mHandler.postDelayed(delayLockThread, delaySecs*1000);
				LogUtils.d(TAG, "Delay Launch LockScreen: "+delaySecs+" secs");
		}
	}
    /**
     * Never started as a thread; only its run method is called by the handler.
     */
    private class DelayStartThread extends Thread {
    	 
		public void run() {
			LogUtils.d(TAG, "Delay Launch LockScreen");
			keylock.disableKeyguard();
			// Clears the reference once the keyguard has been disabled.
			delayLockThread = null;
		}
    }
}

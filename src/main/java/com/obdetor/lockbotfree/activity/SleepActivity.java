/*
 * Forces the screen off. onCreate saves the system screen-off timeout, sets it to zero, registers
 * for screen-on and screen-off broadcasts that close the activity, then calls BaseLocker.sleep.
 * onDestroy unregisters the receiver and writes the saved timeout back, so the two methods undo
 * each other.
 */
package com.obdetor.lockbotfree.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;

import com.obdetor.lockbotfree.screen.BaseLocker;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.LogUtils;

/**
 * 強迫螢幕待機的頁面
 *
 */
public class SleepActivity extends SelrelinAnalyticsActivity {

	private final  String TAG = SleepActivity.class.getSimpleName();

	private BroadcastReceiver mReceiver = null;
	/**
	 * Holds the timeout read in onCreate; if reading fails it stays 0, and that is the value
	 * onDestroy writes back.
	 */
	private int sysTimeout = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		try {
			sysTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
			LogUtils.d(TAG, "System Timeout: %1$s -> %2$s", sysTimeout, 0);
		} catch (Settings.SettingNotFoundException e) {
			LogUtils.e(TAG, "", e);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);;
		// Either broadcast finishes the activity, which leads to onDestroy and restores the
		// timeout.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};

		registerReceiver(mReceiver, filter);

		//開始待機
		BaseLocker.sleep(SleepActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(mReceiver);
		// Puts back the timeout saved in onCreate.
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, sysTimeout);
		LogUtils.d(TAG, "System Timeout: %1$s -> %2$s", 0, sysTimeout);
	}

}

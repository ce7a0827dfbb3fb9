/*
 * Handles a lock-now broadcast in three branches. Without permission from ProControl.validLockNow
 * it only shows a toast. With permission it locks at once when the "locknow_hint" preference is
 * set, otherwise it opens the hint screen. A stopwatch times each stage, and its results are
 * printed only in the permitted branch.
 */
package com.obdetor.lockbotfree.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.LockNowHintActivity;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.selrelin.common.utils.StopWatchUtils;

public class LockNowReceiver extends BroadcastReceiver {
	public static final String TAG = LockNowReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// 有沒有權限
		StopWatchUtils sw = StopWatchUtils.init("Receive");
		sw.start("Version");
		if (!ProControl.validLockNow(context)) {
			Toast.makeText(context,
					R.string.widget_locknow_only_pro_hint,
					Toast.LENGTH_LONG).show();
		} else {
			sw.start("Preference");
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			// The default is false, so the hint screen keeps appearing until something stores true
			// under "locknow_hint".
			boolean hint = pref.getBoolean("locknow_hint", false);
			if (hint) {
				sw.start("LockNow");
				// The "enable" preference, defaulting to true, is passed through to
				// LockUtils.lockNow.
				boolean enable = pref.getBoolean("enable", true);
				LockUtils.lockNow(context, enable);
			} else {
				sw.start("Hint");
				Intent ni = new Intent(context, LockNowHintActivity.class);
				// A receiver's Context is not an Activity, so starting an Activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				ni.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(ni);
			}
			sw.stopAndPrint(TAG);
		}
	}
}

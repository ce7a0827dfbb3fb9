/*
 * Forwards the "themeId" extra of a received broadcast to BgDlService by starting that service; a
 * missing extra arrives as 0 and is passed on unchanged.
 */
package com.obdetor.lockbotfree.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdetor.lockbotfree.service.BgDlService;
import com.selrelin.common.utils.LogUtils;

public class DlReceiver extends BroadcastReceiver {

	private static final String TAG = DlReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		long themeId = intent.getLongExtra("themeId", 0);
		LogUtils.d(TAG, "Receive themeId: " + themeId);
		Intent si = new Intent(context, BgDlService.class);
		si.putExtra("themeId", themeId);
		context.startService(si);
	}

}

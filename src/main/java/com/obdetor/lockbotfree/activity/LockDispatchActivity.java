/*
 * Handles being launched: when the intent flags mark a launch through a default-action choice, it
 * clears this package's preferred-activity settings and shows a warning. Confirming or cancelling
 * the warning sends a HOME intent and finishes; any other launch finishes at once. A stopwatch
 * times the steps and logs them.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obdetor.lockbotfree.R;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

public class LockDispatchActivity extends SelrelinAnalyticsActivity {
	private static final String TAG = LockDispatchActivity.class.getSimpleName();
	protected static final int DIALOG_WARNING = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final StopWatchUtils stopWatch = StopWatchUtils.init("OnCreate");
		stopWatch.start("Super");
		// The stopwatch sections only time each branch; the result is printed when onCreate ends.
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		if (isFromDefaultAction(intent)) {
			stopWatch.start("DefaultAction");

			// Removes the defaults stored for this package before the user is warned.
			this.getPackageManager().clearPackagePreferredActivities(this.getPackageName());
			showDialog(DIALOG_WARNING);
		} else {
			stopWatch.start("toLock");
			finish();
		}

		stopWatch.stopAndPrint(TAG);
		return;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {

		case DIALOG_WARNING:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage(R.string.menu_execute_from_popup_warning).setTitle(R.string.dialog_title_warning).setIcon(R.drawable.warning)
					.setCancelable(true).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dismissDialog(DIALOG_WARNING);
							// Both OK and cancel lead to the HOME intent, so the screen never
							// stays open.
							showChoiceLauncherDialog();
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							showChoiceLauncherDialog();
						}
					});
			dialog = dialogBuilder.create();

			break;
		default:
			// Ids other than the warning get no dialog.
			dialog = null;
		}
		return dialog;
	}

	private void showChoiceLauncherDialog() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
		finish();
	}

	private boolean isFromDefaultAction(Intent intent) {
		int flag = intent.getFlags();
		LogUtils.d(TAG, "Intent Flag: " + Integer.toHexString(flag));
		// Both flags must be set: 0x03000000 passes, while 0x01000000 alone does not.
		if ((flag & Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP) != 0 && (flag & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0)
			return true;
		return false;
	}
}

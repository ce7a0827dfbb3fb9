/*
 * Shows a one-time hint dialog before locking. Its OK button, the only way out since the dialog
 * can't be cancelled, saves the checkbox state as "locknow_hint", locks through LockUtils using
 * the "enable" preference, and closes the activity.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.LogUtils;

public class LockNowHintActivity extends SelrelinAnalyticsActivity {
	private final String TAG = LockNowHintActivity.class.getSimpleName();

	private static final int DIALOG_HINT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		
		showDialog(DIALOG_HINT);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == DIALOG_HINT) {
			View view = View.inflate(this, R.layout.dialog_locknow_hint, null);

			dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_locknow_hint_title).setView(view)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							final CheckBox cb=(CheckBox)((AlertDialog)dialog).findViewById(R.id.dialog_locknow_chechbox);
							final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LockNowHintActivity.this);
							
							
							// set locknow hint prompt.
							if(cb.isChecked()) {
								// Only a checked box is written; unchecked leaves any earlier
								// value untouched.
								pref.edit().putBoolean("locknow_hint", true).commit();
							}
							
							// lock
							final boolean enable = pref.getBoolean("enable", true);
							LockUtils.lockNow(getApplicationContext(), enable);
							
							// bye bye
							LockNowHintActivity.this.finish();
						}
					}).setCancelable(false).create();
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

}

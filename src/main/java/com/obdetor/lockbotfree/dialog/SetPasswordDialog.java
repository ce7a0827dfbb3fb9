/*
 * Dialog for setting a new password, typed twice. Pressing the set button checks that both fields
 * are non-blank and equal after trimming. It then writes the trimmed password and security mode
 * "01" to the default shared preferences and closes. A failed check shows a red hint and leaves
 * the dialog open.
 */
package com.obdetor.lockbotfree.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;

public class SetPasswordDialog extends Dialog implements View.OnClickListener {
	
	private EditText pwEdit = null;
	
	private EditText confirmEdit = null;
	
	private TextView hintText = null;

	public SetPasswordDialog(Context context) {
		super(context);
		init();
	}
	
	public SetPasswordDialog(Context context, int theme) {
		super(context, theme);
		init();
	}
	
	public SetPasswordDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}
	
	private void init() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_password);
		
		hintText = (TextView) findViewById(R.id.set_password_hint);
		
		pwEdit = (EditText) findViewById(R.id.set_password_new);
		confirmEdit = (EditText) findViewById(R.id.set_password_confirm);
		
		Button set = (Button) findViewById(R.id.button_set_password);
		set.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// EditText text converted with toString is never null, so in practice only the trim check
		// applies; a value of spaces only counts as empty.
		String pw = pwEdit.getText().toString();
		if (pw == null || "".equals(pw.trim())) {
			showAlertHint(R.string.set_password_newpassword_empty);
			return;
		}
		
		String confirm = confirmEdit.getText().toString();
		if (confirm == null || "".equals(confirm.trim())) {
			showAlertHint(R.string.set_password_confirm_empty);
			return;
		}
		
		// Both sides are compared trimmed, so " 1234" and "1234 " match, and the trimmed form is
		// what gets stored.
		if (!pw.trim().equals(confirm.trim())) {
			showAlertHint(R.string.set_password_not_match);
			return;
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = pref.edit();
		// "01" marks password mode under the same "security" key that SetUnlockPatternDialog sets
		// to "02". commit writes synchronously, so the values are saved before dismiss.
		editor.putString("security", "01");
		editor.putString("password", pw.trim());
		editor.commit();
		dismiss();
	}
	
	private void showNormalHint(int resId) {
		hintText.setText(resId);
		hintText.setTextColor(Color.WHITE);
	}
	
	private void showAlertHint(int resId) {
		hintText.setText(resId);
		hintText.setTextColor(Color.RED);
	}
}

/*
 * Numeric keypad dialog that unlocks the lock screen. The digit buttons build the entry in a text
 * view, with clear and backspace buttons to edit it. The unlock button compares the entry with the
 * "password" preference. A match dismisses the dialog and calls onUnlock. Cancelling through the
 * cancel button or the back key calls onCancelLock through onCancel. It swallows every key event
 * and shows as a system-alert window.
 */
package com.obdetor.lockbotfree.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.selrelin.common.utils.LogUtils;

public class UnlockPasswordDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
	
	private static final String TAG = UnlockPasswordDialog.class.getSimpleName();
	
	/**
	 * Holds the digits typed so far; onClick reads and rewrites it on every button press.
	 */
	private TextView password = null;
	
	private OnUnlockListener listener = null;
	
	/**
	 * Read from preferences on the first unlock attempt and kept for later attempts, but only once
	 * a non-empty value is found.
	 */
	private String prefPassword = null;
	
	private TextView hintText = null;

	public UnlockPasswordDialog(LockActivity activity) {
		super(activity);
		init(activity);
	}
	
	private void init(LockActivity activity) {
		// requestFeature must precede setContentView. The system-alert type places the window
		// above ordinary application windows.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unlock_password);
		setOnCancelListener(this);
		
		hintText = (TextView) findViewById(R.id.unlock_password_hint);
		
		password = (TextView) findViewById(R.id.unlock_password);
		Button b0 = (Button) findViewById(R.id.button_password_0);
		b0.setOnClickListener(this);
		Button b1 = (Button) findViewById(R.id.button_password_1);
		b1.setOnClickListener(this);
		Button b2 = (Button) findViewById(R.id.button_password_2);
		b2.setOnClickListener(this);
		Button b3 = (Button) findViewById(R.id.button_password_3);
		b3.setOnClickListener(this);
		Button b4 = (Button) findViewById(R.id.button_password_4);
		b4.setOnClickListener(this);
		Button b5 = (Button) findViewById(R.id.button_password_5);
		b5.setOnClickListener(this);
		Button b6 = (Button) findViewById(R.id.button_password_6);
		b6.setOnClickListener(this);
		Button b7 = (Button) findViewById(R.id.button_password_7);
		b7.setOnClickListener(this);
		Button b8 = (Button) findViewById(R.id.button_password_8);
		b8.setOnClickListener(this);
		Button b9 = (Button) findViewById(R.id.button_password_9);
		b9.setOnClickListener(this);
		Button clean = (Button) findViewById(R.id.button_password_clean);
		clean.setOnClickListener(this);
		Button back = (Button) findViewById(R.id.button_password_back);
		back.setOnClickListener(this);
		Button unlock = (Button) findViewById(R.id.button_password_unlock);
		unlock.setOnClickListener(this);
		Button cancel = (Button) findViewById(R.id.button_password_cancel);
		cancel.setOnClickListener(this);
	}
	
	/**
	 * Consumes every key event without passing it on; only back has an effect, calling cancel,
	 * which reaches onCancel and the listener's onCancelLock.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		LogUtils.d(TAG, "KeyCode: %1$s" ,keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
		}
		return true;
	}

	@Override
	public final boolean onPrepareOptionsMenu(android.view.Menu menu) {
		return true;
	}
	
	/**
	 * Empty input never matches. When no non-empty stored password exists, any non-empty input
	 * matches. Otherwise the match is exact string equality: with "1234" stored, "1234" unlocks
	 * but "12345" does not.
	 */
	private boolean passwordMatch() {
		boolean matched = false;
		
		String pw = password.getText().toString();
		if (TextUtils.isEmpty(pw)) {
			matched = false;
		} else {
			if (TextUtils.isEmpty(prefPassword)) {
				prefPassword = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("password", null);
				if (TextUtils.isEmpty(prefPassword)) {
					matched = true;
					return matched;
				}
			}
			matched = pw.equals(prefPassword);
		}
		return matched;
	}
	
	public void setUnlockListener(OnUnlockListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs only through cancel(); the dismiss after a correct entry does not trigger it, so for
	 * each close only one of onUnlock or onCancelLock is called.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancelLock();
		}
	}
	
	private void showNormalHint(int resId) {
		hintText.setText(resId);
		hintText.setTextColor(Color.WHITE);
	}
	
	private void showAlertHint(int resId) {
		hintText.setText(resId);
		hintText.setTextColor(Color.RED);
	}

	@Override
	public void onClick(View v) {
		// The text is read before the switch; each digit button appends its digit to it.
		String pw = password.getText().toString();
		int id = v.getId();
		switch(id) {
		case R.id.button_password_0:
			password.setText(pw + "0");
			break;
		case R.id.button_password_1:
			password.setText(pw + "1");
			break;
		case R.id.button_password_2:
			password.setText(pw + "2");
			break;
		case R.id.button_password_3:
			password.setText(pw + "3");
			break;
		case R.id.button_password_4:
			password.setText(pw + "4");
			break;
		case R.id.button_password_5:
			password.setText(pw + "5");
			break;
		case R.id.button_password_6:
			password.setText(pw + "6");
			break;
		case R.id.button_password_7:
			password.setText(pw + "7");
			break;
		case R.id.button_password_8:
			password.setText(pw + "8");
			break;
		case R.id.button_password_9:
			password.setText(pw + "9");
			break;
		case R.id.button_password_clean:
			password.setText("");
			break;
		case R.id.button_password_back:
			// Removes the last character; the empty check avoids substring(0, -1).
			if (!TextUtils.isEmpty(pw)) password.setText(pw.substring(0, pw.length() - 1));
			break;
		case R.id.button_password_unlock:
			// On success the dialog is dismissed before the listener is notified. On failure the
			// entry is cleared and a red hint is shown.
			if (passwordMatch()) {
				dismiss();
				if (listener != null) listener.onUnlock();
			} else {
				showAlertHint(R.string.unlock_password_not_match);
				password.setText("");
			}
			break;
		case R.id.button_password_cancel:
			cancel();
			break;
		}
		
	}
}

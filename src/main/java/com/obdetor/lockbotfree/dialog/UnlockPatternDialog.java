/*
 * Dialog that unlocks with a drawn pattern. init loads the stored pattern from the "pattern"
 * preference into an int array. Each drawing is compared with it: a match, or having no stored
 * pattern, dismisses the dialog and calls onUnlock. A mismatch flashes the view and shows a red
 * hint. The cancel button and the back key call cancel, which reaches onCancelLock through
 * onCancel, and every key event is consumed.
 */
package com.obdetor.lockbotfree.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.view.UnlockPatternView;
import com.selrelin.common.utils.LogUtils;

public class UnlockPatternDialog extends Dialog implements UnlockPatternView.OnPatternSetListener, DialogInterface.OnCancelListener, View.OnClickListener {
	
	private static final String TAG = UnlockPatternDialog.class.getSimpleName();
	
	private UnlockPatternView patternView = null;
	
	private TextView hintText = null;
	
	/**
	 * Stays null when no "pattern" preference exists, and then any drawing unlocks.
	 */
	private int[] mPatterns = null;
	
	private OnUnlockListener listener = null;

	public UnlockPatternDialog(Context context) {
		super(context);
		init();
	}
	
	public UnlockPatternDialog(Context context, int theme) {
		super(context, theme);
		init();
	}
	
	public UnlockPatternDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unlock_pattern);
		setOnCancelListener(this);
		
		patternView = (UnlockPatternView) findViewById(R.id.unlock_pattern);
		patternView.setOnPatternSetListener(this);
		
		hintText = (TextView) findViewById(R.id.unlock_pattern_hint);
		
		findViewById(R.id.button_next_pattern).setVisibility(View.GONE);
		
		// Each character is parsed as one digit, so "0485" becomes {0, 4, 8, 5}, the same form
		// SetUnlockPatternDialog writes.
		String pattern = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pattern", null);
		if (pattern != null) {
			mPatterns = new int[pattern.length()];
			for (int i = 0; i < mPatterns.length; i++) {
				mPatterns[i] = Integer.parseInt(pattern.substring(i, i + 1));
			}
		}
		
		Button cancel = (Button)findViewById(R.id.unlock_pattern_cancel);
		cancel.setOnClickListener(this);
	}
	

	@Override
	public void onPatternSet(UnlockPatternView view, int[] patterns) {
		// Any mismatch keeps the dialog open for another try; in every other case it is dismissed
		// before the listener is notified.
		if (mPatterns != null && !patternMatch(mPatterns, patterns)) {
			patternView.alertMode();			
			showAlertHint(R.string.unlock_pattern_try_again);
		} else {
			dismiss();
			if (listener != null) listener.onUnlock();
		}
	}
	
	/**
	 * True only when both arrays are non-null, have the same length, and are equal element by
	 * element.
	 */
	private boolean patternMatch(int[] oldPattern, int[] newPattern) {
		boolean matched = false;
		if (oldPattern == null || newPattern == null || oldPattern.length != newPattern.length) {
			matched =  false;
		} else {
			for (int i = 0; i < newPattern.length; i++) {
				if (newPattern[i] == oldPattern[i]) {
					continue;
				} else {
					matched = false;
					return matched;
				}
			}
			
			matched = true;
		}
		
		return matched;
	}
	
	public void setUnlockListener(OnUnlockListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onStart() {
		// Same "vibrates" rule as enrollment: a parsed value above 0 enables vibration. The hint
		// is reset to the normal prompt each time the dialog is shown.
		String length = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vibrates", "300");
		int vibrateLength = Integer.parseInt(length);
		patternView.setVibrate(vibrateLength > 0);
		
		showNormalHint(R.string.unlock_pattern_draw);
	}


	/**
	 * Runs only through cancel(), from the cancel button or the back key; the dismiss after a
	 * successful drawing does not call it.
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
		int id = v.getId();
		switch (id) {
		case R.id.unlock_pattern_cancel:
			cancel();
			break;
		}
	}
	
	/**
	 * Consumes every key event; only back has an effect, cancelling the dialog.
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
}

/*
 * Two-step unlock pattern enrollment. In the first state a drawing of at least 4 nodes is kept in
 * mPatterns and enables the next button. The next button moves to the second state, where a redraw
 * must equal the kept pattern. Confirming joins the node numbers into a string and saves it under
 * "pattern" with security mode "02", then dismisses. onStart returns to the first state each time
 * the dialog is shown.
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
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.view.UnlockPatternView;

public class SetUnlockPatternDialog extends Dialog implements View.OnClickListener, UnlockPatternView.OnPatternSetListener {
	
	private static final String TAG = SetUnlockPatternDialog.class.getSimpleName();
	
	private static final int STATE_FIRST = 0;
	
	private static final int STATE_SECOND = 1;
	
	/**
	 * Either STATE_FIRST or STATE_SECOND, changed only by jumpState.
	 */
	private int mState = STATE_FIRST;
	
	private UnlockPatternView patternView = null;
	
	private Button next = null;
	
	private TextView hintText = null;
	
	/**
	 * Set only by an accepted first-state drawing; second-state drawings are compared against it
	 * but not stored.
	 */
	private int[] mPatterns = null;
	
	public SetUnlockPatternDialog(Context context) {
		super(context);
		init();
	}
	
	public SetUnlockPatternDialog(Context context, int theme) {
		super(context, theme);
		init();
	}
	
	public SetUnlockPatternDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unlock_pattern);
		
		patternView = (UnlockPatternView) findViewById(R.id.unlock_pattern);
		patternView.setOnPatternSetListener(this);
		
		hintText = (TextView) findViewById(R.id.unlock_pattern_hint);
		
		next = (Button) findViewById(R.id.button_next_pattern);
		next.setOnClickListener(this);
		
		// The layout is shared with UnlockPatternDialog; its cancel button is hidden here.
		findViewById(R.id.unlock_pattern_cancel).setVisibility(View.GONE);
	}
	

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The next button is enabled only after a valid drawing in the current state, so reaching
		// the second branch means mPatterns holds a drawing that the redraw matched.
		if (mState == STATE_FIRST) {
			switch (id) {
			case R.id.button_next_pattern:
				jumpState(STATE_SECOND);
				break;
			}
		} else if (mState == STATE_SECOND) {
			switch (id) {
			case R.id.button_next_pattern:
				// Record pattern
				StringBuffer p = new StringBuffer();
				// Node numbers are appended with no separator, e.g. {0, 4, 8, 5} is stored as
				// "0485".
				for (int i = 0, l = mPatterns.length; i < l; i++) {
					p.append(mPatterns[i]);
				}
				
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("security", "02");
				editor.putString("pattern", p.toString());
				editor.commit();
				dismiss();
				break;
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		jumpState(STATE_FIRST);
		// "vibrates" is a string preference that defaults to "300"; any parsed value above 0 turns
		// vibration on, so "0" turns it off.
		String length = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vibrates", "300");
		int vibrateLength = Integer.parseInt(length);
		patternView.setVibrate(vibrateLength > 0);
	}

	@Override
	public void onPatternSet(UnlockPatternView view, int[] patterns) {
		int count = patterns.length;
		if (mState == STATE_FIRST) {
			// Drawings of fewer than 4 nodes are rejected in both states, with a red hint and
			// alert mode on the view.
			if (count >= 4) {
				showNormalHint(R.string.unlock_pattern_record);
				next.setEnabled(true);
				mPatterns = patterns;
			} else {
				showAlertHint(R.string.unlock_pattern_less_than_4);
				patternView.alertMode();
				next.setEnabled(false);
			}
		} else if (mState == STATE_SECOND) {
			if (count >= 4) {
				// A mismatch keeps the first-state mPatterns, so the user can redraw in the second
				// state without starting over.
				if (patternMatch(mPatterns, patterns)) {
					showNormalHint(R.string.unlock_pattern_record);
					next.setEnabled(true);
				} else {
					showAlertHint(R.string.unlock_pattern_try_again);
					patternView.alertMode();
					next.setEnabled(false);
				}
			} else {
				showAlertHint(R.string.unlock_pattern_less_than_4);
				patternView.alertMode();
				next.setEnabled(false);
			}
		}
	}
	
	/**
	 * Jump to the given state
	 * @param state
	 */
	private void jumpState(int state) {
		// Each state clears the pattern view, sets its hint and button text, and disables the next
		// button until a new drawing is accepted; other values are ignored.
		switch(state) {
		case STATE_FIRST:
			mState = state;
			showNormalHint(R.string.unlock_pattern_draw);
			patternView.reset();
			next.setText(R.string.unlock_pattern_continue);
			next.setEnabled(false);
			break;
		case STATE_SECOND:
			mState = state;
			showNormalHint(R.string.unlock_pattern_draw_again);
			patternView.reset();
			next.setText(R.string.unlock_pattern_confirm);
			next.setEnabled(false);
			break;
		}
	}
	
	/**
	 * True only when both arrays are non-null, have the same length, and are equal element by
	 * element; the first differing element returns false.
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
	
	private void showNormalHint(int resId) {
		hintText.setText(resId);
		hintText.setTextColor(Color.WHITE);
	}
	
	private void showAlertHint(int resId) {
		hintText.setText(resId);
		hintText.setTextColor(Color.RED);
	}
}

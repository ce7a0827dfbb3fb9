/*
 * Dialog preference that hosts a ShakeSensitivityView from the shake_unlock layout and saves its
 * gravity as the float "shake_sensitivity". Creating the dialog view clears the changed flag and
 * registers this object as listener, a reported change relabels the button, and closing writes the
 * value only after a change.
 */
package com.obdetor.lockbotfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.obdetor.lockbotfree.view.ShakeSensitivityView;

public class ShakePreference extends DialogPreference 
implements ShakeSensitivityView.OnShakeChangedListener {
	
	private boolean shakeChanged = false;
	private ShakeSensitivityView view = null;

	public ShakePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShakePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init() {
		setDialogLayoutResource(R.layout.shake_unlock);		
	}
	
	@Override
	public void onShakeChanged(float gravity) {
		// The positive button is removed in onPrepareDialogBuilder, so the negative button is the
		// one relabelled as OK.
		Button ok = ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
		ok.setText(R.string.dialog_ok);
		shakeChanged = true;
	}
	
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		// Saving ignores positiveResult, so closing through the relabelled negative button still
		// stores a changed value.
		if(shakeChanged) {
			float gravity = view.getShakeGravity();
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putFloat("shake_sensitivity", gravity);
			editor.commit();
		}
	}
	
	protected View onCreateDialogView() {
		view = (ShakeSensitivityView) super.onCreateDialogView();
		shakeChanged = false;
		view.setOnShakeChangedListener(this);
        return view;
	}
	
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    	super.onPrepareDialogBuilder(builder);
        builder.setPositiveButton(null, null);
    }

}

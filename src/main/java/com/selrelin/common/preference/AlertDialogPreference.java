package com.selrelin.common.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * DialogPreference whose dialog buttons are reported to its context, when that context is an
 * {@link OnClickListener}.
 */
public class AlertDialogPreference extends DialogPreference
{
	/**
	 * Told which dialog button was clicked.
	 */
	public interface OnClickListener
	{
		void OnClick(AlertDialogPreference pref, int which);
	}

	public AlertDialogPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		super.onClick(dialog, which);
		if (getContext() instanceof OnClickListener)
		{
			((OnClickListener) getContext()).OnClick(this, which);
		}
	}
}

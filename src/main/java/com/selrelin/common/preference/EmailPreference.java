/*
 * Holds mail fields that code sets and, when the user clicks, hands them to a send intent so a
 * mail app can compose the message; nothing is sent from here.
 */
package com.selrelin.common.preference;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference that opens a mail to the given addresses, with a subject and a text, when clicked.
 */
public class EmailPreference extends Preference
{
	/**
	 * Each field stays null until its setter runs. The setters only store the value, so they must
	 * be called before the click for it to reach the intent.
	 */
	private String[] mMailTo = null;

	private String mMailSubject = null;

	private String mMailText = null;

	public EmailPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setMailTo(String[] mailTo)
	{
		mMailTo = mailTo;
	}

	public void setMailSubject(String subject)
	{
		mMailSubject = subject;
	}

	public void setMailText(String text)
	{
		mMailText = text;
	}

	@Override
	protected void onClick()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The type message/rfc822 makes the system offer mail apps instead of every app that
		// shares plain text.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, mMailTo);
		intent.putExtra(Intent.EXTRA_SUBJECT, mMailSubject);
		intent.putExtra(Intent.EXTRA_TEXT, mMailText);
		getContext().startActivity(intent);
	}
}

/*
 * Wraps a padded TextView in a scroll view and fills it with the text of a raw resource read as
 * UTF-8.
 */
package com.selrelin.common.widget;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrelin.common.utils.IOUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.SysUtils;

import java.io.InputStream;

/**
 * Scrollable plain text of a raw resource.
 */
public class ReleaseHistoryView extends ScrollView
{
	private static final String TAG = ReleaseHistoryView.class.getSimpleName();

	private final TextView mText;

	public ReleaseHistoryView(Context context)
	{
		super(context);
		mText = new TextView(context);
		int pad = SysUtils.dip2Px(context, 10);
		mText.setPadding(pad, pad, pad, pad);
		addView(mText);
	}

	/**
	 * Shows the UTF-8 text of the raw resource.
	 */
	public void setResId(int rawRes)
	{
		InputStream in = getResources().openRawResource(rawRes);
		try
		{
			// If reading fails, the error is logged and the text shown before stays in place. The
			// stream is closed whether or not the read succeeds.
			mText.setText(IOUtils.toString(in, "UTF-8"));
		} catch (Exception e)
		{
			LogUtils.e(TAG, "", e);
		} finally
		{
			IOUtils.closeQuietly(in);
		}
	}
}

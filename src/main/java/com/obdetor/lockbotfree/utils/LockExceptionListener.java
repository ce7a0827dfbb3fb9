/*
 * Implements the ReportUtils exception callback with a handler whose body takes no action on the
 * context, thread or throwable it is given.
 */
package com.obdetor.lockbotfree.utils;

import android.content.Context;

import com.selrelin.common.utils.ReportUtils;

public class LockExceptionListener implements ReportUtils.OnExceptionListener
{	
	private static final String TAG = LockExceptionListener.class.getSimpleName(); 
	
	@Override
	public void onExceptionListener(Context context, Thread thread, Throwable ex)
	{
		
	}
}

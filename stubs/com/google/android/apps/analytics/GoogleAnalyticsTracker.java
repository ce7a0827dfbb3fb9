/*
 * Stand-in for GoogleAnalyticsTracker of Google Analytics for Android v1, which no registry serves.
 * It sends and records nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker
{
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance()
	{
		return INSTANCE;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context)
	{
	}

	public void stopSession()
	{
	}

	public void trackEvent(String category, String action, String label, int value)
	{
	}

	public void trackPageView(String pageUrl)
	{
	}

	public void setCustomVar(int index, String name, String value, int scope)
	{
	}

	public void setDebug(boolean debug)
	{
	}
}

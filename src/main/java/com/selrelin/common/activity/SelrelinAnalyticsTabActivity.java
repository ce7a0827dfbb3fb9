package com.selrelin.common.activity;

import android.app.TabActivity;
import android.os.Bundle;

import com.selrelin.common.utils.AnalyticsUtils;
import com.selrelin.common.utils.ReportUtils;

/**
 * TabActivity whose screen is an analytics session from onCreate to onDestroy; it also sets up error reports.
 */
public class SelrelinAnalyticsTabActivity extends TabActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ReportUtils.init(this);
		AnalyticsUtils.init(this);
	}

	@Override
	protected void onDestroy()
	{
		AnalyticsUtils.stop();
		super.onDestroy();
	}

	/**
	 * Sends an analytics event.
	 */
	public void trackEvent(String category, String action, String label, int value)
	{
		AnalyticsUtils.trackEvent(category, action, label, value);
	}
}

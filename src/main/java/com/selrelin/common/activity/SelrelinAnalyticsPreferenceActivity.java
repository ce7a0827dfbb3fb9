package com.selrelin.common.activity;

import android.preference.PreferenceActivity;
import android.os.Bundle;

import com.selrelin.common.utils.AnalyticsUtils;
import com.selrelin.common.utils.ReportUtils;

/**
 * PreferenceActivity whose screen is an analytics session from onCreate to onDestroy; it also sets up error reports.
 */
public class SelrelinAnalyticsPreferenceActivity extends PreferenceActivity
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
}

package com.selrelin.common.service;

import android.app.Service;

import com.selrelin.common.utils.AnalyticsUtils;
import com.selrelin.common.utils.ReportUtils;

/**
 * Service that is an analytics session from onCreate to onDestroy; it also sets up error reports.
 */
public abstract class SelrelinAnalyticsService extends Service
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		ReportUtils.init(this);
		AnalyticsUtils.init(this);
	}

	@Override
	public void onDestroy()
	{
		AnalyticsUtils.stop();
		super.onDestroy();
	}
}

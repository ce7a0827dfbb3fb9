/*
 * Puts one shared Google Analytics tracker behind static calls that do nothing until init has run.
 * init starts a session on the calling thread and throws if the manifest has no account. It then
 * sets the custom variables and the first page view on a background thread. mCounter counts the
 * starts, and stop ends the session only when that count returns to zero.
 */
package com.selrelin.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.lang.reflect.Method;

public class AnalyticsUtils
{
	private static final String CV_EDITION_FREE = "Free";

	private static final String CV_EDITION_PAID = "Paid";

	private static final String CV_VERSION_KEY = "KeyVersion";

	private static final String CV_EDITION = "Edition";

	private static final String CV_MEMBER = "Member";

	private static final String CV_MEMBER_MEMBER = "Member";

	private static final String CV_MEMBER_GUEST = "Guest";

	private static final int IDX_CHANNEL = 1;

	private static final int IDX_EDITION = 2;

	private static final int IDX_MEMBER = 3;

	private static final int IDX_VERSION_KEY = 4;

	/**
	 * One tracker instance serves every caller, and start and stop open and close its session.
	 */
	private final static GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();

	private static boolean mIsInit = false;

	/**
	 * Counts init calls not yet matched by stop. For example, two inits then one stop leave it at
	 * 1, so the session keeps running.
	 */
	private static int mCounter = 0;

	public static void init(Context context)
	{
		StopWatchUtils sw = StopWatchUtils.init("Init");
		sw.start("Start");
		start(context);

		sw.start("Thread");
		new InitThread(context).start();
		sw.stopAndPrint("AnalyticsUtils");
		// This is set only after start returns, so a start that throws leaves the flag as it was.
		mIsInit = true;
	}

	private static void start(Context context)
	{
		String account = SysUtils.getGoogleAnalyticsAccount(context);
		if (TextUtils.isEmpty(account))
		{
			throw new IllegalArgumentException("Cannot find Google Analytics Account in AndroidManifest.xml");
		}
		tracker.startNewSession(account, 30, context);
		mCounter++;
	}

	public static void stop()
	{
		// A stop before init, or after the count has reached zero, is ignored, so extra stops
		// cannot push the counter below zero.
		if (mIsInit)
		{
			mCounter--;
			if (mCounter == 0)
			{
				tracker.stopSession();
				mIsInit = false;
			}
		}
	}

	public static void trackEvent(String category, String action, String label, int value)
	{
		if (mIsInit)
		{
			tracker.trackEvent(category, action, label, value);
		}
	}

	public static void trackPageView(String pageURL)
	{
		if (mIsInit)
		{
			tracker.trackPageView(pageURL);
		}
	}

	/**
	 * Does the channel, billing and key-package lookups off the calling thread, so events tracked
	 * right after init may be sent before these custom variables are set.
	 */
	private static class InitThread extends Thread
	{
		private final Context mContext;

		public InitThread(Context mContext)
		{
			super();
			this.mContext = mContext;
		}

		@Override
		public void run()
		{
			StopWatchUtils sw = StopWatchUtils.init("Init");
			// Set CustomVar : Channel
			String channelName = SysUtils.getChannel(mContext).name();
			if (SysUtils.isHDVersion(mContext))
			{
				// HD builds get a suffix, so the channel Google becomes "Google_HD".
				channelName += "_HD";
			}
			tracker.setCustomVar(IDX_CHANNEL, channelName, SysUtils.getVersionName(mContext), 1);

			sw.start("Billing");
			// Set CustomVar : Purchase
			if (BillingUtils.isUnlock(mContext))
			{
				tracker.setCustomVar(IDX_EDITION, CV_EDITION, CV_EDITION_PAID, 1);
			} else
			{
				tracker.setCustomVar(IDX_EDITION, CV_EDITION, CV_EDITION_FREE, 1);
			}

			sw.start("Key");
			// Set CustomVar : Free Version & key Version
			String keyVerName = getKeyVersionName(mContext);
			// Slot 4 is set only when a separate key package is installed.
			if (!TextUtils.isEmpty(keyVerName))
			{
				tracker.setCustomVar(IDX_VERSION_KEY, CV_VERSION_KEY, keyVerName, 1);
			}

			sw.start("PageView");
			String className = mContext.getClass().getSimpleName();
			// The page path is the context's simple class name, so an activity class MainActivity
			// gives "/MainActivity".
			tracker.trackPageView("/" + className);

			sw.start("Debug");
			tracker.setDebug(SysUtils.isDebuggable(mContext));
			sw.stopAndPrint("AnalyticsUtils");
		}
	}

	private static void setupMemberVariable()
	{
		try
		{
			Class<?> moaiSDKClass = Class.forName("com.selrelin.moaicitysdk.MoaiCitySDK");
			Method getUserMethod = moaiSDKClass.getMethod("getUser");
			Object extUserVO = getUserMethod.invoke(moaiSDKClass);
			Method isLoginMethod = extUserVO.getClass().getMethod("isLogin");
			Boolean login = (Boolean) isLoginMethod.invoke(extUserVO);
			String memberState = (login) ? CV_MEMBER_MEMBER : CV_MEMBER_GUEST;
			tracker.setCustomVar(IDX_MEMBER, CV_MEMBER, memberState, 1);
		} catch (Exception e)
		{
			// not installed MoaiCitySDK
		}
	}

	/**
	 * Appends ".key" to this app's package name and returns that installed package's version name.
	 * It returns null when this app is itself the key package or when the key package is not
	 * installed.
	 */
	private static String getKeyVersionName(Context context)
	{
		String verName = null;
		String packageName = context.getPackageName();
		if (!packageName.endsWith(".key"))
		{
			packageName += ".key";
			try
			{
				PackageInfo keyPkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				verName = keyPkgInfo.versionName;
			} catch (PackageManager.NameNotFoundException e)
			{
				//Ignore
			}
		}
		return verName;
	}
}

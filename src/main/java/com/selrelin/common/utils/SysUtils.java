/*
 * Answers one-off questions about the device, the running package and its manifest. Every method
 * is static and no state is kept between calls. Package details come through getPackageInfo and
 * manifest meta-data through getMetaData. Both log a missing package and return null, so callers
 * get 0, null or a default instead of an exception.
 */
package com.selrelin.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

/**
 * Device, package and manifest facts. Manifest &lt;meta-data&gt; names: "analytics_account",
 * "channel" and "log_host".
 */
public class SysUtils {
	private static final String TAG = SysUtils.class.getSimpleName();

	/**
	 * Distribution channel, from the "channel" meta-data.
	 */
	public enum CHANNEL {
		/**
		 * Constants are matched to the meta-data text ignoring case, so "htc" or "HTC" both give
		 * Htc. Renaming a constant changes which manifests match it.
		 */
		Google, Asus, Htc
	}

	private SysUtils() {
	}

	public static int dip2Px(Context context, float dip) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel. For 9 dip at
		// density 1.5 the product is 13.5, so this gives 14 where a plain cast would give 13.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 0 when the package cannot be read.
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// LogUtils.e with a Throwable also passes the error to ReportUtils, so it appears in
			// the next error report.
			LogUtils.e(TAG, "", e);
			return null;
		}
	}

	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Screen density in dpi.
	 */
	public static int getDensity(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static boolean isSdcardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The device id, or null when the system refuses it (always from Android 10 on).
	 */
	public static String getIMEI(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * HD builds are the packages whose name ends in ".hd".
	 */
	public static boolean isHDVersion(Context context) {
		return context.getPackageName().endsWith(".hd");
	}

	public static String convertToHDPackageName(String packageName) {
		// Safe to apply twice: "a.b.hd" is returned unchanged and "a.b" becomes "a.b.hd".
		return packageName.endsWith(".hd") ? packageName : packageName + ".hd";
	}

	/**
	 * The "channel" meta-data, Google when absent or unknown.
	 */
	public static CHANNEL getChannel(Context context) {
		String name = getMetaData(context, "channel");
		for (CHANNEL channel : CHANNEL.values()) {
			// equalsIgnoreCase(null) is false, so a missing entry drops through to the Google
			// default.
			if (channel.name().equalsIgnoreCase(name)) {
				return channel;
			}
		}
		return CHANNEL.Google;
	}

	public static boolean isSupportAccelerometer(Context context) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// True when the system lists at least one accelerometer.
		return !sm.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
	}

	/**
	 * Pro is every package whose name does not end in "free".
	 */
	public static boolean isProEdition(Context context) {
		// "x.fetfree" is therefore not pro but still a Fet edition, while "x.fet" is both pro and
		// Fet.
		return !context.getPackageName().endsWith("free");
	}

	/**
	 * Package name ends in "fet" or "fetfree".
	 */
	public static boolean isFetEdition(Context context) {
		String packageName = context.getPackageName();
		return packageName.endsWith("fet") || packageName.endsWith("fetfree");
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, and that case counts as not
		// connected.
		return info != null && info.isConnected();
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The "log_host" meta-data, or null.
	 */
	public static String getLogHost(Context context) {
		return getMetaData(context, "log_host");
	}

	/**
	 * The "analytics_account" meta-data, or null.
	 */
	public static String getGoogleAnalyticsAccount(Context context) {
		return getMetaData(context, "analytics_account");
	}

	private static String getMetaData(Context context, String name) {
		try {
			// metaData is null when the manifest declares no meta-data at all, and that case is
			// caught on the next line.
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(name);
			// toString lets values that are not text through as well. A numeric meta-data entry is
			// stored in the Bundle as a number and comes back as its decimal text.
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(TAG, "", e);
			return null;
		}
	}
}

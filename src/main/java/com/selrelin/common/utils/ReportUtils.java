/*
 * Gathers app and device details and sends them to a log server. init must run first: it captures
 * app, build and screen values into static fields once, picks the server prefix, and installs a
 * process-wide uncaught-exception handler that logs, calls an optional listener and then forwards
 * to the previous handler. logMsg turns an error into a JSON record saved as a timestamp-named
 * .err file in the cache directory. asyncReportError later zips those files, posts them, and
 * deletes them only after a response comes back. Device and license samples are turned into JSON,
 * zipped as one log.json entry and posted from background threads.
 */
package com.selrelin.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selrelin.common.filter.FileExtFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {
	private static final String TAG = ReportUtils.class.getSimpleName();

	/**
	 * Used as the prefix when SysUtils supplies no log host; report paths are appended directly,
	 * so it must end with a slash.
	 */
	public static final String MOAICITY_LOG_HOST = "http://log.example/";

	private static final String LICENSE_LOG_URL = "licenseLog";
	/**
	 * Preference key set to true once the server accepts a device report; after that
	 * asyncReportDevice does nothing.
	 */
	private static final String PREF_DEVICELOG = "device_log";

	/**
	 * Built for the "err" extension that logMsg gives its files; asyncReportError lists the cache
	 * directory with it.
	 */
	private static final FileExtFilter errFileFilter = new FileExtFilter(new String[] { "err" }, false);
	/**
	 * The one handler instance that init installs; init also fills its context and previous
	 * handler.
	 */
	private static final ErrorExceptionHandler mExceptionHandler = new ErrorExceptionHandler();

	/**
	 * Stays null until init runs; logMsg treats null as "not initialised" and writes nothing.
	 */
	private static String mCacheDir = null;

	/**
	 * Values captured once by init and copied into every error record, so later changes to the app
	 * or device are not reflected.
	 */
	private static String appName = null;
	private static int versionCode = 0;
	private static String versionName = null;
	private static boolean isPro = false;
	private static boolean isDebug = false;
	private static boolean isFet = false;
	private static String iMEI = null;

	private static boolean isInit = false;

	/**
	 * Prefix for every report URL; it is null before init.
	 */
	private static String mLogHost = null;
	private static String mChannel = null;

	/**
	 * Screen values captured by init for error records; density here is SysUtils' int value, not
	 * the float from DisplayMetrics.
	 */
	private static int mScreenWidth = 0;
	private static int mScreenHeight = 0;
	private static int mDensity = 0;
	private static int mScreenSize = 0;

	private ReportUtils() {
	}

	/**
	 * 
	 * 初始化ReportUtils，只能初始化一次.
	 * 
	 * @param context
	 * @return 是否执行了初始化操作，如果已初始化则返回false.
	 */
	public static boolean init(Context context) {
		boolean isAction = false;
		// The flag is set before any capture, so a second call returns false even if the first
		// call threw partway through.
		if (!isInit) {
			isAction = true;
			isInit = true;
			mCacheDir = context.getCacheDir().getPath();
			mLogHost = SysUtils.getLogHost(context);
			if (mLogHost == null) {
				mLogHost = MOAICITY_LOG_HOST;
			}
			appName = getAppName(context);
			versionCode = SysUtils.getVersionCode(context);
			versionName = SysUtils.getVersionName(context);
			isPro = SysUtils.isProEdition(context);
			isDebug = SysUtils.isDebuggable(context);
			isFet = SysUtils.isFetEdition(context);
			iMEI = SysUtils.getIMEI(context);
			mChannel = SysUtils.getChannel(context).toString();

			mScreenWidth = SysUtils.getScreenWidth(context);
			mScreenHeight = SysUtils.getScreenHeight(context);
			mDensity = SysUtils.getDensity(context);
			// The mask keeps only the screen-size bits of screenLayout, one of the Configuration
			// SCREENLAYOUT_SIZE_* values.
			mScreenSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

			mExceptionHandler.setContext(context);
			// Replaces the default handler for all threads in the process; the previous one is kept and still called.
			mExceptionHandler.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(mExceptionHandler);
		}
		return isAction;
	}

	/**
	 * 
	 * 异步上报纪录的错误.
	 * 
	 * @param context
	 */
	public static void asyncReportError(Context context) {
		// Requires init, since the URL is built from mLogHost plus "errorReport".
		asyncReportError(context, mLogHost + "errorReport");
	}

	/**
	 * 
	 * 异步上报纪录的错误.
	 * 
	 * @param context
	 * @param logURL
	 */
	public static void asyncReportError(final Context context, final String logURL) {
		// Each call starts its own thread and returns at once; the outcome is only logged.
		new Thread() {
			@Override
			public void run() {
				// listFiles returns null when the directory cannot be read; both null and an empty
				// list mean there is nothing to send.
				final File[] errFiles = context.getCacheDir().listFiles((FileFilter) errFileFilter);
				if (errFiles == null || errFiles.length == 0) {
					return;
				}
				boolean isReportSuccess = false;
				File zipFile = null;
				try {
					String zipFilePath = context.getCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".zip";
					zipFile = ZipUtils.zipFiles(errFiles, zipFilePath);
					// Any non-null response stream counts as success; its content is not checked.
					InputStream is = HttpUtils.postFile(logURL, zipFile, context);
					if (is != null) {
						isReportSuccess = true;
					} else {
						isReportSuccess = false;
					}
					LogUtils.d(TAG, "Report Status: " + isReportSuccess);
				} catch (Exception e) {
					LogUtils.e(TAG, "", e);
				} finally {
					// The temporary zip is always removed, but .err files are deleted only after
					// success, so failed ones are sent again on the next call.
					FileUtils.deleteQuietly(zipFile);
					if (isReportSuccess) {
						for (File file : errFiles) {
							FileUtils.deleteQuietly(file);
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 
	 * 异步上报设备信息.
	 * 
	 * @param activity
	 */
	public static void asyncReportDevice(final Activity activity) {
		// The flag is read on the calling thread; once it is true, no thread is started.
		boolean reportState = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PREF_DEVICELOG, false);
		if (!reportState) {
			new Thread() {
				@Override
				public void run() {
					try {
						String result = reportDevice(activity);
						// Only a reply containing "ok" sets the flag; a null reply or any other
						// reply leaves it false, so the next call tries again.
						if (result != null && result.contains("ok")) {
							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
							SharedPreferences.Editor editor = pref.edit();
							editor.putBoolean(PREF_DEVICELOG, true);
							editor.commit();
						}
					} catch (Exception e) {
						LogUtils.e(TAG, "", e);
					}
				}
			}.start();
		}
	}

	/**
	 * 
	 * 上报设备样本.
	 * 
	 * @param activity
	 * @return 服务端返回的内容，失败时为null
	 */
	public static String reportDevice(Activity activity) {
		// Runs synchronously on the calling thread; any exception is logged and null is returned.
		String result = null;
		try {
			final DisplayMetrics dm = new DisplayMetrics();
			// Needs an Activity because the display metrics come from its window manager.
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			final DeviceVO deviceVO = new DeviceVO();
			deviceVO.board = Build.BOARD;
			deviceVO.brand = Build.BRAND;
			deviceVO.device = Build.DEVICE;
			deviceVO.display = Build.DISPLAY;
			deviceVO.fingerPrint = Build.FINGERPRINT;
			deviceVO.host = Build.HOST;
			deviceVO.id = Build.ID;
			deviceVO.model = Build.MODEL;
			deviceVO.product = Build.PRODUCT;
			deviceVO.tags = Build.TAGS;
			deviceVO.type = Build.TYPE;
			deviceVO.user = Build.USER;
			deviceVO.versionIncremental = Build.VERSION.INCREMENTAL;
			deviceVO.versionRelease = Build.VERSION.RELEASE;
			deviceVO.versionSDK = Build.VERSION.SDK;

			deviceVO.density = dm.density;
			deviceVO.heightPixels = dm.heightPixels;
			deviceVO.widthPixels = dm.widthPixels;
			deviceVO.xDpi = dm.xdpi;
			deviceVO.yDpi = dm.ydpi;
			deviceVO.scaledDensity = dm.scaledDensity;

			deviceVO.iMEI = SysUtils.getIMEI(activity);

			// The JSON is zipped as a single "log.json" entry, and the byte count is passed along
			// with the stream.
			byte[] data = ZipUtils.zipText(deviceVO.toJSON().toString(), "log.json");
			result = HttpUtils.postString(mLogHost + "deviceLog", new ByteArrayInputStream(data), data.length, activity);
			LogUtils.d(TAG, "Report Status: " + result);
		} catch (Exception e) {
			LogUtils.e(TAG, "", e);
		}
		return result;
	}

	public static void asyncReportLicense(final Context context, final boolean isAllow) {
		new Thread() {
			@Override
			public void run() {
				try {
					final LicenseLogVO vo = new LicenseLogVO();
					vo.appName = context.getPackageName();
					vo.country = Locale.getDefault().getCountry();
					vo.iMEI = SysUtils.getIMEI(context);
					// Allowed maps to "01" and refused to "00".
					vo.state = isAllow ? LicenseLogVO.STATE_ALLOW : LicenseLogVO.STATE_DISALLOW;
					vo.versionName = SysUtils.getVersionName(context);

					byte[] data = ZipUtils.zipText(vo.toJSON().toString(), "log.json");
					String result = HttpUtils.postString(mLogHost + LICENSE_LOG_URL, new ByteArrayInputStream(data), data.length, context);
					LogUtils.d(TAG, "Report Status: " + result);
				} catch (Exception e) {
					LogUtils.e(TAG, "", e);
				}
			}
		}.start();
	}

	/**
	 * 
	 * 记录发现的错误.
	 * 
	 * @param tag
	 * @param errorMsg
	 * @param ex
	 */
	public static void logMsg(String tag, String errorMsg, Throwable ex) {
		// In debuggable builds nothing is recorded. Before init, isDebug is false, so the
		// mCacheDir check below decides.
		if (!isDebug) {
			if (mCacheDir == null) {
				Log.e(TAG, "Call init(String cacheDir) first");
			} else {
				try {
					// The file name is the current time in milliseconds plus ".err", which
					// asyncReportError's filter collects.
					String errFile = mCacheDir + File.separator + System.currentTimeMillis() + ".err";
					String stacktrace = "";
					if(ex != null){
						stacktrace = LogUtils.getStackTrace(ex);
					}
					final ErrorLogVO vo = new ErrorLogVO();
					vo.appName = appName;
					vo.errorTime = System.currentTimeMillis();
					vo.iMEI = iMEI;
					vo.board = Build.BOARD;
					vo.brand = Build.BRAND;
					vo.device = Build.DEVICE;
					vo.display = Build.DISPLAY;
					vo.fingerPrint = Build.FINGERPRINT;
					vo.host = Build.HOST;
					vo.id = Build.ID;
					vo.model = Build.MODEL;
					vo.product = Build.PRODUCT;
					vo.tags = Build.TAGS;
					vo.type = Build.TYPE;
					vo.user = Build.USER;
					vo.versionIncremental = Build.VERSION.INCREMENTAL;
					vo.versionRelease = Build.VERSION.RELEASE;
					vo.versionSDK = Build.VERSION.SDK;

					vo.versionCode = versionCode;
					vo.versionName = versionName;
					// For example, Pro without FET gives "Pro", and Free with FET gives
					// "Free(FET)".
					vo.editon = (isPro ? "Pro" : "Free") + (isFet ? "(FET)" : "");
					vo.channel = mChannel;
					vo.timeZone = TimeZone.getDefault().getID();
					vo.locale = Locale.getDefault().getLanguage();

					vo.screenWidth = mScreenWidth;
					vo.screenHeight = mScreenHeight;
					vo.density = mDensity;
					vo.screenSize = mScreenSize;

					// The caller's tag is stored in the record's ThreadName field.
					vo.threadName = tag;
					vo.sDCardState = Environment.getExternalStorageState();
					// A null errorMsg becomes "", so the text begins with a newline; a null ex
					// leaves the trace part empty.
					vo.stackTrace = (errorMsg == null ? "" : errorMsg) + "\n" + stacktrace;

					String json = vo.toJSON().toString();
					FileUtils.writeStringToFile(new File(errFile), json, "UTF-8");
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
			}
		}
	}

	/**
	 * Shortens the package name to its last segment and marks HD builds with ".hd". For example,
	 * HD "a.b.game.hd" → "a.b.game" → "game.hd", and non-HD "a.b.game" → "game". If no dot is left
	 * after ".hd" is stripped, the result has no ".hd" suffix. An empty or null name is returned
	 * unchanged.
	 */
	public static String getAppName(Context context) {
		String appName = SysUtils.getPackageName(context);
		if (!TextUtils.isEmpty(appName)) {
			final boolean isHDVersion = SysUtils.isHDVersion(context);
			if (isHDVersion) {
				if (appName.endsWith(".hd")) {
					appName = appName.substring(0, appName.length() - ".hd".length());
				}
				int pos = appName.lastIndexOf(".");
				if (pos != -1) {
					appName = appName.substring(pos + 1) + ".hd";
				}
			} else {
				int pos = appName.lastIndexOf(".");
				if (pos != -1) {
					appName = appName.substring(pos + 1);
				}
			}
		}
		return appName;
	}

	/**
	 * Called on the crashing thread, before the previous default handler runs.
	 */
	public static interface OnExceptionListener {
		public void onExceptionListener(Context context, Thread thread, Throwable ex);
	}

	/**
	 * Logs the exception, calls the listener if one is set, and then in finally always forwards to
	 * the previous handler, even if the listener throws.
	 */
	public static class ErrorExceptionHandler implements Thread.UncaughtExceptionHandler {
		private OnExceptionListener mExceptionListener = null;

		/**
		 * Assigned by init to whatever handler was installed before; null means there is nothing
		 * to forward to.
		 */
		private Thread.UncaughtExceptionHandler mDefaultHandler = null;

		private Context mContext = null;

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			LogUtils.e(TAG, "", ex);
			try {
				if (mExceptionListener != null) {
					mExceptionListener.onExceptionListener(mContext, thread, ex);
				}
			} finally {
				if (mDefaultHandler != null) {
					mDefaultHandler.uncaughtException(thread, ex);
				}
			}
		}

		public void setOnExceptionListener(OnExceptionListener errorOnExceptionListener) {
			this.mExceptionListener = errorOnExceptionListener;
		}

		private void setContext(Context context) {
			this.mContext = context;
		}
	}

	/**
	 * Only the fields set in asyncReportLicense are filled; the id, key and times keep their
	 * defaults, so the numbers are sent as 0.
	 */
	private static class LicenseLogVO implements Serializable {

		public static final String STATE_ALLOW = "01";
		public static final String STATE_DISALLOW = "00";

		private long licenseLogId;
		private String licenseLogKey;
		private String iMEI;
		private String appName;
		private String versionName;
		private String country;
		private String state;

		private long lastUpdateTime;
		private long buildTime;

		public LicenseLogVO() {
		}

		/**
		 * Null strings are left out of the JSON, while number fields are always written.
		 */
		public JSONObject toJSON() throws JSONException {
			final JSONObject json = new JSONObject();
			json.put("LicenseLogId", licenseLogId);
			if (licenseLogKey != null) {
				json.put("LicenseLogKey", licenseLogKey);
			}
			if (iMEI != null) {
				json.put("IMEI", iMEI);
			}
			if (appName != null) {
				json.put("AppName", appName);
			}
			if (versionName != null) {
				json.put("VersionName", versionName);
			}
			if (country != null) {
				json.put("Country", country);
			}
			if (state != null) {
				json.put("State", state);
			}
			json.put("LastUpdateTime", lastUpdateTime);
			json.put("BuildTime", buildTime);
			return json;
		}
	}

	private static class DeviceVO {
		private long deviceId;
		private String deviceKey;
		private String board;
		private String brand;
		private String device;
		private String display;
		private String fingerPrint;
		private String host;
		private String id;
		private String model;
		private String product;
		private String tags;
		private String type;
		private String user;
		private String versionIncremental;
		private String versionRelease;
		private String versionSDK;

		private long buildTime;

		private double density;
		private long heightPixels;
		private long widthPixels;
		private double xDpi;
		private double yDpi;
		private double scaledDensity;

		private String iMEI;

		public DeviceVO() {
		}

		/**
		 * Same pattern: absent strings are omitted, and the pixel and density values are always
		 * included.
		 */
		public JSONObject toJSON() throws JSONException {
			final JSONObject json = new JSONObject();
			json.put("DeviceId", deviceId);
			if (deviceKey != null) {
				json.put("DeviceKey", deviceKey);
			}
			if (board != null) {
				json.put("Board", board);
			}
			if (brand != null) {
				json.put("Brand", brand);
			}
			if (device != null) {
				json.put("Device", device);
			}
			if (display != null) {
				json.put("Display", display);
			}
			if (fingerPrint != null) {
				json.put("FingerPrint", fingerPrint);
			}
			if (host != null) {
				json.put("Host", host);
			}
			if (id != null) {
				json.put("Id", id);
			}
			if (model != null) {
				json.put("Model", model);
			}
			if (product != null) {
				json.put("Product", product);
			}
			if (tags != null) {
				json.put("Tags", tags);
			}
			if (type != null) {
				json.put("Type", type);
			}
			if (user != null) {
				json.put("User", user);
			}
			if (versionIncremental != null) {
				json.put("VersionIncremental", versionIncremental);
			}
			if (versionRelease != null) {
				json.put("VersionRelease", versionRelease);
			}
			if (versionSDK != null) {
				json.put("VersionSDK", versionSDK);
			}
			json.put("BuildTime", buildTime);
			json.put("Density", density);
			json.put("HeightPixels", heightPixels);
			json.put("WidthPixels", widthPixels);
			json.put("XDpi", xDpi);
			json.put("YDpi", yDpi);
			json.put("ScaledDensity", scaledDensity);
			if (iMEI != null) {
				json.put("IMEI", iMEI);
			}
			return json;
		}
	}

	private static class ErrorLogVO {
		private long errorLogId;
		private String errorLogKey;
		private String appName;
		private String threadName;
		private long errorTime;
		private String iMEI;
		private String board;
		private String brand;
		private String device;
		private String display;
		private String fingerPrint;
		private String host;
		private String id;
		private String model;
		private String product;
		private String tags;
		private String type;
		private String user;
		private String versionIncremental;
		private String versionRelease;
		private String versionSDK;
		private long buildTime;

		private long versionCode;
		private String versionName;
		private String editon;
		private String channel;
		private String timeZone;
		private String locale;
		private String sDCardState;

		private String stackTrace;

		private int screenWidth;
		private int screenHeight;
		private int density;
		private int screenSize;

		public ErrorLogVO() {
		}

		/**
		 * Every field of the record maps to a capitalised key; null strings are skipped, so the
		 * server must tolerate missing keys.
		 */
		public JSONObject toJSON() throws JSONException {
			final JSONObject json = new JSONObject();
			json.put("ErrorLogId", errorLogId);
			if (errorLogKey != null) {
				json.put("ErrorLogKey", errorLogKey);
			}
			if (appName != null) {
				json.put("AppName", appName);
			}
			if (threadName != null) {
				json.put("ThreadName", threadName);
			}
			json.put("ErrorTime", errorTime);
			if (iMEI != null) {
				json.put("IMEI", iMEI);
			}
			if (board != null) {
				json.put("Board", board);
			}
			if (brand != null) {
				json.put("Brand", brand);
			}
			if (device != null) {
				json.put("Device", device);
			}
			if (display != null) {
				json.put("Display", display);
			}
			if (fingerPrint != null) {
				json.put("FingerPrint", fingerPrint);
			}
			if (host != null) {
				json.put("Host", host);
			}
			if (id != null) {
				json.put("Id", id);
			}
			if (model != null) {
				json.put("Model", model);
			}
			if (product != null) {
				json.put("Product", product);
			}
			if (tags != null) {
				json.put("Tags", tags);
			}
			if (type != null) {
				json.put("Type", type);
			}
			if (user != null) {
				json.put("User", user);
			}
			if (versionIncremental != null) {
				json.put("VersionIncremental", versionIncremental);
			}
			if (versionRelease != null) {
				json.put("VersionRelease", versionRelease);
			}
			if (versionSDK != null) {
				json.put("VersionSDK", versionSDK);
			}
			json.put("VersionCode", versionCode);
			if (versionName != null) {
				json.put("VersionName", versionName);
			}
			if (editon != null) {
				json.put("Editon", editon);
			}
			if (channel != null) {
				json.put("Channel", channel);
			}
			if (locale != null) {
				json.put("Locale", locale);
			}
			if (timeZone != null) {
				json.put("TimeZone", timeZone);
			}
			if (sDCardState != null) {
				json.put("SDCardState", sDCardState);
			}
			if (stackTrace != null) {
				json.put("StackTrace", stackTrace);
			}
			json.put("ScreenWidth", screenWidth);
			json.put("ScreenHeight", screenHeight);
			json.put("Density", density);
			json.put("ScreenSize", screenSize);
			json.put("BuildTime", buildTime);
			return json;
		}
	}
}

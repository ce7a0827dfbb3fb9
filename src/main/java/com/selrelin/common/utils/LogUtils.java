package com.selrelin.common.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static wrapper of android.util.Log. Errors with a Throwable are also recorded by ReportUtils.
 */
public class LogUtils {
	private static final String TAG = LogUtils.class.getSimpleName();

	private LogUtils() {
	}

	/**
	 * True when the tag "LogUtils" is loggable at DEBUG, e.g. after
	 * "adb shell setprop log.tag.LogUtils DEBUG".
	 */
	public static boolean isDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	/**
	 * msg is a format (%1$s...) only when args are given.
	 */
	public static void d(String tag, String msg, Object... args) {
		Log.d(tag, args.length > 0 ? String.format(msg, args) : msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	/**
	 * Trace output.
	 */
	public static void t(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Logs the error and hands it to ReportUtils.logMsg, which keeps it for the next error report.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
		ReportUtils.logMsg(tag, msg, tr);
	}

	public static String getStackTrace(Throwable tr) {
		StringWriter sw = new StringWriter();
		tr.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}

package com.selrelin.common.utils;

/**
 * Times named laps and logs them. Does nothing unless LogUtils.isDebug() was true at init.
 */
public class StopWatchUtils {
	private static final StopWatchUtils NONE = new StopWatchUtils(null);

	private final String mName;
	private final StringBuilder mLaps = new StringBuilder();
	private String mLap = null;
	private long mFirst;
	private long mLapStart;

	private StopWatchUtils(String name) {
		mName = name;
	}

	public static StopWatchUtils init(String name) {
		return LogUtils.isDebug() ? new StopWatchUtils(name) : NONE;
	}

	/**
	 * Ends the running lap and starts the lap lapName.
	 */
	public void start(String lapName) {
		if (mName != null) {
			long now = lap();
			if (mLap == null) {
				mFirst = now;
			}
			mLap = lapName;
			mLapStart = now;
		}
	}

	/**
	 * Ends the running lap and logs every lap and the total under tag.
	 */
	public void stopAndPrint(String tag) {
		if (mName != null) {
			long now = lap();
			LogUtils.d(tag, mName + ": " + mLaps + "Total=" + (mLap == null ? 0 : (now - mFirst) / 1000000) + "ms");
			mLap = null;
			mLaps.setLength(0);
		}
	}

	private long lap() {
		long now = System.nanoTime();
		if (mLap != null) {
			mLaps.append(mLap).append('=').append((now - mLapStart) / 1000000).append("ms, ");
		}
		return now;
	}
}

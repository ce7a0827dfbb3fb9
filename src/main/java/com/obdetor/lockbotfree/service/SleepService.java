/*
 * Runs as a background service that starts a lock activity when the screen turns off, either at
 * once or after a delay read from preferences, and lets a phone call block or cancel that.
 * onCreate builds the sound pool, handler, locker and listeners that later callbacks rely on, and
 * onDestroy releases them. Screen, SIM, airplane-mode and sound broadcasts arrive through one
 * receiver, while call-state changes flip a flag that the screen-off path checks. Each launch
 * takes one static mutex and reuses a lock activity already on top of a task if one is found.
 * Otherwise it loads the play theme, loads its unlock sound on a worker thread, and starts the
 * matching activity.
 */
package com.obdetor.lockbotfree.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.activity.LockHeroActivity;
import com.obdetor.lockbotfree.activity.LockWallpaperActivity;
import com.obdetor.lockbotfree.screen.BaseLocker;
import com.obdetor.lockbotfree.screen.LockerFactory;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.service.SelrelinAnalyticsService;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

import java.util.List;

public class SleepService extends SelrelinAnalyticsService {

	public static final String TAG = SleepService.class.getSimpleName();

	/**
	 * Static, so launches through startLockScreen are serialized across threads; the delayed
	 * launch and the direct launch both take it.
	 */
	private static final Object START_MUTEX = new Object();

	private BroadcastReceiver eventReceiver = null;

	/**
	 * Cleared while ringing or off hook and set again when idle, but only while lock-during-call
	 * is off; screenOff skips locking while it is false.
	 */
	private boolean canLockScreen = true;

	private Handler mHandler = null;
	/**
	 * Holds the pending delayed launch so screenOn and an incoming call can remove it from
	 * mHandler; null when nothing is pending.
	 */
	private Thread delayLockThread = null;

	private PhoneCallListener phoneListener = null;

	private TelephonyManager tm = null;

	/**
	 * Set when airplane mode is switched off and cleared once the SIM reports LOADED or ABSENT,
	 * pairing the locker's before and after callbacks.
	 */
	private boolean unlocking = false;

	private BaseLocker mScreen = null;
	
	private SoundPool mSoundPool = null;
	/**
	 * Id of the loaded unlock sound, written by the loader thread under mSoundLock and read by
	 * playUnlockSound; zero until a sound has loaded.
	 */
	private volatile int mEffectSoundId = 0;
	private final Object mSoundLock = new Object();
	
	private ActivityManager actvityManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started rather than bound, so no binder is returned.
		return null;
	}

	@Override
	public void onCreate() {
		final StopWatchUtils u = StopWatchUtils.init("onCreate");

		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		final StringBuffer log = new StringBuffer();
		try {
			u.start("Init");
			// Uses the ring stream, so unlock sounds follow the ringer volume that playUnlockSound
			// reads.
			mSoundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
			// Created on the service's main thread, so delayed lock launches posted to it run on
			// that thread.
			mHandler = new MyHandler();
			actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

			log.append("onCreate" + "\n");

			u.start("Super");
			super.onCreate();

			log.append("Before Reg Event Receiver" + "\n");
			// The locker must exist before the receiver is registered, since the receiver's
			// airplane and SIM branches call into mScreen.
			mScreen = LockerFactory.getLocker(getApplicationContext());
			mScreen.onServiceCreate(getApplicationContext());
			log.append("After Get Keylock" + "\n");

			u.start("Reg Event Receiver");
			eventReceiver = new EventReceiver();
			// 重新註冊廣播事件
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.SIM_STATE_CHANGED");
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			filter.addAction("com.obdetor.lockbot.playunlocksound");
			registerReceiver(eventReceiver, filter);
			log.append("After Reg Event Receiver" + "\n");

			u.start("PhoneCallListener");
			// 監聽電話狀態
			phoneListener = new PhoneCallListener();
			tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			log.append("After Reg Telephone Listener" + "\n");
			
			// Announces startup only after every setup step has succeeded; any exception above
			// skips it.
			final Intent i = new Intent("action.service.started");
			sendBroadcast(i);
		}
		catch (final Exception e) {
			LogUtils.e(TAG, "", e);
			// On any setup failure the enable preference is switched off and written synchronously
			// with commit.
			final SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("enable", false);
			editor.commit();

		}
		finally {
			LogUtils.t(TAG, log.toString());
			u.stopAndPrint(TAG);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtils.d(TAG, "Sleep Service Start");

		super.onStart(intent, startId);

		if (intent != null) {
			final String action = intent.getAction();
			// Only this action locks from a start command, and it passes screenOffMode true; other
			// or null intents just start the service.
			if ("com.obdetor.lockbot.SLEEP".equals(action)) {
				startLockScreen(getApplicationContext(), true);
			}
		}
	}

	@Override
	public void onDestroy() {
		final StopWatchUtils u = StopWatchUtils.init("Destroy");
		try {
			u.start("Super");
			super.onDestroy();
			u.start("Unreg Receiver");
			if (eventReceiver != null) {
				this.unregisterReceiver(eventReceiver);
			}
			u.start("Locker");
			// Runs after the receiver is removed, so no further screen events reach the locker
			// once it is told the service is going away.
			mScreen.onServiceDestroy(getApplicationContext());

			u.start("Phone Listener");
			if (phoneListener != null) {
				// 取消監聽電話服務
				tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			}
			
			u.start("SoundPool");
			mSoundPool.release();
			mSoundPool = null;
		}
		catch (final Exception e) {
			LogUtils.e(TAG, "", e);
		}
		finally {
			u.stopAndPrint(TAG);
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	}

	/**
	 * Posted to mHandler as a Runnable rather than started, so run executes on the handler's
	 * thread; it launches with screenOffMode false and then clears the pending reference.
	 */
	private class DelayStartThread extends Thread {

		@Override
		public void run() {
			LogUtils.d(TAG, "Delay Launch LockScreen");
			startLockScreen(SleepService.this, false);
			delayLockThread = null;
		}

	}

	/**
	 * Removes the pending launch by the same object that was posted; does nothing when nothing is
	 * pending.
	 */
	private void cancelDelayLock() {
		if (delayLockThread != null) {
			mHandler.removeCallbacks(delayLockThread);
			delayLockThread = null;
		}
	}

	/**
	 * Swaps the unlock sound away from the calling thread, since loading from a file can be slow.
	 */
	private class LoadUnlockSoundThread extends Thread {
		
		private final String mSoundPath;
		
		
		public LoadUnlockSoundThread(final String soundPath) {
			mSoundPath = soundPath;
		}

		@Override
		public void run() {
			StopWatchUtils sw = StopWatchUtils.init("LoadUnlockSound");
			try {
				// Holding mSoundLock keeps two loaders from interleaving their unload and load
				// steps.
				synchronized (mSoundLock) {
					try {
						sw.start("Unload");
						// Unloads the previous sound first; on the first run the id is still zero.
						mSoundPool.unload(mEffectSoundId);
					} catch (Exception ex) {
						LogUtils.e(TAG, "Release SoundPool exception, Path: %1$s", ex);
					}
				
					try {
						// A null path falls back to the bundled raw sound, otherwise the theme's
						// file is loaded by path; a failed load is logged and leaves
						// mEffectSoundId unchanged.
						if (mSoundPath == null) {
							sw.start("LoadDefault");
							mEffectSoundId = mSoundPool.load(getApplicationContext(), R.raw.sound, 1);
							LogUtils.d(TAG, "Load Default Sound, StreamId: %1$s", mEffectSoundId);
						} else {
							sw.start("Load(" + mSoundPath + ")");
							mEffectSoundId = mSoundPool.load(mSoundPath, 1);
							LogUtils.d(TAG, "Load Unlock Sound(StreamId: %1$s): %2$s", mEffectSoundId, mSoundPath);
						}
					} catch (Exception ex) {
						LogUtils.e(TAG, "Release SoundPool exception, Path: %1$s", ex);
					}
				
				}
			} finally {
				sw.stopAndPrint(TAG);
			}
		}
		

	}
	
	private class EventReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			final StringBuffer log = new StringBuffer();
			try {
				final String action = intent.getAction();
				LogUtils.d(TAG, "Event Change: " + action);
				log.append("Event Change: " + action + "\n");
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					screenOff(context);
				}
				else if (Intent.ACTION_SCREEN_ON.equals(action)) {
					screenOn(context);
				}
				else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
					simStateChanged(intent);
				}
				else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {

					// The extra is false when airplane mode has just been turned off; turning it
					// on is ignored here.
					boolean state = intent.getBooleanExtra("state", false);
					if (!state) {
						mScreen.onBeforeBackFromAirplaneMode(context);
						unlocking = true;
						LogUtils.d(TAG, "AirPlane reenableKeyguard");
					}
				} else if ("com.obdetor.lockbot.playunlocksound".equals(action)) {
					playUnlockSound();
				}
			} catch (final Exception e) {
				LogUtils.e(TAG, "", e);
			}
			finally {
				LogUtils.t(TAG, log.toString());
			}

		}

		private void playUnlockSound() {
			StopWatchUtils sw = StopWatchUtils.init("PlayUnlockSound");
			sw.start("Prepare");
			AudioManager mAudioManager = (AudioManager) SleepService.this.getSystemService(Context.AUDIO_SERVICE); 
			// The ratio maps the ring volume onto SoundPool's 0 to 1 scale, e.g. current 5 of max
			// 7 gives about 0.71 for both channels.
			float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_RING); 
			float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING); 
			float streamVolume = streamVolumeCurrent / streamVolumeMax; 
			sw.start("Play");
			// Priority 0, no loop, normal rate; play returns 0 on failure, for example when the
			// sound has not finished loading.
			int result = mSoundPool.play(mEffectSoundId, streamVolume, streamVolume, 0, 0, 1);
			LogUtils.d(TAG, "Play Unlock Sound(StreamId: %1$s): %2$s", mEffectSoundId, result == 0 ? "Failure" : "Success");
			sw.stopAndPrint(TAG);
		}
		
		private void simStateChanged(final Intent intent) {
			try {
				final String stateExtra = intent.getStringExtra("ss");
				LogUtils.d(TAG, "Sim State: " + stateExtra);
				// Finishes the airplane-mode sequence only if it was started; SIM events at other
				// times are ignored.
				if (("LOADED".equals(stateExtra) || "ABSENT".equals(stateExtra))
						&& unlocking) {
					mScreen.onAfterBackFromAirplaneMode(getApplicationContext());
					unlocking = false;
					LogUtils.d(TAG, "disableKeyguard after loaded");
				}
			}
			catch (final Exception e) {
				LogUtils.e(TAG, "", e);
			}
		}

		private void screenOn(Context context) {
			StopWatchUtils u = StopWatchUtils.init("Screen On");
			// 取消刻意延誤的Lock
			u.start("CancelDelayLock");
			// If the screen comes back on before the delay has run, that launch is cancelled.
			cancelDelayLock();
			u.stopAndPrint(TAG);
		}

		private void screenOff(Context context) {
			StopWatchUtils u = StopWatchUtils.init("Screen Off");

			final StringBuffer log = new StringBuffer();

			try {
				u.start("Check SDCard");
				// Without a ready sdcard no lock is started and no delayed launch is scheduled.
				if (!SysUtils.isSdcardReady()) {
					LogUtils.d(TAG, "Screen Off, but sdcard is not ready");
					log.append("1.Screen Off, but sdcard is not ready" + "\n");
					return;
				}
				else {
					log.append("1.Screen Off, but sdcard is ready" + "\n");
				}

				u.start("Check Call State");
				if (!canLockScreen) {
					LogUtils.d(TAG, "Screen Off, Phone using");
					log.append("2.Screen Off, Phone using" + "\n");
					return;
				}
				else {
					log.append("2.Screen Off, Phone is not using" + "\n");
				}

				// 檢查刻意延誤
				u.start("Get Delay Lock");
				// Stays 0 when the preference is missing or not a number, since parseInt throws
				// NumberFormatException on null or bad text and that exception is swallowed.
				int delayLockSecs = 0;

				final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SleepService.this);
				try {
					final String delayLockSecsStr = pref.getString("delay_lock", null);
					delayLockSecs = Integer.parseInt(delayLockSecsStr);
				}
				catch (final NumberFormatException e) {
				}

				log.append("3.Get Delay Lock(" + delayLockSecs + ")" + "\n");

				u.start("Start(Delay:" + delayLockSecs + ")");
				// Zero locks at once; otherwise a value such as "5" posts the launch 5 × 1000 =
				// 5000 ms later.
				if (delayLockSecs == 0) {
					LogUtils.d(TAG, "Start LockScreen Right Now");
					log.append("5.Start LockScreen Right Now" + "\n");

					startLockScreen(context, false);

				}
				else {

					// The reference is kept so cancelDelayLock can remove this same object from
					// mHandler.
					delayLockThread = new DelayStartThread();
					mHandler.postDelayed(delayLockThread, delayLockSecs * 1000);

					LogUtils.d(TAG, "Delay Launch LockScreen: " + delayLockSecs
							+ " secs");

					log.append("5.Delay Launch LockScreen: " + delayLockSecs
							+ " secs" + "\n");
				}
			}
			catch (final Exception e) {

				LogUtils.e(TAG, "", e);

			}
			finally {
				LogUtils.t(TAG, log.toString());
				u.stopAndPrint(TAG);
			}
		}

	}

	private void startLockScreen(final Context context, final boolean screenOffMode) {

		final StopWatchUtils u = StopWatchUtils.init("StartLockScreen");
		try {
			// Holding START_MUTEX stops a delayed launch and a direct launch from both passing the
			// running check and starting two activities.
			synchronized (START_MUTEX) {

				u.start("Check Launched");
				// A lock activity that is already running is brought forward with the new
				// screen_off flag, with no theme lookup or sound reload; the return skips the GC
				// step, but finally still prints the timings.
				Class<?> runningActivity = getRunningLockActivity();
				if (runningActivity != null) {
					final Intent i = new Intent(getApplicationContext(), runningActivity);

					// 強制將此Activity拿到前景來
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					i.putExtra("lock", true);
					i.putExtra("screen_off", screenOffMode);
					startActivity(i);
					return;
				}
				
				u.start("Db");
				final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				// -1 stands for no stored theme id and is passed to getPlayTheme together with the
				// edition flag.
				final long defaultThemeId = pref.getLong("default_play_theme", -1l);
				final DbUtils db = new DbUtils(context);
				final ThemeVO find = db.getPlayTheme(LockUtils.isProEdition(context), defaultThemeId);

				// With no playable theme, no lock is started at all.
				if (find == null) {
					return;
				}

				u.start("LoadUnlockSound");
				boolean unlockSound = pref.getBoolean("sound", true);
				// A sound is loaded only when the sound preference is on (default true) and the
				// theme's sound code is "01"; otherwise the previously loaded id stays in use.
				if (unlockSound) {
					if ("01".equals(find.getSound())) {
						new LoadUnlockSoundThread(find.getSoundPath()).start();
					}
				}
				
				u.start("Locker");
				mScreen.startLockScreen(context);

				u.start("StartActivity");

				// Static handoff: the theme is set before the activity starts so the activity can
				// read it, alongside the themeId extra.
				LockActivity.mTheme = find;
				final Class<?> clazz = LockUtils.getLockActivity(getApplicationContext(), find);
				final Intent i = new Intent(getApplicationContext(), clazz);

				// 強制將此Activity拿到前景來
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				i.putExtra("lock", true);
				i.putExtra("themeId", find.getThemeId());
				i.putExtra("screen_off", screenOffMode);
				startActivity(i);
			}
			u.start("GC");
			// Reached only after a new lock activity is launched; both early returns skip it.
			System.gc();
		}
		catch (final Exception e) {
			LogUtils.e(TAG, "", e);
		}
		finally {
			u.stopAndPrint(TAG);
		}
	}

	private Class<?> getRunningLockActivity() {
		
		try {
			// Scans at most 20 tasks; the first task whose top activity is one of the three lock
			// classes decides the result.
			List<ActivityManager.RunningTaskInfo> l = actvityManager.getRunningTasks(20);
			LogUtils.d(TAG, "Running Task Count: " + (l == null ? "0" : l.size()));
			if (l == null || l.isEmpty()) {
				return null;
			}
			for (ActivityManager.RunningTaskInfo t : l) {
				String activityName = t.topActivity.getClassName();
				LogUtils.d(TAG, "Top Activity: " + activityName);
				if (LockActivity.class.getName().equals(activityName)) {
					LogUtils.d(TAG, "LockActivity launched");
					return LockActivity.class;
				} else if (LockWallpaperActivity.class.getName().equals(activityName)) {
					LogUtils.d(TAG, "LockWallpaperActivity launched");
					return LockWallpaperActivity.class;
				} else if (LockHeroActivity.class.getName().equals(activityName)) {
					LogUtils.d(TAG, "LockHeroActivity launched");
					return LockHeroActivity.class;
				}
				
			}
		} catch (SecurityException ex) {
			// Without permission to read tasks, the lookup is treated as if no lock activity is
			// running.
			LogUtils.e(TAG, "", ex);
		}
		return null;
	}
	
	private class PhoneCallListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			// Read on each callback, so a change to the preference takes effect at the next
			// call-state change.
			final boolean lockDuringCall = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(
					"lock_during_call", false);

			final String log = "Phone Call State Change: " + state + ", Lock During Call: " + lockDuringCall;
			LogUtils.d(TAG, log);
			LogUtils.t(TAG, log);

			// With lock-during-call on, canLockScreen is left untouched, so screen-off locks go
			// ahead during calls.
			if (!lockDuringCall) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					canLockScreen = true;
					break;

				case TelephonyManager.CALL_STATE_RINGING:
					// Ringing blocks locking, closes any open lock activity by broadcast and drops
					// any pending delayed launch.
					canLockScreen = false;
					// 有來電話的時候 關閉LockActivity或其他子Activty
					sendBroadcast(new Intent("com.obdetor.lockbot.finish.lockactivity"));
					// 並件刻意延誤Lock的operation
					cancelDelayLock();
					break;

				case TelephonyManager.CALL_STATE_OFFHOOK:
					// Handled the same as ringing, so an answered or outgoing call also blocks
					// locking until the state returns to idle.
					canLockScreen = false;
					// 有來電話的時候 關閉LockActivity或其他子Activty
					sendBroadcast(new Intent("com.obdetor.lockbot.finish.lockactivity"));
					// 並件刻意延誤Lock的operation
					cancelDelayLock();
					break;
				}
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

}

/*
 * Runs a themed lock screen: onCreate picks the theme from the static mTheme, the intent's parcel
 * or a database lookup by id, inflates the style's layout and hands mHandler to the slider, clock
 * and background views, then starts InitialThread for the slower setup. That thread reads
 * preferences, registers a receiver for time, screen and finish broadcasts, schedules a background
 * download alarm, and prepares the vibrator, the shake sensor and wallpaper tap forwarding. Unlock
 * requests arrive as MyHandler messages, from an opened hardware keyboard or from a shake;
 * unlock() then finishes at once or shows a password or pattern dialog, which calls back through
 * onUnlock or onCancelLock. While lockKeyboard is set, onStart and onStop threads swap the system
 * screen-off timeout and put it back, and dispatchKeyEvent swallows keys. Worker threads write
 * fields that the UI thread reads, and mDestroyed is guarded by the activity's lock.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.album.AlbumProviderIntf;
import com.obdetor.lockbotfree.album.ProviderFactory;
import com.obdetor.lockbotfree.broadcast.DlReceiver;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.dialog.EatingDialog;
import com.obdetor.lockbotfree.dialog.OnUnlockListener;
import com.obdetor.lockbotfree.dialog.UnlockPasswordDialog;
import com.obdetor.lockbotfree.dialog.UnlockPatternDialog;
import com.obdetor.lockbotfree.screen.BaseLocker;
import com.obdetor.lockbotfree.screen.LockerFactory;
import com.obdetor.lockbotfree.service.BgDlService;
import com.obdetor.lockbotfree.style.AnalogClockLayout;
import com.obdetor.lockbotfree.style.BackgroundView2;
import com.obdetor.lockbotfree.style.BaseStyleLayout;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;
import com.selrelin.common.widget.FpsView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Implements OnUnlockListener so the password and pattern dialogs built in onCreateDialog report
 * back through onUnlock and onCancelLock.
 */
public class LockActivity extends SelrelinAnalyticsActivity implements OnUnlockListener {
	private static final String TAG = LockActivity.class.getSimpleName();
	
	/**
	 * Message codes that MyHandler switches on; the views get mHandler in onCreate and can post
	 * them. MSG_UNTOUCH has no case in handleMessage, so it does nothing there.
	 */
	public static final int MSG_UNTOUCH = 0;
	public static final int MSG_UNLOCK = 1;
	public static final int MSG_SOUND = 2;
	public static final int MSG_CAMERA = 3;
	
	/**
	 * Ids for showDialog and onCreateDialog. DIALOG_HIDDEN is shown in onResume, dismissed in
	 * onPause, and dismissed before a security dialog is shown.
	 */
	private static final int DIALOG_PASSWORD = 1;
	private static final int DIALOG_PATTERN = 2;
	protected static final int DIALOG_WARNING = 3;
	protected static final int DIALOG_HIDDEN = 4;
	
	/**
	 * Command name sent with each forwarded touch in onTouchEvent.
	 */
	private static final String COMMAND_TAP = "android.wallpaper.tap"; 
	
	/**
	 * Static, so a theme set before onCreate is used as is. Only when it is null is the intent
	 * read, and onDestroy clears it so the next instance looks it up again.
	 */
	public static ThemeVO			mTheme	= null;
	
	private Vibrator vibrator = null;

	/**
	 * Set only after InitialThread has assigned vibrator, so every use of vibrator checks this
	 * flag first.
	 */
	private boolean vibratorReady = false;

	/**
	 * Stays -1 until InitialThread parses the "vibrates" preference (default "300" ms); a value of
	 * 0 or less never prepares the vibrator.
	 */
	private int vibrateLength = -1;
	
	/**
	 * True only once InitialThread has set the alarm, so DestroyThread touches am and sender only
	 * when they are non-null.
	 */
	private boolean scheduleReady = false;
	
	private BroadcastReceiver mIntentReceiver = null;
	
	/**
	 * Written under the activity's lock in onDestroy. InitialThread checks it under the same lock,
	 * so once onDestroy has set it no receiver gets registered.
	 */
	private boolean mDestroyed = false;
	
	private boolean lockKeyboard = false;
	
	private Handler mHandler = null;
	
	private AlarmManager am = null;
	private PendingIntent sender = null;

	/**
	 * Security preference: "00" finishes on unlock, "01" shows the password dialog, "02" shows the
	 * pattern dialog; any other value finishes.
	 */
	private String security = null;
	
	private boolean isShakeUnlock = false;
	
	/**
	 * Set when a shake starts an unlock, so later shakes return early until onCancelLock clears it
	 * after a security dialog is cancelled.
	 */
	private boolean tmpDisableShakeUnlock = false;

	/**
	 * From the auto_unlock preference; together with lockKeyboard it lets an opened hardware
	 * keyboard unlock.
	 */
	private boolean autoUnlock = true;
	
	private boolean playUnlockSound = true;
	
	private FpsView fpsView = null;

	private SensorManager mSensorManager = null;
	private Sensor mSensor = null;
	
	/**
	 * Shake threshold in multiples of g, compared with the acceleration magnitude; a stored value
	 * of 0 turns shake unlock off.
	 */
	private float sensitivity;
	
	/**
	 * Magnitude of the previous sensor reading, used to detect an upward crossing of the
	 * threshold.
	 */
	private float preG;
	
	private BaseLocker				mLocker = null;
	private BaseStyleLayout			mLayout	= null;
	
	private ShakeUnlockListener mShakeUnlockListener = null;

	/**
	 * System screen-off timeout in ms. OnStartThread reads it before changing the setting, so
	 * OnStopThread can write it back. The default 120000 is two minutes.
	 */
	private int mSystemTimeout = 120000;

	/**
	 * Timeout from the "timeout" preference, applied while locked and restored on screen-on after
	 * lock-now mode used its 1000 ms value.
	 */
	private int mLockScreenTimeout = LockConsts.DEFAULT_TIMEOUT;
	
	private final Method exitAniMethod = null;
	
	/**
	 * Set by initLocker from the screen_off extra; in this mode OnStartThread sets a 1000 ms
	 * screen-off timeout.
	 */
	private boolean mLockNowMode = false;
	
	/**
	 * Set when the 1000 ms timeout was applied; the receiver swaps in mLockScreenTimeout on the
	 * next screen-on and clears it.
	 */
	private boolean mNeedRestoreTimeout = false;
	
	private boolean mIsFullscreen = false;
	
	/**
	 * Found by reflection in InitialThread only for background "08" where LockUtils reports
	 * support; onTouchEvent forwards touches only when both are non-null.
	 */
	private Object wallpaperManager = null;
	private Method sendWallpaperCommand = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the handler exists before any view gets it, lockKeyboard is read
		// before initLocker uses it, and mTheme is set before the views and background read it.
		LogUtils.d(TAG, "onCreate: %1$s(%2$s)", getClass().getSimpleName(), hashCode());
		
		StopWatchUtils u = StopWatchUtils.init("onCreate");
		
		u.start("Init");
		super.onCreate(savedInstanceState);
		
		mHandler = new MyHandler();
		
		// createHook runs after super.onCreate and before the theme is loaded.
		createHook(savedInstanceState);
		
		u.start("getTheme");
		DbUtils db = new DbUtils(this);
		
		// If no theme can be found, finish() is called before setContentView, and the rest of
		// setup is skipped.
		if (mTheme==null) {
			mTheme = getThemeFromIntent(db);
			
			if (mTheme==null) {
				finish();
				return;
			}
		}
		trackEvent("DisplayTheme", "Style", "Style_"+mTheme.getStyle(), 1);
		trackEvent("DisplayTheme", "Name", "Name_"+mTheme.getThemeName(), 1);
		
		u.start("SDCard");
		// Backgrounds come from files, so without a ready SD card the screen finishes after a
		// toast.
		if (!SysUtils.isSdcardReady()) {
			Toast.makeText(getApplicationContext(), R.string.insert_sdcard, Toast.LENGTH_LONG).show();
			
			myFinish();
			return;
		}
		
		u.start("FullScreen");
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mIsFullscreen = pref.getBoolean("fullscreen", false);
		security = pref.getString("security", "00");
		
		u.start("Layout");
		// Layout and slider ids are looked up by the theme's style. A style missing from a map
		// yields null, and unboxing it throws.
		Integer layoutId = LockConsts.STYLE_LAYOUT_ID_MAP.get(mTheme.getStyle());
		setContentView(layoutId);
		
		// Lockkeyboard, 是否需要保持键盘锁定
		lockKeyboard = getIntent().getBooleanExtra("lock", false);
		
		// Must follow the read of lockKeyboard, which decides whether a locker is created in
		// normal mode.
		initLocker(getIntent());
		
		// Theme
		u.start("Theme");
		Integer viewId = LockConsts.SLIDER_VIEW_ID_MAP.get(mTheme.getStyle());
		mLayout = (BaseStyleLayout) findViewById(viewId);
		mLayout.setHandler(mHandler);
		mLayout.setTheme(mTheme);
		mLayout.setTouchState(1);
		
		u.start("SetBg");
		// Runs after mTheme is set, because it may replace the theme's background preview path
		// with a randomly chosen file.
		setupBackground();
		
		u.start("DigitalClock");
		BaseStyleLayout digitalView = (BaseStyleLayout) findViewById(R.id.digital_clock_root);
		digitalView.setHandler(mHandler);
		digitalView.setTheme(mTheme);
		digitalView.setTouchState(1);
		
		u.start("AnalogClock");
		AnalogClockLayout analogView = (AnalogClockLayout) findViewById(R.id.analog_clock_root);
		analogView.setHandler(mHandler);
		analogView.setTheme(mTheme);
		analogView.setTouchState(1);
		
		
		fpsView = (FpsView) findViewById(R.id.fps);
		
		u.start("Thread");
		
		// Passing the theme in keeps the thread's own reference valid even after onDestroy nulls
		// the static mTheme.
		Thread thread = new InitialThread(mTheme);
		thread.start();
		
		u.stopAndPrint(TAG);
	}
	
	protected void setupBackground() {
		// A null path (no provider folder, missing folder or no matching files) leaves the theme's
		// preview path unchanged.
		String bgPreviewPath = getLuckyBackground(mTheme);
		
		if (bgPreviewPath!=null) {
			mTheme.setBackgroundPreviewPath(bgPreviewPath);
		}
		
		BackgroundView2 bg = (BackgroundView2) findViewById(R.id.bg);
		bg.setHandler(mHandler);
		bg.setTheme(mTheme);
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onResume() {
		LogUtils.d(TAG, "onResume(%1$s), isFinishing: %2$s", hashCode(), isFinishing());
		
		super.onResume();
		
		// The locker, when one exists, gets the lifecycle call before the hidden dialog is shown.
		if (mLocker!=null) {
			mLocker.onResume(this);
		}
		
		showDialog(DIALOG_HIDDEN);
	}

	@Override
	protected void onStart() {
		LogUtils.d(TAG, "onStart(%1$s)", hashCode());
		
		super.onStart();
		
		// The timeout is changed on a worker thread and only when the keyboard is held locked;
		// onStop undoes it the same way.
		if (lockKeyboard) {
			new OnStartThread().start();
		}
	}
	
	/**
	 * Forwards each touch as a tap at raw screen coordinates to the live wallpaper, using
	 * fpsView's window token and a null extras bundle. The event is consumed only when forwarding
	 * is set up; otherwise false lets default handling run.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (wallpaperManager!=null && sendWallpaperCommand!=null) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            
            Bundle data = null;
            
			try {
				sendWallpaperCommand.invoke(wallpaperManager,
				        fpsView.getWindowToken(),
				        COMMAND_TAP, x, y, 0, data);
			} catch (Exception e) {
				LogUtils.e(TAG, "", e);
			}
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onStop() {
		LogUtils.d(TAG, "onStop(%1$s), isFinishing: %2$s", hashCode(), isFinishing());
		
		super.onStop();
		
		// Writes mSystemTimeout back so the device's own timeout returns once the lock screen is
		// no longer visible.
		if (lockKeyboard) {
			new OnStopThread().start();
		}
	}

	@Override
	protected void onPause() {
		LogUtils.d(TAG, "onPause(%1$s), isFinishing: %2$s", hashCode(), isFinishing());
		
		super.onPause();
		
		if (mLocker!=null) {
			mLocker.onPause(this);
		}
		
		dismissDialog(DIALOG_HIDDEN);
		
		// When finishing, the whole task is moved behind other tasks.
		if (isFinishing()) {
			moveTaskToBack(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.d(TAG, "onNewIntent(%1$s)", hashCode());
		
		// Only the screen_off extra is re-read; the theme and lockKeyboard keep the values
		// onCreate set.
		initLocker(intent);
	}
	
	/**
	 * Lock-now mode always creates or reuses a locker and forces fullscreen. Normal mode keeps a
	 * locker only when lockKeyboard is set, and goes fullscreen only by preference. The receiver
	 * later clears the forced fullscreen on screen-on if the preference is off.
	 */
	private void initLocker(Intent intent) {
		StopWatchUtils u = StopWatchUtils.init("InitLocker");
		u.start("ScreenOff");
		boolean screenOffMode = intent.getBooleanExtra("screen_off", false);
		
		if (screenOffMode) {
			u.start("LockNow");
			mLockNowMode = true;
			
			if (mLocker==null) {
				mLocker = LockerFactory.getLocker(LockActivity.this);
			}
			mLocker.initLockNowMode(this);
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			u.start("Sleep");
			mLockNowMode = false;
			
			if (lockKeyboard) {
				if (mLocker==null) {
					mLocker = LockerFactory.getLocker(LockActivity.this);
				}
				mLocker.initNormalMode(this);
			} else {
				LogUtils.d(TAG, "No Screen Locker needed");
				mLocker = null;
			}
			
			if (mIsFullscreen) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		u.stopAndPrint(TAG);
	}

	/**
	 * Prefers the parcelable "theme" extra when it is non-null with a non-zero id. Otherwise it
	 * looks up the long "themeId" extra in the database. When neither extra is present, null is
	 * returned and onCreate finishes.
	 */
	protected ThemeVO getThemeFromIntent(DbUtils db) {
		ThemeVO find = getIntent().getParcelableExtra("theme");
		
		if (find==null || find.getThemeId()==0) {
			LogUtils.d(TAG, "Theme was null from Serializable Extra");
			
			// Get from Value
			long themeId = getIntent().getLongExtra("themeId", 0);
			
			if (themeId==0) {
				LogUtils.d(TAG, "ThemeId == 0 from Extra");
				
			} else {
				find = new ThemeVO();
				find.setThemeId(themeId);
				find = db.findTheme(find);
				
				if (find==null || find.getThemeId()==0) {
					LogUtils.e(TAG, "ThemeId(" + themeId + ") not found");
				}
				
			}
		}
		return find;
	}

	/**
	 * Called in onCreate right after super.onCreate; empty here, so overriding it adds work before
	 * the theme is loaded.
	 */
	protected void createHook(Bundle savedInstanceState) {
		
	}


	/**
	 * Toggles the FPS benchmark; reachable from the menu item shown only in debuggable builds.
	 */
	public void switchBenchmark() {
		if (fpsView==null) {
			LogUtils.d(TAG, "FPS View is null");
			
		} else {
			if (fpsView.isRunning()) {
				fpsView.stopBenchmark();
			} else {
				fpsView.startBenchmark(this);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Teardown order: mark destroyed, unregister the receiver and shake listener, release the
		// locker, recycle views, then cancel the alarm on a worker thread and clear the static
		// theme.
		LogUtils.d(TAG, "onDestroy(%1$s), isFinishing: %2$s", hashCode(), isFinishing());
		
		StopWatchUtils sw = StopWatchUtils.init("onDestroy");
		sw.start("Super");
		super.onDestroy();
		
		synchronized (this) {
			mDestroyed = true;
		}
		
		if (mIntentReceiver!=null) {
			sw.start("Unreg");
			try {
				// Unregistering can throw; the error is logged and the field is cleared anyway.
				unregisterReceiver(mIntentReceiver);
			} catch (Exception e) {
				LogUtils.e(TAG, "", e);
			}
			mIntentReceiver = null;
		}
		
		// When InitialThread found no accelerometer or a zero sensitivity, it set isShakeUnlock
		// false and registered nothing, so nothing is unregistered here.
		if (isShakeUnlock && mSensorManager!=null && mShakeUnlockListener!=null) {
			sw.start("UnregShake");
			mSensorManager.unregisterListener(mShakeUnlockListener);
		}
		
		if (mLocker!=null) {
			sw.start("Release");
			mLocker.release(this);
			mLocker = null;
		}

		// The clock views are recycled only when mLayout was set, that is when onCreate got past
		// the theme views.
		if (mLayout!=null) {
			sw.start("Recycle");
			mLayout.recycle();
			mLayout = null;
			
			BaseStyleLayout digitalView = (BaseStyleLayout) findViewById(R.id.digital_clock_root);
			digitalView.recycle();
			
			AnalogClockLayout analogView = (AnalogClockLayout) findViewById(R.id.analog_clock_root);
			analogView.recycle();
		}
		
		sw.start("Thread");
		Thread thread = new DestroyThread();
		thread.start();
		
		mTheme = null;
		
		sw.stopAndPrint(TAG);
	}

	/**
	 * Feedback (sound, vibration) starts on a worker thread so the security step below is not
	 * delayed. Example: security "02" with lockKeyboard and a failing ProControl.validPrefSecurity
	 * finishes without showing the pattern dialog.
	 */
	private void unlock(boolean screenOn) {
		Thread thread = new UnlockThread();
		thread.start();
		
		if (screenOn) {
			PowerManager myPM = (PowerManager) getSystemService(POWER_SERVICE);
			// Reports user activity at the current uptime, which restarts the screen-off
			// countdown; only the shake path passes true.
			myPM.userActivity(SystemClock.uptimeMillis(), true);
		}
		
		if ("00".equals(security)) {
			myFinish();
			
		} else if ("01".equals(security)) {
			dismissDialog(DIALOG_HIDDEN);
			showDialog(DIALOG_PASSWORD);
			
		} else if ("02".equals(security)) {
			if (lockKeyboard) {
				boolean validResult = ProControl.validPrefSecurity(this, security);
				
				if (validResult) {
					dismissDialog(DIALOG_HIDDEN);
					showDialog(DIALOG_PATTERN);
				} else {
					myFinish();
				}
			} else {
				dismissDialog(DIALOG_HIDDEN);
				showDialog(DIALOG_PATTERN);
			}
		} else {
			myFinish();
		}
	}
	
	/**
	 * Picks the background file for a theme. With an album provider, a random picture comes from
	 * that provider's folder for the theme id and background user id. Without one, "01" treats the
	 * URI as a folder and picks a random file, "00" uses the URI as is, and any other code yields
	 * null.
	 */
	public String getLuckyBackground(ThemeVO theme) {
		String file = null;
		
		String background = theme.getBackground();
		AlbumProviderIntf provider = ProviderFactory.getProvider(background);
		if (provider==null) {
			if ("01".equals(background)) {
				File folder = new File(theme.getBackgroundURI());
				file = getRandomFilePath(folder);
					
			} else if ("00".equals(background)) {
				file = theme.getBackgroundURI();
			}
			
		} else {
			String folderPath = provider.getPictureSaveFolder(theme.getThemeId(), theme.getBackgroundUserId());
			File folder = new File(folderPath);
			
			file = getRandomFilePath(folder);
		}
		
		return file;
	}

	/**
	 * Returns a random file from the folder among those accepted by BG_FILTER, or null when the
	 * folder is missing or has no match. Example: five matches give nextInt(5), an index from 0 to
	 * 4, joined to the folder path with the separator.
	 */
	private String getRandomFilePath(File folder) {
		String s = null;
		
		StopWatchUtils u = StopWatchUtils.init("RandomFilePath");
		u.start("ListFile");
		
		if (!folder.exists()) {
			LogUtils.d(TAG, "folder not exist: " + folder);
			
		} else {
			String[] files = folder.list(LockConsts.BG_FILTER);
			if (files==null || files.length==0) {
				LogUtils.e(TAG, "No files in " + folder);
			} else {
				Random r = new Random(System.currentTimeMillis());
				int idx = r.nextInt(files.length);
				
				String file = files[idx];
				
				u.stopAndPrint(TAG);
				s = folder.getPath() + File.separator + file;
			}
		}
		
		return s;
	}

	/**
	 * Accepts the system value only if it is above 1000 ms and a whole number of seconds, and
	 * stores it as "system_timeout". Otherwise the last stored value is used. Example: 30000
	 * passes and is saved; the 1000 ms lock-now value fails, so the earlier saved value is
	 * returned instead.
	 */
	private int getSystemTimeout(SharedPreferences pref) throws Exception {
		int sysTimeout = 120000;
		
		try {
			sysTimeout = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
			LogUtils.e(TAG, "", e);
		}
		
		boolean really = sysTimeout > 1000 && sysTimeout%1000==0;
		if (really) {
			SharedPreferences.Editor edit = pref.edit();
			edit.putInt("system_timeout", sysTimeout).commit();
			LogUtils.d(TAG, "Pref Timeout: %1$s", sysTimeout);
		} else {
			int timeout = pref.getInt("system_timeout", -1);
			
			if (timeout!=-1) {
				sysTimeout = timeout;
			}
		}
		
		return sysTimeout;
	}
	
	// =========================================================================
	//  Menu
	// =========================================================================
	private static final int ITEM_UNLOCK = 1;
	private static final int ITEM_BENCHMARK = 2;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// order increments per added item, so the benchmark item, when present, sorts after
		// Unlock.
		int order = 0;
		menu.add(Menu.NONE, ITEM_UNLOCK, order++, R.string.menu_unlock).setIcon(R.drawable.unlock);
		
		if (SysUtils.isDebuggable(this)) {
			menu.add(Menu.NONE, ITEM_BENCHMARK, order++, R.string.menu_benchmark).setIcon(R.drawable.unlock);
		}
		
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ITEM_UNLOCK:
			// Goes through the handler so the menu unlock takes the same path as the views'
			// MSG_UNLOCK.
			mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_UNLOCK));
			break;
		case ITEM_BENCHMARK:
			switchBenchmark();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The activity's managed dialogs call this once per id and reuse the result on later
		// showDialog calls.
		Dialog dialog = null;
		
		switch (id) {
		case DIALOG_PASSWORD:
			UnlockPasswordDialog passwordDialog = new UnlockPasswordDialog(this);
			dialog = passwordDialog;
			
			passwordDialog.setUnlockListener(this);
			break;
		case DIALOG_PATTERN:
			UnlockPatternDialog patternDialog = new UnlockPatternDialog(this);
			patternDialog.setUnlockListener(this);
			dialog = patternDialog;
			break;
		case DIALOG_WARNING:
			// Colour 0 makes the window background fully transparent behind the warning.
			getWindow().getDecorView().setBackgroundColor(0);
			
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(R.string.menu_execute_from_popup_warning)
	    		   .setTitle(R.string.dialog_title_warning)
	    		   .setIcon(R.drawable.warning)
	    		   .setCancelable(true)
	    		   .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					   // OK and cancel both lead to the home screen and finish.
					   public void onClick(DialogInterface dialog, int id) {
						   dismissDialog(DIALOG_WARNING);
						   showChoiceLauncherDialog();
					   }
					})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						showChoiceLauncherDialog();
					}
				});
	    	AlertDialog alert = builder.create();
	    	dialog = alert;
	    	break;
		case DIALOG_HIDDEN:
			dialog = new EatingDialog(this);
			break;
		}
		
		return dialog;
	}
	
	/**
	 * Starts the home action, then finishes this screen.
	 */
	private void showChoiceLauncherDialog() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
		
		myFinish();
	}

	@Override
	public void onUnlock() {
		myFinish();
	}

	/**
	 * A cancelled security dialog restores the hidden dialog and the slider, and re-arms shake
	 * unlock.
	 */
	@Override
	public void onCancelLock() {
		showDialog(DIALOG_HIDDEN);
		mLayout.cancel();
		
		tmpDisableShakeUnlock = false;
	}

	/**
	 * Calls finish() first, then invokes the exit transition method with 0, 0 when one is set,
	 * logging any reflection error.
	 */
	private void myFinish() {
		StopWatchUtils sw = StopWatchUtils.init("MyFinish");
		
		sw.start("Finish");
		finish();
		
		if (exitAniMethod!=null) {
			sw.start("ExitAni");
			try {
				exitAniMethod.invoke(this, 0, 0);
			} catch (Exception e) {
				LogUtils.e(TAG, "", e);
			}
		}
		sw.stopAndPrint(TAG);
	}

	/**
	 * Toggles the ringer. From normal it goes to silent when silent_mode is "00", otherwise to
	 * vibrate. Any non-normal mode goes back to normal. A 100 ms buzz confirms the change when the
	 * vibrator is ready.
	 */
	private void switchSound() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager!=null) {
			int mode = audioManager.getRingerMode();
			long s = System.currentTimeMillis();
			if (mode==AudioManager.RINGER_MODE_NORMAL) {
				String slientMode = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.getString("silent_mode", "01");
				if ("00".equals(slientMode)) {
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				} else {
					audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
				if (vibratorReady) vibrator.vibrate(100);
				LogUtils.d(TAG, "Normal -> Vibrate: " + (System.currentTimeMillis()-s));
			} else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				if (vibratorReady) vibrator.vibrate(100);
				LogUtils.d(TAG, "Vibrate -> Normal: " + (System.currentTimeMillis()-s));
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.d(TAG, "NewConfig: " + newConfig.keyboardHidden + ", " + newConfig.hardKeyboardHidden);

		// HARDKEYBOARDHIDDEN_NO means a hardware keyboard was just exposed; the unlock passes
		// false so the screen is not woken.
		if (Configuration.HARDKEYBOARDHIDDEN_NO==newConfig.hardKeyboardHidden) {
			if (autoUnlock && lockKeyboard) {
				unlock(false);
			}
		}
	}
	
	/**
	 * While the keyboard is locked the locker gets each key first. Unhandled keys are consumed by
	 * returning true without dispatch, except MENU when unlock_menu is on, which lets the options
	 * menu with its Unlock item open.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		
		int keyCode = event.getKeyCode();
		LogUtils.d(TAG, "Lock Keyboard: " + keyCode + ", LockKeyboard: " + lockKeyboard);
		
		if (lockKeyboard) {
			boolean keyDown = false;
			if (mLocker!=null) {
				keyDown = mLocker.onKeyDown(this, keyCode);
			}
			
			if (!keyDown) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_MENU:
					final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
					boolean unlockMenu = pref.getBoolean("unlock_menu", true);
					if (unlockMenu) {
						result = super.dispatchKeyEvent(event);
						LogUtils.d(TAG, "Lock Keyboard return: " + result);
					}
					break;
				}
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	// =========================================================================
	//  Thread
	// =========================================================================
	private class OnStartThread extends Thread {
		/**
		 * Runs at background priority. The system timeout is saved before being overwritten, so
		 * OnStopThread can restore it.
		 */
		public void run() {
			StopWatchUtils u = StopWatchUtils.init("OnStartThread");
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				
				if (lockKeyboard) {
					u.start("PrefererPackage");
					setupPreferredPackage();
				}
				
				if (lockKeyboard) {
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					
					u.start("SystemTimeout");
					mSystemTimeout = getSystemTimeout(pref);
					
					u.start("LockBotTimeout");
					String timeoutStr = pref.getString("timeout", String.valueOf(LockConsts.DEFAULT_TIMEOUT));
					// A non-numeric preference keeps the previous mLockScreenTimeout, which starts
					// as DEFAULT_TIMEOUT.
					try {
						mLockScreenTimeout = Integer.parseInt(timeoutStr);
					} catch (NumberFormatException e) {
						LogUtils.e(TAG, "", e);
					}
					
					u.start("SetTimeout");
					int timeout;
					// Lock-now mode sets a 1000 ms timeout so the screen goes off almost at once,
					// and asks the receiver to restore the lock timeout on the next screen-on.
					if (mLockNowMode) {
						timeout = 1000;
						Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
						
						mNeedRestoreTimeout = true;
					} else {
						timeout = mLockScreenTimeout;
						Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
					}
					LogUtils.d(TAG, "Timeout: %1$s -> %2$s", mSystemTimeout, timeout);
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "", e);
			} finally {
				u.stopAndPrint(TAG);
			}
		}
		
		private void setupPreferredPackage() {
		}
	}
	
	private class OnStopThread extends Thread {
		public void run() {
			StopWatchUtils u = StopWatchUtils.init("OnStopThread");
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				
				if (lockKeyboard) {
					u.start("Timeout");
					// Written back whenever lockKeyboard is set, which also undoes the 1000 ms
					// lock-now value if screen-on never restored it.
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, mSystemTimeout);
					LogUtils.d(TAG, "Restore Timeout: %1$s", mSystemTimeout);
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "", e);
			} finally {
				u.stopAndPrint(TAG);
			}
		}
	}
	
	private class DestroyThread extends Thread {
		public void run() {
			StopWatchUtils u = StopWatchUtils.init("DestoryThread");
			try {
				u.start("Priority");
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				
				// The alarm and the download service exist only after InitialThread scheduled
				// them.
				if (scheduleReady) {
					u.start("Stop Bg Dl Service");
					am.cancel(sender);
					
					Intent i = new Intent(getApplicationContext(), BgDlService.class);
					stopService(i);
				}

				u.start("GC");
				System.gc();
			} catch (Exception e) {
				LogUtils.e(TAG, "", e);
			} finally {
				u.stopAndPrint(TAG);
			}
		}
	}
	
	private class UnlockThread extends Thread {
		/**
		 * Runs alongside the security step: it stops the benchmark, broadcasts the unlock sound
		 * request when enabled, and vibrates for vibrateLength ms if that is positive.
		 */
		public void run() {
			StopWatchUtils u = StopWatchUtils.init("UnlockThread");
			u.start("Priority");
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			
			
			if (fpsView!=null) {
				u.start("StopBenchmark");
				fpsView.stopBenchmark();
			}
			
			if (playUnlockSound) {
				u.start("UnlockSound");
				Intent i = new Intent("com.obdetor.lockbot.playunlocksound");
				sendBroadcast(i);
			}
			
			u.start("Vibrate");
			if (vibratorReady) {
				try {
					if (vibrateLength>0) {
						vibrator.vibrate(vibrateLength);
					}
				} catch (Exception e) {
					LogUtils.e(TAG, "", e);
				}
			}
			u.stopAndPrint(TAG);
		}
	}
	
	private class InitialThread extends Thread {
		private ThemeVO mTheme = null;
		
		
		public InitialThread(ThemeVO theme) {
			mTheme = theme;
		}


		/**
		 * Each step reads values that onCreate does not need, so the screen can appear before they
		 * are ready; until then the fields keep their defaults.
		 */
		public void run() {
			StopWatchUtils u = StopWatchUtils.init("Initial");
			
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

				u.start("Preference");
				final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String length = pref.getString("vibrates", "300");
				// A non-numeric "vibrates" value throws here. The outer catch then skips
				// everything below, including the receiver, alarm, vibrator, shake and wallpaper
				// setup.
				vibrateLength = Integer.parseInt(length);
				autoUnlock = pref.getBoolean("auto_unlock", true);
				boolean unlockSound = pref.getBoolean("sound", true);
				// The unlock sound plays only when the preference is on and the theme's sound code
				// is "01".
				playUnlockSound = unlockSound 
						&& "01".equals(mTheme.getSound());

				u.start("TimeChangeReceiver");
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_TIME_TICK);
				filter.addAction(Intent.ACTION_TIME_CHANGED);
				filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_SCREEN_ON);
				
				
				//广播接收
				// Only the system and senders that hold the app's signature permission reach it.
				filter.addAction("com.obdetor.lockbot.finish.lockactivity");
				synchronized (LockActivity.this) {
					if (!mDestroyed) {
						mIntentReceiver = new MyBroadcastReceiver();
						// Passing mHandler, created on the UI thread, makes onReceive run on that
						// thread's looper.
						registerReceiver(mIntentReceiver, filter, "com.obdetor.lockbotfree.permission.FINISH_LOCKACTIVITY", mHandler);
					}
				}

				String bg = mTheme.getBackground();
				// Schedules DlReceiver 10 seconds from now with RTC_WAKEUP. FLAG_CANCEL_CURRENT
				// with request code 0 replaces any earlier pending intent of the same kind, so
				// only the newest themeId extra is delivered.
				if (lockKeyboard && LockUtils.isDownloadBackground(bg)) {
					u.start("ScheduleDownload");
					long themeId = mTheme.getThemeId();
					
					Intent intent = new Intent(getApplicationContext(), DlReceiver.class);
					intent.putExtra("themeId", themeId);
					
					sender = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					am = (AlarmManager) getSystemService(ALARM_SERVICE);
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.SECOND, 10);
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
					
					scheduleReady = true;
				}
				
				// Example: "vibrates" set to "0" never prepares the vibrator, so both unlock
				// vibration and the switchSound buzz stay off.
				if (vibrateLength>0) {
					u.start("Vibrate");
					vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
					vibratorReady = true;
				}
				
				isShakeUnlock = pref.getBoolean("shake_unlock", false);
				
				// Shake unlock stays on only if ProControl allows it, an accelerometer exists and
				// the stored sensitivity is non-zero; the first accelerometer is registered at
				// SENSOR_DELAY_UI.
				if (isShakeUnlock) {
					u.start("ShakeUnlock");
					boolean isPro = ProControl.validPrefShakeUnlock(getApplicationContext(), isShakeUnlock);
					if (isPro) {
						mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
						List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
						if (sensorList==null || sensorList.isEmpty()) {
							LogUtils.i(TAG, "No Accelerometer Sensor");
							
							mSensorManager = null;
							isShakeUnlock = false;
						} else {
							sensitivity = pref.getFloat("shake_sensitivity", 0f);
							if (sensitivity==0) {
								mSensorManager = null;
								isShakeUnlock = false;
							} else {
								mSensor = sensorList.get(0);
								LogUtils.d(TAG, "Find " + sensorList.size() + " sensors, SensorType: " + mSensor.getType());
								
								mShakeUnlockListener = new ShakeUnlockListener();
								mSensorManager.registerListener(mShakeUnlockListener, mSensor, SensorManager.SENSOR_DELAY_UI);
							}
						}
					}
				}
				
				// Reflection failures leave wallpaperManager or sendWallpaperCommand null, which
				// turns tap forwarding off in onTouchEvent.
				if ("08".equals(mTheme.getBackground())
					&& LockUtils.isSupportWallpaperBackground()) {
					u.start("Wallpaper");
					try {
						Method getInstance = Class.forName("android.app.WallpaperManager").getMethod("getInstance", Context.class);
						wallpaperManager = getInstance.invoke(null, getApplicationContext());
						sendWallpaperCommand = wallpaperManager.getClass()
					        .getMethod("sendWallpaperCommand", IBinder.class,
					                String.class, int.class, int.class, int.class, Bundle.class);
					} catch (Exception e) {
						LogUtils.e(TAG, "", e);
					}
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "InitialThread exception", e);
			} finally {
				u.stopAndPrint(TAG);
			}
		}
	}
	
	// =========================================================================
	//  Class
	// =========================================================================
	private class MyBroadcastReceiver extends BroadcastReceiver {
    	@Override
		public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (mLocker!=null) {
					mLocker.screenOff(LockActivity.this);
				}
				
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (mLocker!=null) {
					mLocker.screenOn(LockActivity.this);
				}
				
				if (mNeedRestoreTimeout) {
					mNeedRestoreTimeout = false;
					
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, mLockScreenTimeout);
					
					if (!mIsFullscreen) {
						// Removes the fullscreen flag that lock-now mode forced, unless the user
						// chose fullscreen.
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					LogUtils.d(TAG, "Screen On Timeout: %1$s", mLockScreenTimeout);
				}
			} else if ("com.obdetor.lockbot.finish.lockactivity".equals(action) && lockKeyboard) {
				myFinish();
			}
		}
    }
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LockActivity.MSG_UNLOCK:
				unlock(false);
				break;
			case LockActivity.MSG_SOUND:
				switchSound();
				break;
			case LockActivity.MSG_CAMERA:
				Intent intent = new Intent();
				intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
				startActivity(intent);
				unlock(false);
				break;
			}
		}
	}
	
    private class ShakeUnlockListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Magnitude in g is sqrt((x/g)^2 + (y/g)^2 + (z/g)^2). Example: at rest (0, 0, 9.81) gives
         * 1.0. With sensitivity 1.5, a previous 1.2 and a current 1.8, unlock fires; a second 1.8
         * right after does not, because the previous reading is no longer below the threshold.
         */
        public void onSensorChanged(SensorEvent event) {
            if (isShakeUnlock || tmpDisableShakeUnlock) {
            	long s = System.currentTimeMillis();
            	
            	double curG = SensorManager.GRAVITY_EARTH;
            	try {
            		float[] value = event.values;
                    curG = Math.pow(value[0]/SensorManager.GRAVITY_EARTH, 2) + 
                    		Math.pow(value[1]/SensorManager.GRAVITY_EARTH, 2) + 
                    		Math.pow(value[2]/SensorManager.GRAVITY_EARTH, 2);
                    curG = Math.sqrt(curG) ;
                    
                    // Unlock when the acceleration crosses the sensitivity threshold upwards
                    if (preG < sensitivity) {
                    	if (curG > sensitivity) {
                    		// Test-and-set of the flag so one crossing starts a single unlock
                    		// until onCancelLock clears it.
                    		synchronized (this) {
                    			if (tmpDisableShakeUnlock) {
                    				return;
                    			} else {
                    				tmpDisableShakeUnlock = true;
                    			}
                    		}
                    		unlock(true);
                    	}
                    }
                    
            	} finally {
            		long e = System.currentTimeMillis();
                    LogUtils.d(TAG, "SensorChanged\t(" + (e-s) + "ms): PreG:\t" + preG +  ", CurG:\t" + curG  + ", Sensitivity:\t" + sensitivity);
                    
                    // Runs in finally, including the early return, so each event is compared
                    // against the reading just before it.
                    preG = (float) curG;
            	}
            }
        }
    }
    
}

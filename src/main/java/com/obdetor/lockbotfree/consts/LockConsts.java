/*
 * Gathers the shared constants of the lock screen app: broadcast action names, setting keys and
 * their stored values, request and message codes, folder and file names, intent extra keys, fonts,
 * and per-style date and time patterns. Most codes are short two-digit strings, and the same
 * strings ("00", "01", "02") recur across unrelated sets, so a value only has meaning next to the
 * key or set it belongs to. The eight built-in styles are keyed "01" to "08" in STYLE_ARRAY, and
 * the same keys and order run through the view, slider layout and style layout maps and the
 * default theme name array, so a new style needs an entry in each. Static blocks fill the maps
 * during class initialization, and the pattern tables reuse the per-style arrays by reference
 * rather than copying them.
 */
package com.obdetor.lockbotfree.consts;

import com.obdetor.lockbotfree.R;
import com.selrelin.common.filter.FileExtFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so it is used without creating an instance; every primitive and
 * string field is a compile-time constant and is inlined into the classes that read it, which must
 * be recompiled when a value changes.
 */
public class LockConsts {

	/**
	 * Intent filters match actions by the exact string, so senders and receivers should both refer
	 * to these constants rather than retyping the literals.
	 */
	public static final String ACTION_SERVICE_STARTED = "action.service.started";
	public static final String ACTION_WIDGET_LOCKNOW = "com.obdetor.lockbot.LOCK_NOW";
	public static final String ACTION_SLEEP = "com.obdetor.lockbot.SLEEP";

	public static final String ACTION_FINISH_LOCKACTIVITY = "com.obdetor.lockbot.finish.lockactivity";
	public static final String ACTION_PLAY_UNLOCK_SOUND = "com.obdetor.lockbot.playunlocksound";

	public static final int HOTSPOT_EXT = 40;

	/**
	 * The ACTION_HTC_MUSIC_ group and the ACTION_MUSIC_ group below use the same three suffixes
	 * under different prefixes; because matching is exact, a receiver has to list both groups to
	 * react to broadcasts from either prefix.
	 */
	public static final String ACTION_HTC_MUSIC_META_CHANGED = "com.htc.music.metachanged";
	public static final String ACTION_HTC_MUSIC_PLAYBACK_COMPLETE = "com.htc.music.playbackcomplete";
	public static final String ACTION_HTC_MUSIC_PLAY_STATE_CHANGED = "com.htc.music.playstatechanged";

	public static final String ACTION_MUSIC_META_CHANGED = "com.android.music.metachanged";
	public static final String ACTION_MUSIC_PLAYBACK_COMPLETE = "com.android.music.playbackcomplete";
	public static final String ACTION_MUSIC_PLAY_STATE_CHANGED = "com.android.music.playstatechanged";

	// lock states
	public static final int STATE_LOCKED = 0;
	/**
	 * Together with STATE_LOCKED above, the four states are distinct ints 0 to 3, so a single int
	 * field holds exactly one of them and a switch can branch on each.
	 */
	public static final int STATE_RUNNING = 1;
	public static final int STATE_EDITING = 2;
	public static final int STATE_EDITING_BG = 3;

	// preference key
	public static final String PREF_ENABLE = "enable";
	/**
	 * Not every PREF_ constant further down is a key: several hold the allowed values of another
	 * key, such as PREF_SLIENT_MODE_VIBRATE for PREF_SILENT_MODE, so check a constant's role
	 * before passing it as a key.
	 */
	public static final String PREF_PATTERN = "pattern";

	public static final String PREF_PASSWORD = "password";
	public static final String PREF_SOUND = "sound";
	public static final String PREF_VIBRATES = "vibrates";
	public static final String PREF_VERSION = "version";
	public static final String PREF_FULLSCREEN = "fullscreen";
	public static final String PREF_DEVICELOG = "device_log";
	public static final String PREF_PREVENT_WAKE_UP = "prevent_wake_up";
	public static final String PREF_USER_ACCOUNT = "user_account";
	public static final String PREF_HOME_PAGE = "homepage";
	public static final String PREF_DEFAULT_PLAY_THEME_ID = "default_play_theme";
	public static final String PREF_MUSIC_PLAYER = "music_player";
	public static final String PREF_LOCK_DURING_CALL = "lock_during_call";
	public static final String PREF_COMPARE_EDITIONS = "compare_editions";
	public static final String PREF_AUTO_UNLOCK = "auto_unlock";
	public static final String PREF_LAST_STYLE = "last_style";
	public static final String PREF_LAST_DIR = "last_file_dir";
	public static final String PREF_SHAKE_SENSITIVITY = "shake_sensitivity";
	public static final String PREF_SHAKE_UNLOCK = "shake_unlock";
	public static final String PREF_SILENT_MODE = "silent_mode";
	/**
	 * The two values stored under PREF_SILENT_MODE. The same strings mean other things elsewhere:
	 * "00" is also PREF_SECURITY_NONE, SOUND_NONE, CLOCK_NONE and FOR_ALL, so compare a stored
	 * value only with constants of its own set.
	 */
	public static final String PREF_SLIENT_MODE_NOT_VIBRATE = "00";
	public static final String PREF_SLIENT_MODE_VIBRATE = "01";
	public static final String PREF_TIMEOUT = "timeout";
	public static final String PREF_SYSTEM_TIMEOUT = "system_timeout";
	public static final String PREF_DATE_FORMAT = "date_format";
	public static final String PREF_TIME_FORMAT = "time_format";
	public static final String PREF_CONSISTENT_DATETIME_FORMAT = "consistent_datetime_format";

	/**
	 * One id key per photo source; the SOURCE_ album and user names further down pair up with the
	 * same three sources.
	 */
	public static final String PREF_PICASA_ID = "picasa_id";
	public static final String PREF_FLICKR_ID = "flickr_id";
	public static final String PREF_WRETCH_ID = "wretch_id";

	/**
	 * Kept as a float, whereas DEFAULT_VIBRATE_LENGTH is the string "300", so the two defaults are
	 * read and converted differently.
	 */
	public static final float DEFAULT_SHAKE_SENSITIVITY = 1.2f;

	public static final String PREF_UPGRADE = "upgrade";
	public static final String PREF_IMPROVEMENT = "improvement";
	public static final String PREF_FEEDBACK = "feedback";

	public static final String PREF_VERSION_CODE = "versionCode";
	public static final String PREF_LOCK_STATUSBAR = "lock_statusbar";
	public static final String PREF_LOCKNOW_HINT = "locknow_hint";
	public static final String PREF_LOCK_LONG_PRESS_HOME_KEY = "lock_home_key";
	public static final String PREF_SCREEN_DENSITY = "density";
	public static final String PREF_SCREEN_WIDTH = "screen_width";
	public static final String PREF_SCREEN_HEIGHT = "screen_height";

	public static final String PREF_DELAY_LOCK = "delay_lock";
	public static final String PREF_UNLOCK_MENU = "unlock_menu";
	public static final String PREF_RELEASE_HISTORY = "release_history";

	/** X10 slider key **/
	public static final String PREF_X10_SLIDER_DIRECTION = "x10_slider_direction";
	/**
	 * Allowed boolean values of PREF_X10_SLIDER_DIRECTION, not keys: forward is true and reverse
	 * is false, so a stored false selects the reverse direction.
	 */
	public static final boolean PREF_X10_SLIDER_FORWARD = true;
	public static final boolean PREF_X10_SLIDER_REVERSE = false;

	public static final String PREF_SECURITY = "security";
	/**
	 * Allowed values of PREF_SECURITY, codes "00" to "02" for none, password and pattern; "02" is
	 * also CLOCK_DIGITAL, PREF_MUSIC_PLAYER_ALWAYS_SHOW and WEB_USER_NOT_FOUND.
	 */
	public static final String PREF_SECURITY_NONE = "00";
	public static final String PREF_SECURITY_PASSWORD = "01";
	public static final String PREF_SECURITY_PATTERN = "02";

	public static final long DEFAULT_PLAY_ORDER = 9999;

	/**
	 * Bare folder names with no separator, unlike BASE_FOLDER_NAME and CLOCK_DEFAULT_FOLDER, which
	 * begin with "/"; joining a bare name onto a path needs an explicit separator, and
	 * CLOCK_FOLDER and CLOCK_DEFAULT_FOLDER are not interchangeable when concatenated.
	 */
	public static final String BG_FOLDER = "bg";
	public static final String CLOCK_FOLDER = "clock";
	public static final String SOUND_FOLDER = "sound";

	/**
	 * Begins with "/" so it appends straight onto a root path string, and the leading dot hides
	 * the folder on Unix-like file systems. The next two build on it by concatenation: "/.lockbot"
	 * + "/tmp" gives "/.lockbot/tmp", then + "/gallery" gives "/.lockbot/tmp/gallery".
	 */
	public static final String BASE_FOLDER_NAME = "/.lockbot";
	public static final String TMP_PATH = BASE_FOLDER_NAME + "/tmp";
	public static final String GALLERY_TMP_PATH = TMP_PATH + "/gallery";

	/**
	 * Ends with "/", so a relative path can be appended without adding a separator.
	 */
	public static final String HOME_PAGE = "http://www.vendor.example/";

	/**
	 * Allowed values of PREF_MUSIC_PLAYER: "00", "01" and "02" for the three modes named.
	 */
	public static final String PREF_MUSIC_PLAYER_NONE = "00";
	public static final String PREF_MUSIC_PLAYER_SHOW_WHEN_PLAY = "01";
	public static final String PREF_MUSIC_PLAYER_ALWAYS_SHOW = "02";

	/**
	 * A string, not a number, so it has to be parsed before numeric use: Long.parseLong("300")
	 * gives 300.
	 */
	public static final String DEFAULT_VIBRATE_LENGTH = "300";
	public static final int ANDROID_MAX_WIDTH = 480;
	public static final int ANDROID_MAX_HEIGHT = 854;

	public static final String CLOCK_DENSITY_KEY = "density.key";

	// clock key
	public static final String CLOCK_UUID_KEY = "clock.key";

	public static final String BG_FILE = "bg.jpg";

	public static final String PREVIEW_FILE = "preview.png";

	public static final String BG_PREVIEW_FILE = "bg_preview.jpg";

	/**
	 * Intent extra keys. Each INTENT_DATE_ key has an INTENT_TIME_ twin (format, font, two colors,
	 * color style, font size, outline color, outline style, outline size), nine per side, keeping
	 * the date and time settings parallel.
	 */
	public static final String INTENT_PROVIDER_TYPE = "providerType";
	public static final String INTENT_BG_ALBUM_TITLE = "bgAlbumTitle";
	public static final String INTENT_BG_ALBUM_URL = "bgAlbumURL";
	public static final String INTENT_BG_ALBUM_THUMB_PATH = "bgAlbumPath";
	public static final String INTENT_BG_URI = "bgExtra";
	public static final String INTENT_BG_PREVIEW_PATH = "bgPreviewPath";
	public static final String INTENT_BG_TYPE = "bgType";
	public static final String INTENT_PLAYSCHEDULE_ID = "playScheduleId";
	public static final String INTENT_BG_ALBUM_ID = "bgAlbumId";
	public static final String INTENT_BG_USER_ID = "bgUserId";
	public static final String INTENT_ANALOG_CLOCK_ZIP = "analogClockZip";
	public static final String INTENT_DATE_FORMAT = "dateFormat";
	public static final String INTENT_TIME_FORMAT = "timeFormat";
	public static final String INTENT_DATE_FONT = "dateFont";
	public static final String INTENT_TIME_FONT = "timeFont";
	public static final String INTENT_DATE_COLOR = "dateColor";
	public static final String INTENT_DATE_COLOR2 = "dateColor2";
	public static final String INTENT_TIME_COLOR = "timeColor";
	public static final String INTENT_TIME_COLOR2 = "timeColor2";
	public static final String INTENT_DATE_COLOR_STYLE = "dateColorStyle";
	public static final String INTENT_TIME_COLOR_STYLE = "timeColorStyle";
	public static final String INTENT_DATE_FONT_SIZE = "dateFontSize";
	public static final String INTENT_TIME_FONT_SIZE = "timeFontSize";
	public static final String INTENT_DATE_OUTLINE_COLOR = "dateOutlineColor";
	public static final String INTENT_TIME_OUTLINE_COLOR = "timeOutlineColor";
	public static final String INTENT_DATE_OUTLINE_STYLE = "dateOutlineStyle";
	public static final String INTENT_TIME_OUTLINE_STYLE = "timeOutlineStyle";
	public static final String INTENT_DATE_OUTLINE_SIZE = "dateOutlineSize";
	public static final String INTENT_TIME_OUTLINE_SIZE = "timeOutlineSize";

	// Font style
	public static final String FONT_DEFULAT = "default";
	/**
	 * Unlike the four .ttf names below, FONT_DEFULAT holds "default", which has no font file
	 * extension, so code opening fonts from files must handle it separately.
	 */
	public static final String FONT_DROID = "clockopia.ttf";
	public static final String FONT_HONEYCOMB = "androidclock.ttf";
	public static final String FONT_HONEYCOMB_HIGHLIGHT = "androidclock_highlight.ttf";
	public static final String FONT_ICECREAM = "icecreamclock.ttf";

	/**
	 * One sound file name per format, matching EXT_WAV and EXT_MP3 below.
	 */
	public static final String SOUND_FILE_WAV = "sound.wav";

	public static final String SOUND_FILE_MP3 = "sound.mp3";

	/**
	 * Bare extensions without the dot; BG_FILTER is built from EXT_PNG and EXT_JPG, so changes
	 * here flow into it.
	 */
	public static final String EXT_PNG = "png";
	public static final String EXT_JPG = "jpg";
	public static final String EXT_MP3 = "mp3";
	public static final String EXT_WAV = "wav";
	public static final String EXT_ZIP = "zip";

	/**
	 * All request codes are distinct and lie between 500 and 542, with 502, 509 and 514 to 519
	 * free, so a result handler can tell each one apart; a new code must take an unused number.
	 * They also stay clear of the MSG_ codes 997 to 999.
	 */
	public static final int RC_PICTURE = 501;
	public static final int RC_ALBUM = 500;
	public static final int RC_BG_FILE = 504;
	public static final int RC_SDCARD = 503;
	public static final int RC_FOLDER = 505;
	public static final int RC_SOUND_FILE = 507;
	public static final int RC_EDIT = 510;
	public static final int RC_DIAL_FILE = 511;
	public static final int RC_HOUR_FILE = 512;
	public static final int RC_MINUTE_FILE = 513;
	public static final int RC_ANALOG_CLOCK = 508;
	public static final int RC_DIGITAL_CLOCK_BG = 520;
	public static final int RC_IPHONE_SLIDER_FILE = 521;
	public static final int RC_IPHONE_SLIDER_BG_FILE = 522;
	public static final int RC_HERO_SLIDER_FILE = 523;
	public static final int RC_ECLAIR_SLIDER_BG_FILE = 524;
	public static final int RC_ECLAIR_SLIDER_UNLOCK_FILE = 525;
	public static final int RC_ECLAIR_SLIDER_SOUND_ON_FILE = 526;
	public static final int RC_ECLAIR_SLIDER_SOUND_OFF_FILE = 527;
	public static final int RC_ECLAIR_SLIDER_DIMPLE_FILE = 528;
	public static final int RC_FROYO_SLIDER_UNLOCK_BG_FILE = 529;
	public static final int RC_FROYO_SLIDER_UNLOCK_LIGHT_BG_FILE = 530;
	public static final int RC_FROYO_SLIDER_SOUND_BG_FILE = 531;
	public static final int RC_FROYO_SLIDER_SOUND_LIGHT_BG_FILE = 532;
	public static final int RC_FROYO_SLIDER_UNLOCK_FILE = 533;
	public static final int RC_FROYO_SLIDER_SOUND_ON_FILE = 534;
	public static final int RC_FROYO_SLIDER_SOUND_OFF_FILE = 535;
	public static final int RC_DIGITAL_CLOCK = 506;

	public static final int RC_PLAY_LIST = 536;
	public static final int RC_PLAY_SCHEDULE = 537;
	public static final int RC_PLAY_SCHEDULE_SETTING = 538;

	public static final int RC_X10_SLIDER_ARROW = 539;
	public static final int RC_GALAXY_SLIDER = 540;
	public static final int RC_HONEYCOMB_LOCK = 541;
	public static final int RC_ICECREAM_LOCK = 542;

	/**
	 * Sound and clock choice codes; the clock codes run "00" to "03", with CLOCK_DIGITAL_NO_BG as
	 * the fourth.
	 */
	public static final String SOUND_NONE = "00";
	public static final String SOUND_YES = "01";
	public static final String CLOCK_NONE = "00";
	public static final String CLOCK_ANALOG = "01";
	public static final String CLOCK_DIGITAL = "02";

	public static final String CLOCK_DIGITAL_NO_BG = "03";

	/**
	 * FOR_ALL and FOR_PRO fill the second slot of each FONTS entry below.
	 */
	public static final String FOR_ALL = "00";
	public static final String FOR_PRO = "01";

	public static final String WEB_USER_NOT_FOUND = "02";

	/**
	 * Background effect codes: "00" for fixed and "01" for motion.
	 */
	public static final String BACKGROUNDEFFECT_FIX = "00";

	public static final String BACKGROUNDEFFECT_MOTION = "01";

	// the eight built-in styles
	public static final String[] STYLE_ARRAY = { "01", "02", "03", "04", "05", "06", "07", "08" };
	/**
	 * Message codes 997 to 999 sit apart from the request codes 500 to 542, so the two kinds
	 * cannot collide if handled together.
	 */
	public static final int MSG_ERROR = 997;
	public static final int MSG_NO_NETWORK = 998;
	public static final int MSG_NO_SDCARD = 999;

	// View ID
	public static final Map<String, Integer> SLIDER_VIEW_ID_MAP = new HashMap<String, Integer>();
	static {
		// Keys match STYLE_ARRAY. A lookup with any other key, including null, gets null from
		// HashMap.get, and unboxing that null to int throws NullPointerException.
		SLIDER_VIEW_ID_MAP.put("01", R.id.iphone_slider_root);
		SLIDER_VIEW_ID_MAP.put("02", R.id.hero_slider_root);
		SLIDER_VIEW_ID_MAP.put("03", R.id.eclair_slider_root);
		SLIDER_VIEW_ID_MAP.put("04", R.id.froyo_slider_root);
		SLIDER_VIEW_ID_MAP.put("05", R.id.x10_slider_root);
		SLIDER_VIEW_ID_MAP.put("06", R.id.galaxy_slider_root);
		SLIDER_VIEW_ID_MAP.put("07", R.id.honeycomb_slider_root);
		SLIDER_VIEW_ID_MAP.put("08", R.id.icecream_slider_root);

	}

	// Layout ID
	public static final Map<String, Integer> SLIDER_LAYOUT_ID_MAP = new HashMap<String, Integer>();
	/**
	 * Declared before the static block that fills it, which matters: static initializers run in
	 * textual order, so if a map were declared after its block, the put calls would run against
	 * null and throw NullPointerException during class initialization.
	 */
	public static final Map<String, Integer> STYLE_LAYOUT_ID_MAP = new HashMap<String, Integer>();
	static {
		// Both maps take the same eight keys in the same order as SLIDER_VIEW_ID_MAP, so style
		// "03" yields the eclair view, slider layout and style layout.
		SLIDER_LAYOUT_ID_MAP.put("01", R.layout.slider_iphone);
		SLIDER_LAYOUT_ID_MAP.put("02", R.layout.slider_hero);
		SLIDER_LAYOUT_ID_MAP.put("03", R.layout.slider_eclair);
		SLIDER_LAYOUT_ID_MAP.put("04", R.layout.slider_froyo);
		SLIDER_LAYOUT_ID_MAP.put("05", R.layout.slider_x10);
		SLIDER_LAYOUT_ID_MAP.put("06", R.layout.slider_galaxy);
		SLIDER_LAYOUT_ID_MAP.put("07", R.layout.slider_honeycomb);
		SLIDER_LAYOUT_ID_MAP.put("08", R.layout.slider_icecream);

		STYLE_LAYOUT_ID_MAP.put("01", R.layout.style_iphone);
		STYLE_LAYOUT_ID_MAP.put("02", R.layout.style_hero);
		STYLE_LAYOUT_ID_MAP.put("03", R.layout.style_eclair);
		STYLE_LAYOUT_ID_MAP.put("04", R.layout.style_froyo);
		STYLE_LAYOUT_ID_MAP.put("05", R.layout.style_x10);
		STYLE_LAYOUT_ID_MAP.put("06", R.layout.style_galaxy);
		STYLE_LAYOUT_ID_MAP.put("07", R.layout.style_honeycomb);
		STYLE_LAYOUT_ID_MAP.put("08", R.layout.style_icecream);
	}

	/** filter **/
	public static final FileExtFilter BG_FILTER = new FileExtFilter(new String[] { EXT_PNG, EXT_JPG });

	/** FILE **/
	public static final String JSON_NAME = "lockbot.json";
	/**
	 * Charset name for the JSON_NAME file, passed as a string; with string-based charset APIs a
	 * misspelling only fails at run time, with UnsupportedEncodingException.
	 */
	public static final String JSON_ENCODE = "UTF-8";

	/** URL **/
	public static final String HOST = "http://app.vendor.example/";
	/**
	 * Like HOST above, ends with "/", so paths are appended without a leading separator.
	 */
	public static final String LOG_HOST = "http://log.vendor.example/";
	public static final String PARAM_START = "start";

	/** MARKET **/
	public static final String MARKET_PRO_URI = "market://details?id=com.obdetor.lockbot";

	/** intent **/
	public static final String EXTRA_SCREEN_OFF = "screen_off";
	public static final String EXTRA_LOCK = "lock";
	public static final String EXTRA_THEME = "theme";

	public static final String EXTRA_THEME_ID = "themeId";

	/** theme **/
	public static final String THEME_ENCRYPT_NAME = "theme.dat";
	/**
	 * Theme format versions kept as strings; with a single digit before the point they also sort
	 * in version order under String.compareTo, "1.0" before "2.0" before "3.0".
	 */
	public static final String THEME_VERSION_1 = "1.0";
	public static final String THEME_VERSION_2 = "2.0";
	public static final String THEME_VERSION_3 = "3.0";

	/** status bar **/
	public static final String STATUS_BAR_SERVICE = "statusbar";

	/**
	 * Each flag is a single bit (1, 2, 4, 8), so they combine with |: DISABLE_EXPAND |
	 * DISABLE_NOTIFICATION_ICONS is 3, all four together are 15, and DISABLE_NONE (0) sets none.
	 */
	public static final int DISABLE_NONE = 0;
	public static final int DISABLE_EXPAND = 1;
	public static final int DISABLE_NOTIFICATION_ICONS = 2;
	public static final int DISABLE_NOTIFICATION_ALERTS = 4;
	public static final int DISABLE_NOTIFICATION_TICKER = 8;

	/**
	 * Both preview and arrow sizes are square, 100 by 100 and 90 by 90.
	 */
	public static final int CLOCK_PREVIEW_WIDTH = 100;
	public static final int CLOCK_PREVIEW_HEIGHT = 100;

	public static final int X10_ARROW_WIDTH = 90;
	public static final int X10_ARROW_HEIGHT = 90;

	/** resources file **/
	public static final String CLOCK_DEFAULT_FOLDER = "/clock";

	/**
	 * The dial, hour and minute images pair by name with RC_DIAL_FILE, RC_HOUR_FILE and
	 * RC_MINUTE_FILE.
	 */
	public static final String CLOCK_BG_FILE = "clock_bg.png";
	public static final String CLOCK_HOUR_FILE = "clock_hand_hour.png";
	public static final String CLOCK_MINUTE_FILE = "clock_hand_minute.png";
	public static final String CLOCK_DIAL_FILE = "clock_dial.png";
	public static final String CLOCK_ZIP_FILE = "clockdefault.zip";

	// slider file
	public static final String STYLE_FOLDER = "style";

	/**
	 * Slider images pair by name with the RC_ slider request codes: the five eclair files (unlock,
	 * bg, sound on, sound off, dimple) match RC_ECLAIR_* one to one, and the seven froyo files
	 * match RC_FROYO_*.
	 */
	public static final String STYLE_SLIDER_IPHONE_FILE = "slider_iphone.png";
	public static final String STYLE_SLIDER_IPHONE_BG_FILE = "slider_bg.png";
	public static final String STYLE_SLIDER_HERO_FILE = "slider_hero.png";
	public static final String STYLE_SLIDER_ECLAIR_SOUND_ON_FILE = "slider_eclair_sound_on.png";
	public static final String STYLE_SLIDER_ECLAIR_SOUND_OFF_FILE = "slider_eclair_sound_off.png";
	public static final String STYLE_SLIDER_ECLAIR_UNLOCK_FILE = "slider_eclair_unlock.png";
	public static final String STYLE_SLIDER_ECLAIR_BG_FILE = "slider_eclair_bg.png";
	public static final String STYLE_SLIDER_ECLAIR_DIMPLE_FILE = "slider_eclair_dimple.png";
	public static final String STYLE_SLIDER_FROYO_UNLOCK_FILE = "slider_froyo_unlock.png";
	public static final String STYLE_SLIDER_FROYO_UNLOCK_BG_FILE = "slider_froyo_unlock_bg.png";
	public static final String STYLE_SLIDER_FROYO_UNLOCK_LIGHT_BG_FILE = "slider_froyo_unlock_light_bg.png";
	public static final String STYLE_SLIDER_FROYO_SOUND_ON_FILE = "slider_froyo_sound_on.png";
	public static final String STYLE_SLIDER_FROYO_SOUND_OFF_FILE = "slider_froyo_sound_off.png";
	public static final String STYLE_SLIDER_FROYO_SOUND_BG_FILE = "slider_froyo_sound_bg.png";
	public static final String STYLE_SLIDER_FROYO_SOUND_LIGHT_BG_FILE = "slider_froyo_sound_light_bg.png";
	public static final String STYLE_SLIDER_X10_ARROW_FILE = "x10_arrow.png";
	public static final String STYLE_SLIDER_GALAXY_FILE = "slider_galaxy.png";
	public static final String STYLE_SLIDER_HONEYCOMB_HALO_FILE = "honeycomb_halo.png";
	public static final String STYLE_SLIDER_HONEYCOMB_LOCK_FILE = "honeycomb_default.png";
	public static final String STYLE_SLIDER_ICECREAM_LOCK_FILE = "icecream_handle_locker.png";

	/**
	 * 15000 + 1 is a constant expression, so the field is the compile-time constant 15001.
	 */
	public static final int DEFAULT_TIMEOUT = 15000 + 1;

	public static final String DEFAULT_THEME_NAME_IPHONE = "iPhone";
	public static final String DEFAULT_THEME_NAME_HERO = "Hero";
	public static final String DEFAULT_THEME_NAME_ECLAIR = "Eclair";
	public static final String DEFAULT_THEME_NAME_FROYO = "Froyo";
	public static final String DEFAULT_THEME_NAME_X10 = "X10";
	public static final String DEFAULT_THEME_NAME_GALAXY = "Galaxy";
	public static final String DEFAULT_THEME_NAME_HONEYCOMB = "Honeycomb";
	public static final String DEFAULT_THEME_NAME_ICECREAM = "Ice Cream Sandwich";

	/**
	 * Same order as STYLE_ARRAY and the map keys, so DEFAULT_THEME_NAME_ARRAY[i] names style
	 * STYLE_ARRAY[i]: index 2 pairs "Eclair" with "03", which the maps link to the eclair layouts.
	 */
	public static final String[] DEFAULT_THEME_NAME_ARRAY = { DEFAULT_THEME_NAME_IPHONE, DEFAULT_THEME_NAME_HERO,
			DEFAULT_THEME_NAME_ECLAIR, DEFAULT_THEME_NAME_FROYO, DEFAULT_THEME_NAME_X10, DEFAULT_THEME_NAME_GALAXY, DEFAULT_THEME_NAME_HONEYCOMB, DEFAULT_THEME_NAME_ICECREAM };

	// Google Analytics
	public static final String GA_CATEGORY_THEME = "DisplayTheme";
	/**
	 * Concatenating GA_LABEL_STYLE_PREFIX with a style key gives strings such as "Style_03", and
	 * GA_ACTION_NAME_PREFIX with a theme name gives "Name_Eclair".
	 */
	public static final String GA_CATEGORY_DOWNLOAD = "Download";
	public static final String GA_ACTION_STYLE = "Style";
	public static final String GA_ACTION_NAME = "Name";
	public static final String GA_ACTION_NAME_PREFIX = "Name_";
	public static final String GA_LABEL_STYLE_PREFIX = "Style_";
	public static final String BG_SDCRAD_FOLDER = "sdcard";

	/**
	 * Album and user names come in pairs for the same three sources that have PREF_ id keys above.
	 */
	public static final String SOURCE_PICASA_ALBUM = "PicasaAlbum";
	public static final String SOURCE_FLICKR_ALBUM = "FlickrAlbum";
	public static final String SOURCE_WRETCH_ALBUM = "WretchAlbum";
	public static final String SOURCE_PICASA_USER = "PicasaUser";
	public static final String SOURCE_FLICKR_USER = "FlickrUser";
	public static final String SOURCE_WRETCH_USER = "WretchUser";

	/**
	 * TIME_PATTERN_TYPE_0 is null, so a type is safely tested as TIME_PATTERN_TYPE_1.equals(type)
	 * or type == null; calling type.equals(...) throws NullPointerException on a type-0 entry.
	 */
	public static final String TIME_PATTERN_TYPE_0 = null;
	public static final String TIME_PATTERN_TYPE_1 = "T1";
	/**
	 * Each time pattern array is {format, type}. Read as SimpleDateFormat patterns, "H:mm" turns
	 * 09:05 into "9:05", while TIME_PATTERN_ICECREAM's "HH:mm" gives "09:05" and "h:mm aa" turns
	 * 14:05 into "2:05 PM".
	 */
	public static final String[] TIME_PATTERN_IPHONE = { "H:mm", TIME_PATTERN_TYPE_0 };

	public static final String[] TIME_PATTERN_ECLAIR = { "h:mm aa", TIME_PATTERN_TYPE_0 };

	/**
	 * The one three-element per-style time pattern: type "T1" with a second format "h:mm". Index 2
	 * exists only in "T1" arrays, so reading it from a type-0 array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] TIME_PATTERN_FROYO = { "(h:mm aa)", TIME_PATTERN_TYPE_1, "h:mm" };
	/**
	 * Array assignment shares the object, not a copy: TIME_PATTERN_X10 and TIME_PATTERN_HONEYCOMB
	 * are the same array as TIME_PATTERN_IPHONE, and TIME_PATTERN_GALAXY is TIME_PATTERN_FROYO's.
	 */
	public static final String[] TIME_PATTERN_X10 = TIME_PATTERN_IPHONE;

	public static final String[] TIME_PATTERN_GALAXY = TIME_PATTERN_FROYO;
	public static final String[] TIME_PATTERN_HONEYCOMB = TIME_PATTERN_IPHONE;
	public static final String[] TIME_PATTERN_ICECREAM = { "HH:mm", TIME_PATTERN_TYPE_0 };

	// date and time format
	public static final String DATE_PATTERN_TYPE_0 = null;
	/**
	 * Date types mirror the time types, with null for type 0 and "D1" for the other kind; unlike
	 * "T1" time arrays, every date array, DATE_PATTERN_GALAXY included, has exactly two elements.
	 */
	public static final String DATE_PATTERN_TYPE_1 = "D1";

	public static final String[] DATE_PATTERN_IPHONE = { "MM/dd/yyyy", DATE_PATTERN_TYPE_0 };

	public static final String[] DATE_PATTERN_ECLAIR = { "EEE, MMM dd, yyyy", DATE_PATTERN_TYPE_0 };
	/**
	 * Four or more E or M letters select full day and month names, while EEE and MMM give the
	 * short forms.
	 */
	public static final String[] DATE_PATTERN_FROYO = { "EEEEE, MMMMM d", DATE_PATTERN_TYPE_0 };
	public static final String[] DATE_PATTERN_X10 = DATE_PATTERN_IPHONE;
	public static final String[] DATE_PATTERN_GALAXY = { "(MMM.d EEE)", DATE_PATTERN_TYPE_1 };
	public static final String[] DATE_PATTERN_HONEYCOMB = { "EEE, MMM dd", DATE_PATTERN_TYPE_0 };
	/**
	 * DATE_PATTERN_ICECREAM is the same array as DATE_PATTERN_HONEYCOMB, as DATE_PATTERN_X10 is
	 * with DATE_PATTERN_IPHONE.
	 */
	public static final String[] DATE_PATTERN_ICECREAM = DATE_PATTERN_HONEYCOMB;

	/**
	 * Each entry is {font, availability}. The first nine, from FONT_DEFULAT to FONT_ICECREAM, are
	 * FOR_ALL, and the remaining 25 are FOR_PRO, 34 in all, ending with FONT_DROID and
	 * FONT_HONEYCOMB.
	 */
	public static final String[][] FONTS = { { FONT_DEFULAT, FOR_ALL }, { "guinness.ttf", FOR_ALL },
			{ "junglefe.ttf", FOR_ALL }, { "mail_ray_stuff.ttf", FOR_ALL }, { "materhor.ttf", FOR_ALL },
			{ "popularc.ttf", FOR_ALL }, { "sad_films.ttf", FOR_ALL }, { "youre_gone_it.ttf", FOR_ALL },
			{ FONT_ICECREAM, FOR_ALL }, { "airmole.ttf", FOR_PRO }, { "borg9.ttf", FOR_PRO },
			{ "contour_generator.ttf", FOR_PRO }, { "crystal_radio_kit.ttf", FOR_PRO }, { "frozdotre.ttf", FOR_PRO },
			{ "golden_girdle.ttf", FOR_PRO }, { "heavy_heap.ttf", FOR_PRO }, { "husky_stash.ttf", FOR_PRO },
			{ "hydrogen_whiskey.ttf", FOR_PRO }, { "map_of_you.ttf", FOR_PRO }, { "massive_retaliation.ttf", FOR_PRO },
			{ "mister_firley.ttf", FOR_PRO }, { "orlando.ttf", FOR_PRO }, { "paraaminobenzoic.ttf", FOR_PRO },
			{ "ritzyrem.ttf", FOR_PRO }, { "rustproof_body.ttf", FOR_PRO }, { "sandoval.ttf", FOR_PRO },
			{ "senior_service.ttf", FOR_PRO }, { "street_cred.ttf", FOR_PRO }, { "vectroid.ttf", FOR_PRO },
			{ "velvenda_cooler.ttf", FOR_PRO }, { "vinque.ttf", FOR_PRO }, { "zodillin.ttf", FOR_PRO },
			{ FONT_DROID, FOR_PRO }, { FONT_HONEYCOMB, FOR_PRO } };

	/**
	 * Ten time choices; TIME_PATTERN_IPHONE, TIME_PATTERN_ECLAIR and TIME_PATTERN_FROYO appear as
	 * the same objects, not copies, and the two "T1" entries are the only ones with a third
	 * element.
	 */
	public static final String[][] TIME_PATTERNS = { { "HH:mm", TIME_PATTERN_TYPE_0 },
			{ "HH mm", TIME_PATTERN_TYPE_0 }, { "hh:mm aa", TIME_PATTERN_TYPE_0 },
			{ "aa hh:mm", TIME_PATTERN_TYPE_0 }, { "(hh:mm aa)", TIME_PATTERN_TYPE_1, "hh:mm" }, TIME_PATTERN_IPHONE,
			{ "H mm", TIME_PATTERN_TYPE_0 }, TIME_PATTERN_ECLAIR, { "aa h:mm", TIME_PATTERN_TYPE_0 },
			TIME_PATTERN_FROYO };

	/**
	 * Sixteen date choices, each {format, type}; five per-style arrays are included by reference,
	 * and DATE_PATTERN_GALAXY is the only "D1" entry, the other fifteen being type 0 (null).
	 */
	public static final String[][] DATE_PATTERNS = { DATE_PATTERN_IPHONE, { "dd/MM/yyyy", DATE_PATTERN_TYPE_0 },
			{ "yyyy/MM/dd", DATE_PATTERN_TYPE_0 }, { "MM dd yyyy", DATE_PATTERN_TYPE_0 },
			{ "dd MM yyyy", DATE_PATTERN_TYPE_0 }, { "yyyy MM dd", DATE_PATTERN_TYPE_0 },
			{ "MM/dd", DATE_PATTERN_TYPE_0 }, { "MM dd", DATE_PATTERN_TYPE_0 }, { "MMM dd", DATE_PATTERN_TYPE_0 },
			{ "MM/dd EEE", DATE_PATTERN_TYPE_0 }, { "EEE, dd MMM", DATE_PATTERN_TYPE_0 }, DATE_PATTERN_ECLAIR,
			DATE_PATTERN_FROYO, { "EEE MM/dd", DATE_PATTERN_TYPE_0 }, DATE_PATTERN_GALAXY, DATE_PATTERN_HONEYCOMB

	};

	public static final String[] FEEDBACK_TO = new String[] { "service@vendor.example" };

}

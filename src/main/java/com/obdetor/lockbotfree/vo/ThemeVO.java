/*
 * Holds every setting of one theme as a flat value object: identity and size numbers, slider image
 * paths and offsets, clock placement and text styling, background source, sound, approval state
 * and playlist order, plus a list of PlayScheduleVO entries. It converts to and from JSONObject,
 * Parcel, Cursor/MatrixCursor rows and ContentValues. Each conversion hands the BaseVO part to the
 * parent first, then handles this class's fields in one fixed order that the positional formats
 * must share. Coded String fields are paired with is-predicates and code-to-name tables. The
 * schedule list travels only through JSON and copy.
 */
package com.obdetor.lockbotfree.vo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every serialization override below calls the BaseVO version before touching its own fields, so
 * the parent's data always comes first in a Parcel, a cursor row, the toObjects list and the JSON
 * object. Any subclass that reads or writes positionally has to follow the same order to stay
 * aligned.
 */
public class ThemeVO extends BaseVO {
	/**
	 * Holds the simple class name, "ThemeVO", as a tag string.
	 */
	protected static final String TAG = ThemeVO.class.getSimpleName();

	/**
	 * The id is stored under the column name "_id" rather than a themeId-style name, so cursor and
	 * ContentValues code looks it up by that key. In JSON the same value goes under "ThemeId"
	 * instead.
	 */
	public static final String FIELD_THEMEID = "_id";
	public static final String FIELD_THEMEKEY = "themeKey";
	public static final String FIELD_THEMEVERSION = "themeVersion";
	public static final String FIELD_MATCHVERSION = "matchVersion";
	public static final String FIELD_THEMEWIDTH = "themeWidth";
	public static final String FIELD_THEMEHEIGHT = "themeHeight";
	public static final String FIELD_THEMENAME = "themeName";
	public static final String FIELD_THEMETHUMBPATH = "themeThumbPath";
	public static final String FIELD_THEMETHUMBURL = "themeThumbURL";
	public static final String FIELD_THEMEFLICKRPHOTOID = "themeFlickrPhotoId";
	public static final String FIELD_THEMESIZE = "themeSize";
	public static final String FIELD_THEMEZIPSTART = "themeZipStart";
	public static final String FIELD_STYLE = "style";
	public static final String FIELD_SLIDERTOP = "sliderTop";
	public static final String FIELD_SLIDERCENTERX = "sliderCenterX";
	public static final String FIELD_SLIDERBGTOP = "sliderBgTop";
	public static final String FIELD_SLIDERIPHONEPATH = "sliderIPhonePath";
	public static final String FIELD_SLIDERBGPATH = "sliderBgPath";
	public static final String FIELD_SLIDERHEROPATH = "sliderHeroPath";
	public static final String FIELD_SLIDERECLAIRUNLOCKPATH = "sliderEclairUnlockPath";
	public static final String FIELD_SLIDERECLAIRSOUNDOFFPATH = "sliderEclairSoundOffPath";
	public static final String FIELD_SLIDERECLAIRSOUNDONPATH = "sliderEclairSoundOnPath";
	public static final String FIELD_SLIDERECLAIRDIMPLEPATH = "sliderEclairDimplePath";
	public static final String FIELD_SLIDERECLAIRBGPATH = "sliderEclairBgPath";
	public static final String FIELD_SLIDERFLANUNLOCKPATH = "sliderFlanUnlockPath";
	public static final String FIELD_SLIDERFLANSOUNDONPATH = "sliderFlanSoundOnPath";
	public static final String FIELD_SLIDERFLANSOUNDOFFPATH = "sliderFlanSoundOffPath";
	public static final String FIELD_SLIDERFLANUNLOCKBGPATH = "sliderFlanUnlockBgPath";
	public static final String FIELD_SLIDERFLANUNLOCKLIGHTBGPATH = "sliderFlanUnlockLightBgPath";
	public static final String FIELD_SLIDERFLANSOUNDBGPATH = "sliderFlanSoundBgPath";
	public static final String FIELD_SLIDERFLANSOUNDLIGHTBGPATH = "sliderFlanSoundLightBgPath";
	public static final String FIELD_SLIDERX10ARROWPATH = "sliderX10ArrowPath";
	public static final String FIELD_SLIDERGALAXYPATH = "sliderGalaxyPath";
	public static final String FIELD_SLIDERGALAXYDENSITY = "sliderGalaxyDensity";
	public static final String FIELD_SLIDERHONEYCOMBLOCKPATH = "sliderHoneycombLockPath";
	public static final String FIELD_SLIDERICECREAMLOCKPATH = "sliderIceCreamLockPath";
	public static final String FIELD_CLOCK = "clock";
	public static final String FIELD_CLOCKCENTERX = "clockCenterX";
	public static final String FIELD_CLOCKCENTERY = "clockCenterY";
	public static final String FIELD_CLOCKZIPPATH = "clockZipPath";
	public static final String FIELD_CLOCKDATEFORMAT = "clockDateFormat";
	public static final String FIELD_CLOCKDATECOLORSTYLE = "clockDateColorStyle";
	public static final String FIELD_CLOCKDATECOLOR = "clockDateColor";
	public static final String FIELD_CLOCKDATECOLOR2 = "clockDateColor2";
	public static final String FIELD_CLOCKDATEFONTSIZE = "clockDateFontSize";
	public static final String FIELD_CLOCKDATEFONT = "clockDateFont";
	public static final String FIELD_CLOCKDATEOUTLINESTYLE = "clockDateOutlineStyle";
	public static final String FIELD_CLOCKDATEOUTLINESIZE = "clockDateOutlineSize";
	public static final String FIELD_CLOCKDATEOUTLINECOLOR = "clockDateOutlineColor";
	public static final String FIELD_CLOCKTIMEFORMAT = "clockTimeFormat";
	public static final String FIELD_CLOCKTIMECOLORSTYLE = "clockTimeColorStyle";
	public static final String FIELD_CLOCKTIMECOLOR = "clockTimeColor";
	public static final String FIELD_CLOCKTIMECOLOR2 = "clockTimeColor2";
	public static final String FIELD_CLOCKTIMEFONTSIZE = "clockTimeFontSize";
	public static final String FIELD_CLOCKTIMEFONT = "clockTimeFont";
	public static final String FIELD_CLOCKTIMEOUTLINESTYLE = "clockTimeOutlineStyle";
	public static final String FIELD_CLOCKTIMEOUTLINESIZE = "clockTimeOutlineSize";
	public static final String FIELD_CLOCKTIMEOUTLINECOLOR = "clockTimeOutlineColor";
	public static final String FIELD_CLOCKBGPATH = "clockBgPath";
	public static final String FIELD_CLOCKBGTOP = "clockBgTop";
	public static final String FIELD_BACKGROUND = "background";
	public static final String FIELD_BACKGROUNDPREVIEWPATH = "backgroundPreviewPath";
	public static final String FIELD_BACKGROUNDUSERID = "backgroundUserId";
	public static final String FIELD_BACKGROUNDURI = "backgroundURI";
	public static final String FIELD_BACKGROUNDEFFECT = "backgroundEffect";
	public static final String FIELD_BACKGROUNDDURATION = "backgroundDuration";
	public static final String FIELD_SOUND = "sound";
	public static final String FIELD_SOUNDPATH = "soundPath";
	public static final String FIELD_CREATOR = "creator";
	public static final String FIELD_BUILDTIME = "buildTime";
	public static final String FIELD_APPROVED = "approved";
	public static final String FIELD_DOWNLOADCOUNT = "downloadCount";
	public static final String FIELD_INPLAYLIST = "inPlayList";
	public static final String FIELD_PLAYORDER = "playOrder";
	
	/**
	 * Column names in the exact order that toObjects emits values and fromCursor reads columns
	 * after the parent's. The ContentValues methods use the same names as keys, and toString uses
	 * them as labels. A new field has to be added here, in toObjects, fromCursor, both
	 * ContentValues methods, both Parcel methods and the JSON methods, in the same relative
	 * position. Otherwise cursor columns land in the wrong fields. The array covers only this
	 * class's 74 columns, not the parent's.
	 */
	public static final String[] FIELDS = {
		FIELD_THEMEID,
		FIELD_THEMEKEY,
		FIELD_THEMEVERSION,
		FIELD_MATCHVERSION,
		FIELD_THEMEWIDTH,
		FIELD_THEMEHEIGHT,
		FIELD_THEMENAME,
		FIELD_THEMETHUMBPATH,
		FIELD_THEMETHUMBURL,
		FIELD_THEMEFLICKRPHOTOID,
		FIELD_THEMESIZE,
		FIELD_THEMEZIPSTART,
		FIELD_STYLE,
		FIELD_SLIDERTOP,
		FIELD_SLIDERCENTERX,
		FIELD_SLIDERBGTOP,
		FIELD_SLIDERIPHONEPATH,
		FIELD_SLIDERBGPATH,
		FIELD_SLIDERHEROPATH,
		FIELD_SLIDERECLAIRUNLOCKPATH,
		FIELD_SLIDERECLAIRSOUNDOFFPATH,
		FIELD_SLIDERECLAIRSOUNDONPATH,
		FIELD_SLIDERECLAIRDIMPLEPATH,
		FIELD_SLIDERECLAIRBGPATH,
		FIELD_SLIDERFLANUNLOCKPATH,
		FIELD_SLIDERFLANSOUNDONPATH,
		FIELD_SLIDERFLANSOUNDOFFPATH,
		FIELD_SLIDERFLANUNLOCKBGPATH,
		FIELD_SLIDERFLANUNLOCKLIGHTBGPATH,
		FIELD_SLIDERFLANSOUNDBGPATH,
		FIELD_SLIDERFLANSOUNDLIGHTBGPATH,
		FIELD_SLIDERX10ARROWPATH,
		FIELD_SLIDERGALAXYPATH,
		FIELD_SLIDERGALAXYDENSITY,
		FIELD_SLIDERHONEYCOMBLOCKPATH,
		FIELD_SLIDERICECREAMLOCKPATH,
		FIELD_CLOCK,
		FIELD_CLOCKCENTERX,
		FIELD_CLOCKCENTERY,
		FIELD_CLOCKZIPPATH,
		FIELD_CLOCKDATEFORMAT,
		FIELD_CLOCKDATECOLORSTYLE,
		FIELD_CLOCKDATECOLOR,
		FIELD_CLOCKDATECOLOR2,
		FIELD_CLOCKDATEFONTSIZE,
		FIELD_CLOCKDATEFONT,
		FIELD_CLOCKDATEOUTLINESTYLE,
		FIELD_CLOCKDATEOUTLINESIZE,
		FIELD_CLOCKDATEOUTLINECOLOR,
		FIELD_CLOCKTIMEFORMAT,
		FIELD_CLOCKTIMECOLORSTYLE,
		FIELD_CLOCKTIMECOLOR,
		FIELD_CLOCKTIMECOLOR2,
		FIELD_CLOCKTIMEFONTSIZE,
		FIELD_CLOCKTIMEFONT,
		FIELD_CLOCKTIMEOUTLINESTYLE,
		FIELD_CLOCKTIMEOUTLINESIZE,
		FIELD_CLOCKTIMEOUTLINECOLOR,
		FIELD_CLOCKBGPATH,
		FIELD_CLOCKBGTOP,
		FIELD_BACKGROUND,
		FIELD_BACKGROUNDPREVIEWPATH,
		FIELD_BACKGROUNDUSERID,
		FIELD_BACKGROUNDURI,
		FIELD_BACKGROUNDEFFECT,
		FIELD_BACKGROUNDDURATION,
		FIELD_SOUND,
		FIELD_SOUNDPATH,
		FIELD_CREATOR,
		FIELD_BUILDTIME,
		FIELD_APPROVED,
		FIELD_DOWNLOADCOUNT,
		FIELD_INPLAYLIST,
		FIELD_PLAYORDER,
	};

	/**
	 * Allowed values of themeVersion; isThemeVersionVersion1/2/3 and getNameOfThemeVersion compare
	 * against these exact strings, so "1" or "1.00" matches none of them.
	 */
	public static final String THEMEVERSION_VERSION1 = "1.0";
	public static final String THEMEVERSION_VERSION2 = "2.0";
	public static final String THEMEVERSION_VERSION3 = "3.0";
	/**
	 * Each row pairs a stored code with its display name. getNameOfThemeVersion scans the rows in
	 * order and returns the second column of the first row whose first column equals the field, so
	 * codes must be unique within the table.
	 */
	private static final String[][] THEMEVERSION_NAMES = {
		{ THEMEVERSION_VERSION1, "Version1" },
		{ THEMEVERSION_VERSION2, "Version2" },
		{ THEMEVERSION_VERSION3, "Version3" },
	};
	
	/**
	 * Two-digit codes stored in the style field. They are compared as strings, so "4" does not
	 * match "04".
	 */
	public static final String STYLE_IPHONE = "01";
	public static final String STYLE_HERO = "02";
	public static final String STYLE_ECLAIR = "03";
	public static final String STYLE_FLAN = "04";
	public static final String STYLE_X10 = "05";
	public static final String STYLE_GALAXY = "06";
	public static final String STYLE_HONEYCOMB = "07";
	public static final String STYLE_ICECREAMSANDWICH = "08";
	/**
	 * Code-to-name table for style, read only by getNameOfStyle; a code added above without a row
	 * here makes getNameOfStyle return null for it.
	 */
	private static final String[][] STYLE_NAMES = {
		{ STYLE_IPHONE, "iPhone" },
		{ STYLE_HERO, "Hero" },
		{ STYLE_ECLAIR, "Eclair" },
		{ STYLE_FLAN, "Flan" },
		{ STYLE_X10, "X10" },
		{ STYLE_GALAXY, "Galaxy" },
		{ STYLE_HONEYCOMB, "Honeycomb" },
		{ STYLE_ICECREAMSANDWICH, "IceCreamSandwich" },
	};

	/**
	 * Codes for the clock field. The same two-digit strings are reused by the other code groups
	 * ("00" is also a single color style, a local-file background, no sound, not approved and not
	 * in the playlist), so a code only has meaning together with the field that holds it.
	 */
	public static final String CLOCK_NONE = "00";
	public static final String CLOCK_ANALOG = "01";
	public static final String CLOCK_DIGITAL = "02";
	public static final String CLOCK_DIGITAL_WITHOUT_BG = "03";
	public static final String CLOCK_HTC = "04";
	/**
	 * Code-to-name table for clock; for example, a clock value of "02" makes getNameOfClock return
	 * "Digital", and "99" makes it return null.
	 */
	private static final String[][] CLOCK_NAMES = {
		{ CLOCK_NONE, "None" },
		{ CLOCK_ANALOG, "Analog" },
		{ CLOCK_DIGITAL, "Digital" },
		{ CLOCK_DIGITAL_WITHOUT_BG, "Digital_Without_Bg" },
		{ CLOCK_HTC, "HTC" },
	};

	/**
	 * Codes stored in clockDateColorStyle; the time text has a parallel set of the same values
	 * kept in separate constants.
	 */
	public static final String CLOCKDATECOLORSTYLE_SINGLE = "00";
	public static final String CLOCKDATECOLORSTYLE_LINEARGRADIENT = "01";
	public static final String CLOCKDATECOLORSTYLE_RADIALRADIENT = "02";
	/**
	 * Scanned by getNameOfClockDateColorStyle; the display strings are returned exactly as written
	 * here.
	 */
	private static final String[][] CLOCKDATECOLORSTYLE_NAMES = {
		{ CLOCKDATECOLORSTYLE_SINGLE, "Single" },
		{ CLOCKDATECOLORSTYLE_LINEARGRADIENT, "LinearGradient" },
		{ CLOCKDATECOLORSTYLE_RADIALRADIENT, "RadialRadient" },
	};
	
	/**
	 * Codes stored in clockDateOutlineStyle.
	 */
	public static final String CLOCKDATEOUTLINESTYLE_SINGLECOLOR = "00";
	public static final String CLOCKDATEOUTLINESTYLE_SHADOW = "01";
	/**
	 * Scanned by getNameOfClockDateOutlineStyle; two rows, so any other value yields null.
	 */
	private static final String[][] CLOCKDATEOUTLINESTYLE_NAMES = {
		{ CLOCKDATEOUTLINESTYLE_SINGLECOLOR, "SingleColor" },
		{ CLOCKDATEOUTLINESTYLE_SHADOW, "Shadow" },
	};
	
	/**
	 * Codes stored in clockTimeColorStyle, with the same strings as the date color style codes.
	 */
	public static final String CLOCKTIMECOLORSTYLE_SINGLE = "00";
	public static final String CLOCKTIMECOLORSTYLE_LINEARGRADIENT = "01";
	public static final String CLOCKTIMECOLORSTYLE_RADIALRADIENT = "02";
	/**
	 * Scanned by getNameOfClockTimeColorStyle.
	 */
	private static final String[][] CLOCKTIMECOLORSTYLE_NAMES = {
		{ CLOCKTIMECOLORSTYLE_SINGLE, "Single" },
		{ CLOCKTIMECOLORSTYLE_LINEARGRADIENT, "LinearGradient" },
		{ CLOCKTIMECOLORSTYLE_RADIALRADIENT, "RadialRadient" },
	};
	
	/**
	 * Codes stored in clockTimeOutlineStyle.
	 */
	public static final String CLOCKTIMEOUTLINESTYLE_SINGLECOLOR = "00";
	public static final String CLOCKTIMEOUTLINESTYLE_SHADOW = "01";
	/**
	 * Scanned by getNameOfClockTimeOutlineStyle.
	 */
	private static final String[][] CLOCKTIMEOUTLINESTYLE_NAMES = {
		{ CLOCKTIMEOUTLINESTYLE_SINGLECOLOR, "SingleColor" },
		{ CLOCKTIMEOUTLINESTYLE_SHADOW, "Shadow" },
	};
	
	/**
	 * Codes stored in the background field, naming where the background image comes from. Each
	 * source has an album code and a pictures code, with local file, local folder and wallpaper
	 * alongside.
	 */
	public static final String BACKGROUND_LOCAL_FILE = "00";
	public static final String BACKGROUND_LOCAL_FOLDER = "01";
	public static final String BACKGROUND_FLICKR_ALBUM = "02";
	public static final String BACKGROUND_FLICKR_PICTURES = "03";
	public static final String BACKGROUND_PICASA_ALBUM = "04";
	public static final String BACKGROUND_PICASA_PICTURES = "05";
	public static final String BACKGROUND_WRETCH_ALBUM = "06";
	public static final String BACKGROUND_WRETCH_PICTURES = "07";
	public static final String BACKGROUND_WALLPAPER = "08";
	/**
	 * Scanned by getNameOfBackground; for example, "01" yields "Local_Folder" and "08" yields
	 * "Wallpaper".
	 */
	private static final String[][] BACKGROUND_NAMES = {
		{ BACKGROUND_LOCAL_FILE, "Local_File" },
		{ BACKGROUND_LOCAL_FOLDER, "Local_Folder" },
		{ BACKGROUND_FLICKR_ALBUM, "Flickr_Album" },
		{ BACKGROUND_FLICKR_PICTURES, "Flickr_Pictures" },
		{ BACKGROUND_PICASA_ALBUM, "Picasa_Album" },
		{ BACKGROUND_PICASA_PICTURES, "Picasa_Pictures" },
		{ BACKGROUND_WRETCH_ALBUM, "Wretch_Album" },
		{ BACKGROUND_WRETCH_PICTURES, "Wretch_Pictures" },
		{ BACKGROUND_WALLPAPER, "Wallpaper" },
	};
	
	/**
	 * Codes stored in backgroundEffect.
	 */
	public static final String BACKGROUNDEFFECT_FIXED = "00";
	public static final String BACKGROUNDEFFECT_MOTION = "01";
	/**
	 * Scanned by getNameOfBackgroundEffect.
	 */
	private static final String[][] BACKGROUNDEFFECT_NAMES = {
		{ BACKGROUNDEFFECT_FIXED, "Fixed" },
		{ BACKGROUNDEFFECT_MOTION, "Motion" },
	};

	/**
	 * Codes stored in the sound field; the file itself is named by soundPath.
	 */
	public static final String SOUND_NONE = "00";
	public static final String SOUND_FILE = "01";
	/**
	 * Scanned by getNameOfSound.
	 */
	private static final String[][] SOUND_NAMES = {
		{ SOUND_NONE, "None" },
		{ SOUND_FILE, "File" },
	};
	
	/**
	 * Codes stored in the approved field.
	 */
	public static final String APPROVED_NOT_APPROVED = "00";
	public static final String APPROVED_APPROVED = "01";
	public static final String APPROVED_TESTING = "02";
	public static final String APPROVED_PRIVATE = "03";
	public static final String APPROVED_PROCESS = "04";
	/**
	 * Scanned by getNameOfApproved; five rows, in code order.
	 */
	private static final String[][] APPROVED_NAMES = {
		{ APPROVED_NOT_APPROVED, "Not_Approved" },
		{ APPROVED_APPROVED, "Approved" },
		{ APPROVED_TESTING, "Testing" },
		{ APPROVED_PRIVATE, "Private" },
		{ APPROVED_PROCESS, "Process" },
	};
	
	/**
	 * Codes stored in inPlayList; the field is a two-digit String rather than a boolean, so null
	 * is a third state that both isInPlayListNo and isInPlayListYes report as false.
	 */
	public static final String INPLAYLIST_NO = "00";
	public static final String INPLAYLIST_YES = "01";
	/**
	 * Scanned by getNameOfInPlayList.
	 */
	private static final String[][] INPLAYLIST_NAMES = {
		{ INPLAYLIST_NO, "No" },
		{ INPLAYLIST_YES, "Yes" },
	};
	
	//THEME
	private long themeId;
	/**
	 * All reference fields start as null and all numbers as 0 until one of the from-methods or
	 * setters fills them. reset returns them to those same values.
	 */
	private String themeKey;
	/**
	 * Expected to hold one of the THEMEVERSION_ codes.
	 */
	private String themeVersion;
	private long matchVersion;
	private long themeWidth;
	private long themeHeight;
	private String themeName;
	private String themeThumbPath;
	private String themeThumbURL;
	private String themeFlickrPhotoId;
	private long themeSize;
	private long themeZipStart;
	
	//SLIDER
	private String style;
	private long sliderTop;
	private long sliderCenterX;
	private long sliderBgTop;
	private String sliderIPhonePath;
	private String sliderBgPath;
	private String sliderHeroPath;
	private String sliderEclairUnlockPath;
	private String sliderEclairSoundOffPath;
	private String sliderEclairSoundOnPath;
	private String sliderEclairDimplePath;
	private String sliderEclairBgPath;
	private String sliderFlanUnlockPath;
	private String sliderFlanSoundOnPath;
	private String sliderFlanSoundOffPath;
	private String sliderFlanUnlockBgPath;
	private String sliderFlanUnlockLightBgPath;
	private String sliderFlanSoundBgPath;
	private String sliderFlanSoundLightBgPath;
	private String sliderX10ArrowPath;
	private String sliderGalaxyPath;
	/**
	 * The only floating-point field. It is written with writeDouble, getDouble, optDouble and
	 * getAsDouble, and equals compares it with ==.
	 */
	private double sliderGalaxyDensity;
	private String sliderHoneycombLockPath;
	private String sliderIceCreamLockPath;
	
	//CLOCK
	private String clock;
	private long clockCenterX;
	private long clockCenterY;
	private String clockZipPath;
	private String clockDateFormat;
	/**
	 * Expected to hold a CLOCKDATECOLORSTYLE_ code; clockDateColor2 sits beside it as a second
	 * color value.
	 */
	private String clockDateColorStyle;
	private String clockDateColor;
	private String clockDateColor2;
	private long clockDateFontSize;
	private String clockDateFont;
	/**
	 * Expected to hold a CLOCKDATEOUTLINESTYLE_ code.
	 */
	private String clockDateOutlineStyle;
	private long clockDateOutlineSize;
	private String clockDateOutlineColor;
	private String clockTimeFormat;
	/**
	 * Expected to hold a CLOCKTIMECOLORSTYLE_ code.
	 */
	private String clockTimeColorStyle;
	private String clockTimeColor;
	private String clockTimeColor2;
	private long clockTimeFontSize;
	private String clockTimeFont;
	/**
	 * Expected to hold a CLOCKTIMEOUTLINESTYLE_ code.
	 */
	private String clockTimeOutlineStyle;
	private long clockTimeOutlineSize;
	private String clockTimeOutlineColor;
	private String clockBgPath;
	private long clockBgTop;
	
	//BACKGROUND
	private String background;
	private String backgroundPreviewPath;
	private String backgroundUserId;
	private String backgroundURI;
	/**
	 * Expected to hold a BACKGROUNDEFFECT_ code.
	 */
	private String backgroundEffect;
	private long backgroundDuration;
	
	//SOUND
	private String sound;
	private String soundPath;
	
	private String creator;
	private long buildTime;
	/**
	 * Expected to hold an APPROVED_ code.
	 */
	private String approved;
	
	private long downloadCount;
	/**
	 * Expected to hold an INPLAYLIST_ code.
	 */
	private String inPlayList;
	private long playOrder;
	
	//PLAYSCHEDULE
	private List<PlayScheduleVO> playScheduleList = new ArrayList<PlayScheduleVO>();
	
	/**
	 * Leaves every field at its Java default and the schedule list empty, ready for setters or a
	 * later from-call.
	 */
	public ThemeVO() {
	}
	
	/**
	 * Fills the object through fromContentValues. Every numeric key must therefore be present, or
	 * unboxing a missing value throws NullPointerException.
	 */
	public ThemeVO(ContentValues cv) {
		fromContentValues(cv);
	}
	
	/**
	 * Reads the row the cursor currently points at, by column position, through fromCursor. The
	 * caller must move the cursor onto a row first.
	 */
	public ThemeVO(Cursor cursor) {
		fromCursor(cursor);
	}
	
	/**
	 * Used by CREATOR. The schedule list is not in the Parcel, so an object built here always
	 * starts with an empty list from the field initializer.
	 */
	public ThemeVO(Parcel in) {
		fromParcel(in);
	}
	
	/**
	 * Delegates to copy, so the new object shares the source's schedule list instance rather than
	 * holding its own.
	 */
	public ThemeVO(ThemeVO vo) {
		copy(vo);
	}
	
	/**
	 * Counts only the names in FIELDS (74), not whatever columns super.toObjects contributes ahead
	 * of them.
	 */
	public int getFieldCount() {
		return FIELDS.length;
	}
	
	/**
	 * JSON key names start with a capital letter and differ from the FIELD_ column names. For
	 * example, the id is "_id" in the database but "ThemeId" in JSON, so the two sets of constants
	 * cannot be swapped for each other.
	 */
	protected static final String JSON_THEMEID = "ThemeId";
	protected static final String JSON_THEMEKEY = "ThemeKey";
	protected static final String JSON_THEMEVERSION = "ThemeVersion";
	protected static final String JSON_MATCHVERSION = "MatchVersion";
	protected static final String JSON_THEMEWIDTH = "ThemeWidth";
	protected static final String JSON_THEMEHEIGHT = "ThemeHeight";
	protected static final String JSON_THEMENAME = "ThemeName";
	protected static final String JSON_THEMETHUMBPATH = "ThemeThumbPath";
	protected static final String JSON_THEMETHUMBURL = "ThemeThumbURL";
	protected static final String JSON_THEMEFLICKRPHOTOID = "ThemeFlickrPhotoId";
	protected static final String JSON_THEMESIZE = "ThemeSize";
	protected static final String JSON_THEMEZIPSTART = "ThemeZipStart";
	protected static final String JSON_STYLE = "Style";
	protected static final String JSON_SLIDERTOP = "SliderTop";
	protected static final String JSON_SLIDERCENTERX = "SliderCenterX";
	protected static final String JSON_SLIDERBGTOP = "SliderBgTop";
	protected static final String JSON_SLIDERIPHONEPATH = "SliderIPhonePath";
	protected static final String JSON_SLIDERBGPATH = "SliderBgPath";
	protected static final String JSON_SLIDERHEROPATH = "SliderHeroPath";
	protected static final String JSON_SLIDERECLAIRUNLOCKPATH = "SliderEclairUnlockPath";
	protected static final String JSON_SLIDERECLAIRSOUNDOFFPATH = "SliderEclairSoundOffPath";
	protected static final String JSON_SLIDERECLAIRSOUNDONPATH = "SliderEclairSoundOnPath";
	protected static final String JSON_SLIDERECLAIRDIMPLEPATH = "SliderEclairDimplePath";
	protected static final String JSON_SLIDERECLAIRBGPATH = "SliderEclairBgPath";
	protected static final String JSON_SLIDERFLANUNLOCKPATH = "SliderFlanUnlockPath";
	protected static final String JSON_SLIDERFLANSOUNDONPATH = "SliderFlanSoundOnPath";
	protected static final String JSON_SLIDERFLANSOUNDOFFPATH = "SliderFlanSoundOffPath";
	protected static final String JSON_SLIDERFLANUNLOCKBGPATH = "SliderFlanUnlockBgPath";
	protected static final String JSON_SLIDERFLANUNLOCKLIGHTBGPATH = "SliderFlanUnlockLightBgPath";
	protected static final String JSON_SLIDERFLANSOUNDBGPATH = "SliderFlanSoundBgPath";
	protected static final String JSON_SLIDERFLANSOUNDLIGHTBGPATH = "SliderFlanSoundLightBgPath";
	protected static final String JSON_SLIDERX10ARROWPATH = "SliderX10ArrowPath";
	protected static final String JSON_SLIDERGALAXYPATH = "SliderGalaxyPath";
	protected static final String JSON_SLIDERGALAXYDENSITY = "SliderGalaxyDensity";
	protected static final String JSON_SLIDERHONEYCOMBLOCKPATH = "SliderHoneycombLockPath";
	protected static final String JSON_SLIDERICECREAMLOCKPATH = "SliderIceCreamLockPath";
	protected static final String JSON_CLOCK = "Clock";
	protected static final String JSON_CLOCKCENTERX = "ClockCenterX";
	protected static final String JSON_CLOCKCENTERY = "ClockCenterY";
	protected static final String JSON_CLOCKZIPPATH = "ClockZipPath";
	protected static final String JSON_CLOCKDATEFORMAT = "ClockDateFormat";
	protected static final String JSON_CLOCKDATECOLORSTYLE = "ClockDateColorStyle";
	protected static final String JSON_CLOCKDATECOLOR = "ClockDateColor";
	protected static final String JSON_CLOCKDATECOLOR2 = "ClockDateColor2";
	protected static final String JSON_CLOCKDATEFONTSIZE = "ClockDateFontSize";
	protected static final String JSON_CLOCKDATEFONT = "ClockDateFont";
	protected static final String JSON_CLOCKDATEOUTLINESTYLE = "ClockDateOutlineStyle";
	protected static final String JSON_CLOCKDATEOUTLINESIZE = "ClockDateOutlineSize";
	protected static final String JSON_CLOCKDATEOUTLINECOLOR = "ClockDateOutlineColor";
	protected static final String JSON_CLOCKTIMEFORMAT = "ClockTimeFormat";
	protected static final String JSON_CLOCKTIMECOLORSTYLE = "ClockTimeColorStyle";
	protected static final String JSON_CLOCKTIMECOLOR = "ClockTimeColor";
	protected static final String JSON_CLOCKTIMECOLOR2 = "ClockTimeColor2";
	protected static final String JSON_CLOCKTIMEFONTSIZE = "ClockTimeFontSize";
	protected static final String JSON_CLOCKTIMEFONT = "ClockTimeFont";
	protected static final String JSON_CLOCKTIMEOUTLINESTYLE = "ClockTimeOutlineStyle";
	protected static final String JSON_CLOCKTIMEOUTLINESIZE = "ClockTimeOutlineSize";
	protected static final String JSON_CLOCKTIMEOUTLINECOLOR = "ClockTimeOutlineColor";
	protected static final String JSON_CLOCKBGPATH = "ClockBgPath";
	protected static final String JSON_CLOCKBGTOP = "ClockBgTop";
	protected static final String JSON_BACKGROUND = "Background";
	protected static final String JSON_BACKGROUNDPREVIEWPATH = "BackgroundPreviewPath";
	protected static final String JSON_BACKGROUNDUSERID = "BackgroundUserId";
	protected static final String JSON_BACKGROUNDURI = "BackgroundURI";
	protected static final String JSON_BACKGROUNDEFFECT = "BackgroundEffect";
	protected static final String JSON_BACKGROUNDDURATION = "BackgroundDuration";
	protected static final String JSON_SOUND = "Sound";
	protected static final String JSON_SOUNDPATH = "SoundPath";
	protected static final String JSON_CREATOR = "Creator";
	protected static final String JSON_BUILDTIME = "BuildTime";
	protected static final String JSON_APPROVED = "Approved";
	protected static final String JSON_DOWNLOADCOUNT = "DownloadCount";
	protected static final String JSON_INPLAYLIST = "InPlayList";
	protected static final String JSON_PLAYORDER = "PlayOrder";
	/**
	 * Key of the array holding the schedule entries. It is the only key here that has no matching
	 * database column.
	 */
	protected static final String JSON_PLAYSCHEDULE_LIST = "PlayScheduleList";
	
	/**
	 * Fills every field from the JSON object, using a default for each key that is absent instead
	 * of failing. The JSONException in the signature can only come from the parent's fromJSON or
	 * from PlayScheduleVO.fromJSON.
	 */
	@Override
	public void fromJSON(JSONObject json) throws JSONException {
		// Runs first so the parent's part is set before this class's fields, matching the order
		// that toJSON writes them in.
		super.fromJSON(json);
		
		// A missing numeric key becomes 0, so a JSON object without "ThemeId" yields themeId 0
		// rather than an error.
		themeId = json.optLong(JSON_THEMEID,0);
		// A missing text key becomes null. toJSON leaves out null Strings, because JSONObject.put
		// removes the mapping when given null, so a null value comes back as null after a round
		// trip.
		themeKey = json.optString(JSON_THEMEKEY,null);
		themeVersion = json.optString(JSON_THEMEVERSION, null);
		matchVersion = json.optLong(JSON_MATCHVERSION, 0);
		themeWidth = json.optLong(JSON_THEMEWIDTH, 0);
		themeHeight = json.optLong(JSON_THEMEHEIGHT, 0);
		themeName = json.optString(JSON_THEMENAME, null);
		themeThumbPath = json.optString(JSON_THEMETHUMBPATH, null);
		themeThumbURL = json.optString(JSON_THEMETHUMBURL, null);
		themeFlickrPhotoId = json.optString(JSON_THEMEFLICKRPHOTOID, null);
		themeSize = json.optLong(JSON_THEMESIZE, 0);
		themeZipStart = json.optLong(JSON_THEMEZIPSTART, 0);
		style = json.optString(JSON_STYLE, null);
		sliderTop = json.optLong(JSON_SLIDERTOP, 0);
		sliderCenterX = json.optLong(JSON_SLIDERCENTERX, 0);
		sliderBgTop = json.optLong(JSON_SLIDERBGTOP, 0);
		sliderIPhonePath = json.optString(JSON_SLIDERIPHONEPATH, null);
		sliderBgPath = json.optString(JSON_SLIDERBGPATH, null);
		sliderHeroPath = json.optString(JSON_SLIDERHEROPATH, null);
		sliderEclairUnlockPath = json.optString(JSON_SLIDERECLAIRUNLOCKPATH, null);
		sliderEclairSoundOffPath = json.optString(JSON_SLIDERECLAIRSOUNDOFFPATH, null);
		sliderEclairSoundOnPath = json.optString(JSON_SLIDERECLAIRSOUNDONPATH, null);
		sliderEclairDimplePath = json.optString(JSON_SLIDERECLAIRDIMPLEPATH, null);
		sliderEclairBgPath = json.optString(JSON_SLIDERECLAIRBGPATH, null);
		sliderFlanUnlockPath = json.optString(JSON_SLIDERFLANUNLOCKPATH, null);
		sliderFlanSoundOnPath = json.optString(JSON_SLIDERFLANSOUNDONPATH, null);
		sliderFlanSoundOffPath = json.optString(JSON_SLIDERFLANSOUNDOFFPATH, null);
		sliderFlanUnlockBgPath = json.optString(JSON_SLIDERFLANUNLOCKBGPATH, null);
		sliderFlanUnlockLightBgPath = json.optString(JSON_SLIDERFLANUNLOCKLIGHTBGPATH, null);
		sliderFlanSoundBgPath = json.optString(JSON_SLIDERFLANSOUNDBGPATH, null);
		sliderFlanSoundLightBgPath = json.optString(JSON_SLIDERFLANSOUNDLIGHTBGPATH, null);
		sliderX10ArrowPath = json.optString(JSON_SLIDERX10ARROWPATH, null);
		sliderGalaxyPath = json.optString(JSON_SLIDERGALAXYPATH, null);
		// Uses optDouble rather than optLong because density is the one fractional value; a
		// missing key gives 0.0.
		sliderGalaxyDensity = json.optDouble(JSON_SLIDERGALAXYDENSITY, 0);
		sliderHoneycombLockPath = json.optString(JSON_SLIDERHONEYCOMBLOCKPATH, null);
		sliderIceCreamLockPath = json.optString(JSON_SLIDERICECREAMLOCKPATH, null);
		clock = json.optString(JSON_CLOCK, null);
		clockCenterX = json.optLong(JSON_CLOCKCENTERX, 0);
		clockCenterY = json.optLong(JSON_CLOCKCENTERY, 0);
		clockZipPath = json.optString(JSON_CLOCKZIPPATH, null);
		clockDateFormat = json.optString(JSON_CLOCKDATEFORMAT, null);
		clockDateColorStyle = json.optString(JSON_CLOCKDATECOLORSTYLE, null);
		clockDateColor = json.optString(JSON_CLOCKDATECOLOR, null);
		clockDateColor2 = json.optString(JSON_CLOCKDATECOLOR2, null);
		clockDateFontSize = json.optLong(JSON_CLOCKDATEFONTSIZE, 0);
		clockDateFont = json.optString(JSON_CLOCKDATEFONT, null);
		clockDateOutlineStyle = json.optString(JSON_CLOCKDATEOUTLINESTYLE, null);
		clockDateOutlineSize = json.optLong(JSON_CLOCKDATEOUTLINESIZE, 0);
		clockDateOutlineColor = json.optString(JSON_CLOCKDATEOUTLINECOLOR, null);
		clockTimeFormat = json.optString(JSON_CLOCKTIMEFORMAT, null);
		clockTimeColorStyle = json.optString(JSON_CLOCKTIMECOLORSTYLE, null);
		clockTimeColor = json.optString(JSON_CLOCKTIMECOLOR, null);
		clockTimeColor2 = json.optString(JSON_CLOCKTIMECOLOR2, null);
		clockTimeFontSize = json.optLong(JSON_CLOCKTIMEFONTSIZE, 0);
		clockTimeFont = json.optString(JSON_CLOCKTIMEFONT, null);
		clockTimeOutlineStyle = json.optString(JSON_CLOCKTIMEOUTLINESTYLE, null);
		clockTimeOutlineSize = json.optLong(JSON_CLOCKTIMEOUTLINESIZE, 0);
		clockTimeOutlineColor = json.optString(JSON_CLOCKTIMEOUTLINECOLOR, null);
		clockBgPath = json.optString(JSON_CLOCKBGPATH, null);
		clockBgTop = json.optLong(JSON_CLOCKBGTOP, 0);
		background = json.optString(JSON_BACKGROUND, null);
		backgroundPreviewPath = json.optString(JSON_BACKGROUNDPREVIEWPATH, null);
		backgroundUserId = json.optString(JSON_BACKGROUNDUSERID, null);
		backgroundURI = json.optString(JSON_BACKGROUNDURI, null);
		backgroundEffect = json.optString(JSON_BACKGROUNDEFFECT, null);
		backgroundDuration = json.optLong(JSON_BACKGROUNDDURATION, 0);
		sound = json.optString(JSON_SOUND, null);
		soundPath = json.optString(JSON_SOUNDPATH, null);
		creator = json.optString(JSON_CREATOR, null);
		buildTime = json.optLong(JSON_BUILDTIME, 0);
		approved = json.optString(JSON_APPROVED, null);
		downloadCount = json.optLong(JSON_DOWNLOADCOUNT, 0);
		inPlayList = json.optString(JSON_INPLAYLIST, null);
		playOrder = json.optLong(JSON_PLAYORDER, 0);
		
		// The list is cleared before refilling, so calling fromJSON twice does not pile up
		// duplicates. If the list was shared with another object through copy, that object sees
		// the same change.
		playScheduleList.clear();
		// An absent key (or a value that is not an array) returns null and leaves the list empty.
		// toJSON omits the key whenever the list is empty, so both cases read back the same way.
		JSONArray playScheduleListArray = json.optJSONArray(JSON_PLAYSCHEDULE_LIST);
		if (playScheduleListArray != null) {
			for (int i=0 ; i<playScheduleListArray.length() ; i++) {
				// Entries that are not JSON objects give null and are skipped, so a three-element
				// array with one bad element yields two schedules.
				JSONObject jsonObj = playScheduleListArray.optJSONObject(i);
				if (jsonObj != null) {
					PlayScheduleVO vo = new PlayScheduleVO();
					vo.fromJSON(jsonObj);
					// Appends in array order, so the list keeps the sequence it had in the JSON.
					addPlaySchedule(vo);
				}
			}
		}
	}

	/**
	 * Builds on the parent's JSONObject, adding one key per field plus the schedule array. Null
	 * String fields produce no key at all, and fromJSON reads those back as null.
	 */
	@Override
	public JSONObject toJSON() throws JSONException {
		// The parent creates the object, so its keys share the same map and a parent key with the
		// same name as one below would be overwritten.
		JSONObject json = super.toJSON();
		
		json.put(JSON_THEMEID, themeId);
		// put with a null String removes the key instead of storing a JSON null, which keeps the
		// output free of explicit nulls.
		json.put(JSON_THEMEKEY, themeKey);
		json.put(JSON_THEMEVERSION, themeVersion);
		json.put(JSON_MATCHVERSION, matchVersion);
		json.put(JSON_THEMEWIDTH, themeWidth);
		json.put(JSON_THEMEHEIGHT, themeHeight);
		json.put(JSON_THEMENAME, themeName);
		json.put(JSON_THEMETHUMBPATH, themeThumbPath);
		json.put(JSON_THEMETHUMBURL, themeThumbURL);
		json.put(JSON_THEMEFLICKRPHOTOID, themeFlickrPhotoId);
		json.put(JSON_THEMESIZE, themeSize);
		json.put(JSON_THEMEZIPSTART, themeZipStart);
		json.put(JSON_STYLE, style);
		json.put(JSON_SLIDERTOP, sliderTop);
		json.put(JSON_SLIDERCENTERX, sliderCenterX);
		json.put(JSON_SLIDERBGTOP, sliderBgTop);
		json.put(JSON_SLIDERIPHONEPATH, sliderIPhonePath);
		json.put(JSON_SLIDERBGPATH, sliderBgPath);
		json.put(JSON_SLIDERHEROPATH, sliderHeroPath);
		json.put(JSON_SLIDERECLAIRUNLOCKPATH, sliderEclairUnlockPath);
		json.put(JSON_SLIDERECLAIRSOUNDOFFPATH, sliderEclairSoundOffPath);
		json.put(JSON_SLIDERECLAIRSOUNDONPATH, sliderEclairSoundOnPath);
		json.put(JSON_SLIDERECLAIRDIMPLEPATH, sliderEclairDimplePath);
		json.put(JSON_SLIDERECLAIRBGPATH, sliderEclairBgPath);
		json.put(JSON_SLIDERFLANUNLOCKPATH, sliderFlanUnlockPath);
		json.put(JSON_SLIDERFLANSOUNDONPATH, sliderFlanSoundOnPath);
		json.put(JSON_SLIDERFLANSOUNDOFFPATH, sliderFlanSoundOffPath);
		json.put(JSON_SLIDERFLANUNLOCKBGPATH, sliderFlanUnlockBgPath);
		json.put(JSON_SLIDERFLANUNLOCKLIGHTBGPATH, sliderFlanUnlockLightBgPath);
		json.put(JSON_SLIDERFLANSOUNDBGPATH, sliderFlanSoundBgPath);
		json.put(JSON_SLIDERFLANSOUNDLIGHTBGPATH, sliderFlanSoundLightBgPath);
		json.put(JSON_SLIDERX10ARROWPATH, sliderX10ArrowPath);
		json.put(JSON_SLIDERGALAXYPATH, sliderGalaxyPath);
		// JSONObject.put(String, double) throws JSONException for NaN or infinite values, so such
		// a density makes the whole toJSON call fail.
		json.put(JSON_SLIDERGALAXYDENSITY, sliderGalaxyDensity);
		json.put(JSON_SLIDERHONEYCOMBLOCKPATH, sliderHoneycombLockPath);
		json.put(JSON_SLIDERICECREAMLOCKPATH, sliderIceCreamLockPath);
		json.put(JSON_CLOCK, clock);
		json.put(JSON_CLOCKCENTERX, clockCenterX);
		json.put(JSON_CLOCKCENTERY, clockCenterY);
		json.put(JSON_CLOCKZIPPATH, clockZipPath);
		json.put(JSON_CLOCKDATEFORMAT, clockDateFormat);
		json.put(JSON_CLOCKDATECOLORSTYLE, clockDateColorStyle);
		json.put(JSON_CLOCKDATECOLOR, clockDateColor);
		json.put(JSON_CLOCKDATECOLOR2, clockDateColor2);
		json.put(JSON_CLOCKDATEFONTSIZE, clockDateFontSize);
		json.put(JSON_CLOCKDATEFONT, clockDateFont);
		json.put(JSON_CLOCKDATEOUTLINESTYLE, clockDateOutlineStyle);
		json.put(JSON_CLOCKDATEOUTLINESIZE, clockDateOutlineSize);
		json.put(JSON_CLOCKDATEOUTLINECOLOR, clockDateOutlineColor);
		json.put(JSON_CLOCKTIMEFORMAT, clockTimeFormat);
		json.put(JSON_CLOCKTIMECOLORSTYLE, clockTimeColorStyle);
		json.put(JSON_CLOCKTIMECOLOR, clockTimeColor);
		json.put(JSON_CLOCKTIMECOLOR2, clockTimeColor2);
		json.put(JSON_CLOCKTIMEFONTSIZE, clockTimeFontSize);
		json.put(JSON_CLOCKTIMEFONT, clockTimeFont);
		json.put(JSON_CLOCKTIMEOUTLINESTYLE, clockTimeOutlineStyle);
		json.put(JSON_CLOCKTIMEOUTLINESIZE, clockTimeOutlineSize);
		json.put(JSON_CLOCKTIMEOUTLINECOLOR, clockTimeOutlineColor);
		json.put(JSON_CLOCKBGPATH, clockBgPath);
		json.put(JSON_CLOCKBGTOP, clockBgTop);
		json.put(JSON_BACKGROUND, background);
		json.put(JSON_BACKGROUNDPREVIEWPATH, backgroundPreviewPath);
		json.put(JSON_BACKGROUNDUSERID, backgroundUserId);
		json.put(JSON_BACKGROUNDURI, backgroundURI);
		json.put(JSON_BACKGROUNDEFFECT, backgroundEffect);
		json.put(JSON_BACKGROUNDDURATION, backgroundDuration);
		json.put(JSON_SOUND, sound);
		json.put(JSON_SOUNDPATH, soundPath);
		json.put(JSON_CREATOR, creator);
		json.put(JSON_BUILDTIME, buildTime);
		json.put(JSON_APPROVED, approved);
		json.put(JSON_DOWNLOADCOUNT, downloadCount);
		json.put(JSON_INPLAYLIST, inPlayList);
		json.put(JSON_PLAYORDER, playOrder);
		
		// An empty list writes no "PlayScheduleList" key, so an empty list and a missing one look
		// the same to a reader.
		if (playScheduleList != null && !playScheduleList.isEmpty()) {
			JSONArray array = new JSONArray();
			for (PlayScheduleVO vo : playScheduleList) {
				array.put(vo.toJSON());
			}
			
			// Each entry is converted by PlayScheduleVO.toJSON in list order, and any
			// JSONException from an entry stops the whole conversion.
			json.put(JSON_PLAYSCHEDULE_LIST, array);
		}
		
		return json;
	}
	
	/**
	 * Copies the parent's state, then each field through the source's getters. Strings and numbers
	 * are assigned directly, and the schedule list reference is taken over as is.
	 */
	public void copy(ThemeVO vo) {
		// Parent state is copied first, the same order the from-methods use.
		super.copy(vo);
		
		themeId = vo.getThemeId();
		themeKey = vo.getThemeKey();
		themeVersion = vo.getThemeVersion();
		matchVersion = vo.getMatchVersion();
		themeWidth = vo.getThemeWidth();
		themeHeight = vo.getThemeHeight();
		themeName = vo.getThemeName();
		themeThumbPath = vo.getThemeThumbPath();
		themeThumbURL = vo.getThemeThumbURL();
		themeFlickrPhotoId = vo.getThemeFlickrPhotoId();
		themeSize = vo.getThemeSize();
		themeZipStart = vo.getThemeZipStart();
		style = vo.getStyle();
		sliderTop = vo.getSliderTop();
		sliderCenterX = vo.getSliderCenterX();
		sliderBgTop = vo.getSliderBgTop();
		sliderIPhonePath = vo.getSliderIPhonePath();
		sliderBgPath = vo.getSliderBgPath();
		sliderHeroPath = vo.getSliderHeroPath();
		sliderEclairUnlockPath = vo.getSliderEclairUnlockPath();
		sliderEclairSoundOffPath = vo.getSliderEclairSoundOffPath();
		sliderEclairSoundOnPath = vo.getSliderEclairSoundOnPath();
		sliderEclairDimplePath = vo.getSliderEclairDimplePath();
		sliderEclairBgPath = vo.getSliderEclairBgPath();
		sliderFlanUnlockPath = vo.getSliderFlanUnlockPath();
		sliderFlanSoundOnPath = vo.getSliderFlanSoundOnPath();
		sliderFlanSoundOffPath = vo.getSliderFlanSoundOffPath();
		sliderFlanUnlockBgPath = vo.getSliderFlanUnlockBgPath();
		sliderFlanUnlockLightBgPath = vo.getSliderFlanUnlockLightBgPath();
		sliderFlanSoundBgPath = vo.getSliderFlanSoundBgPath();
		sliderFlanSoundLightBgPath = vo.getSliderFlanSoundLightBgPath();
		sliderX10ArrowPath = vo.getSliderX10ArrowPath();
		sliderGalaxyPath = vo.getSliderGalaxyPath();
		sliderGalaxyDensity = vo.getSliderGalaxyDensity();
		sliderHoneycombLockPath = vo.getSliderHoneycombLockPath();
		sliderIceCreamLockPath = vo.getSliderIceCreamLockPath();
		clock = vo.getClock();
		clockCenterX = vo.getClockCenterX();
		clockCenterY = vo.getClockCenterY();
		clockZipPath = vo.getClockZipPath();
		clockDateFormat = vo.getClockDateFormat();
		clockDateColorStyle = vo.getClockDateColorStyle();
		clockDateColor = vo.getClockDateColor();
		clockDateColor2 = vo.getClockDateColor2();
		clockDateFontSize = vo.getClockDateFontSize();
		clockDateFont = vo.getClockDateFont();
		clockDateOutlineStyle = vo.getClockDateOutlineStyle();
		clockDateOutlineSize = vo.getClockDateOutlineSize();
		clockDateOutlineColor = vo.getClockDateOutlineColor();
		clockTimeFormat = vo.getClockTimeFormat();
		clockTimeColorStyle = vo.getClockTimeColorStyle();
		clockTimeColor = vo.getClockTimeColor();
		clockTimeColor2 = vo.getClockTimeColor2();
		clockTimeFontSize = vo.getClockTimeFontSize();
		clockTimeFont = vo.getClockTimeFont();
		clockTimeOutlineStyle = vo.getClockTimeOutlineStyle();
		clockTimeOutlineSize = vo.getClockTimeOutlineSize();
		clockTimeOutlineColor = vo.getClockTimeOutlineColor();
		clockBgPath = vo.getClockBgPath();
		clockBgTop = vo.getClockBgTop();
		background = vo.getBackground();
		backgroundPreviewPath = vo.getBackgroundPreviewPath();
		backgroundUserId = vo.getBackgroundUserId();
		backgroundURI = vo.getBackgroundURI();
		backgroundEffect = vo.getBackgroundEffect();
		backgroundDuration = vo.getBackgroundDuration();
		sound = vo.getSound();
		soundPath = vo.getSoundPath();
		creator = vo.getCreator();
		buildTime = vo.getBuildTime();
		approved = vo.getApproved();
		downloadCount = vo.getDownloadCount();
		inPlayList = vo.getInPlayList();
		playOrder = vo.getPlayOrder();
		// Assigns the same List object rather than a new one, so after copy both ThemeVOs add to,
		// clear and see one shared list.
		playScheduleList = vo.getPlayScheduleList();
	}
	
	public long getThemeId() {
		return themeId;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public String getThemeKey() {
		return themeKey;
	}

	public void setThemeKey(String themeKey) {
		this.themeKey = themeKey;
	}

	public String getThemeVersion() {
		return themeVersion;
	}
	
	/**
	 * The constant is on the left of equals, so a null themeVersion gives false instead of a
	 * NullPointerException. The same pattern holds for every is-predicate below.
	 */
	public boolean isThemeVersionVersion1() {
		return THEMEVERSION_VERSION1.equals(themeVersion);
	}
	
	public boolean isThemeVersionVersion2() {
		return THEMEVERSION_VERSION2.equals(themeVersion);
	}
	
	public boolean isThemeVersionVersion3() {
		return THEMEVERSION_VERSION3.equals(themeVersion);
	}
	
	/**
	 * Linear scan of THEMEVERSION_NAMES. A themeVersion of "2.0" returns "Version2"; null or any
	 * unlisted value falls through to null.
	 */
	public String getNameOfThemeVersion() {
		for(int i=0; i<THEMEVERSION_NAMES.length; i++) {
			// equals on the table entry never throws, even when themeVersion is null; a null
			// simply fails to match.
			if(THEMEVERSION_NAMES[i][0].equals(themeVersion)) {
				return THEMEVERSION_NAMES[i][1];
			}
		}
		
		// Callers must handle null; no default name is substituted.
		return null;
	}
	
	public void setThemeVersion(String themeVersion) {
		this.themeVersion = themeVersion;
	}

	public long getMatchVersion() {
		return matchVersion;
	}

	public void setMatchVersion(long matchVersion) {
		this.matchVersion = matchVersion;
	}

	public long getThemeWidth() {
		return themeWidth;
	}

	public void setThemeWidth(long themeWidth) {
		this.themeWidth = themeWidth;
	}

	public long getThemeHeight() {
		return themeHeight;
	}

	public void setThemeHeight(long themeHeight) {
		this.themeHeight = themeHeight;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getThemeThumbPath() {
		return themeThumbPath;
	}

	public void setThemeThumbPath(String themeThumbPath) {
		this.themeThumbPath = themeThumbPath;
	}

	public String getThemeThumbURL() {
		return themeThumbURL;
	}

	public void setThemeThumbURL(String themeThumbURL) {
		this.themeThumbURL = themeThumbURL;
	}

	public String getThemeFlickrPhotoId() {
		return themeFlickrPhotoId;
	}

	public void setThemeFlickrPhotoId(String themeFlickrPhotoId) {
		this.themeFlickrPhotoId = themeFlickrPhotoId;
	}

	public long getThemeSize() {
		return themeSize;
	}

	public void setThemeSize(long themeSize) {
		this.themeSize = themeSize;
	}

	public long getThemeZipStart() {
		return themeZipStart;
	}

	public void setThemeZipStart(long themeZipStart) {
		this.themeZipStart = themeZipStart;
	}

	public String getStyle() {
		return style;
	}

	/**
	 * Each style predicate checks one code; a null or unknown style makes all of them false.
	 */
	public boolean isStyleiPhone() {
		return STYLE_IPHONE.equals(style);
	}

	public boolean isStyleHero() {
		return STYLE_HERO.equals(style);
	}
	
	public boolean isStyleEclair() {
		return STYLE_ECLAIR.equals(style);
	}
	
	public boolean isStyleFlan() {
		return STYLE_FLAN.equals(style);
	}
	
	public boolean isStyleX10() {
		return STYLE_X10.equals(style);
	}
	
	public boolean isStyleGalaxy() {
		return STYLE_GALAXY.equals(style);
	}
	
	public boolean isStyleHoneycomb() {
		return STYLE_HONEYCOMB.equals(style);
	}
	
	public boolean isStyleIceCreamSandwich() {
		return STYLE_ICECREAMSANDWICH.equals(style);
	}
	
	/**
	 * Same scan as the other getNameOf methods, over STYLE_NAMES. An unknown or null style returns
	 * null.
	 */
	public String getNameOfStyle() {
		for(int i=0; i<STYLE_NAMES.length; i++) {
			if(STYLE_NAMES[i][0].equals(style)) {
				return STYLE_NAMES[i][1];
			}
		}
		
		return null;
	}
	
	public void setStyle(String style) {
		this.style = style;
	}

	public long getSliderTop() {
		return sliderTop;
	}

	public void setSliderTop(long sliderTop) {
		this.sliderTop = sliderTop;
	}

	public long getSliderCenterX() {
		return sliderCenterX;
	}

	/**
	 * The parameter is named sliderX but sets sliderCenterX; the stored column is "sliderCenterX".
	 */
	public void setSliderCenterX(long sliderX) {
		this.sliderCenterX = sliderX;
	}

	public long getSliderBgTop() {
		return sliderBgTop;
	}

	public void setSliderBgTop(long sliderBgTop) {
		this.sliderBgTop = sliderBgTop;
	}

	public String getSliderIPhonePath() {
		return sliderIPhonePath;
	}

	public void setSliderIPhonePath(String sliderIPhonePath) {
		this.sliderIPhonePath = sliderIPhonePath;
	}

	public String getSliderBgPath() {
		return sliderBgPath;
	}

	public void setSliderBgPath(String sliderBgPath) {
		this.sliderBgPath = sliderBgPath;
	}

	public String getSliderHeroPath() {
		return sliderHeroPath;
	}

	public void setSliderHeroPath(String sliderHeroPath) {
		this.sliderHeroPath = sliderHeroPath;
	}

	public String getSliderEclairUnlockPath() {
		return sliderEclairUnlockPath;
	}

	public void setSliderEclairUnlockPath(String sliderEclairUnlockPath) {
		this.sliderEclairUnlockPath = sliderEclairUnlockPath;
	}

	public String getSliderEclairSoundOffPath() {
		return sliderEclairSoundOffPath;
	}

	public void setSliderEclairSoundOffPath(String sliderEclairSoundOffPath) {
		this.sliderEclairSoundOffPath = sliderEclairSoundOffPath;
	}

	public String getSliderEclairSoundOnPath() {
		return sliderEclairSoundOnPath;
	}

	public void setSliderEclairSoundOnPath(String sliderEclairSoundOnPath) {
		this.sliderEclairSoundOnPath = sliderEclairSoundOnPath;
	}
	
	public String getSliderEclairDimplePath() {
		return sliderEclairDimplePath;
	}

	public void setSliderEclairDimplePath(String sliderEclairDimplePath) {
		this.sliderEclairDimplePath = sliderEclairDimplePath;
	}

	public String getSliderEclairBgPath() {
		return sliderEclairBgPath;
	}

	public void setSliderEclairBgPath(String sliderEclairBgPath) {
		this.sliderEclairBgPath = sliderEclairBgPath;
	}
	
	public String getSliderFlanUnlockPath() {
		return sliderFlanUnlockPath;
	}

	public void setSliderFlanUnlockPath(String sliderFlanUnlockPath) {
		this.sliderFlanUnlockPath = sliderFlanUnlockPath;
	}

	public String getSliderFlanSoundOnPath() {
		return sliderFlanSoundOnPath;
	}

	public void setSliderFlanSoundOnPath(String sliderFlanSoundOnPath) {
		this.sliderFlanSoundOnPath = sliderFlanSoundOnPath;
	}

	public String getSliderFlanSoundOffPath() {
		return sliderFlanSoundOffPath;
	}

	public void setSliderFlanSoundOffPath(String sliderFlanSoundOffPath) {
		this.sliderFlanSoundOffPath = sliderFlanSoundOffPath;
	}
	
	public String getSliderFlanUnlockBgPath() {
		return sliderFlanUnlockBgPath;
	}

	public void setSliderFlanUnlockBgPath(String sliderFlanUnlockBgPath) {
		this.sliderFlanUnlockBgPath = sliderFlanUnlockBgPath;
	}

	public String getSliderFlanUnlockLightBgPath() {
		return sliderFlanUnlockLightBgPath;
	}

	public void setSliderFlanUnlockLightBgPath(String sliderFlanUnlockLightBgPath) {
		this.sliderFlanUnlockLightBgPath = sliderFlanUnlockLightBgPath;
	}
	
	public String getSliderFlanSoundBgPath() {
		return sliderFlanSoundBgPath;
	}

	public void setSliderFlanSoundBgPath(String sliderFlanSoundBgPath) {
		this.sliderFlanSoundBgPath = sliderFlanSoundBgPath;
	}

	public String getSliderFlanSoundLightBgPath() {
		return sliderFlanSoundLightBgPath;
	}

	public void setSliderFlanSoundLightBgPath(String sliderFlanSoundLightBgPath) {
		this.sliderFlanSoundLightBgPath = sliderFlanSoundLightBgPath;
	}

	public String getSliderX10ArrowPath() {
		return sliderX10ArrowPath;
	}

	public void setSliderX10ArrowPath(String sliderX10ArrowPath) {
		this.sliderX10ArrowPath = sliderX10ArrowPath;
	}

	public String getSliderGalaxyPath() {
		return sliderGalaxyPath;
	}

	public void setSliderGalaxyPath(String sliderGalaxyPath) {
		this.sliderGalaxyPath = sliderGalaxyPath;
	}

	public double getSliderGalaxyDensity() {
		return sliderGalaxyDensity;
	}

	public void setSliderGalaxyDensity(double sliderGalaxyDensity) {
		this.sliderGalaxyDensity = sliderGalaxyDensity;
	}

	public String getSliderHoneycombLockPath() {
		return sliderHoneycombLockPath;
	}

	public void setSliderHoneycombLockPath(String sliderHoneycombLockPath) {
		this.sliderHoneycombLockPath = sliderHoneycombLockPath;
	}

	public String getSliderIceCreamLockPath() {
		return sliderIceCreamLockPath;
	}

	public void setSliderIceCreamLockPath(String sliderIceCreamLockPath) {
		this.sliderIceCreamLockPath = sliderIceCreamLockPath;
	}

	public String getClock() {
		return clock;
	}

	/**
	 * A null clock is not reported as CLOCK_NONE. Only the exact string "00" makes this true, so
	 * code that treats null as no clock must check for null separately.
	 */
	public boolean isClockNone() {
		return CLOCK_NONE.equals(clock);
	}

	public boolean isClockAnalog() {
		return CLOCK_ANALOG.equals(clock);
	}
	
	public boolean isClockDigital() {
		return CLOCK_DIGITAL.equals(clock);
	}
	
	public boolean isClockDigital_Without_Bg() {
		return CLOCK_DIGITAL_WITHOUT_BG.equals(clock);
	}
	
	public boolean isClockHTC() {
		return CLOCK_HTC.equals(clock);
	}
	
	/**
	 * Looks up the display name of the clock code: "04" gives "HTC", "00" gives "None", and null
	 * gives null because no row matches.
	 */
	public String getNameOfClock() {
		for(int i=0; i<CLOCK_NAMES.length; i++) {
			if(CLOCK_NAMES[i][0].equals(clock)) {
				return CLOCK_NAMES[i][1];
			}
		}
		
		return null;
	}
	
	public void setClock(String clock) {
		this.clock = clock;
	}

	public long getClockCenterX() {
		return clockCenterX;
	}

	public void setClockCenterX(long clockCenterX) {
		this.clockCenterX = clockCenterX;
	}

	public long getClockCenterY() {
		return clockCenterY;
	}

	public void setClockCenterY(long clockCenterY) {
		this.clockCenterY = clockCenterY;
	}

	public String getClockZipPath() {
		return clockZipPath;
	}

	public void setClockZipPath(String clockZipPath) {
		this.clockZipPath = clockZipPath;
	}

	public String getClockDateFormat() {
		return clockDateFormat;
	}

	public void setClockDateFormat(String clockDateFormat) {
		this.clockDateFormat = clockDateFormat;
	}

	public String getClockDateColorStyle() {
		return clockDateColorStyle;
	}

	/**
	 * The three color style predicates are mutually exclusive, and all three are false for null or
	 * an unlisted code.
	 */
	public boolean isClockDateColorStyleSingle() {
		return CLOCKDATECOLORSTYLE_SINGLE.equals(clockDateColorStyle);
	}
	
	public boolean isClockDateColorStyleLinearGradient() {
		return CLOCKDATECOLORSTYLE_LINEARGRADIENT.equals(clockDateColorStyle);
	}
	
	public boolean isClockDateColorStyleRadialRadient() {
		return CLOCKDATECOLORSTYLE_RADIALRADIENT.equals(clockDateColorStyle);
	}
	
	/**
	 * Returns "Single", "LinearGradient" or "RadialRadient" for codes "00" to "02", and null
	 * otherwise.
	 */
	public String getNameOfClockDateColorStyle() {
		for(int i=0; i<CLOCKDATECOLORSTYLE_NAMES.length; i++) {
			if(CLOCKDATECOLORSTYLE_NAMES[i][0].equals(clockDateColorStyle)) {
				return CLOCKDATECOLORSTYLE_NAMES[i][1];
			}
		}
		
		return null;
	}
	
	public void setClockDateColorStyle(String clockDateColorStyle) {
		this.clockDateColorStyle = clockDateColorStyle;
	}

	public String getClockDateColor() {
		return clockDateColor;
	}

	public void setClockDateColor(String clockDateColor) {
		this.clockDateColor = clockDateColor;
	}

	public String getClockDateColor2() {
		return clockDateColor2;
	}

	public void setClockDateColor2(String clockDateColor2) {
		this.clockDateColor2 = clockDateColor2;
	}

	public long getClockDateFontSize() {
		return clockDateFontSize;
	}

	public void setClockDateFontSize(long clockDateFontSize) {
		this.clockDateFontSize = clockDateFontSize;
	}

	public String getClockDateFont() {
		return clockDateFont;
	}

	public void setClockDateFont(String clockDateFont) {
		this.clockDateFont = clockDateFont;
	}
	
	public String getClockDateOutlineStyle() {
		return clockDateOutlineStyle;
	}

	/**
	 * Only "00" and "01" match; a null outline style is neither single color nor shadow.
	 */
	public boolean isClockDateOutlineStyleSingleColor() {
		return CLOCKDATEOUTLINESTYLE_SINGLECOLOR.equals(clockDateOutlineStyle);
	}

	public boolean isClockDateOutlineStyleShadow() {
		return CLOCKDATEOUTLINESTYLE_SHADOW.equals(clockDateOutlineStyle);
	}

	/**
	 * Scans CLOCKDATEOUTLINESTYLE_NAMES; "01" returns "Shadow".
	 */
	public String getNameOfClockDateOutlineStyle() {
		for(int i=0; i<CLOCKDATEOUTLINESTYLE_NAMES.length; i++) {
			if(CLOCKDATEOUTLINESTYLE_NAMES[i][0].equals(clockDateOutlineStyle)) {
				return CLOCKDATEOUTLINESTYLE_NAMES[i][1];
			}
		}
		
		return null;
	}

	public void setClockDateOutlineStyle(String clockDateOutlineStyle) {
		this.clockDateOutlineStyle = clockDateOutlineStyle;
	}

	public long getClockDateOutlineSize() {
		return clockDateOutlineSize;
	}

	public void setClockDateOutlineSize(long clockDateOutlineSize) {
		this.clockDateOutlineSize = clockDateOutlineSize;
	}

	public String getClockDateOutlineColor() {
		return clockDateOutlineColor;
	}

	public void setClockDateOutlineColor(String clockDateOutlineColor) {
		this.clockDateOutlineColor = clockDateOutlineColor;
	}

	public String getClockTimeFormat() {
		return clockTimeFormat;
	}

	public void setClockTimeFormat(String clockTimeFormat) {
		this.clockTimeFormat = clockTimeFormat;
	}

	public String getClockTimeColorStyle() {
		return clockTimeColorStyle;
	}

	public boolean isClockTimeColorStyleSingle() {
		return CLOCKTIMECOLORSTYLE_SINGLE.equals(clockTimeColorStyle);
	}
	
	public boolean isClockTimeColorStyleLinearGradient() {
		return CLOCKTIMECOLORSTYLE_LINEARGRADIENT.equals(clockTimeColorStyle);
	}
	
	public boolean isClockTimeColorStyleRadialRadient() {
		return CLOCKTIMECOLORSTYLE_RADIALRADIENT.equals(clockTimeColorStyle);
	}
	
	/**
	 * Same table layout as the date color style, but kept separate so the time and date lookups
	 * read their own fields.
	 */
	public String getNameOfClockTimeColorStyle() {
		for(int i=0; i<CLOCKTIMECOLORSTYLE_NAMES.length; i++) {
			if(CLOCKTIMECOLORSTYLE_NAMES[i][0].equals(clockTimeColorStyle)) {
				return CLOCKTIMECOLORSTYLE_NAMES[i][1];
			}
		}
		
		return null;
	}
	
	public void setClockTimeColorStyle(String clockTimeColorStyle) {
		this.clockTimeColorStyle = clockTimeColorStyle;
	}

	public String getClockTimeColor() {
		return clockTimeColor;
	}

	public void setClockTimeColor(String clockTimeColor) {
		this.clockTimeColor = clockTimeColor;
	}

	public String getClockTimeColor2() {
		return clockTimeColor2;
	}

	public void setClockTimeColor2(String clockTimeColor2) {
		this.clockTimeColor2 = clockTimeColor2;
	}

	public long getClockTimeFontSize() {
		return clockTimeFontSize;
	}

	public void setClockTimeFontSize(long clockTimeFontSize) {
		this.clockTimeFontSize = clockTimeFontSize;
	}

	public String getClockTimeFont() {
		return clockTimeFont;
	}

	public void setClockTimeFont(String clockTimeFont) {
		this.clockTimeFont = clockTimeFont;
	}
	
	public String getClockTimeOutlineStyle() {
		return clockTimeOutlineStyle;
	}

	public boolean isClockTimeOutlineStyleSingleColor() {
		return CLOCKTIMEOUTLINESTYLE_SINGLECOLOR.equals(clockTimeOutlineStyle);
	}

	public boolean isClockTimeOutlineStyleShadow() {
		return CLOCKTIMEOUTLINESTYLE_SHADOW.equals(clockTimeOutlineStyle);
	}

	/**
	 * Scans CLOCKTIMEOUTLINESTYLE_NAMES; null or unlisted codes give null.
	 */
	public String getNameOfClockTimeOutlineStyle() {
		for(int i=0; i<CLOCKTIMEOUTLINESTYLE_NAMES.length; i++) {
			if(CLOCKTIMEOUTLINESTYLE_NAMES[i][0].equals(clockTimeOutlineStyle)) {
				return CLOCKTIMEOUTLINESTYLE_NAMES[i][1];
			}
		}
		
		return null;
	}

	public void setClockTimeOutlineStyle(String clockTimeOutlineStyle) {
		this.clockTimeOutlineStyle = clockTimeOutlineStyle;
	}

	public long getClockTimeOutlineSize() {
		return clockTimeOutlineSize;
	}

	public void setClockTimeOutlineSize(long clockTimeOutlineSize) {
		this.clockTimeOutlineSize = clockTimeOutlineSize;
	}

	public String getClockTimeOutlineColor() {
		return clockTimeOutlineColor;
	}

	public void setClockTimeOutlineColor(String clockTimeOutlineColor) {
		this.clockTimeOutlineColor = clockTimeOutlineColor;
	}

	public String getClockBgPath() {
		return clockBgPath;
	}

	public void setClockBgPath(String clockBgPath) {
		this.clockBgPath = clockBgPath;
	}

	public long getClockBgTop() {
		return clockBgTop;
	}

	public void setClockBgTop(long clockBgTop) {
		this.clockBgTop = clockBgTop;
	}

	public String getBackground() {
		return background;
	}

	/**
	 * Each background predicate tests one code. Exactly one of them is true for a listed code, and
	 * none is true for null.
	 */
	public boolean isBackgroundLocal_File() {
		return BACKGROUND_LOCAL_FILE.equals(background);
	}

	public boolean isBackgroundLocal_Folder() {
		return BACKGROUND_LOCAL_FOLDER.equals(background);
	}
	
	public boolean isBackgroundFlickr_Album() {
		return BACKGROUND_FLICKR_ALBUM.equals(background);
	}

	public boolean isBackgroundFlickr_Pictures() {
		return BACKGROUND_FLICKR_PICTURES.equals(background);
	}
	
	public boolean isBackgroundPicasa_Album() {
		return BACKGROUND_PICASA_ALBUM.equals(background);
	}

	public boolean isBackgroundPicasa_Pictures() {
		return BACKGROUND_PICASA_PICTURES.equals(background);
	}
	
	public boolean isBackgroundWretch_Album() {
		return BACKGROUND_WRETCH_ALBUM.equals(background);
	}

	public boolean isBackgroundWretch_Pictures() {
		return BACKGROUND_WRETCH_PICTURES.equals(background);
	}
	
	public boolean isBackgroundWallpaper() {
		return BACKGROUND_WALLPAPER.equals(background);
	}
	
	/**
	 * Scans the nine-row BACKGROUND_NAMES table in code order; for example, "00" returns
	 * "Local_File".
	 */
	public String getNameOfBackground() {
		for(int i=0; i<BACKGROUND_NAMES.length; i++) {
			if(BACKGROUND_NAMES[i][0].equals(background)) {
				return BACKGROUND_NAMES[i][1];
			}
		}
		
		return null;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getBackgroundPreviewPath() {
		return backgroundPreviewPath;
	}

	public void setBackgroundPreviewPath(String backgroundPreviewPath) {
		this.backgroundPreviewPath = backgroundPreviewPath;
	}
	
	public String getBackgroundUserId() {
		return backgroundUserId;
	}

	public void setBackgroundUserId(String backgroundUserId) {
		this.backgroundUserId = backgroundUserId;
	}

	public String getBackgroundURI() {
		return backgroundURI;
	}

	public void setBackgroundURI(String backgroundURI) {
		this.backgroundURI = backgroundURI;
	}

	public String getBackgroundEffect() {
		return backgroundEffect;
	}

	/**
	 * "00" is fixed and "01" is motion; anything else, null included, satisfies neither predicate.
	 */
	public boolean isBackgroundEffectFixed() {
		return BACKGROUNDEFFECT_FIXED.equals(backgroundEffect);
	}

	public boolean isBackgroundEffectMotion() {
		return BACKGROUNDEFFECT_MOTION.equals(backgroundEffect);
	}
	
	/**
	 * Scans BACKGROUNDEFFECT_NAMES and returns "Fixed", "Motion" or null.
	 */
	public String getNameOfBackgroundEffect() {
		for(int i=0; i<BACKGROUNDEFFECT_NAMES.length; i++) {
			if(BACKGROUNDEFFECT_NAMES[i][0].equals(backgroundEffect)) {
				return BACKGROUNDEFFECT_NAMES[i][1];
			}
		}
		
		return null;
	}
	
	public void setBackgroundEffect(String backgroundEffect) {
		this.backgroundEffect = backgroundEffect;
	}

	public long getBackgroundDuration() {
		return backgroundDuration;
	}

	public void setBackgroundDuration(long backgroundDuration) {
		this.backgroundDuration = backgroundDuration;
	}

	public String getSound() {
		return sound;
	}

	/**
	 * The sound predicates only look at the code; soundPath is not checked, so isSoundFile can be
	 * true while soundPath is null.
	 */
	public boolean isSoundNone() {
		return SOUND_NONE.equals(sound);
	}

	public boolean isSoundFile() {
		return SOUND_FILE.equals(sound);
	}
	
	/**
	 * Scans SOUND_NAMES and returns "None", "File" or null.
	 */
	public String getNameOfSound() {
		for(int i=0; i<SOUND_NAMES.length; i++) {
			if(SOUND_NAMES[i][0].equals(sound)) {
				return SOUND_NAMES[i][1];
			}
		}
		
		return null;
	}
	
	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getSoundPath() {
		return soundPath;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public String getCreator() {
		return creator;
	}
	
	public void setCreator(String creator) {
		this.creator = creator;
	}

	public long getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(long buildTime) {
		this.buildTime = buildTime;
	}

	public String getApproved() {
		return approved;
	}
	
	/**
	 * Each approval predicate tests one of the five codes, and null matches none of them.
	 */
	public boolean isApprovedNot_Approved() {
		return APPROVED_NOT_APPROVED.equals(approved);
	}

	public boolean isApprovedApproved() {
		return APPROVED_APPROVED.equals(approved);
	}

	public boolean isApprovedTesting() {
		return APPROVED_TESTING.equals(approved);
	}
	
	public boolean isApprovedPrivate() {
		return APPROVED_PRIVATE.equals(approved);
	}
	
	public boolean isApprovedProcess() {
		return APPROVED_PROCESS.equals(approved);
	}
	
	/**
	 * Scans APPROVED_NAMES; for example, "02" returns "Testing".
	 */
	public String getNameOfApproved() {
		for(int i=0; i<APPROVED_NAMES.length; i++) {
			if(APPROVED_NAMES[i][0].equals(approved)) {
				return APPROVED_NAMES[i][1];
			}
		}
		
		return null;
	}
	
	public void setApproved(String approved) {
		this.approved = approved;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getInPlayList() {
		return inPlayList;
	}

	/**
	 * Both playlist predicates are false when inPlayList is null or holds any value other than
	 * "00" or "01".
	 */
	public boolean isInPlayListNo() {
		return INPLAYLIST_NO.equals(inPlayList);
	}

	public boolean isInPlayListYes() {
		return INPLAYLIST_YES.equals(inPlayList);
	}
	
	/**
	 * Scans INPLAYLIST_NAMES and returns "No", "Yes" or null.
	 */
	public String getNameOfInPlayList() {
		for(int i=0; i<INPLAYLIST_NAMES.length; i++) {
			if(INPLAYLIST_NAMES[i][0].equals(inPlayList)) {
				return INPLAYLIST_NAMES[i][1];
			}
		}
		
		return null;
	}
	
	public void setInPlayList(String inPlayList) {
		this.inPlayList = inPlayList;
	}

	public long getPlayOrder() {
		return playOrder;
	}

	public void setPlayOrder(long playOrder) {
		this.playOrder = playOrder;
	}

	/**
	 * Returns the live list, not a copy; changes made through it change this object's schedules
	 * directly.
	 */
	public List<PlayScheduleVO> getPlayScheduleList() {
		return playScheduleList;
	}

	/**
	 * A null argument is ignored and the current list kept, so the field never becomes null
	 * through this setter. A non-null list is stored by reference, and later changes to it by the
	 * caller show up here.
	 */
	public void setPlayScheduleList(List<PlayScheduleVO> list) {
		if (list != null) {
			playScheduleList = list;
		}
	}

	/**
	 * Appends without checking for duplicates or null, so the same schedule can be added more than
	 * once.
	 */
	public void addPlaySchedule(PlayScheduleVO vo) {
		playScheduleList.add(vo);
	}

	/**
	 * Produces "name:value," pairs labelled with the FIELD_ column names, after the parent's text
	 * and a comma. Null Strings print as NULL, and every pair, the last included, ends with a
	 * comma. For example, themeId 5 and a null themeKey start the output as
	 * "_id:5,themeKey:NULL,". The schedule list is not printed.
	 */
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		
		// The parent's text comes first so the output follows the same parent-then-child order as
		// the serialized forms.
		s.append(super.toString()).append(",");
		
		s.append(FIELD_THEMEID).append(":");
		// Numeric fields are appended directly; they cannot be null, so they need no NULL branch.
		s.append(themeId).append(",");
		
		s.append(FIELD_THEMEKEY).append(":");
		// Values are appended as they are, without quoting or escaping, so a String field holding
		// the text NULL prints the same as a null one.
		if (themeKey == null) {
			s.append("NULL,");
		} else {
			s.append(themeKey).append(",");
		}
		
		s.append(FIELD_THEMEVERSION).append(":");
		if (themeVersion == null) {
			s.append("NULL,");
		} else {
			s.append(themeVersion).append(",");
		}
		
		s.append(FIELD_MATCHVERSION).append(":");
		s.append(matchVersion).append(",");
		
		s.append(FIELD_THEMEWIDTH).append(":");
		s.append(themeWidth).append(",");
		
		s.append(FIELD_THEMEHEIGHT).append(":");
		s.append(themeHeight).append(",");
		
		s.append(FIELD_THEMENAME).append(":");
		if (themeName == null) {
			s.append("NULL,");
		} else {
			s.append(themeName).append(",");
		}
		
		s.append(FIELD_THEMETHUMBPATH).append(":");
		if (themeThumbPath == null) {
			s.append("NULL,");
		} else {
			s.append(themeThumbPath).append(",");
		}
		
		s.append(FIELD_THEMETHUMBURL).append(":");
		if (themeThumbURL == null) {
			s.append("NULL,");
		} else {
			s.append(themeThumbURL).append(",");
		}
		
		s.append(FIELD_THEMEFLICKRPHOTOID).append(":");
		if (themeFlickrPhotoId == null) {
			s.append("NULL,");
		} else {
			s.append(themeFlickrPhotoId).append(",");
		}
		
		s.append(FIELD_THEMESIZE).append(":");
		s.append(themeSize).append(",");
		
		s.append(FIELD_THEMEZIPSTART).append(":");
		s.append(themeZipStart).append(",");
		
		s.append(FIELD_STYLE).append(":");
		if (style == null) {
			s.append("NULL,");
		} else {
			s.append(style).append(",");
		}
		
		s.append(FIELD_SLIDERTOP).append(":");
		s.append(sliderTop).append(",");
		
		s.append(FIELD_SLIDERCENTERX).append(":");
		s.append(sliderCenterX).append(",");
		
		s.append(FIELD_SLIDERBGTOP).append(":");
		s.append(sliderBgTop).append(",");
		
		s.append(FIELD_SLIDERIPHONEPATH).append(":");
		if (sliderIPhonePath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderIPhonePath).append(",");
		}
		
		s.append(FIELD_SLIDERBGPATH).append(":");
		if (sliderBgPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderBgPath).append(",");
		}
		
		s.append(FIELD_SLIDERHEROPATH).append(":");
		if (sliderHeroPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderHeroPath).append(",");
		}
		
		s.append(FIELD_SLIDERECLAIRUNLOCKPATH).append(":");
		if (sliderEclairUnlockPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderEclairUnlockPath).append(",");
		}
		
		s.append(FIELD_SLIDERECLAIRSOUNDOFFPATH).append(":");
		if (sliderEclairSoundOffPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderEclairSoundOffPath).append(",");
		}
		
		s.append(FIELD_SLIDERECLAIRSOUNDONPATH).append(":");
		if (sliderEclairSoundOnPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderEclairSoundOnPath).append(",");
		}
		
		s.append(FIELD_SLIDERECLAIRDIMPLEPATH).append(":");
		if (sliderEclairDimplePath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderEclairDimplePath).append(",");
		}
		
		s.append(FIELD_SLIDERECLAIRBGPATH).append(":");
		if (sliderEclairBgPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderEclairBgPath).append(",");
		}
		
		s.append(FIELD_SLIDERFLANUNLOCKPATH).append(":");
		if (sliderFlanUnlockPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderFlanUnlockPath).append(",");
		}
		
		s.append(FIELD_SLIDERFLANSOUNDONPATH).append(":");
		if (sliderFlanSoundOnPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderFlanSoundOnPath).append(",");
		}
		
		s.append(FIELD_SLIDERFLANSOUNDOFFPATH).append(":");
		if (sliderFlanSoundOffPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderFlanSoundOffPath).append(",");
		}
		
		s.append(FIELD_SLIDERFLANUNLOCKBGPATH).append(":");
		if (sliderFlanUnlockBgPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderFlanUnlockBgPath).append(",");
		}
		
		s.append(FIELD_SLIDERFLANUNLOCKLIGHTBGPATH).append(":");
		if (sliderFlanUnlockLightBgPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderFlanUnlockLightBgPath).append(",");
		}
		
		s.append(FIELD_SLIDERFLANSOUNDBGPATH).append(":");
		if (sliderFlanSoundBgPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderFlanSoundBgPath).append(",");
		}
		
		s.append(FIELD_SLIDERFLANSOUNDLIGHTBGPATH).append(":");
		if (sliderFlanSoundLightBgPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderFlanSoundLightBgPath).append(",");
		}
		
		s.append(FIELD_SLIDERX10ARROWPATH).append(":");
		if (sliderX10ArrowPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderX10ArrowPath).append(",");
		}

		s.append(FIELD_SLIDERGALAXYPATH).append(":");
		if (sliderGalaxyPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderGalaxyPath).append(",");
		}
		
		s.append(FIELD_SLIDERGALAXYDENSITY).append(":");
		s.append(sliderGalaxyDensity).append(",");
		
		s.append(FIELD_SLIDERHONEYCOMBLOCKPATH).append(":");
		if (sliderHoneycombLockPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderHoneycombLockPath).append(",");
		}
		
		s.append(FIELD_SLIDERICECREAMLOCKPATH).append(":");
		if (sliderIceCreamLockPath == null) {
			s.append("NULL,");
		} else {
			s.append(sliderIceCreamLockPath).append(",");
		}
		
		s.append(FIELD_CLOCK).append(":");
		if (clock == null) {
			s.append("NULL,");
		} else {
			s.append(clock).append(",");
		}
		
		s.append(FIELD_CLOCKCENTERX).append(":");
		s.append(clockCenterX).append(",");
		
		s.append(FIELD_CLOCKCENTERY).append(":");
		s.append(clockCenterY).append(",");
		
		s.append(FIELD_CLOCKZIPPATH).append(":");
		if (clockZipPath == null) {
			s.append("NULL,");
		} else {
			s.append(clockZipPath).append(",");
		}
		
		s.append(FIELD_CLOCKDATEFORMAT).append(":");
		if (clockDateFormat == null) {
			s.append("NULL,");
		} else {
			s.append(clockDateFormat).append(",");
		}
		
		s.append(FIELD_CLOCKDATECOLORSTYLE).append(":");
		if (clockDateColorStyle == null) {
			s.append("NULL,");
		} else {
			s.append(clockDateColorStyle).append(",");
		}
		
		s.append(FIELD_CLOCKDATECOLOR).append(":");
		if (clockDateColor == null) {
			s.append("NULL,");
		} else {
			s.append(clockDateColor).append(",");
		}
		
		s.append(FIELD_CLOCKDATECOLOR2).append(":");
		if (clockDateColor2 == null) {
			s.append("NULL,");
		} else {
			s.append(clockDateColor2).append(",");
		}
		
		s.append(FIELD_CLOCKDATEFONTSIZE).append(":");
		s.append(clockDateFontSize).append(",");
		
		s.append(FIELD_CLOCKDATEFONT).append(":");
		if (clockDateFont == null) {
			s.append("NULL,");
		} else {
			s.append(clockDateFont).append(",");
		}
		
		s.append(FIELD_CLOCKDATEOUTLINESTYLE).append(":");
		if (clockDateOutlineStyle == null) {
			s.append("NULL,");
		} else {
			s.append(clockDateOutlineStyle).append(",");
		}
		
		s.append(FIELD_CLOCKDATEOUTLINESIZE).append(":");
		s.append(clockDateOutlineSize).append(",");
		
		s.append(FIELD_CLOCKDATEOUTLINECOLOR).append(":");
		if (clockDateOutlineColor == null) {
			s.append("NULL,");
		} else {
			s.append(clockDateOutlineColor).append(",");
		}
		
		s.append(FIELD_CLOCKTIMEFORMAT).append(":");
		if (clockTimeFormat == null) {
			s.append("NULL,");
		} else {
			s.append(clockTimeFormat).append(",");
		}
		
		s.append(FIELD_CLOCKTIMECOLORSTYLE).append(":");
		if (clockTimeColorStyle == null) {
			s.append("NULL,");
		} else {
			s.append(clockTimeColorStyle).append(",");
		}
		
		s.append(FIELD_CLOCKTIMECOLOR).append(":");
		if (clockTimeColor == null) {
			s.append("NULL,");
		} else {
			s.append(clockTimeColor).append(",");
		}
		
		s.append(FIELD_CLOCKTIMECOLOR2).append(":");
		if (clockTimeColor2 == null) {
			s.append("NULL,");
		} else {
			s.append(clockTimeColor2).append(",");
		}
		
		s.append(FIELD_CLOCKTIMEFONTSIZE).append(":");
		s.append(clockTimeFontSize).append(",");
		
		s.append(FIELD_CLOCKTIMEFONT).append(":");
		if (clockTimeFont == null) {
			s.append("NULL,");
		} else {
			s.append(clockTimeFont).append(",");
		}
		
		s.append(FIELD_CLOCKTIMEOUTLINESTYLE).append(":");
		if (clockTimeOutlineStyle == null) {
			s.append("NULL,");
		} else {
			s.append(clockTimeOutlineStyle).append(",");
		}
		
		s.append(FIELD_CLOCKTIMEOUTLINESIZE).append(":");
		s.append(clockTimeOutlineSize).append(",");
		
		s.append(FIELD_CLOCKTIMEOUTLINECOLOR).append(":");
		if (clockTimeOutlineColor == null) {
			s.append("NULL,");
		} else {
			s.append(clockTimeOutlineColor).append(",");
		}
		
		s.append(FIELD_CLOCKBGPATH).append(":");
		if (clockBgPath == null) {
			s.append("NULL,");
		} else {
			s.append(clockBgPath).append(",");
		}
		
		s.append(FIELD_CLOCKBGTOP).append(":");
		s.append(clockBgTop).append(",");
		
		s.append(FIELD_BACKGROUND).append(":");
		if (background == null) {
			s.append("NULL,");
		} else {
			s.append(background).append(",");
		}
		
		s.append(FIELD_BACKGROUNDPREVIEWPATH).append(":");
		if (backgroundPreviewPath == null) {
			s.append("NULL,");
		} else {
			s.append(backgroundPreviewPath).append(",");
		}
		
		s.append(FIELD_BACKGROUNDUSERID).append(":");
		if (backgroundUserId == null) {
			s.append("NULL,");
		} else {
			s.append(backgroundUserId).append(",");
		}
		
		s.append(FIELD_BACKGROUNDURI).append(":");
		if (backgroundURI == null) {
			s.append("NULL,");
		} else {
			s.append(backgroundURI).append(",");
		}
		
		s.append(FIELD_BACKGROUNDEFFECT).append(":");
		if (backgroundEffect == null) {
			s.append("NULL,");
		} else {
			s.append(backgroundEffect).append(",");
		}
		
		s.append(FIELD_BACKGROUNDDURATION).append(":");
		s.append(backgroundDuration).append(",");
		
		s.append(FIELD_SOUND).append(":");
		if (sound == null) {
			s.append("NULL,");
		} else {
			s.append(sound).append(",");
		}
		
		s.append(FIELD_SOUNDPATH).append(":");
		if (soundPath == null) {
			s.append("NULL,");
		} else {
			s.append(soundPath).append(",");
		}
		
		s.append(FIELD_CREATOR).append(":");
		if (creator == null) {
			s.append("NULL,");
		} else {
			s.append(creator).append(",");
		}
		
		s.append(FIELD_BUILDTIME).append(":");
		s.append(buildTime).append(",");
		
		s.append(FIELD_APPROVED).append(":");
		if (approved == null) {
			s.append("NULL,");
		} else {
			s.append(approved).append(",");
		}
		
		s.append(FIELD_DOWNLOADCOUNT).append(":");
		s.append(downloadCount).append(",");

		s.append(FIELD_INPLAYLIST).append(":");
		if (inPlayList == null) {
			s.append("NULL,");
		} else {
			s.append(inPlayList).append(",");
		}
		
		s.append(FIELD_PLAYORDER).append(":");
		// The trailing comma after the last field is kept, so the string always ends in ",".
		s.append(playOrder).append(",");
		
		return s.toString();
	}

	/**
	 * Two ThemeVOs are equal when the parent says so and every scalar field matches. The schedule
	 * list is not compared, so objects with different schedules can still be equal.
	 */
	@Override
	public boolean equals(Object o) {
		// Anything that is not a ThemeVO, null included, falls through to false.
		if (o instanceof ThemeVO) {
			// The parent comparison runs first and short-circuits; the field checks below run only
			// when it passes.
			if (super.equals(o)) {
				ThemeVO vo = (ThemeVO) o;
				
				// Strings are compared null-safely: two nulls match, and null against a value does
				// not. Longs use ==, and sliderGalaxyDensity uses == on doubles, so a NaN density
				// never equals itself while 0.0 and -0.0 are treated as equal.
				if (themeId == vo.getThemeId() &&
					(themeKey == null ? vo.getThemeKey() == null : themeKey.equals(vo.getThemeKey())) &&
					(themeVersion == null ? vo.getThemeVersion() == null : themeVersion.equals(vo.getThemeVersion())) &&
					matchVersion == vo.getMatchVersion() &&
					themeWidth == vo.getThemeWidth() &&
					themeHeight == vo.getThemeHeight() &&
					(themeName == null ? vo.getThemeName() == null : themeName.equals(vo.getThemeName())) &&
					(themeThumbPath == null ? vo.getThemeThumbPath() == null : themeThumbPath.equals(vo.getThemeThumbPath())) &&
					(themeThumbURL == null ? vo.getThemeThumbURL() == null : themeThumbURL.equals(vo.getThemeThumbURL())) &&
					(themeFlickrPhotoId == null ? vo.getThemeFlickrPhotoId() == null : themeFlickrPhotoId.equals(vo.getThemeFlickrPhotoId())) &&
					themeSize == vo.getThemeSize() &&
					themeZipStart == vo.getThemeZipStart() &&
					(style == null ? vo.getStyle() == null : style.equals(vo.getStyle())) &&
					sliderTop == vo.getSliderTop() &&
					sliderCenterX == vo.getSliderCenterX() &&
					sliderBgTop == vo.getSliderBgTop() &&
					(sliderIPhonePath == null ? vo.getSliderIPhonePath() == null : sliderIPhonePath.equals(vo.getSliderIPhonePath())) &&
					(sliderBgPath == null ? vo.getSliderBgPath() == null : sliderBgPath.equals(vo.getSliderBgPath())) &&
					(sliderHeroPath == null ? vo.getSliderHeroPath() == null : sliderHeroPath.equals(vo.getSliderHeroPath())) &&
					(sliderEclairUnlockPath == null ? vo.getSliderEclairUnlockPath() == null : sliderEclairUnlockPath.equals(vo.getSliderEclairUnlockPath())) &&
					(sliderEclairSoundOffPath == null ? vo.getSliderEclairSoundOffPath() == null : sliderEclairSoundOffPath.equals(vo.getSliderEclairSoundOffPath())) &&
					(sliderEclairSoundOnPath == null ? vo.getSliderEclairSoundOnPath() == null : sliderEclairSoundOnPath.equals(vo.getSliderEclairSoundOnPath())) &&
					(sliderEclairDimplePath == null ? vo.getSliderEclairDimplePath() == null : sliderEclairDimplePath.equals(vo.getSliderEclairDimplePath())) &&
					(sliderEclairBgPath == null ? vo.getSliderEclairBgPath() == null : sliderEclairBgPath.equals(vo.getSliderEclairBgPath())) &&
					(sliderFlanUnlockPath == null ? vo.getSliderFlanUnlockPath() == null : sliderFlanUnlockPath.equals(vo.getSliderFlanUnlockPath())) &&
					(sliderFlanSoundOnPath == null ? vo.getSliderFlanSoundOnPath() == null : sliderFlanSoundOnPath.equals(vo.getSliderFlanSoundOnPath())) &&
					(sliderFlanSoundOffPath == null ? vo.getSliderFlanSoundOffPath() == null : sliderFlanSoundOffPath.equals(vo.getSliderFlanSoundOffPath())) &&
					(sliderFlanUnlockBgPath == null ? vo.getSliderFlanUnlockBgPath() == null : sliderFlanUnlockBgPath.equals(vo.getSliderFlanUnlockBgPath())) &&
					(sliderFlanUnlockLightBgPath == null ? vo.getSliderFlanUnlockLightBgPath() == null : sliderFlanUnlockLightBgPath.equals(vo.getSliderFlanUnlockLightBgPath())) &&
					(sliderFlanSoundBgPath == null ? vo.getSliderFlanSoundBgPath() == null : sliderFlanSoundBgPath.equals(vo.getSliderFlanSoundBgPath())) &&
					(sliderFlanSoundLightBgPath == null ? vo.getSliderFlanSoundLightBgPath() == null : sliderFlanSoundLightBgPath.equals(vo.getSliderFlanSoundLightBgPath())) &&
					(sliderX10ArrowPath == null ? vo.getSliderX10ArrowPath() == null : sliderX10ArrowPath.equals(vo.getSliderX10ArrowPath())) &&
					(sliderGalaxyPath == null ? vo.getSliderGalaxyPath() == null : sliderGalaxyPath.equals(vo.getSliderGalaxyPath())) &&
					sliderGalaxyDensity == vo.getSliderGalaxyDensity() &&
					(sliderHoneycombLockPath == null ? vo.getSliderHoneycombLockPath() == null : sliderHoneycombLockPath.equals(vo.getSliderHoneycombLockPath())) &&
					(sliderIceCreamLockPath == null ? vo.getSliderIceCreamLockPath() == null : sliderIceCreamLockPath.equals(vo.getSliderIceCreamLockPath())) &&
					(clock == null ? vo.getClock() == null : clock.equals(vo.getClock())) &&
					clockCenterX == vo.getClockCenterX() &&
					clockCenterY == vo.getClockCenterY() &&
					(clockZipPath == null ? vo.getClockZipPath() == null : clockZipPath.equals(vo.getClockZipPath())) &&
					(clockDateFormat == null ? vo.getClockDateFormat() == null : clockDateFormat.equals(vo.getClockDateFormat())) &&
					(clockDateColorStyle == null ? vo.getClockDateColorStyle() == null : clockDateColorStyle.equals(vo.getClockDateColorStyle())) &&
					(clockDateColor == null ? vo.getClockDateColor() == null : clockDateColor.equals(vo.getClockDateColor())) &&
					(clockDateColor2 == null ? vo.getClockDateColor2() == null : clockDateColor2.equals(vo.getClockDateColor2())) &&
					clockDateFontSize == vo.getClockDateFontSize() &&
					(clockDateFont == null ? vo.getClockDateFont() == null : clockDateFont.equals(vo.getClockDateFont())) &&
					(clockDateOutlineStyle == null ? vo.getClockDateOutlineStyle() == null : clockDateOutlineStyle.equals(vo.getClockDateOutlineStyle())) &&
					clockDateOutlineSize == vo.getClockDateOutlineSize() &&
					(clockDateOutlineColor == null ? vo.getClockDateOutlineColor() == null : clockDateOutlineColor.equals(vo.getClockDateOutlineColor())) &&
					(clockTimeFormat == null ? vo.getClockTimeFormat() == null : clockTimeFormat.equals(vo.getClockTimeFormat())) &&
					(clockTimeColorStyle == null ? vo.getClockTimeColorStyle() == null : clockTimeColorStyle.equals(vo.getClockTimeColorStyle())) &&
					(clockTimeColor == null ? vo.getClockTimeColor() == null : clockTimeColor.equals(vo.getClockTimeColor())) &&
					(clockTimeColor2 == null ? vo.getClockTimeColor2() == null : clockTimeColor2.equals(vo.getClockTimeColor2())) &&
					clockTimeFontSize == vo.getClockTimeFontSize() &&
					(clockTimeFont == null ? vo.getClockTimeFont() == null : clockTimeFont.equals(vo.getClockTimeFont())) &&
					(clockTimeOutlineStyle == null ? vo.getClockTimeOutlineStyle() == null : clockTimeOutlineStyle.equals(vo.getClockTimeOutlineStyle())) &&
					clockTimeOutlineSize == vo.getClockTimeOutlineSize() &&
					(clockTimeOutlineColor == null ? vo.getClockTimeOutlineColor() == null : clockTimeOutlineColor.equals(vo.getClockTimeOutlineColor())) &&
					(clockBgPath == null ? vo.getClockBgPath() == null : clockBgPath.equals(vo.getClockBgPath())) &&
					clockBgTop == vo.getClockBgTop() &&
					(background == null ? vo.getBackground() == null : background.equals(vo.getBackground())) &&
					(backgroundPreviewPath == null ? vo.getBackgroundPreviewPath() == null : backgroundPreviewPath.equals(vo.getBackgroundPreviewPath())) &&
					(backgroundUserId == null ? vo.getBackgroundUserId() == null : backgroundUserId.equals(vo.getBackgroundUserId())) &&
					(backgroundURI == null ? vo.getBackgroundURI() == null : backgroundURI.equals(vo.getBackgroundURI())) &&
					(backgroundEffect == null ? vo.getBackgroundEffect() == null : backgroundEffect.equals(vo.getBackgroundEffect())) &&
					backgroundDuration == vo.getBackgroundDuration() &&
					(sound == null ? vo.getSound() == null : sound.equals(vo.getSound())) &&
					(soundPath == null ? vo.getSoundPath() == null : soundPath.equals(vo.getSoundPath())) &&
					(creator == null ? vo.getCreator() == null : creator.equals(vo.getCreator())) &&
					buildTime == vo.getBuildTime() &&
					(approved == null ? vo.getApproved() == null : approved.equals(vo.getApproved())) &&
					downloadCount == vo.getDownloadCount() &&
					(inPlayList == null ? vo.getInPlayList() == null : inPlayList.equals(vo.getInPlayList())) &&
					playOrder == vo.getPlayOrder()) {
					return true;
				}
			}
		}

		// Reached for a non-ThemeVO argument, a parent mismatch, or any differing field.
		return false;
	}

	/**
	 * Returns 0 because the Parcel holds only numbers and strings, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the parent's data, then every field in the order fromParcel reads them back. Parcel
	 * values carry no names, so this sequence and fromParcel must change together. The schedule
	 * list is not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's values come first, matching super.fromParcel at the start of fromParcel.
		super.writeToParcel(dest, flags);
		
		// Longs and Strings alternate in field order; writeString accepts null, and readString
		// returns it as null on the other side.
		dest.writeLong(themeId);
		dest.writeString(themeKey);
		dest.writeString(themeVersion);
		dest.writeLong(matchVersion);
		dest.writeLong(themeWidth);
		dest.writeLong(themeHeight);
		dest.writeString(themeName);
		dest.writeString(themeThumbPath);
		dest.writeString(themeThumbURL);
		dest.writeString(themeFlickrPhotoId);
		dest.writeLong(themeSize);
		dest.writeLong(themeZipStart);
		dest.writeString(style);
		dest.writeLong(sliderTop);
		dest.writeLong(sliderCenterX);
		dest.writeLong(sliderBgTop);
		dest.writeString(sliderIPhonePath);
		dest.writeString(sliderBgPath);
		dest.writeString(sliderHeroPath);
		dest.writeString(sliderEclairUnlockPath);
		dest.writeString(sliderEclairSoundOffPath);
		dest.writeString(sliderEclairSoundOnPath);
		dest.writeString(sliderEclairDimplePath);
		dest.writeString(sliderEclairBgPath);
		dest.writeString(sliderFlanUnlockPath);
		dest.writeString(sliderFlanSoundOnPath);
		dest.writeString(sliderFlanSoundOffPath);
		dest.writeString(sliderFlanUnlockBgPath);
		dest.writeString(sliderFlanUnlockLightBgPath);
		dest.writeString(sliderFlanSoundBgPath);
		dest.writeString(sliderFlanSoundLightBgPath);
		dest.writeString(sliderX10ArrowPath);
		dest.writeString(sliderGalaxyPath);
		// Written as a double to match readDouble in fromParcel; writing a long here would
		// misalign every value after it.
		dest.writeDouble(sliderGalaxyDensity);
		dest.writeString(sliderHoneycombLockPath);
		dest.writeString(sliderIceCreamLockPath);
		dest.writeString(clock);
		dest.writeLong(clockCenterX);
		dest.writeLong(clockCenterY);
		dest.writeString(clockZipPath);
		dest.writeString(clockDateFormat);
		dest.writeString(clockDateColorStyle);
		dest.writeString(clockDateColor);
		dest.writeString(clockDateColor2);
		dest.writeLong(clockDateFontSize);
		dest.writeString(clockDateFont);
		dest.writeString(clockDateOutlineStyle);
		dest.writeLong(clockDateOutlineSize);
		dest.writeString(clockDateOutlineColor);
		dest.writeString(clockTimeFormat);
		dest.writeString(clockTimeColorStyle);
		dest.writeString(clockTimeColor);
		dest.writeString(clockTimeColor2);
		dest.writeLong(clockTimeFontSize);
		dest.writeString(clockTimeFont);
		dest.writeString(clockTimeOutlineStyle);
		dest.writeLong(clockTimeOutlineSize);
		dest.writeString(clockTimeOutlineColor);
		dest.writeString(clockBgPath);
		dest.writeLong(clockBgTop);
		dest.writeString(background);
		dest.writeString(backgroundPreviewPath);
		dest.writeString(backgroundUserId);
		dest.writeString(backgroundURI);
		dest.writeString(backgroundEffect);
		dest.writeLong(backgroundDuration);
		dest.writeString(sound);
		dest.writeString(soundPath);
		dest.writeString(creator);
		dest.writeLong(buildTime);
		dest.writeString(approved);
		dest.writeLong(downloadCount);
		dest.writeString(inPlayList);
		// Last value written; fromParcel must also end by reading playOrder with readLong.
		dest.writeLong(playOrder);
	}

	/**
	 * Android finds this static field by the name CREATOR when unparcelling a ThemeVO, so the name
	 * and the public static final modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<ThemeVO> CREATOR = new Parcelable.Creator<ThemeVO>() {

		@Override
		public ThemeVO createFromParcel(Parcel in) {
			// Delegates to the Parcel constructor, which calls fromParcel, so the read order lives
			// in one place.
			return new ThemeVO(in);
		}

		@Override
		public ThemeVO[] newArray(int size) {
			// Returns an array of the requested size with every slot null, as Parcelable.Creator
			// expects.
			return new ThemeVO[size];
		}
	};

	/**
	 * Returns the parent's values followed by this class's fields in FIELDS order, as boxed
	 * objects (long becomes Long, double becomes Double). The list is meant to serve as one cursor
	 * row whose columns line up with fromCursor.
	 */
	@Override
	public ArrayList<Object> toObjects() {
		// Starts from the parent's list and appends to it, so the parent's columns occupy the
		// first positions.
		ArrayList<Object> o = super.toObjects();

		o.add(themeId);
		o.add(themeKey);
		o.add(themeVersion);
		o.add(matchVersion);
		o.add(themeWidth);
		o.add(themeHeight);
		o.add(themeName);
		o.add(themeThumbPath);
		o.add(themeThumbURL);
		o.add(themeFlickrPhotoId);
		o.add(themeSize);
		o.add(themeZipStart);
		o.add(style);
		o.add(sliderTop);
		o.add(sliderCenterX);
		o.add(sliderBgTop);
		o.add(sliderIPhonePath);
		o.add(sliderBgPath);
		o.add(sliderHeroPath);
		o.add(sliderEclairUnlockPath);
		o.add(sliderEclairSoundOffPath);
		o.add(sliderEclairSoundOnPath);
		o.add(sliderEclairDimplePath);
		o.add(sliderEclairBgPath);
		o.add(sliderFlanUnlockPath);
		o.add(sliderFlanSoundOnPath);
		o.add(sliderFlanSoundOffPath);
		o.add(sliderFlanUnlockBgPath);
		o.add(sliderFlanUnlockLightBgPath);
		o.add(sliderFlanSoundBgPath);
		o.add(sliderFlanSoundLightBgPath);
		o.add(sliderX10ArrowPath);
		o.add(sliderGalaxyPath);
		// Autoboxed to Double, so a MatrixCursor column holding this value reads back with
		// getDouble in fromCursor.
		o.add(sliderGalaxyDensity);
		o.add(sliderHoneycombLockPath);
		o.add(sliderIceCreamLockPath);
		o.add(clock);
		o.add(clockCenterX);
		o.add(clockCenterY);
		o.add(clockZipPath);
		o.add(clockDateFormat);
		o.add(clockDateColorStyle);
		o.add(clockDateColor);
		o.add(clockDateColor2);
		o.add(clockDateFontSize);
		o.add(clockDateFont);
		o.add(clockDateOutlineStyle);
		o.add(clockDateOutlineSize);
		o.add(clockDateOutlineColor);
		o.add(clockTimeFormat);
		o.add(clockTimeColorStyle);
		o.add(clockTimeColor);
		o.add(clockTimeColor2);
		o.add(clockTimeFontSize);
		o.add(clockTimeFont);
		o.add(clockTimeOutlineStyle);
		o.add(clockTimeOutlineSize);
		o.add(clockTimeOutlineColor);
		o.add(clockBgPath);
		o.add(clockBgTop);
		o.add(background);
		o.add(backgroundPreviewPath);
		o.add(backgroundUserId);
		o.add(backgroundURI);
		o.add(backgroundEffect);
		o.add(backgroundDuration);
		o.add(sound);
		o.add(soundPath);
		o.add(creator);
		o.add(buildTime);
		o.add(approved);
		o.add(downloadCount);
		o.add(inPlayList);
		o.add(playOrder);
		
		// Its size is the parent's count plus 74.
		return o;
	}

	/**
	 * MatrixCursor.addRow(Iterable) throws IllegalArgumentException when the number of values
	 * differs from the cursor's column count. The cursor must therefore be created with the
	 * parent's columns followed by FIELDS.
	 */
	@Override
	public void toCursor(MatrixCursor cursor) {
		cursor.addRow(toObjects());
	}

	/**
	 * Reads this class's fields from the current row by position, starting at the index the parent
	 * returns, and returns the next unread index so a subclass can carry on from there. For
	 * example, if super.fromCursor returns 3, themeId comes from column 3, playOrder from column
	 * 76, and 77 is returned.
	 */
	@Override
	public int fromCursor(Cursor cursor) {
		// The parent reads its own columns and reports where they end, so this class never has to
		// know how many columns the parent uses.
		int i = super.fromCursor(cursor);
		
		// i++ hands the current index to the getter and then advances it, so each line consumes
		// exactly one column in FIELDS order.
		themeId = cursor.getLong(i++);
		themeKey = cursor.getString(i++);
		themeVersion = cursor.getString(i++);
		matchVersion = cursor.getLong(i++);
		themeWidth = cursor.getLong(i++);
		themeHeight = cursor.getLong(i++);
		themeName = cursor.getString(i++);
		themeThumbPath = cursor.getString(i++);
		themeThumbURL = cursor.getString(i++);
		themeFlickrPhotoId = cursor.getString(i++);
		themeSize = cursor.getLong(i++);
		themeZipStart = cursor.getLong(i++);
		style = cursor.getString(i++);
		sliderTop = cursor.getLong(i++);
		sliderCenterX = cursor.getLong(i++);
		sliderBgTop = cursor.getLong(i++);
		sliderIPhonePath = cursor.getString(i++);
		sliderBgPath = cursor.getString(i++);
		sliderHeroPath = cursor.getString(i++);
		sliderEclairUnlockPath = cursor.getString(i++);
		sliderEclairSoundOffPath = cursor.getString(i++);
		sliderEclairSoundOnPath = cursor.getString(i++);
		sliderEclairDimplePath = cursor.getString(i++);
		sliderEclairBgPath = cursor.getString(i++);
		sliderFlanUnlockPath = cursor.getString(i++);
		sliderFlanSoundOnPath = cursor.getString(i++);
		sliderFlanSoundOffPath = cursor.getString(i++);
		sliderFlanUnlockBgPath = cursor.getString(i++);
		sliderFlanUnlockLightBgPath = cursor.getString(i++);
		sliderFlanSoundBgPath = cursor.getString(i++);
		sliderFlanSoundLightBgPath = cursor.getString(i++);
		sliderX10ArrowPath = cursor.getString(i++);
		sliderGalaxyPath = cursor.getString(i++);
		// Read with getDouble so the fractional part survives; this column sits between the galaxy
		// path and the honeycomb lock path columns.
		sliderGalaxyDensity = cursor.getDouble(i++);
		sliderHoneycombLockPath = cursor.getString(i++);
		sliderIceCreamLockPath = cursor.getString(i++);
		clock = cursor.getString(i++);
		clockCenterX = cursor.getLong(i++);
		clockCenterY = cursor.getLong(i++);
		clockZipPath = cursor.getString(i++);
		clockDateFormat = cursor.getString(i++);
		clockDateColorStyle = cursor.getString(i++);
		clockDateColor = cursor.getString(i++);
		clockDateColor2 = cursor.getString(i++);
		clockDateFontSize = cursor.getLong(i++);
		clockDateFont = cursor.getString(i++);
		clockDateOutlineStyle = cursor.getString(i++);
		clockDateOutlineSize = cursor.getLong(i++);
		clockDateOutlineColor = cursor.getString(i++);
		clockTimeFormat = cursor.getString(i++);
		clockTimeColorStyle = cursor.getString(i++);
		clockTimeColor = cursor.getString(i++);
		clockTimeColor2 = cursor.getString(i++);
		clockTimeFontSize = cursor.getLong(i++);
		clockTimeFont = cursor.getString(i++);
		clockTimeOutlineStyle = cursor.getString(i++);
		clockTimeOutlineSize = cursor.getLong(i++);
		clockTimeOutlineColor = cursor.getString(i++);
		clockBgPath = cursor.getString(i++);
		clockBgTop = cursor.getLong(i++);
		background = cursor.getString(i++);
		backgroundPreviewPath = cursor.getString(i++);
		backgroundUserId = cursor.getString(i++);
		backgroundURI = cursor.getString(i++);
		backgroundEffect = cursor.getString(i++);
		backgroundDuration = cursor.getLong(i++);
		sound = cursor.getString(i++);
		soundPath = cursor.getString(i++);
		creator = cursor.getString(i++);
		buildTime = cursor.getLong(i++);
		approved = cursor.getString(i++);
		downloadCount = cursor.getLong(i++);
		inPlayList = cursor.getString(i++);
		playOrder = cursor.getLong(i++);
		
		// i now points one past playOrder's column.
		return i;
	}

	/**
	 * Adds this class's fields to the parent's ContentValues, keyed by the FIELD_ column names, so
	 * the result can be used directly for a database insert or update. The schedule list is not
	 * included.
	 */
	@Override
	public ContentValues toContentValues() {
		// Both parts share one ContentValues, so a parent key with the same name as one below
		// would be overwritten.
		ContentValues cv = super.toContentValues();

		// The id goes in under "_id"; an insert that passes this ContentValues sets the id column
		// explicitly, 0 included.
		cv.put(FIELD_THEMEID, themeId);
		cv.put(FIELD_THEMEKEY, themeKey);
		cv.put(FIELD_THEMEVERSION, themeVersion);
		cv.put(FIELD_MATCHVERSION, matchVersion);
		cv.put(FIELD_THEMEWIDTH, themeWidth);
		cv.put(FIELD_THEMEHEIGHT, themeHeight);
		cv.put(FIELD_THEMENAME, themeName);
		cv.put(FIELD_THEMETHUMBPATH, themeThumbPath);
		cv.put(FIELD_THEMETHUMBURL, themeThumbURL);
		cv.put(FIELD_THEMEFLICKRPHOTOID, themeFlickrPhotoId);
		cv.put(FIELD_THEMESIZE, themeSize);
		cv.put(FIELD_THEMEZIPSTART, themeZipStart);
		cv.put(FIELD_STYLE, style);
		cv.put(FIELD_SLIDERTOP, sliderTop);
		cv.put(FIELD_SLIDERCENTERX, sliderCenterX);
		cv.put(FIELD_SLIDERBGTOP, sliderBgTop);
		cv.put(FIELD_SLIDERIPHONEPATH, sliderIPhonePath);
		cv.put(FIELD_SLIDERBGPATH, sliderBgPath);
		cv.put(FIELD_SLIDERHEROPATH, sliderHeroPath);
		cv.put(FIELD_SLIDERECLAIRUNLOCKPATH, sliderEclairUnlockPath);
		cv.put(FIELD_SLIDERECLAIRSOUNDOFFPATH, sliderEclairSoundOffPath);
		cv.put(FIELD_SLIDERECLAIRSOUNDONPATH, sliderEclairSoundOnPath);
		cv.put(FIELD_SLIDERECLAIRDIMPLEPATH, sliderEclairDimplePath);
		cv.put(FIELD_SLIDERECLAIRBGPATH, sliderEclairBgPath);
		cv.put(FIELD_SLIDERFLANUNLOCKPATH, sliderFlanUnlockPath);
		cv.put(FIELD_SLIDERFLANSOUNDONPATH, sliderFlanSoundOnPath);
		cv.put(FIELD_SLIDERFLANSOUNDOFFPATH, sliderFlanSoundOffPath);
		cv.put(FIELD_SLIDERFLANUNLOCKBGPATH, sliderFlanUnlockBgPath);
		cv.put(FIELD_SLIDERFLANUNLOCKLIGHTBGPATH, sliderFlanUnlockLightBgPath);
		cv.put(FIELD_SLIDERFLANSOUNDBGPATH, sliderFlanSoundBgPath);
		cv.put(FIELD_SLIDERFLANSOUNDLIGHTBGPATH, sliderFlanSoundLightBgPath);
		cv.put(FIELD_SLIDERX10ARROWPATH, sliderX10ArrowPath);
		cv.put(FIELD_SLIDERGALAXYPATH, sliderGalaxyPath);
		// Stored through the Double overload, matching getAsDouble in fromContentValues.
		cv.put(FIELD_SLIDERGALAXYDENSITY, sliderGalaxyDensity);
		cv.put(FIELD_SLIDERHONEYCOMBLOCKPATH, sliderHoneycombLockPath);
		cv.put(FIELD_SLIDERICECREAMLOCKPATH, sliderIceCreamLockPath);
		cv.put(FIELD_CLOCK, clock);
		cv.put(FIELD_CLOCKCENTERX, clockCenterX);
		cv.put(FIELD_CLOCKCENTERY, clockCenterY);
		cv.put(FIELD_CLOCKZIPPATH, clockZipPath);
		cv.put(FIELD_CLOCKDATEFORMAT, clockDateFormat);
		cv.put(FIELD_CLOCKDATECOLORSTYLE, clockDateColorStyle);
		cv.put(FIELD_CLOCKDATECOLOR, clockDateColor);
		cv.put(FIELD_CLOCKDATECOLOR2, clockDateColor2);
		cv.put(FIELD_CLOCKDATEFONTSIZE, clockDateFontSize);
		cv.put(FIELD_CLOCKDATEFONT, clockDateFont);
		cv.put(FIELD_CLOCKDATEOUTLINESTYLE, clockDateOutlineStyle);
		cv.put(FIELD_CLOCKDATEOUTLINESIZE, clockDateOutlineSize);
		cv.put(FIELD_CLOCKDATEOUTLINECOLOR, clockDateOutlineColor);
		cv.put(FIELD_CLOCKTIMEFORMAT, clockTimeFormat);
		cv.put(FIELD_CLOCKTIMECOLORSTYLE, clockTimeColorStyle);
		cv.put(FIELD_CLOCKTIMECOLOR, clockTimeColor);
		cv.put(FIELD_CLOCKTIMECOLOR2, clockTimeColor2);
		cv.put(FIELD_CLOCKTIMEFONTSIZE, clockTimeFontSize);
		cv.put(FIELD_CLOCKTIMEFONT, clockTimeFont);
		cv.put(FIELD_CLOCKTIMEOUTLINESTYLE, clockTimeOutlineStyle);
		cv.put(FIELD_CLOCKTIMEOUTLINESIZE, clockTimeOutlineSize);
		cv.put(FIELD_CLOCKTIMEOUTLINECOLOR, clockTimeOutlineColor);
		cv.put(FIELD_CLOCKBGPATH, clockBgPath);
		cv.put(FIELD_CLOCKBGTOP, clockBgTop);
		cv.put(FIELD_BACKGROUND, background);
		cv.put(FIELD_BACKGROUNDPREVIEWPATH, backgroundPreviewPath);
		cv.put(FIELD_BACKGROUNDUSERID, backgroundUserId);
		cv.put(FIELD_BACKGROUNDURI, backgroundURI);
		cv.put(FIELD_BACKGROUNDEFFECT, backgroundEffect);
		cv.put(FIELD_BACKGROUNDDURATION, backgroundDuration);
		cv.put(FIELD_SOUND, sound);
		cv.put(FIELD_SOUNDPATH, soundPath);
		cv.put(FIELD_CREATOR, creator);
		cv.put(FIELD_BUILDTIME, buildTime);
		cv.put(FIELD_APPROVED, approved);
		cv.put(FIELD_DOWNLOADCOUNT, downloadCount);
		cv.put(FIELD_INPLAYLIST, inPlayList);
		cv.put(FIELD_PLAYORDER, playOrder);

		return cv;
	}

	/**
	 * Reads the parent's values, then each field by its FIELD_ key. String keys that are missing
	 * simply give null. Numeric keys must all be present: getAsLong and getAsDouble return null
	 * for a missing key, and unboxing that null into a long or double field throws
	 * NullPointerException. A ContentValues holding only some columns, as used for partial
	 * updates, cannot be read here.
	 */
	@Override
	public void fromContentValues(ContentValues cv) {
		// Parent values are read first, the same order toContentValues writes them.
		super.fromContentValues(cv);

		// getAsLong returns a Long, which is unboxed here; a ContentValues without "_id" stops
		// with a NullPointerException at this line.
		themeId = cv.getAsLong(FIELD_THEMEID);
		// A missing or null String value leaves the field null.
		themeKey = cv.getAsString(FIELD_THEMEKEY);
		themeVersion = cv.getAsString(FIELD_THEMEVERSION);
		matchVersion = cv.getAsLong(FIELD_MATCHVERSION);
		themeWidth = cv.getAsLong(FIELD_THEMEWIDTH);
		themeHeight = cv.getAsLong(FIELD_THEMEHEIGHT);
		themeName = cv.getAsString(FIELD_THEMENAME);
		themeThumbPath = cv.getAsString(FIELD_THEMETHUMBPATH);
		themeThumbURL = cv.getAsString(FIELD_THEMETHUMBURL);
		themeFlickrPhotoId = cv.getAsString(FIELD_THEMEFLICKRPHOTOID);
		themeSize = cv.getAsLong(FIELD_THEMESIZE);
		themeZipStart = cv.getAsLong(FIELD_THEMEZIPSTART);
		style = cv.getAsString(FIELD_STYLE);
		sliderTop = cv.getAsLong(FIELD_SLIDERTOP);
		sliderCenterX = cv.getAsLong(FIELD_SLIDERCENTERX);
		sliderBgTop = cv.getAsLong(FIELD_SLIDERBGTOP);
		sliderIPhonePath = cv.getAsString(FIELD_SLIDERIPHONEPATH);
		sliderBgPath = cv.getAsString(FIELD_SLIDERBGPATH);
		sliderHeroPath = cv.getAsString(FIELD_SLIDERHEROPATH);
		sliderEclairUnlockPath = cv.getAsString(FIELD_SLIDERECLAIRUNLOCKPATH);
		sliderEclairSoundOffPath = cv.getAsString(FIELD_SLIDERECLAIRSOUNDOFFPATH);
		sliderEclairSoundOnPath = cv.getAsString(FIELD_SLIDERECLAIRSOUNDONPATH);
		sliderEclairDimplePath = cv.getAsString(FIELD_SLIDERECLAIRDIMPLEPATH);
		sliderEclairBgPath = cv.getAsString(FIELD_SLIDERECLAIRBGPATH);
		sliderFlanUnlockPath = cv.getAsString(FIELD_SLIDERFLANUNLOCKPATH);
		sliderFlanSoundOnPath = cv.getAsString(FIELD_SLIDERFLANSOUNDONPATH);
		sliderFlanSoundOffPath = cv.getAsString(FIELD_SLIDERFLANSOUNDOFFPATH);
		sliderFlanUnlockBgPath = cv.getAsString(FIELD_SLIDERFLANUNLOCKBGPATH);
		sliderFlanUnlockLightBgPath = cv.getAsString(FIELD_SLIDERFLANUNLOCKLIGHTBGPATH);
		sliderFlanSoundBgPath = cv.getAsString(FIELD_SLIDERFLANSOUNDBGPATH);
		sliderFlanSoundLightBgPath = cv.getAsString(FIELD_SLIDERFLANSOUNDLIGHTBGPATH);
		sliderX10ArrowPath = cv.getAsString(FIELD_SLIDERX10ARROWPATH);
		sliderGalaxyPath = cv.getAsString(FIELD_SLIDERGALAXYPATH);
		// getAsDouble can convert a stored number or numeric string. A missing key throws on
		// unboxing, just like the long fields.
		sliderGalaxyDensity = cv.getAsDouble(FIELD_SLIDERGALAXYDENSITY);
		sliderHoneycombLockPath = cv.getAsString(FIELD_SLIDERHONEYCOMBLOCKPATH);
		sliderIceCreamLockPath = cv.getAsString(FIELD_SLIDERICECREAMLOCKPATH);
		clock = cv.getAsString(FIELD_CLOCK);
		clockCenterX = cv.getAsLong(FIELD_CLOCKCENTERX);
		clockCenterY = cv.getAsLong(FIELD_CLOCKCENTERY);
		clockZipPath = cv.getAsString(FIELD_CLOCKZIPPATH);
		clockDateFormat = cv.getAsString(FIELD_CLOCKDATEFORMAT);
		clockDateColorStyle = cv.getAsString(FIELD_CLOCKDATECOLORSTYLE);
		clockDateColor = cv.getAsString(FIELD_CLOCKDATECOLOR);
		clockDateColor2 = cv.getAsString(FIELD_CLOCKDATECOLOR2);
		clockDateFontSize = cv.getAsLong(FIELD_CLOCKDATEFONTSIZE);
		clockDateFont = cv.getAsString(FIELD_CLOCKDATEFONT);
		clockDateOutlineStyle = cv.getAsString(FIELD_CLOCKDATEOUTLINESTYLE);
		clockDateOutlineSize = cv.getAsLong(FIELD_CLOCKDATEOUTLINESIZE);
		clockDateOutlineColor = cv.getAsString(FIELD_CLOCKDATEOUTLINECOLOR);
		clockTimeFormat = cv.getAsString(FIELD_CLOCKTIMEFORMAT);
		clockTimeColorStyle = cv.getAsString(FIELD_CLOCKTIMECOLORSTYLE);
		clockTimeColor = cv.getAsString(FIELD_CLOCKTIMECOLOR);
		clockTimeColor2 = cv.getAsString(FIELD_CLOCKTIMECOLOR2);
		clockTimeFontSize = cv.getAsLong(FIELD_CLOCKTIMEFONTSIZE);
		clockTimeFont = cv.getAsString(FIELD_CLOCKTIMEFONT);
		clockTimeOutlineStyle = cv.getAsString(FIELD_CLOCKTIMEOUTLINESTYLE);
		clockTimeOutlineSize = cv.getAsLong(FIELD_CLOCKTIMEOUTLINESIZE);
		clockTimeOutlineColor = cv.getAsString(FIELD_CLOCKTIMEOUTLINECOLOR);
		clockBgPath = cv.getAsString(FIELD_CLOCKBGPATH);
		clockBgTop = cv.getAsLong(FIELD_CLOCKBGTOP);
		background = cv.getAsString(FIELD_BACKGROUND);
		backgroundPreviewPath = cv.getAsString(FIELD_BACKGROUNDPREVIEWPATH);
		backgroundUserId = cv.getAsString(FIELD_BACKGROUNDUSERID);
		backgroundURI = cv.getAsString(FIELD_BACKGROUNDURI);
		backgroundEffect = cv.getAsString(FIELD_BACKGROUNDEFFECT);
		backgroundDuration = cv.getAsLong(FIELD_BACKGROUNDDURATION);
		sound = cv.getAsString(FIELD_SOUND);
		soundPath = cv.getAsString(FIELD_SOUNDPATH);
		creator = cv.getAsString(FIELD_CREATOR);
		buildTime = cv.getAsLong(FIELD_BUILDTIME);
		approved = cv.getAsString(FIELD_APPROVED);
		downloadCount = cv.getAsLong(FIELD_DOWNLOADCOUNT);
		inPlayList = cv.getAsString(FIELD_INPLAYLIST);
		playOrder = cv.getAsLong(FIELD_PLAYORDER);
	}

	/**
	 * Reads values back in exactly the order writeToParcel wrote them, after the parent has
	 * consumed its own part. Reading a long where a String was written, or skipping one, shifts
	 * every later field. The schedule list is not touched, so it keeps whatever it held before the
	 * call.
	 */
	@Override
	public void fromParcel(Parcel in) {
		// Must run first because the parent's values sit at the front of the Parcel.
		super.fromParcel(in);
		
		// Each read matches the write at the same position in writeToParcel: readLong for
		// writeLong and readString for writeString.
		themeId = in.readLong();
		themeKey = in.readString();
		themeVersion = in.readString();
		matchVersion = in.readLong();
		themeWidth = in.readLong();
		themeHeight = in.readLong();
		themeName = in.readString();
		themeThumbPath = in.readString();
		themeThumbURL = in.readString();
		themeFlickrPhotoId = in.readString();
		themeSize = in.readLong();
		themeZipStart = in.readLong();
		style = in.readString();
		sliderTop = in.readLong();
		sliderCenterX = in.readLong();
		sliderBgTop = in.readLong();
		sliderIPhonePath = in.readString();
		sliderBgPath = in.readString();
		sliderHeroPath = in.readString();
		sliderEclairUnlockPath = in.readString();
		sliderEclairSoundOffPath = in.readString();
		sliderEclairSoundOnPath = in.readString();
		sliderEclairDimplePath = in.readString();
		sliderEclairBgPath = in.readString();
		sliderFlanUnlockPath = in.readString();
		sliderFlanSoundOnPath = in.readString();
		sliderFlanSoundOffPath = in.readString();
		sliderFlanUnlockBgPath = in.readString();
		sliderFlanUnlockLightBgPath = in.readString();
		sliderFlanSoundBgPath = in.readString();
		sliderFlanSoundLightBgPath = in.readString();
		sliderX10ArrowPath = in.readString();
		sliderGalaxyPath = in.readString();
		sliderGalaxyDensity = in.readDouble();
		sliderHoneycombLockPath = in.readString();
		sliderIceCreamLockPath = in.readString();
		clock = in.readString();
		clockCenterX = in.readLong();
		clockCenterY = in.readLong();
		clockZipPath = in.readString();
		clockDateFormat = in.readString();
		clockDateColorStyle = in.readString();
		clockDateColor = in.readString();
		clockDateColor2 = in.readString();
		clockDateFontSize = in.readLong();
		clockDateFont = in.readString();
		clockDateOutlineStyle = in.readString();
		clockDateOutlineSize = in.readLong();
		clockDateOutlineColor = in.readString();
		clockTimeFormat = in.readString();
		clockTimeColorStyle = in.readString();
		clockTimeColor = in.readString();
		clockTimeColor2 = in.readString();
		clockTimeFontSize = in.readLong();
		clockTimeFont = in.readString();
		clockTimeOutlineStyle = in.readString();
		clockTimeOutlineSize = in.readLong();
		clockTimeOutlineColor = in.readString();
		clockBgPath = in.readString();
		clockBgTop = in.readLong();
		background = in.readString();
		backgroundPreviewPath = in.readString();
		backgroundUserId = in.readString();
		backgroundURI = in.readString();
		backgroundEffect = in.readString();
		backgroundDuration = in.readLong();
		sound = in.readString();
		soundPath = in.readString();
		creator = in.readString();
		buildTime = in.readLong();
		approved = in.readString();
		downloadCount = in.readLong();
		inPlayList = in.readString();
		// Last read; the Parcel's position is now just past this object's data.
		playOrder = in.readLong();
	}
	
	/**
	 * Returns this class's scalar fields to the values a fresh instance has, 0 for numbers and
	 * null for Strings. The parent's state and playScheduleList are not touched here, so schedules
	 * survive a reset.
	 */
	public void reset() {
		// Fields are cleared in the same grouped order they are declared in, which makes it easy
		// to check that a new field is cleared too.
		themeId = 0;
		themeKey = null;
		themeVersion = null;
		matchVersion = 0;
		themeWidth = 0;
		themeHeight = 0;
		themeName = null;
		themeThumbPath = null;
		themeThumbURL = null;
		themeFlickrPhotoId = null;
		themeSize = 0;
		themeZipStart = 0;
		style = null;
		sliderTop = 0;
		sliderCenterX = 0;
		sliderBgTop = 0;
		sliderIPhonePath = null;
		sliderBgPath = null;
		sliderHeroPath = null;
		sliderEclairUnlockPath = null;
		sliderEclairSoundOffPath = null;
		sliderEclairSoundOnPath = null;
		sliderEclairDimplePath = null;
		sliderEclairBgPath = null;
		sliderFlanUnlockPath = null;
		sliderFlanSoundOnPath = null;
		sliderFlanSoundOffPath = null;
		sliderFlanUnlockBgPath = null;
		sliderFlanUnlockLightBgPath = null;
		sliderFlanSoundBgPath = null;
		sliderFlanSoundLightBgPath = null;
		sliderX10ArrowPath = null;
		sliderGalaxyPath = null;
		sliderGalaxyDensity = 0;
		sliderHoneycombLockPath = null;
		sliderIceCreamLockPath = null;
		clock = null;
		clockCenterX = 0;
		clockCenterY = 0;
		clockZipPath = null;
		clockDateFormat = null;
		clockDateColorStyle = null;
		clockDateColor = null;
		clockDateColor2 = null;
		clockDateFontSize = 0;
		clockDateFont = null;
		clockDateOutlineStyle = null;
		clockDateOutlineSize = 0;
		clockDateOutlineColor = null;
		clockTimeFormat = null;
		clockTimeColorStyle = null;
		clockTimeColor = null;
		clockTimeColor2 = null;
		clockTimeFontSize = 0;
		clockTimeFont = null;
		clockTimeOutlineStyle = null;
		clockTimeOutlineSize = 0;
		clockTimeOutlineColor = null;
		clockBgPath = null;
		clockBgTop = 0;
		background = null;
		backgroundPreviewPath = null;
		backgroundUserId = null;
		backgroundURI = null;
		backgroundEffect = null;
		backgroundDuration = 0;
		sound = null;
		soundPath = null;
		creator = null;
		buildTime = 0;
		approved = null;
		downloadCount = 0;
		inPlayList = null;
		// After this, every is-predicate returns false and every getNameOf method returns null,
		// because all coded fields are null.
		playOrder = 0;
	}
}

/*
 * Holds one play schedule: a long id and string key, the linked theme's id and key, an all-day
 * code, start and end times, and seven per-day repeat codes, plus an optional nested ThemeVO. It
 * moves these values between JSON, ContentValues, a positional Cursor row, a MatrixCursor row and
 * a Parcel, and every such method handles the BaseVO part through super first and then appends or
 * reads this class's fields. Because cursor rows and parcels are read by position, the field order
 * in toObjects, fromCursor, writeToParcel and fromParcel must stay identical. The nested ThemeVO
 * is carried only by JSON and by copy.
 */
package com.obdetor.lockbotfree.vo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayScheduleVO extends BaseVO {
	protected static final String TAG = PlayScheduleVO.class.getSimpleName();

	/**
	 * The row id column uses the name "_id", the column name Android's CursorAdapter looks for.
	 */
	public static final String FIELD_PLAYSCHEDULEID = "_id";
	public static final String FIELD_PLAYSCHEDULEKEY = "playScheduleKey";
	public static final String FIELD_THEMEID = "themeId";
	public static final String FIELD_THEMEKEY = "themeKey";
	public static final String FIELD_ISALLDAY = "isAllDay";
	public static final String FIELD_STARTTIME = "startTime";
	public static final String FIELD_ENDTIME = "endTime";
	public static final String FIELD_REPEATMONDAY = "repeatMonday";
	public static final String FIELD_REPEATTUESDAY = "repeatTuesday";
	public static final String FIELD_REPEATWEDNESDAY = "repeatWednesday";
	public static final String FIELD_REPEATTHURSDAY = "repeatThursday";
	public static final String FIELD_REPEATFRIDAY = "repeatFriday";
	public static final String FIELD_REPEATSATURDAY = "repeatSaturday";
	public static final String FIELD_REPEATSUNDAY = "repeatSunday";
	
	/**
	 * Lists only this class's columns, in the same order toObjects appends them and fromCursor
	 * reads them. A MatrixCursor fed by toCursor needs the base class's columns first and then
	 * these, or values land under the wrong names.
	 */
	public static final String[] FIELDS = { 
		FIELD_PLAYSCHEDULEID,
		FIELD_PLAYSCHEDULEKEY,
		FIELD_THEMEID,
		FIELD_THEMEKEY,
		FIELD_ISALLDAY,
		FIELD_STARTTIME,
		FIELD_ENDTIME,
		FIELD_REPEATMONDAY,
		FIELD_REPEATTUESDAY,
		FIELD_REPEATWEDNESDAY,
		FIELD_REPEATTHURSDAY,
		FIELD_REPEATFRIDAY,
		FIELD_REPEATSATURDAY,
		FIELD_REPEATSUNDAY,
	};
	
	/**
	 * JSON keys are capitalised and differ from the column names above, so JSON and ContentValues
	 * are not interchangeable maps of this object.
	 */
	protected static final String JSON_PLAYSCHEDULEID = "PlayScheduleId";
	protected static final String JSON_PLAYSCHEDULEKEY = "PlayScheduleKey";
	protected static final String JSON_THEMEID = "ThemeId";
	protected static final String JSON_THEMEKEY = "ThemeKey";
	protected static final String JSON_ISALLDAY = "IsAllDay";
	protected static final String JSON_STARTTIME = "StartTime";
	protected static final String JSON_ENDTIME = "EndTime";
	protected static final String JSON_REPEATMONDAY = "RepeatMonday";
	protected static final String JSON_REPEATTUESDAY = "RepeatTuesday";
	protected static final String JSON_REPEATWEDNESDAY = "RepeatWednesday";
	protected static final String JSON_REPEATTHURSDAY = "RepeatThursday";
	protected static final String JSON_REPEATFRIDAY = "RepeatFriday";
	protected static final String JSON_REPEATSATURDAY = "RepeatSaturday";
	protected static final String JSON_REPEATSUNDAY = "RepeatSunday";

	/**
	 * Key of the nested theme object, which is written only when themeVo is set and read only when
	 * present.
	 */
	protected static final String JSON_THEME_VO = "ThemeVo";
	
	private long playScheduleId;
	private String playScheduleKey;
	private long themeId;
	private String themeKey;
	/**
	 * Stored as a code string compared against ISALLDAY_YES and ISALLDAY_NO rather than as a
	 * boolean, so any other value, including null, counts as not all-day.
	 */
	private String isAllDay;
	private long startTime;
	private long endTime;
	/**
	 * Each day's repeat flag is a code string checked against that day's TRUE and FALSE constants.
	 * Null or an unknown code makes both isRepeatXxxTrue and isRepeatXxxFalse return false.
	 */
	private String repeatMonday;
	private String repeatTuesday;
	private String repeatWednesday;
	private String repeatThursday;
	private String repeatFriday;
	private String repeatSaturday;
	private String repeatSunday;
	
	/**
	 * Filled only by fromJSON, copy or setThemeVo. The cursor, parcel and ContentValues paths,
	 * equals, toString and reset never touch it.
	 */
	private ThemeVO themeVo = null;
	
	public PlayScheduleVO() {
		
	}
	
	/**
	 * The ContentValues passed in must hold the id, theme id, start time and end time keys,
	 * because fromContentValues unboxes their Long values into primitive fields and a missing key
	 * gives null.
	 */
	public PlayScheduleVO(ContentValues cv) {
		fromContentValues(cv);
	}
	
	/**
	 * Reads columns by position through fromCursor, so the cursor must already be on a row and its
	 * column order must match toObjects.
	 */
	public PlayScheduleVO(Cursor cursor) {
		fromCursor(cursor);
	}
	
	/**
	 * Used by CREATOR, and it must read the parcel in the order writeToParcel wrote it.
	 */
	public PlayScheduleVO(Parcel in) {
		fromParcel(in);
	}
	
	public PlayScheduleVO(PlayScheduleVO vo) {
		copy(vo);
	}
	
	/**
	 * Counts only the fourteen columns declared here, not those of the base class.
	 */
	public int getFieldCount() {
		return FIELDS.length;
	}
	
	@Override
	public void fromJSON(JSONObject json) throws JSONException {
		super.fromJSON(json);
		
		// optLong gives 0 for a missing key, so an absent id or time reads back as 0. The
		// optString calls use a null fallback, so absent string keys stay null.
		playScheduleId = json.optLong(JSON_PLAYSCHEDULEID);
		playScheduleKey = json.optString(JSON_PLAYSCHEDULEKEY, null);
		themeId = json.optLong(JSON_THEMEID);
		themeKey = json.optString(JSON_THEMEKEY, null);
		isAllDay = json.optString(JSON_ISALLDAY, null);
		startTime = json.optLong(JSON_STARTTIME);
		endTime = json.optLong(JSON_ENDTIME);
		repeatMonday = json.optString(JSON_REPEATMONDAY, null);
		repeatTuesday = json.optString(JSON_REPEATTUESDAY, null);
		repeatWednesday = json.optString(JSON_REPEATWEDNESDAY, null);
		repeatThursday = json.optString(JSON_REPEATTHURSDAY, null);
		repeatFriday = json.optString(JSON_REPEATFRIDAY, null);
		repeatSaturday = json.optString(JSON_REPEATSATURDAY, null);
		repeatSunday = json.optString(JSON_REPEATSUNDAY, null);
		
		// An existing themeVo is kept when the JSON has no nested object, because it is replaced
		// only when one is present.
		JSONObject themeVoJson = json.optJSONObject(JSON_THEME_VO);
		if (themeVoJson != null) {
			themeVo = new ThemeVO();
			themeVo.fromJSON(themeVoJson);
		}
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = super.toJSON();
		
		// Android's JSONObject.put removes the key when the value is null, so null string fields
		// are left out and fromJSON reads them back as null.
		json.put(JSON_PLAYSCHEDULEID, playScheduleId);
		json.put(JSON_PLAYSCHEDULEKEY, playScheduleKey);
		json.put(JSON_THEMEID, themeId);
		json.put(JSON_THEMEKEY, themeKey);
		json.put(JSON_ISALLDAY, isAllDay);
		json.put(JSON_STARTTIME, startTime);
		json.put(JSON_ENDTIME, endTime);
		json.put(JSON_REPEATMONDAY, repeatMonday);
		json.put(JSON_REPEATTUESDAY, repeatTuesday);
		json.put(JSON_REPEATWEDNESDAY, repeatWednesday);
		json.put(JSON_REPEATTHURSDAY, repeatThursday);
		json.put(JSON_REPEATFRIDAY, repeatFriday);
		json.put(JSON_REPEATSATURDAY, repeatSaturday);
		json.put(JSON_REPEATSUNDAY, repeatSunday);
		
		if (themeVo != null) {
			json.put(JSON_THEME_VO, themeVo.toJSON());
		}
		
		return json;
	}

	/**
	 * Copies every field, but themeVo is assigned by reference, so both objects then share one
	 * ThemeVO instance and changes to it show in both.
	 */
	public void copy(PlayScheduleVO vo) {
		super.copy(vo);
		
		this.playScheduleId = vo.getPlayScheduleId();
		this.playScheduleKey = vo.getPlayScheduleKey();
		this.themeId = vo.getThemeId();
		this.themeKey = vo.getThemeKey();
		this.isAllDay = vo.getIsAllDay();
		this.startTime = vo.getStartTime();
		this.endTime = vo.getEndTime();
		this.repeatMonday = vo.getRepeatMonday();
		this.repeatTuesday = vo.getRepeatTuesday();
		this.repeatWednesday = vo.getRepeatWednesday();
		this.repeatThursday = vo.getRepeatThursday();
		this.repeatFriday = vo.getRepeatFriday();
		this.repeatSaturday = vo.getRepeatSaturday();
		this.repeatSunday = vo.getRepeatSunday();

		this.themeVo = vo.getThemeVo();
	}
	
	public long getPlayScheduleId() {
		return playScheduleId;
	}

	public void setPlayScheduleId(long playScheduleId) {
		this.playScheduleId = playScheduleId;
	}

	public String getPlayScheduleKey() {
		return playScheduleKey;
	}

	public void setPlayScheduleKey(String playScheduleKey) {
		this.playScheduleKey = playScheduleKey;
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

	/**
	 * Compares from the constant side, so a null code returns false instead of throwing. For
	 * example, "01" gives true, while "00" or null give false.
	 */
	public boolean isAllDay() {
		return ISALLDAY_YES.equals(isAllDay);
	}
	
	public String getIsAllDay() {
		return isAllDay;
	}
	/**
	 * Writes the code form of the flag. The other path is setIsAllDay, which stores any string
	 * unchecked.
	 */
	public void setAllDay(boolean is) {
		if (is) {
			isAllDay = ISALLDAY_YES;
		} else {
			isAllDay = ISALLDAY_NO;
		}
	}
	/**
	 * Refers to the code constants declared at the end of the class. This works only because they
	 * are compile-time constants. If one were computed at run time, this array would be filled
	 * before it and would hold null.
	 */
	private static final String[][] ISALLDAY_NAMES = {
		{PlayScheduleVO.ISALLDAY_NO, "No"},
		{PlayScheduleVO.ISALLDAY_YES, "Yes"},
	};
	/**
	 * Looks up the display name for the stored code by a linear scan of the two rows. For example,
	 * "00" gives "No", and null or any code not in the table gives null.
	 */
	public String getNameOfIsAllDay() {
		for (int i = 0; i < ISALLDAY_NAMES.length; i++) {
			if (ISALLDAY_NAMES[i][0].equals(isAllDay)) {
				return ISALLDAY_NAMES[i][1];
			}
		}
		return null;
	}
	/**
	 * Accepts any string, so isAllDay and getNameOfIsAllDay must cope with values outside the two
	 * codes.
	 */
	public void setIsAllDay(String isAllDay) {
		this.isAllDay = isAllDay;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getRepeatMonday() {
		return repeatMonday;
	}

	/**
	 * The seven per-day blocks that follow repeat the same pattern: a getter, null-safe TRUE and
	 * FALSE tests, a two-row name table and lookup, and a setter.
	 */
	public boolean isRepeatMondayFalse() {
		return REPEATMONDAY_FALSE.equals(repeatMonday);
	}
	
	public boolean isRepeatMondayTrue() {
		return REPEATMONDAY_TRUE.equals(repeatMonday);
	}
	
	private static final String[][] REPEATMONDAY_NAMES = {
		{PlayScheduleVO.REPEATMONDAY_FALSE, "False"},
		{PlayScheduleVO.REPEATMONDAY_TRUE, "True"},
	};
	/**
	 * Returns "True" or "False" for the two known codes and null otherwise. For example, a
	 * repeatMonday of "01" gives "True".
	 */
	public String getNameOfRepeatMonday() {
		for (int i = 0; i < REPEATMONDAY_NAMES.length; i++) {
			if (REPEATMONDAY_NAMES[i][0].equals(repeatMonday)) {
				return REPEATMONDAY_NAMES[i][1];
			}
		}
		return null;
	}
	public void setRepeatMonday(String repeatMonday) {
		this.repeatMonday = repeatMonday;
	}

	public String getRepeatTuesday() {
		return repeatTuesday;
	}

	public boolean isRepeatTuesdayFalse() {
		return REPEATTUESDAY_FALSE.equals(repeatTuesday);
	}
	
	public boolean isRepeatTuesdayTrue() {
		return REPEATTUESDAY_TRUE.equals(repeatTuesday);
	}
	
	private static final String[][] REPEATTUESDAY_NAMES = {
		{PlayScheduleVO.REPEATTUESDAY_FALSE, "False"},
		{PlayScheduleVO.REPEATTUESDAY_TRUE, "True"},
	};
	public String getNameOfRepeatTuesday() {
		for (int i = 0; i < REPEATTUESDAY_NAMES.length; i++) {
			if (REPEATTUESDAY_NAMES[i][0].equals(repeatTuesday)) {
				return REPEATTUESDAY_NAMES[i][1];
			}
		}
		return null;
	}
	public void setRepeatTuesday(String repeatTuesday) {
		this.repeatTuesday = repeatTuesday;
	}

	public String getRepeatWednesday() {
		return repeatWednesday;
	}

	public boolean isRepeatWednesdayFalse() {
		return REPEATWEDNESDAY_FALSE.equals(repeatWednesday);
	}
	
	public boolean isRepeatWednesdayTrue() {
		return REPEATWEDNESDAY_TRUE.equals(repeatWednesday);
	}
	
	private static final String[][] REPEATWEDNESDAY_NAMES = {
		{PlayScheduleVO.REPEATWEDNESDAY_FALSE, "False"},
		{PlayScheduleVO.REPEATWEDNESDAY_TRUE, "True"},
	};
	public String getNameOfRepeatWednesday() {
		for (int i = 0; i < REPEATWEDNESDAY_NAMES.length; i++) {
			if (REPEATWEDNESDAY_NAMES[i][0].equals(repeatWednesday)) {
				return REPEATWEDNESDAY_NAMES[i][1];
			}
		}
		return null;
	}
	public void setRepeatWednesday(String repeatWednesday) {
		this.repeatWednesday = repeatWednesday;
	}

	public String getRepeatThursday() {
		return repeatThursday;
	}

	public boolean isRepeatThursdayFalse() {
		return REPEATTHURSDAY_FALSE.equals(repeatThursday);
	}
	
	public boolean isRepeatThursdayTrue() {
		return REPEATTHURSDAY_TRUE.equals(repeatThursday);
	}
	
	private static final String[][] REPEATTHURSDAY_NAMES = {
		{PlayScheduleVO.REPEATTHURSDAY_FALSE, "False"},
		{PlayScheduleVO.REPEATTHURSDAY_TRUE, "True"},
	};
	public String getNameOfRepeatThursday() {
		for (int i = 0; i < REPEATTHURSDAY_NAMES.length; i++) {
			if (REPEATTHURSDAY_NAMES[i][0].equals(repeatThursday)) {
				return REPEATTHURSDAY_NAMES[i][1];
			}
		}
		return null;
	}
	public void setRepeatThursday(String repeatThursday) {
		this.repeatThursday = repeatThursday;
	}

	public String getRepeatFriday() {
		return repeatFriday;
	}

	public boolean isRepeatFridayFalse() {
		return REPEATFRIDAY_FALSE.equals(repeatFriday);
	}
	
	public boolean isRepeatFridayTrue() {
		return REPEATFRIDAY_TRUE.equals(repeatFriday);
	}
	
	private static final String[][] REPEATFRIDAY_NAMES = {
		{PlayScheduleVO.REPEATFRIDAY_FALSE, "False"},
		{PlayScheduleVO.REPEATFRIDAY_TRUE, "True"},
	};
	public String getNameOfRepeatFriday() {
		for (int i = 0; i < REPEATFRIDAY_NAMES.length; i++) {
			if (REPEATFRIDAY_NAMES[i][0].equals(repeatFriday)) {
				return REPEATFRIDAY_NAMES[i][1];
			}
		}
		return null;
	}
	public void setRepeatFriday(String repeatFriday) {
		this.repeatFriday = repeatFriday;
	}

	public String getRepeatSaturday() {
		return repeatSaturday;
	}

	public boolean isRepeatSaturdayFalse() {
		return REPEATSATURDAY_FALSE.equals(repeatSaturday);
	}
	
	public boolean isRepeatSaturdayTrue() {
		return REPEATSATURDAY_TRUE.equals(repeatSaturday);
	}
	
	private static final String[][] REPEATSATURDAY_NAMES = {
		{PlayScheduleVO.REPEATSATURDAY_FALSE, "False"},
		{PlayScheduleVO.REPEATSATURDAY_TRUE, "True"},
	};
	public String getNameOfRepeatSaturday() {
		for (int i = 0; i < REPEATSATURDAY_NAMES.length; i++) {
			if (REPEATSATURDAY_NAMES[i][0].equals(repeatSaturday)) {
				return REPEATSATURDAY_NAMES[i][1];
			}
		}
		return null;
	}
	public void setRepeatSaturday(String repeatSaturday) {
		this.repeatSaturday = repeatSaturday;
	}

	public String getRepeatSunday() {
		return repeatSunday;
	}

	public boolean isRepeatSundayFalse() {
		return REPEATSUNDAY_FALSE.equals(repeatSunday);
	}
	
	public boolean isRepeatSundayTrue() {
		return REPEATSUNDAY_TRUE.equals(repeatSunday);
	}
	
	private static final String[][] REPEATSUNDAY_NAMES = {
		{PlayScheduleVO.REPEATSUNDAY_FALSE, "False"},
		{PlayScheduleVO.REPEATSUNDAY_TRUE, "True"},
	};
	public String getNameOfRepeatSunday() {
		for (int i = 0; i < REPEATSUNDAY_NAMES.length; i++) {
			if (REPEATSUNDAY_NAMES[i][0].equals(repeatSunday)) {
				return REPEATSUNDAY_NAMES[i][1];
			}
		}
		return null;
	}
	public void setRepeatSunday(String repeatSunday) {
		this.repeatSunday = repeatSunday;
	}

	/**
	 * Returns the shared instance, not a copy, so changes through it affect this object.
	 */
	public ThemeVO getThemeVo() {
		return themeVo;
	}

	public void setThemeVo(ThemeVO vo) {
		themeVo = vo;
	}

	/**
	 * Shows a null string field as NULL, adds a comma after every field including the last one,
	 * and leaves out themeVo.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		
		s.append(super.toString());
		s.append(",");
		
		s.append("playScheduleId:");
		s.append(playScheduleId);
		s.append(",");

		s.append("playScheduleKey:");
		if (playScheduleKey == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(playScheduleKey);
			s.append(",");
		}

		s.append("themeId:");
		s.append(themeId);
		s.append(",");

		s.append("themeKey:");
		if (themeKey == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(themeKey);
			s.append(",");
		}

		s.append("isAllDay:");
		if (isAllDay == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(isAllDay);
			s.append(",");
		}

		s.append("startTime:");
		s.append(startTime);
		s.append(",");

		s.append("endTime:");
		s.append(endTime);
		s.append(",");

		s.append("repeatMonday:");
		if (repeatMonday == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(repeatMonday);
			s.append(",");
		}

		s.append("repeatTuesday:");
		if (repeatTuesday == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(repeatTuesday);
			s.append(",");
		}

		s.append("repeatWednesday:");
		if (repeatWednesday == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(repeatWednesday);
			s.append(",");
		}

		s.append("repeatThursday:");
		if (repeatThursday == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(repeatThursday);
			s.append(",");
		}

		s.append("repeatFriday:");
		if (repeatFriday == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(repeatFriday);
			s.append(",");
		}

		s.append("repeatSaturday:");
		if (repeatSaturday == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(repeatSaturday);
			s.append(",");
		}

		s.append("repeatSunday:");
		if (repeatSunday == null) {
			s.append("NULL");
			s.append(",");
		} else {
			s.append(repeatSunday);
			s.append(",");
		}

		return s.toString();
	}
	
	/**
	 * Requires an instance of this class that also passes the base class's equality. It then
	 * compares every primitive field with == and every string field null-safely, where two nulls
	 * count as equal. themeVo is not compared, so two schedules with different nested themes can
	 * still be equal.
	 */
	public boolean equals(Object o) {
		if (o instanceof PlayScheduleVO) {
			if (super.equals(o)) {
				PlayScheduleVO vo = (PlayScheduleVO) o;
				return (playScheduleId == vo.getPlayScheduleId()
						&& (playScheduleKey == null ? vo.getPlayScheduleKey() == null : playScheduleKey.equals(vo.getPlayScheduleKey()))
						&& themeId == vo.getThemeId()
						&& (themeKey == null ? vo.getThemeKey() == null : themeKey.equals(vo.getThemeKey()))
						&& (isAllDay == null ? vo.getIsAllDay() == null : isAllDay.equals(vo.getIsAllDay()))
						&& startTime == vo.getStartTime()
						&& endTime == vo.getEndTime()
						&& (repeatMonday == null ? vo.getRepeatMonday() == null : repeatMonday.equals(vo.getRepeatMonday()))
						&& (repeatTuesday == null ? vo.getRepeatTuesday() == null : repeatTuesday.equals(vo.getRepeatTuesday()))
						&& (repeatWednesday == null ? vo.getRepeatWednesday() == null : repeatWednesday.equals(vo.getRepeatWednesday()))
						&& (repeatThursday == null ? vo.getRepeatThursday() == null : repeatThursday.equals(vo.getRepeatThursday()))
						&& (repeatFriday == null ? vo.getRepeatFriday() == null : repeatFriday.equals(vo.getRepeatFriday()))
						&& (repeatSaturday == null ? vo.getRepeatSaturday() == null : repeatSaturday.equals(vo.getRepeatSaturday()))
						&& (repeatSunday == null ? vo.getRepeatSunday() == null : repeatSunday.equals(vo.getRepeatSunday()))
						);
			}
		}
		return false;
	}
	
	/**
	 * Returns 0, which declares no file descriptors in the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Base fields go first and this class's fields follow in a fixed order, which fromParcel must
	 * mirror read for read. themeVo is not written, so it arrives as null on the other side.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeLong(playScheduleId);
		dest.writeString(playScheduleKey);
		dest.writeLong(themeId);
		dest.writeString(themeKey);
		dest.writeString(isAllDay);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeString(repeatMonday);
		dest.writeString(repeatTuesday);
		dest.writeString(repeatWednesday);
		dest.writeString(repeatThursday);
		dest.writeString(repeatFriday);
		dest.writeString(repeatSaturday);
		dest.writeString(repeatSunday);
	}
	
	/**
	 * Rebuilds instances through the Parcel constructor, which delegates to fromParcel.
	 */
	public static final Parcelable.Creator<PlayScheduleVO> CREATOR = new Parcelable.Creator<PlayScheduleVO>() {
		public PlayScheduleVO createFromParcel(final Parcel in) {
			return new PlayScheduleVO(in);
		}

		public PlayScheduleVO[] newArray(final int size) {
			return new PlayScheduleVO[size];
		}
	};

	/**
	 * Appends this class's values after the base values, in FIELDS order, giving the row layout
	 * that toCursor and fromCursor rely on.
	 */
	public ArrayList<Object> toObjects() {
		ArrayList<Object> o = super.toObjects();
		
		o.add(playScheduleId);
		o.add(playScheduleKey);
		o.add(themeId);
		o.add(themeKey);
		o.add(isAllDay);
		o.add(startTime);
		o.add(endTime);
		o.add(repeatMonday);
		o.add(repeatTuesday);
		o.add(repeatWednesday);
		o.add(repeatThursday);
		o.add(repeatFriday);
		o.add(repeatSaturday);
		o.add(repeatSunday);
		
		return o;
	}

	/**
	 * The MatrixCursor must have been created with columns matching toObjects in count and order.
	 */
	public void toCursor(MatrixCursor cursor) {
		cursor.addRow(toObjects());
	}

	/**
	 * Starts at the column index returned by the base class and returns the index after its own
	 * last column, so a subclass can continue from there. For example, if the base returns 2,
	 * these reads use columns 2 through 15 and 16 is returned.
	 */
	public int fromCursor(Cursor cursor) {
		int i = super.fromCursor(cursor);
		
		playScheduleId = cursor.getLong(i++);
		playScheduleKey = cursor.getString(i++);
		themeId = cursor.getLong(i++);
		themeKey = cursor.getString(i++);
		isAllDay = cursor.getString(i++);
		startTime = cursor.getLong(i++);
		endTime = cursor.getLong(i++);
		repeatMonday = cursor.getString(i++);
		repeatTuesday = cursor.getString(i++);
		repeatWednesday = cursor.getString(i++);
		repeatThursday = cursor.getString(i++);
		repeatFriday = cursor.getString(i++);
		repeatSaturday = cursor.getString(i++);
		repeatSunday = cursor.getString(i++);
		
		return i;
	}

	/**
	 * Keys use the FIELD_ column names, and null strings are stored as null values rather than
	 * left out.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();
		
		cv.put(FIELD_PLAYSCHEDULEID, playScheduleId);
		cv.put(FIELD_PLAYSCHEDULEKEY, playScheduleKey);
		cv.put(FIELD_THEMEID, themeId);
		cv.put(FIELD_THEMEKEY, themeKey);
		cv.put(FIELD_ISALLDAY, isAllDay);
		cv.put(FIELD_STARTTIME, startTime);
		cv.put(FIELD_ENDTIME, endTime);
		cv.put(FIELD_REPEATMONDAY, repeatMonday);
		cv.put(FIELD_REPEATTUESDAY, repeatTuesday);
		cv.put(FIELD_REPEATWEDNESDAY, repeatWednesday);
		cv.put(FIELD_REPEATTHURSDAY, repeatThursday);
		cv.put(FIELD_REPEATFRIDAY, repeatFriday);
		cv.put(FIELD_REPEATSATURDAY, repeatSaturday);
		cv.put(FIELD_REPEATSUNDAY, repeatSunday);
		
		return cv;
	}
	
	public void fromContentValues(ContentValues cv) {
		super.fromContentValues(cv);
		
		// getAsLong returns a Long object, so a missing or non-numeric value for one of the four
		// long keys gives null, and assigning it to the primitive field throws
		// NullPointerException.
		playScheduleId = cv.getAsLong(FIELD_PLAYSCHEDULEID);
		playScheduleKey = cv.getAsString(FIELD_PLAYSCHEDULEKEY);
		themeId = cv.getAsLong(FIELD_THEMEID);
		themeKey = cv.getAsString(FIELD_THEMEKEY);
		isAllDay = cv.getAsString(FIELD_ISALLDAY);
		startTime = cv.getAsLong(FIELD_STARTTIME);
		endTime = cv.getAsLong(FIELD_ENDTIME);
		repeatMonday = cv.getAsString(FIELD_REPEATMONDAY);
		repeatTuesday = cv.getAsString(FIELD_REPEATTUESDAY);
		repeatWednesday = cv.getAsString(FIELD_REPEATWEDNESDAY);
		repeatThursday = cv.getAsString(FIELD_REPEATTHURSDAY);
		repeatFriday = cv.getAsString(FIELD_REPEATFRIDAY);
		repeatSaturday = cv.getAsString(FIELD_REPEATSATURDAY);
		repeatSunday = cv.getAsString(FIELD_REPEATSUNDAY);
	}

	/**
	 * Must read the base part first and then each field in exactly the order writeToParcel wrote
	 * it, since a parcel has no field names to line values up by.
	 */
	public void fromParcel(Parcel in) {
		super.fromParcel(in);
		
		playScheduleId = in.readLong();
		playScheduleKey = in.readString();
		themeId = in.readLong();
		themeKey = in.readString();
		isAllDay = in.readString();
		startTime = in.readLong();
		endTime = in.readLong();
		repeatMonday = in.readString();
		repeatTuesday = in.readString();
		repeatWednesday = in.readString();
		repeatThursday = in.readString();
		repeatFriday = in.readString();
		repeatSaturday = in.readString();
		repeatSunday = in.readString();
	}
	
	
	/**
	 * Clears only the fields declared here, setting numbers to 0 and strings to null. Base fields
	 * and themeVo keep their values.
	 */
	public void reset() {
		this.playScheduleId = 0;
		this.playScheduleKey = null;
		this.themeId = 0;
		this.themeKey = null;
		this.isAllDay = null;
		this.startTime = 0;
		this.endTime = 0;
		this.repeatMonday = null;
		this.repeatTuesday = null;
		this.repeatWednesday = null;
		this.repeatThursday = null;
		this.repeatFriday = null;
		this.repeatSaturday = null;
		this.repeatSunday = null;
	}
	
	/**
	 * The codes are two-character strings, and all eight TRUE/FALSE pairs share the same two
	 * values as the all-day pair, so a day's code can be compared with any of these constants with
	 * the same result.
	 */
	public static final String ISALLDAY_NO = "00";
	public static final String ISALLDAY_YES = "01";
	public static final String REPEATMONDAY_FALSE = "00";
	public static final String REPEATMONDAY_TRUE = "01";
	public static final String REPEATTUESDAY_FALSE = "00";
	public static final String REPEATTUESDAY_TRUE = "01";
	public static final String REPEATWEDNESDAY_FALSE = "00";
	public static final String REPEATWEDNESDAY_TRUE = "01";
	public static final String REPEATTHURSDAY_FALSE = "00";
	public static final String REPEATTHURSDAY_TRUE = "01";
	public static final String REPEATFRIDAY_FALSE = "00";
	public static final String REPEATFRIDAY_TRUE = "01";
	public static final String REPEATSATURDAY_FALSE = "00";
	public static final String REPEATSATURDAY_TRUE = "01";
	public static final String REPEATSUNDAY_FALSE = "00";
	public static final String REPEATSUNDAY_TRUE = "01";
}

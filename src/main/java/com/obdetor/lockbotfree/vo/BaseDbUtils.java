/*
 * Keeps a local SQLite database named lockbot with two tables, PlaySchedule and Theme, and copies
 * rows to and from PlayScheduleVO and ThemeVO objects column by column. Table creation runs
 * through onCreate, and onUpgrade drops both tables and rebuilds them, so any schema version
 * increase passed in by a subclass wipes all stored rows. Each insert, update, find, select and
 * delete comes in two shapes: one that opens the database from this helper and closes the helper
 * in a finally block, and one that takes an already open SQLiteDatabase and leaves it open so
 * several calls can share it. The self-opening shapes only delegate to the database-taking shapes,
 * where the column mapping and the elapsed-millisecond debug logs are done.
 */
package com.obdetor.lockbotfree.vo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrelin.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract, so a subclass must supply the schema version through the constructor; SQLiteOpenHelper
 * compares it with the version stored in the file to decide whether onCreate or onUpgrade runs.
 * The column lists appear four times per table (create statement, insert values, update values,
 * select cursor mapping), written out by hand, so adding or renaming a column means editing all
 * four and raising the version, which in turn drops existing data through onUpgrade.
 */
public abstract class BaseDbUtils extends SQLiteOpenHelper {
	
	/**
	 * Resolves to the simple class name, so every timing and upgrade log line from this helper,
	 * including from subclasses, is tagged "BaseDbUtils".
	 */
	protected static final String TAG = BaseDbUtils.class.getSimpleName();
	
	/**
	 * File name handed to SQLiteOpenHelper; changing it makes the helper open or create a
	 * different file instead of upgrading the existing one.
	 */
	protected static final String DATABASE_NAME = "lockbot";
	/**
	 * Used by the DROP statements and by every insert, update, query and delete on themes; the
	 * CREATE statement in onCreateTheme spells the table name out literally, so the two must be
	 * kept equal by hand.
	 */
	protected static final String DATABASE_TABLE_THEME = "Theme";
	/**
	 * Same role as the theme table name, for schedule rows; onCreatePlaySchedule also repeats this
	 * name literally in its CREATE statement.
	 */
	protected static final String DATABASE_TABLE_PLAYSCHEDULE = "PlaySchedule";

	/**
	 * Stored only so subclasses can reach it through getContext; nothing in this class reads it
	 * otherwise.
	 */
	private Context mContext = null;
	
	/**
	 * The version goes straight to SQLiteOpenHelper, which rejects values below 1; raising it
	 * later triggers onUpgrade on the next open, which destroys both tables' rows.
	 */
	public BaseDbUtils(Context context, int version) {
		// A null cursor factory makes the helper use the platform's default cursor type for every
		// query below.
		super(context, DATABASE_NAME, null, version);
		mContext = context;
	}

	/**
	 * Called by SQLiteOpenHelper only when the database file has no tables yet, on the first
	 * getWritableDatabase or getReadableDatabase call, and again from onUpgrade after the drops.
	 * Neither table declares a foreign key, so the creation order has no effect on success.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		onCreatePlaySchedule(db);
		onCreateTheme(db);
	}
	
	/**
	 * Gives subclasses the Context they passed to the constructor, since the field itself is
	 * private.
	 */
	protected Context getContext() {
        return mContext;
    }
	
	/**
	 * Builds the PlaySchedule table. Each schedule points at a theme through themeId and themeKey,
	 * but no foreign key is declared, so deleting a theme leaves schedules holding its old id.
	 * isAllDay and the seven weekday flags are text columns read back with getString; startTime
	 * and endTime are integers read back with getLong.
	 */
	public void onCreatePlaySchedule(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table PlaySchedule (");
		// AUTOINCREMENT means ids freed by deletes are not handed out again to later rows inserted
		// without an explicit _id.
		sql.append("  _id integer primary key autoincrement,");
		sql.append("  playScheduleKey text null,");
		// NOT NULL here means an insert whose ContentValues carries a null themeId fails;
		// insertPlaySchedule then stores the -1 returned by SQLiteDatabase.insert into the VO.
		sql.append("  themeId integer not null,");
		sql.append("  themeKey text null,");
		sql.append("  isAllDay text not null,");
		sql.append("  startTime integer not null,");
		sql.append("  endTime integer not null,");
		sql.append("  repeatMonday text not null,");
		sql.append("  repeatTuesday text not null,");
		sql.append("  repeatWednesday text not null,");
		sql.append("  repeatThursday text not null,");
		sql.append("  repeatFriday text not null,");
		sql.append("  repeatSaturday text not null,");
		// The final column has no trailing comma; a column appended after it needs one added here,
		// or execSQL throws on the malformed statement.
		sql.append("  repeatSunday text not null");
		sql.append(")");
		// execSQL throws SQLException on bad SQL, and a throw inside onCreate aborts database
		// creation, so a typo here surfaces on the first database open.
		db.execSQL(sql.toString());
	}
	
	/**
	 * Builds the Theme table: 74 columns counting _id, grouped by the comments into general,
	 * Slider, Clock, Background, Sound and Others. Ten of them are NOT NULL (themeName, style,
	 * sliderGalaxyDensity, clock, background, backgroundEffect, sound, creator, buildTime,
	 * playOrder), so a ThemeVO whose getter returns null for any of these cannot be inserted.
	 * selectTheme looks these columns up by name, so their order here does not affect reading.
	 */
	public void onCreateTheme(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table Theme (");
		sql.append("  _id integer primary key autoincrement,");
		sql.append("  themeKey text null,");
		sql.append("  themeVersion text null,");
		sql.append("  matchVersion integer null,");
		sql.append("  themeWidth integer null,");
		sql.append("  themeHeight integer null,");
		// themeName is the only NOT NULL column in the general group; every other general column
		// accepts null.
		sql.append("  themeName text not null,");
		sql.append("  themeThumbPath text null,");
		sql.append("  themeThumbURL text null,");
		sql.append("  themeFlickrPhotoId text null,");
		sql.append("  themeSize integer null,");
		sql.append("  themeZipStart integer null,");
		sql.append("  style text not null,");
		// Slider
		sql.append("  sliderTop integer null,");
		sql.append("  sliderCenterX integer null,");
		sql.append("  sliderBgTop integer null,");
		sql.append("  sliderIPhonePath text null,");
		sql.append("  sliderBgPath text null,");
		sql.append("  sliderHeroPath text null,");
		sql.append("  sliderEclairUnlockPath text null,");
		sql.append("  sliderEclairSoundOffPath text null,");
		sql.append("  sliderEclairSoundOnPath text null,");
		sql.append("  sliderEclairDimplePath text null,");
		sql.append("  sliderEclairBgPath text null,");
		sql.append("  sliderFlanUnlockPath text null,");
		sql.append("  sliderFlanSoundOnPath text null,");
		sql.append("  sliderFlanSoundOffPath text null,");
		sql.append("  sliderFlanUnlockBgPath text null,");
		sql.append("  sliderFlanUnlockLightBgPath text null,");
		sql.append("  sliderFlanSoundBgPath text null,");
		sql.append("  sliderFlanSoundLightBgPath text null,");
		sql.append("  sliderX10ArrowPath text null,");
		sql.append("  sliderGalaxyPath text null,");
		// The only REAL column in either table; it is written from getSliderGalaxyDensity and read
		// back with getDouble, whereas the other numeric columns go through getLong.
		sql.append("  sliderGalaxyDensity real not null,");
		sql.append("  sliderHoneycombLockPath text null,");
		sql.append("  sliderIceCreamLockPath text null,");
		// Clock
		sql.append("  clock text not null,");
		sql.append("  clockCenterX integer null,");
		sql.append("  clockCenterY integer null,");
		sql.append("  clockZipPath text null,");
		sql.append("  clockDateFormat text null,");
		sql.append("  clockDateColorStyle text null,");
		sql.append("  clockDateColor text null,");
		sql.append("  clockDateColor2 text null,");
		sql.append("  clockDateFontSize integer null,");
		sql.append("  clockDateFont text null,");
		sql.append("  clockDateOutlineStyle text null,");
		sql.append("  clockDateOutlineSize integer null,");
		sql.append("  clockDateOutlineColor text null,");
		sql.append("  clockTimeFormat text null,");
		sql.append("  clockTimeColorStyle text null,");
		sql.append("  clockTimeColor text null,");
		sql.append("  clockTimeColor2 text null,");
		sql.append("  clockTimeFontSize integer null,");
		sql.append("  clockTimeFont text null,");
		sql.append("  clockTimeOutlineStyle text null,");
		sql.append("  clockTimeOutlineSize integer null,");
		sql.append("  clockTimeOutlineColor text null,");
		sql.append("  clockBgPath text null,");
		sql.append("  clockBgTop integer null,");
		// Background
		sql.append("  background text not null,");
		sql.append("  backgroundPreviewPath text null,");
		sql.append("  backgroundUserId text null,");
		sql.append("  backgroundURI text null,");
		sql.append("  backgroundEffect text not null,");
		sql.append("  backgroundDuration integer null,");
		// Sound
		sql.append("  sound text not null,");
		sql.append("  soundPath text null,");
		// Others
		sql.append("  creator text not null,");
		sql.append("  buildTime integer not null,");
		sql.append("  approved text null,");
		sql.append("  downloadCount integer null,");
		sql.append("  inPlayList text null,");
		// Last column, without a trailing comma, like the end of the schedule table.
		sql.append("  playOrder integer not null");
		sql.append(")");
		// Runs as one statement, so the whole table is created or nothing is.
		db.execSQL(sql.toString());
	}

	/**
	 * Runs when the stored version is lower than the one given to the constructor. There is no
	 * migration: both tables are dropped and rebuilt empty, so every theme and schedule row is
	 * lost on any version increase.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Logged at warning level so the data loss shows up in the log along with the old and new
		// version numbers.
		LogUtils.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS keeps the upgrade from failing when a table is already missing, for example
		// after an earlier partial creation.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_PLAYSCHEDULE);
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_THEME);
		// Rebuilds both tables from the current schema in this class, so after an upgrade the
		// columns always match what the insert, update and select code expects.
		onCreate(db);
	}
	
	/**
     * Call {@code insertPlaySchedule(PlayScheduleVO<insert>, false)}.
     */
    public void insertPlaySchedule(PlayScheduleVO vo) {
        // With false, any id already on the VO is ignored and SQLite assigns a fresh _id, which
        // then overwrites the VO's id.
        insertPlaySchedule(vo, false);
    }
	
    /**
     * Insert PlaySchedule. Set the key parameter is using original id in vo or not.
     * 
     * @param vo
     * @param useOldPkId
     */
    public void insertPlaySchedule(PlayScheduleVO vo, boolean useOldPkId) {
        // Opens through the helper and closes the helper in finally even if the insert throws.
        // close shuts down the database object this helper handed out, so this overload must not
        // be called while a caller still holds a database obtained from the same helper.
        try {
        	SQLiteDatabase db = this.getWritableDatabase();
        	insertPlaySchedule(vo, useOldPkId, db);
        } finally {
            this.close();
        }
    }
    
    /**
     * Call {@code insertPlaySchedule(PlayScheduleVO<insert>, false, SQLiteDatabase)}.
     */
    public void insertPlaySchedule(PlayScheduleVO vo, SQLiteDatabase db) {
        // Keeps the caller's database open, which lets several inserts run on one connection, for
        // example inside a caller's transaction.
        insertPlaySchedule(vo, false, db);
    }
    
    /**
     * Insert PlaySchedule. Set the key parameter is using original id in vo or not.
     * 
     * @param vo
     * @param useOldPkId
     * @param db
     */
    public void insertPlaySchedule(PlayScheduleVO vo, boolean useOldPkId, SQLiteDatabase db) {
        // Start time for the debug log; the span covers building the values and the insert itself.
        long s = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        // The explicit id is used only when requested and positive. Example: useOldPkId true and
        // id 7 inserts the row as _id 7; id 0 or negative leaves _id out so AUTOINCREMENT picks
        // one. If a row with _id 7 already exists, the insert hits the primary key and fails.
        if (useOldPkId && vo.getPlayScheduleId() > 0) {
            cv.put("_id", vo.getPlayScheduleId());
        }
		// Every column is written on each insert, so null getter values are stored as NULL; a null
		// in a NOT NULL column makes the insert fail.
		cv.put("playScheduleKey", vo.getPlayScheduleKey());
		cv.put("themeId", vo.getThemeId());
		cv.put("themeKey", vo.getThemeKey());
		cv.put("isAllDay", vo.getIsAllDay());
		cv.put("startTime", vo.getStartTime());
		cv.put("endTime", vo.getEndTime());
		cv.put("repeatMonday", vo.getRepeatMonday());
		cv.put("repeatTuesday", vo.getRepeatTuesday());
		cv.put("repeatWednesday", vo.getRepeatWednesday());
		cv.put("repeatThursday", vo.getRepeatThursday());
		cv.put("repeatFriday", vo.getRepeatFriday());
		cv.put("repeatSaturday", vo.getRepeatSaturday());
		cv.put("repeatSunday", vo.getRepeatSunday());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, without
        // throwing.
        long id = db.insert(DATABASE_TABLE_PLAYSCHEDULE, null, cv);
        // The VO always takes the returned value, so after a failed insert its id is -1; callers
        // can check for that to detect failure.
        vo.setPlayScheduleId(id);
        long e = System.currentTimeMillis();
        LogUtils.d(TAG, "Insert PlaySchedule time: " + (e - s) + " ms");
    }

    /**
     * Call {@code updatePlaySchedule(PlayScheduleVO<update>, SQLiteDatabase)}.
     */
    public void updatePlaySchedule(PlayScheduleVO vo) {
        // Opens and closes the helper around the update; the row count returned by the
        // database-taking overload is dropped here.
        try {
        	SQLiteDatabase db = this.getWritableDatabase();
        	updatePlaySchedule(vo, db);
        } finally {
            this.close();
        }
    }

    /**
     * Update PlaySchedule.
     * 
     * @param vo
     * @param db
     * @return the number of rows affected
     */
    public int updatePlaySchedule(PlayScheduleVO vo, SQLiteDatabase db) {
        long s = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        // _id is written with the same value used in the where clause, so the row keeps its id;
        // all other columns are overwritten from the VO, including nulls.
        cv.put("_id", vo.getPlayScheduleId());
		cv.put("playScheduleKey", vo.getPlayScheduleKey());
		cv.put("themeId", vo.getThemeId());
		cv.put("themeKey", vo.getThemeKey());
		cv.put("isAllDay", vo.getIsAllDay());
		cv.put("startTime", vo.getStartTime());
		cv.put("endTime", vo.getEndTime());
		cv.put("repeatMonday", vo.getRepeatMonday());
		cv.put("repeatTuesday", vo.getRepeatTuesday());
		cv.put("repeatWednesday", vo.getRepeatWednesday());
		cv.put("repeatThursday", vo.getRepeatThursday());
		cv.put("repeatFriday", vo.getRepeatFriday());
		cv.put("repeatSaturday", vo.getRepeatSaturday());
		cv.put("repeatSunday", vo.getRepeatSunday());
        // Matches one row by the VO's id; if no row has that id, nothing changes and the method
        // returns 0.
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(vo.getPlayScheduleId())};
        // The log is emitted before db.update runs, so the time logged covers only building the
        // values, not the update.
        long e = System.currentTimeMillis();
        LogUtils.d(TAG, "Update PlaySchedule time: " + (e - s) + " ms");
        // Returns the number of rows changed: 1 for a found id, 0 otherwise.
        return db.update(DATABASE_TABLE_PLAYSCHEDULE, cv, whereClause, whereArgs);
    }

    /**
     * Call {@code findPlaySchedule(PlayScheduleVO<find>, SQLiteDatabase)}.
     */
    public PlayScheduleVO findPlaySchedule(PlayScheduleVO vo) {
        // A readable database is enough here since only a query runs; the helper is closed
        // afterwards even if the lookup throws.
        try {
        	SQLiteDatabase db = this.getReadableDatabase();
        	return findPlaySchedule(vo, db);
        } finally {
            this.close();
        }
    }

    /**
     * Find PlaySchedule.
     * 
     * @param vo
     * @param db
     * @return
     */
    public PlayScheduleVO findPlaySchedule(PlayScheduleVO vo, SQLiteDatabase db) {
        // Looks up by the VO's id only; all other fields of the argument are ignored.
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(vo.getPlayScheduleId())};
        // Limit 1 and no ordering, since at most one row can match a primary key.
        List<PlayScheduleVO> list = selectPlaySchedule(selection, selectionArgs, null, 1, db);
        // Returns a new VO read from the row, not the argument; null means no row has that id.
        return ((list != null && !list.isEmpty()) ? list.get(0) : null);
    }

    /**
     * Call {@code selectPlaySchedule(String, String[], String, int, SQLiteDatabase)}.
     */
    public List<PlayScheduleVO> selectPlaySchedule(String selection, String[] selectionArgs, String orderBy) {
        // -1 reaches the limit check as non-positive, so every matching row is returned.
        return selectPlaySchedule(selection, selectionArgs, orderBy, -1);
    }

    /**
     * Call {@code selectPlaySchedule(String, String[], String, int, SQLiteDatabase)}.
     */
    public List<PlayScheduleVO> selectPlaySchedule(String selection, String[] selectionArgs, String orderBy, SQLiteDatabase db) {
        // Same unlimited query on the caller's open database, which stays open afterwards.
        return selectPlaySchedule(selection, selectionArgs, orderBy, -1, db);
    }

    /**
     * Call {@code selectPlaySchedule(String, String[], String, int, SQLiteDatabase)}.
     */
    public List<PlayScheduleVO> selectPlaySchedule(String selection, String[] selectionArgs, String orderBy, int limit) {
        // Opens read-only access, runs the query and closes the helper in finally; the list it
        // returns stays usable after the close because it holds plain VOs.
        try {
        	SQLiteDatabase db = this.getReadableDatabase();
        	return selectPlaySchedule(selection, selectionArgs, orderBy, limit, db);
        } finally {
            this.close();
        }
    }

    /**
     * Select PlaySchedule.
     * 
     * @param selection
     * @param selectionArgs
     * @param orderBy
     * @param limit - If non positive integer, ignore this parameter.
     * @param db
     * @return
     */
    public List<PlayScheduleVO> selectPlaySchedule(String selection, String[] selectionArgs, String orderBy, int limit, SQLiteDatabase db) {
        // Reads every matching schedule row into a new VO. selection and selectionArgs go straight
        // to SQLiteDatabase.query, so a null selection returns all rows, and each ? in selection
        // needs one entry in selectionArgs.
        long s = System.currentTimeMillis();
        Cursor cursor = null;
        PlayScheduleVO vo = null;
        // Created before the query so the finally block can log its size, and so a query with no
        // rows returns an empty list, not null.
        List<PlayScheduleVO> list = new ArrayList<PlayScheduleVO>();
        try {
            // Example: limit 0 or -1 takes this branch and returns every match; limit 5 takes the
            // other branch and passes "5" as the LIMIT clause.
            if(limit <= 0) {
                // A null column array asks for all columns, which the name lookups below depend
                // on.
                cursor = db.query(DATABASE_TABLE_PLAYSCHEDULE, null, selection, selectionArgs, null, null, orderBy);
            } else {
                String limitStr = String.valueOf(limit);
                cursor = db.query(DATABASE_TABLE_PLAYSCHEDULE, null, selection, selectionArgs, null, null, orderBy, limitStr);
            }
            // moveToFirst is false for an empty result, which skips both the column lookups and
            // the loop.
            if (cursor.moveToFirst()) {
                // Column positions are looked up once by name rather than per row.
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so
                // a table lacking any of these columns fails here.
                int index_0 = cursor.getColumnIndexOrThrow("_id");
                int index_1 = cursor.getColumnIndexOrThrow("playScheduleKey");
                int index_2 = cursor.getColumnIndexOrThrow("themeId");
                int index_3 = cursor.getColumnIndexOrThrow("themeKey");
                int index_4 = cursor.getColumnIndexOrThrow("isAllDay");
                int index_5 = cursor.getColumnIndexOrThrow("startTime");
                int index_6 = cursor.getColumnIndexOrThrow("endTime");
                int index_7 = cursor.getColumnIndexOrThrow("repeatMonday");
                int index_8 = cursor.getColumnIndexOrThrow("repeatTuesday");
                int index_9 = cursor.getColumnIndexOrThrow("repeatWednesday");
                int index_10 = cursor.getColumnIndexOrThrow("repeatThursday");
                int index_11 = cursor.getColumnIndexOrThrow("repeatFriday");
                int index_12 = cursor.getColumnIndexOrThrow("repeatSaturday");
                int index_13 = cursor.getColumnIndexOrThrow("repeatSunday");
                // Walks from the first row until past the last; every row yields one VO in query
                // order.
                while(!cursor.isAfterLast()) {
                	// A fresh VO per row is required, since the list keeps references and reusing
                	// one object would make every entry the last row.
                	vo = new PlayScheduleVO();
                	vo.setPlayScheduleId(cursor.getLong(index_0));
					vo.setPlayScheduleKey(cursor.getString(index_1));
					vo.setThemeId(cursor.getLong(index_2));
					vo.setThemeKey(cursor.getString(index_3));
					vo.setIsAllDay(cursor.getString(index_4));
					vo.setStartTime(cursor.getLong(index_5));
					vo.setEndTime(cursor.getLong(index_6));
					vo.setRepeatMonday(cursor.getString(index_7));
					vo.setRepeatTuesday(cursor.getString(index_8));
					vo.setRepeatWednesday(cursor.getString(index_9));
					vo.setRepeatThursday(cursor.getString(index_10));
					vo.setRepeatFriday(cursor.getString(index_11));
					vo.setRepeatSaturday(cursor.getString(index_12));
					vo.setRepeatSunday(cursor.getString(index_13));
					list.add(vo);
                    // Without this step isAfterLast never turns true and the loop does not end.
                    cursor.moveToNext();
                }
            }
        } finally {
            // The cursor is still null if query itself threw, hence the null check before closing.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            long e = System.currentTimeMillis();
            // The count logged is the number of VOs built, which is less than the matching rows if
            // mapping threw part way.
            LogUtils.d(TAG, "Select PlaySchedule time: " + (e - s) + " ms, Count: " + list.size());
        }
        return list;
    }

    /**
     * Call {@code deletePlaySchedule(String, String[])}.
     */
    public int deletePlaySchedule(PlayScheduleVO vo) {
        // Deletes the single row with the VO's id through the self-opening delete, which closes
        // the helper afterwards.
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(vo.getPlayScheduleId())};
        return deletePlaySchedule(whereClause, whereArgs);
    }

    /**
     * Call {@code deletePlaySchedule(String, String[], SQLiteDatabase)}.
     */
    public int deletePlaySchedule(PlayScheduleVO vo, SQLiteDatabase db) {
        // Same id-based delete, run on the caller's open database without closing it.
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(vo.getPlayScheduleId())};
        return deletePlaySchedule(whereClause, whereArgs, db);
    }

    /**
     * Call {@code deletePlaySchedule(String, String[], SQLiteDatabase)}.
     */
    public int deletePlaySchedule(String whereClause, String[] whereArgs) {
        // Opens writable access for the delete and closes the helper in finally, even when the
        // delete throws.
        try {
        	SQLiteDatabase db = this.getWritableDatabase();
        	return deletePlaySchedule(whereClause, whereArgs, db);
        } finally {
            this.close();
        }
    }

    /**
     * Delete PlaySchedule matching the where clause.
     * 
     * @param whereClause
     * @param whereArgs
     * @param db
     * @return
     */
    public int deletePlaySchedule(String whereClause, String[] whereArgs, SQLiteDatabase db) {
        long s = System.currentTimeMillis();
        // Returns the number of rows removed; a null whereClause makes SQLiteDatabase.delete
        // remove every row in the table.
        int num = db.delete(DATABASE_TABLE_PLAYSCHEDULE, whereClause, whereArgs);
        long e = System.currentTimeMillis();
        LogUtils.d(TAG, "Delete PlaySchedule time: " + (e - s) + " ms");
        return num;
    }

    /**
     * Call {@code insertTheme(ThemeVO<insert>, false)}.
     */
    public void insertTheme(ThemeVO vo) {
        // With false, SQLite assigns a new _id and the VO's previous id is overwritten by it.
        insertTheme(vo, false);
    }
	
    /**
     * Insert Theme. Set the key parameter is using original id in vo or not.
     * 
     * @param vo
     * @param useOldPkId
     */
    public void insertTheme(ThemeVO vo, boolean useOldPkId) {
        // Opens, inserts and closes the helper in finally; as with schedules, do not call this
        // while holding a database from the same helper, since close shuts it.
        try {
        	SQLiteDatabase db = this.getWritableDatabase();
        	insertTheme(vo, useOldPkId, db);
        } finally {
            this.close();
        }
    }
    
    /**
     * Call {@code insertTheme(ThemeVO<insert>, false, SQLiteDatabase)}.
     */
    public void insertTheme(ThemeVO vo, SQLiteDatabase db) {
        // Leaves the caller's database open, so many themes can be inserted on one connection or
        // transaction.
        insertTheme(vo, false, db);
    }
    
    /**
     * Insert Theme. Set the key parameter is using original id in vo or not.
     * 
     * @param vo
     * @param useOldPkId
     * @param db
     */
    public void insertTheme(ThemeVO vo, boolean useOldPkId, SQLiteDatabase db) {
        long s = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        // Example: useOldPkId true with themeId 12 inserts the row as _id 12, which fails if 12 is
        // taken; themeId 0 leaves _id to AUTOINCREMENT.
        if (useOldPkId && vo.getThemeId() > 0) {
            cv.put("_id", vo.getThemeId());
        }
		// All 73 data columns are written on every insert; null getter values are stored as NULL,
		// and for the ten NOT NULL columns that makes the insert fail.
		cv.put("themeKey", vo.getThemeKey());
		cv.put("themeVersion", vo.getThemeVersion());
		cv.put("matchVersion", vo.getMatchVersion());
		cv.put("themeWidth", vo.getThemeWidth());
		cv.put("themeHeight", vo.getThemeHeight());
		cv.put("themeName", vo.getThemeName());
		cv.put("themeThumbPath", vo.getThemeThumbPath());
		cv.put("themeThumbURL", vo.getThemeThumbURL());
		cv.put("themeFlickrPhotoId", vo.getThemeFlickrPhotoId());
		cv.put("themeSize", vo.getThemeSize());
		cv.put("themeZipStart", vo.getThemeZipStart());
		cv.put("style", vo.getStyle());
		// Slider
		cv.put("sliderTop", vo.getSliderTop());
		cv.put("sliderCenterX", vo.getSliderCenterX());
		cv.put("sliderBgTop", vo.getSliderBgTop());
		cv.put("sliderIPhonePath", vo.getSliderIPhonePath());
		cv.put("sliderBgPath", vo.getSliderBgPath());
		cv.put("sliderHeroPath", vo.getSliderHeroPath());
		cv.put("sliderEclairUnlockPath", vo.getSliderEclairUnlockPath());
		cv.put("sliderEclairSoundOffPath", vo.getSliderEclairSoundOffPath());
		cv.put("sliderEclairSoundOnPath", vo.getSliderEclairSoundOnPath());
		cv.put("sliderEclairDimplePath", vo.getSliderEclairDimplePath());
		cv.put("sliderEclairBgPath", vo.getSliderEclairBgPath());
		cv.put("sliderFlanUnlockPath", vo.getSliderFlanUnlockPath());
		cv.put("sliderFlanSoundOnPath", vo.getSliderFlanSoundOnPath());
		cv.put("sliderFlanSoundOffPath", vo.getSliderFlanSoundOffPath());
		cv.put("sliderFlanUnlockBgPath", vo.getSliderFlanUnlockBgPath());
		cv.put("sliderFlanUnlockLightBgPath", vo.getSliderFlanUnlockLightBgPath());
		cv.put("sliderFlanSoundBgPath", vo.getSliderFlanSoundBgPath());
		cv.put("sliderFlanSoundLightBgPath", vo.getSliderFlanSoundLightBgPath());
		cv.put("sliderX10ArrowPath", vo.getSliderX10ArrowPath());
		cv.put("sliderGalaxyPath", vo.getSliderGalaxyPath());
		// Stored in the REAL column, so fractional values survive the round trip through
		// selectTheme.
		cv.put("sliderGalaxyDensity", vo.getSliderGalaxyDensity());
		cv.put("sliderHoneycombLockPath", vo.getSliderHoneycombLockPath());
		cv.put("sliderIceCreamLockPath", vo.getSliderIceCreamLockPath());
		// Clock
		cv.put("clock", vo.getClock());
		cv.put("clockCenterX", vo.getClockCenterX());
		cv.put("clockCenterY", vo.getClockCenterY());
		cv.put("clockZipPath", vo.getClockZipPath());
		cv.put("clockDateFormat", vo.getClockDateFormat());
		cv.put("clockDateColorStyle", vo.getClockDateColorStyle());
		cv.put("clockDateColor", vo.getClockDateColor());
		cv.put("clockDateColor2", vo.getClockDateColor2());
		cv.put("clockDateFontSize", vo.getClockDateFontSize());
		cv.put("clockDateFont", vo.getClockDateFont());
		cv.put("clockDateOutlineStyle", vo.getClockDateOutlineStyle());
		cv.put("clockDateOutlineSize", vo.getClockDateOutlineSize());
		cv.put("clockDateOutlineColor", vo.getClockDateOutlineColor());
		cv.put("clockTimeFormat", vo.getClockTimeFormat());
		cv.put("clockTimeColorStyle", vo.getClockTimeColorStyle());
		cv.put("clockTimeColor", vo.getClockTimeColor());
		cv.put("clockTimeColor2", vo.getClockTimeColor2());
		cv.put("clockTimeFontSize", vo.getClockTimeFontSize());
		cv.put("clockTimeFont", vo.getClockTimeFont());
		cv.put("clockTimeOutlineStyle", vo.getClockTimeOutlineStyle());
		cv.put("clockTimeOutlineSize", vo.getClockTimeOutlineSize());
		cv.put("clockTimeOutlineColor", vo.getClockTimeOutlineColor());
		cv.put("clockBgPath", vo.getClockBgPath());
		cv.put("clockBgTop", vo.getClockBgTop());
		// Background
		cv.put("background", vo.getBackground());
		cv.put("backgroundPreviewPath", vo.getBackgroundPreviewPath());
		cv.put("backgroundUserId", vo.getBackgroundUserId());
		cv.put("backgroundURI", vo.getBackgroundURI());
		cv.put("backgroundEffect", vo.getBackgroundEffect());
		cv.put("backgroundDuration", vo.getBackgroundDuration());
		// Sound
		cv.put("sound", vo.getSound());
		cv.put("soundPath", vo.getSoundPath());
		// Others
		cv.put("creator", vo.getCreator());
		cv.put("buildTime", vo.getBuildTime());
		cv.put("approved", vo.getApproved());
		cv.put("downloadCount", vo.getDownloadCount());
		cv.put("inPlayList", vo.getInPlayList());
		cv.put("playOrder", vo.getPlayOrder());
        // Returns the new row id, or -1 if the insert failed, for example on a NOT NULL or primary
        // key violation.
        long id = db.insert(DATABASE_TABLE_THEME, null, cv);
        // The VO takes the returned id unconditionally, so -1 after this call signals that no row
        // was written.
        vo.setThemeId(id);
        long e = System.currentTimeMillis();
        LogUtils.d(TAG, "Insert Theme time: " + (e - s) + " ms");
    }

    /**
     * Call {@code updateTheme(ThemeVO<update>, SQLiteDatabase)}.
     */
    public void updateTheme(ThemeVO vo) {
        // Opens writable access, updates, and closes the helper in finally; the affected row count
        // is discarded.
        try {
        	SQLiteDatabase db = this.getWritableDatabase();
        	updateTheme(vo, db);
        } finally {
            this.close();
        }
    }

    /**
     * Update Theme.
     * 
     * @param vo
     * @param db
     * @return the number of rows affected
     */
    public int updateTheme(ThemeVO vo, SQLiteDatabase db) {
        long s = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        // Written with the same id used in the where clause below, so the row keeps its _id while
        // every other column is replaced from the VO.
        cv.put("_id", vo.getThemeId());
		cv.put("themeKey", vo.getThemeKey());
		cv.put("themeVersion", vo.getThemeVersion());
		cv.put("matchVersion", vo.getMatchVersion());
		cv.put("themeWidth", vo.getThemeWidth());
		cv.put("themeHeight", vo.getThemeHeight());
		cv.put("themeName", vo.getThemeName());
		cv.put("themeThumbPath", vo.getThemeThumbPath());
		cv.put("themeThumbURL", vo.getThemeThumbURL());
		cv.put("themeFlickrPhotoId", vo.getThemeFlickrPhotoId());
		cv.put("themeSize", vo.getThemeSize());
		cv.put("themeZipStart", vo.getThemeZipStart());
		cv.put("style", vo.getStyle());
		// Slider
		cv.put("sliderTop", vo.getSliderTop());
		cv.put("sliderCenterX", vo.getSliderCenterX());
		cv.put("sliderBgTop", vo.getSliderBgTop());
		cv.put("sliderIPhonePath", vo.getSliderIPhonePath());
		cv.put("sliderBgPath", vo.getSliderBgPath());
		cv.put("sliderHeroPath", vo.getSliderHeroPath());
		cv.put("sliderEclairUnlockPath", vo.getSliderEclairUnlockPath());
		cv.put("sliderEclairSoundOffPath", vo.getSliderEclairSoundOffPath());
		cv.put("sliderEclairSoundOnPath", vo.getSliderEclairSoundOnPath());
		cv.put("sliderEclairDimplePath", vo.getSliderEclairDimplePath());
		cv.put("sliderEclairBgPath", vo.getSliderEclairBgPath());
		cv.put("sliderFlanUnlockPath", vo.getSliderFlanUnlockPath());
		cv.put("sliderFlanSoundOnPath", vo.getSliderFlanSoundOnPath());
		cv.put("sliderFlanSoundOffPath", vo.getSliderFlanSoundOffPath());
		cv.put("sliderFlanUnlockBgPath", vo.getSliderFlanUnlockBgPath());
		cv.put("sliderFlanUnlockLightBgPath", vo.getSliderFlanUnlockLightBgPath());
		cv.put("sliderFlanSoundBgPath", vo.getSliderFlanSoundBgPath());
		cv.put("sliderFlanSoundLightBgPath", vo.getSliderFlanSoundLightBgPath());
		cv.put("sliderX10ArrowPath", vo.getSliderX10ArrowPath());
		cv.put("sliderGalaxyPath", vo.getSliderGalaxyPath());
		cv.put("sliderGalaxyDensity", vo.getSliderGalaxyDensity());
		cv.put("sliderHoneycombLockPath", vo.getSliderHoneycombLockPath());
		cv.put("sliderIceCreamLockPath", vo.getSliderIceCreamLockPath());
		// Clock
		cv.put("clock", vo.getClock());
		cv.put("clockCenterX", vo.getClockCenterX());
		cv.put("clockCenterY", vo.getClockCenterY());
		cv.put("clockZipPath", vo.getClockZipPath());
		cv.put("clockDateFormat", vo.getClockDateFormat());
		cv.put("clockDateColorStyle", vo.getClockDateColorStyle());
		cv.put("clockDateColor", vo.getClockDateColor());
		cv.put("clockDateColor2", vo.getClockDateColor2());
		cv.put("clockDateFontSize", vo.getClockDateFontSize());
		cv.put("clockDateFont", vo.getClockDateFont());
		cv.put("clockDateOutlineStyle", vo.getClockDateOutlineStyle());
		cv.put("clockDateOutlineSize", vo.getClockDateOutlineSize());
		cv.put("clockDateOutlineColor", vo.getClockDateOutlineColor());
		cv.put("clockTimeFormat", vo.getClockTimeFormat());
		cv.put("clockTimeColorStyle", vo.getClockTimeColorStyle());
		cv.put("clockTimeColor", vo.getClockTimeColor());
		cv.put("clockTimeColor2", vo.getClockTimeColor2());
		cv.put("clockTimeFontSize", vo.getClockTimeFontSize());
		cv.put("clockTimeFont", vo.getClockTimeFont());
		cv.put("clockTimeOutlineStyle", vo.getClockTimeOutlineStyle());
		cv.put("clockTimeOutlineSize", vo.getClockTimeOutlineSize());
		cv.put("clockTimeOutlineColor", vo.getClockTimeOutlineColor());
		cv.put("clockBgPath", vo.getClockBgPath());
		cv.put("clockBgTop", vo.getClockBgTop());
		// Background
		cv.put("background", vo.getBackground());
		cv.put("backgroundPreviewPath", vo.getBackgroundPreviewPath());
		cv.put("backgroundUserId", vo.getBackgroundUserId());
		cv.put("backgroundURI", vo.getBackgroundURI());
		cv.put("backgroundEffect", vo.getBackgroundEffect());
		cv.put("backgroundDuration", vo.getBackgroundDuration());
		// Sound
		cv.put("sound", vo.getSound());
		cv.put("soundPath", vo.getSoundPath());
		// Others
		cv.put("creator", vo.getCreator());
		cv.put("buildTime", vo.getBuildTime());
		cv.put("approved", vo.getApproved());
		cv.put("downloadCount", vo.getDownloadCount());
		cv.put("inPlayList", vo.getInPlayList());
		cv.put("playOrder", vo.getPlayOrder());
        // Matches by the VO's theme id; an id with no row changes nothing and yields 0.
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(vo.getThemeId())};
        // Logged before the update call, so the time shown covers building 74 values but not the
        // database write.
        long e = System.currentTimeMillis();
        LogUtils.d(TAG, "Update Theme time: " + (e - s) + " ms");
        // Returns 1 when the id exists and 0 when it does not.
        return db.update(DATABASE_TABLE_THEME, cv, whereClause, whereArgs);
    }

    /**
     * Call {@code findTheme(ThemeVO<find>, SQLiteDatabase)}.
     */
    public ThemeVO findTheme(ThemeVO vo) {
        // Read-only access suffices for the lookup; the helper is closed in finally regardless of
        // outcome.
        try {
        	SQLiteDatabase db = this.getReadableDatabase();
        	return findTheme(vo, db);
        } finally {
            this.close();
        }
    }

    /**
     * Find Theme.
     * 
     * @param vo
     * @param db
     * @return
     */
    public ThemeVO findTheme(ThemeVO vo, SQLiteDatabase db) {
        // Only the VO's id is used for matching; the rest of the argument is ignored.
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(vo.getThemeId())};
        // Limit 1 because _id is the primary key and can match at most one row.
        List<ThemeVO> list = selectTheme(selection, selectionArgs, null, 1, db);
        // The returned VO is a fresh object built from the row; null means no theme has that id.
        return ((list != null && !list.isEmpty()) ? list.get(0) : null);
    }

    /**
     * Call {@code selectTheme(String, String[], String, int, SQLiteDatabase)}.
     */
    public List<ThemeVO> selectTheme(String selection, String[] selectionArgs, String orderBy) {
        // Passing -1 hits the non-positive branch in the full overload, so no LIMIT is applied.
        return selectTheme(selection, selectionArgs, orderBy, -1);
    }

    /**
     * Call {@code selectTheme(String, String[], String, int, SQLiteDatabase)}.
     */
    public List<ThemeVO> selectTheme(String selection, String[] selectionArgs, String orderBy, SQLiteDatabase db) {
        // Unlimited query on the caller's open database, which is left open.
        return selectTheme(selection, selectionArgs, orderBy, -1, db);
    }

    /**
     * Call {@code selectTheme(String, String[], String, int, SQLiteDatabase)}.
     */
    public List<ThemeVO> selectTheme(String selection, String[] selectionArgs, String orderBy, int limit) {
        // Opens, queries and closes; the returned VOs are plain objects and stay valid after the
        // close.
        try {
        	SQLiteDatabase db = this.getReadableDatabase();
        	return selectTheme(selection, selectionArgs, orderBy, limit, db);
        } finally {
            this.close();
        }
    }

    /**
     * Select Theme.
     * 
     * @param selection
     * @param selectionArgs
     * @param orderBy
     * @param limit - If non positive integer, ignore this parameter.
     * @param db
     * @return
     */
    public List<ThemeVO> selectTheme(String selection, String[] selectionArgs, String orderBy, int limit, SQLiteDatabase db) {
        // Reads matching theme rows into new ThemeVOs. A null selection returns all rows, and
        // orderBy goes straight into the ORDER BY clause, for example "playOrder" to sort by play
        // order.
        long s = System.currentTimeMillis();
        Cursor cursor = null;
        ThemeVO vo = null;
        // Built before the query so an empty result returns an empty list and the finally log can
        // read its size.
        List<ThemeVO> list = new ArrayList<ThemeVO>();
        try {
            // Non-positive limits mean no LIMIT clause; a positive limit such as 10 is passed as
            // the string "10".
            if(limit <= 0) {
                cursor = db.query(DATABASE_TABLE_THEME, null, selection, selectionArgs, null, null, orderBy);
            } else {
                String limitStr = String.valueOf(limit);
                cursor = db.query(DATABASE_TABLE_THEME, null, selection, selectionArgs, null, null, orderBy, limitStr);
            }
            // False for an empty result, which skips the 74 column lookups and the loop.
            if (cursor.moveToFirst()) {
            	// 0 ~ 10
                int index_0 = cursor.getColumnIndexOrThrow("_id");
                int index_1 = cursor.getColumnIndexOrThrow("themeKey");
                int index_2 = cursor.getColumnIndexOrThrow("themeVersion");
                int index_3 = cursor.getColumnIndexOrThrow("matchVersion");
                int index_4 = cursor.getColumnIndexOrThrow("themeWidth");
                int index_5 = cursor.getColumnIndexOrThrow("themeHeight");
                int index_6 = cursor.getColumnIndexOrThrow("themeName");
                int index_7 = cursor.getColumnIndexOrThrow("themeThumbPath");
                int index_8 = cursor.getColumnIndexOrThrow("themeThumbURL");
                int index_9 = cursor.getColumnIndexOrThrow("themeFlickrPhotoId");
                int index_10 = cursor.getColumnIndexOrThrow("themeSize");
                // 11 ~ 20
                int index_11 = cursor.getColumnIndexOrThrow("themeZipStart");
                int index_12 = cursor.getColumnIndexOrThrow("style");
                int index_13 = cursor.getColumnIndexOrThrow("sliderTop");
                int index_14 = cursor.getColumnIndexOrThrow("sliderCenterX");
                int index_15 = cursor.getColumnIndexOrThrow("sliderBgTop");
                int index_16 = cursor.getColumnIndexOrThrow("sliderIPhonePath");
                int index_17 = cursor.getColumnIndexOrThrow("sliderBgPath");
                int index_18 = cursor.getColumnIndexOrThrow("sliderHeroPath");
                int index_19 = cursor.getColumnIndexOrThrow("sliderEclairUnlockPath");
                int index_20 = cursor.getColumnIndexOrThrow("sliderEclairSoundOffPath");
                // 21 ~ 30
                int index_21 = cursor.getColumnIndexOrThrow("sliderEclairSoundOnPath");
                int index_22 = cursor.getColumnIndexOrThrow("sliderEclairDimplePath");
                int index_23 = cursor.getColumnIndexOrThrow("sliderEclairBgPath");
                int index_24 = cursor.getColumnIndexOrThrow("sliderFlanUnlockPath");
                int index_25 = cursor.getColumnIndexOrThrow("sliderFlanSoundOnPath");
                int index_26 = cursor.getColumnIndexOrThrow("sliderFlanSoundOffPath");
                int index_27 = cursor.getColumnIndexOrThrow("sliderFlanUnlockBgPath");
                int index_28 = cursor.getColumnIndexOrThrow("sliderFlanUnlockLightBgPath");
                int index_29 = cursor.getColumnIndexOrThrow("sliderFlanSoundBgPath");
                int index_30 = cursor.getColumnIndexOrThrow("sliderFlanSoundLightBgPath");
                // 31 ~ 40
                int index_31 = cursor.getColumnIndexOrThrow("sliderX10ArrowPath");
                int index_32 = cursor.getColumnIndexOrThrow("sliderGalaxyPath");
                int index_33 = cursor.getColumnIndexOrThrow("sliderGalaxyDensity");
                int index_34 = cursor.getColumnIndexOrThrow("sliderHoneycombLockPath");
                int index_35 = cursor.getColumnIndexOrThrow("sliderIceCreamLockPath");
                int index_36 = cursor.getColumnIndexOrThrow("clock");
                int index_37 = cursor.getColumnIndexOrThrow("clockCenterX");
                int index_38 = cursor.getColumnIndexOrThrow("clockCenterY");
                int index_39 = cursor.getColumnIndexOrThrow("clockZipPath");
                int index_40 = cursor.getColumnIndexOrThrow("clockDateFormat");
                // 41 ~ 50
                int index_41 = cursor.getColumnIndexOrThrow("clockDateColorStyle");
                int index_42 = cursor.getColumnIndexOrThrow("clockDateColor");
                int index_43 = cursor.getColumnIndexOrThrow("clockDateColor2");
                int index_44 = cursor.getColumnIndexOrThrow("clockDateFontSize");
                int index_45 = cursor.getColumnIndexOrThrow("clockDateFont");
                int index_46 = cursor.getColumnIndexOrThrow("clockDateOutlineStyle");
                int index_47 = cursor.getColumnIndexOrThrow("clockDateOutlineSize");
                int index_48 = cursor.getColumnIndexOrThrow("clockDateOutlineColor");
                int index_49 = cursor.getColumnIndexOrThrow("clockTimeFormat");
                int index_50 = cursor.getColumnIndexOrThrow("clockTimeColorStyle");
                // 51 ~ 60
                int index_51 = cursor.getColumnIndexOrThrow("clockTimeColor");
                int index_52 = cursor.getColumnIndexOrThrow("clockTimeColor2");
                int index_53 = cursor.getColumnIndexOrThrow("clockTimeFontSize");
                int index_54 = cursor.getColumnIndexOrThrow("clockTimeFont");
                int index_55 = cursor.getColumnIndexOrThrow("clockTimeOutlineStyle");
                int index_56 = cursor.getColumnIndexOrThrow("clockTimeOutlineSize");
                int index_57 = cursor.getColumnIndexOrThrow("clockTimeOutlineColor");
                int index_58 = cursor.getColumnIndexOrThrow("clockBgPath");
                int index_59 = cursor.getColumnIndexOrThrow("clockBgTop");
                int index_60 = cursor.getColumnIndexOrThrow("background");
                // 61 ~ 70
                int index_61 = cursor.getColumnIndexOrThrow("backgroundPreviewPath");
                int index_62 = cursor.getColumnIndexOrThrow("backgroundUserId");
                int index_63 = cursor.getColumnIndexOrThrow("backgroundURI");
                int index_64 = cursor.getColumnIndexOrThrow("backgroundEffect");
                int index_65 = cursor.getColumnIndexOrThrow("backgroundDuration");
                int index_66 = cursor.getColumnIndexOrThrow("sound");
                int index_67 = cursor.getColumnIndexOrThrow("soundPath");
                int index_68 = cursor.getColumnIndexOrThrow("creator");
                int index_69 = cursor.getColumnIndexOrThrow("buildTime");
                int index_70 = cursor.getColumnIndexOrThrow("approved");
                // 71 ~ 73
                int index_71 = cursor.getColumnIndexOrThrow("downloadCount");
                int index_72 = cursor.getColumnIndexOrThrow("inPlayList");
                int index_73 = cursor.getColumnIndexOrThrow("playOrder");
                // One ThemeVO is built per row until the cursor passes the last row.
                while(!cursor.isAfterLast()) {
                	// A new object per row keeps each list entry distinct.
                	vo = new ThemeVO();
                	vo.setThemeId(cursor.getLong(index_0));
					vo.setThemeKey(cursor.getString(index_1));
					vo.setThemeVersion(cursor.getString(index_2));
					vo.setMatchVersion(cursor.getLong(index_3));
					vo.setThemeWidth(cursor.getLong(index_4));
					vo.setThemeHeight(cursor.getLong(index_5));
					vo.setThemeName(cursor.getString(index_6));
					vo.setThemeThumbPath(cursor.getString(index_7));
					vo.setThemeThumbURL(cursor.getString(index_8));
					vo.setThemeFlickrPhotoId(cursor.getString(index_9));
					vo.setThemeSize(cursor.getLong(index_10));
					// 11 ~ 20
					vo.setThemeZipStart(cursor.getLong(index_11));
					vo.setStyle(cursor.getString(index_12));
					// Slider
					vo.setSliderTop(cursor.getLong(index_13));
					vo.setSliderCenterX(cursor.getLong(index_14));
					vo.setSliderBgTop(cursor.getLong(index_15));
					vo.setSliderIPhonePath(cursor.getString(index_16));
					vo.setSliderBgPath(cursor.getString(index_17));
					vo.setSliderHeroPath(cursor.getString(index_18));
					vo.setSliderEclairUnlockPath(cursor.getString(index_19));
					vo.setSliderEclairSoundOffPath(cursor.getString(index_20));
					// 21 ~ 30
					vo.setSliderEclairSoundOnPath(cursor.getString(index_21));
					vo.setSliderEclairDimplePath(cursor.getString(index_22));
					vo.setSliderEclairBgPath(cursor.getString(index_23));
					vo.setSliderFlanUnlockPath(cursor.getString(index_24));
					vo.setSliderFlanSoundOnPath(cursor.getString(index_25));
					vo.setSliderFlanSoundOffPath(cursor.getString(index_26));
					vo.setSliderFlanUnlockBgPath(cursor.getString(index_27));
					vo.setSliderFlanUnlockLightBgPath(cursor.getString(index_28));
					vo.setSliderFlanSoundBgPath(cursor.getString(index_29));
					vo.setSliderFlanSoundLightBgPath(cursor.getString(index_30));
					// 31 ~ 40
					vo.setSliderX10ArrowPath(cursor.getString(index_31));
					vo.setSliderGalaxyPath(cursor.getString(index_32));
					// getDouble matches the REAL column; reading it with getLong would drop the
					// fraction.
					vo.setSliderGalaxyDensity(cursor.getDouble(index_33));
					vo.setSliderHoneycombLockPath(cursor.getString(index_34));
					vo.setSliderIceCreamLockPath(cursor.getString(index_35));
					// Clock
					vo.setClock(cursor.getString(index_36));
					vo.setClockCenterX(cursor.getLong(index_37));
					vo.setClockCenterY(cursor.getLong(index_38));
					vo.setClockZipPath(cursor.getString(index_39));
					vo.setClockDateFormat(cursor.getString(index_40));
					// 41 ~ 50
					vo.setClockDateColorStyle(cursor.getString(index_41));
					vo.setClockDateColor(cursor.getString(index_42));
					vo.setClockDateColor2(cursor.getString(index_43));
					vo.setClockDateFontSize(cursor.getLong(index_44));
					vo.setClockDateFont(cursor.getString(index_45));
					vo.setClockDateOutlineStyle(cursor.getString(index_46));
					vo.setClockDateOutlineSize(cursor.getLong(index_47));
					vo.setClockDateOutlineColor(cursor.getString(index_48));
					vo.setClockTimeFormat(cursor.getString(index_49));
					vo.setClockTimeColorStyle(cursor.getString(index_50));
					// 51 ~ 60
					vo.setClockTimeColor(cursor.getString(index_51));
					vo.setClockTimeColor2(cursor.getString(index_52));
					vo.setClockTimeFontSize(cursor.getLong(index_53));
					vo.setClockTimeFont(cursor.getString(index_54));
					vo.setClockTimeOutlineStyle(cursor.getString(index_55));
					vo.setClockTimeOutlineSize(cursor.getLong(index_56));
					vo.setClockTimeOutlineColor(cursor.getString(index_57));
					vo.setClockBgPath(cursor.getString(index_58));
					vo.setClockBgTop(cursor.getLong(index_59));
					// Background
					vo.setBackground(cursor.getString(index_60));
					// 61 ~ 70
					vo.setBackgroundPreviewPath(cursor.getString(index_61));
					vo.setBackgroundUserId(cursor.getString(index_62));
					vo.setBackgroundURI(cursor.getString(index_63));
					vo.setBackgroundEffect(cursor.getString(index_64));
					vo.setBackgroundDuration(cursor.getLong(index_65));
					// Sound
					vo.setSound(cursor.getString(index_66));
					vo.setSoundPath(cursor.getString(index_67));
					// Others
					vo.setCreator(cursor.getString(index_68));
					vo.setBuildTime(cursor.getLong(index_69));
					vo.setApproved(cursor.getString(index_70));
					// 71 ~ 73
					vo.setDownloadCount(cursor.getLong(index_71));
					vo.setInPlayList(cursor.getString(index_72));
					vo.setPlayOrder(cursor.getLong(index_73));
					list.add(vo);
                    // Advancing here is what lets isAfterLast end the loop.
                    cursor.moveToNext();
                }
            }
        } finally {
            // Skipped when query threw before assigning the cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            long e = System.currentTimeMillis();
            // Logs elapsed time and the number of VOs built, on both normal return and exception.
            LogUtils.d(TAG, "Select Theme time: " + (e - s) + " ms, Count: " + list.size());
        }
        return list;
    }

    /**
     * Call {@code deleteTheme(String, String[])}.
     */
    public int deleteTheme(ThemeVO vo) {
        // Builds an id-based delete and sends it through the self-opening overload, which closes
        // the helper afterwards.
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(vo.getThemeId())};
        return deleteTheme(whereClause, whereArgs);
    }

    /**
     * Call {@code deleteTheme(String, String[], SQLiteDatabase)}.
     */
    public int deleteTheme(ThemeVO vo, SQLiteDatabase db) {
        // Same id-based delete on the caller's open database; schedules that point at this theme's
        // id are left untouched.
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(vo.getThemeId())};
        return deleteTheme(whereClause, whereArgs, db);
    }

    /**
     * Call {@code deleteTheme(String, String[], SQLiteDatabase)}.
     */
    public int deleteTheme(String whereClause, String[] whereArgs) {
        // Opens writable access for the delete and closes the helper in finally, even if the
        // delete throws.
        try {
        	SQLiteDatabase db = this.getWritableDatabase();
        	return deleteTheme(whereClause, whereArgs, db);
        } finally {
            this.close();
        }
    }

    /**
     * Delete Theme matching the where clause.
     * 
     * @param whereClause
     * @param whereArgs
     * @param db
     * @return
     */
    public int deleteTheme(String whereClause, String[] whereArgs, SQLiteDatabase db) {
        long s = System.currentTimeMillis();
        // Returns the count of removed rows; a null whereClause removes every theme.
        int num = db.delete(DATABASE_TABLE_THEME, whereClause, whereArgs);
        long e = System.currentTimeMillis();
        LogUtils.d(TAG, "Delete Theme time: " + (e - s) + " ms");
        return num;
    }

}

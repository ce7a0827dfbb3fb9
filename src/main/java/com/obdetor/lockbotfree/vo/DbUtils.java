/*
 * Reads and upgrades the local SQLite database of lock-screen themes, and picks which theme to
 * show. getPlayCount, getThemeCount and getPlayTheme each open a readable database, then close
 * their cursor and call close() in a finally block, so every call opens and releases the database
 * on its own. onUpgrade chains the version steps by switch fall-through, so a database at any
 * version from 1 to 9 runs every later step in order up to version 10. onCreate reuses the version
 * 5 step to build the inPlayList index on a new database. getPlayTheme narrows themes by today's
 * schedules, then falls back to the default id, then to a random play-list theme, then to any
 * theme.
 */
package com.obdetor.lockbotfree.vo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdetor.lockbotfree.utils.LockUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class DbUtils extends BaseDbUtils {	
	
	/**
	 * Passed to the base class; raising it needs a matching new case at the end of onUpgrade's
	 * chain and a new step method.
	 */
	private static final int DATABASE_VERSION = 10;
	
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static {
		// Dates formatted with this field come out in GMT+0 rather than in the device's local
		// zone.
		format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
	}
	
	public DbUtils(Context context) {
		super(context, DATABASE_VERSION);
	}
	
	/**
	 * Get the play list theme counter
	 * @return count of theme, which in the play list
	 */
	public int getPlayCount() {
		// Start time for the cost that is logged in the finally block.
		long s = System.currentTimeMillis();
		Cursor c = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(*) AS Count");
			sql.append(" FROM Theme");
			// '01' is the stored flag meaning the theme is in the play list; the V5-to-V6 step and
			// getPlayTheme query the same value.
			sql.append(" WHERE inPlayList = '01'");
			
			SQLiteDatabase db = getReadableDatabase();
			c = db.rawQuery(sql.toString(), null);
			
			int countIdx = c.getColumnIndexOrThrow("Count");
			
			// COUNT(*) always returns exactly one row, so reading the first row is enough, and an
			// empty table gives 0.
			c.moveToFirst();
			
			int count = c.getInt(countIdx);
			
			return count;
		} finally {
			if(c != null && !c.isClosed()) {
				c.close();
			}
			// Closes the database after each call, so the next call opens it again.
			close();
			
			long e = System.currentTimeMillis();
			
			LogUtils.d(TAG, "Get Play Count Cost: " + (e - s));
		}
	}
    
	/**
	 * Get the theme counter, all theme.
	 * @return count of theme , which in local database.
	 */
    public int getThemeCount() {
        Cursor c = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT COUNT(*) AS Count");
            sql.append(" FROM Theme");
            
            SQLiteDatabase db = getReadableDatabase();
            c = db.rawQuery(sql.toString(), null);
            
            int countIdx = c.getColumnIndexOrThrow("Count");
            
            c.moveToFirst();
            
            int count = c.getInt(countIdx);
            
			return count;
        } finally {
            if(c != null && !c.isClosed()) {
                c.close();
            }
            close();
        }
    }
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		LogUtils.i(TAG, "Database Upgrade: " + oldVersion + " -> " + newVersion);
		try {
			// There are no break statements, so each case falls through to every later step: a
			// version 3 database runs V3toV4 through V9toV10, seven steps in all.
			switch(oldVersion) {
			case 1:
				onUpgradeV1toV2(db);
			case 2:
				onUpgradeV2toV3(db);
			case 3:
				onUpgradeV3toV4(db);
			case 4:
				onUpgradeV4toV5(db);
			case 5:
				onUpgradeV5toV6(db);
			case 6:
				onUpgradeV6toV7(db);
			case 7:
				onUpgradeV7toV8(db);
			case 8:
				onUpgradeV8toV9(db);
			case 9:
				onUpgradeV9toV10(db);
			}
		} catch(Exception e) {
			// An exception from any step is logged and swallowed, the steps after it do not run,
			// and the method returns normally.
			LogUtils.e(TAG, "", e);
		}
	}
	
	private void onUpgradeV1toV2(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE Theme ADD matchVersion integer null");
		db.execSQL("ALTER TABLE Theme ADD clockDateColorStyle text null");
		db.execSQL("ALTER TABLE Theme ADD clockDateColor2 text null");
		db.execSQL("ALTER TABLE Theme ADD clockDateOutlineSize integer null");
		db.execSQL("ALTER TABLE Theme ADD clockDateOutlineColor text null");
		db.execSQL("ALTER TABLE Theme ADD clockTimeColorStyle text null");
		db.execSQL("ALTER TABLE Theme ADD clockTimeColor2 text null");
		db.execSQL("ALTER TABLE Theme ADD clockTimeOutlineSize integer null");
		db.execSQL("ALTER TABLE Theme ADD clockTimeOutlineColor text null");
		
		// Rows that existed before the new columns get fixed values instead of staying null.
		db.execSQL("UPDATE Theme SET matchVersion=6");
		db.execSQL("UPDATE Theme SET clockDateColorStyle='00'");
		db.execSQL("UPDATE Theme SET clockDateColor2='99999999'");
		db.execSQL("UPDATE Theme SET clockDateOutlineSize=10");
		db.execSQL("UPDATE Theme SET clockDateOutlineColor='FF000000'");
		db.execSQL("UPDATE Theme SET clockTimeColorStyle='00'");
		db.execSQL("UPDATE Theme SET clockTimeColor2='99999999'");
		db.execSQL("UPDATE Theme SET clockTimeOutlineSize=10");
		db.execSQL("UPDATE Theme SET clockTimeOutlineColor='FF000000'");
	}

	private void onUpgradeV2toV3(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE Theme ADD sliderEclairBgPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderEclairUnlockPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderEclairSoundOnPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderEclairSoundOffPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderEclairDimplePath text null");
        db.execSQL("ALTER TABLE Theme ADD themeSize integer null");
        
        db.execSQL("UPDATE Theme SET themeSize=0");
	}

	private void onUpgradeV3toV4(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE Theme ADD sliderFlanUnlockBgPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderFlanUnlockLightBgPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderFlanSoundBgPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderFlanSoundLightBgPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderFlanUnlockPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderFlanSoundOnPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderFlanSoundOffPath text null");
	}

	private void onUpgradeV4toV5(SQLiteDatabase db) {
		// Creates an index named ID_INPLAYLIST; onCreate also calls this step, so both new and
		// upgraded databases get the index.
		db.execSQL("CREATE INDEX ID_" + "inPlayList".toUpperCase() + " ON Theme ( inPlayList DESC)");
	}

	private void onUpgradeV5toV6(SQLiteDatabase db) {
		long s = System.currentTimeMillis();
		int scheduleCount = 0;
		
		// Create the PlaySchedule Table
        onCreatePlaySchedule(db);
        
		// Add the playOrder column
		db.execSQL("ALTER TABLE Theme ADD playOrder integer null");
		
		Cursor c = null;
		try {
    		String[] column = new String[]{"_id"};
    		String selection = "inPlayList = ?";
    		String[] args = new String[]{"01"};
    		String orderBy = "_id ASC";
    		// Reads play-list themes in ascending _id order, so playOrder follows id order: ids 4,
    		// 7 and 9 get playOrder 1, 2 and 3.
    		c = db.query("Theme", column, selection, args, null, null, orderBy);
    		
    		// With no play-list themes it returns early; the schedule table and playOrder column
    		// created above stay, and the finally block logs 0 schedules.
    		if(!c.moveToFirst()) {// 不用更新
    			return;
    		}
    		
    		// 更新每个Theme的PlayOrder
    		int order = 1;
    		while(!c.isAfterLast()) {
    			long themeId = c.getLong(0);
    			
    			// Update the theme play order
				ContentValues cv = new ContentValues();
    			cv.put("playOrder", order);
    			
				String where = "_id = ?";
				String[] whereArgs = new String[]{String.valueOf(themeId)};
				
				db.update("Theme", cv, where, whereArgs);
    			
				// Create the PlaySchedule
				PlayScheduleVO vo = LockUtils.getDefaultPlaySchedule(themeId);
				// Each play-list theme gets one default schedule, written through the db handle
				// passed into the upgrade.
				insertPlaySchedule(vo, db);
				scheduleCount ++;
				
				c.moveToNext();
    			order ++;
    		}
		} finally {
			if(c != null && !c.isClosed()) {
				c.close();
			}
			
			long e = System.currentTimeMillis();
			
			LogUtils.d(TAG, "Add " + scheduleCount + " PlaySchedule, time: " + (e - s));
		}
	}

	private void onUpgradeV6toV7(SQLiteDatabase db) {
		// Date
        db.execSQL("ALTER TABLE Theme ADD clockDateOutlineStyle text null");
        // Existing rows get '00' as their outline style; the X10 arrow path added below is left
        // null.
        db.execSQL("UPDATE Theme SET clockDateOutlineStyle='00'");
        
        // Time
        db.execSQL("ALTER TABLE Theme ADD clockTimeOutlineStyle text null");
        db.execSQL("UPDATE Theme SET clockTimeOutlineStyle='00'");
        
        db.execSQL("ALTER TABLE Theme ADD sliderX10ArrowPath text null");
	}
	
	private void onUpgradeV7toV8(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Theme ADD sliderGalaxyPath text null");
        db.execSQL("ALTER TABLE Theme ADD sliderGalaxyDensity real null");
        db.execSQL("ALTER TABLE Theme ADD sliderCenterX integer null");
	}
	
	private void onUpgradeV8toV9(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Theme ADD sliderHoneycombLockPath text null");
	}
	
	private void onUpgradeV9toV10(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Theme ADD sliderIceCreamLockPath text null");
	}
	
	/**
	 * 创建数据库表之后，调用该方法来创建索引
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The base class creates the tables first, and the index step needs the Theme table to
		// exist.
		super.onCreate(db);

		// 创建索引
		onUpgradeV4toV5(db);
	}
	
	/**
	 * 系统将根据PlaySchedule、PlayList、defTheme、themeList的设置
	 * 来选择一个主题
	 * @param isPro If it is PRO version
	 * @param defaultThemeId The default Theme id
	 * @return The selected theme
	 */
	public ThemeVO getPlayTheme(boolean isPro, long defaultThemeId) {
		// Each u.start below names a timed phase; the timings are printed together in the finally
		// block.
		StopWatchUtils u = StopWatchUtils.init("Select Play Theme");
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			u.start("Select Schedule");
			
			// Get all valid theme by play schedule
			Set<String> validThemeIdSet = new HashSet<String>();
			// The weekday filter and the time window are both checked against this single moment.
			Calendar now = Calendar.getInstance();
			int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
			// Passes no filter, so each returned schedule is checked here in Java.
			List<PlayScheduleVO> scheduleList = selectPlaySchedule(null, null, null, db);
			u.start("Validate");
			// A schedule is kept only when today's repeat flag is '01'; any other value, null
			// included, skips it. Non-pro calls and all-day schedules skip the time check below.
			for(PlayScheduleVO psVo : scheduleList) {
				// Check for repeat
				switch(dayOfWeek) {
				case Calendar.SUNDAY:
					if(!"01".equals(psVo.getRepeatSunday())) {
						continue;
					}
					break;
				case Calendar.MONDAY:
					if(!"01".equals(psVo.getRepeatMonday())) {
						continue;
					}
					break;
				case Calendar.TUESDAY:
					if(!"01".equals(psVo.getRepeatTuesday())) {
						continue;
					}
					break;
				case Calendar.WEDNESDAY:
					if(!"01".equals(psVo.getRepeatWednesday())) {
						continue;
					}
					break;
				case Calendar.THURSDAY:
					if(!"01".equals(psVo.getRepeatThursday())) {
						continue;
					}
					break;
				case Calendar.FRIDAY:
					if(!"01".equals(psVo.getRepeatFriday())) {
						continue;
					}
					break;
				case Calendar.SATURDAY:
					if(!"01".equals(psVo.getRepeatSaturday())) {
						continue;
					}
					break;
				}
				
				// Check for all day
				if(isPro && !"01".equals(psVo.getIsAllDay())) {
					// Check for time 
					Calendar start = Calendar.getInstance();
					// Only the time of day from startTime is used: the date fields are replaced
					// with today's, so a start of 08:30 on any past date becomes 08:30 today.
					start.setTimeInMillis(psVo.getStartTime());
					start.set(Calendar.YEAR, now.get(Calendar.YEAR));
					start.set(Calendar.MONTH, now.get(Calendar.MONTH));
					start.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
					// The play is not begin
					if(start.getTimeInMillis() > now.getTimeInMillis()) {
						continue;
					}
					
					Calendar end = Calendar.getInstance();
					// The end time is moved to today the same way; both bounds are inclusive, so a
					// now equal to the start or the end still passes.
					end.setTimeInMillis(psVo.getEndTime());
					end.set(Calendar.YEAR, now.get(Calendar.YEAR));
					end.set(Calendar.MONTH, now.get(Calendar.MONTH));
					end.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
					// The play is over
					if(end.getTimeInMillis() < now.getTimeInMillis()) {
						continue;
					}
				}
				
				// Ids are kept as strings so they can be joined into the IN list below; an id
				// named by several schedules is stored once in the set.
				validThemeIdSet.add(String.valueOf(psVo.getThemeId()));
			}
			
			// Filter the theme id by validThemeIdSet
			Set<Long> themeIdSet = new HashSet<Long>();
			if(!validThemeIdSet.isEmpty()) {
				// Select play themes from database
				u.start("Select Play Themes");
				// Joins the ids with commas, so ids 3 and 8 become 3,8 in set order; the list is
				// put straight into the SQL because its length varies, and only the '01' flag is a
				// bound argument.
				String inArgs = StringUtils.makeString(validThemeIdSet, ',');
				
				String selection = "inPlayList = ? AND _id IN (" + inArgs + ")";
				String[] selectionArgs = new String[]{"01"};
				// Keeps only scheduled ids whose themes still exist and are still in the play
				// list.
				c = db.query("Theme", new String[]{"_id"}, selection, selectionArgs, null, null, null);
				
				if(c.moveToFirst()) {
					while(!c.isAfterLast()) {
						themeIdSet.add(c.getLong(0));
						
						c.moveToNext();
					}
				}
			}
			
			LogUtils.d(TAG, "Play Schedule: " + scheduleList.size() + ", Valid Schedule: " + validThemeIdSet.size() + ", Valid Theme: " + themeIdSet.size());
			
			// Random play theme
			u.start("Random Valid(" + themeIdSet.size() + ")");
			if(!themeIdSet.isEmpty()) {
				List<Long> themeIdList = new ArrayList<Long>(themeIdSet);
				// Shuffling and taking the first element gives each valid id the same chance.
				Collections.shuffle(themeIdList);
				long themeId = themeIdList.get(0);
				
				ThemeVO themeVO = new ThemeVO();
				themeVO.setThemeId(themeId);
				// findTheme looks the theme up by the id set on this object; a null result falls
				// through to the default theme.
				ThemeVO vo = findTheme(themeVO, db);
				if(vo != null) {
					LogUtils.d(TAG, "Random Valid Theme: " + themeId + ", ThemeName: " + vo.getThemeName());
					return vo;
				}
				
				LogUtils.d(TAG, "Random Valid Theme not found: " + themeId);
			}
			
			// Default theme
			u.start("Default Theme(" + defaultThemeId + ")");
			// -1 skips the default-theme step.
			if(defaultThemeId != -1L) {
				ThemeVO themeVO = new ThemeVO();
				themeVO.setThemeId(defaultThemeId);
				ThemeVO vo = findTheme(themeVO, db);
				if(vo != null) {
					LogUtils.d(TAG, "Default Theme: " + defaultThemeId + ", ThemeName: " + vo.getThemeName());
					return vo;
				}
				
				LogUtils.d(TAG, "Default Theme not found: " + defaultThemeId);
			}
			
			// Random theme in "Play List"
			u.start("Random Theme");
			// Lets SQLite pick one play-list theme by ordering on RANDOM() with a limit of 1.
			List<ThemeVO> tList = selectTheme("inPlayList = ?", new String[]{"01"}, "RANDOM()", 1, db);
			if(tList == null || tList.isEmpty()) {// Play List没有主题
				LogUtils.d(TAG, "No theme in play list");
				// Use random theme
				tList = selectTheme(null, null, "RANDOM()", 1, db);
				if(tList != null && !tList.isEmpty()) {
					return tList.get(0);
				}
			} else {// Play List有主题
				return tList.get(0);
			}
			
			// Reached only when neither random lookup returns a theme.
			return null;
		} finally {
			u.stopAndPrint(TAG);
			
			if(c != null && !c.isClosed()) {
				c.close();
			}
			// All lookups above share the one db opened at the start, and it is closed only here.
			close();
		}
	}
	
	/**
	 * Call the parent method to perform update action,
	 * then export the theme if exactly one row was updated.<br>
	 * 调用父类方法来执行更新，然后导出主题
	 * @param vo 主题数据
	 * @param db 数据库
	 * @return updated row count
	 */
	@Override
	public int updateTheme(ThemeVO vo, SQLiteDatabase db) {
		int rowCount = super.updateTheme(vo, db);
		if(rowCount == 1) {
			LockUtils.exportTheme(getContext(), vo);
		}
		
		return rowCount;
	}
}

/*
 * Static helpers for the lock-screen app, built around a per-theme folder tree under ".lockbot" on
 * external storage (clock zips, style images, backgrounds, sounds, a tmp cache). The folder
 * getters build every path and return null when the SD card is not ready; the clock, duplicate and
 * export methods check that null before touching files. duplidateTheme ties most of the file
 * helpers together: it inserts a copy of a theme row, rebuilds that theme's folder, copies each
 * asset into it and writes the new paths back to the database. Other methods cover downloads that
 * report failure through a Handler, encrypted theme export and import keyed by getIMEI, screen
 * values kept in default SharedPreferences, play schedules, home-activity preferences and
 * package-name edition checks.
 */
package com.obdetor.lockbotfree.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.activity.LockHeroActivity;
import com.obdetor.lockbotfree.activity.LockWallpaperActivity;
import com.obdetor.lockbotfree.activity.OldEditActivity;
import com.obdetor.lockbotfree.activity.SleepActivity;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.service.SleepService;
import com.obdetor.lockbotfree.vo.AnalogClockVO;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ExtAlbumDataVO;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.obdetor.lockbotfree.vo.PlayScheduleVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.filter.FileExtFilter;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.HttpUtils;
import com.selrelin.common.utils.IOUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.StringUtils;
import com.selrelin.common.utils.SysUtils;
import com.selrelin.common.utils.ZipUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;

import org.json.JSONObject;

public class LockUtils {
	/**
	 * Log tag shared by every LockUtils log call and the stopwatch printouts.
	 */
	private static final String TAG = LockUtils.class.getSimpleName();
	/**
	 * 取得時鐘佈景
	 */
	public static List<AnalogClockVO> loadClocks(Context context) throws Exception {
		// A null base folder means the SD card is not ready, so no clocks can be listed.
		String baseFolder = getClockBaseFolder();
		if(baseFolder == null) {
			return null;
		}
		
		FileFilter filter = new FileExtFilter(new String[] {
			"zip"	
		});
		// A missing clock folder is created and treated as empty, so the first call returns null
		// rather than an empty list.
		File folder = new File(baseFolder);
		if(!folder.exists()) {
			folder.mkdirs();
			return null;
		}
		
		// listFiles returns null on an I/O error or when the path is not a directory.
		File[] zipFiles = folder.listFiles(filter);
		if(zipFiles == null) {
			return null;
		}
		
		List<AnalogClockVO> clockList = new ArrayList<AnalogClockVO>();
		for (int i = 0; i < zipFiles.length; i++) {
			File zip = zipFiles[i];
			// Zips that AnalogClockVO.loadClock cannot turn into a clock (null result) are left
			// out, so the list can be shorter than the number of zip files.
			AnalogClockVO clock = AnalogClockVO.loadClock(zip, context);
			if(clock != null) {
				clockList.add(clock);
			}
		}
		return clockList;
	}
	
	/**
	 * Same lookup as loadClocks but returns the raw zip files unparsed, with the same null cases
	 * (no SD card, folder just created, listing failed).
	 */
	public static File[] getAnalogClocksZipPath(Context context) throws Exception {
		String baseFolder = getClockBaseFolder();
		if(baseFolder == null) {
			return null;
		}
		
		FileFilter filter = new FileExtFilter(new String[] {
			"zip"	
		});
		File folder = new File(baseFolder);
		if(!folder.exists()) {
			folder.mkdirs();
			return null;
		}
		return folder.listFiles(filter);
	}
	
	/**
	 * Reads a zip from url and parses its json.txt entry into an ExtAlbumDataVO; every failure
	 * returns null and, when a handler is given, posts one message to it.
	 */
	public static ExtAlbumDataVO downloadAlbum(String url, Handler sourceHandler) {

		InputStream jsonIn = null;
		try {
			jsonIn = HttpUtils.getInputStream(url);
			if (jsonIn == null) {
				if(sourceHandler != null) {
					// MSG_NO_NETWORK means no stream could be opened. MSG_ERROR means json.txt is
					// missing or a step threw. The handler may be null.
					sourceHandler.sendMessage(Message.obtain(sourceHandler, LockConsts.MSG_NO_NETWORK));
				}
				return null;
			}
			// The downloaded stream is read as a zip, and only the entry named json.txt is used.
			String json = ZipUtils.unzipText(jsonIn, "json.txt");
			if (json == null) {
				if(sourceHandler != null) {
					sourceHandler.sendMessage(Message.obtain(sourceHandler, LockConsts.MSG_ERROR));
				}
				return null;
			}
			ExtAlbumDataVO vo = new ExtAlbumDataVO();
			// JSON parse errors are thrown here and end in the catch block below, which sends
			// MSG_ERROR.
			vo.fromJSON(new JSONObject(json));
			return vo;
		} catch (Exception e) {
			LogUtils.e(TAG, "Download Album Exception", e);
			if(sourceHandler != null) {
				sourceHandler.sendMessage(Message.obtain(sourceHandler, LockConsts.MSG_ERROR));
			}
			return null;
		} finally {
			// The stream is closed on every path, including the early returns above.
			if(jsonIn != null) {
				try {
					jsonIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Downloads a thumbnail into the app cache dir, keyed only by the URL's file name, and returns
	 * the local path; null for an empty URL or any failure.
	 */
	public static String downloadPictureThumb(Context context, String thumbURL, Handler sourceHandler) {
		if(thumbURL == null || "".equals(thumbURL)) {
			return null;
		}
		InputStream picIn = null;
		FileOutputStream out = null;
		
		try {
			String cacheFolder = context.getCacheDir().getPath();
			String filename = FileUtils.getName(thumbURL);
			// Two URLs that end in the same file name map to the same cache file, and the second
			// one is served from the cache without downloading.
			String localPath = cacheFolder + File.separator + filename;
			File f = new File(localPath);
			// A cached file is returned as is, with no network call and no handler message.
			if(f.exists()) {
				LogUtils.d(TAG, localPath + " exist");
			} else {
				picIn = HttpUtils.getInputStream(thumbURL, context);
				if (picIn == null) {
					if(sourceHandler != null) {
						sourceHandler.sendMessage(Message.obtain(sourceHandler, LockConsts.MSG_NO_NETWORK));
					}
					return null;
				}
				out = new FileOutputStream(f);
				try {
					IOUtils.copy(picIn, out);
				} catch (Exception copyEx) {
					IOUtils.closeQuietly(out);
					f.delete();
					throw copyEx;
				}
				LogUtils.d(TAG, thumbURL + " -> " + localPath);
			}
			return localPath;
		} catch (Exception e) {
			LogUtils.e(TAG, "Download Picture Thumb Exception", e);
			if(sourceHandler != null) {
				sourceHandler.sendMessage(Message.obtain(sourceHandler, LockConsts.MSG_ERROR));
			}
			return null;
		} finally {
			if(picIn != null) {
				try {
					picIn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Installs the seven bundled clock zips into the clock folder; copyRawFile skips any file that
	 * already exists, so existing files are kept and repeat calls are cheap.
	 */
	public static void copyDefaultAnalogClock(Context context) throws IOException {
		String baseFolder = getClockBaseFolder();
		// When the SD card is not ready nothing is copied and no error is raised.
		if(baseFolder != null) {
			File folder = new File(baseFolder);
			if(!folder.exists()) {
				folder.mkdirs();
			}
			
			copyRawFile(context, R.raw.clockappwidget, baseFolder + "clockappwidget.zip");
			copyRawFile(context, R.raw.clocksimple, baseFolder + "clocksimple.zip");
			copyRawFile(context, R.raw.clockalarm, baseFolder + "clockalarm.zip");
			copyRawFile(context, R.raw.clockdroid2, baseFolder + "clockdroid2.zip");
			copyRawFile(context, R.raw.clockdroids, baseFolder + "clockdroids.zip");
			copyRawFile(context, R.raw.clockgoog, baseFolder + "clockgoog.zip");
			copyRawFile(context, R.raw.clockdefault, baseFolder + "clockdefault.zip");
		}
	}
	
	/**
	 * Copies a raw resource to filePath unless that file already exists; IOExceptions go to the
	 * caller after both streams are closed.
	 */
	public static void copyRawFile(Context context, int rawResId, String filePath) throws IOException {
		InputStream in = null;
		FileOutputStream out = null;		
		try {
			File file = new File(filePath);
			// Returning before opening the resource means an existing file, even a partial one, is
			// never replaced.
			if(file.exists()) {
				return;
			}
			
			in = context.getResources().openRawResource(rawResId);
			out = new FileOutputStream(file);
			IOUtils.copy(in, out);
			LogUtils.d(TAG, "Copy to " + file.getPath());
		} finally {
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
	}
	/**
	 * <pre>
	 * /sdcard/.lockbot/
	 * </pre>
	 */
	public static String getThemeBaseFolder() {
		if(!SysUtils.isSdcardReady()) {
			return null;
		}
		
		// Every folder getter returns a path ending in File.separator, so callers append a file
		// name directly.
		return Environment.getExternalStorageDirectory() + "/.lockbot" + File.separator;
	}
	
	/**
	 * <pre>
	 * /sdcard/.lockbot/{themeId}
	 * </pre>
	 */
	public static String getThemeBaseFolder(long themeId) {
		String basePath = getThemeBaseFolder();
		if (basePath == null) {
			return null;
		}
		// Example: themeId 42 yields "<external storage>/.lockbot/42/".
		return basePath + themeId + File.separator;

	}
	
	/**
	 * <pre>
	 * /sdcard/.lockbot/clock/
	 * </pre>
	 */
	public static String getClockBaseFolder() {
		if(!SysUtils.isSdcardReady()) {
			return null;
		}
		return Environment.getExternalStorageDirectory() + "/.lockbot/clock" + File.separator;
	}
	
	/**
	 * <pre>
	 * /sdcard/.lockbot/{themeId}/bg/{addonId}/{n}/
	 * </pre>
	 */
	public static String getBgAlbumFolder(String providerName, long themeId, String userId) {
		// Inherits the null result from getBgFolder when the SD card is not ready.
		String baseFolder = getBgFolder(themeId);
		if(baseFolder == null) {
			return null;
		}
		// Adds providerName and userId under the bg folder, each followed by a separator.
		return baseFolder + providerName + File.separator + userId + File.separator;
	}
	

	/**
	 * <pre>
	 * /sdcard/.lockbot/{themeId}/bg/sdcard/
	 * </pre>
	 */
	public static String getBgSDCardFolder(long themeId) {
		// Holds the user-picked background files for background types "00" and "01";
		// duplidateTheme and buildBackgroundCache both rely on this location.
		String baseFolder = getBgFolder(themeId);
		if(baseFolder == null) {
			return null;
		}
		return baseFolder + "sdcard" + File.separator;
	}
	
	/**
	 * 不再填入佈景預設值，固定回傳 false
	 */
	public static boolean fillThemeDefaultFile(Context context, ThemeVO theme) {
		// Called from duplidateTheme; because it returns without changing the theme, it has no
		// effect there.
		return false;
	}
	
	public static String getAnalogClockDefaultZipFile() {
		// Builds the path by plain string concatenation, with no SD-card check of its own.
		return LockUtils.getClockBaseFolder() + "clockdefault.zip";
	}
	
	/**
	 * 啟動/停止背景服務
	 */
	public static void backgroundService(Context context) {
		// The "enable" preference defaults to true, so the service is started unless the user
		// turned it off.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		boolean enable = pref.getBoolean("enable", true);
		Intent intent = new Intent(context, SleepService.class);
		if(enable) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(intent);
		} else {
			context.stopService(intent);
		}
	}

	/**
	 * 重新啟動背景服務
	 */
	public static void restartService(Context context) {
		// Stopping before starting makes the service start again, so it goes through its start-up
		// with the current settings.
		Intent intent = new Intent(context, SleepService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.stopService(intent);
		context.startService(intent);
	}

	/**
	 * 複製佈景
	 */
	public static ThemeVO duplidateTheme(Context context, long themeId) {
		// The copy takes the current screen size, not the source theme's stored size.
		long width = SysUtils.getScreenWidth(context);
		long height = SysUtils.getScreenHeight(context);

		
		ThemeVO find = new ThemeVO();
		find.setThemeId(themeId);
		
		DbUtils db = new DbUtils(context);
		find = db.findTheme(find);
		
		ExtThemeVO theme = new ExtThemeVO(find);
		theme.setThemeWidth(width);
		theme.setThemeHeight(height);
		// The theme key is cleared and the build time, play-list flag and play order are reset, so
		// the copy is treated as a new theme rather than a twin of the source.
		theme.setThemeKey(null);
		theme.setBuildTime(System.currentTimeMillis());
		theme.setInPlayList("00");
		theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);
		// This check comes before insertTheme, so a missing SD card returns null without leaving a
		// database row behind.
		if(getThemeBaseFolder() == null) {
			return null;
		}
		db.insertTheme(theme);
		
		// The id read back from theme after insertTheme names every folder of the copy.
		long newThemeId = theme.getThemeId();
		// Deleting and recreating the folder keeps stale files from an earlier theme with the same
		// id out of the copy.
		resetlThemeFolder(newThemeId);
		try {
			//檔案複製
			String baseFolder = getThemeBaseFolder(newThemeId);
			// Each copy below follows one pattern: copyFileToDirectory returns null when the
			// source path is null or the file is missing, and in that case the field keeps its old
			// path.
			File previewThumbFile = copyFileToDirectory(theme.getThemeThumbPath(), baseFolder);
			if(previewThumbFile != null) {
				theme.setThemeThumbPath(previewThumbFile.getPath());
			}
			
			String styleFolder = getStyleFolder(newThemeId);
			File tmp = copyFileToDirectory(theme.getSliderIPhonePath(), styleFolder);
			if(tmp != null) {
				theme.setSliderIPhonePath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderBgPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderBgPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderHeroPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderHeroPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderEclairUnlockPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderEclairUnlockPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderEclairSoundOffPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderEclairSoundOffPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderEclairSoundOnPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderEclairSoundOnPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderEclairDimplePath(), styleFolder);
			if(tmp != null) {
				theme.setSliderEclairDimplePath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderEclairBgPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderEclairBgPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderFlanUnlockPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderFlanUnlockPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderFlanSoundOnPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderFlanSoundOnPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderFlanSoundOffPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderFlanSoundOffPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderFlanUnlockBgPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderFlanUnlockBgPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderFlanUnlockLightBgPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderFlanUnlockLightBgPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderFlanSoundBgPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderFlanSoundBgPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderFlanSoundLightBgPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderFlanSoundLightBgPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderX10ArrowPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderX10ArrowPath(tmp.getPath());
			}
			
			tmp = copyFileToDirectory(theme.getSliderGalaxyPath(), styleFolder);
			if(tmp != null) {
				theme.setSliderGalaxyPath(tmp.getPath());
			}
			
			String oldBgFolder = getBgFolder(themeId);
			String newBgFolder = getBgFolder(newThemeId);
			
			// The whole bg folder is copied first, so the background rewrites below can point into
			// the new theme's tree.
			copyDirectory(oldBgFolder, newBgFolder);
			String background = theme.getBackground();
			// Type "00" is a single file: its URI moves to the new sdcard folder with the same
			// file name. Example: ".../7/bg/sdcard/a.jpg" becomes ".../12/bg/sdcard/a.jpg" when
			// the new id is 12.
			if("00".equals(background)) {
				if(!TextUtils.isEmpty(theme.getBackgroundURI())) {
					theme.setBackgroundURI(getBgSDCardFolder(newThemeId) + FileUtils.getName(theme.getBackgroundURI()));
				}
			} else if("01".equals(background)) {
				// Type "01" is a folder of images, so the URI becomes the new sdcard folder
				// itself.
				theme.setBackgroundURI(getBgSDCardFolder(newThemeId));
			}
			// The cache is built from the rewritten URI, so it reads the newly copied files.
			buildBackgroundCache(context, theme.getBackground(), theme.getBackgroundURI());
			
			// Backgrounds other than "00" and "01" keep their preview in the bg root; the
			// picked-file types keep it in the sdcard subfolder.
			if(!"00".equals(background) && !"01".equals(background)) {
				File bgPreviewFile = copyFileToDirectory(theme.getBackgroundPreviewPath(), newBgFolder);
				if(bgPreviewFile != null) {
					theme.setBackgroundPreviewPath(bgPreviewFile.getPath());
				}
			} else {
				File bgPreviewFile = copyFileToDirectory(theme.getBackgroundPreviewPath(), getBgSDCardFolder(newThemeId));
				if(bgPreviewFile != null) {
					theme.setBackgroundPreviewPath(bgPreviewFile.getPath());
				}
			}
			
			String clockFolder = getClockFolder(newThemeId);
			File clockBgFile = copyFileToDirectory(theme.getClockBgPath(), clockFolder);
			if(clockBgFile != null) {
				theme.setClockBgPath(clockBgFile.getPath());
			}
			
			String soundFolder = getSoundFolder(newThemeId);
			File soundFile = copyFileToDirectory(theme.getSoundPath(), soundFolder);
			if(soundFile != null) {
				theme.setSoundPath(soundFile.getPath());
			}
			
			fillThemeDefaultFile(context, theme);
			// The row inserted above is updated once more, so the database holds the copied paths
			// instead of the source theme's.
			db.updateTheme(theme);
		} catch (IOException e) {
			LogUtils.e(TAG, "Duplidate Theme Exception", e);
			// On an I/O failure the new theme's play schedules and its row are deleted, and null
			// is returned; errors during that cleanup are only logged.
			try {
				db.deletePlaySchedule("themeId = ?", new String[] {
					String.valueOf(newThemeId)	
				});
				db.deleteTheme(theme);
			} catch(Exception ex) {
				LogUtils.e(TAG, "", ex);
			}
			return null;
		}
		return theme;
	}
	
	/**
	 * Copies one file into newFolder under the same name and returns the new File. newFolder must
	 * end with a separator, e.g. "/x/a.png" into ".../style/" gives ".../style/a.png". Returns
	 * null when the path is null or the file does not exist.
	 */
	private static File copyFileToDirectory(String oldFilePath, String newFolder) throws IOException {
		File newFile = null;
		if(oldFilePath == null) {
			return null;
		}
		File oldFile = new File(oldFilePath);
		if(oldFile.exists()) {
			String fileName = oldFile.getName();
			newFile = new File(newFolder + fileName);
			// Creates the target folder tree on demand, since subfolders such as style or clock
			// are not made by resetlThemeFolder.
			newFile.getParentFile().mkdirs();
			FileUtils.copyFile(oldFile, newFile);
			LogUtils.d(TAG, "Copy to Dir: " + oldFile.getPath() + " -> " + newFile.getPath());
		}
		return newFile;
	}
	
	/**
	 * A null or missing source folder is a silent no-op; otherwise the target is created and the
	 * contents are copied by FileUtils.copyDirectory.
	 */
	private static void copyDirectory(String oldFolderPath, String newFolderPath) throws IOException {
		if(oldFolderPath == null) {
			return;
		}
		File oldFolder = new File(oldFolderPath);
		if(oldFolder.exists()) {
			File newFolder = new File(newFolderPath);
			newFolder.mkdirs();
			FileUtils.copyDirectory(oldFolder, newFolder);
		}
	}

	public static String getStyleFolder(long themeId) {
		String baseFolder = getThemeBaseFolder(themeId);
		if(baseFolder == null) {
			return null;
		}
		return baseFolder +  "style" + File.separator;
	}
	
	/**
	 * <pre>
	 * /sdcard/.lockbot/{themeId}/bg/
	 * </pre>
	 */
	public static String getBgFolder(long themeId) {
		String baseFolder = getThemeBaseFolder(themeId);
		if(baseFolder == null) {
			return null;
		}
		return baseFolder +  "bg" + File.separator;
	}
	
	/**
	 * <pre>
	 * /sdcard/.lockbot/{themeId}/clock/
	 * </pre>
	 */
	public static String getClockFolder(long themeId) {
		String baseFolder = getThemeBaseFolder(themeId);
		if(baseFolder == null) {
			return null;
		}
		return baseFolder +  "clock" + File.separator;
	}
	
	/**
	 * <pre>
	 * /sdcard/.lockbot/{themeId}/sound/
	 * </pre>
	 */
	public static String getSoundFolder(long themeId) {
		String baseFolder = getThemeBaseFolder(themeId);
		if(baseFolder == null) {
			return null;
		}
		return baseFolder +  "sound" + File.separator;
	}
	
	/**
	 * 將圖片裁成想要的尺寸並儲存至檔案
	 * @param recycle 是否回收裁切後的 bitmap
	 */
	public static void cropImageToFile(Bitmap image, String toFilePath, int desImageWidth, int desImageHeight, boolean recycle) {
		// The scaled and cropped bitmap is a separate object from image; only it is recycled by
		// the flag, and image stays the caller's to free.
		Bitmap tmp = GraphUtils.scaleFitCropBitmap(image, desImageWidth, desImageHeight);
		if(tmp != null) {
			// Saved at quality 100 to toFilePath.
			GraphUtils.saveImage(tmp, toFilePath, 100);
			if (recycle) {
				tmp.recycle();
			}
			// recycle bmp by caller
		}
	}
	
	/**
	 * 裁切圖片至想要大小
	 */
	public static void cropImageFile (String imagePath, int desWidth, int desHeight) {
		// Decodes with desWidth and desHeight as the target size, crops to exactly that size, and
		// overwrites the same file in place.
		Bitmap bitmap = GraphUtils.decodeLargeImage(imagePath, desWidth, desHeight);
		if(bitmap != null) {
			// Passing true recycles the cropped copy; the decoded bitmap is then recycled here, so
			// neither leaks.
			LockUtils.cropImageToFile(bitmap, imagePath, desWidth, desHeight, true);
			bitmap.recycle();
		}
	}
	
	/**
	 * 產生新的類比鐘 zip 檔案位置
	 */
	public static String getNextClockZipPath() {
		String baseFolder = getClockBaseFolder();
		// Tries clock0.zip through clock999.zip and returns the first that does not exist; returns
		// null once all 1000 are taken.
		for (int i = 0; i < 1000; i++) {
			String fileName = "clock" + i + ".zip";
			File file = new File(baseFolder + File.separator + fileName);
			if(!file.exists()) {
				return file.getPath();
			}
		}
		return null;
	}
	

	/**
	 * 判斷一點在方框中 (含可設定容錯值)
	 * @param x 點座標
	 * @param y 點座標
	 * @param rect 比對的方框
	 * @param tolerance 容錯值
	 */
	public static boolean isPointInRegion(float x, float y, Rect rect, float tolerance) {
		
		return isPointInRegion(x, y, rect.left, rect.right, rect.top, rect.bottom, tolerance);
	}
	
	/**
	 * 判斷一點在方框中 (含可設定容錯值)
	 * @param x 點座標
	 * @param y 點座標
	 * @param rect 比對的方框
	 * @param tolerance 容錯值
	 */
	public static boolean isPointInRegion(float x, float y, RectF rect, float tolerance) {
		
		return isPointInRegion(x, y, rect.left, rect.right, rect.top, rect.bottom, tolerance);
	}
	
	/**
	 * 判斷一點在方框中 (含可設定容錯值)
	 * @param x 點座標
	 * @param y 點座標
	 * @param left 方框左邊界
	 * @param right 方框右邊界
	 * @param top 方框上邊界
	 * @param bottom 方框下邊界
	 * @param tolerance 容錯值
	 */
	public static boolean isPointInRegion(float x, float y, float left, float right, float top, float bottom, float tolerance) {
		if(LogUtils.isDebug()) LogUtils.d(TAG, "[" + x + "," + y + "]: " + left + "," + right + "," + top + "," + bottom + " (" + tolerance + ")");
		
		// The box grows by tolerance on every side and the bounds are strict. Example: left 10,
		// right 20, tolerance 5: x = 6 is inside (5 < 6 < 25), while x = 5 and x = 25 are outside.
		return (left - tolerance ) < x && x < ( right + tolerance ) && 
				(top - tolerance ) < y && y < ( bottom + tolerance );
	}
	
	/**
	 * 重設佈景檔案資料夾
	 * @return 佈景檔案資料夾
	 */
	public static File resetlThemeFolder(long newThemeId) {
		// Whatever is already in the theme folder is deleted, then an empty folder is recreated;
		// callers get an empty folder to fill.
		String outFolderPath = getThemeBaseFolder(newThemeId);
		File outFolder = new File(outFolderPath);
		if(outFolder.exists()) {
			FileUtils.deleteQuietly(outFolder);
		}
		outFolder.mkdirs();
		return outFolder;
		
	}
	/**
	 * 依照字型尋找 index
	 */
	public static int getFontIndex(String[][] fonts, String themeFont) {
		// A null font is matched as "default".
		if(themeFont == null) {
			themeFont = "default";
		}
		// Compares each row's first column without regard to case. Example: "Serif" matches a row
		// {"serif", ...}. With no match, index 0 is returned, so the first row acts as the
		// fallback.
		for (int i = 0; i < fonts.length; i++) {
			String[] s = fonts[i];
			if(themeFont.equalsIgnoreCase(s[0])) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 是否為下載圖片背景
	 */
	public static boolean isDownloadBackground(String background) {
		// Codes "02" through "07" count as download backgrounds; "00", "01" (picked files) and
		// "08" do not.
		return "02".equals(background) ||
			"03".equals(background) ||
			"04".equals(background) ||
			"05".equals(background) ||
			"06".equals(background) ||
			"07".equals(background);
	}
	
	public static Class<? extends Activity> getLockActivity(Context context, ThemeVO theme) {
		if(theme == null) {
			return LockActivity.class;
		}
		
		// The wallpaper check comes first, so a "08" background on a supporting SDK wins over the
		// "02" style check; below that SDK, "08" themes fall through to the style check.
		if("08".equals(theme.getBackground()) && isSupportWallpaperBackground()) {
			return LockWallpaperActivity.class;
		}
		if ("02".equals(theme.getStyle()) ) {
			return LockHeroActivity.class;
		} 
		return LockActivity.class;
	}
	
	public static Class<? extends Activity> getEditActivity() {
		return isSupportWallpaperBackground() ? EditActivity.class : OldEditActivity.class;
	}
	
	public static boolean isSupportWallpaperBackground() {
		// ECLAIR is API level 5; older SDKs get the old editor and no wallpaper lock activity.
		return SysUtils.getSdkVersion() >= Build.VERSION_CODES.ECLAIR;
	}
	
	/**
	 * 建立 Thumb
	 */
	public static String buildThemeThumbPreview(Context context, String filePath, boolean forceGen) {
		if(filePath == null) {
			return null;
		}
		
		// Every ".png" in the path is replaced. Example: "/a/bg.png" becomes "/a/bg_t.png". A path
		// without ".png" is left unchanged, so the thumb path equals the source path.
		String thumbPath = filePath.replace(".png", "_t.png");
		// An existing thumb is reused unless forceGen is set; otherwise it is resized to 64x96 dp.
		if(!(new File(thumbPath)).exists() || forceGen) {
			int width = SysUtils.dip2Px(context, 64.0F);
			int height = SysUtils.dip2Px(context, 96.0F);
			
			GraphUtils.resizeFile(filePath, thumbPath, width, height);
		}
		
		return thumbPath;
	}
	

	/**
	 * 找到一個符合的日期格式
	 * @param datePattern 日期格式
	 */
	public static String[] findDatePattern(String datePattern) {
		// Matches the first column exactly, case included; an unknown pattern falls back to
		// DATE_PATTERN_IPHONE.
		for (String[] s : LockConsts.DATE_PATTERNS) {
			if(s[0].equals(datePattern)) {
				return s;
			}
		}
		return LockConsts.DATE_PATTERN_IPHONE;
	}
	
	/**
	 * 找到一個符合的時間格式
	 * @param timePattern 時間格式
	 */
	public static String[] findTimePattern(String timePattern) {
		// Same lookup as findDatePattern, falling back to TIME_PATTERN_IPHONE.
		for (String[] s : LockConsts.TIME_PATTERNS) {
			if(s[0].equals(timePattern)) {
				return s;
			}
		}
		return LockConsts.TIME_PATTERN_IPHONE;
	}
	
	/**
	 * 回傳 Cache 路徑
	 */
	public static String getCachePath(Context context, String filePath) {
		if(filePath == null) {
			return null;
		}
		StopWatchUtils sw = StopWatchUtils.init("CachePath");
		
		sw.start("Path");
		String basePath = Environment.getExternalStorageDirectory().getPath() + "/.lockbot";
		// Only files under the external .lockbot folder are mapped to the app cache; any other
		// path is returned unchanged, so callers then read the original file.
		if(!filePath.startsWith(basePath)) {
			return filePath;
		}
		sw.start("Path2");
		
		// The cache file is named by the path's hashCode, which may be negative (e.g. "-12345");
		// two paths with equal hash codes share one cache file.
		String cachePath = context.getCacheDir().getPath() + File.separator + String.valueOf(filePath.hashCode());
		sw.start("Parent");
		File f = new File(cachePath);
		f.getParentFile().mkdirs();
		
		sw.stopAndPrint(TAG);
		return cachePath;
	}
	
	/**
	 * 回傳 SDCard Cache 路徑
	 */
	public static String getSDCardCachePath(Context context, String filePath) {
		if(filePath == null) {
			return null;
		}
		StopWatchUtils sw = StopWatchUtils.init("SDCardCachePath");
		
		sw.start("Path2");
		// Unlike getCachePath, every path is mapped, into .lockbot/tmp on external storage, again
		// named by the path's hashCode.
		String cachePath =  Environment.getExternalStorageDirectory().getPath() + "/.lockbot/tmp" + File.separator + String.valueOf(filePath.hashCode());
		sw.start("Parent");
		File f = new File(cachePath);
		
		// Creates the tmp folder, so the caller can write the cache file right away.
		f.getParentFile().mkdirs();
		sw.stopAndPrint(TAG);
		
		LogUtils.d(TAG, "SDCard Cache Path: " + filePath + " -> " + cachePath);
		return cachePath;
	}
	
	/**
	 * Stores the real display size and density for getDisplaySize and getDensity; commit writes
	 * synchronously.
	 */
	public static void saveDisplaySize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

	    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
	    SharedPreferences.Editor edit = pref.edit();
	    edit.putInt("screen_width", dm.widthPixels);
	    edit.putInt("screen_height", dm.heightPixels);
	    edit.putFloat("density", dm.density);
	    edit.commit();
	}
	/**
	 * 取得螢幕寬高
	 */
	public static int[] getDisplaySize(Context context) {
		int[] size = new int[2];
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Before saveDisplaySize has run, the LockConsts maximum width and height are returned.
		size[0] = pref.getInt("screen_width", LockConsts.ANDROID_MAX_WIDTH);
		size[1] = pref.getInt("screen_height", LockConsts.ANDROID_MAX_HEIGHT);
		return size;
	}
	
	public static String getGalleryThumbPath(Context context) {
		// The context is not used; the path is fixed under external storage.
		return Environment.getExternalStorageDirectory().getPath() + "/.lockbot/tmp/gallery";
	}
	
	/**
	 * 由 Cache 取得圖片 
	 */
	public static Bitmap loadCacheImage(Context context, String filePath) {
		// Decodes the file that getCachePath maps to; for paths outside .lockbot this is the
		// original file itself.
		String cachePath = getCachePath(context, filePath);
		Bitmap img = BitmapFactory.decodeFile(cachePath);
		LogUtils.d(TAG, "Load Cache: " + (img == null ? "null" : filePath + ", " + img.getWidth() + "*" + img.getHeight()));
		return img;
	}
	
	public static boolean isThemeNameValid(String themeName) {
		// Blank names are rejected. Example: "   " trims to empty and returns false.
		if(themeName == null || "".equals(themeName.trim())) {
			return false;
		}
		
		themeName = themeName.trim();
		
		// A trimmed name equal to any reserved default theme name, ignoring case, is rejected.
		for (String s : LockConsts.DEFAULT_THEME_NAME_ARRAY) {
			if(s.equalsIgnoreCase(themeName)) {
				return false;
			}
		}
		
		return true;
	}
	
	public static PlayScheduleVO getDefaultPlaySchedule(long themeId) {
		Calendar c = Calendar.getInstance();
		// Start is today at 00:00:00 and end is today at 23:59. The schedule is marked all day and
		// repeats on all seven days, so isScheduleEveryday returns true for it.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		
		PlayScheduleVO psVo = new PlayScheduleVO();
		psVo.setThemeId(themeId);
		
		psVo.setStartTime(c.getTimeInMillis());
		
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		psVo.setEndTime(c.getTimeInMillis());
		psVo.setIsAllDay("01");
		psVo.setRepeatMonday("01");
		psVo.setRepeatTuesday("01");
		psVo.setRepeatWednesday("01");
		psVo.setRepeatThursday("01");
		psVo.setRepeatFriday("01");
		psVo.setRepeatSaturday("01");
		psVo.setRepeatSunday("01");
		return psVo;
	}

	public static boolean isScheduleEveryday(PlayScheduleVO psVo) {
		// A null schedule counts as not every day; all seven repeat flags must be "01".
		return psVo != null &&
				"01".equals(psVo.getRepeatSunday()) &&
				"01".equals(psVo.getRepeatMonday()) &&
				"01".equals(psVo.getRepeatTuesday()) &&
				"01".equals(psVo.getRepeatWednesday()) &&
				"01".equals(psVo.getRepeatThursday()) &&
				"01".equals(psVo.getRepeatFriday()) &&
				"01".equals(psVo.getRepeatSaturday());
	} 
	
	public static void addPreferHomeActivity(Context context, String targetClassName) {
		// Uses this app's own package, so targetClassName must be a class in this app.
		String packageName = context.getPackageName();
		addPreferHomeActivity(context, packageName, targetClassName);
	}
	
	public static void addPreferHomeActivity(Context context, String packageName, String targetClassName) {
		StopWatchUtils sw = StopWatchUtils.init("addPreferHomeActivity");
		try {
			sw.start("Query");
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			// Every activity that can act as a home screen is passed as the set the preferred
			// choice is made over.
			List<ResolveInfo> rList = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
			
			ComponentName[] components = new ComponentName[rList.size()];
			for (int j = 0; j < rList.size(); j++) {
				ResolveInfo r = rList.get(j);
				components[j] = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
				LogUtils.d(TAG, "ResolveInfo, PackageName: " + r.activityInfo.packageName + ", ClassName: " + r.activityInfo.name);
			}
			
			sw.start("AddPrefer");
			IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
			f.addCategory(Intent.CATEGORY_HOME);
			f.addCategory(Intent.CATEGORY_DEFAULT);
			
			ComponentName cn = new ComponentName(packageName, targetClassName);
			// Registers cn as the preferred handler for the home intent among those components.
			context.getPackageManager().addPreferredActivity(f, IntentFilter.MATCH_CATEGORY_EMPTY, components, cn);
		} catch(SecurityException e) {
			LogUtils.d(TAG, "Android 2.2 cannot set preferred activity");
		} finally {
			sw.stopAndPrint(TAG);
		}
	}
	
	public static List<ComponentName> findPreferredHomeActivity(Context context) {
		Set<String> preferSet = new HashSet<String>();
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> rList = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo r : rList) {
			// Keys join package and class with "_", so a preferred activity matches only when both
			// parts are equal.
			String key = r.activityInfo.packageName + "_" + r.activityInfo.name;
			preferSet.add(key);
			LogUtils.d(TAG, "Home Activity: " + key);
		}
		
		List<ComponentName> preferHomeList = new ArrayList<ComponentName>();
		List<IntentFilter> iList = new ArrayList<IntentFilter>();
		List<ComponentName> cList = new ArrayList<ComponentName>();
		// Lists every preferred activity on the device; only those that are also home activities
		// are returned, which leaves an empty list when no home screen is preferred.
		context.getPackageManager().getPreferredActivities(iList, cList, null);
		for (ComponentName c : cList) {
			String key = c.getPackageName() + "_" + c.getClassName();
			if(preferSet.contains(key)) {
				preferHomeList.add(c);
				LogUtils.d(TAG, "[O] Preferred Home Activity: " + key);
			} else {
				LogUtils.d(TAG, "[X] Preferred Home Activity: " + key);
			}
		}
		
		return preferHomeList;
	}
	
	public static void exportTheme(Context context, ThemeVO vo) {
		try {
			// A null theme vo throws here and is only logged, like any other export error.
			String folder = getThemeBaseFolder(vo.getThemeId());
			if(folder == null) {
				LogUtils.e(TAG, "Update Theme Write Error, Folder is null");
				return;
			}
			
			File file = new File(folder + "theme.dat");

			// The device id from getIMEI is the key for both export and import, so a theme file is
			// read back with the same value it was written with.
			String imei = getIMEI(context);
			String json = vo.toJSON().toString();
			// The theme's JSON is encrypted with that key and written to theme.dat in the theme
			// folder as UTF-8 text.
			String encrypt = StringUtils.encrypt(imei, json);
			FileUtils.writeStringToFile(file, encrypt, "UTF-8");
		} catch (Exception e) {
			LogUtils.e(TAG, "Export Theme Error", e);
		}
	}
	
	/**
	 * Used by getIMEI when the device reports no identifier, so export and import still receive a
	 * non-empty key.
	 */
	private static final String DEFAULT_IMEI = "012345678901234";
	
	public static ThemeVO importTheme(Context context, File encryptFile) {
		try {
			if(encryptFile == null || !encryptFile.exists()) {
				LogUtils.e(TAG, "EncryptFile not exist: " + (encryptFile == null ? "null" : encryptFile.getName()));
				return null;
			}
			
			String encrypt = FileUtils.readFileToString(encryptFile, "UTF-8");
			
			String imei = getIMEI(context);
			// A null result from decrypt falls through and returns null.
			String json = StringUtils.decrypt(imei, encrypt);
			
			if(json != null) {
				ThemeVO vo = new ThemeVO();
				vo.fromJSON(new JSONObject(json));
				return vo;
			}
			
		} catch (BadPaddingException e) {
		} catch (Exception e) {
			LogUtils.e(TAG, "Import Theme Error", e);
		}

		return null;
	}
	
	/**
	 * 取得螢幕密度
	 */
	public static float getDensity(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Default 1 when saveDisplaySize has never run.
		return pref.getFloat("density", 1f);
	}
	
	public static float getThemeScale(Context context, String themeVersion) {
		// Version "1.0" themes scale by density alone; any other version, null included, divides
		// by 1.5. Example: density 2.0 gives 2.0 for "1.0" and about 1.33 otherwise.
		return "1.0".equals(themeVersion)
			? getDensity(context) : getDensity(context) / 1.5F;
	} 
	
	/**
	 * Package-name suffixes read by the edition checks below; the "free" variants also count for
	 * their edition.
	 */
	private static final String CHT_EDITION_POSTFIX = "cht";
	private static final String TWM_EDITION_POSTFIX = "twm";
	private static final String FET_EDITION_POSTFIX = "fet";
	private static final String FREE_EDITION_POSTFIX = "free";
	
	private static final String CHT_FREE_EDITION_POSTFIX = "chtfree";
	private static final String TWM_FREE_EDITION_POSTFIX = "twmfree";
	private static final String FET_FREE_EDITION_POSTFIX = "fetfree";
	

	/**
	 * 建立背景快取，會縮放或裁圖，以符合螢幕尺寸
	 */
	public static void buildBackgroundCache(Context context, String background, String backgroundURI) {
		// Only types "00" (one file) and "01" (a folder) build a cache; any other type does
		// nothing.
		if(backgroundURI == null) {
			return;
		}
		
		try {
			int width = SysUtils.getScreenWidth(context);
			int height = SysUtils.getScreenHeight(context);
			
			if("00".equals(background)) {
				String bgPath = backgroundURI;
				String cachePath = LockUtils.getSDCardCachePath(context, bgPath);
				
				// The source is copied to the SD-card cache path first, then that copy is cropped
				// in place, so the original file is never changed.
				FileUtils.copyFile(new File(bgPath), new File(cachePath));
				LockUtils.cropImageFile(cachePath, width, height);
				
				LogUtils.d(TAG, "Build Background File Cache: " + backgroundURI + " -> " + cachePath + ", Size: [" + width + "," + height + "]");
			} else if("01".equals(background)) {
				File folder = new File(backgroundURI);
				if(!folder.exists()) {
					LogUtils.d(TAG, "folder not exist: " + folder);
				} else {
					// Each file that LockConsts.BG_FILTER accepts gets its own cache copy, named
					// by the hash of its path.
					File[] files = folder.listFiles((FileFilter) LockConsts.BG_FILTER);
					if(files == null || files.length == 0) {
						LogUtils.e(TAG, "No files in " + folder);
					} else {
						for (File bgFile : files) {
							String cachePath = LockUtils.getSDCardCachePath(context, bgFile.getPath());
							
							FileUtils.copyFile(bgFile, new File(cachePath));
							LockUtils.cropImageFile(cachePath, width, height);
							
							LogUtils.d(TAG, "Build Background Folder Cache: " + bgFile.getPath() + " -> " + cachePath + ", Size: [" + width + "," + height + "]");
						}
					}
				}
			}
		} catch (IOException e) {
			LogUtils.e(TAG, "Build Background Cache Error", e);
		}
	}
	
	/**
	 * 立即上鎖
	 */
	public static void lockNow(Context context, boolean lockSimple) {
		// The simple lock sends the SLEEP action to SleepService; otherwise SleepActivity is
		// started.
		if(lockSimple) {
			Intent i = new Intent(context, SleepService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction("com.obdetor.lockbot.SLEEP");
			context.startService(i);
		} else {
			Intent i = new Intent(context, SleepActivity.class);
			// NEW_TASK is needed because context may not be an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
		
	public static int getDefaultPreviewResId(String style) {
		// Style codes "01" to "08" each map to a bundled preview drawable; any other code returns
		// 0, which is not a valid resource id.
		return "01".equals(style) ? R.drawable.iphone_preview : 
			"02".equals(style) ? R.drawable.hero_preview : 
			"03".equals(style) ? R.drawable.eclair_preview : 
			"04".equals(style) ? R.drawable.froyo_preview : 
			"05".equals(style) ? R.drawable.x10_preview : 
			"06".equals(style) ? R.drawable.galaxy_preview : 
			"07".equals(style) ? R.drawable.honeycomb_preview : 
			"08".equals(style) ? R.drawable.icecream_preview : 0;
	}
	public static Bitmap getThemePreviewThumb(Context mContext, String thumbPreview) {
		// Builds the 64x96 dp thumb on first use, then decodes it at that size; null if the thumb
		// file does not exist.
		thumbPreview = LockUtils.buildThemeThumbPreview(mContext, thumbPreview, false);
		
		Bitmap img = null;
		
		// 使用縮圖 (圖示尺寸)
		if((new File(thumbPreview)).exists()) {
			int W = SysUtils.dip2Px(mContext, 64.0F);
			int H = SysUtils.dip2Px(mContext, 96.0F);
			img = GraphUtils.decodeLargeImage(thumbPreview, W, H);
		}
		return img;
	}
	
	public static boolean isFreeEdition(Context context) {
		String packageName = context.getPackageName();
		// "chtfree", "twmfree" and "fetfree" also end in "free", so those builds count as free,
		// and isProEdition is false for them.
		return packageName.endsWith(FREE_EDITION_POSTFIX);
	}
	
	public static boolean isProEdition(Context context) {
		return !isFreeEdition(context);
	}
	
	public static boolean isFetEdition(Context context) {
		String packageName = context.getPackageName();
		return packageName.endsWith(FET_EDITION_POSTFIX) || packageName.endsWith(FET_FREE_EDITION_POSTFIX);
	}
	
	public static boolean isTwmEdition(Context context) {
		String packageName = context.getPackageName();
		return packageName.endsWith(TWM_EDITION_POSTFIX) || packageName.endsWith(TWM_FREE_EDITION_POSTFIX);
	}
	

	public static boolean isChtEdition(Context context) {
		String packageName = context.getPackageName();
		return packageName.endsWith(CHT_EDITION_POSTFIX) || packageName.endsWith(CHT_FREE_EDITION_POSTFIX);
	}
	
	public static boolean isAndroidEdition(Context context) {
		// True when the package ends in none of the three edition suffixes, with or without
		// "free".
		return !isFetEdition(context) && !isTwmEdition(context) && !isChtEdition(context);
	}
	
	public static String getIMEI(Context context) {
		String imei = SysUtils.getIMEI(context);
		// An empty or null device id is replaced by DEFAULT_IMEI.
		if(TextUtils.isEmpty(imei)) {
			imei = DEFAULT_IMEI;
		}
		return imei;		
	}
	
	public static void gotoMarket(Activity activity) {
		// One edition opens its own store app; all others open the market details page for this
		// app.
		if(isFetEdition(activity)) {
			gotoFetMarket(activity);
		} else {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW); 
			i.setData(Uri.parse("market://details?id=com.obdetor.lockbot"));
			activity.startActivity(i);
		}
	}
	
	private static void gotoFetMarket(Activity activity) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("smart://details?id=com.obdetor.lockbotfet");
		intent.setData(uri);
		
		PackageManager manager = activity.getPackageManager();
		 List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
		 // When no installed activity handles the store's own scheme, a web page for the same app
		 // is opened instead.
		 if(apps.size() != 0) {
			 activity.startActivity(intent);
		 } else {
			 Intent intent2 = new Intent(Intent.ACTION_VIEW);
			 uri = Uri.parse("http://www.smartapp.tw/details?id=com.obdetor.lockbotfet");
			intent2.setData(uri);
			activity.startActivity(intent2);
		 }
		
	}
}

/*
 * Pages an online theme gallery into a list through an EndlessAdapter that wraps a
 * ThemeGalleryAdapter. cacheInBackground fetches one page, the first by screen size and style and
 * later ones by the previous page's next key. It reads a cache file younger than an hour before
 * downloading and unzipping JSON, then stores the parsed page in mThemeListVo. appendCachedData
 * hands each new page's themes to the wrapped adapter once and starts a ThemeThumbTask, which
 * downloads the thumbnails and refreshes the list after each one. destroy clears the wrapped list
 * and cancels the latest thumbnail task.
 */
package com.obdetor.lockbotfree.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.ExtThemeListDataVO;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.HttpUtils;
import com.selrelin.common.utils.IOUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;
import com.selrelin.common.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class PagingThemeGalleryAdapter extends EndlessAdapter {
	private static final String TAG = PagingThemeGalleryAdapter.class.getSimpleName();
	/**
	 * Cached theme list files stay valid for 3600000 ms, one hour, counted from their
	 * last-modified time.
	 */
	private static final long RELOAD_THEME_CACHE_TIME = 3600000L;
	
	private Activity mActivity = null;
	/**
	 * Last page parsed by cacheInBackground; its next key drives the following request, and null
	 * means no page has loaded yet.
	 */
	private ExtThemeListDataVO mThemeListVo = null;
	private String mStyle = null;
	private ThemeThumbTask thumbTask = null;
	/**
	 * Page last handed to the wrapped adapter. Comparing it by identity with mThemeListVo keeps a
	 * page from being appended twice when a load left mThemeListVo unchanged.
	 */
	private ExtThemeListDataVO mAppendedThemeListVo = null;
	
	public PagingThemeGalleryAdapter(Activity activity, String style) {
		super(new ThemeGalleryAdapter(activity, null));
		mActivity = activity;
		mStyle = style;
	}
	
	/**
	 * Runs after cacheInBackground: no page yet shows an error toast, an unchanged page adds
	 * nothing, and a new page's themes are appended before their thumbnails start downloading.
	 */
	@Override
	protected void appendCachedData() {
		
		if (mThemeListVo == null) {
			LogUtils.d(TAG, "ThemeListVO is null");
			Toast.makeText(mActivity, R.string.theme_gallery_error, Toast.LENGTH_LONG).show();
		} else if (mThemeListVo == mAppendedThemeListVo) {
			LogUtils.d(TAG, "No new theme list");
		} else {
			mAppendedThemeListVo = mThemeListVo;
			List<ExtThemeVO> themeList = mThemeListVo.getThemeList();
			if (themeList == null) {
				LogUtils.d(TAG, "ThemeList is null");
				Toast.makeText(mActivity, R.string.theme_gallery_error, Toast.LENGTH_LONG).show();
			} else {
				((ThemeGalleryAdapter) getWrappedAdapter()).addThemes(themeList);
				//Start download theme thumb
				thumbTask = new ThemeThumbTask();
				// Each page gets its own thumbnail task for its own themes; thumbTask holds only
				// the latest one, which is the one destroy can cancel.
				thumbTask.execute(themeList.toArray(new ExtThemeVO[0]));
			}
		}
	}
	
	/**
	 * Returns true only when a non-empty page was parsed and its hasNext flag is "01", which tells
	 * EndlessAdapter that more pages can load. Download, unzip, empty-list and exception paths all
	 * return false.
	 */
	@Override
	protected boolean cacheInBackground() {
		boolean result = false;
		InputStream in = null;
		StopWatchUtils u = StopWatchUtils.init("Get Theme List");
		String url = null;
		try {
			String cachePath = null;
			// The first request sends the screen width, height and style, and its cache file is
			// named by style and app version code. Later pages add the next key to the file name,
			// so each page has its own cache file.
			if (mThemeListVo == null) {
				DisplayMetrics dm = new DisplayMetrics();
				mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				
				url = "http://lockbot.example/themeList" + "?width=" + dm.widthPixels 
						+ "&height=" + dm.heightPixels + "&style=" + mStyle;
				
				// For first time download
				cachePath = mActivity.getCacheDir().getPath() + File.separator 
						+ "themelist" + "." + mStyle + "." + SysUtils.getVersionCode(mActivity);
			} else {
				url = "http://lockbot.example/themeList" + "?key=" + mThemeListVo.getNextKey();
				
				// Create cache path
				cachePath = mActivity.getCacheDir().getPath() + File.separator 
						+ "themelist" + "." + mStyle + "." + mThemeListVo.getNextKey() + "."+ SysUtils.getVersionCode(mActivity);
			}
			
			boolean isDebug = SysUtils.isDebuggable(mActivity);
			
			// Read the cached theme list first
			File cacheFile = new File(cachePath);
			String jsonText = null;
			
			u.start("Read Cache File(" + cachePath + ")");
			// Debuggable builds always skip the cache. For example, a file modified 30 minutes ago
			// is read, while one modified 61 minutes ago falls through to a download.
			if (!isDebug && cacheFile.exists() && 
					System.currentTimeMillis() - cacheFile.lastModified() <= RELOAD_THEME_CACHE_TIME) {
				jsonText = FileUtils.readFileToString(cacheFile, "UTF-8");
			}
			
			u.start("Download Theme List");
			if (TextUtils.isEmpty(jsonText)) {
				//Get data
				in = HttpUtils.getInputStream(url, mActivity);
				
				if (in == null) {
					return result;
				}
				
				// Unzip the theme list
				jsonText = ZipUtils.unzipText(in, "lockbot.json");
				
				if (TextUtils.isEmpty(jsonText)) {
					return result;
				}
				
				// Only non-empty unzipped JSON is written, replacing any stale cache file.
				FileUtils.writeStringToFile(new File(cachePath), jsonText, "UTF-8");
			}
			
			u.start("toJSON");
			ExtThemeListDataVO themeListVo = new ExtThemeListDataVO();
			themeListVo.fromJSON(new JSONObject(jsonText));
			
			// An empty page keeps the previous page in mThemeListVo, so appendCachedData sees no
			// new page.
			if (themeListVo.getThemeList().isEmpty()) {
				LogUtils.w(TAG, "No theme list");
				return result;
			} else {
				mThemeListVo = themeListVo;
				
				return "01".equals(themeListVo.getHasNext());
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "Download Theme List Exception: " + url, e);
		} finally {
			IOUtils.closeQuietly(in);
			u.stopAndPrint(TAG);
		}
		
		return result;
	}

	/**
	 * Placeholder row while a page loads: the progress bar is visible, the thumbnail gone, and the
	 * shadow invisible but still taking its space.
	 */
	@Override
	protected View getPendingView(ViewGroup parent) {
		View itemView = mActivity.getLayoutInflater().inflate(R.layout.theme_gallery_item, null);
		ProgressBar bar = (ProgressBar) itemView.findViewById(R.id.theme_gallery_progress);
		bar.setVisibility(View.VISIBLE);
		
		ImageView thumb = (ImageView) itemView.findViewById(R.id.theme_gallery_img);
		thumb.setVisibility(View.GONE);
		ImageView shadow = (ImageView) itemView.findViewById(R.id.theme_gallery_img_shadow);
		shadow.setVisibility(View.INVISIBLE);
		
		return itemView;
	}
	
	/**
	 * Turns the pending row back into a theme cell by reversing those visibilities, then lets the
	 * wrapped adapter fill it through a fresh ViewHolder.
	 */
	@Override
	protected void rebindPendingView(int position, View itemView) {
		ImageView thumb = (ImageView) itemView.findViewById(R.id.theme_gallery_img);
		thumb.setVisibility(View.VISIBLE);
		
		ProgressBar bar = (ProgressBar) itemView.findViewById(R.id.theme_gallery_progress);
		bar.setVisibility(View.GONE);
		
		ImageView shadow = (ImageView) itemView.findViewById(R.id.theme_gallery_img_shadow);
		shadow.setVisibility(View.VISIBLE);
		
		ThemeGalleryAdapter.ViewHolder holder = new ThemeGalleryAdapter.ViewHolder();
		holder.bar = bar;
		holder.thumb = thumb;
		holder.shadow = shadow;
		
		ExtThemeVO theme = (ExtThemeVO) getItem(position);
		
		if (theme != null) {
			((ThemeGalleryAdapter) getWrappedAdapter()).genView(theme, holder);
		}
	}
	
	/**
	 * Same cache-then-download steps as cacheInBackground for one URL, but it always uses the
	 * style-and-version cache file, leaves mThemeListVo untouched, and returns null on failure or
	 * an empty list.
	 */
	private ExtThemeListDataVO getThemeList(String url) {
		boolean isDebug = SysUtils.isDebuggable(mActivity);
		
		String cachePath = mActivity.getCacheDir().getPath() + File.separator 
				+ "themelist" + "." + mStyle + "."+ SysUtils.getVersionCode(mActivity);
		
		// Read the cached theme list first
		File cacheFile = new File(cachePath);
		InputStream in = null;
		StopWatchUtils u = StopWatchUtils.init("Get Theme List");
		String jsonText = null;
		try {
			u.start("Read Cache File");
			if (!isDebug && cacheFile.exists() && 
					System.currentTimeMillis() - cacheFile.lastModified() <= RELOAD_THEME_CACHE_TIME) {
				jsonText = FileUtils.readFileToString(cacheFile, "UTF-8");
			}
			
			u.start("Download Theme List");
			if (TextUtils.isEmpty(jsonText)) {
				//Get data
				in = HttpUtils.getInputStream(url, mActivity);
				
				if (in == null) {
					return null;
				}
				
				// Unzip the theme list
				jsonText = ZipUtils.unzipText(in, "lockbot.json");
				
				if (TextUtils.isEmpty(jsonText)) {
					return null;
				}
				
				FileUtils.writeStringToFile(new File(cachePath), jsonText, "UTF-8");
			}
			
			u.start("toJSON");
			ExtThemeListDataVO themeListVo = new ExtThemeListDataVO();
			themeListVo.fromJSON(new JSONObject(jsonText));
			
			if (themeListVo.getThemeList().isEmpty()) {
				LogUtils.w(TAG, "No theme list");
				return null;
			} else {
				return themeListVo;
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "Download Theme List Exception: " + url, e);
		} finally {
			IOUtils.closeQuietly(in);
			u.stopAndPrint(TAG);
		}
		
		return null;
	}
	
	/**
	 * Total theme count reported by the last parsed page, or 0 before any page has loaded.
	 */
	public long getThemeSize() {
		return mThemeListVo == null ? 0 : mThemeListVo.getAllThemeCount();
	}
	
	public void destroy() {
		((ThemeGalleryAdapter) getWrappedAdapter()).setThemeList(null);
		mThemeListVo = null;
		
		if (thumbTask != null && !thumbTask.isCancelled()) {
			thumbTask.cancel(true);
		}
	}
	
	/**
	 * Downloads thumbnails off the UI thread and publishes progress after each theme, even one
	 * whose download failed, so the list refreshes on the UI thread as each thumbnail is handled.
	 */
	protected class ThemeThumbTask extends AsyncTask<ExtThemeVO, Void, Void> {

		@Override
		protected Void doInBackground(ExtThemeVO... themeList) {
			System.gc();
			
			String thumbFolder = LockUtils.getGalleryThumbPath(mActivity) + File.separator;
			for (ExtThemeVO theme : themeList) {
				downloadThemeThumb(theme, thumbFolder);
				publishProgress((Void) null);
			}
			
			return null;
		}
		
		/**
		 * The file name comes from the thumbnail URL, and an existing file is reused without
		 * downloading. The thumb path is set only when the file exists, so a failed download
		 * leaves the theme without one.
		 */
		private void downloadThemeThumb(ExtThemeVO theme, String thumbFolder) {
			String thumbURL = theme.getThemeThumbURL();
			if (TextUtils.isEmpty(thumbURL)) {
				LogUtils.w(TAG, "No theme thumb URL for " + theme.getThemeName());
				return;
			}
			
			InputStream thumbIn = null;
			FileOutputStream thumbOut = null;
			try {
				File thumbFile = new File(thumbFolder + FileUtils.getName(thumbURL));
				if (thumbFile.exists()) {
					// Nothing to do
				} else {
					thumbFile = HttpUtils.toFile(thumbURL, thumbFile.getPath(), mActivity);
					if (thumbFile == null || !thumbFile.exists()) {
						return;
					}
				}
				
				theme.setThemeThumbPath(thumbFile.getPath());
			} catch (Exception e) {
				LogUtils.e(TAG, "Download Theme Thumb Exception", e);
			} finally {
				IOUtils.closeQuietly(thumbIn);
				IOUtils.closeQuietly(thumbOut);
			}
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			((ThemeGalleryAdapter) getWrappedAdapter()).notifyDataSetChanged();
		}
		
	}
	
}

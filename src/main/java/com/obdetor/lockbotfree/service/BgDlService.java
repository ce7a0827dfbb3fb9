/*
 * Downloads a theme's background pictures on a worker thread whenever the service is started with
 * a "themeId" extra. Each start cancels the current DownloadAlbumThread and launches a new one,
 * and onDestroy cancels it too. The worker loads the theme from the database and picks an album
 * provider by background type. Types "02", "04" and "06" fetch an album listing; other types split
 * the background URI on commas. Each missing picture is saved to the provider's folder, copied to
 * a cache path and cropped there to the display size, with a volatile flag checked between
 * pictures.
 */
package com.obdetor.lockbotfree.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.obdetor.lockbotfree.album.AlbumProviderIntf;
import com.obdetor.lockbotfree.album.ProviderFactory;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ExtAlbumDataVO;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.obdetor.lockbotfree.vo.PictureDataVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.HttpUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StringUtils;

import java.io.File;

public class BgDlService extends Service {
private static final String TAG = BgDlService.class.getSimpleName(); 
	
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    } 
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        // A missing intent or extra gives 0, which the worker logs as an error and then exits
        // without downloading.
        long themeId = intent == null ? 0 : intent.getLongExtra("themeId", 0);
        // cancel only clears a flag, so the old thread stops at its next check, not mid-download.
        if(dlThread != null) {
        	dlThread.cancel();
        }
        dlThread = new DownloadAlbumThread(themeId);
        dlThread.start();
    }
    public void onDestroy()
    {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        if(dlThread != null) {
        	dlThread.cancel();
        	dlThread = null;
        	LogUtils.d(TAG, "Download Thread cancel");
        }
    }
    
    private DownloadAlbumThread dlThread = null;
    private class DownloadAlbumThread extends Thread {
    	private long mThemeId = 0;
    	/**
    	 * Volatile so that the write made by cancel on the calling thread is seen by the worker's
    	 * loop checks.
    	 */
    	private volatile boolean run = true;
		public DownloadAlbumThread(long themeId) {
			mThemeId = themeId;
		}
		public void run() {
			try {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				if(mThemeId == 0) {
					LogUtils.e(TAG, "Download ThemeId = 0");					
					return;
				}
				DbUtils db = new DbUtils(BgDlService.this);
				ThemeVO t = new ThemeVO();
				t.setThemeId(mThemeId);
				// The query object carries only the id; a null result means no stored theme has
				// that id.
				t = db.findTheme(t);
				if(t == null) {
					LogUtils.e(TAG, "Download ThemeId("+mThemeId+") not found");					
					return;	
				}
				ExtThemeVO theme = new ExtThemeVO(t);
				
				String bgType = theme.getBackground();
        		AlbumProviderIntf provider = ProviderFactory.getProvider(bgType);
        		
        		// A null provider means this background type has nothing to fetch.
        		if(provider == null) {
    				LogUtils.d(TAG, "Not need download");	
    				return;
    			}
        		if(!run) {
        			return;
        		}
        		
        		// size[0] and size[1] are passed as the crop width and height below.
        		int size[] = LockUtils.getDisplaySize(BgDlService.this.getApplicationContext());
        		
            	// These background types are fetched through the provider's album data
            	if("02".equals(bgType) || "04".equals(bgType) || "06".equals(bgType)) {
        			// The background URI is passed as both arguments to build the album request
        			// URL.
        			String url = provider.getAlbumDataURL(BgDlService.this, theme.getBackgroundURI(), theme.getBackgroundURI());
        			ExtAlbumDataVO albumData = LockUtils.downloadAlbum(url, null);
        			if(albumData != null) {
						LogUtils.d(TAG, "Album has "+albumData.getPics().size()+" pics");
						String folder = provider.getPictureSaveFolder(theme.getThemeId(), theme.getBackgroundUserId());
						for(PictureDataVO pic : albumData.getPics()) {
	    					if(!run) {
	    	        			return;
	    	        		}
	    					String fileName = folder+FileUtils.getName(pic.getPictureURL());
	    					File f = new File(fileName);
	    					// Pictures already on disk are skipped entirely, including their cache
	    					// copy and crop, so a rerun only fetches what is missing.
	    					if(!f.exists()) {
	    						File downloadFile = HttpUtils.toFile(pic.getPictureURL(), fileName, BgDlService.this);
	    						if(downloadFile != null ) {
	    							String cachePath = LockUtils.getCachePath(BgDlService.this.getApplicationContext(), fileName);
	    							File cacheFile = new File(cachePath);
	    							// Cropping works on the cache copy, leaving the downloaded
	    							// file in the provider folder as fetched.
	    							FileUtils.copyFile(new File(fileName), cacheFile);
	    							LockUtils.cropImageFile(cachePath, size[0], size[1]);
	    							
	    						} else {
	    							LogUtils.e(TAG, "Cannot downlaod file: "+pic.getPictureURL()+" to "+fileName);	
	    						}
	    					}
	    				}
        			} else {
        				LogUtils.w(TAG, "Album is null: "+url);	
        			}
            		return;
            	} else {
            		String folder = provider.getPictureSaveFolder(theme.getThemeId(), theme.getBackgroundUserId());
        			
        			// Splitting "a.jpg,,b.jpg" gives an empty middle entry, which the loop skips.
        			String[] uris = theme.getBackgroundURI().split(",");
        			LogUtils.d(TAG, "total "+uris.length+" pics");
        			for(String url : uris) {
        				if(!run) {
    	        			return;
    	        		}
        				if(TextUtils.isEmpty(url)) { 
        					continue;
        				}
        				String fileName = folder+FileUtils.getName(url);
        				File f = new File(fileName);
        				if(!f.exists()) {
    						
    						File downloadFile = HttpUtils.toFile(url, fileName, BgDlService.this);
    						if(downloadFile != null ) {
    							String cachePath = LockUtils.getCachePath(BgDlService.this.getApplicationContext(), fileName);
    							File cacheFile = new File(cachePath);
    							FileUtils.copyFile(new File(fileName), cacheFile);
    							LockUtils.cropImageFile(cachePath, size[0], size[1]);
    							
    						} else {
    							StringBuilder sb = new StringBuilder();
    							sb.append("Cannot downlaod file: ").append(url).append(" to ").append(fileName);
    							sb.append(", Background: ").append(bgType);
    							sb.append(", BackgroundURI: ").append(StringUtils.makeString(uris));
    							// The message is wrapped in an Exception so the log entry also
    							// carries a stack trace.
    							LogUtils.e(TAG, "", new Exception(sb.toString()));	
    						}
        				}
        			}
            		return;
            	}   				
			} catch (Exception e) {
				// Any exception ends the run; pictures saved before it stay on disk.
				LogUtils.e(TAG, "", e);
			}
		}
		
		public void cancel() {
			run = false;
		}
    }
    
}

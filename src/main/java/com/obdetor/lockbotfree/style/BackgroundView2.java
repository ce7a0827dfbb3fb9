/*
 * Shows a theme's background image, decoded on a background thread by LoadTask. setTheme hides the
 * view when the background code is "08" and starts a load only when the preview path differs from
 * the last one requested. LoadTask tries three sources in order and publishes the first bitmap it
 * gets to the UI thread. First is a cached copy on the SD card, then the original file, after
 * which it writes a display-sized crop to the cache, and last a bundled drawable chosen by style
 * from bgMap.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BackgroundView2 extends BaseStyleView {

	/**
	 * Path of the last load started; setTheme compares against it to skip reloading the same
	 * image.
	 */
	private String bgPath = null;
	private LoadTask mTask = null;

	/**
	 * Maps a style code to its bundled background; "03" and "04" share one drawable.
	 */
	private final static Map<String, Integer> bgMap = new HashMap<String, Integer>();
	static {
		bgMap.put("01", R.drawable.iphone_bg);
		bgMap.put("02", R.drawable.hero_bg);
		bgMap.put("03", R.drawable.eclair_bg);
		bgMap.put("04", R.drawable.eclair_bg);
		bgMap.put("05", R.drawable.x10_bg);
		bgMap.put("06", R.drawable.galaxy_bg);
		bgMap.put("07", R.drawable.honeycomb_bg);
		bgMap.put("08", R.drawable.icecream_bg);
	}
	
	private final Animation fadeInAni = null;

	public BackgroundView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BackgroundView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BackgroundView2(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	public void setTheme(ThemeVO theme) {
		super.setTheme(theme);

        LogUtils.d(TAG, "Background SetTheme: "+this.bgPath+", Theme: "+theme);
		if ("08".equals(theme.getBackground())) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
		
		// The check is repeated inside the lock so two concurrent calls with the same new path
		// start only one load; a null preview path never matches the stored one, so it reloads on
		// every call.
		if(this.bgPath == null || !this.bgPath.equals(theme.getBackgroundPreviewPath())) {
			synchronized(this) {
				if(this.bgPath == null || !this.bgPath.equals(theme.getBackgroundPreviewPath())) {
					this.bgPath = theme.getBackgroundPreviewPath();
					this.new LoadTask().execute(this.bgPath, theme.getStyle());
				}
			}
		}
	}

	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mTask != null) {
			mTask.cancel(true);
		}
	}
	
	@Override
	protected void onRecycle() {
		Drawable d = getDrawable();
		// The drawable is detached before its bitmap is recycled so the view no longer draws it.
		setImageDrawable(null);
		if(d instanceof BitmapDrawable) {
			Bitmap img = ((BitmapDrawable) d).getBitmap();
			if(img!=null) {
				img.recycle();
			}
		}
		
		mTask = null;
	}

	private class LoadTask extends AsyncTask<String, Bitmap, Void> {

		@Override
		protected Void doInBackground(String... params) {
			StopWatchUtils stopWatch = StopWatchUtils.init("Decode Bg");
			
			try {

				String cacheBg = LockUtils.getSDCardCachePath(getContext(), params[0]);

				// Check Cache File Exist
				if(cacheBg != null && new File(cacheBg).exists()) {
					try {
						stopWatch.start("DecodeS");
						// Decoded at the view's current size; a null result falls through to the
						// original file.
						Bitmap img = GraphUtils.decodeLargeImage(cacheBg, getWidth() , getHeight());
						if(img!=null) {
							publishProgress(img);
							return null;
						}
					} catch(Exception e) {
                        LogUtils.e(TAG, "", e);
                    }
				}
				
				// Try Archrive Sdcard File
				try {
					String bgFile = params[0];
					if (bgFile != null) {
						File f = new File(bgFile);
						if (f.exists() && bgFile != null && new File(bgFile).exists()) {
							stopWatch.start("DecodeL");
							Bitmap img = GraphUtils.decodeLargeImage(bgFile, getWidth(), getHeight());
							if(img != null) {
								// The image is shown before the crop is written to the cache, so
								// the write does not delay display.
								publishProgress(img);
								
								stopWatch.start("Resize");
								int[] dm = LockUtils.getDisplaySize(getContext());
								LockUtils.cropImageToFile(img, cacheBg, dm[0], dm[1], false);
								return null;
							}
						}
					}
				} catch(Exception e){
                    LogUtils.e(TAG, "", e);
                }

				// Default Bg
				try {
					stopWatch.start("DecodeRes");
					String style = params[1];
					// A style missing from bgMap makes the Integer unboxing throw; the catch logs
					// it and no image is published.
					int bgId = bgMap.get(style);
					BitmapFactory.Options opt = GraphUtils.createDefaultBitmapFactoryOptions();
					Bitmap img = BitmapFactory.decodeResource(getResources(), bgId, opt);
					publishProgress(img);
				} catch(Exception e){
                    LogUtils.e(TAG, "", e);
                }

				return null;
				
			} finally {
				// Runs on every return path, so the timings print whichever source succeeded.
				stopWatch.stopAndPrint(TAG);
			}
		}

		@Override
		protected void onProgressUpdate(Bitmap... values) {
			// Runs on the UI thread; only the first bitmap of each call is used.
			setImageDrawable(new BitmapDrawable(values[0]));
			if(fadeInAni!=null) {
				startAnimation(fadeInAni);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			mTask = null;
		}

		@Override
		protected void onCancelled() {
            LogUtils.d(TAG, "Cancel Load Background: "+mTheme.getBackgroundPreviewPath());
		}

	}

}

/*
 * Screen for choosing an analog clock: a background task copies the default clock, lists the clock
 * zips, builds the gallery adapter and appends a custom clock entry, all behind a loading dialog.
 * Tapping a gallery item previews it and remembers its zip path; only the custom entry shows the
 * pickers. The pickers open FileActivity for png files, and the returned images are resized into
 * the cache and set on the custom clock. Saving the custom clock writes a new zip and adds it to
 * the gallery, while the final save returns the selected zip path to the caller.
 */
package com.obdetor.lockbotfree.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.adapter.AnalogClockGalleryAdapter;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.style.AnalogClockView2;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.AnalogClockVO;
import com.obdetor.lockbotfree.vo.CustomAnalogClockVO;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;

import java.io.File;

public class AnalogClockActivity extends SelrelinAnalyticsActivity 
	implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener {
	
	private static final String TAG = AnalogClockActivity.class.getSimpleName();
	
	private static final int DIALOG_LOADING = 1;
	
	private AnalogClockView2 mClock;
	private View pickLayout = null;
	private Gallery mGallery;
	
	/**
	 * Zip path of the last clock shown on the preview; it stays null until a clock is clicked or a
	 * custom image is picked, and that null is what the final save returns.
	 */
	private String selectedClockZipPath = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.analog_clock);
		
		pickLayout = findViewById(R.id.analog_clock_pick_layout);
		
		mClock = (AnalogClockView2) findViewById(R.id.analog_clock);
		
		mGallery = (Gallery) findViewById(R.id.analog_clock_gallery);
		mGallery.setOnItemSelectedListener(this);	
		mGallery.setOnItemClickListener(this);
		
		Button btn = (Button)findViewById(R.id.button_analog_clock_pick_dial);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.button_analog_clock_pick_hour);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.button_analog_clock_pick_minute);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.button_analog_clock_pick_save);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.button_analog_clock_save);
		btn.setOnClickListener(this);
		
		// The adapter is set only when this task finishes, so code that casts
		// mGallery.getAdapter() depends on the load having succeeded.
		new LoadClockTask().execute((Void)null);
	}
	
	/**
	 * Loads all three images into the preview and records the zip path, so the path later returned
	 * always matches what is on screen.
	 */
	private void showClockOnPreview(AnalogClockVO clock) {
		mClock.loadDialImage(clock.getDialBitmap());
		mClock.loadHourHand(clock.getHourBitmap());
		mClock.loadMinuteHand(clock.getMinuteBitmap());
		selectedClockZipPath = clock.getZipPath();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progress;
		String message;
		switch(id) {
		case DIALOG_LOADING:
			message = getResources().getString(R.string.flickr_user_loading);
			progress = new ProgressDialog(this);
			progress.setMessage(message);
			progress.setIndeterminate(true);
			return progress;
		default:
			return null;
		}
	}
	
	private class LoadClockTask extends AsyncTask<Void, Void, AnalogClockGalleryAdapter> {

		@Override
		protected void onPreExecute() {
			// Shows the loading dialog before the background work; onPostExecute dismisses it on
			// both success and failure.
			showDialog(DIALOG_LOADING);
		}

		@Override
		protected AnalogClockGalleryAdapter doInBackground(Void... params) {
			try {
				// Copies the default clock first so that the following directory listing includes
				// it.
				LockUtils.copyDefaultAnalogClock(AnalogClockActivity.this);
				File[] zipPaths = LockUtils.getAnalogClocksZipPath(getApplicationContext());
				LogUtils.d(TAG, "Load " + (zipPaths==null?"null" : zipPaths.length) + " Analog Clocks");
				AnalogClockGalleryAdapter adapter = new AnalogClockGalleryAdapter(getApplicationContext(), zipPaths);
				// add CustomAnalogClock
				adapter.addAnalogClock(getCustomClockImg());
				return adapter;
			} catch (Exception e) {
				LogUtils.e(TAG, "", e);
				// Returning null leaves the gallery without an adapter, but the loading dialog is
				// still dismissed.
				return null;
			}
		}

		@Override
		protected void onPostExecute(AnalogClockGalleryAdapter result) {
			if(result != null) {
				mGallery.setAdapter(result);
				result.notifyDataSetChanged();
			}
			AnalogClockActivity.this.dismissDialog(DIALOG_LOADING);
		}
		
		private AnalogClockVO getCustomClockImg() {
			CustomAnalogClockVO vo = new CustomAnalogClockVO(getApplicationContext());
			// The custom entry starts with only a dial image; the pickers supply the dial, hour
			// and minute files later.
			vo.setDialBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.custom_clock));			
			return vo;
		}
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The adapter items are AnalogClockVO, so the cast reads the clicked clock directly.
		AnalogClockVO clock = (AnalogClockVO)adapterView.getItemAtPosition(position);
		// type 1 is the user-built clock, which shows the image pickers
		if(clock.getType() == AnalogClockVO.CUSTOM) {
			pickLayout.setVisibility(View.VISIBLE);
		} else {
			pickLayout.setVisibility(View.INVISIBLE);
		}
		showClockOnPreview(clock);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.button_analog_clock_pick_dial:
			Intent i = new Intent(this, FileActivity.class);
			// Each picker limits FileActivity to png files, and the request code tells
			// onActivityResult which clock part to replace.
			i.putExtra("fileExts", new String[] {"png"});
			startActivityForResult(i, LockConsts.RC_DIAL_FILE);
			break;
		case R.id.button_analog_clock_pick_hour:
			i = new Intent(this, FileActivity.class);
			i.putExtra("fileExts", new String[] {"png"});
			startActivityForResult(i, LockConsts.RC_HOUR_FILE);
			break;
		case R.id.button_analog_clock_pick_minute:
			i = new Intent(this, FileActivity.class);
			i.putExtra("fileExts", new String[] {"png"});
			startActivityForResult(i, LockConsts.RC_MINUTE_FILE);
			break;
		case R.id.button_analog_clock_pick_save:
			CustomAnalogClockVO clock = ((AnalogClockGalleryAdapter)
					mGallery.getAdapter()).getCustomClock();
			// Stops the save with a toast unless the custom clock reports that all its files are
			// set.
			if(!clock.isFileFull()) {
				Toast.makeText(this, R.string.toast_clock_file_leak, Toast.LENGTH_SHORT).show();
				break;
			}
			String zipFilePath = LockUtils.getNextClockZipPath();
			try {
				clock.toZip(zipFilePath);
				// The clock is reloaded from the zip just written, so the new gallery entry
				// carries that zip path rather than the custom entry's.
				AnalogClockVO newClock = AnalogClockVO.loadClock(
						new File(zipFilePath), this.getApplicationContext());
				AnalogClockGalleryAdapter adapter = (AnalogClockGalleryAdapter)mGallery.getAdapter();
				adapter.addAnalogClock(newClock);
				adapter.notifyDataSetChanged();
			} catch(Exception e) {
				LogUtils.e(TAG, "Clock save to file exception", e);
			}
			break;
		case R.id.button_analog_clock_save:
			// The selected zip path goes back under "analogClockZip", and the result is RESULT_OK
			// even when that path is null.
			Intent data = new Intent();
			data.putExtra("analogClockZip", selectedClockZipPath);
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null result intent triggers an update; FileActivity supplies the chosen path
		// as "filePath".
		if(data != null) {
			CustomAnalogClockVO clock = ((AnalogClockGalleryAdapter)
					mGallery.getAdapter()).getCustomClock();
			String filePath = data.getStringExtra("filePath");
			String tmpFilePath;
			// Picked images are scaled to the preview view's current width and height before they
			// are stored.
			int width = mClock.getWidth(), height = mClock.getHeight();
		    switch (requestCode) {
		    	case LockConsts.RC_DIAL_FILE:
		    		tmpFilePath = getCacheDir()+ "clock_dial.png";
		    		GraphUtils.resizeFile(filePath, tmpFilePath, width, height);
		    		clock.setDialFilePath(tmpFilePath);
		    		break;
		    	case LockConsts.RC_HOUR_FILE:
		    		tmpFilePath = getCacheDir()+ "clock_hand_hour.png";
		    		GraphUtils.resizeFile(filePath, tmpFilePath, width, height);
		    		clock.setHourFilePath(tmpFilePath);
		    		break;
		    	case LockConsts.RC_MINUTE_FILE:
		    		tmpFilePath = getCacheDir()+ "clock_hand_minute.png";
		    		GraphUtils.resizeFile(filePath, tmpFilePath, width, height);
		    		clock.setMinuteFilePath(tmpFilePath);
		    		break;
		    }
		    // show on preview
		    showClockOnPreview(clock);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the preview view's resources once the activity is torn down.
		if(mClock != null) {
			mClock.recycle();
		}
	}

}

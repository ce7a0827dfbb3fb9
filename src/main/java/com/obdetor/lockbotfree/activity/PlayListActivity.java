/*
 * Shows the stored themes, ordered by playOrder then _id, together with the play schedules in one
 * list, plus a header area showing the default play theme. The default theme id is kept in the
 * default shared preferences under "default_play_theme". setDefaultTheme matches that id against
 * the loaded list, and the pick dialog overwrites it. The list adapter is given mHandler and posts
 * messages to it. MSG_EDIT_SCHEDULE opens PlayScheduleActivity for a result, after which
 * onActivityResult reloads the schedules into the same adapter. MSG_PRO_ONLY shows the pro-only
 * notice.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.adapter.PlayListAdapter;
import com.obdetor.lockbotfree.adapter.PlayListDefaultAdapter;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.PlayScheduleVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.activity.SelrelinAnalyticsListActivity;
import com.selrelin.common.utils.LogUtils;

import java.io.File;
import java.util.List;

public class PlayListActivity extends SelrelinAnalyticsListActivity implements View.OnClickListener {
	private static final String TAG = PlayListActivity.class.getSimpleName();
	
	/**
	 * Dialog ids for showDialog. DIALOG_PRO_ONLY is reached both from the pick dialog and through
	 * MSG_PRO_ONLY.
	 */
	private static final int DIALOG_PICK_DEFAULT_THEME = 1;
	private static final int DIALOG_PRO_ONLY = 5;	
	
	/**
	 * Message codes handled by MyHandler. They are public so code outside this class holding
	 * mHandler can use them.
	 */
	public static final int MSG_EDIT_SCHEDULE = 1;
	public static final int MSG_PRO_ONLY = 5;
	
	private Handler mHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the adapter because the adapter receives mHandler at construction.
		mHandler = new MyHandler();
		setContentView(R.layout.playlist);
		
		ImageView pickDefault = (ImageView) findViewById(R.id.playlist_pick_default_theme);
		pickDefault.setOnClickListener(this);
		
		DbUtils db = new DbUtils(getApplicationContext());
		List<ThemeVO> themeList = db.selectTheme( null, null, "playOrder ASC, _id ASC");
		// An empty or null list is only logged: the adapter still receives it, and setDefaultTheme
		// then leaves the header untouched.
		if (themeList == null || themeList.isEmpty()) {
			LogUtils.e(TAG, "Theme List is null or empty: " + themeList);
		}
		List<PlayScheduleVO> scheduleList = db.selectPlaySchedule(null, null, null);
		
		PlayListAdapter adapter = new PlayListAdapter(getApplicationContext(), mHandler);
		adapter.setThemeList(themeList);
		adapter.setScheduleList(scheduleList);
		setListAdapter(adapter);
		
		setDefaultTheme(themeList);
	}

	private void setDefaultTheme(List<ThemeVO> themeList) {
		if (themeList == null || themeList.isEmpty()) {
			LogUtils.d(TAG, "No ThemeList");
		} else {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// -1 means no default has been stored yet.
			long defaultThemeId = pref.getLong("default_play_theme", -1L);
			ThemeVO defaultTheme = null;
			if (defaultThemeId != -1L) {
				for (ThemeVO vo: themeList) {
					if (vo.getThemeId() == defaultThemeId) {
						defaultTheme = vo;
						break;
					}
				}
			} else {
				// With nothing stored, the first theme is shown but not saved.
				defaultTheme = themeList.get(0);
			}

			// Stored theme no longer exists: fall back to the first one and remember it
			if (defaultTheme == null) {
				defaultTheme = themeList.get(0);
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong("default_play_theme", defaultTheme.getThemeId());
				editor.commit();
			}
			
			setDefaultThemeToView(defaultTheme);
		}
	}

	private void setDefaultThemeToView(ThemeVO defaultTheme) {
		ImageView defaultThemeImg = (ImageView) findViewById(R.id.playlist_default_thumb);
		setupThemePreview(defaultThemeImg, defaultTheme);
		
		TextView defaultThemeTitle = (TextView) findViewById(R.id.playlist_default_theme_title);
		defaultThemeTitle.setText(defaultTheme.getThemeName());
	}
	
	private void setupThemePreview(ImageView previewImg, ThemeVO theme) {
		String previewPath = theme.getThemeThumbPath();
		// The thumbnail file may be absent. In that case the style's built-in preview is used, and
		// a resource id of 0 clears the image.
		if (previewPath != null && new File(previewPath).exists()) {
			Bitmap img = LockUtils.getThemePreviewThumb(getApplicationContext(), previewPath);
			previewImg.setImageBitmap(img);
		} else {
			int resId = LockUtils.getDefaultPreviewResId(theme.getStyle());
			if (resId == 0) {
				previewImg.setImageBitmap(null);
			} else {
				previewImg.setImageResource(resId);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// pickDefault is the only view registered with this listener, so any click opens the
		// picker.
		showDialog(DIALOG_PICK_DEFAULT_THEME);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		
		switch(id) {
			case DIALOG_PICK_DEFAULT_THEME:
				// onCreateDialog runs once per dialog id and the dialog is then cached, so this
				// list is the one held by the adapter at first display.
				final List<ThemeVO> themeList = ((PlayListAdapter)getListAdapter()).getThemeList();
				final PlayListDefaultAdapter adapter = new PlayListDefaultAdapter(getApplicationContext());
				adapter.setThemeList(themeList);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.playlist_pick_default_dialog_title)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is a row index into the same list given to PlayListDefaultAdapter,
						// so it maps directly to a theme.
						ThemeVO theme = themeList.get(which);
						// A style rejected by ProControl leaves the stored default unchanged and
						// shows the pro-only notice instead.
						boolean isValid = ProControl.validThemeStyle(getApplicationContext(), theme.getStyle());
						if (isValid) {
							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							SharedPreferences.Editor editor = pref.edit();
							editor.putLong("default_play_theme", theme.getThemeId());
							editor.commit();
							setDefaultThemeToView(theme);
						} else {
							showDialog(DIALOG_PRO_ONLY);
						}
					}
				});
				result = builder.create();
				break;
			case DIALOG_PRO_ONLY:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.dialog_pro_only_msg_froyo_style)
					.setIcon(R.drawable.warning)
					.setTitle(R.string.dialog_pro_only_title)
					.setCancelable(true)
					.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// dismissDialog keeps the dialog cached, so later showDialog calls
								// reuse it.
								PlayListActivity.this.dismissDialog(DIALOG_PRO_ONLY);
							}
						});
				result = builder.create();
				break;
			default:
				result = super.onCreateDialog(id);
				break;
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			// Schedules are requeried whatever resultCode is; the theme list and the default theme
			// are not reloaded.
			case LockConsts.RC_PLAY_SCHEDULE:
				DbUtils db = new DbUtils(getApplicationContext());
				List<PlayScheduleVO> scheduleList = db.selectPlaySchedule(null, null, null);
				PlayListAdapter adapter = (PlayListAdapter) getListAdapter();
				adapter.setScheduleList(scheduleList);
				adapter.notifyDataSetChanged();
				break;
		}
	}
	
	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			Intent i = null;
			
			switch(msg.what) {
				case MSG_EDIT_SCHEDULE:
					i = new Intent(getApplicationContext(), PlayScheduleActivity.class);
					// msg.obj must be a Long; any other type fails the cast.
					i.putExtra("themeId", ((Long)msg.obj).longValue());
					startActivityForResult(i, LockConsts.RC_PLAY_SCHEDULE);
					break;
				case MSG_PRO_ONLY:
					showDialog(DIALOG_PRO_ONLY);
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}
}

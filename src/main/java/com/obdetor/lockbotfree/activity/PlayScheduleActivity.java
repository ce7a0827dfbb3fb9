/*
 * Shows one theme's preview and name above a list of its play schedules, using the theme id from
 * the "themeId" extra. The activity finishes if the extra is absent or no theme has that id. The
 * list carries a header view: tapping row 0 inserts a new default schedule and opens
 * PlayScheduleSettingActivity for it, and tapping any other row opens that schedule. On return,
 * refreshScheduleAdapter requeries this theme's schedules into the single adapter. In the free
 * edition a pro-only notice appears each time the screen is created.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.adapter.PlayScheduleAdapter;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.PlayScheduleVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.activity.SelrelinAnalyticsListActivity;
import com.selrelin.common.utils.LogUtils;

import java.io.File;
import java.util.List;

public class PlayScheduleActivity extends SelrelinAnalyticsListActivity {
	private static final String TAG = PlayScheduleActivity.class.getSimpleName();
	
	private static final int DIALOG_PRO_ONLY = 7;
	
	private ThemeVO mTheme = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// -1 is the sentinel for a missing extra.
		long themeId = getIntent().getLongExtra("themeId", -1);
		if (themeId == -1) {
			LogUtils.e(TAG, "PlayScheduleActivity Cannot get ThemeId from Intent");
			finish();
		} else {
			DbUtils db = new DbUtils(getApplicationContext());
			ThemeVO theme = new ThemeVO();
			theme.setThemeId(themeId);
			// The lookup uses a VO carrying only the id; null means no matching row.
			theme = db.findTheme(theme);
			if (theme == null) {
				LogUtils.e(TAG, "Theme Id not found: " + themeId);
				finish();
			} else {
				mTheme = theme;
				setContentView(R.layout.playschedule);
				
				// On older Android releases a ListView accepts header views only before an adapter
				// is set, so this comes before refreshScheduleAdapter.
				View header = getLayoutInflater().inflate(R.layout.playschedule_header, null);
				getListView().addHeaderView(header);
				
				ImageView themeImg = (ImageView) findViewById(R.id.playschedule_thumb);
				setupThemePreview(themeImg, mTheme);

				TextView themeTitle = (TextView) findViewById(R.id.playschedule_theme_title);
				themeTitle.setText(mTheme.getThemeName());
				
				refreshScheduleAdapter();
				// Shown after the list is filled, so the schedules are visible behind the notice.
				if (LockUtils.isFreeEdition(getApplicationContext())) {
					showDialog(DIALOG_PRO_ONLY);
				}
			}
		}
	}
	
	private void setupThemePreview(ImageView previewImg, ThemeVO theme) {
		String previewPath = theme.getThemeThumbPath();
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

	private void refreshScheduleAdapter() {
		DbUtils db = new DbUtils(getApplicationContext());
		// The theme id is passed as a string bind argument; rows come back in _id order.
		List<PlayScheduleVO> scheduleList = db.selectPlaySchedule("themeId = ?", new String[] {String.valueOf(mTheme.getThemeId())} , "_id ASC");
	
		// ListActivity returns the adapter it was given, not the header wrapper, so the cast
		// holds. The adapter is created on the first call and reused on later ones.
		PlayScheduleAdapter adapter = (PlayScheduleAdapter)getListAdapter();
		if (adapter == null) {
			adapter = new PlayScheduleAdapter(getApplicationContext());
			setListAdapter(adapter);
		}
		adapter.setScheduleList(scheduleList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Position 0 is the header: create a new schedule for this theme
		if (position == 0) {
			DbUtils db = new DbUtils(getApplicationContext());
			PlayScheduleVO psVo = LockUtils.getDefaultPlaySchedule(mTheme.getThemeId());
			// The schedule is stored before the setting screen opens, and the id passed on is read
			// from psVo after the insert.
			db.insertPlaySchedule(psVo);
			Intent i = new Intent(getApplicationContext(), PlayScheduleSettingActivity.class);
			i.putExtra("playScheduleId", psVo.getPlayScheduleId());
			startActivityForResult(i, LockConsts.RC_PLAY_SCHEDULE_SETTING);
		} else {
			Intent i = new Intent(getApplicationContext(), PlayScheduleSettingActivity.class);
			// For rows below the header, the list supplies the adapter's item id with the header
			// offset already removed, and it is used as the schedule id.
			i.putExtra("playScheduleId", id);
			startActivityForResult(i, LockConsts.RC_PLAY_SCHEDULE_SETTING);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch(requestCode) {
			// Both branches of onListItemClick use this request code. The list is reloaded
			// whatever the result.
			case LockConsts.RC_PLAY_SCHEDULE_SETTING:
				refreshScheduleAdapter();
				break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		
		switch(id) {
			case DIALOG_PRO_ONLY:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.dialog_pro_only_play_schedule)
					.setIcon(R.drawable.warning)
					.setTitle(R.string.dialog_pro_only_title)
					.setCancelable(true)
					.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Closes the notice and keeps it cached for this activity
								// instance.
								dismissDialog(DIALOG_PRO_ONLY);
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
	
	
}

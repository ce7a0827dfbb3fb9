/*
 * Turns the file browser into a folder picker: it keeps the parent's navigation but uses the
 * folder layout and adds a pick-folder button. Tapping a folder still opens it, while tapping a
 * file does nothing. The pick button returns the current folder's path, together with the first
 * regular file found in it as a preview, or shows a toast and stays open when the folder holds no
 * regular files.
 */
package com.obdetor.lockbotfree.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.selrelin.common.utils.LogUtils;

import java.io.File;

public class FolderActivity extends FileActivity {

	private static final String TAG=FolderActivity.class.getSimpleName();

	// INTENT
	public static final String INTENT_FOLDER_PATH = "folderPath";

	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////
	// SYS
	// //////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////

	@Override
	protected void init(int layout) {
		// The layout argument is ignored; the folder layout is always used.
		super.init(R.layout.folder);

		Button pickFolder = (Button) findViewById(R.id.button_pick_folder);
		pickFolder.setOnClickListener(this);
	}

	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////
	// UI EVENT
	// //////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {
		// The parent handles the up, grid and list buttons first; only the pick button is handled
		// below.
		super.onClick(v);
		switch (v.getId()) {
		// add folder button
		case R.id.button_pick_folder:

			// FIND A FILE
			File pickFile = null;
			// Reads the list adapter's fileList and takes the first entry that is a regular file.
			for (File tmp : getListAdapter().fileList()) {
				if (tmp.isFile()) {
					pickFile = tmp;
					break;
				}
			}

			if (pickFile == null) {
				Toast.makeText(this, R.string.not_bg_folder, Toast.LENGTH_SHORT).show();
				return;
			}

			File pickFolder = getCurrentFolder();

			// MAKE RESULT
			String folderPath = pickFolder.getPath();
			Intent result = new Intent();
			result.putExtra(INTENT_FOLDER_PATH, folderPath);
			// The first file found becomes the preview path sent back with the folder.
			result.putExtra("bgPreviewPath", pickFile.getPath());
			setResult(Activity.RESULT_OK, result);
			finish();

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = null;

		switch (parent.getId()) {
		// list
		case R.id.file_list_view:
			file = getListAdapter().getItems()[position];
			break;
		// grid
		case R.id.file_grid_view:
			file = getGridAdapter().getItems()[position];
			break;
		default:
			LogUtils.e(TAG, "onItemClick view id not found");
			return;
		}

		// DIR CLICK
		if (file.isDirectory()) {
			// Only folders react; files are ignored, so the parent's confirm dialog never opens
			// here.
			setCurrentFolder(file);
		}
	}

}

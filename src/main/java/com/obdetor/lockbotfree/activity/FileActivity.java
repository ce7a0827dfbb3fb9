/*
 * A file browser screen that lets the user walk folders under external storage and pick one file,
 * returning its path to the caller as the activity result. A ViewSwitcher holds a list view and a
 * grid view, each with its own adapter; the current folder is held in mCurrentFolder, and
 * setCurrentFolder pushes it into whichever adapter is visible, the path label and the up button.
 * Tapping a folder opens it, and tapping an allowed file stores it in mPickFile and opens a
 * confirm dialog whose OK button finishes with the result. The folder survives rotation through
 * saved state and later launches through a shared preference.
 */
package com.obdetor.lockbotfree.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.adapter.FileGridAdapter;
import com.obdetor.lockbotfree.adapter.FileListAdapter;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.LogUtils;

import java.io.File;

public class FileActivity extends SelrelinAnalyticsActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = FileActivity.class.getSimpleName();

	// DIALOG ID
	private static final int DIALOG_FILE_CLICK = 1;

	// INTENT MEMBER
	public static final String INTENT_PICK_FILE = "pickFile";
	/**
	 * Intent extra and saved-state key for the array of file name suffixes that may be picked.
	 */
	public static final String INTENT_FILE_EXTS = "fileExts";
	public static final String INTENT_CURRENT_FOLDER = "curFolder";
	/**
	 * Result extra key carrying the chosen file's path back to the caller.
	 */
	public static final String INTENT_FILE_PATH = "filePath";

	// ADAPTER
	private FileListAdapter mListAdapter = null;
	private FileGridAdapter mGridAdapter = null;
	private ViewSwitcher mSwitcher = null;
	private ImageButton up = null;
	private ImageButton grid = null;
	private ImageButton list = null;
	private TextView filePath = null;

	// INTENT
	private File mPickFile = null;
	/**
	 * Starts at the external storage root, which is also the top limit of the up button.
	 */
	private File mCurrentFolder = Environment.getExternalStorageDirectory();
	/**
	 * Null means every file is allowed; see isAllowFile.
	 */
	private String[] mFileExts = null;

	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////
	// ANDROID EVENT
	// //////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SYS INIT
		init(R.layout.file);

		// RESTORE INTENT
		if (savedInstanceState != null) {
			// The picked file is kept across recreation so the confirm dialog still has a file if
			// it is restored.
			String pickFilePath = savedInstanceState.getString(INTENT_PICK_FILE);
			if (pickFilePath != null) {
				mPickFile = new File(pickFilePath);
			}
		}

		// RESTORE INTENT
		if (savedInstanceState != null) {
			// A saved array takes priority; the launching intent is only read when none was saved.
			mFileExts = savedInstanceState.getStringArray(INTENT_FILE_EXTS);
		}

		// RESTORE INTENT
		if (mFileExts == null) {
			mFileExts = getIntent().getStringArrayExtra(INTENT_FILE_EXTS);
		}

		// try restore current folder
		String curFolderPath = null;
		if (savedInstanceState != null) {
			curFolderPath = savedInstanceState.getString(INTENT_CURRENT_FOLDER);
		}

		// With no saved folder, falls back to the folder written to the "last_file_dir" preference
		// in onDestroy.
		if (TextUtils.isEmpty(curFolderPath)) {
			curFolderPath = PreferenceManager.getDefaultSharedPreferences(this).getString("last_file_dir", null);
		}

		// try restore last folder
		if (curFolderPath != null) {

			final File curFolder = new File(curFolderPath);
			// A remembered folder that no longer exists is ignored, leaving the storage root.
			if (curFolder.exists()) {
				mCurrentFolder = curFolder;
			}
		}

		// Pushes the chosen folder into the visible adapter, the path label and the up button.
		setCurrentFolder(mCurrentFolder);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// SAVE INTENT
		if (mPickFile != null) {
			// Saved under the same key the intent uses, and read back in onCreate.
			outState.putString(INTENT_PICK_FILE, mPickFile.getPath());
		}

		// SAVE CURRENT FOLDER
		outState.putString(INTENT_CURRENT_FOLDER, mCurrentFolder.getPath());

		// SAVE INTENT
		if (mFileExts != null) {
			outState.putStringArray(INTENT_FILE_EXTS, mFileExts);
		}
	}

	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////
	// SYS
	// //////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////
	protected void init(int layout) {
		// ADAPTER INIT
		mListAdapter = new FileListAdapter(this, mCurrentFolder, mFileExts);
		// Both adapters are built from the current folder here; setCurrentFolder later points the
		// visible one at the folder actually shown.
		mGridAdapter = new FileGridAdapter(this, mCurrentFolder, mFileExts);

		// UI INIT
		setContentView(layout);
		// The switcher must be found before setCurrentFolder runs, which reads its current child.
		mSwitcher = (ViewSwitcher) findViewById(R.id.file_list_switcher);

		ListView listView = (ListView) findViewById(R.id.file_list_view);
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(this);

		GridView gridView = (GridView) findViewById(R.id.file_grid_view);
		gridView.setAdapter(mGridAdapter);
		gridView.setOnItemClickListener(this);

		up = (ImageButton) findViewById(R.id.button_file_up);
		up.setOnClickListener(this);

		grid = (ImageButton) findViewById(R.id.button_file_grid_view);
		grid.setOnClickListener(this);

		list = (ImageButton) findViewById(R.id.button_file_list_view);
		list.setOnClickListener(this);
		// The list is the child shown first, so its button starts disabled and the grid button
		// enabled.
		list.setEnabled(false);

		filePath = (TextView) findViewById(R.id.file_path);
	}

	/**
	 * Returns true if the name ends with any allowed suffix. With {".jpg", ".png"}, "a.jpg" passes
	 * and "a.gif" fails; a null array passes everything and an empty array passes nothing.
	 */
	protected boolean isAllowFile(String filename) {
		boolean isAllow = true;
		if (mFileExts != null) {
			isAllow = false;
			for (String ext : mFileExts) {
				if (filename.endsWith(ext)) {
					isAllow = true;
					break;
				}
			}
		}
		return isAllow;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {
		case DIALOG_FILE_CLICK:
			// The "?" title and message are placeholders; onPrepareDialog fills them in before
			// every show.
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.add_image).setTitle("?")
					.setMessage("?").setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {

									// MAKE RESULT
									String filePath = mPickFile.getPath();
									Intent result = new Intent();
									result.putExtra(INTENT_FILE_PATH, filePath);

									// The same path is also returned under "bgPreviewPath".
									result.putExtra("bgPreviewPath", filePath);
									FileActivity.this.setResult(Activity.RESULT_OK, result);
									FileActivity.this.finish();
								}
							}).setNegativeButton(R.string.dialog_cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {
									dismissDialog(DIALOG_FILE_CLICK);
								}
							}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case DIALOG_FILE_CLICK:

			// Runs on every show, while onCreateDialog builds the dialog only once, so the text
			// always matches the latest tapped file.
			String fileName = mPickFile.getName();

			StringBuffer message = new StringBuffer();
			message.append(getString(R.string.dialog_add_file_begin));
			// The message becomes the start string followed by a quoted name, e.g. ' "a.jpg" ?'.
			message.append(" \"").append(fileName).append("\" ?");

			AlertDialog myDialog = (AlertDialog) dialog;
			myDialog.setTitle(fileName);
			myDialog.setMessage(message);

			break;
		default:
			super.onPrepareDialog(id, dialog);
		}
	}

	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////
	// UI EVENT
	// //////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		File file = null;

		switch (parent.getId()) {
		// list
		case R.id.file_list_view:
			// The clicked position indexes straight into the adapter's item array.
			file = mListAdapter.getItems()[position];
			break;
		// grid
		case R.id.file_grid_view:
			file = mGridAdapter.getItems()[position];
			break;
		default:
			LogUtils.e(TAG, "onItemClick view id not found");
			return;
		}

		// DIR CLICK
		if (file.isDirectory()) {
			setCurrentFolder(file);
		}
		// FILE CLICK
		else {
			// The name is lowercased first, so "A.JPG" matches a ".jpg" suffix.
			String filename = file.getName().toLowerCase();
			if (isAllowFile(filename)) {
				mPickFile = file;

				showDialog(DIALOG_FILE_CLICK);

			} else {
				Toast.makeText(this, R.string.not_bg_file_type, Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		// up button
		case R.id.button_file_up:
			// At the storage root the button does nothing.
			if (false == Environment.getExternalStorageDirectory().equals(mCurrentFolder)) {
				File up = mCurrentFolder.getParentFile();

				// A folder with no parent falls back to the storage root.
				if (up == null) {
					up = Environment.getExternalStorageDirectory();
				}
				setCurrentFolder(up);
			}
			break;

		// list->grid
		case R.id.button_file_grid_view:
			if (mSwitcher.getCurrentView().getId() != R.id.file_grid_view) {
				// setCurrentFolder only refreshes the visible adapter, so the hidden one is
				// brought up to the current folder before it is shown.
				mGridAdapter.setFolder(mCurrentFolder);
				mGridAdapter.notifyDataSetChanged();

				// With two children, showNext toggles between list and grid.
				mSwitcher.showNext();
				list.setEnabled(true);
				grid.setEnabled(false);
			}

			break;

		// grid->list
		case R.id.button_file_list_view:
			if (mSwitcher.getCurrentView().getId() != R.id.file_list_view) {
				mListAdapter.setFolder(mCurrentFolder);
				mListAdapter.notifyDataSetChanged();

				mSwitcher.showNext();
				list.setEnabled(false);
				grid.setEnabled(true);
			}

			break;
		default:
			break;
		}

	}

	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////
	// MYTHOD
	// //////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////

	protected void setCurrentFolder(File f) {

		mCurrentFolder = f;

		// Only the adapter of the visible child is updated; the other is refreshed when switched
		// to.
		switch (mSwitcher.getCurrentView().getId()) {
		case R.id.file_list_view:
			mListAdapter.setFolder(f);
			mListAdapter.notifyDataSetChanged();
			break;
		case R.id.file_grid_view:
			mGridAdapter.setFolder(f);
			mGridAdapter.notifyDataSetChanged();
			break;
		default:
			// An unknown child returns before the path label and up button are updated.
			LogUtils.e(TAG, "onClick view id not found");
			return;
		}

		// The label ends with a separator, e.g. "/sdcard/DCIM/".
		filePath.setText(mCurrentFolder.getPath() + File.separator);
		setupUpButton(f);

	}

	protected void setupUpButton(File f) {
		// The up button is hidden only at the storage root.
		if (f.equals(Environment.getExternalStorageDirectory())) {
			up.setVisibility(View.INVISIBLE);
		} else {
			up.setVisibility(View.VISIBLE);
		}

	}

	protected File getCurrentFolder() {
		return mCurrentFolder;
	}

	protected FileListAdapter getListAdapter() {
		return mListAdapter;
	}

	protected FileGridAdapter getGridAdapter() {
		return mGridAdapter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = pref.edit();
		// Stores the parent of the current folder: for /sdcard/DCIM/Camera it writes /sdcard/DCIM,
		// which onCreate reopens next time.
		editor.putString("last_file_dir", mCurrentFolder.getParent());
		editor.commit();
	}

}

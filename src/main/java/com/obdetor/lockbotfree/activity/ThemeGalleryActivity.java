/*
 * Shows a tabbed gallery of downloadable lock-screen themes, with one tab per style tag and a
 * single Gallery whose adapter is rebuilt on every tab change. Selecting an item fills the detail
 * text views. Clicking an item leads to one of three dialogs, chosen by edition and version:
 * upgrade/preview, update, or download confirmation. A confirmed download runs in
 * DownloadThemeTask, which fetches the theme file, stores it through DbUtils and a theme folder,
 * and reports progress to a horizontal progress dialog. PreviewThemeTask reuses the same download
 * but decodes into a temp cache folder and launches the lock activity. The clicked theme lives in
 * mClickTheme, is saved across recreation, and is read by the task constructors and by
 * onPrepareDialog.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.adapter.PagingThemeGalleryAdapter;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.obdetor.lockbotfree.vo.PlayScheduleVO;
import com.selrelin.common.activity.SelrelinAnalyticsTabActivity;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.HttpUtils;
import com.selrelin.common.utils.IOUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.SysUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * Theme Gallery
 */
public class ThemeGalleryActivity extends SelrelinAnalyticsTabActivity implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener, View.OnClickListener, TabHost.OnTabChangeListener {
	static final private String TAG = ThemeGalleryActivity.class.getSimpleName();

	/**
	 * Dialog ids passed to showDialog/dismissDialog; onCreateDialog builds each dialog once, and
	 * onPrepareDialog refreshes the progress, confirm and download-ok dialogs before each show.
	 */
	private static final int DIALOG_GALLERY_DOWNLOAD = 1;
	private static final int DIALOG_THEME_DOWNLOAD = 2;
	private static final int DIALOG_THEME_DL_CONFIRM = 3;
	private static final int DIALOG_UPGRADE = 4;
	private static final int DIALOG_UPDATE = 5;
	private static final int DIALOG_THEME_DOWNLOAD_OK = 6;
	private static final int DIALOG_FET_UPGRATE = 7;
	private static final int DIALOG_NETWORK_HINT = 8;

	/**
	 * Bundle key under which the clicked theme survives activity recreation, so dialogs the
	 * activity restores can still be prepared from it.
	 */
	private static final String EXTRA_CLICK_THEME = "ItemPos";

	private PagingThemeGalleryAdapter mAdapter = null;
	private Gallery gallery = null;
	private TextView no = null;
	private TextView title = null;
	private TextView downloadCount = null;
	private TextView themeSize = null;
	private TextView creator = null;
	private TextView buildTime = null;

	/**
	 * Theme last clicked in the gallery; set in onItemClick, read by the task constructors and
	 * onPrepareDialog, and null before any click.
	 */
	private ExtThemeVO mClickTheme = null;
	/**
	 * Kept so the running task can push progress into it and check whether it is showing; assigned
	 * only when DIALOG_THEME_DOWNLOAD is first created.
	 */
	private ProgressDialog mDownloadDialog = null;

	/**
	 * Task currently running, kept so the download dialog's cancel listener can cancel it; cleared
	 * in onPostExecute.
	 */
	private DownloadThemeTask mDownloadTask = null;

	/**
	 * Tag of the debug-only test tab; like every tab tag, it is also the style string handed to
	 * the adapter.
	 */
	private static final String STYLE_TESTING = "null";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_gallery_list);

		// Restored before any dialog is prepared, because onPrepareDialog and the task
		// constructors read mClickTheme.
		if (savedInstanceState != null) {
			mClickTheme = savedInstanceState.getParcelable(EXTRA_CLICK_THEME);
		}

		// All tabs share the gallery as content and differ only in tag; the styles array needs at
		// least eight entries for these indexes.
		String[] styles = getResources().getStringArray(R.array.style);
		TabHost mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec("01").setIndicator(styles[0],
				getResources().getDrawable(R.drawable.gallery_iphone)).setContent(R.id.gallery_view));
		mTabHost.addTab(mTabHost.newTabSpec("02").setIndicator(styles[1],
				getResources().getDrawable(R.drawable.gallery_hero)).setContent(R.id.gallery_view));
		mTabHost.addTab(mTabHost.newTabSpec("03").setIndicator(styles[2],
				getResources().getDrawable(R.drawable.gallery_eclair)).setContent(R.id.gallery_view));
		mTabHost.addTab(mTabHost.newTabSpec("04").setIndicator(styles[3],
				getResources().getDrawable(R.drawable.gallery_froyo)).setContent(R.id.gallery_view));
		mTabHost.addTab(mTabHost.newTabSpec("05").setIndicator(styles[4],
				getResources().getDrawable(R.drawable.gallery_x10)).setContent(R.id.gallery_view));
		mTabHost.addTab(mTabHost.newTabSpec("06").setIndicator(styles[5],
				getResources().getDrawable(R.drawable.gallery_galaxy)).setContent(R.id.gallery_view));
		mTabHost.addTab(mTabHost.newTabSpec("07").setIndicator(styles[6],
				getResources().getDrawable(R.drawable.gallery_honeycomb)).setContent(R.id.gallery_view));
		mTabHost.addTab(mTabHost.newTabSpec("08").setIndicator(styles[7],
				getResources().getDrawable(R.drawable.gallery_icecream)).setContent(R.id.gallery_view));

		// The extra test tab appears only in debuggable builds.
		if (SysUtils.isDebuggable(getApplicationContext())) {
			mTabHost.addTab(mTabHost.newTabSpec(STYLE_TESTING).setIndicator("Test").setContent(R.id.gallery_view));
		}

		// Selecting the tab before the listener is registered builds no adapter; the listener is
		// attached only afterwards.
		mTabHost.setCurrentTab(0);
		mTabHost.setOnTabChangedListener(this);

		gallery = (Gallery) findViewById(R.id.theme_gallery);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);

		no = (TextView) findViewById(R.id.theme_gallery_no);
		title = (TextView) findViewById(R.id.theme_gallery_title);
		themeSize = (TextView) findViewById(R.id.theme_gallery_themesize);
		downloadCount = (TextView) findViewById(R.id.theme_gallery_downloadcount);
		creator = (TextView) findViewById(R.id.theme_gallery_creator);
		buildTime = (TextView) findViewById(R.id.theme_gallery_buildtime);
		
		// Reopens the last shown tab, defaulting to "01". If the saved tag differs from the
		// current tab, setCurrentTabByTag fires onTabChanged, which builds the adapter. If it is
		// already current, no callback fires and mAdapter stays null, so onTabChanged is called
		// directly.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String showStyle = pref.getString("last_style", "01");
		getTabHost().setCurrentTabByTag(showStyle);
		if (mAdapter == null) {
			onTabChanged(getTabHost().getCurrentTabTag());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The theme is stored as a Parcelable and may be null.
		outState.putParcelable(EXTRA_CLICK_THEME, mClickTheme);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_GALLERY_DOWNLOAD: {
			String msg = getResources().getString(R.string.theme_gallery_loading_msg);

			ProgressDialog pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle(R.string.theme_gallery_loading_title);
			pd.setMessage(msg);
			pd.setCancelable(false);
			pd.setIcon(R.drawable.download);

			dialog = pd;
			break;
		}
		// Max and progress are reset in onPrepareDialog and then driven by onProgressUpdate;
		// cancelling the dialog cancels the running task through DownloadCancelListener.
		case DIALOG_THEME_DOWNLOAD: {
			String msg = getResources().getString(R.string.theme_downloading_msg);

			mDownloadDialog = new ProgressDialog(this);
			mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDownloadDialog.setTitle(R.string.theme_downloading_title);
			mDownloadDialog.setMessage(msg);
			mDownloadDialog.setCancelable(true);
			mDownloadDialog.setOnCancelListener(new DownloadCancelListener());
			mDownloadDialog.setIcon(R.drawable.download);
			dialog = mDownloadDialog;
			break;
		}
		// The message is replaced in onPrepareDialog with the theme name and size. OK starts a
		// DownloadThemeTask only when the SD card is ready; the task's constructor reads
		// mClickTheme.
		case DIALOG_THEME_DL_CONFIRM:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.download).setTitle(
					R.string.theme_dl_confirm_title).setMessage(R.string.theme_dl_confirm_msg).setPositiveButton(
					R.string.dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (SysUtils.isSdcardReady()) {
								mDownloadTask = new DownloadThemeTask();
								mDownloadTask.execute();
							} else {
								Toast.makeText(ThemeGalleryActivity.this, R.string.insert_sdcard, Toast.LENGTH_LONG)
										.show();
							}
						}
					}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked Cancel */
					dismissDialog(DIALOG_THEME_DL_CONFIRM);
				}
			}).create();

			break;
		// Dialog for the free edition: upgrade opens the market, while preview runs a
		// PreviewThemeTask that downloads and shows the theme without saving it.
		case DIALOG_UPGRADE: {
			AlertDialog.Builder db = new AlertDialog.Builder(this);
			db.setIcon(R.drawable.icon_free);
			db.setTitle(R.string.app_name_free);
			db.setCancelable(true);
			db.setMessage(R.string.theme_upgrade);
			db.setPositiveButton(R.string.button_upgrade, new Dialog.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface dialog, int which) {
					LockUtils.gotoMarket(ThemeGalleryActivity.this);
					dismissDialog(DIALOG_UPGRADE);
				}
			}).setNegativeButton(R.string.button_preview, new Dialog.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface dialog, int which) {
					mDownloadTask = new PreviewThemeTask();
					mDownloadTask.execute();
					dismissDialog(DIALOG_UPGRADE);
				}
			});
			dialog = db.create();
			break;
		}
		// Shown when the theme requires a newer app version than the one installed; OK opens the
		// market.
		case DIALOG_UPDATE:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.update).setTitle(R.string.theme_update_title)
					.setMessage(R.string.theme_update_msg).setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									LockUtils.gotoMarket(ThemeGalleryActivity.this);
								}

							}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							/* User clicked Cancel */
							dismissDialog(DIALOG_UPDATE);
						}
					}).create();
			break;
		// The message is filled with the theme name in onPrepareDialog.
		case DIALOG_THEME_DOWNLOAD_OK:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.download).setMessage(R.string.theme_download_ok)
					.setTitle(R.string.theme_dl_confirm_title).setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							}).create();
			break;
		case DIALOG_FET_UPGRATE:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.dialog_fet_upgrade).setIcon(R.drawable.warning).setTitle(R.string.pref_upgrade)
					.setCancelable(true).setPositiveButton(R.string.dialog_ok,

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dismissDialog(DIALOG_FET_UPGRATE);
						}
					});
			dialog = builder.create();
			break;
		// Offered after a failed download when there is no network; OK opens the system wireless
		// settings screen.
		case DIALOG_NETWORK_HINT:

			dialog = new AlertDialog.Builder(this).setTitle(R.string.network_failure_title).setMessage(
					R.string.network_failure_msg).setPositiveButton(android.R.string.ok,

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
					startActivity(i);
					dialog.dismiss();
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					/* User clicked Cancel */
					dialog.dismiss();
				}
			}).create();
			break;
		}
		return dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter count are logged and ignored.
		if (position >= mAdapter.getCount()) {
			LogUtils.d(TAG, "Select " + position + " / " + mAdapter.getCount());
			return;
		}

		ExtThemeVO theme = (ExtThemeVO) mAdapter.getItem(position);
		if (theme == null) {
			return;
		}

		// The counter shows the 1-based position over the adapter's theme total, e.g. position 0
		// of 25 themes shows "1/25".
		no.setText((position + 1) + "/" + mAdapter.getThemeSize());
		title.setText(theme.getThemeName());
		String dlCountLabel = getResources().getString(R.string.theme_download_count_label);
		downloadCount.setText(dlCountLabel + theme.getDownloadCount());

		// A size of zero hides the size field instead of showing "0".
		if (theme.getThemeSize() == 0) {
			themeSize.setVisibility(View.GONE);
		} else {
			themeSize.setVisibility(View.VISIBLE);
			themeSize.setText(FileUtils.fileSize(theme.getThemeSize()));
		}
		creator.setText(theme.getCreator());

		// The build time is read as epoch milliseconds and formatted in the default locale's full
		// date style.
		String time = DateFormat.getDateInstance(DateFormat.FULL).format(new Date(theme.getBuildTime()));
		buildTime.setText(time);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clears every detail field when the gallery has no selection.
		no.setText(null);
		title.setText(null);
		downloadCount.setText(null);
		themeSize.setText(null);
		creator.setText(null);
		buildTime.setText(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= mAdapter.getCount()) {
			LogUtils.d(TAG, "Click " + position + " / " + mAdapter.getCount());
			return;
		}

		// Stored in the field because the dialogs and tasks started below read it from there.
		mClickTheme = (ExtThemeVO) mAdapter.getItem(position);
		if (mClickTheme == null) {
			return;
		}

		// The free edition always gets the upgrade/preview dialog, whatever the versions.
		// Otherwise the theme's required version code is compared with the installed one: with
		// matchVersion 12 and installed 10 the update dialog shows; with 10 or less, the download
		// confirmation shows.
		if (LockUtils.isFreeEdition(this)) {
			showDialog(DIALOG_UPGRADE);
		} else {
			int versionCode = SysUtils.getVersionCode(this);

			if (mClickTheme.getMatchVersion() > versionCode) {
				showDialog(DIALOG_UPDATE);
			} else {
				showDialog(DIALOG_THEME_DL_CONFIRM);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		// Only the upgrade button is handled; other views are ignored.
		case R.id.button_upgrade:
			LockUtils.gotoMarket(this);
			break;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// With no adapter or an empty gallery, dialogs get only the default preparation.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			super.onPrepareDialog(id, dialog);
			return;
		}

		// Without a clicked theme, dialogs are shown as built and super is not called.
		if (mClickTheme == null) {
			return;
		}
		long themeSize = mClickTheme.getThemeSize();

		String format = null;
		String msg = null;
		String s = null;
		CharSequence results = null;
		AlertDialog d = null;

		switch (id) {
		case DIALOG_THEME_DOWNLOAD:
			ProgressDialog pd = (ProgressDialog) dialog;
			// An unknown size of 0 becomes a maximum of 100, so the bar has a non-zero range until
			// onProgressUpdate sets the real total.
			if (themeSize == 0) {
				themeSize = 100;
			}
			pd.setMax((int) themeSize);
			pd.setProgress(0);
			break;
		case DIALOG_THEME_DL_CONFIRM:
			format = getString(R.string.theme_dl_confirm_msg);
			// The confirm format receives the theme name and either "(size)" or an empty string;
			// the result is parsed as HTML, so the format may carry markup.
			s = (themeSize == 0) ? "" : "(" + FileUtils.fileSize(themeSize) + ")";
			msg = String.format(format, mClickTheme.getThemeName(), s);
			results = Html.fromHtml(msg);
			d = (AlertDialog) dialog;
			d.setMessage(results);
			break;
		case DIALOG_THEME_DOWNLOAD_OK:
			d = (AlertDialog) dialog;
			format = getString(R.string.theme_download_ok);
			msg = String.format(format, mClickTheme.getThemeName());
			results = Html.fromHtml(msg);
			d.setMessage(results);
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	@Override
	public void onTabChanged(String showStyle) {
		LogUtils.d(TAG, "ShowStyle: " + showStyle);
		// The previous adapter is released before being replaced; the new one loads the style
		// named by the tab tag, and the gallery's selection callback then refills the details.
		if (mAdapter != null) {
			mAdapter.destroy();
		}

		mAdapter = new PagingThemeGalleryAdapter(this, showStyle);
		gallery.setAdapter(mAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, then the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d(TAG, "onDestroy");
		// The last tab is saved only when an adapter exists; commit writes synchronously, before
		// the adapter is destroyed.
		if (mAdapter != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("last_style", getTabHost().getCurrentTabTag());
			editor.commit();
			
			mAdapter.destroy();
		}

		// Removes the temp folder that PreviewThemeTask decodes into.
		String tmpFolder = getCacheDir().getPath() + File.separator + "tmp" + File.separator;
		FileUtils.deleteQuietly(new File(tmpFolder));
	}

	/**
	 * to download theme when click item
	 * 
	 */
	private class DownloadThemeTask extends AsyncTask<Void, Long, String> {
		/**
		 * The results are compared in onPostExecute; a cancelled task reaches neither, because
		 * AsyncTask calls onCancelled instead of onPostExecute.
		 */
		private static final String RESULT_SUCCESS = "success";
		private static final String RESULT_ERROR = "error";
		/**
		 * A snapshot of mClickTheme at construction, so later clicks do not change the theme being
		 * processed; the subclass reads it as well.
		 */
		protected ExtThemeVO theme = null;

		/**
		 * takes the clicked theme and tracks the download
		 */
		public DownloadThemeTask() {
			// Runs on the UI thread when the user confirms; mClickTheme must be non-null here, and
			// an analytics event named after the theme is recorded.
			theme = mClickTheme;
			trackEvent("Download", "Name", "Name_" + theme.getThemeName(), 1);
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background download starts.
			showDialog(DIALOG_THEME_DOWNLOAD);
		}

		/**
		 * Downloads the theme file to the cache and hands it to afterDownload.
		 * 
		 * @return RESULT_SUCCESS or RESULT_ERROR
		 */
		@Override
		protected String doInBackground(Void... param) {
			File cacheFile = null;

			InputStream in = null;
			FileOutputStream out = null;
			try {
				// The download goes to a fixed cache path, and the finally block deletes that file
				// on success and failure alike, so afterDownload must finish with it before
				// returning.
				String cacheFilePath = getCacheDir().getPath() + File.separator + "cache.png";
				String downloadURL = "http://themes.example/downloadTheme?key=" + theme.getThemeKey();
				cacheFile = HttpUtils.toFile(downloadURL, cacheFilePath, getApplicationContext(),
						new MyDownloadListener());

				// A missing file is an error, as is any exception thrown by the download or by
				// afterDownload.
				if (cacheFile == null || !cacheFile.exists()) {
					return RESULT_ERROR;
				}

				afterDownload(cacheFile);
				return RESULT_SUCCESS;
			} catch (Exception e) {
				LogUtils.e(TAG, "Download theme error", e);
				return RESULT_ERROR;
			} finally {
				IOUtils.closeQuietly(in);
				IOUtils.closeQuietly(out);
				FileUtils.deleteQuietly(cacheFile);
			}
		}

		private class MyDownloadListener implements HttpUtils.OnDownloadListener {
			@Override
			public void onDownload(int bytes, long downloadCountBytes, long totalSize) {
				// Forwards the cumulative bytes and the total size to onProgressUpdate on the UI
				// thread; the per-call byte count is not used.
				publishProgress(downloadCountBytes, totalSize);
			}
		}

		/**
		 * Stores the downloaded theme in the database and theme folder;
		 * rolls the database entries back on failure.
		 */
		protected void afterDownload(File cacheFile) throws Exception {
			// The theme is inserted first so that it gets its id, which is read back from the
			// theme and names its folder.
			DbUtils db = new DbUtils(ThemeGalleryActivity.this);

			// Before insertion the thumbnail URL is cleared, the theme is marked in the play list
			// as "01", and it gets the default play order.
			theme.setThemeThumbURL(null);
			theme.setInPlayList("01");
			theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);
			db.insertTheme(theme);
			long themeId = theme.getThemeId();

			LockUtils.resetlThemeFolder(themeId);
			// A failure after insertion deletes the play-schedule rows and the theme row for this
			// id, then rethrows so doInBackground returns an error; failures during this cleanup
			// are only logged.
			try {
				File outFolder = LockUtils.resetlThemeFolder(themeId);
				String outFolderPath = outFolder.getPath() + File.separator;
				// Decodes the theme into its folder and fills defaults, then saves the fields
				// these steps set with updateTheme.
				ExtThemeVO.decodeFile(cacheFile, outFolderPath, theme, getApplicationContext());
				LockUtils.fillThemeDefaultFile(ThemeGalleryActivity.this, theme);
				db.updateTheme(theme);
				boolean buildDefaultThemThumb = true;
				LockUtils.buildThemeThumbPreview(getApplicationContext(), theme.getThemeThumbPath(),
						buildDefaultThemThumb);
				LockUtils.buildBackgroundCache(getApplicationContext(), theme.getBackground(), theme.getBackgroundURI());
				// The default play schedule is inserted last, so it exists only if every earlier
				// step succeeded.
				PlayScheduleVO psVo = LockUtils.getDefaultPlaySchedule(theme.getThemeId());
				db.insertPlaySchedule(psVo);
			} catch (Exception e) {
				try {
					db.deletePlaySchedule("themeId = ?", new String[] { String.valueOf(themeId) });
					db.deleteTheme(theme);
				} catch (Exception e1) {
					LogUtils.e(TAG, "", e1);
				}
				throw e;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed only when showing, because dismissDialog on a dialog that was never shown
			// throws.
			if (mDownloadDialog.isShowing()) {
				dismissDialog(DIALOG_THEME_DOWNLOAD);
			}

			// A preview saves nothing, so only a download says the theme was downloaded.
			if (RESULT_SUCCESS.equals(result) && !(this instanceof PreviewThemeTask)) {
				showDialog(DIALOG_THEME_DOWNLOAD_OK);
			} else if (RESULT_ERROR.equals(result)) {
				// On error, a toast is shown if the network is connected; otherwise the network
				// hint dialog offers the wireless settings.
				boolean isConnected = SysUtils.isNetworkConnected(getApplicationContext());
				
				if (isConnected) {
					Toast.makeText(ThemeGalleryActivity.this, R.string.theme_gallery_error, Toast.LENGTH_LONG).show();
				} else {
					showDialog(DIALOG_NETWORK_HINT);
				}
			}
			// Cleared so the cancel listener does not target a finished task.
			mDownloadTask = null;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			// The dialog uses int ranges, so both byte counts are narrowed with intValue.
			int downloadCountBytes = values[0].intValue();
			int totalSize = values[1].intValue();

			// The dialog exists once DIALOG_THEME_DOWNLOAD has been created, which onPreExecute
			// triggers.
			if (mDownloadDialog != null) {
				mDownloadDialog.setMax(totalSize);
				mDownloadDialog.setProgress(downloadCountBytes);
			}
		}
	}

	/**
	 * to download a theme into a temp folder and preview it
	 * 
	 */
	private class PreviewThemeTask extends DownloadThemeTask {
		public PreviewThemeTask() {
			super();
		}

		@Override
		protected void afterDownload(File cacheFile) throws Exception {
			// The preview clears the temp folder, decodes the theme there and writes nothing to
			// the database; the onDestroy cleanup removes this folder.
			String tmpFolder = getCacheDir().getPath() + File.separator + "tmp" + File.separator;
			FileUtils.deleteQuietly(new File(tmpFolder));
			ExtThemeVO.decodeFile(cacheFile, tmpFolder, theme, getApplicationContext());
			LockUtils.fillThemeDefaultFile(ThemeGalleryActivity.this, theme);
			// The theme is passed to the lock activity through its static mTheme field, not
			// through the intent, and the activity class is chosen by LockUtils for this theme.
			LockActivity.mTheme = theme;
			Intent i = new Intent(getApplicationContext(), LockUtils.getLockActivity(getApplicationContext(), theme));
			// Needed because the activity is started with the application context; "lock" is set
			// to false.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("lock", false);
			startActivity(i);
		}
	}

	private class DownloadCancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (mDownloadTask != null) {
				// cancel(true) may interrupt the download thread; afterwards onPostExecute does
				// not run, so no result dialog or toast appears.
				boolean result = mDownloadTask.cancel(true);
				LogUtils.d(TAG, "DownloadThemeTask cancel result: " + result);
			}
		}
	}

}

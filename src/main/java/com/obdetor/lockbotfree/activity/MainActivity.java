/*
 * Entry screen that starts license checks on pro builds, wires the browse, manage and new-theme
 * buttons, and, when the SD card is ready, imports or creates the first themes or rebuilds
 * background caches before showing release notes once per new version. New themes are built on
 * NewThemeThread, which reaches the UI only through MyHandler's start and end messages. First-run
 * work runs in AsyncTasks that drive the shared mInitDialog. Dialogs are managed through
 * showDialog and onCreateDialog, so the progress dialog fields are filled the first time each id
 * is shown. A receiver registered between onStart and onStop repeats the second license check on
 * request.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.vending.licensing.LicenseChecker;
import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.dialog.ColorPickerDialog;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.obdetor.lockbotfree.vo.PlayScheduleVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.HttpUtils;
import com.selrelin.common.utils.LicenseUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.ReportUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;
import com.selrelin.common.widget.IconMenuAdapter;
import com.selrelin.common.widget.ReleaseHistoryView;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import net.fet.android.licensing.AESObfuscator;
import net.fet.android.licensing.AcquireLicenseHelper;
import net.fet.android.licensing.LicenseCheckerCallback;
import net.fet.android.licensing.Obfuscator;

/**
 * Implements SurfaceHolder.Callback with empty methods only; clicks on views other than the three
 * buttons fall through to BaseActivity.onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private static final String TAG = MainActivity.class.getSimpleName();

    // placeholder salt, replace with the real one
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * Passed to helper.helpAcquire and added to mFetFilter, so a broadcast with this action makes
     * AquireLicenseReceiver run the second license check again.
     */
    private static final String ACTION_AQUIRE_LICENSE = "intent.action.AQUIRE_LICENSE";
    private static final String EXTRA_THEME_STYLE = "ThemeStyle";

    /**
     * Ids for managed dialogs; each dialog is built once in onCreateDialog and reused by later
     * showDialog calls with the same id.
     */
    private static final int DIALOG_STYLE = 1, DIALOG_PROCESS = 2, DIALOG_COLOR = 3, DIALOG_FIRST_INIT = 4, DIALOG_RELEASE_HISTORY = 5, DIALOG_IMPROVEMENT = 6, DIALOG_PRO_ONLY = 7, DIALOG_DOWNLOAD_SMARKET = 8;

    /**
     * what codes NewThemeThread posts to MyHandler; an END message carries the created ThemeVO, or
     * null when creation failed.
     */
    private static final int MSG_NEW_THEME_START = 1, MSG_NEW_THEME_END = 2;

    private Handler mHandler = null;
    /**
     * Style last picked in the style dialog; saved in onSaveInstanceState so that DIALOG_PRO_ONLY
     * still has a style after the activity is recreated.
     */
    private String mNewThemeStyle = null;

    private Button newTheme = null;

    /**
     * Set only when DIALOG_FIRST_INIT is first created; both AsyncTasks read it in
     * onProgressUpdate and onPostExecute, relying on onPreExecute having shown that dialog first.
     */
    private ProgressDialog mInitDialog = null;
    private ProgressDialog mProcessDialog = null;

    private LicenseChecker mChecker = null;

    private final IntentFilter mFetFilter = new IntentFilter();
    private final AquireLicenseReceiver mFetReceiver = new AquireLicenseReceiver();
    private net.fet.android.licensing.LicenseChecker mFetChecker = null;
    /**
     * Static, so a granted result from the second checker lasts for the whole process and later
     * onCreate calls skip that check.
     */
    private static boolean isFetValid = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The filter gets its action before anything else, so the receiver registered in onStart
        // always listens for ACTION_AQUIRE_LICENSE.
        mFetFilter.addAction(ACTION_AQUIRE_LICENSE);

        try {
            super.onCreate(savedInstanceState);

            mHandler = new MyHandler();

            // The vending checker runs only on pro builds of the Android edition; its callback
            // just logs and reports the result and never closes the screen.
            if (LockUtils.isProEdition(getApplicationContext()) && LockUtils.isAndroidEdition(getApplicationContext())) {
                mChecker = LicenseUtils.checkAccess(getApplicationContext(), BASE64_PUBLIC_KEY, new MyLicenseCheckerCallback());
            }

            if (!isFetValid && LockUtils.isProEdition(getApplicationContext()) && LockUtils.isFetEdition(getApplicationContext())) {
                String applicationId = getPackageName();
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Obfuscator mObfuscator = new AESObfuscator(SALT, applicationId, deviceId);
                mFetChecker = new net.fet.android.licensing.LicenseChecker(this, mObfuscator);
                mFetChecker.checkAccess(new LicenseCheckerCallback() {
                    @Override
                    public void dontAllow(final DontAllowReason reason, final AcquireLicenseHelper helper) {
                        LogUtils.d(TAG, "License Don't Allow, Reason: %1$s", reason);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // helpAcquire is posted to the UI thread while finish() is called
                                // right away on the callback's thread, so a denied license both
                                // closes this screen and starts the acquire flow.
                                helper.helpAcquire(MainActivity.this, ACTION_AQUIRE_LICENSE);
                            }
                        });
                        finish();
                    }

                    @Override
                    public void allow() {
                        LogUtils.d(TAG, "License Allow");
                        isFetValid = true;
                    }
                });
            }

            // Restores the chosen style after recreation; on a first launch it stays null.
            if (savedInstanceState != null) {
                mNewThemeStyle = savedInstanceState.getString(EXTRA_THEME_STYLE);
            }

            setContentView(R.layout.main);

            Button browse = (Button) this.findViewById(R.id.button_browse);
            browse.setOnClickListener(this);

            Button manage = (Button) this.findViewById(R.id.button_manage);
            manage.setOnClickListener(this);

            newTheme = (Button) this.findViewById(R.id.button_new_theme);
            newTheme.setOnClickListener(this);

            // Only the free edition swaps the background image of the main layout.
            if (LockUtils.isFreeEdition(this)) {
                ImageView mainBg = (ImageView) this.findViewById(R.id.main_bg);
                mainBg.setImageResource(R.drawable.main_free);
            }

            // set display size
            LockUtils.saveDisplaySize(this);

            // Without an SD card all three buttons are disabled and init() is skipped, but the
            // background service is started in both branches.
            if (!SysUtils.isSdcardReady()) {
                Toast.makeText(this, R.string.insert_sdcard, Toast.LENGTH_LONG).show();
                browse.setEnabled(false);
                manage.setEnabled(false);
                newTheme.setEnabled(false);

                LockUtils.backgroundService(this);
            }
            else {
                this.init();

                LockUtils.backgroundService(this);
            }
        }
        catch (Exception e) {
            // Any setup failure is logged and reported, and the activity stays open in whatever
            // state it had reached.
            LogUtils.e(TAG, "", e);
            ReportUtils.asyncReportError(getApplicationContext());
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_THEME_STYLE, mNewThemeStyle);
    }

    /**
     * Picks the first-run work. An empty theme table starts AutoImportThemeTask. Otherwise a
     * stored versionCode below the installed one (0 when never stored) starts BuildBgCacheTask.
     * Example: stored 12, installed 13 gives a cache rebuild, then the task calls
     * showReleaseHistory, which stores 13. With equal versions showReleaseHistory finds nothing to
     * do.
     */
    private void init() {
        DbUtils db = new DbUtils(getApplicationContext());
        int count = db.getThemeCount();
        if (count == 0) {
            new AutoImportThemeTask().execute();
        }
        else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int versionCode = sp.getInt("versionCode", 0);
            if (versionCode < SysUtils.getVersionCode(getApplicationContext())) {
                new BuildBgCacheTask().execute();
            }
            else {
                this.showReleaseHistory();
            }
        }
    }

    /**
     * Stores the installed versionCode before showing the notes, so they appear once per upgrade;
     * commit() writes synchronously, so the value is saved before the dialog opens.
     */
    private void showReleaseHistory() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int versionCode = sp.getInt("versionCode", 0);
        if (versionCode < SysUtils.getVersionCode(this)) {
            sp.edit().putInt("versionCode", SysUtils.getVersionCode(this)).commit();
            this.showDialog(DIALOG_RELEASE_HISTORY);
        }
    }

    @Override
    public void onClick(final View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.button_browse:
                i.setClass(this, ThemeGalleryActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case R.id.button_manage:
                i.setClass(this, ThemeListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case R.id.button_new_theme:
                this.showDialog(DIALOG_STYLE);
                break;

            default:
                // Any other clickable view is handled by BaseActivity.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the shared HTTP helper when this screen is destroyed.
        HttpUtils.shutdown();

        // Each checker stays null when its edition test failed in onCreate, hence the null guards.
        if (mChecker != null) {
            mChecker.onDestroy();
        }

        if (mFetChecker != null) {
            mFetChecker.onDestroy();
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;

        String wait = this.getResources().getString(R.string.dialog_wait_msg);

        switch (id) {
            case DIALOG_STYLE:
                // The list row index picks the style from LockConsts.STYLE_ARRAY, so the entries
                // of R.array.style must be in the same order as that array.
                IconMenuAdapter adapter = new IconMenuAdapter(getApplicationContext(), R.array.style, R.array.style_hint, getResources().obtainTypedArray(R.array.style_icon));
                dialog = new AlertDialog.Builder(this).setIcon(R.drawable.style_s).setTitle(R.string.menu_style).setAdapter(adapter,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                mNewThemeStyle = LockConsts.STYLE_ARRAY[which];
                                MainActivity.this.dismissDialog(DIALOG_STYLE);

                                // A style that ProControl rejects opens DIALOG_PRO_ONLY instead of
                                // starting NewThemeThread at once.
                                if (ProControl.validThemeStyle(getApplicationContext(), mNewThemeStyle)) {
                                    new NewThemeThread(mNewThemeStyle).start();
                                }
                                else {
                                    MainActivity.this.showDialog(DIALOG_PRO_ONLY);
                                }

                            }
                        }).create();

                break;

            case DIALOG_PROCESS:
                // Not cancelable; it is closed only by MSG_NEW_THEME_END in MyHandler.
                mProcessDialog = new ProgressDialog(this);
                mProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProcessDialog.setTitle(R.string.dialog_processing_title);
                mProcessDialog.setMessage(wait);
                mProcessDialog.setCancelable(false);
                dialog = mProcessDialog;
                break;

            case DIALOG_COLOR:
                dialog = new ColorPickerDialog(this);
                break;

            case DIALOG_FIRST_INIT:
                // Horizontal style because both AsyncTasks set max and progress on it as they
                // count through their work.
                mInitDialog = new ProgressDialog(this);
                mInitDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mInitDialog.setTitle(R.string.dialog_initializing_title);
                mInitDialog.setMessage(wait);
                mInitDialog.setCancelable(false);
                dialog = mInitDialog;
                break;

            case DIALOG_RELEASE_HISTORY:
                ReleaseHistoryView historyView = new ReleaseHistoryView(this);
                historyView.setResId(R.raw.release_history);
                dialog = new AlertDialog.Builder(this).setIcon(R.drawable.update).setView(historyView).setTitle(R.string.pref_release_history).setPositiveButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                MainActivity.this.dismissDialog(DIALOG_RELEASE_HISTORY);

                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                // The improvement prompt follows the release notes only while the
                                // "improvement" preference is false.
                                boolean improvement = sp.getBoolean("improvement", false);
                                if (!improvement) {
                                    MainActivity.this.showDialog(DIALOG_IMPROVEMENT);
                                }
                            }
                        }).create();

                break;

            case DIALOG_IMPROVEMENT:
                View v = LayoutInflater.from(this).inflate(R.layout.improve_hint, null);
                final CheckBox cb = (CheckBox) v.findViewById(R.id.check_improve);
                dialog = new AlertDialog.Builder(this).setView(v).setTitle(R.string.pref_improvement_title).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        SharedPreferences.Editor edit = pref.edit();
                        // Stores the checkbox state; leaving it unchecked keeps the value false,
                        // so the prompt returns after the next upgrade's notes.
                        edit.putBoolean("improvement", cb.isChecked());
                        edit.commit();
                        MainActivity.this.dismissDialog(DIALOG_IMPROVEMENT);
                    }
                }).create();
                break;

            case DIALOG_PRO_ONLY:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.dialog_pro_only_msg_froyo_style).setIcon(R.drawable.warning).setTitle(R.string.dialog_pro_only_title).setCancelable(true).setPositiveButton(
                        R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                new NewThemeThread(mNewThemeStyle).start();
                                MainActivity.this.dismissDialog(DIALOG_PRO_ONLY);
                            }
                        });
                dialog = builder.create();
                break;

            // Both the OK button and cancelling close this activity.
            case DIALOG_DOWNLOAD_SMARKET:
                builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.dialog_title_download_smarket_msg).setIcon(R.drawable.warning).setTitle(R.string.dialog_title_download_smarket).setCancelable(true).setPositiveButton(
                        R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                MainActivity.this.finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        MainActivity.this.finish();
                    }
                });

                dialog = builder.create();

                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Result callback of the vending checker; it only logs and reports, so a denied license does
     * not block this screen.
     */
    private class MyLicenseCheckerCallback implements com.android.vending.licensing.LicenseCheckerCallback {
        public void allow() {
            LogUtils.d(TAG, "License Allow");
            ReportUtils.asyncReportLicense(getApplicationContext(), true);
        }

        public void dontAllow() {
            LogUtils.d(TAG, "License Disallow");
            ReportUtils.asyncReportLicense(getApplicationContext(), false);
        }

        public void applicationError(final com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode errorCode) {
            LogUtils.d(TAG, "License Application Error: %1$s", errorCode.name());
        }
    }

    /**
     * Created in onCreate on the UI thread, so its messages from NewThemeThread are handled on the
     * UI thread, where dialogs and activities may be started.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_NEW_THEME_START:
                    showDialog(DIALOG_PROCESS);
                    break;

                case MSG_NEW_THEME_END:
                    // obj is null when createTheme or makeTheme threw, so the editor opens only
                    // for a created theme, while the progress dialog is closed in both cases.
                    if (msg.obj != null) {
                        Intent i = new Intent(MainActivity.this, LockUtils.getEditActivity());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("theme", (ThemeVO) msg.obj);
                        MainActivity.this.startActivity(i);
                    }

                    // dismissDialog throws for an id that was never shown, so the dialog is
                    // dismissed only when it exists and is showing.
                    if (mProcessDialog != null && mProcessDialog.isShowing()) {
                        MainActivity.this.dismissDialog(DIALOG_PROCESS);
                    }

                    break;

                default:

                    break;
            }

            super.handleMessage(msg);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back finishes this screen directly before the key is passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on first launch, when the theme table is empty: it imports themes from theme folders on
     * storage and, if none were imported, creates one default theme per style.
     */
    private class AutoImportThemeTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            MainActivity.this.showDialog(DIALOG_FIRST_INIT);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            StopWatchUtils sw = StopWatchUtils.init("Init");
            try {
                int themeCount = 0;
                String basePath = LockUtils.getThemeBaseFolder();
                // With no base folder the task returns at once, so neither imported nor default
                // themes are made; onPostExecute still runs.
                if (basePath == null) {
                    return null;
                }

                if (ProControl.validAutoImport(getApplicationContext())) {
                    sw.start("ListFolder");
                    // EncryptThemeFilter keeps only directories holding a theme.dat file;
                    // listFiles returns null if the folder cannot be read.
                    File[] themeFolders = new File(basePath).listFiles(new EncryptThemeFilter());
                    if (themeFolders == null || themeFolders.length == 0) {
                        LogUtils.d(TAG, "Has no Theme Folder");
                    }
                    else {
                        sw.start("Import(" + themeFolders.length + ")");
                        int inportIdx = 0;
                        DbUtils db = new DbUtils(getApplicationContext());
                        for (File folder : themeFolders) {
                            File encryptFile = new File(folder.getPath() + File.separator + "theme.dat");
                            // importTheme returns null for a file it cannot import; such a folder
                            // is skipped but still counts toward progress.
                            ThemeVO vo = LockUtils.importTheme(getApplicationContext(), encryptFile);
                            if (vo != null) {
                                // Each imported theme gets a database row, a default play schedule
                                // and a prebuilt background cache.
                                db.insertTheme(vo, true);

                                PlayScheduleVO psVo = LockUtils.getDefaultPlaySchedule(vo.getThemeId());
                                db.insertPlaySchedule(psVo);

                                themeCount++;

                                LogUtils.d(TAG, "Import theme: " + vo.getThemeId() + ", " + folder.getPath());

                                LockUtils.buildBackgroundCache(getApplicationContext(), vo.getBackground(), vo.getBackgroundURI());
                            }

                            // Progress uses the index before the increment: with 3 folders the
                            // dialog shows 0/3, 1/3 and 2/3.
                            publishProgress(inportIdx++, themeFolders.length);
                        }
                    }
                }

                // When nothing came from disk (auto import not allowed, no folders, or every
                // import returned null), one theme per STYLE_ARRAY entry is made, and progress
                // restarts at 0 with that array's length as max.
                if (themeCount == 0) {
                    int createIdx = 0;
                    sw.start("NewTheme");
                    for (String style : LockConsts.STYLE_ARRAY) {
                        ExtThemeVO theme = ExtThemeVO.createTheme(MainActivity.this, style);
                        makeTheme(theme);

                        publishProgress(createIdx++, LockConsts.STYLE_ARRAY.length);
                    }
                }
            }
            catch (Exception e) {
                // An exception stops the rest of the loop; themes already stored remain in the
                // database.
                LogUtils.e(TAG, "", e);
            }
            finally {
                // Timing for every started section is printed on each exit path, including the
                // early return.
                sw.stopAndPrint(TAG);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            // values[1] is the total and values[0] the finished count, as sent by publishProgress.
            mInitDialog.setMax(values[1]);
            mInitDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(final Void result) {
            // The dialog is dismissed and the release notes offered only while the first-init
            // dialog is showing.
            if (mInitDialog.isShowing()) {
                MainActivity.this.dismissDialog(DIALOG_FIRST_INIT);
                MainActivity.this.showReleaseHistory();
            }
        }
    }

    /**
     * Runs after an upgrade: it rebuilds the background cache of every stored theme, showing
     * progress in the first-init dialog.
     */
    private class BuildBgCacheTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            MainActivity.this.showDialog(DIALOG_FIRST_INIT);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            DbUtils db = new DbUtils(getApplicationContext());
            List<ThemeVO> themeList = db.selectTheme(null, null, null);
            // A null list skips the rebuild; onPostExecute still closes the dialog and offers the
            // release notes.
            if (themeList == null) {
                LogUtils.d(TAG, "No theme could build pre cache");
            }
            else {
                int buildIdx = 0;
                for (ThemeVO theme : themeList) {
                    LockUtils.buildBackgroundCache(getApplicationContext(), theme.getBackground(), theme.getBackgroundURI());
                    publishProgress(buildIdx++, themeList.size());
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            mInitDialog.setMax(values[1]);
            mInitDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(final Void result) {
            if (mInitDialog.isShowing()) {
                MainActivity.this.dismissDialog(DIALOG_FIRST_INIT);
            }

            // Unlike AutoImportThemeTask, this calls showReleaseHistory whether or not the dialog
            // was showing.
            MainActivity.this.showReleaseHistory();
        }
    }

    /**
     * Creates one theme of the given style off the UI thread and reports to MyHandler before and
     * after the work.
     */
    private class NewThemeThread extends Thread {
        private String mStyle = null;

        public NewThemeThread(final String style) {
            mStyle = style;
        }

        @Override
        public void run() {
            // The start message opens the non-cancelable process dialog on the UI thread.
            mHandler.sendMessage(Message.obtain(mHandler, MSG_NEW_THEME_START));
            ExtThemeVO theme = null;

            try {
                theme = ExtThemeVO.createTheme(MainActivity.this, mStyle);
                makeTheme(theme);
            }
            catch (Exception e) {
                LogUtils.e(TAG, "", e);
                // A null theme makes MyHandler skip the editor and only close the dialog.
                theme = null;
            }
            finally {
                // Posted in finally, so the end message is sent on every path and the process
                // dialog is always closed.
                mHandler.sendMessage(Message.obtain(mHandler, MSG_NEW_THEME_END, theme));
            }
        }
    }

    /**
     * Builds a stored theme in a fixed order: insert the record, reset its folder by theme id,
     * fill the default files, write the record again, then build the thumbnail. A null theme is
     * ignored.
     */
    private void makeTheme(final ExtThemeVO theme) {
        if (theme != null) {
            DbUtils db = new DbUtils(this);

            // insert DB's record
            db.insertTheme(theme);

            // build theme's folder
            LockUtils.resetlThemeFolder(theme.getThemeId());

            // create theme's file and config in folder
            LockUtils.fillThemeDefaultFile(MainActivity.this, theme);

            // Writes the record again after fillThemeDefaultFile, so data set while filling the
            // files reaches the database.
            db.updateTheme(theme);

            // build theme's thumbnail
            LockUtils.buildThemeThumbPreview(getApplicationContext(), theme.getThemeThumbPath(), true);

            // A play schedule is added only for themes whose in-play-list code is "01".
            if ("01".equals(theme.getInPlayList())) {
                PlayScheduleVO psVo = LockUtils.getDefaultPlaySchedule(theme.getThemeId());
                db.insertPlaySchedule(psVo);
            }
        }
    }

    /**
     * Accepts a directory only if it holds a theme.dat file; plain files are rejected and logged.
     */
    private class EncryptThemeFilter implements FileFilter {
        @Override
        public boolean accept(final File file) {
            boolean ret = false;
            if (file.isDirectory() == false) {
                LogUtils.d(TAG, "Import, but " + file.getPath() + " is not directory");
                ret = false;
            }
            else {
                File encryptFile = new File(file.getPath() + File.separator + "theme.dat");
                ret = encryptFile.exists();
                LogUtils.d(TAG, "Import, " + encryptFile.getPath() + " @ " + file.getPath() + " is exist: " + ret);
            }

            return ret;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so license broadcasts are handled only
        // while this screen is started.
        registerReceiver(mFetReceiver, mFetFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mFetReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On ACTION_AQUIRE_LICENSE it runs the second checker again: a denial closes the activity, a
     * grant sets isFetValid so later onCreate calls skip the check.
     */
    private class AquireLicenseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            LogUtils.d(TAG, "AquireLicenseReceiver receive Action: %1$s", action);
            if (ACTION_AQUIRE_LICENSE.equals(action)) {
                mFetChecker.checkAccess(new LicenseCheckerCallback() {
                    @Override
                    public void dontAllow(final DontAllowReason reason, final AcquireLicenseHelper helper) {
                        LogUtils.d(TAG, "License Don't Allow after Aquire, Reason: %1$s", reason);
                        MainActivity.this.finish();
                    }

                    @Override
                    public void allow() {
                        LogUtils.d(TAG, "License Allow after Aquire");
                        isFetValid = true;
                    }
                });
            }
        }
    }

}

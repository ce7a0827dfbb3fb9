/*
 * Lets the user edit one lock-screen theme, received as the "theme" extra, on a live preview made
 * of a background view plus style and clock layouts inside theme_root. Taps on those layouts
 * arrive as MyHandler messages that open per-layout dialogs, built once in onCreateDialog and
 * refreshed in onPrepareDialog. A dialog choice either changes a layout's touch state through
 * setEditState or starts a picker activity; onActivityResult hands each result to
 * ActivityResultTask, which copies files into the theme's folders off the UI thread, updates
 * mEditTheme, then reloads the affected layout. mEditTheme is the shared working copy and
 * mOrgTheme the snapshot compared on back. Saving validates through ProControl, then SaveTask
 * renders theme_root to preview.png, updates the database row and finishes.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.album.ProviderFactory;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.style.AnalogClockLayout;
import com.obdetor.lockbotfree.style.BackgroundView2;
import com.obdetor.lockbotfree.style.BaseStyleLayout;
import com.obdetor.lockbotfree.style.DigitalClockLayout;
import com.obdetor.lockbotfree.style.EclairSliderLayout;
import com.obdetor.lockbotfree.style.FroyoSliderSoundLayout;
import com.obdetor.lockbotfree.style.FroyoSliderUnlockLayout;
import com.obdetor.lockbotfree.style.GalaxySliderLayout;
import com.obdetor.lockbotfree.style.HeroSliderLayout;
import com.obdetor.lockbotfree.style.HoneycombSliderLayout;
import com.obdetor.lockbotfree.style.IceCreamSliderLayout;
import com.obdetor.lockbotfree.style.IphoneSliderLayout;
import com.obdetor.lockbotfree.style.X10SliderLayout;
import com.obdetor.lockbotfree.utils.ClockDataAdapter;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.IOUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.StringUtils;
import com.selrelin.common.utils.SysUtils;
import com.selrelin.common.widget.IconMenuAdapter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Every change goes into mEditTheme, and showTheme keeps the children of theme_root in step with
 * it. The public MSG_* codes are the values MyHandler switches on; each click code maps to one
 * dialog id below.
 */
public class EditActivity extends SelrelinAnalyticsActivity {
	/**
	 * Click codes for the slider and clock layouts. They are distinct from each other and from
	 * MSG_START_PROCESS and MSG_END_PROCESS, because MyHandler's switch treats every value as a
	 * separate case.
	 */
	public static final int MSG_IPHONE_SLIDER_CLICK = 4;
	public static final int MSG_HERO_SLIDER_CLICK = 6;
	public static final int MSG_ECLAIR_SLIDER_CLICK = 11;
	public static final int MSG_FROYO_SLIDER_CLICK = 16;
	public static final int MSG_ANALOG_CLOCK_CLICK = 1;
	public static final int MSG_DIGITAL_CLOCK_CLICK = 2;
	public static final int MSG_X10_SLIDER_CLICK = 23;
	public static final int MSG_GALAXY_SLIDER_CLICK = 24;
	public static final int MSG_HONEYCOMB_SLIDER_CLICK = 25;
	public static final int MSG_ICECREAM_SLIDER_CLICK = 26;

	/**
	 * Sent by ActivityResultTask around its work to show and hide the non-cancelable
	 * DIALOG_PROCESS spinner.
	 */
	public static final int MSG_START_PROCESS = 9;
	public static final int MSG_END_PROCESS = 10;

	/**
	 * Dialog ids passed to showDialog. Every value in this group differs from the others; they
	 * overlap numerically with the MSG codes, which is harmless because the two sets are never
	 * compared.
	 */
	private static final int DIALOG_MENU = 0;
	private static final int DIALOG_EDIT_THEME_NAME = 1;
	private static final int DIALOG_STYLE = 2;
	private static final int DIALOG_STYLE_IPHONE = 3;
	private static final int DIALOG_STYLE_HERO = 4;
	private static final int DIALOG_STYLE_ECLAIR = 5;
	private static final int DIALOG_STYLE_FROYO = 6;
	private static final int DIALOG_STYLE_X10 = 7;
	private static final int DIALOG_STYLE_GALAXY = 8;
	private static final int DIALOG_STYLE_HONEYCOMB = 9;
	private static final int DIALOG_STYLE_ICECREAM = 10;
	private static final int DIALOG_BACKGROUND = 25;
	private static final int DIALOG_PROCESS = 24;

	private static final int DIALOG_CLOCK = 21;
	private static final int DIALOG_CLOCK_ANALOG = 30;
	private static final int DIALOG_CLOCK_DIGITAL_WITH_BG = 22;
	private static final int DIALOG_CLOCK_DIGITAL_WITHOUT_BG = 23;
	private static final int DIALOG_EFFECT = 26;
	private static final int DIALOG_SOUND = 27;
	private static final int DIALOG_PRO_ONLY = 28;
	private static final int DIALOG_PRO_ONLY_STYLE = 29;
	private static final int DIALOG_SAVE_HINT = 31;

	private static final String TAG = EditActivity.class.getSimpleName();
	/**
	 * Bundle key under which mSaveErrorMsg survives recreation, so a DIALOG_PRO_ONLY restored by
	 * the platform still has lines to show.
	 */
	private static final String EXTRA_ERROR_MSG = "ErrorMsg";

	/**
	 * Sent as the "fileExts" extra to FileActivity for slider and clock images.
	 */
	private static final String[] INTENT_EXT_PNG = new String[]{"png"};
	/**
	 * Background pickers use BG_FILTER's extensions, so the files offered by the picker match the
	 * files the RC_FOLDER case lists from a chosen folder with the same filter.
	 */
	private static final String[] INTENT_EXT_JPG_PNG = LockConsts.BG_FILTER.getAllowExts();

	/**
	 * Created together in onCreateDialog for DIALOG_EDIT_THEME_NAME. onPrepareDialog writes into
	 * the text field, so it relies on onCreateDialog having run first, which the platform
	 * guarantees for showDialog.
	 */
	private View themeTitleDialogView = null;
	private EditText themeTitleDialogText = null;
	/**
	 * Created in onCreate before showTheme, because addChildLayout hands this handler to every
	 * layout it inflates.
	 */
	private Handler mHandler = null;

	/**
	 * String resource ids returned by ProControl.validTheme. onPrepareDialog turns each id into
	 * one line of the DIALOG_PRO_ONLY message; null or empty means the theme passed the check.
	 */
	private int[] mSaveErrorMsg = null;

	private static final String EXTRA_EDIT_THEME = "EditTheme";
	private static final String EXTRA_ORG_THEME = "OrgTheme";
	/**
	 * mEditTheme is the copy every dialog and task changes; mOrgTheme stays as loaded and is
	 * compared with it on the back key to decide whether to ask about saving.
	 */
	private ExtThemeVO mEditTheme = null;
	private ThemeVO mOrgTheme = null;
	/**
	 * Set when DIALOG_PROCESS is first created; MyHandler reads isShowing on it before dismissing.
	 */
	private ProgressDialog mProcessingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);
	
		// Must exist before showTheme runs below, because addChildLayout passes it to each new
		// layout.
		mHandler = new MyHandler();
		if (!SysUtils.isSdcardReady()) {
			Toast.makeText(getApplicationContext(), R.string.insert_sdcard,Toast.LENGTH_LONG).show();
			finish();
		} else {
			// Saved state wins over the intent, so edits made before a configuration change are
			// not replaced by the original theme from the launch intent.
			if (savedInstanceState != null) {
				mSaveErrorMsg = savedInstanceState.getIntArray(EXTRA_ERROR_MSG);
				mEditTheme = savedInstanceState.getParcelable(EXTRA_EDIT_THEME);
				mOrgTheme = savedInstanceState.getParcelable(EXTRA_ORG_THEME);
			}
			
			// Reached on first launch, and on recreation only if the bundle held no edit theme.
			// Two separate objects are built from the extra: one to edit and one kept as the
			// comparison baseline.
			if (mEditTheme == null) {
				ThemeVO theme = getIntent().getParcelableExtra("theme");
				if (theme != null) {
					mEditTheme = new ExtThemeVO(theme);
					mOrgTheme = new ThemeVO(theme);
				}
			}
			
			if (mEditTheme == null) {
				Toast.makeText(getApplicationContext(),
						R.string.theme_id_not_found, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// One listener instance serves both buttons and tells them apart by view id.
				MyClickListener listener = new MyClickListener();
				findViewById(R.id.button_ok).setOnClickListener(listener);
				findViewById(R.id.button_menu).setOnClickListener(listener);
				
				// Background is set first, then showTheme adds the style and clock layouts for the
				// theme's current values.
				setBackground();
				showTheme();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both themes are always stored, so after recreation the comparison in onKeyDown still
		// sees the original baseline; the error ids are stored only when present, leaving them
		// null on restore otherwise.
		super.onSaveInstanceState(outState);

		if (mSaveErrorMsg != null) {
			outState.putIntArray(EXTRA_ERROR_MSG, mSaveErrorMsg);
		}
		outState.putParcelable(EXTRA_EDIT_THEME, mEditTheme);
		outState.putParcelable(EXTRA_ORG_THEME, mOrgTheme);
	}

	/**
	 * Leaves layout editing: hides the OK button, asks each present layout to write its state into
	 * the theme, then clears every touch state. setEditState with id 0 matches nothing and leaves
	 * the OK button untouched, so hiding it here is what removes it from the screen.
	 */
	private void exitEditMode() {
		findViewById(R.id.button_ok).setVisibility(View.GONE);
		saveViewState();
		setEditState(0, 0);
	}

	/**
	 * Calls save on every style layout and on both clocks that are currently attached. Ids for
	 * layouts that are not attached return null from findViewById and are skipped, so it is safe
	 * to call with any combination shown.
	 */
	private void saveViewState() {
		Set<Entry<String, Integer>> map = LockConsts.SLIDER_VIEW_ID_MAP
				.entrySet();
		for (Entry<String, Integer> entry : map) {
			Integer layoutId = entry.getValue();
			BaseStyleLayout layout = (BaseStyleLayout) findViewById(layoutId);
			if (layout != null) {
				layout.save();
			}
		}

		BaseStyleLayout digital = (BaseStyleLayout) findViewById(R.id.digital_clock_root);
		if (digital != null) {
			digital.save();
		}

		AnalogClockLayout analog = (AnalogClockLayout) findViewById(R.id.analog_clock_root);
		if (analog != null) {
			analog.save();
		}
	}

	/**
	 * Builds each dialog the first time its id is shown; later showDialog calls reuse the same
	 * instance, and onPrepareDialog refreshes the ones whose content depends on current state. An
	 * id with no branch returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		// Each row's position is handed to onMenuSelected, which handles positions 0 to 5.
		if (id == DIALOG_MENU) {
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.editor_menu, 0,
					getResources().obtainTypedArray(R.array.editor_menu_icon));
			result = new AlertDialog.Builder(this)
					.setTitle(R.string.menu_title)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onMenuSelected(which);
							dialog.dismiss();
						}
					}).create();
		} else if (id == DIALOG_EDIT_THEME_NAME) {
			// The inflated view and its text field are kept in fields because onPrepareDialog sets
			// the text before every show.
			themeTitleDialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_theme_title, null);
			themeTitleDialogText = (EditText) themeTitleDialogView
					.findViewById(R.id.dialog_theme_title);

			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.rename_s)
					.setTitle(R.string.dialog_theme_title)
					.setView(themeTitleDialogView)
					.setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The entered text, empty included, becomes both the on-screen
									// title and the theme name; the cancel button leaves both as
									// they were.
									String title = themeTitleDialogText
											.getText().toString();
									setThemeTitle(title);
									mEditTheme.setThemeName(title);
								}
							})
					.setNegativeButton(R.string.dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dismissDialog(DIALOG_EDIT_THEME_NAME);
								}
							}).create();
		} else if (id == DIALOG_STYLE) {
			// Row index selects an entry of LockConsts.STYLE_ARRAY. The style is stored and shown
			// before the pro check, so the preview switches to the new slider even when the style
			// is not allowed.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.style, R.array.style_hint,
					getResources().obtainTypedArray(R.array.style_icon));
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.style_s)
					.setTitle(R.string.menu_style)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String style = LockConsts.STYLE_ARRAY[which];
							mEditTheme.setStyle(style);
							// showTheme must run before setEditState, since setEditState can only
							// find layouts already attached to theme_root.
							showTheme();

							boolean valid = ProControl.validThemeStyle(getApplicationContext(), style);
							if (valid) {
								// The chosen style must be a key of SLIDER_VIEW_ID_MAP; the
								// looked-up id is unboxed to int here.
								int styleViewId = LockConsts.SLIDER_VIEW_ID_MAP.get(style);
								setEditState(styleViewId, 3);
								Toast.makeText(EditActivity.this,
										R.string.hint_tap_slider,
										Toast.LENGTH_SHORT).show();
							} else {
								// TODO: Maybe remove play list
								mEditTheme.setInPlayList("00");
								// When the style is not allowed the play-list value is reset to
								// "00" and the pro-only dialog is shown; its OK button then enters
								// touch state 3 on the now-active style.
								showDialog(DIALOG_PRO_ONLY_STYLE);
							}
						}
					}).create();
		} else if (id == DIALOG_STYLE_IPHONE) {
			// Style dialog whose two rows both open the PNG picker; the request code alone tells
			// ActivityResultTask which image file name to write.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.style_iphone,
					R.array.style_iphone_size);
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.gallery_iphone_selected)
					.setTitle(R.string.menu_dialog_change_what)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(EditActivity.this,
									FileActivity.class);
							i.putExtra("fileExts", INTENT_EXT_PNG);
							// Item 0 picks the slider image (slider_iphone.png). Item 1 picks the
							// slider background (slider_bg.png).
							if (which == 0) {
								startActivityForResult(i, LockConsts.RC_IPHONE_SLIDER_FILE);
							} else if (which == 1) {
								startActivityForResult(i, LockConsts.RC_IPHONE_SLIDER_BG_FILE);
							}
						}
					}).create();
		} else if (id == DIALOG_STYLE_HERO) {
			// Row 0 puts this style's slider into touch state 2 and closes the dialog; row 1 opens
			// the PNG picker for its slider image.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.style_hero,
					R.array.style_hero_size);
			result = new AlertDialog.Builder(this).setIcon(R.drawable.gallery_hero_selected).setTitle(R.string.menu_dialog_change_what)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								setEditState(R.id.hero_slider_root, 2);
								dialog.dismiss();
							} else if (which == 1) {
								Intent i = new Intent(EditActivity.this, FileActivity.class);
								i.putExtra("fileExts", INTENT_EXT_PNG);
								startActivityForResult(i, LockConsts.RC_HERO_SLIDER_FILE);
							}
						}
					}).create();
		} else if (id == DIALOG_STYLE_ECLAIR) {
			// The row adapter pairs R.array.style_eclair with its size array; any index above 6
			// starts nothing.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.style_eclair,
					R.array.style_eclair_size);
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.gallery_eclair_selected)
					.setTitle(R.string.menu_dialog_change_what)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(EditActivity.this,
									FileActivity.class);
							i.putExtra("fileExts", INTENT_EXT_PNG);
							// Items 0 and 1 only change touch state. Items 2 to 6 map to request
							// codes that are not in list order.
							if (which == 0) {
								setEditState(R.id.eclair_slider_root, 2);
								dialog.dismiss();
							} else if (which == 1) {
								setEditState(R.id.eclair_slider_root, 3);
								dialog.dismiss();
							} else if (which == 2) {
								startActivityForResult(i, LockConsts.RC_ECLAIR_SLIDER_UNLOCK_FILE);
							} else if (which == 3) {
								startActivityForResult(i, LockConsts.RC_ECLAIR_SLIDER_SOUND_ON_FILE);
							} else if (which == 4) {
								startActivityForResult(i, LockConsts.RC_ECLAIR_SLIDER_SOUND_OFF_FILE);
							} else if (which == 5) {
								startActivityForResult(i, LockConsts.RC_ECLAIR_SLIDER_DIMPLE_FILE);
							} else if (which == 6) {
								startActivityForResult(i, LockConsts.RC_ECLAIR_SLIDER_BG_FILE);
							}
						}
					}).create();
		} else if (id == DIALOG_STYLE_FROYO) {
			// Same picker intent is prepared for every row, including row 0 where it is not used.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.style_froyo,
					R.array.style_froyo_size);
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.gallery_froyo_selected)
					.setTitle(R.string.menu_dialog_change_what)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(EditActivity.this,
									FileActivity.class);
							i.putExtra("fileExts", INTENT_EXT_PNG);
							// Item 0 only changes touch state. Items 1 to 7 map to request codes
							// that are not in list order; the picker result code decides which
							// Froyo image is replaced.
							if (which == 0) {
								setEditState(R.id.froyo_slider_root, 2);
								dialog.dismiss();
							} else if (which == 1) {
								startActivityForResult(i, LockConsts.RC_FROYO_SLIDER_UNLOCK_FILE);
							} else if (which == 2) {
								startActivityForResult(i, LockConsts.RC_FROYO_SLIDER_SOUND_ON_FILE);
							} else if (which == 3) {
								startActivityForResult(i, LockConsts.RC_FROYO_SLIDER_SOUND_OFF_FILE);
							} else if (which == 4) {
								startActivityForResult(i, LockConsts.RC_FROYO_SLIDER_UNLOCK_BG_FILE);
							} else if (which == 5) {
								startActivityForResult(i, LockConsts.RC_FROYO_SLIDER_UNLOCK_LIGHT_BG_FILE);
							} else if (which == 6) {
								startActivityForResult(i, LockConsts.RC_FROYO_SLIDER_SOUND_BG_FILE);
							} else if (which == 7) {
								startActivityForResult(i, LockConsts.RC_FROYO_SLIDER_SOUND_LIGHT_BG_FILE);
							}
						}
					}).create();
		} else if (id == DIALOG_STYLE_X10) {
			// Only row 0 acts, opening the PNG picker for the arrow image; other rows do nothing.
			IconMenuAdapter adapter = new IconMenuAdapter(getApplicationContext(), R.array.style_x10, R.array.style_x10_size);
			result = new AlertDialog.Builder(this).setIcon(R.drawable.gallery_x10_selected).setTitle(R.string.menu_dialog_change_what)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								Intent i = new Intent(EditActivity.this,FileActivity.class);
								i.putExtra("fileExts", INTENT_EXT_PNG);
								startActivityForResult(i, LockConsts.RC_X10_SLIDER_ARROW);
							}
						}
					}).create();
		} else if (id == DIALOG_STYLE_GALAXY) {
			// Row 0 enters touch state 2; row 1 picks a slider image whose result also records the
			// screen density.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.style_galaxy,
					R.array.style_galaxy_size);
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.gallery_galaxy_selected)
					.setTitle(R.string.menu_dialog_change_what)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								setEditState(R.id.galaxy_slider_root, 2);
								dialog.dismiss();
							} else if (which == 1) {
								Intent i = new Intent(EditActivity.this, FileActivity.class);
								i.putExtra("fileExts", INTENT_EXT_PNG);
								startActivityForResult(i, LockConsts.RC_GALAXY_SLIDER);
							}
						}
					}).create();
		} else if (id == DIALOG_STYLE_HONEYCOMB) {
			// Single-action dialog: row 0 opens the PNG picker for the lock image.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.style_honeycomb,
					R.array.style_honeycomb_size);
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.gallery_honeycomb_selected)
					.setTitle(R.string.menu_dialog_change_what)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								Intent i = new Intent(EditActivity.this,FileActivity.class);
								i.putExtra("fileExts", INTENT_EXT_PNG);
								startActivityForResult(i, LockConsts.RC_HONEYCOMB_LOCK);
							}
						}
					}).create();
		} else if (id == DIALOG_STYLE_ICECREAM) {
			// Single-action dialog: row 0 opens the PNG picker for the lock image.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.style_icecream,
					R.array.style_icecream_size);
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.gallery_icecream_selected)
					.setTitle(R.string.menu_dialog_change_what)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								Intent i = new Intent(EditActivity.this,FileActivity.class);
								i.putExtra("fileExts", INTENT_EXT_PNG);
								startActivityForResult(i, LockConsts.RC_ICECREAM_LOCK);
							}
						}
					}).create();
		} else if (id == DIALOG_BACKGROUND) {
			// Every row except 5 starts an activity whose result is applied in ActivityResultTask;
			// row 5 changes the theme directly.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.background,
					R.array.background_size);
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.background_s)
					.setTitle(R.string.menu_background)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent();
							// Items 0 to 2 open WebAlbumActivity with providerType 1 to 3, all
							// under RC_ALBUM. Item 3 is a folder (RC_FOLDER) and item 4 a single
							// file (RC_BG_FILE), both filtered by BG_FILTER.
							if (which == 0){
								i.setClass(EditActivity.this,	WebAlbumActivity.class);
								// The providerType value is read back from the result in
								// onActivityResult and forwarded to WebPictureActivity.
								i.putExtra("providerType", ProviderFactory.PT_FLICKR);
								startActivityForResult(i, LockConsts.RC_ALBUM);
							} else if (which == 1){
								i.setClass(EditActivity.this,	WebAlbumActivity.class);
								i.putExtra("providerType", ProviderFactory.PT_PICASA);
								startActivityForResult(i, LockConsts.RC_ALBUM);
							} else if (which == 2){
								i.setClass(EditActivity.this,	WebAlbumActivity.class);
								i.putExtra("providerType", ProviderFactory.PT_WRETCH);
								startActivityForResult(i, LockConsts.RC_ALBUM);
							} else if (which == 3){
								// 4. SD Card Folder
								i.setClass(EditActivity.this, FolderActivity.class);
								i.putExtra("fileExts", INTENT_EXT_JPG_PNG);
								startActivityForResult(i, LockConsts.RC_FOLDER);
							} else if (which == 4){
								// 5. SD Card File
								i.setClass(EditActivity.this, FileActivity.class);
								i.putExtra("fileExts", INTENT_EXT_JPG_PNG);
								startActivityForResult(i, LockConsts.RC_BG_FILE);
							} else if (which == 5){
								// Wallpaper is offered only when
								// LockUtils.isSupportWallpaperBackground returns true; otherwise a
								// hint toast appears and the theme is unchanged.
								if(LockUtils.isSupportWallpaperBackground()){
									// 6.Wallpaper
									mEditTheme.setBackground("08");
									mEditTheme.setBackgroundUserId(null);
									mEditTheme.setBackgroundURI(null);
									mEditTheme.setBackgroundPreviewPath(null);
									setBackground();
								}else{
									Toast.makeText(getApplicationContext(), R.string.array_background_wallpaper_hint, Toast.LENGTH_LONG).show();
								}
							}
						}
					}).create();
		} else if (id == DIALOG_CLOCK) {
			// Row 0 stores "00" and removes both clocks; row 1 stores "01" and enters analog touch
			// state 2; row 2 selects the digital clock.
			result = new AlertDialog.Builder(this).setIcon(R.drawable.clock_s)
					.setTitle(R.string.menu_clock)
					.setItems(R.array.clock, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								mEditTheme.setClock("00");
								showTheme();
								// With the clock removed, id 0 just clears every touch state.
								setEditState(0, 0);
							} else if (which == 1) {
								mEditTheme.setClock("01");
								showTheme();
								// showTheme has just attached analog_clock_root, so setEditState
								// can find it.
								setEditState(R.id.analog_clock_root, 2);
								Toast.makeText(EditActivity.this,
										R.string.hint_tap_clock,
										Toast.LENGTH_SHORT).show();
							} else if (which == 2) {

								// Keeps an existing "02" or "03", so the digital background
								// visibility chosen earlier survives; any other value, such as
								// "00" or "01", becomes "02".
								if ((!"03".equals(mEditTheme.getClock())) && (!"02".equals(mEditTheme.getClock()))) {
									mEditTheme.setClock("02");
								}
								showTheme();
								setEditState(R.id.digital_clock_root, 2);
								Toast.makeText(EditActivity.this,
										R.string.hint_tap_clock,
										Toast.LENGTH_SHORT).show();
							}
						}
					}).create();
		} else if (id == DIALOG_CLOCK_ANALOG) {
			// Row 0 enters analog touch state 2; row 1 opens AnalogClockActivity, whose
			// RC_ANALOG_CLOCK result stores a zip path.
			result = new AlertDialog.Builder(this).setIcon(R.drawable.clock_s)
					.setTitle(R.string.array_clock_analog)
					.setItems(R.array.clock_analog, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								setEditState(R.id.analog_clock_root, 2);
								dialog.dismiss();
								Toast.makeText(EditActivity.this,
										R.string.hint_tap_clock,
										Toast.LENGTH_SHORT).show();
							} else if (which == 1) {
								Intent i = new Intent(EditActivity.this, AnalogClockActivity.class);
								startActivityForResult(i, LockConsts.RC_ANALOG_CLOCK);
							}
						}
					}).create();
		} else if (id == DIALOG_CLOCK_DIGITAL_WITH_BG) {
			// Offered while the clock value is "02". Row 0 toggles to "03", rows 1 and 2 enter
			// touch states 2 and 3, row 3 opens the clock settings screen and row 4 picks a PNG
			// for the clock background.
			IconMenuAdapter adapter = new IconMenuAdapter(
					getApplicationContext(), R.array.clock_digital_hidebg,
					R.array.clock_digital_hidebg_size);
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.clock_s)
					.setTitle(R.string.array_clock_digital)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								switchDigitalClockBgVisibility();
							} else if (which == 1) {
								setEditState(R.id.digital_clock_root, 2);
								dialog.dismiss();
							} else if (which == 2) {
								setEditState(R.id.digital_clock_root, 3);
								dialog.dismiss();
							} else if (which == 3) {
								// Current digital clock settings go out in the intent, and request
								// RC_DIGITAL_CLOCK reads them back through intentToTheme.
								Intent i = new Intent(EditActivity.this, DigitalClockActivity.class);
								ClockDataAdapter.themeToIntent(mEditTheme,i);
								startActivityForResult(i, LockConsts.RC_DIGITAL_CLOCK);
							} else if (which == 4) {
								Intent i = new Intent(EditActivity.this,FileActivity.class);
								i.putExtra("fileExts", INTENT_EXT_PNG);
								startActivityForResult(i, LockConsts.RC_DIGITAL_CLOCK_BG);

							}
							// Runs after every row, including the visibility toggle and the picker
							// rows.
							Toast.makeText(EditActivity.this,
									R.string.hint_tap_clock, Toast.LENGTH_SHORT)
									.show();
						}
					}).create();
		} else if (id == DIALOG_CLOCK_DIGITAL_WITHOUT_BG) {
			// Offered for any digital clock value other than "02". It has no touch state 3 and no
			// background image row, so row 2 here matches row 3 of the other digital dialog.
			result = new AlertDialog.Builder(this)
					.setIcon(R.drawable.clock_s)
					.setTitle(R.string.menu_clock)
					.setItems(R.array.clock_digital_showbg,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										switchDigitalClockBgVisibility();
									} else if (which == 1) {
										setEditState(R.id.digital_clock_root, 2);
										dialog.dismiss();
									} else if (which == 2) {
										Intent i = new Intent(EditActivity.this, DigitalClockActivity.class);
										ClockDataAdapter.themeToIntent(mEditTheme, i);
										startActivityForResult(i, LockConsts.RC_DIGITAL_CLOCK);
									}
									Toast.makeText(EditActivity.this,
											R.string.hint_tap_clock,
											Toast.LENGTH_SHORT).show();
								}
							}).create();
		} else if (id == DIALOG_EFFECT) {
			// The listener is empty: choosing a row changes nothing in the theme.
			result = new AlertDialog.Builder(this).setIcon(R.drawable.effect_s)
					.setTitle(R.string.menu_effect)
					.setItems(R.array.effect, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
		} else if (id == DIALOG_SOUND) {
			result = new AlertDialog.Builder(this).setIcon(R.drawable.sound_s)
					.setTitle(R.string.menu_sound)
					.setItems(R.array.sound, new DialogInterface.OnClickListener() {
						// Row 0 picks an mp3 or wav file, copied later under RC_SOUND_FILE; row 1
						// stores "00" directly with no task.
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								Intent i = new Intent();
								i.setClass(EditActivity.this, FileActivity.class);
								i.putExtra("fileExts", new String[] { "mp3", "wav" });
								startActivityForResult(i, LockConsts.RC_SOUND_FILE);
							} else if (which == 1) {
								mEditTheme.setSound("00");
							}
						}
					}).create();
		} else if (id == DIALOG_PROCESS) {
			// Spinner that cannot be cancelled, so the user waits for the task that shows it. Kept
			// in mProcessingDialog for MyHandler's isShowing check.
			String processing = getResources().getString(R.string.dialog_processing_title);
			mProcessingDialog = new ProgressDialog(this);
			mProcessingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProcessingDialog.setTitle(R.string.dialog_wait_msg);
			mProcessingDialog.setMessage(processing);
			mProcessingDialog.setCancelable(false);
			result = mProcessingDialog;
		} else if (id == DIALOG_PRO_ONLY) {
			// The upgrade button gets its own MyClickListener, whose pro_only_upgrade branch opens
			// the market. The message text is filled in onPrepareDialog.
			View layout = LayoutInflater.from(this).inflate(R.layout.pro_only_hint, null);
			Button upgrade = (Button) layout.findViewById(R.id.pro_only_upgrade);
			upgrade.setOnClickListener(new MyClickListener());

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon_free);
			builder.setTitle(R.string.app_name_free);		
			builder.setView(layout);
			result = builder.create();
		} else if (id == DIALOG_PRO_ONLY_STYLE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.dialog_pro_only_msg_froyo_style)
					.setIcon(R.drawable.warning)
					.setTitle(R.string.dialog_pro_only_title)
					.setCancelable(true)
					.setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismissDialog(DIALOG_PRO_ONLY_STYLE);

									// Enters touch state 3 on whichever style is stored in the
									// theme, which is the style just chosen in DIALOG_STYLE.
									BaseStyleLayout layout = getActiveStyle();
									setEditState(layout.getId(), 3);
									Toast.makeText(EditActivity.this,
											R.string.hint_tap_slider,
											Toast.LENGTH_SHORT).show();
								}
							});
			result = builder.create();
		} else if (id == DIALOG_SAVE_HINT) {
			// Shown when the back key finds unsaved changes. Yes runs SaveTask, which finishes on
			// success; No finishes and drops the edits; Cancel only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.hint_save_msg)
					.setIcon(R.drawable.save)
					.setTitle(R.string.menu_save)
					.setCancelable(true)
					.setPositiveButton(R.string.dialog_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismissDialog(DIALOG_SAVE_HINT);
									new SaveTask().execute();
								}
							})
					.setNeutralButton(R.string.dialog_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismissDialog(DIALOG_SAVE_HINT);
									finish();
								}
							})
					.setNegativeButton(R.string.dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismissDialog(DIALOG_SAVE_HINT);
								}
							});
			result = builder.create();
		}

		return result;
	}

	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_SAVE_HINT:
			// Nothing
			break;
		case DIALOG_EDIT_THEME_NAME:
			// Reloads the current name each time, so text typed and then cancelled earlier is not
			// shown again.
			themeTitleDialogText.setText(mEditTheme.getThemeName());
			break;
		case DIALOG_STYLE_HONEYCOMB:
		case DIALOG_STYLE_ICECREAM:
		case DIALOG_STYLE_X10:
		case DIALOG_STYLE_ECLAIR:
		case DIALOG_STYLE_FROYO:
		case DIALOG_STYLE_GALAXY:
			// Nothing
			break;
		case DIALOG_PRO_ONLY: {
			// Builds one line per error id, each followed by a newline: two ids give
			// "first\nsecond\n". It reads mSaveErrorMsg, which onMenuSelected sets just before
			// showing this dialog.
			Resources res = getResources();
			StringBuffer msg = new StringBuffer();
			for (int i = 0; i < mSaveErrorMsg.length; i++) {
				msg.append(res.getString(mSaveErrorMsg[i]) + "\n");
			}
			TextView text = (TextView) dialog
					.findViewById(R.id.pro_only_error_msg);
			text.setText(msg.toString());
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data == null) {
			// Cancel
			LogUtils.d(TAG, "Activity Result Intent is null");
		} else {
			switch (requestCode) {
			// RC_ALBUM is only an intermediate step. The album chosen in WebAlbumActivity is
			// forwarded to WebPictureActivity, and the pictures chosen there come back as
			// RC_PICTURE.
			case LockConsts.RC_ALBUM: {
				// providerType falls back to 0 when absent; the album extras are forwarded
				// unchanged, together with the theme id.
				int providerType = data.getIntExtra("providerType", 0);
				String albumURL = data.getStringExtra("bgAlbumURL");
				String userId = data.getStringExtra("bgUserId");
				String albumPath = data.getStringExtra("bgAlbumPath");
				String albumTitle = data.getStringExtra("bgAlbumTitle");
				String albumId = data.getStringExtra("bgAlbumId");

				Intent i = new Intent(this, WebPictureActivity.class);
				i.putExtra("themeId", mEditTheme.getThemeId());
				i.putExtra("providerType", providerType);
				i.putExtra("bgAlbumURL", albumURL);
				i.putExtra("bgAlbumId", albumId);
				i.putExtra("bgUserId", userId);
				i.putExtra("bgAlbumPath", albumPath);
				i.putExtra("bgAlbumTitle", albumTitle);
				startActivityForResult(i, LockConsts.RC_PICTURE);
				break;
			}
			
			default: {
				new ActivityResultTask(requestCode).execute(data);
				break;
			}
			}
		}
	}

	/**
	 * exitEditMode runs first, so any layout changes reach the theme before a dialog opens or the
	 * save check runs.
	 */
	private void onMenuSelected(int which) {
		exitEditMode();

		switch (which) {
		case 0: {
			showDialog(DIALOG_EDIT_THEME_NAME);
			break;
		}
		case 1: {
			// Enters touch state 3 on the current style's layout, as choosing a new style does.
			// The stored style must be a key of SLIDER_VIEW_ID_MAP.
			String style = mEditTheme.getStyle();
			int styleViewId = LockConsts.SLIDER_VIEW_ID_MAP.get(style);
			setEditState(styleViewId, 3);
			Toast.makeText(this, R.string.hint_tap_slider, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		case 2: {
			showDialog(DIALOG_CLOCK);
			break;
		}
		case 3:
			showDialog(DIALOG_BACKGROUND);
			break;
		case 4:
			showDialog(DIALOG_SOUND);
			break;
		case 5: {
			LogUtils.d(TAG, "Save0-1");
			// validTheme returns the ids of failed checks; null or an empty array starts SaveTask,
			// otherwise the ids are kept for the pro-only dialog.
			mSaveErrorMsg = ProControl.validTheme(this, mEditTheme);
			LogUtils.d(TAG, "Save0-2");
			if ((mSaveErrorMsg == null) || (mSaveErrorMsg.length == 0)) {
				LogUtils.d(TAG, "Save0-3");
				new SaveTask().execute();
			} else {
				// Show warning dialog
				LogUtils.d(TAG, "Save0-4");
				showDialog(DIALOG_PRO_ONLY);
			}
			break;
		}

		}
	}

	/**
	 * Changes only the title view; the caller stores the name in the theme separately.
	 */
	private void setThemeTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(title);
	}

	/**
	 * Back first saves layout state so unsaved moves count in the comparison; an equal theme
	 * finishes, otherwise the save prompt opens, and the key is consumed either way. Other keys do
	 * their action and then return the superclass result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.d(TAG, "KeyDown: " + keyCode);

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitEditMode();

			// Compare
			if (mOrgTheme.equals(mEditTheme)) {
				finish();
			} else {
				showDialog(DIALOG_SAVE_HINT);
			}
			result = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				showDialog(DIALOG_MENU);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// Arrow keys move every attached layout by 2 in the pressed direction: up passes
				// (0, -2), right passes (2, 0).
				moveLayout(0, -2);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				moveLayout(0, 2);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				moveLayout(-2, 0);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				moveLayout(2, 0);
			}

			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Recycles every style layout and both clocks while the view tree is still in place, then
	 * calls the superclass. Ids whose layouts are not attached are skipped inside destroyLayout.
	 */
	@Override
	protected void onDestroy() {
		/*
		 * Release Reference to this
		 */
		Collection<Integer> map = LockConsts.SLIDER_VIEW_ID_MAP.values();
		for (Integer viewId : map) {
			destroyLayout(viewId);
		}
		destroyLayout(R.id.analog_clock_root);
		destroyLayout(R.id.digital_clock_root);
		
		super.onDestroy();
		System.gc();
		LogUtils.d(TAG, "onDestroy");
	}

	/**
	 * Looks the id up under theme_root and recycles the layout when it is attached; a missing
	 * layout is ignored.
	 */
	private void destroyLayout(int layoutViewId) {
		ViewGroup root = (ViewGroup) findViewById(R.id.theme_root);
		BaseStyleLayout layout = (BaseStyleLayout) root.findViewById(layoutViewId);
		if (layout != null) {
			layout.recycle();
		}
	}

	/**
	 * Gives state to the one attached layout whose id equals rootResId and sets every other
	 * attached layout to 0. A match shows the OK button; no match with id 0 only logs; no match
	 * with any other id hides the button. Example: the digital clock id with state 2 leaves all
	 * sliders and the analog clock at 0, the digital clock at 2, and the button visible.
	 */
	private void setEditState(int rootResId, int state) {
		boolean isFound = false;
		Set<Entry<String, Integer>> map = LockConsts.SLIDER_VIEW_ID_MAP
				.entrySet();
		for (Entry<String, Integer> entry : map) {
			Integer layoutId = entry.getValue();
			BaseStyleLayout layout = (BaseStyleLayout) findViewById(layoutId);
			if (layout != null) {
				if (rootResId == layout.getId()) {
					layout.setTouchState(state);
					isFound = true;
					LogUtils.d(TAG, "Style: " + entry.getKey()
							+ ", TouchState: " + state);
				} else {
					layout.setTouchState(0);
				}
			}
		}

		BaseStyleLayout digital = (BaseStyleLayout) findViewById(R.id.digital_clock_root);
		if (digital != null) {
			if (rootResId == digital.getId()) {
				digital.setTouchState(state);
				isFound = true;
				LogUtils.d(TAG, "Digital Clock: TouchState: " + state);
			} else {
				digital.setTouchState(0);
			}
		}

		AnalogClockLayout analog = (AnalogClockLayout) findViewById(R.id.analog_clock_root);
		if (analog != null) {
			analog.setTouchState(0);
			if (rootResId == analog.getId()) {
				analog.setTouchState(state);
				isFound = true;
				LogUtils.d(TAG, "Analog Clock: TouchState: " + state);
			} else {
				analog.setTouchState(0);
			}
		}

		if (isFound) {
			findViewById(R.id.button_ok).setVisibility(View.VISIBLE);
		} else {
			if (rootResId == 0) {
				LogUtils.d(TAG, "All item exit edit mode");
			} else {
				this.findViewById(R.id.button_ok).setVisibility(View.GONE);
				LogUtils.d(TAG, "No item could set edit");
			}
		}
	}

	/**
	 * Brings the children of theme_root in line with the theme: detaches every style layout except
	 * the current one, attaches the current one if missing, then attaches or detaches the clocks.
	 * Because addChildLayout skips attached ids, repeated calls do not duplicate layouts.
	 */
	private void showTheme() {
		ViewGroup root = (ViewGroup) findViewById(R.id.theme_root);

		// Style Layout -- start
		String style = mEditTheme.getStyle();

		// Remove other style layout if exists
		Set<Entry<String, Integer>> map = LockConsts.SLIDER_VIEW_ID_MAP.entrySet();
		for (Entry<String, Integer> entry : map) {
			if (!entry.getKey().equals(style)) {
				removeChildLayout(root, entry.getValue().intValue());
			}
		}

		// Add current style if needed
		int styleViewId = LockConsts.SLIDER_VIEW_ID_MAP.get(style);
		int styleLayoutResId = LockConsts.SLIDER_LAYOUT_ID_MAP.get(style);
		addChildLayout(root,styleViewId, styleLayoutResId);
		// Style Layout -- end

		// Clock -- start
		String clock = mEditTheme.getClock();
		// "00" shows no clock, "01" the analog clock, and "02" and "03" both attach the same
		// digital layout; the two digital values differ only in what the layout reads from the
		// theme. Any other value removes both clocks.
		if ("00".equals(clock)) {
			removeChildLayout(root, R.id.analog_clock_root);
			removeChildLayout(root, R.id.digital_clock_root);
		} else if ("01".equals(clock)) {
			addChildLayout(root, R.id.analog_clock_root, R.layout.analog_clock2);
			removeChildLayout(root, R.id.digital_clock_root);
			} else if ("02".equals(clock)) {
			// Show Bg
			removeChildLayout(root, R.id.analog_clock_root);
			addChildLayout(root, R.id.digital_clock_root, R.layout.digital_clock_time);
		} else if ("03".equals(clock)) {
			// Hide Bg
			removeChildLayout(root, R.id.analog_clock_root);
			addChildLayout(root, R.id.digital_clock_root, R.layout.digital_clock_time);
		} else {
			removeChildLayout(root, R.id.analog_clock_root);
			removeChildLayout(root, R.id.digital_clock_root);
		}
		// Clock -- end
	}

	/**
	 * Does nothing when a view with childViewId is already attached. Otherwise inflates the
	 * resource straight into root, which then returns root, finds the new layout by id within it,
	 * and hands it the handler and the edit theme. The resource must contain a BaseStyleLayout
	 * with childViewId.
	 */
	private void addChildLayout(ViewGroup root, int childViewId,int layoutResId) {
		BaseStyleLayout layout = (BaseStyleLayout) root.findViewById(childViewId);
		if (layout == null) {
			ViewGroup themeRoot = (ViewGroup) View.inflate(getApplicationContext(), layoutResId, root);
			
			BaseStyleLayout newLayout = (BaseStyleLayout) themeRoot.findViewById(childViewId);
			newLayout.setHandler(mHandler);
			newLayout.setTheme(mEditTheme);
			LogUtils.d(TAG, "Add Child Layout To Root");
		}
	}

	/**
	 * Recycles the layout before detaching it, so its resources are released even though the view
	 * object may still be referenced elsewhere.
	 */
	private void removeChildLayout(ViewGroup root, int childViewId) {
		BaseStyleLayout layout = (BaseStyleLayout) root.findViewById(childViewId);
		if (layout != null) {
			layout.recycle();
			root.removeView(layout);
			LogUtils.d(TAG, "Remove Child Layout From Root");
		}
	}

	/**
	 * Passes the same offset to both clocks and every attached style layout; each layout's onMove
	 * decides what the offset does.
	 */
	private void moveLayout(int x, int y) {
		BaseStyleLayout clock = (BaseStyleLayout) findViewById(R.id.digital_clock_root);
		if (clock != null) {
			clock.onMove(x, y);
		}

		AnalogClockLayout analog = (AnalogClockLayout) findViewById(R.id.analog_clock_root);
		if (analog != null) {
			analog.onMove(x, y);
		}

		Set<Entry<String, Integer>> map = LockConsts.SLIDER_VIEW_ID_MAP
				.entrySet();
		for (Entry<String, Integer> entry : map) {
			Integer layoutId = entry.getValue();
			BaseStyleLayout layout = (BaseStyleLayout) findViewById(layoutId);
			if (layout != null) {
				layout.onMove(x, y);
			}
		}
	}

	/**
	 * Returns null when the stored style has no view id or its layout is not attached.
	 */
	private BaseStyleLayout getActiveStyle() {
		String style = mEditTheme.getStyle();
		Integer styleViewId = LockConsts.SLIDER_VIEW_ID_MAP.get(style);
		return (styleViewId == null) ? null : (BaseStyleLayout) findViewById(styleViewId);
	}

	/**
	 * Hands the whole theme to the background view, which reads the background fields itself;
	 * called after every background change.
	 */
	private void setBackground() {
		BackgroundView2 bg = (BackgroundView2) findViewById(R.id.bg);
		bg.setTheme(mEditTheme);
	}

	/**
	 * Flips "02" to "03" and anything else to "02", then reloads the digital clock background. It
	 * is reached only from the digital clock dialogs, which open after a tap on that clock, so the
	 * layout is attached.
	 */
	private void switchDigitalClockBgVisibility() {
		if ("02".equals(mEditTheme.getClock()) ) {
			mEditTheme.setClock("03");
		} else {
			mEditTheme.setClock("02");
		}

		DigitalClockLayout clock = (DigitalClockLayout) findViewById(R.id.digital_clock_root);
		clock.reloadClockBg();
	}

	/**
	 * Created on the UI thread in onCreate, so every message is handled there and may show
	 * dialogs. Messages are ignored while no theme is loaded, and unknown codes fall through the
	 * switch.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mEditTheme != null) {
				ThemeVO theme = mEditTheme;
				switch (msg.what) {
					case MSG_END_PROCESS:
						// ActivityResultTask always posts START before END, so the dialog exists
						// by the time END arrives; the isShowing check avoids dismissing a dialog
						// that is no longer shown.
						if (mProcessingDialog.isShowing()) {
							dismissDialog(DIALOG_PROCESS);
						}
						break;
					case MSG_START_PROCESS:
						showDialog(DIALOG_PROCESS);
						break;
					case MSG_IPHONE_SLIDER_CLICK:
						showDialog(DIALOG_STYLE_IPHONE);
						break;
					case MSG_HERO_SLIDER_CLICK:
						showDialog(DIALOG_STYLE_HERO);
						break;
					case MSG_ECLAIR_SLIDER_CLICK:
						showDialog(DIALOG_STYLE_ECLAIR);
						break;
					case MSG_FROYO_SLIDER_CLICK:
						showDialog(DIALOG_STYLE_FROYO);
						break;
					case MSG_X10_SLIDER_CLICK:
						showDialog(DIALOG_STYLE_X10);
						break;
					case MSG_GALAXY_SLIDER_CLICK:
						showDialog(DIALOG_STYLE_GALAXY);
						break;
					case MSG_HONEYCOMB_SLIDER_CLICK:
						showDialog(DIALOG_STYLE_HONEYCOMB);
						break;
					case MSG_ICECREAM_SLIDER_CLICK:
						showDialog(DIALOG_STYLE_ICECREAM);
						break;
					case MSG_ANALOG_CLOCK_CLICK:
						showDialog(DIALOG_CLOCK_ANALOG);
						break;
					case MSG_DIGITAL_CLOCK_CLICK: {
						// "02" means the clock background is shown
						if ("02".equals(theme.getClock()) ) {
							showDialog(DIALOG_CLOCK_DIGITAL_WITH_BG);
						} else {
							showDialog(DIALOG_CLOCK_DIGITAL_WITHOUT_BG);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * onPreExecute runs on the UI thread and prepares the preview bitmap; doInBackground writes it
	 * and updates the database; onPostExecute either reports the captured error or finishes.
	 * Errors from any step are kept in mSaveError rather than thrown.
	 */
	private class SaveTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Each start call begins a named timing section; stopAndPrint in the finally block logs
		 * them even when a step fails.
		 */
		StopWatchUtils sw = StopWatchUtils.init("SaveTask");
		private Exception mSaveError = null;

		@Override
		protected void onPreExecute() {
			sw.start("Build");
			showDialog(DIALOG_PROCESS);

			// With the "08" wallpaper value the background view gets a fixed drawable and is made
			// visible, so the saved preview shows an image.
			if ("08".equals(mEditTheme.getBackground())) {
				BackgroundView2 bg = (BackgroundView2) findViewById(R.id.bg);
				bg.setImageResource(R.drawable.wallpaper_bg);
				bg.setVisibility(View.VISIBLE);
			}

			View view = findViewById(R.id.theme_root);
			// The drawing cache is built here on the UI thread, before doInBackground reads it
			// with getDrawingCache.
			view.buildDrawingCache();
		}

		@Override
		protected Void doInBackground(Void... params) {
			FileOutputStream out = null;
			try {
				sw.start("Build");
				View view = findViewById(R.id.theme_root);
				Bitmap preview = view.getDrawingCache();

				sw.start("Save");
				// The preview is always written as preview.png in the theme's base folder at
				// quality 100, replacing any earlier one, and its path becomes the theme's
				// thumbnail path.
				String baseFolder = LockUtils.getThemeBaseFolder(mEditTheme.getThemeId());
				String filePath = baseFolder + "preview.png";
				GraphUtils.saveImage(preview, filePath, 100);
				mEditTheme.setThemeThumbPath(filePath);
				LogUtils.d(TAG, "Save Preview to "+ mEditTheme.getThemeThumbPath());

				sw.start("Destroy");
				// The cache is released as soon as the file is written.
				view.destroyDrawingCache();
				
				sw.start("Thumb");
				LockUtils.buildThemeThumbPreview(getApplicationContext(), filePath, true);

				sw.start("Update");
				long width = SysUtils.getScreenWidth(getApplicationContext());
				long height = SysUtils.getScreenHeight(getApplicationContext());
				DbUtils db = new DbUtils(EditActivity.this);
				// Before the row is updated the theme key is cleared, the version is set to "3.0"
				// and the current screen width and height are recorded.
				mEditTheme.setThemeKey(null);
				mEditTheme.setThemeVersion("3.0");
				mEditTheme.setThemeWidth(width);
				mEditTheme.setThemeHeight(height);
				db.updateTheme(mEditTheme);
				
			} catch (Exception e) {
				LogUtils.e(TAG, "Save Thread Error", e);
				mSaveError = e;
			} finally {
				IOUtils.closeQuietly(out);
				sw.stopAndPrint(TAG);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after every save, successful or not, so the spinner from
			// onPreExecute always goes away.
			dismissDialog(DIALOG_PROCESS);

			if (mSaveError != null) {
				// String.valueOf gives the text "null" for an exception without a message; the
				// activity stays open so the user can retry.
				Toast.makeText(getApplicationContext(), String.valueOf(mSaveError.getLocalizedMessage()), Toast.LENGTH_LONG).show();
				return;
			}
			finish();
		}
	}

	/**
	 * One task per picker result, with the request code fixed at construction. onPreExecute and
	 * onPostExecute wrap the work in START and END messages, doInBackground copies files and
	 * updates mEditTheme, and onPostExecute reloads the layout that shows the changed field.
	 */
	private class ActivityResultTask extends AsyncTask<Intent, Void, Void> {
		private int requestCode = 0;

		public ActivityResultTask(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		protected void onPreExecute() {
			// Posted rather than shown directly, so the spinner appears from MyHandler on the next
			// pass of the UI message queue.
			mHandler.sendMessage(Message.obtain(mHandler, MSG_START_PROCESS));
		}

		@Override
		protected Void doInBackground(Intent... params) {
			try {
				// An IOException from any copy is logged and ends the work early; onPostExecute
				// still runs, so the layout reloads and the spinner closes.
				backgroundProcess(params[0]);
				System.gc();
			} catch (IOException e) {
				LogUtils.e(TAG, "", e);
			}
			return null;
		}

		/**
		 * Reads the picker's extras for requestCode, copies or processes files under the theme
		 * id's folders, and stores the resulting paths in mEditTheme. A code with no case leaves
		 * the theme unchanged.
		 */
		private void backgroundProcess(Intent data) throws IOException {
			long themeId = mEditTheme.getThemeId();
			switch (requestCode) {
			case LockConsts.RC_PICTURE: {
				// Result of WebPictureActivity: the preview file is scaled and cropped onto its
				// own path within ANDROID_MAX_WIDTH by ANDROID_MAX_HEIGHT, and the URIs array is
				// joined by StringUtils.makeString into one stored string.
				String bgType = data.getStringExtra("bgType");
				String userId = data.getStringExtra("bgUserId");
				String[] uris = data.getStringArrayExtra("bgExtra");

				String albumPreviewPath = data.getStringExtra("bgPreviewPath");
				GraphUtils.scaleCropImageToFile(albumPreviewPath,
						LockConsts.ANDROID_MAX_WIDTH, LockConsts.ANDROID_MAX_HEIGHT,
						albumPreviewPath);

				mEditTheme.setBackground(bgType);
				mEditTheme.setBackgroundUserId(userId);
				mEditTheme.setBackgroundURI(StringUtils.makeString(uris));
				mEditTheme.setBackgroundPreviewPath(albumPreviewPath);
				break;
			}
			case LockConsts.RC_SOUND_FILE: {
				// Example: a picked "Ring.MP3" lowercases to end in ".mp3", so it is copied to
				// sound.mp3 in the theme's sound folder and the sound value becomes "01".
				String filePath = data.getStringExtra("filePath");
				String destPath = "";
				// Only names ending in ".mp3" or ".wav", in any case, are accepted. Any other
				// name leaves the sound settings untouched.
				if (filePath.toLowerCase().endsWith(".mp3")) {
					destPath = LockUtils.getSoundFolder(themeId) + "sound.mp3";
				} else if (filePath.toLowerCase().endsWith(".wav")) {
					destPath = LockUtils.getSoundFolder(themeId) + "sound.wav";
				} else {
					break;
				}

				FileUtils.copyFile(new File(filePath), new File(destPath));
				LogUtils.d(TAG, "Set Sound: " + filePath + " -> " + destPath);

				mEditTheme.setSound("01");
				mEditTheme.setSoundPath(destPath);
				break;
			}
			case LockConsts.RC_DIGITAL_CLOCK: {
				// Copies back the values DigitalClockActivity returned, the reverse of
				// themeToIntent used when starting it.
				ClockDataAdapter.intentToTheme(data, mEditTheme);
				break;
			}
			case LockConsts.RC_DIGITAL_CLOCK_BG: {
				String filePath = data.getStringExtra("filePath");
				// The copy always lands on clock_bg.png in the clock folder, so a later pick
				// overwrites the earlier one.
				String destPath = LockUtils.getClockFolder(themeId)	+ "clock_bg.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				LogUtils.d(TAG, "Set Digital Clock Background: " + filePath + " -> " + destPath);
				mEditTheme.setClockBgPath(destPath);
				break;
			}
			// The theme's own background folder is only deleted and refilled when the picked folder
			// differs from it and holds images; deleting it when they match would remove the source
			// images before they are copied.
			case LockConsts.RC_FOLDER: {
				String uri = data.getStringExtra("folderPath");
// TODO: try copy directory first to see if it is faster.
				File bgFolder = new File(uri);
				String sdcardFolderPath = LockUtils.getBgSDCardFolder(themeId);
				File sdcardFolder = new File(sdcardFolderPath);

				// BG_FILTER serves as the FileFilter; listFiles returns null when the path is not
				// a readable directory, and that case is handled like an empty folder.
				File[] files = bgFolder.listFiles((FileFilter) LockConsts.BG_FILTER);
				if (sdcardFolder.equals(bgFolder) || files == null || files.length == 0) {
					// No Copy

				} else {
					// The theme's background folder is cleared before copying, so images from an
					// earlier choice do not mix with the new set.
					FileUtils.deleteQuietly(new File(sdcardFolderPath));
				}

				if (files != null && files.length != 0) {
					String previewFilePath = null;
					// Sorting by path makes the order repeatable; the first file in that order
					// becomes the preview image.
					Arrays.sort(files);
					for (File file : files) {
						String filePath = sdcardFolderPath + file.getName();
						FileUtils.copyFile(file, new File(filePath));
						// Each copy is cropped in place to ANDROID_MAX_WIDTH by ANDROID_MAX_HEIGHT
						// after it is written.
						LockUtils.cropImageFile(filePath, LockConsts.ANDROID_MAX_WIDTH, LockConsts.ANDROID_MAX_HEIGHT);
						if (previewFilePath == null) {
							previewFilePath = filePath;
						}
						LogUtils.d(TAG, "Set Background: " + file.getPath() + " -> " + filePath);
					}

					// The cache is built for "01" over the whole folder, and the theme's
					// background URI points at the folder instead of a file.
					LockUtils.buildBackgroundCache(getApplicationContext(), "01", sdcardFolderPath);
					mEditTheme.setBackground("01");
					mEditTheme.setBackgroundUserId(null);
					mEditTheme.setBackgroundURI(sdcardFolderPath);
					mEditTheme.setBackgroundPreviewPath(previewFilePath);
				}
				break;
			}
			case LockConsts.RC_BG_FILE: {
				String uri = data.getStringExtra("filePath");
				File bgFile = new File(uri);

				// Shares the folder used by RC_FOLDER, so choosing a single file also removes
				// images left by an earlier folder choice, unless the picked file already lives
				// there.
				String bgFolderPath = LockUtils.getBgSDCardFolder(themeId);
				File bgFolder = new File(bgFolderPath);
				if (bgFile.getParentFile().equals(bgFolder)) {
					// No Copy

				} else {
					FileUtils.deleteQuietly(bgFolder);
				}

				// TODO: Check file exist and IO Exception and crop ok
				String bgPath = bgFolder.getPath() + File.separator
						+ bgFile.getName();
				// The file keeps its own name inside the background folder and is cropped in
				// place; URI and preview path both point at this one file, with value "00".
				FileUtils.copyFile(new File(uri), new File(bgPath));
				LockUtils.cropImageFile(bgPath, LockConsts.ANDROID_MAX_WIDTH, LockConsts.ANDROID_MAX_HEIGHT);

				LogUtils.d(TAG, "Set Background: " + uri + " -> " + bgPath);
				LockUtils.buildBackgroundCache(getApplicationContext(), "00", bgPath);
				mEditTheme.setBackground("00");
				mEditTheme.setBackgroundUserId(null);
				mEditTheme.setBackgroundURI(bgPath);
				mEditTheme.setBackgroundPreviewPath(bgPath);
				break;
			}
			case LockConsts.RC_IPHONE_SLIDER_FILE: {
				String filePath = data.getStringExtra("filePath");
				// Each style image case copies the picked file to a fixed name in the theme's
				// style folder and stores that path; repeating a pick overwrites the same file.
				// onPostExecute then reloads the matching layout.
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_iphone.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				LogUtils.d(TAG, "Set iPhone Slider: " + filePath + " -> " + destPath);
				mEditTheme.setSliderIPhonePath(destPath);
				break;
			}
			case LockConsts.RC_IPHONE_SLIDER_BG_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_bg.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				LogUtils.d(TAG, "Set iPhone Slider Bg: " + filePath + " -> " + destPath);
				mEditTheme.setSliderBgPath(destPath);
				break;
			}
			case LockConsts.RC_HERO_SLIDER_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_hero.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				LogUtils.d(TAG, "Set Hero Slider: " + filePath + " -> " + destPath);
				mEditTheme.setSliderHeroPath(destPath);
				break;
			}
			case LockConsts.RC_ECLAIR_SLIDER_BG_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_eclair_bg.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderEclairBgPath(destPath);
				break;
			}
			case LockConsts.RC_ECLAIR_SLIDER_UNLOCK_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_eclair_unlock.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderEclairUnlockPath(destPath);
				break;
			}
			case LockConsts.RC_ECLAIR_SLIDER_SOUND_ON_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_eclair_sound_on.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderEclairSoundOnPath(destPath);
				break;
			}
			case LockConsts.RC_ECLAIR_SLIDER_SOUND_OFF_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_eclair_sound_off.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderEclairSoundOffPath(destPath);
				break;
			}
			case LockConsts.RC_ECLAIR_SLIDER_DIMPLE_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_eclair_dimple.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderEclairDimplePath(destPath);
				break;
			}
			case LockConsts.RC_FROYO_SLIDER_UNLOCK_BG_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_froyo_unlock_bg.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderFlanUnlockBgPath(destPath);
				break;
			}
			case LockConsts.RC_FROYO_SLIDER_UNLOCK_LIGHT_BG_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_froyo_unlock_light_bg.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderFlanUnlockLightBgPath(destPath);
				break;
			}
			case LockConsts.RC_FROYO_SLIDER_SOUND_BG_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_froyo_sound_bg.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderFlanSoundBgPath(destPath);
				break;
			}
			case LockConsts.RC_FROYO_SLIDER_SOUND_LIGHT_BG_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_froyo_sound_light_bg.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderFlanSoundLightBgPath(destPath);
				break;
			}
			case LockConsts.RC_FROYO_SLIDER_UNLOCK_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_froyo_unlock.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderFlanUnlockPath(destPath);
				break;
			}
			case LockConsts.RC_FROYO_SLIDER_SOUND_ON_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_froyo_sound_on.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderFlanSoundOnPath(destPath);
				break;
			}
			case LockConsts.RC_FROYO_SLIDER_SOUND_OFF_FILE: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "slider_froyo_sound_off.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderFlanSoundOffPath(destPath);
				break;
			}
			case LockConsts.RC_X10_SLIDER_ARROW: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "x10_arrow.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));
				mEditTheme.setSliderX10ArrowPath(destPath);
				break;
			}
			case LockConsts.RC_GALAXY_SLIDER: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId) + "slider_galaxy.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));

				mEditTheme.setSliderGalaxyPath(destPath);
				// Also records the density of the current display at the time of the pick.
				DisplayMetrics dm = getResources().getDisplayMetrics();
				mEditTheme.setSliderGalaxyDensity(dm.density);
				break;
			}
			case LockConsts.RC_HONEYCOMB_LOCK: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "honeycomb_default.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));
				mEditTheme.setSliderHoneycombLockPath(destPath);
				break;
			}
			case LockConsts.RC_ICECREAM_LOCK: {
				String filePath = data.getStringExtra("filePath");
				String destPath = LockUtils.getStyleFolder(themeId)	+ "icecream_handle_locker.png";
				FileUtils.copyFile(new File(filePath), new File(destPath));
				mEditTheme.setSliderIceCreamLockPath(destPath);
				break;
			}
			case LockConsts.RC_ANALOG_CLOCK: {
				// Only the zip path returned by AnalogClockActivity is stored; nothing is copied
				// here.
				String zipPath = data.getStringExtra("analogClockZip");
				mEditTheme.setClockZipPath(zipPath);
				break;
			}
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			switch (requestCode) {
				case LockConsts.RC_PICTURE:
				case LockConsts.RC_BG_FILE:
				case LockConsts.RC_FOLDER:
					setBackground();
					break;
				case LockConsts.RC_IPHONE_SLIDER_FILE: {
					IphoneSliderLayout iphoneSlider = (IphoneSliderLayout) findViewById(R.id.iphone_slider_root);
					iphoneSlider.reloadSlider();
					break;
				}
				case LockConsts.RC_IPHONE_SLIDER_BG_FILE: {
					IphoneSliderLayout iphoneSlider = (IphoneSliderLayout) findViewById(R.id.iphone_slider_root);
					iphoneSlider.reloadSliderBg();
					break;
				}
				case LockConsts.RC_HERO_SLIDER_FILE: {
					HeroSliderLayout heroSlider = (HeroSliderLayout) findViewById(R.id.hero_slider_root);
					heroSlider.reloadSlider();
					break;
				}
				case LockConsts.RC_ECLAIR_SLIDER_BG_FILE: {
					EclairSliderLayout eclairSlider = (EclairSliderLayout) findViewById(R.id.eclair_slider_root);
					eclairSlider.reloadSliderBg();
					break;
				}
				case LockConsts.RC_ECLAIR_SLIDER_UNLOCK_FILE: {
					EclairSliderLayout eclairSlider = (EclairSliderLayout) findViewById(R.id.eclair_slider_root);
					eclairSlider.reloadUnlock();
					break;
				}
				case LockConsts.RC_ECLAIR_SLIDER_SOUND_ON_FILE: {
					EclairSliderLayout eclairSlider = (EclairSliderLayout) findViewById(R.id.eclair_slider_root);
					eclairSlider.reloadSoundOn();
					break;
				}
				case LockConsts.RC_ECLAIR_SLIDER_SOUND_OFF_FILE: {
					EclairSliderLayout eclairSlider = (EclairSliderLayout) findViewById(R.id.eclair_slider_root);
					eclairSlider.reloadSoundOff();
					break;
				}
				case LockConsts.RC_ECLAIR_SLIDER_DIMPLE_FILE: {
					EclairSliderLayout eclairSlider = (EclairSliderLayout) findViewById(R.id.eclair_slider_root);
					eclairSlider.reloadDimple();
					break;
				}
				case LockConsts.RC_FROYO_SLIDER_UNLOCK_BG_FILE: {
					// The Froyo images live in two child layouts, froyo_unlock_root and
					// froyo_sound_root, rather than in the slider's root.
					FroyoSliderUnlockLayout froyoSlider = (FroyoSliderUnlockLayout) findViewById(R.id.froyo_unlock_root);
					froyoSlider.reloadUnlockBgPath();
					break;
				}
				case LockConsts.RC_FROYO_SLIDER_UNLOCK_LIGHT_BG_FILE: {
					FroyoSliderUnlockLayout froyoSlider = (FroyoSliderUnlockLayout) findViewById(R.id.froyo_unlock_root);
					froyoSlider.reloadUnlockHighlightBgPath();
					break;
				}
				case LockConsts.RC_FROYO_SLIDER_SOUND_BG_FILE: {
					FroyoSliderSoundLayout froyoSoundSlider = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
					froyoSoundSlider.reloadSoundBgPath();
					break;
				}
				case LockConsts.RC_FROYO_SLIDER_SOUND_LIGHT_BG_FILE: {
					FroyoSliderSoundLayout froyoSoundSlider = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
					froyoSoundSlider.reloadSoundHighlightBgPath();
					break;
				}
				case LockConsts.RC_FROYO_SLIDER_UNLOCK_FILE: {
					FroyoSliderUnlockLayout froyoSlider = (FroyoSliderUnlockLayout) findViewById(R.id.froyo_unlock_root);
					froyoSlider.reloadUnlockPath();
					break;
				}
				case LockConsts.RC_FROYO_SLIDER_SOUND_ON_FILE: {
					FroyoSliderSoundLayout froyoSoundSlider = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
					froyoSoundSlider.reloadSoundOnPath();
					break;
				}
				case LockConsts.RC_FROYO_SLIDER_SOUND_OFF_FILE: {
					FroyoSliderSoundLayout froyoSoundSlider = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
					froyoSoundSlider.reloadSoundOffPath();
					break;
				}
				case LockConsts.RC_X10_SLIDER_ARROW: {
					X10SliderLayout x10Slider = (X10SliderLayout) findViewById(R.id.x10_slider_root);
					x10Slider.reloadArrowPath();
					break;
				}
				case LockConsts.RC_GALAXY_SLIDER: {
					GalaxySliderLayout galaxySlider = (GalaxySliderLayout) findViewById(R.id.galaxy_slider_root);
					galaxySlider.reloadSlider();
					break;
				}
				case LockConsts.RC_HONEYCOMB_LOCK: {
					HoneycombSliderLayout honeycombSlider = (HoneycombSliderLayout) findViewById(R.id.honeycomb_slider_root);
					honeycombSlider.reloadLockerPath();
					break;
				}
				case LockConsts.RC_ICECREAM_LOCK: {
					IceCreamSliderLayout iceCreamSlider = (IceCreamSliderLayout) findViewById(R.id.icecream_slider_root);
					iceCreamSlider.reloadLockerPath();
					break;
				}
				case LockConsts.RC_ANALOG_CLOCK: {
					AnalogClockLayout analogClock = (AnalogClockLayout) findViewById(R.id.analog_clock_root);
					analogClock.reloadClockResource();
					break;
				}
				case LockConsts.RC_DIGITAL_CLOCK: {
					DigitalClockLayout clock = (DigitalClockLayout) findViewById(R.id.digital_clock_root);
					clock.onTimeChanged();
					break;
				}
				case LockConsts.RC_DIGITAL_CLOCK_BG: {
					DigitalClockLayout clock = (DigitalClockLayout) findViewById(R.id.digital_clock_root);
					clock.reloadClockBg();
					break;
				}
			}
			// Sent after every code, including ones with no reload case, so the spinner always
			// closes.
			mHandler.sendMessage(Message.obtain(mHandler, MSG_END_PROCESS));
		}
	}

	/**
	 * Used both for the two activity buttons and for the upgrade button inside the pro-only
	 * dialog; other ids are ignored.
	 */
	private class MyClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_ok:
				// OK only leaves edit mode, which saves layout state and hides this button.
				exitEditMode();
				break;
			case R.id.button_menu:
				exitEditMode();
				showDialog(DIALOG_MENU);
				break;
			case R.id.pro_only_upgrade: {
				LockUtils.gotoMarket(EditActivity.this);
				break;
			}
			default:
				break;
			}
		}
	}
}

/*
 * Builds the settings screen from a preference resource and reacts to the user's edits, acting as
 * listener for value changes, saved-value changes, item clicks and dialog-preference buttons.
 * onCreate loads the items, reads the Pro and FET edition flags once, fills the date and time
 * lists with sample text formatted from the current moment, and fills in the version, upgrade,
 * homepage and feedback items. onPreferenceChange runs before a value is stored and can refuse it
 * by returning false, opening a dialog instead. onSharedPreferenceChanged runs after a value is
 * saved, and only between onResume and onPause while registered. Dialogs are built by id in
 * onCreateDialog through showDialog.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.dialog.SetPasswordDialog;
import com.obdetor.lockbotfree.dialog.SetUnlockPatternDialog;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.selrelin.common.activity.SelrelinAnalyticsPreferenceActivity;
import com.selrelin.common.preference.AlertDialogPreference;
import com.selrelin.common.preference.EmailPreference;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.SysUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 設定畫面
 *
 */
public class PrefActivity extends SelrelinAnalyticsPreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
		AlertDialogPreference.OnClickListener, Preference.OnPreferenceClickListener {

	private static final String TAG = PrefActivity.class.getSimpleName();

	/**
	 * Dialog ids passed to showDialog and dismissDialog and switched on in onCreateDialog; each id
	 * must be distinct from the others.
	 */
	private static final int DIALOG_UNLOCK_PATTERN         = 1;
	private static final int DIALOG_PASSWORD               = 2;
	private static final int DIALOG_PATTERN_PRO_HINT       = 3;
	private static final int DIALOG_SHAKE_PRO_HINT         = 4;
	private static final int DIALOG_NOT_SUPPORT_ACCELEROMETER  = 5;
	private static final int DIALOG_PROCESS                = 7;
	private static final int DIALOG_FET_UPGRATE            = 8;
	private static final int DIALOG_PREVENT_WAKE_UP_HINT   = 9;

	/**
	 * Kept so onSharedPreferenceChanged can push a stored "security" value back into the list on
	 * screen; stays null when the resource has no such item.
	 */
	private ListPreference securityPref = null;
	private final AlertDialogPreference compareEditionPref = null;
	private final AlertDialogPreference releaseHistoryPref = null;
	private boolean isPro = false;	//是否為Pro
	private boolean isFet = false;	//是否為FET版本


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//載入設定檔
		addPreferencesFromResource(R.xml.config);

	    //是否為Pro
		isPro = LockUtils.isProEdition(getApplicationContext());
		// Both flags are read once here and later choose the version title, whether the upgrade
		// item is kept, and the feedback subject and header.
		isFet = LockUtils.isFetEdition(getApplicationContext());


	    //get application versionName
		String versionName = SysUtils.getVersionName(this);

		//aquire preferences
		Preference pref = findPreference("security");
		// The null check lets the resource omit the item; the cast requires it to be declared as a
		// list.
		if (pref != null) {
			securityPref = (ListPreference) pref;
			securityPref.setOnPreferenceChangeListener(this);
		}

		pref = findPreference("shake_unlock");
		if (pref != null) {
			CheckBoxPreference shockUnlockPref = (CheckBoxPreference) pref;
			shockUnlockPref.setOnPreferenceChangeListener(this);
		}

		pref = findPreference("prevent_wake_up");
		if (pref != null) {
			CheckBoxPreference preventPref = (CheckBoxPreference) pref;
			preventPref.setOnPreferenceChangeListener(this);
		}

		// One formatter is reused for both loops, and each applyPattern replaces the previous
		// pattern. For each row the label is the current moment formatted with pattern [i][0],
		// while the stored value is the pattern string itself, so the user picks by example and
		// the pattern is saved.
		SimpleDateFormat formatter = new SimpleDateFormat();
		Date now = new Date();
		// This item and time_format must exist in the resource, and each pattern table needs at
		// least one row, because index 0 is read as the default.
		ListPreference dateFormatPref  = (ListPreference) this.findPreference("date_format");
		String[][] datePatterns = LockConsts.DATE_PATTERNS;
		String[] dateEntrys = new String[datePatterns.length];
		String[] dateEntryValues = new String[datePatterns.length];
		for (int i = 0; i < datePatterns.length; i++) {
			formatter.applyPattern(datePatterns[i][0]);
			dateEntrys[i] = formatter.format(now);
			dateEntryValues[i] = datePatterns[i][0];
		}
		dateFormatPref.setEntries(dateEntrys);
		dateFormatPref.setEntryValues(dateEntryValues);
		dateFormatPref.setDefaultValue(dateEntryValues[0]);

		ListPreference timeFormatPref = (ListPreference) this.findPreference("time_format");
		String[][] timePatterns = LockConsts.TIME_PATTERNS;
		String[] timeEntrys = new String[timePatterns.length];
		String[] timeEntryValues = new String[timePatterns.length];
		for (int i = 0; i < timePatterns.length; i++) {
			formatter.applyPattern(timePatterns[i][0]);
			timeEntrys[i] = formatter.format(now);
			timeEntryValues[i] = timePatterns[i][0];
		}
		timeFormatPref.setEntries(timeEntrys);
		timeFormatPref.setEntryValues(timeEntryValues);
		timeFormatPref.setDefaultValue(timeEntryValues[0]);


		//set application versionName
		pref = findPreference("version");
		// The title joins the app name, a "(FET)" suffix for that edition, a space and the edition
		// label; the summary shows the version name.
		if (pref != null) {
			Resources resources = getResources();
			StringBuffer v = new StringBuffer();
			v.append(resources.getString(isPro ? R.string.app_name_pro : R.string.app_name_free));
			v.append(isFet ? "(FET)" : "") ;
			v.append(" ");
			v.append(resources.getString(R.string.pref_edition));
			pref.setTitle(v.toString() );
			pref.setSummary(versionName);
		}

		// Pro builds drop the upgrade item, searching the whole tree from the screen root so it is
		// found inside categories; other builds send clicks to onPreferenceClick, which opens the
		// market.
		pref = findPreference("upgrade");
		if (pref != null) {
			if (isPro) {
				removePreference(this.getPreferenceScreen(), pref.getKey());
			} else {
				pref.setOnPreferenceClickListener(this);
			}
		}


		pref = findPreference("homepage");
		if (pref != null) {
			// The same address is shown as summary and used for a view intent, so tapping the item
			// opens it in a browser.
			pref.setSummary("http://www.sample-dev.example/#lockapp");
			Uri uri = Uri.parse("http://www.sample-dev.example/#lockapp");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			pref.setIntent(intent);
		}


		pref = findPreference("feedback");
		if (pref != null) {
			// The cast requires the item to be declared as an EmailPreference.
			EmailPreference p = (EmailPreference) pref;
			p.setMailTo(LockConsts.FEEDBACK_TO);

			String appName = this.getResources().getString(isPro ? R.string.app_name_pro : R.string.app_name_free);
			StringBuffer subject = new StringBuffer();
			subject.append(appName);
			subject.append(isFet ? "(FET)" : "");
			subject.append(" Feedback");
			p.setMailSubject(subject.toString());

	        //Feeback Message Header
	        StringBuilder text = new StringBuilder();
	        // The header records device model and product, OS release and SDK level, and app
	        // edition plus version, so each feedback mail carries its context; the marker lines
	        // separate it from the user's own text.
	        text.append("=== Don't delete me ===").append("\n");
	        text.append("Device: ").append(Build.MODEL).append("(").append(Build.PRODUCT).append(")").append("\n");
	        text.append("SDK: ").append(Build.VERSION.RELEASE).append(",").append(Build.VERSION.SDK).append("\n");
	        text.append("Version: ").append(appName).append(isFet ? "(FET)" : "")
	                .append(" ").append(versionName).append("\n");
	        text.append("=== Feedback below ===").append("\n").append("\n");

	        p.setMailText(text.toString());
		}
	}//end protected void onCreate(Bundle savedInstanceState)

	@Override
	protected void onResume() {
	    super.onResume();
	    // Set up a listener whenever a key changes
	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    // Unregistering here matches the registration in onResume, so saved-value callbacks only
	    // reach this screen while it is in the foreground.
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Runs after the new value is already stored; a change to "enable" is handed to
		// LockUtils.backgroundService.
		if ("enable".equals(key)) {
			LockUtils.backgroundService(getApplicationContext());
		} else if ("security".equals(key)) {
			if (securityPref != null) {
				// Re-reads the stored value (default "00") and sets it on the list, so the list
				// shows what is stored even when the list refused the change in
				// onPreferenceChange.
				String security = sharedPreferences.getString("security", "00");
				securityPref.setValue(security);
			}

		} else if ("shake_unlock".equals(key)) {
			boolean shakeUnlock = sharedPreferences.getBoolean("shake_unlock", false);
			if (shakeUnlock) {
				// A sensitivity of 0 counts as unset; the default is written with commit, which
				// saves it at once and fires this listener again for "shake_sensitivity", where it
				// is only logged.
				float sensitivity = sharedPreferences.getFloat("shake_sensitivity", 0f);
				if (sensitivity == 0) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putFloat("shake_sensitivity", LockConsts.DEFAULT_SHAKE_SENSITIVITY);
					editor.commit();
				}
			}

			// The edition check runs after the value has been saved; failing it only shows the
			// hint dialog and does not change the stored value.
			if (!ProControl.validPrefShakeUnlock(this, shakeUnlock) ){
				showDialog(DIALOG_SHAKE_PRO_HINT);
			}

		} else if ("shake_sensitivity".equals(key)) {
			float sensitivity = sharedPreferences.getFloat("shake_sensitivity", 0f);
			LogUtils.d(TAG, "Shake Sensitivity: " + sensitivity);

		} else if ("vibrates".equals(key)) {
			// The length is stored as a string of milliseconds, default "300", and is parsed to an
			// int. A positive value plays a sample vibration, for example "300" vibrates 300 ms,
			// while 0 or less plays nothing.
			String length = sharedPreferences.getString("vibrates", "300");
			int len = Integer.parseInt(length);
			if (len > 0) {
				Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(len);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called once per id; the dialog it returns is kept and shown again by later showDialog
		// calls with the same id.
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		case DIALOG_PASSWORD: {
			dialog = new SetPasswordDialog(this);
			break;
		}

		// Not cancelable, so the back key cannot close it; its OK button goes straight on to the
		// unlock pattern dialog.
		case DIALOG_PATTERN_PRO_HINT: {
			  builder = new AlertDialog.Builder(this);
			  builder
				  	  .setMessage(R.string.dialog_pro_only_msg_unlock_pattern)
				  	  .setIcon(R.drawable.warning)
				  	  .setTitle(R.string.dialog_pro_only_title)
				  	  .setCancelable(false)
				  	  .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				  	 			  public void onClick(DialogInterface dialog, int id) {
				  	 				showDialog(DIALOG_UNLOCK_PATTERN);
				  	 			  }
				  	 });

			  dialog = builder.create();
			  break;
		}

		// Not cancelable; its OK button only closes the hint.
		case DIALOG_SHAKE_PRO_HINT: {
			  builder = new AlertDialog.Builder(this);
			  builder
				  	  .setMessage(R.string.dialog_pro_only_msg_unlock_pattern)
				  	  .setIcon(R.drawable.warning)
				  	  .setTitle(R.string.dialog_pro_only_title)
				  	  .setCancelable(false)
				  	  .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				  	 			  public void onClick(DialogInterface dialog, int id) {
				  	 				dismissDialog(DIALOG_SHAKE_PRO_HINT);
				  	 			  }
				  	 });

			  dialog = builder.create();
			  break;
		}

		    //NOT_SUPPORT_ACCELEROMETER
			case DIALOG_NOT_SUPPORT_ACCELEROMETER: {
				// The device model is put into the format string and the result is parsed as HTML,
				// so the string resource may carry markup.
				String format = getString(R.string.pref_not_support_shake_unlock);
				String msg = String.format(format, Build.MODEL);
				final Spanned results = Html.fromHtml(msg);

				builder = new AlertDialog.Builder(this);

				builder
					.setMessage(results)
					.setIcon(R.drawable.warning)
					.setTitle(R.string.dialog_not_support)
					.setCancelable(false)
					.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dismissDialog(DIALOG_NOT_SUPPORT_ACCELEROMETER);
						}
					});

				dialog = builder.create();
				break;
			}


		// A spinner that cannot be cancelled, so it stays on screen until code dismisses it.
		case DIALOG_PROCESS: {
			String wait = this.getResources().getString(R.string.dialog_wait_msg);
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
			((ProgressDialog)dialog).setMessage(wait);
			((ProgressDialog)dialog).setCancelable(false);
			break;
		}

		case DIALOG_UNLOCK_PATTERN: {
			  dialog = new SetUnlockPatternDialog(this);
			  break;
		}

		case DIALOG_FET_UPGRATE: {
			  builder = new AlertDialog.Builder(this);
			  builder
				  	  .setMessage(R.string.dialog_fet_upgrade

					  )
				  	  .setIcon(R.drawable.warning)
				  	  .setTitle(R.string.pref_upgrade)
				  	  .setCancelable(true)
				  	  .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				  	 			  public void onClick(DialogInterface dialog, int id) {
				  	 				dismissDialog(DIALOG_FET_UPGRATE);
				  	 			  }
				  	 });

			  dialog = builder.create();
			  break;
		}

		// Unlike the edition hints this one can be closed with the back key.
		case DIALOG_PREVENT_WAKE_UP_HINT: {
			  builder = new AlertDialog.Builder(this);
			  builder
				  	  .setMessage(R.string.pref_prevent_wake_up_hint)
			  		  .setTitle(R.string.dialog_title_warning)
				  	  .setIcon(R.drawable.warning)
				  	  .setCancelable(true)
				  	  .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				  	 			  public void onClick(DialogInterface dialog, int id) {
				  	 				dismissDialog(DIALOG_PREVENT_WAKE_UP_HINT);
				  	 			  }
				  	 	});

			  dialog = builder.create();
			  break;
		}

	    // Ids not handled above go to the superclass.
	    default:
	      dialog = super.onCreateDialog(id);
	      break;
		}//end switch

		return dialog;
	}//end protected Dialog onCreateDialog(int id)

	/**
	 * OnPreferenceChange
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false refuses the change: the new value is not stored and the item keeps
		// showing its old value.
		boolean handled = true;
		String key = preference.getKey();

		if ("security".equals(key)) {
			String value = (String) newValue;
			LogUtils.d(TAG, "Security Value: " + value);

			// "00" is accepted as is, and so is any value not listed here. "01" and "02" open a
			// dialog and refuse the change, so the list's own write never stores them.
			if("00".equals(value)){
				//do nothing;
			} else if("01".equals(value)) {
				showDialog(DIALOG_PASSWORD);
				handled = false;
			} else if("02".equals(value)) {
				// When the edition check passes, the pattern dialog opens directly; otherwise the
				// hint opens first and its OK button then opens the pattern dialog.
				if ( ProControl.validPrefSecurity(this, value) ) {
					showDialog(DIALOG_UNLOCK_PATTERN);
				} else {
					showDialog(DIALOG_PATTERN_PRO_HINT);
				}
				handled = false;
			}

		} else if ("shake_unlock".equals(key)) {
			// On a device without an accelerometer the change is refused in either direction and
			// an explanation is shown.
			boolean isSupport = SysUtils.isSupportAccelerometer(this);
			if (!isSupport) {
				showDialog(DIALOG_NOT_SUPPORT_ACCELEROMETER);
				handled = false;
			}

		} else if ("prevent_wake_up".equals(key)) {
			Boolean check = (Boolean) newValue;
			// The hint is shown only when the box is being checked, while the service restart
			// below runs for both directions.
			if (check) {
				showDialog(DIALOG_PREVENT_WAKE_UP_HINT);
			}

			onPreventWakeupChanged();

		}

	    return handled;
	}

	/**
	 * onPreventWakeupChanged
	 */
	public void onPreventWakeupChanged() {
		// Only restarts the service when "enable" is true (default false), so this setting never
		// starts a lock that is switched off.
		boolean isEnable = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext())
				.getBoolean("enable", false);
		if (isEnable) {
			LockUtils.restartService(this.getApplicationContext());
		}
	}

	@Override
	public void OnClick(AlertDialogPreference pref, int which) {
		String key = pref.getKey();
		if ("compare_editions".equals(key)) {
			if (isPro) {
				if (compareEditionPref != null) {
					compareEditionPref.getDialog().dismiss();
				}
			} else {
				LockUtils.gotoMarket(this);
			}

		} else if ("release_history".equals(key)) {
			if (releaseHistoryPref != null) {
				releaseHistoryPref.getDialog().dismiss();
			}

		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returns true only for "homepage", where the browser is started here; "upgrade" opens the
		// market but still returns false.
		boolean handled = false;
		String key = preference.getKey();

		if ("upgrade".equals(key)) {
			LockUtils.gotoMarket(this);
		} else if ("homepage".equals(key)) {
			Uri uri = Uri.parse("http://www.sample-dev.example/#lockapp");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			handled = true;
		}

		return handled;
	}



    /**
     * 根據Preference Key值，移除對應的Preference項目。
     */
    public boolean removePreference(PreferenceGroup ps, CharSequence key) {
        // Depth-first search that removes only the first item whose key matches and then stops.
        // For example, with screen, category, then "upgrade", the screen loop finds no match,
        // recurses into the category, removes the item there and true is returned up both levels.
        boolean found = true;
        int preferenceCount = ps.getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            Preference preference = ps.getPreference(i);
            String curKey = preference.getKey();

            // Items without a key are never matched, but a keyless group is still searched by the
            // recursion below.
            if (curKey != null && curKey.equals(key)) {
                ps.removePreference(preference);
                return found;
            }

            if (preference instanceof PreferenceGroup) {
                boolean removed = removePreference((PreferenceGroup) preference, key);
                if (removed) return found;
            }

        }

        // Reached only when neither this group nor any group nested in it holds the key.
        return false;
    }//end public boolean removePreference(PreferenceGroup ps, CharSequence key)


}//end public class PrefActivity extends SelrelinAnalyticsPreferenceActivity

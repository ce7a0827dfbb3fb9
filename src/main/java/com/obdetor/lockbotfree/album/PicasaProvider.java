/*
 * Album source for Picasa: it builds URL-encoded user and album lookup URLs, names the Picasa
 * picture folder, supplies its icons, keeps the last user id under "picasa_id" and reports the
 * "04"/"05" background codes.
 */
package com.obdetor.lockbotfree.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PicasaProvider implements AlbumProviderIntf {

	public PicasaProvider() {
	}

	@Override
	public String getUserDataURL(String userId) {
		String result = null;
		try {
			// The user id is URL-encoded as UTF-8; an encoding failure is swallowed, and the
			// method then returns null.
			result = "http://albums.example/spider?source=PicasaUser&id="
					+ URLEncoder.encode(userId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	@Override
	public String getAlbumDataURL(Context ctx, String albumId,
			String albumURL) {
		try {
			// The album id is encoded before it is appended; if encoding throws, the raw id is
			// used unchanged, and albumURL is ignored.
			albumId = URLEncoder.encode(albumId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return "http://albums.example/spider?source=PicasaAlbum&albumId="
				+ albumId;
	}

	@Override
	public String getPictureSaveFolder(long themeId, String userId) {
		return LockUtils
				.getBgAlbumFolder("Picasa", themeId, userId);
	}

	@Override
	public int getIconId() {
		return R.drawable.picasa;
	}

	@Override
	public int getHintBarId() {
		return R.drawable.picasa_bar;
	}

	@Override
	public String getLastUserId(Context ctx) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// An empty string is returned when no Picasa id has been saved yet.
		return pref.getString("picasa_id", "");
	}

	@Override
	public void setLastUserId(Context ctx, String id) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("picasa_id", id);
		// commit persists the value synchronously before returning.
		ed.commit();
	}

	@Override
	public int getProviderType() {
		return ProviderFactory.PT_PICASA;
	}

	@Override
	public String getUseAlbumBgType() {
		// "04" and "05" map back to this provider in ProviderFactory.getProvider(String).
		return "04";
	}

	@Override
	public String getUsePicsBgType() {
		return "05";
	}

}

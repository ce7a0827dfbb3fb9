/*
 * Album source for Wretch, whose albums are found by URL; it also names the Wretch picture folder,
 * supplies icons, keeps the last user id under "wretch_id" and reports the "06"/"07" background
 * codes.
 */
package com.obdetor.lockbotfree.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WretchProvider implements AlbumProviderIntf {

	public WretchProvider() {
	}

	@Override
	public String getUserDataURL(String userId) {
		String result = null;
		try {
			// The user id is URL-encoded as UTF-8; if encoding throws, null is returned.
			result = "http://albums.example/spider?source=WretchUser&id="
					+ URLEncoder.encode(userId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	@Override
	public String getAlbumDataURL(Context ctx, String albumId,
			String albumURL) {
		// Wretch albums are looked up by their URL, not by the album id
		try {
			// The album URL is encoded so that it fits inside a query parameter; on an encoding
			// failure the raw URL is kept, and albumId is not used.
			albumURL = URLEncoder.encode(albumURL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return "http://albums.example/spider?source=WretchAlbum&url="
				+ albumURL;
	}

	@Override
	public String getPictureSaveFolder(long themeId, String userId) {
		return LockUtils
				.getBgAlbumFolder("Wretch", themeId, userId);
	}

	@Override
	public int getIconId() {
		return R.drawable.wretch_s;
	}

	@Override
	public int getHintBarId() {
		return R.drawable.wretch_bar;
	}

	@Override
	public String getLastUserId(Context ctx) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Returns an empty string when no Wretch id has been stored.
		return pref.getString("wretch_id", "");
	}

	@Override
	public void setLastUserId(Context ctx, String id) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("wretch_id", id);
		// commit writes synchronously.
		ed.commit();
	}

	@Override
	public int getProviderType() {
		return ProviderFactory.PT_WRETCH;
	}

	@Override
	public String getUseAlbumBgType() {
		// "06" and "07" map back to this provider in ProviderFactory.getProvider(String).
		return "06";
	}

	@Override
	public String getUsePicsBgType() {
		return "07";
	}

}

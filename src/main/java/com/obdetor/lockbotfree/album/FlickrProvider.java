/*
 * Album source for Flickr, building lookup URLs, a save folder, icons, a stored user id and the
 * "02"/"03" background codes.
 */
package com.obdetor.lockbotfree.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FlickrProvider implements AlbumProviderIntf {

	public FlickrProvider() {
	}

	@Override
	public String getUserDataURL(String userId) {
		String result = null;
		try {
			// The user id is URL-encoded as UTF-8; if encoding throws, the exception is swallowed
			// and null is returned.
			result = "http://albums.example/spider?source=FlickrUser&id="
					+ URLEncoder.encode(userId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	@Override
	public String getAlbumDataURL(Context ctx, String albumId, String albumURL) {
		// The album id is appended exactly as given, with no encoding; ctx and albumURL are not
		// used.
		String result = "http://albums.example/spider?source=FlickrAlbum&albumId="
				+ albumId;
		return result;
	}

	@Override
	public String getPictureSaveFolder(long themeId, String userId) {
		return LockUtils
				.getBgAlbumFolder("Flickr", themeId, userId);
	}

	@Override
	public int getIconId() {
		return R.drawable.flickr;
	}

	@Override
	public int getHintBarId() {
		return R.drawable.flickr_bar;
	}

	@Override
	public String getLastUserId(Context ctx) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Returns an empty string when no Flickr id has been stored yet.
		return pref.getString("flickr_id", "");
	}

	@Override
	public void setLastUserId(Context ctx, String id) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("flickr_id", id);
		// commit writes synchronously, so the id can be read back as soon as this returns.
		ed.commit();
	}

	@Override
	public int getProviderType() {
		return ProviderFactory.PT_FLICKR;
	}

	@Override
	public String getUseAlbumBgType() {
		// "02" and "03" are the codes that ProviderFactory.getProvider(String) maps back to this
		// provider.
		return "02";
	}

	@Override
	public String getUsePicsBgType() {
		return "03";
	}

}

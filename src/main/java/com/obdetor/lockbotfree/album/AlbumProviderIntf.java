/*
 * Contract for an online photo-album source: it builds lookup URLs for a user and an album, names
 * the local picture folder, supplies its icons, remembers the last user id and reports its
 * provider type and two background type codes.
 */
package com.obdetor.lockbotfree.album;

import android.content.Context;

public interface AlbumProviderIntf {

	public String getUserDataURL(String userId);

	public String getAlbumDataURL(Context ctx, String albumId, String albumURL);

	public String getPictureSaveFolder(long themeId, String userId);

	public int getIconId();

	public int getHintBarId();

	public String getLastUserId(Context ctx);

	public void setLastUserId(Context ctx, String id);

	public int getProviderType();

	public String getUseAlbumBgType();

	public String getUsePicsBgType();

}

/*
 * Hands out one shared instance of each album provider, created when the class loads, looked up
 * either by numeric provider type or by background type code. Any unmatched type or code yields
 * null.
 */
package com.obdetor.lockbotfree.album;

public class ProviderFactory {

	public static final int PT_FLICKR = 1;
	public static final int PT_PICASA = 2;
	public static final int PT_WRETCH = 3;

	private static final FlickrProvider flickr = new FlickrProvider();
	private static final PicasaProvider picasa = new PicasaProvider();
	private static final WretchProvider wretch = new WretchProvider();

	public static AlbumProviderIntf getProvider(int provider) {
		AlbumProviderIntf pro = null;
		switch (provider) {
		case PT_FLICKR:
			pro = flickr;
			break;
		case PT_PICASA:
			pro = picasa;
			break;
		case PT_WRETCH:
			pro = wretch;
			break;
		}
		return pro;
	}

	public static AlbumProviderIntf getProvider(String bgType) {
		AlbumProviderIntf pro = null;
		// Each provider owns two codes; for example, "03" returns the Flickr instance and "07" the
		// Wretch one.
		if ("02".equals(bgType) || "03".equals(bgType)) {
			pro = flickr;
		} else if ("04".equals(bgType) || "05".equals(bgType)) {
			pro = picasa;
		} else if ("06".equals(bgType) || "07".equals(bgType)) {
			pro = wretch;
		}
		return pro;
	}

}

/*
 * Stand-in for the servers the app calls, which can't be had: lockbot.example (theme list pages),
 * themes.example (theme download, upload and thumbnails), albums.example (the album spider, its
 * pictures and thumbnails) and the log host log.example (errorReport, licenseLog, deviceLog).
 * One JDK HttpServer does their work from the data folder it is given. The app reaches it as its
 * HTTP proxy (JVM properties http.proxyHost / http.proxyPort), so every request keeps its host name
 * and path; the paths below are told apart by path alone.
 *
 * Start (the classpath also needs the runtime libraries; README says how):
 *   java -cp target/classes:<libraries> com.obdetor.server.StandInServer <port> <data folder> [page size]
 *
 * Data folder:
 *   themes/<style>/<key>.pkg    an uploaded theme package: preview image (ThemeZipStart bytes), then a
 *                               zip holding lockbot.json and the theme's files
 *   themes/<style>/<key>.json   its list entry: the package's lockbot.json plus ThemeKey, ThemeZipStart,
 *                               ThemeSize, ThemeThumbURL and DownloadCount; keys are "<style>-<n>"
 *   albums/<Flickr|Picasa|Wretch>/<user>/<album>/<picture>.jpg|.png
 *                               album pictures; a user is a folder, so are albums (AlbumId "<user>.<album>")
 *   logs/<errorReport|licenseLog|deviceLog>/<n>.zip   posted logs
 *
 * Requests:
 *   GET  /themeList?style=SS (width, height unused) | ?key=<NextKey>   zip with lockbot.json, one page
 *   GET  /downloadTheme?key=K, /themeThumb/<key>.<ext>                  package / its preview image
 *   POST /uploadTheme?start=N (body: package)                           zip with lockbot.json (ThemeKey)
 *   GET  /spider?source=<Flickr|Picasa|Wretch>User&id=U                 zip with json.txt, the user's albums
 *   GET  /spider?source=FlickrAlbum|PicasaAlbum&albumId=A, WretchAlbum&url=AlbumURL   json.txt with pics
 *   GET  /photo/<source>/<user>/<album>/<name>, /thumb/...              picture / scaled-down copy
 *   POST /errorReport, /licenseLog, /deviceLog                          stored, answered "ok"
 */
package com.obdetor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.ZipUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer
{
	private static final String[] SOURCES = { "Flickr", "Picasa", "Wretch" };

	/** Objects keep their order; whole numbers are read as Long. */
	private static final Gson JSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.serializeNulls().disableHtmlEscaping().create();

	private final File mData;
	private final int mPageSize;
	private final HttpServer mServer;
	private final ExecutorService mPool = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "stand-in");
		t.setDaemon(true);
		return t;
	});

	public StandInServer(InetSocketAddress address, File data, int pageSize) throws IOException
	{
		mData = data;
		mPageSize = pageSize;
		mServer = HttpServer.create(address, 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(mPool);
		mServer.start();
	}

	public int getPort()
	{
		return mServer.getAddress().getPort();
	}

	public void stop()
	{
		mServer.stop(0);
		mPool.shutdownNow();
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 2) {
			System.err.println("usage: StandInServer <port> <data folder> [page size]");
			System.exit(2);
		}
		StandInServer s = new StandInServer(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), new File(args[1]),
				args.length > 2 ? Integer.parseInt(args[2]) : 10);
		System.out.println("Stand-in server on 127.0.0.1:" + s.getPort() + ", data " + new File(args[1]).getAbsolutePath());
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/themeList")) {
				send(ex, HttpURLConnection.HTTP_OK, ZipUtils.zipText(themeList(q), "lockbot.json"));
			} else if (path.equals("/downloadTheme")) {
				send(ex, HttpURLConnection.HTTP_OK, downloadTheme(q.get("key")));
			} else if (path.startsWith("/themeThumb/")) {
				send(ex, HttpURLConnection.HTTP_OK, themeThumb(path.substring("/themeThumb/".length())));
			} else if (path.equals("/uploadTheme")) {
				send(ex, HttpURLConnection.HTTP_OK, ZipUtils.zipText(uploadTheme(body, Integer.parseInt(q.get("start"))), "lockbot.json"));
			} else if (path.equals("/spider")) {
				send(ex, HttpURLConnection.HTTP_OK, ZipUtils.zipText(spider(q), "json.txt"));
			} else if (path.startsWith("/photo/") || path.startsWith("/thumb/")) {
				File f = albumFile(path.substring(7));
				send(ex, HttpURLConnection.HTTP_OK, path.startsWith("/photo/") ? Files.readAllBytes(f.toPath()) : thumb(f));
			} else if (path.matches("/(errorReport|licenseLog|deviceLog)")) {
				store(new File(mData, "logs" + path), ".zip", body);
				send(ex, HttpURLConnection.HTTP_OK, "ok".getBytes(StandardCharsets.UTF_8));
			} else {
				throw new NotFound(path);
			}
		} catch (NotFound e) {
			send(ex, HttpURLConnection.HTTP_NOT_FOUND, ("not found: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---------------------------------------- themes

	/** One page of a style's themes in upload order; NextKey is "<style>_<first index of the next page>". */
	private String themeList(Map<String, String> q) throws IOException
	{
		String key = q.containsKey("key") ? q.get("key") : q.get("style") + "_0";
		String[] parts = key.split("_");
		if (parts.length != 2 || !parts[0].matches("\\d\\d") || !parts[1].matches("\\d+")) {
			throw new NotFound("page " + key);
		}
		List<File> all = themeFiles(parts[0]);
		int start = Math.min(Integer.parseInt(parts[1]), all.size());
		int end = Math.min(start + mPageSize, all.size());
		List<Object> list = new ArrayList<Object>();
		for (File f : all.subList(start, end)) {
			list.add(readJson(f));
		}
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("Key", key);
		page.put("StartIdx", start);
		page.put("EndIdx", end);
		page.put("HasPrevious", start > 0 ? "01" : "00");
		page.put("PreKey", parts[0] + "_" + Math.max(0, start - mPageSize));
		page.put("HasNext", end < all.size() ? "01" : "00");
		page.put("NextKey", parts[0] + "_" + end);
		page.put("AllThemeCount", all.size());
		page.put("BuildTime", System.currentTimeMillis());
		page.put("themeList", list);
		return JSON.toJson(page);
	}

	/** The list entries (<key>.json) of a style, ordered by key number. */
	private List<File> themeFiles(String style)
	{
		File[] files = new File(mData, "themes/" + style).listFiles((d, n) -> n.endsWith(".json"));
		List<File> list = new ArrayList<File>(files == null ? new ArrayList<File>() : Arrays.asList(files));
		list.sort((a, b) -> Integer.compare(keyNumber(a.getName()), keyNumber(b.getName())));
		return list;
	}

	private static int keyNumber(String name)
	{
		return Integer.parseInt(name.substring(name.indexOf('-') + 1, name.indexOf('.')));
	}

	private File themeFile(String key, String ext) throws NotFound
	{
		if (key == null || !key.matches("\\d\\d-\\d+")) {
			throw new NotFound("theme " + key);
		}
		File f = new File(mData, "themes/" + key.substring(0, 2) + "/" + key + ext);
		if (!f.isFile()) {
			throw new NotFound("theme " + key);
		}
		return f;
	}

	/** The package; each download counts in the list entry's DownloadCount. */
	private synchronized byte[] downloadTheme(String key) throws IOException
	{
		byte[] pkg = Files.readAllBytes(themeFile(key, ".pkg").toPath());
		File entry = themeFile(key, ".json");
		@SuppressWarnings("unchecked")
		Map<String, Object> theme = (Map<String, Object>) readJson(entry);
		theme.put("DownloadCount", ((Number) theme.get("DownloadCount")).longValue() + 1);
		FileUtils.writeStringToFile(entry, JSON.toJson(theme), "UTF-8");
		return pkg;
	}

	/** The preview image at the head of the package. */
	private byte[] themeThumb(String name) throws IOException
	{
		String key = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
		@SuppressWarnings("unchecked")
		Map<String, Object> theme = (Map<String, Object>) readJson(themeFile(key, ".json"));
		byte[] pkg = Files.readAllBytes(themeFile(key, ".pkg").toPath());
		return Arrays.copyOf(pkg, ((Number) theme.get("ThemeZipStart")).intValue());
	}

	/** Stores the package under the style its lockbot.json names and answers its list entry. */
	private synchronized String uploadTheme(byte[] pkg, int start) throws IOException
	{
		String json = ZipUtils.unzipText(new ByteArrayInputStream(pkg, start, pkg.length - start), "lockbot.json");
		@SuppressWarnings("unchecked")
		Map<String, Object> theme = json == null ? null : (Map<String, Object>) JSON.fromJson(json, Object.class);
		if (theme == null || !String.valueOf(theme.get("Style")).matches("\\d\\d")) {
			throw new IOException("package without lockbot.json or Style");
		}
		String style = (String) theme.get("Style");
		int n = 1;
		for (File f : themeFiles(style)) {
			n = Math.max(n, keyNumber(f.getName()) + 1);
		}
		String key = style + "-" + n;
		boolean png = pkg.length > 1 && (pkg[0] & 0xff) == 0x89 && pkg[1] == 'P';
		theme.put("ThemeKey", key);
		theme.put("ThemeZipStart", start);
		theme.put("ThemeSize", pkg.length);
		theme.put("ThemeThumbURL", "http://themes.example/themeThumb/" + key + (png ? ".png" : ".jpg"));
		theme.put("DownloadCount", 0);
		FileUtils.writeByteArrayToFile(new File(mData, "themes/" + style + "/" + key + ".pkg"), pkg);
		String entry = JSON.toJson(theme);
		FileUtils.writeStringToFile(new File(mData, "themes/" + style + "/" + key + ".json"), entry, "UTF-8");
		return entry;
	}

	// ---------------------------------------- albums

	private String spider(Map<String, String> q) throws IOException
	{
		String source = String.valueOf(q.get("source"));
		for (String s : SOURCES) {
			if (source.equals(s + "User")) {
				return JSON.toJson(user(s, q.get("id")));
			}
			if (source.equals(s + "Album")) {
				return JSON.toJson(album(s, q.get("Wretch".equals(s) ? "url" : "albumId")));
			}
		}
		throw new NotFound("source " + source);
	}

	/** Status "01" with the user's albums, or "02" for a user the folder lacks. */
	private Map<String, Object> user(String source, String id)
	{
		File dir = new File(mData, "albums/" + source + "/" + id);
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("Id", id);
		boolean known = id != null && dir.isDirectory();
		user.put("Status", known ? "01" : "02");
		List<Object> albums = new ArrayList<Object>();
		for (File a : known ? sorted(dir.listFiles(File::isDirectory)) : new File[0]) {
			albums.add(albumInfo(source, a));
		}
		user.put("albums", albums);
		return user;
	}

	/** The album a (Flickr/Picasa) AlbumId or (Wretch) AlbumURL names, with its pictures. */
	private Map<String, Object> album(String source, String ref) throws NotFound
	{
		for (File u : sorted(new File(mData, "albums/" + source).listFiles(File::isDirectory))) {
			for (File a : sorted(u.listFiles(File::isDirectory))) {
				Map<String, Object> album = albumInfo(source, a);
				if (ref != null && (ref.equals(album.get("AlbumId")) || ref.equals(album.get("AlbumURL")))) {
					List<Object> pics = new ArrayList<Object>();
					for (File p : pictures(a)) {
						Map<String, Object> pic = new LinkedHashMap<String, Object>();
						pic.put("Title", p.getName());
						pic.put("PictureURL", url("photo", source, p));
						pic.put("ThumbURL", url("thumb", source, p));
						pics.add(pic);
					}
					album.put("pics", pics);
					return album;
				}
			}
		}
		throw new NotFound("album " + ref);
	}

	private Map<String, Object> albumInfo(String source, File a)
	{
		String user = a.getParentFile().getName();
		File[] pics = pictures(a);
		Map<String, Object> album = new LinkedHashMap<String, Object>();
		album.put("AlbumId", user + "." + a.getName());
		album.put("AlbumSource", source);
		album.put("AlbumURL", "http://albums.example/album/" + source + "/" + user + "/" + a.getName());
		album.put("Title", a.getName());
		album.put("PubDate", a.lastModified());
		if (pics.length > 0) {
			album.put("ThumbURL", url("thumb", source, pics[0]));
		}
		album.put("PictureCount", pics.length);
		return album;
	}

	private static File[] pictures(File album)
	{
		return sorted(album.listFiles((d, n) -> n.toLowerCase().matches(".*\\.(jpe?g|png)")));
	}

	private static File[] sorted(File[] files)
	{
		File[] list = files == null ? new File[0] : files;
		Arrays.sort(list);
		return list;
	}

	private static String url(String kind, String source, File pic)
	{
		File album = pic.getParentFile();
		return "http://albums.example/" + kind + "/" + source + "/" + album.getParentFile().getName() + "/"
				+ album.getName() + "/" + pic.getName();
	}

	/** albums/<source>/<user>/<album>/<name> for "<source>/<user>/<album>/<name>". */
	private File albumFile(String rest) throws NotFound
	{
		String[] p = rest.split("/");
		File f = new File(mData, "albums/" + rest);
		if (p.length != 4 || !f.isFile()) {
			throw new NotFound(rest);
		}
		return f;
	}

	/** A copy 120 pixels wide, or the picture itself when it can't be read as an image. */
	private static byte[] thumb(File f) throws IOException
	{
		BufferedImage src = ImageIO.read(f);
		if (src == null) {
			return Files.readAllBytes(f.toPath());
		}
		int w = Math.min(120, src.getWidth());
		int h = Math.max(1, src.getHeight() * w / src.getWidth());
		BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dst.createGraphics();
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(dst, f.getName().toLowerCase().endsWith(".png") ? "png" : "jpg", out);
		return out.toByteArray();
	}

	// ---------------------------------------- helpers

	private static synchronized void store(File dir, String ext, byte[] data) throws IOException
	{
		String[] names = dir.list();
		FileUtils.writeByteArrayToFile(new File(dir, (names == null ? 1 : names.length + 1) + ext), data);
	}

	private static Object readJson(File f) throws IOException
	{
		return JSON.fromJson(FileUtils.readFileToString(f, "UTF-8"), Object.class);
	}

	private static Map<String, String> query(String raw)
	{
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException
	{
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static class NotFound extends IOException
	{
		NotFound(String what)
		{
			super(what);
		}
	}

}

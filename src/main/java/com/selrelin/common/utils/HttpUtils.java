package com.selrelin.common.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

/**
 * HTTP on HttpURLConnection, so the JVM proxy settings apply. The Context arguments are unused.
 * The stream methods give null when the request fails or the status is not 2xx.
 */
public class HttpUtils {
	private static final String TAG = HttpUtils.class.getSimpleName();

	public interface OnDownloadListener {
		/**
		 * Called on the downloading thread after each chunk. totalSize is -1 when unknown.
		 */
		void onDownload(int bytes, long downloadCountBytes, long totalSize);
	}

	private HttpUtils() {
	}

	/**
	 * Sends the request: a GET when length is negative, else a POST of length bytes of body
	 * (none when body is null).
	 */
	private static HttpURLConnection connect(String url, List<Header> headers, InputStream body, long length) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (headers != null) {
			for (Header header : headers) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
		}
		if (length >= 0) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(length);
			OutputStream out = conn.getOutputStream();
			try {
				if (body != null) {
					IOUtils.copy(body, out);
				}
			} finally {
				out.close();
			}
		}
		return conn;
	}

	/**
	 * The connection once it answered 2xx, else null.
	 */
	private static HttpURLConnection open(String url, InputStream body, long length) {
		try {
			HttpURLConnection conn = connect(url, null, body, length);
			int code = conn.getResponseCode();
			if (code / 100 == 2) {
				return conn;
			}
			LogUtils.w(TAG, url + ", Status Code: " + code);
			conn.disconnect();
		} catch (IOException e) {
			LogUtils.w(TAG, url + ", " + e);
		}
		return null;
	}

	private static InputStream stream(String url, InputStream body, long length) throws IOException {
		HttpURLConnection conn = open(url, body, length);
		return conn == null ? null : conn.getInputStream();
	}

	public static File toFile(String url, String destPath, Context context) {
		return toFile(url, destPath, context, null);
	}

	/**
	 * Downloads url to destPath, creating its folder. Returns the file, or null (and no file) on
	 * failure.
	 */
	public static File toFile(String url, String destPath, Context context, OnDownloadListener listener) {
		HttpURLConnection conn = open(url, null, -1);
		if (conn == null) {
			return null;
		}
		File file = new File(destPath);
		InputStream in = null;
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			long total = conn.getContentLengthLong();
			long count = 0;
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				count += n;
				if (listener != null) {
					listener.onDownload(n, count, total);
				}
			}
			out.close();
			return file;
		} catch (IOException e) {
			LogUtils.w(TAG, url + ", " + e);
			IOUtils.closeQuietly(out);
			FileUtils.deleteQuietly(file);
			return null;
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	public static InputStream getInputStream(String url) throws IOException {
		return stream(url, null, -1);
	}

	public static InputStream getInputStream(String url, Context context) throws IOException {
		return getInputStream(url);
	}

	/**
	 * POSTs length bytes of body and returns the reply stream.
	 */
	public static InputStream postInputStream(String url, InputStream body, long length, Context context) throws IOException {
		return stream(url, body, length);
	}

	/**
	 * POSTs length bytes of body and returns the reply as UTF-8 text.
	 */
	public static String postString(String url, InputStream body, long length, Context context) throws IOException {
		InputStream in = stream(url, body, length);
		if (in == null) {
			return null;
		}
		try {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * POSTs the file and returns the reply stream.
	 */
	public static InputStream postFile(String url, File file, Context context) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return stream(url, in, file.length());
		} finally {
			in.close();
		}
	}

	/**
	 * POSTs length bytes of body with the given headers (both may be null) and returns the
	 * response whatever its status; throws only when the exchange fails.
	 */
	public static HttpResponse doRawPost(String url, List<Header> headers, InputStream body, long length) throws IOException {
		HttpURLConnection conn = connect(url, headers, body, length);
		int code = conn.getResponseCode();
		HttpResponse resp = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
		for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
			if (field.getKey() != null) {
				for (String value : field.getValue()) {
					resp.addHeader(field.getKey(), value);
				}
			}
		}
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		resp.setEntity(new InputStreamEntity(in == null ? new ByteArrayInputStream(new byte[0]) : in, conn.getContentLengthLong()));
		return resp;
	}

	/**
	 * The entity body as text, UTF-8 unless it names a charset.
	 */
	public static String entityToString(HttpEntity entity) throws IOException {
		return EntityUtils.toString(entity, "UTF-8");
	}

	/**
	 * Nothing to release: HttpURLConnection keeps no client of ours.
	 */
	public static void shutdown() {
	}
}

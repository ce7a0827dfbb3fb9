package com.selrelin.common.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers, handed on to commons-io. None of them closes a stream it is given, except
 * closeQuietly.
 */
public class IOUtils {
	private IOUtils() {
	}

	/**
	 * Closes c, ignoring null and errors.
	 */
	public static void closeQuietly(Closeable c) {
		org.apache.commons.io.IOUtils.closeQuietly(c);
	}

	/**
	 * Copies in to its end into out; returns the byte count (-1 past 2 GB).
	 */
	public static int copy(InputStream in, OutputStream out) throws IOException {
		return org.apache.commons.io.IOUtils.copy(in, out);
	}

	/**
	 * Reads in to its end (the end of the current entry for a ZipInputStream).
	 */
	public static String toString(InputStream in, String encoding) throws IOException {
		return org.apache.commons.io.IOUtils.toString(in, encoding);
	}
}

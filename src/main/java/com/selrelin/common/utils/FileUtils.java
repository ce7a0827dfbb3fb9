package com.selrelin.common.utils;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers, handed on to commons-io.
 */
public class FileUtils {
	private FileUtils() {
	}

	public static void copyFile(File src, File dest) throws IOException {
		org.apache.commons.io.FileUtils.copyFile(src, dest);
	}

	/**
	 * Copies the contents of src into dest, recursively.
	 */
	public static void copyDirectory(File src, File dest) throws IOException {
		org.apache.commons.io.FileUtils.copyDirectory(src, dest);
	}

	/**
	 * Deletes a file or a whole folder tree; null and missing files are ignored.
	 */
	public static boolean deleteQuietly(File file) {
		return org.apache.commons.io.FileUtils.deleteQuietly(file);
	}

	public static void writeStringToFile(File file, String data, String encoding) throws IOException {
		org.apache.commons.io.FileUtils.writeStringToFile(file, data, encoding);
	}

	public static String readFileToString(File file, String encoding) throws IOException {
		return org.apache.commons.io.FileUtils.readFileToString(file, encoding);
	}

	public static void writeByteArrayToFile(File file, byte[] data) throws IOException {
		org.apache.commons.io.FileUtils.writeByteArrayToFile(file, data);
	}

	/**
	 * Moves src to dest, which must not exist; missing parent folders are created.
	 */
	public static void moveFile(File src, File dest) throws IOException {
		org.apache.commons.io.FileUtils.moveFile(src, dest);
	}

	/**
	 * Last segment of a path or URL.
	 */
	public static String getName(String path) {
		return FilenameUtils.getName(path);
	}

	/**
	 * Extension without the dot, "" when none.
	 */
	public static String getExtension(String path) {
		return FilenameUtils.getExtension(path);
	}

	/**
	 * Human-readable size, e.g. "1 MB".
	 */
	public static String fileSize(long bytes) {
		return org.apache.commons.io.FileUtils.byteCountToDisplaySize(bytes);
	}
}

package com.selrelin.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers on java.util.zip. Streams passed in are left open.
 */
public class ZipUtils {
	private ZipUtils() {
	}

	/**
	 * Adds the file at filePath as entryName.
	 */
	public static void addEntry(ZipOutputStream zos, String filePath, String entryName) throws IOException {
		FileInputStream in = new FileInputStream(filePath);
		try {
			zos.putNextEntry(new ZipEntry(entryName));
			IOUtils.copy(in, zos);
			zos.closeEntry();
		} finally {
			in.close();
		}
	}

	public static void addBytes(ZipOutputStream zos, byte[] data, String entryName) throws IOException {
		zos.putNextEntry(new ZipEntry(entryName));
		zos.write(data);
		zos.closeEntry();
	}

	/**
	 * The UTF-8 text of entry entryName of the zip read from in, or null when it has none.
	 */
	public static String unzipText(InputStream in, String entryName) throws IOException {
		ZipInputStream zin = new ZipInputStream(in);
		for (ZipEntry entry; (entry = zin.getNextEntry()) != null;) {
			if (entry.getName().equals(entryName)) {
				return IOUtils.toString(zin, "UTF-8");
			}
		}
		return null;
	}

	/**
	 * A zip holding text, in UTF-8, as its only entry.
	 */
	public static byte[] zipText(String text, String entryName) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		addBytes(zos, text.getBytes("UTF-8"), entryName);
		zos.close();
		return bos.toByteArray();
	}

	/**
	 * Zips files, each under its own name, into zipPath.
	 */
	public static File zipFiles(File[] files, String zipPath) throws IOException {
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		zipFile(files, names, zipPath);
		return new File(zipPath);
	}

	/**
	 * Zips sources[i] as entryNames[i] into targetZip.
	 */
	public static void zipFile(File[] sources, String[] entryNames, String targetZip) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(targetZip));
		try {
			for (int i = 0; i < sources.length; i++) {
				addEntry(zos, sources[i].getPath(), entryNames[i]);
			}
		} finally {
			zos.close();
		}
	}
}

package com.obdetor.lockbotfree;

import java.io.File;
import java.util.Comparator;

/**
 * Compare the File object according to their name
 * directories always come before files
 * 
 */
public class FilenameComparator implements Comparator<File> {

	@Override
	public int compare(File f1, File f2) {
		boolean f1Dir = f1.isDirectory();
		boolean f2Dir = f2.isDirectory();
		
		boolean f1File = f1.isFile();
		boolean f2File = f2.isFile();
		// Names are compared, ignoring case, only when both entries are directories or both are
		// files.
		if ((f1Dir && f2Dir) || (f1File && f2File)) {
			return f1.getName().compareToIgnoreCase(f2.getName());	
		} else if (f1Dir && f2File) {
			return -1;
		} else if (f1File && f2Dir) {
			return 1;
		} else {
			// Any other pair ties at 0, for example when a path is neither a directory nor a file.
			return 0;
		}
	}

}

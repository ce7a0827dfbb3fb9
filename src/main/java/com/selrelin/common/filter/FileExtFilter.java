/*
 * Accepts files whose lower-cased name ends with a dot plus one of the allowed extensions, and
 * accepts directories only when folders are included. setAllowExts lower-cases the extensions in
 * place, so the caller's array is changed and matching ignores case. A null extension array makes
 * every name match.
 */
package com.selrelin.common.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public class FileExtFilter implements FileFilter, FilenameFilter
{
	private String[] allowExts = null;

	private boolean mIncludeFolder = false;

	public FileExtFilter(String[] allowExts, boolean includeFolder)
	{
		setAllowExts(allowExts);
		mIncludeFolder = includeFolder;
	}
	
	public FileExtFilter(String[] allowExts)
	{
		this(allowExts, false);
	}
	
	public boolean accept(File pathname)
	{
		if (pathname.isFile())
		{
			return accept(pathname.getName());
		} else
		{
			return mIncludeFolder;
		}
	}

	private boolean accept(String filename)
	{
		boolean accept = true;
		String tempName = filename.toLowerCase();
		if (allowExts != null)
		{
			for (int i = 0; i < allowExts.length; i++)
			{
				String ext = allowExts[i];
				// Example: allowed "jpg" and name "Photo.JPG" give "photo.jpg", which ends with
				// ".jpg", so the name matches.
				if (tempName.endsWith("." + ext))
				{
					return true;
				}
			}
			accept = false;
		}
		return accept;
	}

	public void setAllowExts(String[] allowExts)
	{
		this.allowExts = allowExts;
		if (allowExts != null)
		{
			for (int i = 0; i < allowExts.length; i++)
			{
				if (allowExts[i] != null)
				{
					allowExts[i] = allowExts[i].toLowerCase();
				}
			}
		}
	}

	public boolean accept(File dir, String filename)
	{
		return accept(filename);
	}

	public String[] getAllowExts()
	{
		return allowExts;
	}

}

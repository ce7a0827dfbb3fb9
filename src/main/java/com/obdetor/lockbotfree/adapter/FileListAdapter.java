/*
 * Shows the entries of one folder, optionally filtered by file extension and sorted with
 * FilenameComparator, as rows with a type icon and a name. setFolder loads and replaces the mFiles
 * array, and backToParentFolder moves up one level through it. getCount and getView read mFiles by
 * position. Subclasses share mFiles, mInflater and setFolder, so any change to how the array is
 * built affects every list built on this class.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetor.lockbotfree.FilenameComparator;
import com.obdetor.lockbotfree.R;
import com.selrelin.common.filter.FileExtFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * 檔案列表的Adapter
 * 
 * 
 */
public class FileListAdapter extends BaseAdapter
{
	private static final String TAG = FileListAdapter.class.getSimpleName();

	protected File mCurrentFolder = null;
	/**
	 * It starts empty so getCount is 0 until a folder loads.
	 */
	protected File[] mFiles = new File[0];
	protected LayoutInflater mInflater = null;

	protected FileFilter mFilter = null;

	public FileListAdapter(Context context, File initFolder, String[] ext)
	{
		super();

		mInflater = LayoutInflater.from(context);

		// With no extensions, no filter is set and every entry in the folder is listed.
		if(ext != null) mFilter = new FileExtFilter(ext, true);

		setFolder(initFolder);
	}

	public FileListAdapter(Context context, File initFolder)
	{
		this(context, initFolder, null);
	}

	public File getCurrentFolder()
	{
		return mCurrentFolder;
	}

	public File[] setFolder(File folder)
	{
		File[] files;
		// A null folder leaves mCurrentFolder and mFiles unchanged and returns null to the caller.
		if(folder == null)
		{
			files = null;
		} else
		{
			mCurrentFolder = folder;
			if(mFilter == null) files = folder.listFiles();
			else files = folder.listFiles(mFilter);

			// listFiles returns null when the path is not a readable directory; an empty array
			// keeps getCount and sorting working.
			if(files == null) files = new File[0];

			Arrays.sort(files, new FilenameComparator());

			mFiles = files;
		}
		return files;
	}

	public File backToParentFolder()
	{
		// The external storage root acts as a ceiling: when already there, nothing changes and the
		// root is returned.
		File pFile = Environment.getExternalStorageDirectory();

		if(pFile.equals(mCurrentFolder))
		{
			pFile = mCurrentFolder;
		} else
		{
			pFile = mCurrentFolder.getParentFile();
			// getParentFile returns null at the filesystem root, so navigation snaps back to
			// external storage; for example, from /a/b it moves to /a.
			if(pFile == null) pFile = Environment.getExternalStorageDirectory();
			setFolder(pFile);
		}

		return pFile;
	}

	public int getCount()
	{
		return mFiles.length;
	}

	public Object getItem(int position)
	{
		// This returns the position, not the File; use getItems()[position] for the file.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.file_list_item, null);
			holder = new ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.filename = (TextView) convertView.findViewById(R.id.file_name);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		File f = mFiles[position];
		if(f.isDirectory())
		{
			holder.icon.setImageResource(R.drawable.folder);
		} else
		{
			String filename = f.getName().toLowerCase();
			if(filename.endsWith("jpg"))
			{
				holder.icon.setImageResource(R.drawable.jpg);
			} else if(filename.endsWith("png"))
			{
				holder.icon.setImageResource(R.drawable.png);
			} else
			{
				holder.icon.setImageResource(R.drawable.file);
			}
		}
		holder.filename.setText(f.getName());

		return convertView;
	}

	/**
	 * Both accessors hand out the internal array itself, so changes made by the caller alter what
	 * the list shows.
	 */
	public File[] getItems()
	{
		return mFiles;
	}

	public File[] fileList()
	{
		return mFiles;
	}

	private static class ViewHolder
	{
		private ImageView icon;
		private TextView filename;
	}
}

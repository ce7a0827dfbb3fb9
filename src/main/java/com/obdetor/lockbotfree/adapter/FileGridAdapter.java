/*
 * This is the grid form of FileListAdapter. It reuses the superclass's filtered, sorted mFiles
 * array. Each cell shows a folder icon, a generic file icon, or, for names ending in jpg or png, a
 * thumbnail with a visible border. Thumbnails are decoded to about 72dp square and cached by path
 * through weak references, so a cached bitmap is only reused while something else still holds it.
 * Switching folders through setFolder empties the cache.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.SysUtils;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 檔案列表的Adapter
 * 
 * 
 */
public class FileGridAdapter extends FileListAdapter
{
	private static final String TAG = FileGridAdapter.class.getSimpleName();


	private int imageSize = 0;
	private Map<String, Reference<Bitmap>> cacheImgList = null;

	public FileGridAdapter(Context context, File folder, String[] ext)
	{
		super(context, folder, ext);
		// 72dp is converted to pixels and used as both the target width and height when decoding
		// thumbnails.
		imageSize = SysUtils.dip2Px(context, 72);
		cacheImgList = new HashMap<String, Reference<Bitmap>>();
	};

	public FileGridAdapter(Context context, File folder)
	{
		this(context, folder, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.file_grid_item, null);
			holder = new ViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.file_img);
			holder.filename = (TextView) convertView.findViewById(R.id.file_item_title);
			holder.border = (ImageView) convertView.findViewById(R.id.file_item_border);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		File f = mFiles[position];
		if(f.isDirectory())
		{
			holder.image.setImageResource(R.drawable.folder_b);
			// The border is hidden explicitly because recycled cells may have shown it for an
			// image.
			holder.border.setVisibility(View.GONE);
		} else
		{
			String filename = f.getName().toLowerCase();
			// The match is on the lowercased name ending, so "Photo.JPG" shows a thumbnail, but
			// "photo.jpeg" gets the generic file icon.
			if(filename.endsWith("jpg") || filename.endsWith("png"))
			{
				holder.image.setImageBitmap(getImage(position, f.getPath()));
				holder.border.setVisibility(View.VISIBLE);
			} else
			{
				holder.image.setImageResource(R.drawable.file_b);
				holder.border.setVisibility(View.GONE);
			}
		}
		holder.filename.setText(f.getName());

		return convertView;
	}

	@Override
	public File[] setFolder(File folder)
	{
		File[] files = super.setFolder(folder);
		// The superclass constructor calls setFolder before this class's fields are initialised,
		// so the map may still be null here; the constructor then assigns its own map.
		if(cacheImgList == null) cacheImgList = new HashMap<String, Reference<Bitmap>>();
		cacheImgList.clear();
		return files;
	}

	/**
	 * Get file image
	 */
	private Bitmap getImage(int position, String filePath)
	{
		Bitmap cacheImg;
		Reference<Bitmap> cacheRef = cacheImgList.get(filePath);

		if(cacheRef != null)
		{
			cacheImg = cacheRef.get();
			// The garbage collector may have cleared the weak reference; in that case the image is
			// decoded again and re-cached.
			if(cacheImg != null)
			{
				LogUtils.d(TAG, "Load from cache: " + filePath);
				return cacheImg;
			}
		}

		cacheImg = GraphUtils.decodeLargeImage(filePath, imageSize, imageSize);
		cacheImgList.put(filePath, new WeakReference<Bitmap>(cacheImg));

		return cacheImg;
	}

	private static class ViewHolder
	{
		private ImageView image;
		private TextView filename;
		private ImageView border;
	}
}

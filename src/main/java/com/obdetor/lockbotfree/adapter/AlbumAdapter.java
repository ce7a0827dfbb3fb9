/*
 * Binds a list of ExtAlbumDataVO items, supplied through setAlbumList, to album rows. Each row
 * shows a thumbnail decoded from a local path (or a placeholder image), the picture count followed
 * by a localized suffix, and the title. Inflated rows keep their child views in a ViewHolder
 * stored as the view tag, so recycled rows skip the findViewById lookups. albumList starts null
 * and getCount reads its size, so setAlbumList must be called before the adapter is attached.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.vo.AlbumDataVO;
import com.obdetor.lockbotfree.vo.ExtAlbumDataVO;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter
{
	private static final String TAG = AlbumAdapter.class.getSimpleName();

	// Parent context
	private Context mContext;
	// Album items
	private List<ExtAlbumDataVO> albumList = null;
	// Layout inflater
	private LayoutInflater mInflater = null;
	
	/**
	 * This is the localized word placed after the number, so a count of 12 shows as "12 " followed
	 * by this text.
	 */
	private String countText = null;

	public AlbumAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		countText = context.getString(R.string.album_picture_count);
	}

	@Override
	public int getCount()
	{
		return albumList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// This returns the position itself, not the album; callers index albumList themselves.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.album_item, null);
			holder = new ViewHolder();

			holder.thumb = (ImageView) convertView.findViewById(R.id.album_thumb);
			holder.count = (TextView) convertView.findViewById(R.id.album_picture_count);
			holder.title = (TextView) convertView.findViewById(R.id.album_title);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final AlbumDataVO album = albumList.get(position);

		final String thumbPath = album.getThumbLocalPath();

		// A null or empty path falls back to the empty_item drawable, so a recycled row never
		// keeps the previous album's image.
		if(thumbPath != null && !"".equals(thumbPath))
		{
			// The full file is decoded on the calling thread each time a row is bound; nothing is
			// cached.
			holder.thumb.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
		} else
		{
			holder.thumb.setImageResource(R.drawable.empty_item);
		}

		holder.count.setText(String.valueOf(album.getPictureCount()) + " " + countText);
		holder.title.setText(album.getTitle());

		return convertView;
	}

	// --------------------------------------------------------------------------------------------------
	// Private Class
	// --------------------------------------------------------------------------------------------------

	private static class ViewHolder
	{
		int position;
		ImageView thumb;
		TextView count;
		TextView title;
	}

	// --------------------------------------------------------------------------------------------------
	// Getter and Setter
	// --------------------------------------------------------------------------------------------------

	public void setAlbumList(List<ExtAlbumDataVO> albumList)
	{
		// A null list is replaced with an empty one, so getCount returns 0 instead of failing.
		if(albumList == null)
		{
			this.albumList = new ArrayList<ExtAlbumDataVO>();
		} else
		{
			// The caller's list is kept as is, so later changes to it appear once the view
			// refreshes.
			this.albumList = albumList;
		}
	}
}

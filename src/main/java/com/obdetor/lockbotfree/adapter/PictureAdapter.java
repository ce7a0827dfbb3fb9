/*
 * Shows a grid of web pictures with a selection state per item. The checked array is sized from
 * the constructor's list and indexed by position. itemClick toggles an entry, and getView draws a
 * selected border and add icon from it. getSelectedPictures, getSelectedPicsURL and
 * someoneSelected read the same array to report the selection.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.vo.PictureDataVO;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
	private static final String TAG = PictureAdapter.class.getSimpleName();
	private List<PictureDataVO> picList = null;
	private Context mContext = null;
	/**
	 * One flag per picture, by position. Its length is fixed at construction, so a position beyond
	 * it throws ArrayIndexOutOfBoundsException in getView or itemClick.
	 */
	private boolean[] checked = null;
	private LayoutInflater mInflater = null;
	
	public PictureAdapter(Context c, List<PictureDataVO> picList) {
		mContext = c;
		// A null list becomes an empty list with an empty flag array, so the count is 0 and the
		// selection queries return empty results.
		if (picList == null) {
			this.picList = new ArrayList<PictureDataVO>();
			checked = new boolean[0];
		} else {
			this.picList = picList;
			checked = new boolean[picList.size()];
		}
		mInflater = LayoutInflater.from(c);
	}

	//~Methods------------------------------------------------------------------
	public int getCount() {
		return picList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.web_picture_item, null);
			
			holder = new ViewHolder();
			holder.border = (ViewGroup) convertView.findViewById(R.id.web_picture_border);
			holder.thumb = (ImageView) convertView.findViewById(R.id.web_picture_thumb);
			holder.addIcon = (ImageView) convertView.findViewById(R.id.web_picture_thumb_add);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PictureDataVO pic = picList.get(position);
		String thumbPath = pic.getThumbLocalPath();
		
		// A null or empty thumbnail path shows the empty placeholder; otherwise the file is
		// decoded again on every bind, with no caching.
		if (thumbPath == null || "".equals(thumbPath)) {
			holder.thumb.setImageResource(R.drawable.empty_item);
		} else {
			holder.thumb.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
		}
		
		int color;
		int addIconVisibility;
		
		// Selected items get the selected border color and a visible add icon. Unselected ones
		// make the icon INVISIBLE rather than GONE, so the cell keeps its layout.
		if (checked[position]) {
			color = mContext.getResources().getColor(R.color.web_picture_thumb_border_selected);
			addIconVisibility = View.VISIBLE;
		} else {
			color = mContext.getResources().getColor(R.color.web_picture_thumb_border_non_select);
			addIconVisibility = View.INVISIBLE;
		}
		
		holder.border.setBackgroundColor(color);
		holder.addIcon.setVisibility(addIconVisibility);
		
		return convertView;
	}
	
	/**
	 * Toggles the selection of the picture at the given position.
	 */
	public void itemClick(int position) {
		checked[position] = !checked[position];
	}
	
	/**
	 * Walks the flags in position order, so results keep list order; flags {true, false, true}
	 * return pictures 0 and 2.
	 */
	public List<PictureDataVO> getSelectedPictures() {
		List<PictureDataVO> result = new ArrayList<PictureDataVO>();
		List<PictureDataVO> pics = picList;
		boolean[] checked = this.checked;
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				result.add(pics.get(i));
			}
		}
		return result;
	}
	
	/**
	 * Same walk as getSelectedPictures, collecting each selected picture's URL in position order.
	 */
	public String[] getSelectedPicsURL() {
		List<String> result = new ArrayList<String>();
		List<PictureDataVO> pics = picList;
		boolean[] checked = this.checked;
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				result.add(pics.get(i).getPictureURL());
			}
		}
		return result.toArray(new String[0]);
	}
	
	public List<PictureDataVO> getAllPictures() {
		return picList;
	}
	
	/**
	 * Returns at the first set flag; an empty array gives false.
	 */
	public boolean someoneSelected() {
		boolean[] checked = this.checked;
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				return true;
			}
		}
		return false;
	}
	
	private static class ViewHolder {
		ViewGroup border;
		ImageView thumb;
		ImageView addIcon;
		int position;
	}
}

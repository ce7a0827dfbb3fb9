/*
 * Backs a list of locally stored themes: getView fills a recycled row with a preview image, a star
 * for play-list themes, the title, a label for the background source and an origin line.
 * setThemeList replaces the whole list, and deleteTheme, updateThemeStar and getTheme find entries
 * by theme id with a linear scan. Preview bitmaps are cached by file path through weak references.
 * The cache is cleared whenever the list is replaced, and entries can vanish once the bitmaps are
 * collected. Subclasses reach the context, inflater and cache through protected getters.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.LogUtils;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalThemeAdapter extends BaseAdapter {
	private static final String TAG = LocalThemeAdapter.class.getSimpleName();
	private Context mContext = null;
	private List<ThemeVO> themeList = new ArrayList<ThemeVO>();
	private LayoutInflater mInflater = null;
	/**
	 * Maps a thumbnail file path to a weakly held bitmap; a cleared reference counts as a miss and
	 * the bitmap is decoded again.
	 */
	private Map<String, Reference<Bitmap>> previewMap = null;
	
	public LocalThemeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		previewMap = new HashMap<String, Reference<Bitmap>>();
	}
	
	/**
	 * Removes the first theme whose id matches. The loop breaks right after remove, because going
	 * on with a for-each over the modified list would throw ConcurrentModificationException.
	 * Nothing here calls notifyDataSetChanged.
	 */
	public void deleteTheme(long themeId) {
		for (ThemeVO theme : themeList) {
			if (theme.getThemeId() == themeId) {
				themeList.remove(theme);
				break;
			}
		}
	}
	
	/**
	 * Copies only the play-list flag from the argument onto the stored theme with the same id;
	 * other fields are ignored, and nothing changes if no id matches.
	 */
	public void updateThemeStar(ThemeVO theme) {
		long themeId = theme.getThemeId();
		for (ThemeVO theme1 : themeList) {
			if (theme1.getThemeId() == themeId) {
				theme1.setInPlayList(theme.getInPlayList());
				break;
			}
		}
	}

	/**
	 * Returns null when no stored theme has this id.
	 */
	public ThemeVO getTheme(long themeId) {
		for (ThemeVO theme : themeList) {
			if (theme.getThemeId() == themeId) {
				return theme;
			}
		}
		return null;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for positions outside 0 to getCount() - 1.
	 */
	public ThemeVO getThemeByPosition(int position) {
		return themeList.get(position);
	}
	
	@Override
	public int getCount() {
		return themeList.size();
	}

	/**
	 * Returns the position itself rather than the theme; getThemeByPosition gives the ThemeVO.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Child views are inflated and looked up only for a new row; a recycled row carries its
		// ViewHolder in its tag, which saves repeated findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.theme_list_item, null);
			
			holder = new ViewHolder();
			holder.previewImg = (ImageView) convertView.findViewById(R.id.theme_preview_img);
			holder.title = (TextView) convertView.findViewById(R.id.theme_title);
			holder.background = (TextView) convertView.findViewById(R.id.theme_background);
			holder.creator = (TextView) convertView.findViewById(R.id.theme_creator);
			holder.themeStar = (ImageView) convertView.findViewById(R.id.theme_star_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ThemeVO theme = themeList.get(position);
		setupThemePreview(holder.previewImg, theme);
		
		// "01" in the play-list flag shows the filled star; any other value, including null, shows
		// the empty star.
		if ("01".equals(theme.getInPlayList())) {
			holder.themeStar.setImageResource(R.drawable.star_s);
		} else {
			holder.themeStar.setImageResource(R.drawable.unstar_s);
		}
		
		holder.title.setText(theme.getThemeName());
		
		// Setup background text
		Resources res = mContext.getResources();
		StringBuilder bgText = new StringBuilder();
		bgText.append(res.getString(R.string.menu_background)).append(": ");
		
		String background = theme.getBackground();
		
		// Each background code picks a label. Codes "03", "05" and "07" also append the count of
		// comma-separated URIs, so a URI of "a,b,c" gives "(3)". An unknown code leaves only the
		// "prefix: " text. A missing string resource is logged, and the label keeps whatever was
		// appended before it.
		try {
			if ("00".equals(background)) {
				bgText.append(res.getString(R.string.array_background_sdcard_file));
			} else if ("01".equals(background)) {
				bgText.append(res.getString(R.string.array_background_sdcard_folder));
			} else if ("02".equals(background)) {
				bgText.append(res.getString(R.string.array_background_flickr));
			} else if ("03".equals(background)) {
				bgText.append(res.getString(R.string.array_background_flickr));
				bgText.append("(").append(theme.getBackgroundURI().split(",").length).append(")");
			} else if ("04".equals(background)) {
				bgText.append(res.getString(R.string.array_background_picasa));
			} else if ("05".equals(background)) {
				bgText.append(res.getString(R.string.array_background_picasa));
				bgText.append("(").append(theme.getBackgroundURI().split(",").length).append(")");
			} else if ("06".equals(background)) {
				bgText.append(res.getString(R.string.array_background_wretch));
			} else if ("07".equals(background)) {
				bgText.append(res.getString(R.string.array_background_wretch));
				bgText.append("(").append(theme.getBackgroundURI().split(",").length).append(")");
			} else if ("08".equals(background)) {
				bgText.append(res.getString(R.string.array_background_wallpaper));
			}
		} catch (Resources.NotFoundException e) {
			LogUtils.e(TAG, "", e);
		}
		
		holder.background.setText(bgText.toString());
		
		// Look and update theme source
		if (theme.getBackgroundURI() == null) {
			holder.creator.setText(R.string.theme_list_from_default);
			holder.creator.setVisibility(View.VISIBLE);
		} else {
			// if this is a theme from theme gallery
			String key = theme.getThemeKey();
			if (key != null) {
				holder.creator.setText(R.string.theme_list_from_theme_gallery);
				holder.creator.setVisibility(View.VISIBLE);
			} else {
				holder.creator.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Uses the thumbnail file when it exists, else the style's default preview resource; a
	 * resource id of 0 clears the image.
	 */
	protected void setupThemePreview(ImageView previewImg, ThemeVO theme) {
		String previewPath = theme.getThemeThumbPath();
		if (previewPath != null && new File(previewPath).exists()) {
			previewImg.setImageBitmap(getPreviewThumb(previewPath));
		} else {
			int resId = LockUtils.getDefaultPreviewResId(theme.getStyle());
			if (resId == 0) {
				previewImg.setImageBitmap(null);
			} else {
				previewImg.setImageResource(resId);
			}
		}
	}
	
	/**
	 * A null list keeps the current one, but the preview cache is cleared either way. The given
	 * list is stored by reference, so later changes to it show in the adapter.
	 */
	public void setThemeList(List<ThemeVO> themeList) {
		if (themeList != null) {
			this.themeList = themeList;
		}
		previewMap.clear();
	}
	
	public List<ThemeVO> getThemeList() {
		return this.themeList;
	}
	
	/**
	 * Returns the bitmap while its weak reference still holds it; otherwise it is decoded through
	 * LockUtils and cached. A null result is not cached, so a failing path is tried again on every
	 * call.
	 */
	protected Bitmap getPreviewThumb(String filePath) {
		Reference<Bitmap> ref = previewMap.get(filePath);
		
		Bitmap img = null;
		if (ref != null) {
			img = ref.get();
			if (img != null) {
				return img;
			}
		}
		
		img = LockUtils.getThemePreviewThumb(mContext, filePath);
		if (img != null) {
			previewMap.put(filePath, new WeakReference<Bitmap>(img));
		}
		
		return img;
	}
	
	protected Context getContext() {
		return mContext;
	}
	
	protected LayoutInflater getLayoutInflater() {
		return mInflater;
	}
	
	protected Map<String, Reference<Bitmap>> getPreviewMap() {
		return previewMap;
	}

	private static class ViewHolder {
		ImageView previewImg;
		TextView title;
		TextView background;
		TextView creator;
		ImageView themeStar;
	}
	
}

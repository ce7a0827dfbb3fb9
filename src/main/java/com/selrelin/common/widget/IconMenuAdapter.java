/*
 * Supplies rows built on the platform's two-line list item: the title comes from the text array, a
 * left-hand icon from the icon array and the second line from the hint array. The arrays are
 * matched by position, and the row count comes from the texts alone. The hint and icon arrays,
 * when set, must therefore be at least as long as the text array. A missing text array gives an
 * empty list.
 */
package com.selrelin.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelin.common.utils.SysUtils;

/**
 * Menu rows of an icon, a title and an optional hint line. A resource id of 0 means none.
 */
public class IconMenuAdapter extends BaseAdapter
{
	private final Context mContext;

	private String[] mTexts = null;

	private String[] mHints = null;

	private Drawable[] mIcons = null;

	/** Icons are drawn 48dp square. */
	private final int mIconSize;

	public IconMenuAdapter(Context context, int textArrayRes, int hintArrayRes)
	{
		this(context, textArrayRes, hintArrayRes, null);
	}

	/**
	 * Takes the icons out of the TypedArray and recycles it.
	 */
	public IconMenuAdapter(Context context, int textArrayRes, int hintArrayRes, TypedArray icons)
	{
		mContext = context;
		// Converted to pixels once so that getView can reuse it for both the icon bounds and the
		// padding.
		mIconSize = SysUtils.dip2Px(context, 48);
		if (textArrayRes != 0)
		{
			mTexts = context.getResources().getStringArray(textArrayRes);
		}
		if (hintArrayRes != 0)
		{
			mHints = context.getResources().getStringArray(hintArrayRes);
		}
		if (icons != null)
		{
			mIcons = new Drawable[icons.length()];
			for (int i = 0; i < mIcons.length; i++)
			{
				// Each drawable is read out before the recycle below, because a recycled
				// TypedArray is handed back to the platform and must not be read again.
				mIcons[i] = icons.getDrawable(i);
			}
			icons.recycle();
		}
	}

	public Context getContext()
	{
		return mContext;
	}

	public void setItemTexts(String[] texts)
	{
		mTexts = texts;
	}

	public void setItemIcons(Drawable[] icons)
	{
		mIcons = icons;
	}

	public int getCount()
	{
		// Only the texts decide the count, so a null text array yields zero rows even when icons
		// or hints are set.
		return mTexts == null ? 0 : mTexts.length;
	}

	public Object getItem(int position)
	{
		return mTexts[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if (row == null)
		{
			// A new row is inflated only when no recycled view is passed in. Everything below
			// rewrites the reused row, so no state leaks between positions.
			row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		TextView title = (TextView) row.findViewById(android.R.id.text1);
		title.setText(mTexts[position]);
		Drawable icon = mIcons == null ? null : mIcons[position];
		if (icon != null)
		{
			// setCompoundDrawables draws a drawable at the bounds it already has, so the bounds
			// are set to the icon size first. A null icon clears any icon left on a reused row.
			icon.setBounds(0, 0, mIconSize, mIconSize);
		}
		title.setCompoundDrawables(icon, null, null, null);
		// The gap between icon and title is a quarter of the icon size, which is 12dp.
		title.setCompoundDrawablePadding(mIconSize / 4);
		String hint = mHints == null ? null : mHints[position];
		TextView hintView = (TextView) row.findViewById(android.R.id.text2);
		hintView.setText(hint);
		// A null or empty hint hides the second line, so the row shrinks to just the title.
		hintView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
		return row;
	}
}

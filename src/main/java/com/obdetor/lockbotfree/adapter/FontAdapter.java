/*
 * Backs a font spinner. Each entry in mFonts is an array holding an asset file name under fonts/
 * (or "default") and a code. Every row previews the current date and time, formatted with a
 * SimpleDateFormat, in that typeface. getView draws the closed spinner. getDropDownView draws the
 * open list, checking the row at selectIdx and showing a hint for entries whose code is "01".
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FontAdapter extends BaseAdapter
{
	/**
	 * Per font, index 0 is the asset file name or "default", and index 1 is the code compared
	 * against "01" in getDropDownView.
	 */
	private String[][] mFonts = null;
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private SimpleDateFormat format = null;

	private String[] mFontFormat = null;
	
	/**
	 * The default of -1 matches no position, so no dropdown row is checked until setSelectIdx is
	 * called.
	 */
	private int selectIdx = -1;

	public FontAdapter(Context context, String[][] fonts, String format)
	{
		mFonts = fonts;
		mContext = context;
		mInflater = LayoutInflater.from(context);

		this.format = new SimpleDateFormat(format);
	}

	public void setFormat(String[] format)
	{
	    	// A null or empty array is ignored, and only the first pattern is applied to the
	    	// preview format.
	    	if (format != null && format.length > 0) {
	    	    this.format.applyPattern(format[0]);
	    	    mFontFormat = format;
	    	}
	}
	
	public void setSelectIdx(int idx) {
	    selectIdx = idx;
	}

	public int getCount()
	{
		return mFonts.length;
	}

	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.font_item, null);
			holder = new ViewHolder();

			holder.fontText = (TextView) convertView.findViewById(R.id.font_face);
			// The preview text is set only when a row is inflated, so recycled rows keep the time
			// and pattern they were created with.
			holder.fontText.setText(this.format.format(new Date()));

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		String[] font = mFonts[position];

		Typeface mFace;
		// "default" maps to the system typeface; any other name loads a new Typeface from assets
		// on every bind.
		if ("default".equals(font[0])) mFace = Typeface.DEFAULT;
		else mFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + font[0]);

		holder.fontText.setTypeface(mFace);


		return convertView;
	}
	
public View getDropDownView(int position, View convertView, ViewGroup parent)
{
	ViewHolder holder;

	if (convertView == null)
	{
		convertView = mInflater.inflate(R.layout.font_dropdown_item, null);
		holder = new ViewHolder();

		holder.checkFontText = (CheckedTextView) convertView.findViewById(R.id.font_face);
		holder.checkFontText.setText(this.format.format(new Date()));
		
		holder.hintText = (TextView) convertView.findViewById(R.id.font_hint);

		convertView.setTag(holder);
	} else
	{
		holder = (ViewHolder) convertView.getTag();
	}

	String[] font = mFonts[position];

	Typeface mFace;
	if ("default".equals(font[0])) mFace = Typeface.DEFAULT;
	else mFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + font[0]);

	holder.checkFontText.setTypeface(mFace);
	// The check state is recomputed on every bind, so a recycled row never keeps an old check
	// mark.
	holder.checkFontText.setChecked(position == selectIdx);
	
	// The visibility is set in both branches so a recycled row does not keep a hint from another
	// font.
	if ("01".equals(font[1])) {
		holder.hintText.setVisibility(View.VISIBLE);
	} else {
		holder.hintText.setVisibility(View.GONE);
	}
	
	return convertView;
}

	/**
	 * One holder type serves both layouts: getView fills only fontText, while getDropDownView
	 * fills checkFontText and hintText.
	 */
	private class ViewHolder
	{
		private CheckedTextView checkFontText;
		private TextView fontText;
		private TextView hintText;
	}
}

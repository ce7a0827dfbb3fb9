/*
 * Builds the context menu shown for one theme and turns a tap on a menu row into a message for the
 * caller's Handler. The six possible rows are created once in the constructor; setTheme picks
 * which of them are visible for the given theme and pushes their labels and icons to the base
 * adapter. onClick maps the tapped position back to its row and sends that row's message code,
 * with the theme id attached. setTheme must run before a click is handled, since both the row list
 * and mTheme come from it.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.ThemeListActivity;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.SysUtils;
import com.selrelin.common.widget.IconMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThemeMenuAdapter extends IconMenuAdapter implements
		DialogInterface.OnClickListener {
	private ThemeVO mTheme = null;
	private Handler mHandler = null;
	/**
	 * Rows currently shown, in display order; a dialog position indexes straight into this list,
	 * so it must stay aligned with the text and icon arrays.
	 */
	private List<MenuItem> itemList = new ArrayList<MenuItem>();
	private MenuItem infoItem = null;
	private MenuItem uploadItem = null;
	private MenuItem editItem = null;
	private MenuItem duplicateItem = null;
	private MenuItem previewItem = null;
	private MenuItem deleteItem = null;

	/**
	 * One menu row: its label, its icon and the Handler message code sent when it is tapped.
	 */
	private class MenuItem {
		private String text = null;
		private Drawable icon = null;
		private int msg = 0;

		public MenuItem(String text, Drawable icon, int msg) {
			this.text = text;
			this.icon = icon;
			this.msg = msg;
		}

	}

	public ThemeMenuAdapter(Context context, Handler handler) {
		super(context, 0, 0);
		this.mHandler = handler;
		// All six rows are built here once; setTheme only chooses which of them appear.
		Resources res = context.getResources();
		// the last argument is the message "what" sent to the handler on click
		this.infoItem = new MenuItem(
				res.getString(R.string.theme_list_menu_info),
				res.getDrawable(R.drawable.effect),
				ThemeListActivity.MSG_JACK);
		this.uploadItem = new MenuItem(
				res.getString(R.string.theme_list_menu_upload),
				res.getDrawable(R.drawable.upload),
				ThemeListActivity.MSG_UPLOAD);
		this.editItem = new MenuItem(
				res.getString(R.string.theme_list_menu_edit),
				res.getDrawable(R.drawable.edit_theme),
				ThemeListActivity.MSG_EDIT);
		this.duplicateItem = new MenuItem(
				res.getString(R.string.theme_list_menu_duplicate),
				res.getDrawable(R.drawable.duplicate),
				ThemeListActivity.MSG_DUPLICATE);
		this.previewItem = new MenuItem(
				res.getString(R.string.theme_list_menu_preview),
				res.getDrawable(R.drawable.preview),
				ThemeListActivity.MSG_PREVIEW);
		this.deleteItem = new MenuItem(
				res.getString(R.string.theme_list_menu_delete),
				res.getDrawable(R.drawable.delete),
				ThemeListActivity.MSG_DELETE);
	}

	public void setTheme(ThemeVO theme) {
		this.mTheme = theme;
		// The list is rebuilt from scratch on each call, so rows from a previous theme never
		// linger.
		itemList.clear();

		// The info row is added only in debuggable builds and, when present, is always first.
		if (SysUtils.isDebuggable(this.getContext())) {
			itemList.add(infoItem);
		}

		String thKey = theme.getThemeKey(); // 用來判斷是否為user作品
		String bgurl = theme.getBackgroundURI(); // 有沒有bgurl

		// The upload row needs an empty theme key and a background URI that is non-empty and does
		// not end in "/null"; for example, a URI ending in "/null" hides it even when the key is
		// empty.
		if (TextUtils.isEmpty(thKey) && !TextUtils.isEmpty(bgurl)
				&& !bgurl.endsWith("/null")) {
			itemList.add(uploadItem);
		}
		// Duplicate, edit, preview and delete are always shown, in that order, after any info and
		// upload rows.
		itemList.add(duplicateItem);
		itemList.add(editItem);
		itemList.add(previewItem);
		itemList.add(deleteItem);

		// Labels and icons are copied into parallel arrays at the same index as itemList, so row i
		// is drawn with the data of itemList.get(i).
		int size = itemList.size();
		String[] texts = new String[size];
		Drawable[] icons = new Drawable[size];
		for (int i = 0; i < size; i++) {
			MenuItem item = itemList.get(i);
			texts[i] = item.text;
			icons[i] = item.icon;
		}
		this.setItemTexts(texts);
		this.setItemIcons(icons);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the position serves as the id.
		return position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped position; it resolves to the same row that setTheme placed there.
		MenuItem item = (MenuItem) this.getItem(which);
		Message msg = Message.obtain(this.mHandler, item.msg);
		Bundle data = new Bundle();
		// The receiving Handler reads the theme id from the message data under the key "themeId".
		data.putLong("themeId", this.mTheme.getThemeId());
		msg.setData(data);
		this.mHandler.sendMessage(msg);
	}

}

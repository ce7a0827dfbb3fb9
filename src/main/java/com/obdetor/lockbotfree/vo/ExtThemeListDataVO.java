/*
 * Theme-list data that converts to and from JSON together with a list of ExtThemeVO entries under
 * "themeList". fromJSON reads the base fields and then appends each entry, and toJSON takes the
 * base object and adds the array.
 */
package com.obdetor.lockbotfree.vo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtThemeListDataVO extends ThemeListDataVO {
	private List<ExtThemeVO> mThemeList = new ArrayList<ExtThemeVO>();
	
	public ExtThemeListDataVO() {
		super();
	}
	
	public ExtThemeListDataVO(ThemeListDataVO vo) {
		super(vo);
	}

	@Override
	public void fromJSON(JSONObject json) throws JSONException {
		super.fromJSON(json);
		
		List<ExtThemeVO> themeList = mThemeList;
		
		JSONArray array = json.optJSONArray("themeList");
		// A missing "themeList" counts as zero entries and leaves the list unchanged.
		int count = array == null ? 0 : array.length();
		for(int i = 0; i < count; i ++) {
			JSONObject o = array.getJSONObject(i);
			ExtThemeVO theme = new ExtThemeVO();
			theme.fromJSON(o);
			themeList.add(theme);
		}
	}
	
	public List<ExtThemeVO> getThemeList() {
		return mThemeList;
	}

	public void setThemeList(List<ExtThemeVO> themeList) {
		// toJSON iterates this list, so it must not be set to null.
		this.mThemeList = themeList;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject obj = super.toJSON();
		// An empty list still writes an empty "themeList" array, so the key is always present in
		// the output.
		JSONArray themeListArray = new JSONArray();
		Iterator<ExtThemeVO> i = mThemeList.iterator();
		while(i.hasNext()) {
			ExtThemeVO theme = i.next();
			JSONObject themeJSON = theme.toJSON();
			
			themeListArray.put(themeJSON);
		}
		
		obj.put("themeList", themeListArray);
		
		return obj;
	}
}

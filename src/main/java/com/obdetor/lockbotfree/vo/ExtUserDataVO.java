/*
 * User data that also carries the user's albums, each parsed as an ExtAlbumDataVO, so one fromJSON
 * call fills the user, the albums and their pictures.
 */
package com.obdetor.lockbotfree.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展的用户数据，包含用户的所有组信息
 */
public class ExtUserDataVO extends UserDataVO {
	private List<ExtAlbumDataVO> albums = new ArrayList<ExtAlbumDataVO>();
	
	public ExtUserDataVO() {
	}
	
	public ExtUserDataVO(UserDataVO vo) {
		super(vo);
	}
	
	@Override
	public void fromJSON(JSONObject o) throws JSONException {
		super.fromJSON(o);
		
		// A missing "albums" array leaves the list unchanged; each parsed album is appended to the
		// existing list.
		JSONArray array = o.optJSONArray("albums");
		if(array != null) {
			int co = array.length();
			for(int i = 0; i < co; i ++) {
				JSONObject a_o = array.getJSONObject(i);
				ExtAlbumDataVO ret = new ExtAlbumDataVO();
				ret.fromJSON(a_o);
				
				albums.add(ret);
			}
		}
	}

	/**
	 * 获取所有组的信息
	 */
	public List<ExtAlbumDataVO> getAlbums() {
		return albums;
	}

	/**
	 * 设置所有组的信息
	 */
	public void setAlbums(List<ExtAlbumDataVO> albums) {
		this.albums = albums;
	}
	
	
}

/*
 * Album data that also carries the album's picture records, filled from the "pics" JSON array
 * after the base fields are read.
 */
package com.obdetor.lockbotfree.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展的组数据，包含组的所有图片信息
 */
public class ExtAlbumDataVO extends AlbumDataVO {
	private List<PictureDataVO> pics = new ArrayList<PictureDataVO>();
	
	public ExtAlbumDataVO() {
	}
	
	public ExtAlbumDataVO(AlbumDataVO vo) {
		super(vo);
	}
	
	@Override
	public void fromJSON(JSONObject o) throws JSONException {
		super.fromJSON(o);
		
		// A missing "pics" array leaves the list unchanged; parsed pictures are appended, so each
		// fromJSON call adds to what is already there.
		JSONArray array = o.optJSONArray("pics");
		if(array != null) {
			int co = array.length();
			for(int i = 0; i < co; i ++) {
				JSONObject p_o = array.getJSONObject(i);
				PictureDataVO p = new PictureDataVO();
				p.fromJSON(p_o);
				
				pics.add(p);
			}
		}
	}
	
	/**
	 * 获取pics包含组的所有图片信息
	 */
	public List<PictureDataVO> getPics() {
		return pics;
	}

	/**
	 * 设置组的所有图片信息
	 */
	public void setPics(List<PictureDataVO> pics) {
		// Replaces the list reference, and later fromJSON calls append to the new list.
		this.pics = pics;
	}
	
	
}

/*
 * Holds a picture's title, full-size URL and local path, and thumbnail URL and local path, and
 * converts them to and from JSON, a Parcel, a database cursor row and ContentValues. Every
 * conversion calls the BaseVO version first and then handles the five fields here in one fixed
 * order: title, picture URL, picture local path, thumb URL, thumb local path. Cursor reading and
 * parcel reading depend on that order, so writers and readers must change together. The JSON keys
 * and the database column names are two separate sets of constants.
 */
package com.obdetor.lockbotfree.vo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureDataVO extends BaseVO {

	protected static final String TAG = PictureDataVO.class.getSimpleName();

	protected static final String JSON_TITLE = "Title";
	protected static final String JSON_PICTUREURL = "PictureURL";
	protected static final String JSON_PICTURELOCALPATH = "PictureLocalPath";
	protected static final String JSON_THUMBURL = "ThumbURL";
	protected static final String JSON_THUMBLOCALPATH = "ThumbLocalPath";

	public static final String FIELD_TITLE = "title";
	public static final String FIELD_PICTUREURL = "pictureURL";
	public static final String FIELD_PICTURELOCALPATH = "pictureLocalPath";
	public static final String FIELD_THUMBURL = "thumbURL";
	public static final String FIELD_THUMBLOCALPATH = "thumbLocalPath";
	
	/**
	 * Column names for this class's fields only, in the same order as toObjects and fromCursor.
	 */
	public static final String[] FIELDS = new String[] { 
		FIELD_TITLE, 
		FIELD_PICTUREURL, 
		FIELD_PICTURELOCALPATH,
		FIELD_THUMBURL, 
		FIELD_THUMBLOCALPATH 
	};

	/**
	 * Required by Parcelable; createFromParcel goes through the Parcel constructor, which calls
	 * fromParcel.
	 */
	public static final Parcelable.Creator<PictureDataVO> CREATOR = 
		new Parcelable.Creator<PictureDataVO>() {
			
			@Override
			public PictureDataVO createFromParcel(Parcel in) {
				return new PictureDataVO(in);
			}

			@Override
			public PictureDataVO[] newArray(int size) {
				return new PictureDataVO[size];
			}
	};

	private String title;
	private String pictureURL;
	private String pictureLocalPath;
	private String thumbURL;
	private String thumbLocalPath;
	
	public PictureDataVO() {}

	/**
	 * Copies through copy(), so vo must not be null; vo.getTitle() would throw otherwise.
	 */
	public PictureDataVO(PictureDataVO vo) {
		copy(vo);
	}
	
	/**
	 * Reads the cursor's current row, so the cursor must already be moved onto a row.
	 */
	public PictureDataVO(Cursor cursor) {
		fromCursor(cursor);
	}

	public PictureDataVO(ContentValues cv) {
		fromContentValues(cv);
	}

	public PictureDataVO(Parcel in) {
		fromParcel(in);
	}

	/**
	 * Counts only the five columns declared here, not those of BaseVO.
	 */
	public int getFieldCount() {
		return FIELDS.length;
	}

	//================================================================================
	// JSON serialization
	//================================================================================
	@Override
	public void fromJSON(JSONObject json) throws JSONException {
		super.fromJSON(json);
		// With a null fallback, a missing key leaves the field null rather than an empty string.
		title = json.optString(JSON_TITLE, null);
		pictureURL = json.optString(JSON_PICTUREURL, null);
		pictureLocalPath = json.optString(JSON_PICTURELOCALPATH, null);
		thumbURL = json.optString(JSON_THUMBURL, null);
		thumbLocalPath = json.optString(JSON_THUMBLOCALPATH, null);
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = super.toJSON();
		// On Android, putting a null value removes the key, so null fields are left out of the
		// JSON, and fromJSON reads them back as null.
		json.put(JSON_TITLE, title);
		json.put(JSON_PICTUREURL, pictureURL);
		json.put(JSON_PICTURELOCALPATH, pictureLocalPath);
		json.put(JSON_THUMBURL, thumbURL);
		json.put(JSON_THUMBLOCALPATH, thumbLocalPath);
		return json;
	}

	public void copy(PictureDataVO vo) {
		super.copy(vo);
		title = vo.getTitle();
		pictureURL = vo.getPictureURL();
		pictureLocalPath = vo.getPictureLocalPath();
		thumbURL = vo.getThumbURL();
		thumbLocalPath = vo.getThumbLocalPath();
	}

	//================================================================================
	// Getters and Setters
	//================================================================================
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}

	public String getPictureLocalPath() {
		return pictureLocalPath;
	}
	
	public void setPictureLocalPath(String pictureLocalPath) {
		this.pictureLocalPath = pictureLocalPath;
	}
	
	public String getThumbURL() {
		return thumbURL;
	}
	
	public void setThumbURL(String thumbURL) {
		this.thumbURL = thumbURL;
	}
	
	public String getThumbLocalPath() {
		return thumbLocalPath;
	}

	public void setThumbLocalPath(String thumbLocalPath) {
		this.thumbLocalPath = thumbLocalPath;
	}

	//================================================================================
	// Object overrides
	//================================================================================
	public String toString() {
		// Each field is written as name:value followed by a comma, the last one included, with
		// null shown as NULL. For example, a title of "Sky" with the other four fields null gives
		// "title:Sky,pictureURL:NULL,pictureLocalPath:NULL,thumbURL:NULL,thumbLocalPath:NULL,"
		// after the base text and its comma.
		StringBuilder s = new StringBuilder();
		s.append(super.toString()).append(",");
		
		s.append("title:");
		if (title == null) {
			s.append("NULL,");
		}
		else {
			s.append(title).append(",");
		}
		
		s.append("pictureURL:");
		if (pictureURL == null) {
			s.append("NULL,");
		}
		else {
			s.append(pictureURL).append(",");
		}

		s.append("pictureLocalPath:");
		if (pictureLocalPath == null) {
			s.append("NULL,");
		}
		else {
			s.append(pictureLocalPath).append(",");
		}

		s.append("thumbURL:");
		if (thumbURL == null) {
			s.append("NULL,");
		}
		else {
			s.append(thumbURL).append(",");
		}

		s.append("thumbLocalPath:");
		if (thumbLocalPath == null) {
			s.append("NULL,");
		}
		else {
			s.append(thumbLocalPath).append(",");
		}

		return s.toString();
	}

	public boolean equals(Object o) {
		// The base class must also report equality, and each field is compared in a null-safe way:
		// two nulls match, but null and a value don't.
		if (o instanceof PictureDataVO && super.equals(o)) {
			PictureDataVO vo = (PictureDataVO)o;
			return ((title == null ? vo.getTitle() == null : title.equals(vo.getTitle()))
				&& (pictureURL == null ? vo.getPictureURL() == null : pictureURL.equals(vo.getPictureURL()))
				&& (pictureLocalPath == null ? vo.getPictureLocalPath() == null : pictureLocalPath.equals(vo.getPictureLocalPath()))
				&& (thumbURL == null ? vo.getThumbURL() == null : thumbURL.equals(vo.getThumbURL()))
				&& (thumbLocalPath == null ? vo.getThumbLocalPath() == null : thumbLocalPath.equals(vo.getThumbLocalPath())));
		}
		return (false);
	}

	//================================================================================
	// Methods implementing the Parcelable implementation
	//================================================================================
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return (0);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in fromParcel exactly, because a Parcel
		// is read back in sequence.
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeString(pictureURL);
		dest.writeString(pictureLocalPath);
		dest.writeString(thumbURL);
		dest.writeString(thumbLocalPath);
	}

	//================================================================================
	// Methods for helping with the database implementation
	//================================================================================
	public ArrayList<Object> toObjects() {
		// Values are added in FIELDS order, after whatever BaseVO adds.
		ArrayList<Object> o = super.toObjects();
		o.add(title);
		o.add(pictureURL);
		o.add(pictureLocalPath);
		o.add(thumbURL);
		o.add(thumbLocalPath);
		return o;
	}

	@Override
	public void toCursor(MatrixCursor cursor) {
		// MatrixCursor.addRow needs exactly one value per column, so the cursor's columns must be
		// the base columns followed by FIELDS.
		cursor.addRow(toObjects());
	}

	@Override
	public int fromCursor(Cursor cursor) {
		// super returns the first column index not yet used. For example, if it returns 2, these
		// fields read columns 2 to 6 and 7 is returned, so a subclass can continue from there.
		int i = super.fromCursor(cursor);
		title = cursor.getString(i++);
		pictureURL = cursor.getString(i++);
		pictureLocalPath = cursor.getString(i++);
		thumbURL = cursor.getString(i++);
		thumbLocalPath = cursor.getString(i++);
		return i;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();
		cv.put(FIELD_TITLE, title);
		cv.put(FIELD_PICTUREURL, pictureURL);
		cv.put(FIELD_PICTURELOCALPATH, pictureLocalPath);
		cv.put(FIELD_THUMBURL, thumbURL);
		cv.put(FIELD_THUMBLOCALPATH, thumbLocalPath);
		return cv;
	}

	@Override
	public void fromContentValues(ContentValues cv) {
		super.fromContentValues(cv);
		// getAsString returns null for a key that is absent, so a partial ContentValues leaves the
		// missing fields null.
		title = cv.getAsString(FIELD_TITLE);
		pictureURL = cv.getAsString(FIELD_PICTUREURL);
		pictureLocalPath = cv.getAsString(FIELD_PICTURELOCALPATH);
		thumbURL = cv.getAsString(FIELD_THUMBURL);
		thumbLocalPath = cv.getAsString(FIELD_THUMBLOCALPATH);
 }

	@Override
	public void fromParcel(Parcel in) {
		super.fromParcel(in);
		title = in.readString();
		pictureURL = in.readString();
		pictureLocalPath = in.readString();
		thumbURL = in.readString();
		thumbLocalPath = in.readString();
	}

    /**
     * Clears only the five fields declared here; it does not call into BaseVO, so base state is
     * kept.
     */
    public void reset() {
        title = null;
        pictureURL = null;
        pictureLocalPath = null;
        thumbURL = null;
        thumbLocalPath = null;
    }

}

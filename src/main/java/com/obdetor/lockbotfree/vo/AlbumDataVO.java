/*
 * Holds one photo album's record (ids, source code, URLs, title, publish time, thumbnail location
 * and picture count) and converts it to and from JSON, Android ContentValues, Cursor rows and
 * Parcels. Each conversion first calls the BaseVO version and then handles the eight fields here
 * in FIELDS order. That keeps Cursor columns, toObjects entries and Parcel reads and writes
 * aligned by position. JSON uses the capitalised JSON_ keys, while ContentValues use the FIELD_
 * column names. The source field holds a two-character code that is matched against the
 * ALBUMSOURCE_ constants for the predicates and the display name.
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

public class AlbumDataVO extends BaseVO {

  protected static final String TAG = AlbumDataVO.class.getSimpleName();

  /**
   * Keys used only by fromJSON and toJSON; they differ in case from the FIELD_ column names below.
   */
  protected static final String JSON_ALBUMID = "AlbumId";
  protected static final String JSON_ALBUMSOURCE = "AlbumSource";
  protected static final String JSON_ALBUMURL = "AlbumURL";
  protected static final String JSON_TITLE = "Title";
  protected static final String JSON_PUBDATE = "PubDate";
  protected static final String JSON_THUMBURL = "ThumbURL";
  protected static final String JSON_THUMBLOCALPATH = "ThumbLocalPath";
  protected static final String JSON_PICTURECOUNT = "PictureCount";

  public static final String FIELD_ALBUMID = "albumId";
  public static final String FIELD_ALBUMSOURCE = "albumSource";
  public static final String FIELD_ALBUMURL = "albumURL";
  public static final String FIELD_TITLE = "title";
  public static final String FIELD_PUBDATE = "pubDate";
  public static final String FIELD_THUMBURL = "thumbURL";
  public static final String FIELD_THUMBLOCALPATH = "thumbLocalPath";
  public static final String FIELD_PICTURECOUNT = "pictureCount";

  /**
   * Column order shared by toObjects, fromCursor, writeToParcel and fromParcel, so a new field has
   * to be inserted at the same position in each of them.
   */
  public static final String[] FIELDS = new String[] {
    FIELD_ALBUMID,
    FIELD_ALBUMSOURCE,
    FIELD_ALBUMURL,
    FIELD_TITLE,
    FIELD_PUBDATE,
    FIELD_THUMBURL,
    FIELD_THUMBLOCALPATH,
    FIELD_PICTURECOUNT,
  };

  public static final String ALBUMSOURCE_FLICKR_USER = "01";
  public static final String ALBUMSOURCE_PICASA_ALBUM = "02";
  public static final String ALBUMSOURCE_WRETCH_ALBUM = "03";

  /**
   * Pairs each source code with its display name; getNameOfAlbumSource scans these rows in order.
   */
  private static final String[][] ALBUMSOURCE_NAMES = new String[][] {
    new String[] { ALBUMSOURCE_FLICKR_USER, "Flickr_User" },
    new String[] { ALBUMSOURCE_PICASA_ALBUM, "Picasa_Album" },
    new String[] { ALBUMSOURCE_WRETCH_ALBUM, "Wretch_Album" },
  };

  private String albumId;
  private String albumSource;
  private String albumURL;
  private String title;
  private long pubDate;
  private String thumbURL;
  private String thumbLocalPath;
  private long pictureCount;

  public AlbumDataVO() {};

  public AlbumDataVO(AlbumDataVO value) {
    this.copy(value);
  };

  public AlbumDataVO(Cursor cur) {
    this.fromCursor(cur);
  };

  public AlbumDataVO(ContentValues values) {
    this.fromContentValues(values);
  };

  public AlbumDataVO(Parcel parcel) {
    this.fromParcel(parcel);
  };

  public int getFieldCount() {
    return FIELDS.length;
  };

  @Override
  public void fromJSON(JSONObject value) throws JSONException {
    super.fromJSON(value);

    // A null fallback leaves a missing key as null rather than an empty string; the two long
    // fields fall back to 0.
    this.setAlbumId(value.optString(JSON_ALBUMID, null));
    this.setAlbumSource(value.optString(JSON_ALBUMSOURCE, null));
    this.setAlbumURL(value.optString(JSON_ALBUMURL, null));
    this.setTitle(value.optString(JSON_TITLE, null));
    this.setPubDate(value.optLong(JSON_PUBDATE, 0));
    this.setThumbURL(value.optString(JSON_THUMBURL, null));
    this.setThumbLocalPath(value.optString(JSON_THUMBLOCALPATH, null));
    this.setPictureCount(value.optLong(JSON_PICTURECOUNT, 0));
  };

  @Override
  public JSONObject toJSON() throws JSONException {
    // Starts from BaseVO's empty object; JSONObject.put with a null value removes the key, so null
    // fields are left out of the output and read back as null by fromJSON.
    JSONObject result = super.toJSON();

    result.put(JSON_ALBUMID, this.getAlbumId());
    result.put(JSON_ALBUMSOURCE, this.getAlbumSource());
    result.put(JSON_ALBUMURL, this.getAlbumURL());
    result.put(JSON_TITLE, this.getTitle());
    result.put(JSON_PUBDATE, this.getPubDate());
    result.put(JSON_THUMBURL, this.getThumbURL());
    result.put(JSON_THUMBLOCALPATH, this.getThumbLocalPath());
    result.put(JSON_PICTURECOUNT, this.getPictureCount());

    return result;
  };

  public void copy(AlbumDataVO value) {
    // Copies field by field; every field is a String or a long, so the two objects share no
    // mutable state afterwards.
    super.copy(value);

    this.setAlbumId(value.getAlbumId());
    this.setAlbumSource(value.getAlbumSource());
    this.setAlbumURL(value.getAlbumURL());
    this.setTitle(value.getTitle());
    this.setPubDate(value.getPubDate());
    this.setThumbURL(value.getThumbURL());
    this.setThumbLocalPath(value.getThumbLocalPath());
    this.setPictureCount(value.getPictureCount());
  };

  public String getAlbumId() {
    return this.albumId;
  };

  public void setAlbumId(String value) {
    this.albumId = value;
  };

  public String getAlbumSource() {
    return this.albumSource;
  };

  public boolean isAlbumSourceFlickr_User() {
    return ALBUMSOURCE_FLICKR_USER.equals(this.albumSource);
  }

  public boolean isAlbumSourcePicasa_Album() {
    return ALBUMSOURCE_PICASA_ALBUM.equals(this.albumSource);
  }

  public boolean isAlbumSourceWretch_Album() {
    return ALBUMSOURCE_WRETCH_ALBUM.equals(this.albumSource);
  }

  /**
   * Linear scan of ALBUMSOURCE_NAMES; for example source "02" returns "Picasa_Album". A null or
   * unknown source matches no row, because the constant's equals(null) is false, and the method
   * returns null.
   */
  public String getNameOfAlbumSource() {
    for (int i = 0; i < ALBUMSOURCE_NAMES.length; i++) {
      if (ALBUMSOURCE_NAMES[i][0].equals(this.albumSource)) {
        return ALBUMSOURCE_NAMES[i][1];
      }
    }
    return null;
  }

  public void setAlbumSource(String value) {
    this.albumSource = value;
  };

  public String getAlbumURL() {
    return this.albumURL;
  };

  public void setAlbumURL(String value) {
    this.albumURL = value;
  };

  public String getTitle() {
    return this.title;
  };

  public void setTitle(String value) {
    this.title = value;
  };

  public long getPubDate() {
    return this.pubDate;
  };

  public void setPubDate(long value) {
    this.pubDate = value;
  };

  public String getThumbURL() {
    return this.thumbURL;
  };

  public void setThumbURL(String value) {
    this.thumbURL = value;
  };

  public String getThumbLocalPath() {
    return this.thumbLocalPath;
  };

  public void setThumbLocalPath(String value) {
    this.thumbLocalPath = value;
  };

  public long getPictureCount() {
    return this.pictureCount;
  };

  public void setPictureCount(long value) {
    this.pictureCount = value;
  };

  @Override
  public String toString() {
    // Each field is written as name:value followed by a comma, with NULL for null Strings, so the
    // text always ends in a comma, e.g. ...,albumId:NULL,...,pictureCount:3,
    StringBuilder result = new StringBuilder();

    result.append(super.toString()).append(",");

    result.append("albumId:");
    if (this.albumId == null)
      result.append("NULL,");
    else
      result.append(this.albumId).append(",");

    result.append("albumSource:");
    if (this.albumSource == null)
      result.append("NULL,");
    else
      result.append(this.albumSource).append(",");

    result.append("albumURL:");
    if (this.albumURL == null)
      result.append("NULL,");
    else
      result.append(this.albumURL).append(",");

    result.append("title:");
    if (this.title == null)
      result.append("NULL,");
    else
      result.append(this.title).append(",");

    result.append("pubDate:");
    result.append(this.pubDate).append(",");

    result.append("thumbURL:");
    if (this.thumbURL == null)
      result.append("NULL,");
    else
      result.append(this.thumbURL).append(",");

    result.append("thumbLocalPath:");
    if (this.thumbLocalPath == null)
      result.append("NULL,");
    else
      result.append(this.thumbLocalPath).append(",");

    result.append("pictureCount:");
    result.append(this.pictureCount).append(",");

    return result.toString();
  };

  @Override
  public boolean equals(Object obj) {
    // BaseVO.equals returns true, so the result rests on the eight fields here: Strings compare
    // null-safely and the two longs compare by value. The first mismatch falls through to return
    // false.
    if (obj instanceof AlbumDataVO) {
      if (super.equals(obj)) {
        AlbumDataVO target = (AlbumDataVO) obj;

        if ((this.albumId == null) ? target.getAlbumId() == null : this.albumId.equals(target
            .getAlbumId()))
          if ((this.albumSource == null) ? target.getAlbumSource() == null : this.albumSource
              .equals(target.getAlbumSource()))
            if ((this.albumURL == null) ? target.getAlbumURL() == null : this.albumURL.equals(target
                .getAlbumURL()))
              if ((this.title == null) ? target.getTitle() == null : this.title.equals(target
                  .getTitle()))
                if (this.pubDate == target.getPubDate())
                  if ((this.thumbURL == null) ? target.getThumbURL() == null : this.thumbURL
                      .equals(target.getThumbURL()))
                    if ((this.thumbLocalPath == null) ? target.getThumbLocalPath() == null
                        : this.thumbLocalPath.equals(target.getThumbLocalPath()))
                      if (this.pictureCount == target.getPictureCount()) return true;
      }

    }
    return false;
  };

  @Override
  public int describeContents() {
    // 0 declares that the parcel holds no file descriptors.
    return 0;
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Written after the BaseVO part; fromParcel must read the same types in the same order, or
    // every later field is misread.
    super.writeToParcel(dest, flags);
    dest.writeString(this.albumId);
    dest.writeString(this.albumSource);
    dest.writeString(this.albumURL);
    dest.writeString(this.title);
    dest.writeLong(this.pubDate);
    dest.writeString(this.thumbURL);
    dest.writeString(this.thumbLocalPath);
    dest.writeLong(this.pictureCount);
  };

  @Override
  public ArrayList<Object> toObjects() {
    // Appended after BaseVO's values in FIELDS order, so the list forms one MatrixCursor row.
    ArrayList<Object> result = super.toObjects();
    result.add(this.albumId);
    result.add(this.albumSource);
    result.add(this.albumURL);
    result.add(this.title);
    result.add(this.pubDate);
    result.add(this.thumbURL);
    result.add(this.thumbLocalPath);
    result.add(this.pictureCount);
    return result;
  };

  @Override
  public void toCursor(MatrixCursor cur) {
    // The cursor needs one column per FIELDS entry in that order; MatrixCursor.addRow rejects a
    // list of a different length.
    cur.addRow(this.toObjects());
  };

  @Override
  public int fromCursor(Cursor cur) {
    // Reads by position from the index BaseVO returns, which is 0: albumId is column 0 and
    // pictureCount column 7. The returned 8 lets a subclass continue reading from that column.
    int index = super.fromCursor(cur);

    this.setAlbumId(cur.getString(index++));
    this.setAlbumSource(cur.getString(index++));
    this.setAlbumURL(cur.getString(index++));
    this.setTitle(cur.getString(index++));
    this.setPubDate(cur.getLong(index++));
    this.setThumbURL(cur.getString(index++));
    this.setThumbLocalPath(cur.getString(index++));
    this.setPictureCount(cur.getLong(index++));

    return index;
  };

  @Override
  public ContentValues toContentValues() {
    // Keys are the FIELD_ names, so these values fit a table whose columns are named by FIELDS.
    ContentValues result = super.toContentValues();

    result.put(FIELD_ALBUMID, this.getAlbumId());
    result.put(FIELD_ALBUMSOURCE, this.getAlbumSource());
    result.put(FIELD_ALBUMURL, this.getAlbumURL());
    result.put(FIELD_TITLE, this.getTitle());
    result.put(FIELD_PUBDATE, this.getPubDate());
    result.put(FIELD_THUMBURL, this.getThumbURL());
    result.put(FIELD_THUMBLOCALPATH, this.getThumbLocalPath());
    result.put(FIELD_PICTURECOUNT, this.getPictureCount());

    return result;
  };

  @Override
  public void fromContentValues(ContentValues values) {
    // Looks values up by key, so the order here does not matter, unlike in fromCursor and
    // fromParcel.
    super.fromContentValues(values);
    this.setAlbumId(values.getAsString(FIELD_ALBUMID));
    this.setAlbumSource(values.getAsString(FIELD_ALBUMSOURCE));
    this.setAlbumURL(values.getAsString(FIELD_ALBUMURL));
    this.setTitle(values.getAsString(FIELD_TITLE));
    this.setPubDate(values.getAsLong(FIELD_PUBDATE));
    this.setThumbURL(values.getAsString(FIELD_THUMBURL));
    this.setThumbLocalPath(values.getAsString(FIELD_THUMBLOCALPATH));
    this.setPictureCount(values.getAsLong(FIELD_PICTURECOUNT));
  };

  @Override
  public void fromParcel(Parcel parcel) {
    // Reads in exactly the order writeToParcel wrote: the BaseVO part first, then readString for
    // Strings and readLong for the two longs.
    super.fromParcel(parcel);
    this.setAlbumId(parcel.readString());
    this.setAlbumSource(parcel.readString());
    this.setAlbumURL(parcel.readString());
    this.setTitle(parcel.readString());
    this.setPubDate(parcel.readLong());
    this.setThumbURL(parcel.readString());
    this.setThumbLocalPath(parcel.readString());
    this.setPictureCount(parcel.readLong());
  };

  /**
   * Restores the values a new instance starts with: null Strings and zero longs. It does not call
   * into BaseVO.
   */
  public void reset() {
    this.setAlbumId(null);
    this.setAlbumSource(null);
    this.setAlbumURL(null);
    this.setTitle(null);
    this.setPubDate(0);
    this.setThumbURL(null);
    this.setThumbLocalPath(null);
    this.setPictureCount(0);
  }

  /**
   * Android looks up this static CREATOR field to rebuild instances; createFromParcel goes through
   * the Parcel constructor to fromParcel.
   */
  public static final Parcelable.Creator<AlbumDataVO> CREATOR
      = new Parcelable.Creator<AlbumDataVO>() {
        public AlbumDataVO createFromParcel(Parcel in) {
          return new AlbumDataVO(in);
        }

        public AlbumDataVO[] newArray(int size) {
          return new AlbumDataVO[size];
        }
      };
};

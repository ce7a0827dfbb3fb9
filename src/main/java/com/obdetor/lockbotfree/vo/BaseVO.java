/*
 * Supplies do-nothing defaults for the conversions that value objects override: JSON, copy,
 * Parcel, Cursor and ContentValues. Subclasses call these through super first and then add their
 * own fields, so the defaults serve as empty starting points.
 */
package com.obdetor.lockbotfree.vo;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseVO implements Parcelable, CursorableIntf {

  public BaseVO() {}

  ;

  /**
   * Data Setup
   */

  public void fromJSON(JSONObject value) throws JSONException {}

  ;

  public JSONObject toJSON() throws JSONException {
    return new JSONObject();
  };

  public void copy(BaseVO value) {};

  @Override
  public boolean equals(Object obj) {
    // Always true, so a subclass's super.equals check passes and the subclass's own field
    // comparison decides the result.
    return true;
  }

  // ----------------------------------------------------------------------
  // Parcelable Interface
  // ----------------------------------------------------------------------

  public void writeToParcel(Parcel dest, int flags) {};

  // ----------------------------------------------------------------------
  // Cursorable Interface
  // ----------------------------------------------------------------------

  public ArrayList<Object> toObjects() {
    return new ArrayList<Object>();
  };

  @Override
  public int fromCursor(Cursor cursor) {
    // 0 is the column where a subclass starts reading its own fields.
    return 0;
  }

  public ContentValues toContentValues() {
    return new ContentValues();
  }

  public void fromContentValues(ContentValues values) {};

  public void fromParcel(Parcel parcel) {};

}

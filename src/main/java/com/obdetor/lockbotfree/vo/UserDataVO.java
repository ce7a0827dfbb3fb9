/*
 * Carries a user id and a two-character status code on top of BaseVO's data and converts them to
 * and from JSON, ContentValues, Cursor rows and Parcels. Each conversion method handles BaseVO
 * first and then id and status in that order, so the positional formats (cursor rows and parcels)
 * depend on the base layout. The status code can be tested with two predicates and mapped to a
 * display name.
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

public class UserDataVO extends BaseVO {

    protected static final String TAG = UserDataVO.class.getSimpleName();
    public static final String FIELD_ID = "id";
    public static final String FIELD_STATUS = "status";
    /**
     * Known status codes; the status field itself accepts any string.
     */
    public static final String STATUS_SUCCESS = "01";
    public static final String STATUS_USER_NOT_FOUND = "02";

    /**
     * JSON keys, which differ from the FIELD_* keys by their capital first letter.
     */
    protected static final String JSON_ID = "Id";
    protected static final String JSON_STATUS = "Status";

    public static final String[] FIELDS = new String[] {
        FIELD_ID,
        FIELD_STATUS,
    };

    /**
     * Maps "01" to "Success" and "02" to "User_Not_Found" for getNameOfStatus.
     */
    private static final String[][] STATUS_NAMES = new String[][]{
            {STATUS_SUCCESS, "Success"},
            {STATUS_USER_NOT_FOUND, "User_Not_Found"},
        };


    public UserDataVO() {
    }

    public UserDataVO(UserDataVO userData) {
        copy(userData);
    }

    public UserDataVO(Cursor cursor) {
        fromCursor(cursor);
    }

    public UserDataVO(ContentValues values) {
        fromContentValues(values);
    }

    public UserDataVO(Parcel parcel) {
        fromParcel(parcel);
    }

    /**
     * Returns 2, the fields declared here, excluding BaseVO columns.
     */
    public int getFieldCount() {
        return FIELDS.length;
    }

    @Override
    public void fromJSON(JSONObject json) throws JSONException {
        // A missing Id or Status key leaves that field null.
        super.fromJSON(json);
        id = json.optString(JSON_ID, null);
        status = json.optString(JSON_STATUS, null);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put(JSON_ID, id);
        json.put(JSON_STATUS, status);
        return json;
    }

    public void copy(UserDataVO userData) {
        super.copy(userData);
        id = userData.getId();
        status = userData.getStatus();
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unvalidated code; a value other than the two constants, or null, makes both predicates false
     * and getNameOfStatus return null.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public boolean isStatusSuccess() {
        return STATUS_SUCCESS.equals(status);
    }

    public boolean isStatusUser_Not_Found() {
        return STATUS_USER_NOT_FOUND.equals(status);
    }

    /**
     * Scans STATUS_NAMES from the table side, so a null status matches nothing instead of
     * throwing; "02" yields "User_Not_Found".
     */
    public String getNameOfStatus() {
        String name = null;
        for (int i = 0; i < STATUS_NAMES.length; i++) {
            if (STATUS_NAMES[i][0].equals(status)) {
                name = STATUS_NAMES[i][1];
                break;
            }
        }
        return name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Yields the base text plus, for example, "id:u1,status:NULL,", always ending with a comma.
     */
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append(super.toString()).append(",");
        s.append(FIELD_ID).append(":");
        if (id == null) {
            s.append("NULL,");
        } else {
            s.append(id).append(",");
        }
        s.append(FIELD_STATUS).append(":");
        if (status == null) {
            s.append("NULL,");
        } else {
            s.append(status).append(",");
        }
        return s.toString();
    }

    /**
     * Type and base equality first, then null-safe comparison of id and status.
     */
    public boolean equals(Object o) {
        boolean b = false;
        if (o instanceof UserDataVO) {
            if (super.equals(o)) {
                UserDataVO compObj = (UserDataVO)o;
                b = (id == null 
                    ? compObj.getId() == null 
                    : id.equals(compObj.getId()))
                    && (status == null 
                    ? compObj.getStatus() == null 
                    : status.equals(compObj.getStatus()));
            }
        }
        return b;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must match fromParcel: base part, id, status.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(status);
    }

    public static final Parcelable.Creator<UserDataVO> CREATOR = new Parcelable.Creator<UserDataVO>() {
        public UserDataVO createFromParcel(Parcel parcel) {
            return new UserDataVO(parcel);
        }

        public UserDataVO[] newArray(int size) {
            return new UserDataVO[size];
        }
    };

    public ArrayList<Object> toObjects() {
        ArrayList<Object> objects = super.toObjects();
        objects.add(id);
        objects.add(status);
        return objects;
    }

    /**
     * Cursor columns must be the base columns followed by id and status, in that order and count.
     */
    public void toCursor(MatrixCursor cursor) {
        cursor.addRow(toObjects());
    }

    public int fromCursor(Cursor cursor) {
        // Continues from the index BaseVO returns; id comes from that column, status from the
        // next, and the index after status is returned.
        int idx = super.fromCursor(cursor);
        id = cursor.getString(idx++);
        status = cursor.getString(idx++);
        return idx;
    }

    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(FIELD_ID, id);
        values.put(FIELD_STATUS, status);
        return values;
    }

    /**
     * Missing keys give null rather than failing, since both fields are strings.
     */
    public void fromContentValues(ContentValues values) {
        super.fromContentValues(values);
        id = values.getAsString(FIELD_ID);
        status = values.getAsString(FIELD_STATUS);
    }

    public void fromParcel(Parcel parcel) {
        super.fromParcel(parcel);
        id = parcel.readString();
        status = parcel.readString();
    }

    /**
     * Clears only id and status; BaseVO state is not changed here.
     */
    public void reset() {
        id = null;
        status = null;
    }

}

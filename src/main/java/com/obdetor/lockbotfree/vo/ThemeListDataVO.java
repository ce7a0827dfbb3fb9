/*
 * Carries nine values (a key, two long indexes, a previous flag and a next flag each with its own
 * key, a count and a build time) on top of whatever BaseVO holds, and converts them to and from
 * JSON, ContentValues, Cursor rows and Parcels. Each conversion method first delegates to the
 * matching BaseVO method and then handles the fields declared here in one fixed order, so base
 * data always comes first. The JSON methods use the capitalized JSON_* names, while ContentValues
 * and toString use the lower-case FIELD_* names. The two flag fields hold two-character codes that
 * helper methods test and map to display names.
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

public class ThemeListDataVO extends BaseVO {

    protected static final String TAG = ThemeListDataVO.class.getSimpleName();
    /**
     * Keys for ContentValues; toString also uses them as labels.
     */
    public static final String FIELD_KEY = "key";
    public static final String FIELD_STARTIDX = "startIdx";
    public static final String FIELD_ENDIDX = "endIdx";
    public static final String FIELD_HASPREVIOUS = "hasPrevious";
    /**
     * Flag codes; the No codes of both flags share "00" and the Yes codes share "01".
     */
    public static final String HASPREVIOUS_NO = "00";
    public static final String HASPREVIOUS_YES = "01";
    public static final String FIELD_PREKEY = "preKey";
    public static final String FIELD_HASNEXT = "hasNext";
    public static final String HASNEXT_NO = "00";
    public static final String HASNEXT_YES = "01";
    public static final String FIELD_NEXTKEY = "nextKey";
    public static final String FIELD_ALLTHEMECOUNT = "allThemeCount";
    public static final String FIELD_BUILDTIME = "buildTime";

    /**
     * Used only by fromJSON and toJSON; a JSON object and a ContentValues for the same data
     * therefore use different key spellings.
     */
    protected static final String JSON_KEY = "Key";
    protected static final String JSON_STARTIDX = "StartIdx";
    protected static final String JSON_ENDIDX = "EndIdx";
    protected static final String JSON_HASPREVIOUS = "HasPrevious";
    protected static final String JSON_PREKEY = "PreKey";
    protected static final String JSON_HASNEXT = "HasNext";
    protected static final String JSON_NEXTKEY = "NextKey";
    protected static final String JSON_ALLTHEMECOUNT = "AllThemeCount";
    protected static final String JSON_BUILDTIME = "BuildTime";

    /**
     * The nine names in the order toObjects writes values and fromCursor reads them; BaseVO's
     * columns are not included.
     */
    public static final String[] FIELDS = new String[] {
        FIELD_KEY,
        FIELD_STARTIDX,
        FIELD_ENDIDX,
        FIELD_HASPREVIOUS,
        FIELD_PREKEY,
        FIELD_HASNEXT,
        FIELD_NEXTKEY,
        FIELD_ALLTHEMECOUNT,
        FIELD_BUILDTIME,
    };

    /**
     * Code-to-name table scanned by getNameOfHasPrevious.
     */
    private static final String[][] HASPREVIOUS_NAMES = new String[][]{
            {HASPREVIOUS_NO, "No"},
            {HASPREVIOUS_YES, "Yes"},
        };

    private static final String[][] HASNEXT_NAMES = new String[][]{
            {HASNEXT_NO, "No"},
            {HASNEXT_YES, "Yes"},
        };


    public ThemeListDataVO() {
    }

    public ThemeListDataVO(ThemeListDataVO themeListData) {
        copy(themeListData);
    }

    /**
     * Reads the cursor's current row by column position, so the caller must move the cursor onto a
     * row first.
     */
    public ThemeListDataVO(Cursor cursor) {
        fromCursor(cursor);
    }

    public ThemeListDataVO(ContentValues values) {
        fromContentValues(values);
    }

    public ThemeListDataVO(Parcel parcel) {
        fromParcel(parcel);
    }

    /**
     * Counts only the fields declared here (9), not the BaseVO columns that precede them in a
     * cursor row.
     */
    public int getFieldCount() {
        return FIELDS.length;
    }

    @Override
    public void fromJSON(JSONObject json) throws JSONException {
        // Base fields are read first; then a missing key leaves a string null and a long 0, so
        // {"Key":"k"} yields key "k", startIdx 0 and hasNext null.
        super.fromJSON(json);
        key = json.optString(JSON_KEY, null);
        startIdx = json.optLong(JSON_STARTIDX, 0);
        endIdx = json.optLong(JSON_ENDIDX, 0);
        hasPrevious = json.optString(JSON_HASPREVIOUS, null);
        preKey = json.optString(JSON_PREKEY, null);
        hasNext = json.optString(JSON_HASNEXT, null);
        nextKey = json.optString(JSON_NEXTKEY, null);
        allThemeCount = json.optLong(JSON_ALLTHEMECOUNT, 0);
        buildTime = json.optLong(JSON_BUILDTIME, 0);
    }

    public JSONObject toJSON() throws JSONException {
        // The nine names are added to the object BaseVO.toJSON returns; put with a null value
        // removes the key, so null string fields are absent from the result rather than written as
        // JSON null.
        JSONObject json = super.toJSON();
        json.put(JSON_KEY, key);
        json.put(JSON_STARTIDX, startIdx);
        json.put(JSON_ENDIDX, endIdx);
        json.put(JSON_HASPREVIOUS, hasPrevious);
        json.put(JSON_PREKEY, preKey);
        json.put(JSON_HASNEXT, hasNext);
        json.put(JSON_NEXTKEY, nextKey);
        json.put(JSON_ALLTHEMECOUNT, allThemeCount);
        json.put(JSON_BUILDTIME, buildTime);
        return json;
    }

    public void copy(ThemeListDataVO themeListData) {
        // The argument must not be null; its getters are read after BaseVO copies its own part.
        super.copy(themeListData);
        key = themeListData.getKey();
        startIdx = themeListData.getStartIdx();
        endIdx = themeListData.getEndIdx();
        hasPrevious = themeListData.getHasPrevious();
        preKey = themeListData.getPreKey();
        hasNext = themeListData.getHasNext();
        nextKey = themeListData.getNextKey();
        allThemeCount = themeListData.getAllThemeCount();
        buildTime = themeListData.getBuildTime();
    }

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private long startIdx;

    public long getStartIdx() {
        return startIdx;
    }

    public void setStartIdx(long startIdx) {
        this.startIdx = startIdx;
    }

    private long endIdx;

    public long getEndIdx() {
        return endIdx;
    }

    public void setEndIdx(long endIdx) {
        this.endIdx = endIdx;
    }

    /**
     * Holds any string set or read in, unvalidated; only "00" and "01" have predicates and names,
     * so another value or null makes both predicates false and the name lookup return null.
     */
    private String hasPrevious;

    public String getHasPrevious() {
        return hasPrevious;
    }

    public boolean isHasPreviousNo() {
        return HASPREVIOUS_NO.equals(hasPrevious);
    }

    public boolean isHasPreviousYes() {
        return HASPREVIOUS_YES.equals(hasPrevious);
    }

    /**
     * Linear scan of HASPREVIOUS_NAMES: "01" gives "Yes", "00" gives "No", and null or an unknown
     * code gives null; comparing from the table side keeps a null field from throwing.
     */
    public String getNameOfHasPrevious() {
        String name = null;
        for (int i = 0; i < HASPREVIOUS_NAMES.length; i++) {
            if (HASPREVIOUS_NAMES[i][0].equals(hasPrevious)) {
                name = HASPREVIOUS_NAMES[i][1];
                break;
            }
        }
        return name;
    }

    public void setHasPrevious(String hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    private String preKey;

    public String getPreKey() {
        return preKey;
    }

    public void setPreKey(String preKey) {
        this.preKey = preKey;
    }

    /**
     * Same coding as hasPrevious, tested against HASNEXT_* and HASNEXT_NAMES.
     */
    private String hasNext;

    public String getHasNext() {
        return hasNext;
    }

    public boolean isHasNextNo() {
        return HASNEXT_NO.equals(hasNext);
    }

    public boolean isHasNextYes() {
        return HASNEXT_YES.equals(hasNext);
    }

    /**
     * Same lookup as getNameOfHasPrevious over HASNEXT_NAMES; hasNext "00" returns "No".
     */
    public String getNameOfHasNext() {
        String name = null;
        for (int i = 0; i < HASNEXT_NAMES.length; i++) {
            if (HASNEXT_NAMES[i][0].equals(hasNext)) {
                name = HASNEXT_NAMES[i][1];
                break;
            }
        }
        return name;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    private String nextKey;

    public String getNextKey() {
        return nextKey;
    }

    public void setNextKey(String nextKey) {
        this.nextKey = nextKey;
    }

    private long allThemeCount;

    public long getAllThemeCount() {
        return allThemeCount;
    }

    public void setAllThemeCount(long allThemeCount) {
        this.allThemeCount = allThemeCount;
    }

    private long buildTime;

    public long getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(long buildTime) {
        this.buildTime = buildTime;
    }

    /**
     * Appends name:value pairs after the base text, each followed by a comma, with null strings
     * shown as NULL; key null and startIdx 5 give "key:NULL,startIdx:5,", and the result always
     * ends in a comma.
     */
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append(super.toString()).append(",");
        s.append(FIELD_KEY).append(":");
        if (key == null) {
            s.append("NULL,");
        } else {
            s.append(key).append(",");
        }
        s.append(FIELD_STARTIDX).append(":");
        s.append(startIdx).append(",");
        s.append(FIELD_ENDIDX).append(":");
        s.append(endIdx).append(",");
        s.append(FIELD_HASPREVIOUS).append(":");
        if (hasPrevious == null) {
            s.append("NULL,");
        } else {
            s.append(hasPrevious).append(",");
        }
        s.append(FIELD_PREKEY).append(":");
        if (preKey == null) {
            s.append("NULL,");
        } else {
            s.append(preKey).append(",");
        }
        s.append(FIELD_HASNEXT).append(":");
        if (hasNext == null) {
            s.append("NULL,");
        } else {
            s.append(hasNext).append(",");
        }
        s.append(FIELD_NEXTKEY).append(":");
        if (nextKey == null) {
            s.append("NULL,");
        } else {
            s.append(nextKey).append(",");
        }
        s.append(FIELD_ALLTHEMECOUNT).append(":");
        s.append(allThemeCount).append(",");
        s.append(FIELD_BUILDTIME).append(":");
        s.append(buildTime).append(",");
        return s.toString();
    }

    /**
     * Checks type and base equality first, then compares strings null-safely (two nulls match) and
     * longs by value; instanceof lets a subclass instance pass the type check.
     */
    public boolean equals(Object o) {
        boolean b = false;
        if (o instanceof ThemeListDataVO) {
            if (super.equals(o)) {
                ThemeListDataVO compObj = (ThemeListDataVO)o;
                b = (key == null 
                    ? compObj.getKey() == null 
                    : key.equals(compObj.getKey()))
                    && startIdx == compObj.getStartIdx()
                    && endIdx == compObj.getEndIdx()
                    && (hasPrevious == null 
                    ? compObj.getHasPrevious() == null 
                    : hasPrevious.equals(compObj.getHasPrevious()))
                    && (preKey == null 
                    ? compObj.getPreKey() == null 
                    : preKey.equals(compObj.getPreKey()))
                    && (hasNext == null 
                    ? compObj.getHasNext() == null 
                    : hasNext.equals(compObj.getHasNext()))
                    && (nextKey == null 
                    ? compObj.getNextKey() == null 
                    : nextKey.equals(compObj.getNextKey()))
                    && allThemeCount == compObj.getAllThemeCount()
                    && buildTime == compObj.getBuildTime();
            }
        }
        return b;
    }

    /**
     * No file descriptors are written, so the contents flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base part then the nine fields; fromParcel must read them in exactly this order
     * and with the same types, or later values shift into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(key);
        dest.writeLong(startIdx);
        dest.writeLong(endIdx);
        dest.writeString(hasPrevious);
        dest.writeString(preKey);
        dest.writeString(hasNext);
        dest.writeString(nextKey);
        dest.writeLong(allThemeCount);
        dest.writeLong(buildTime);
    }

    /**
     * Android recreates parcelled instances through this field; createFromParcel goes through the
     * Parcel constructor and so through fromParcel.
     */
    public static final Parcelable.Creator<ThemeListDataVO> CREATOR = new Parcelable.Creator<ThemeListDataVO>() {
        public ThemeListDataVO createFromParcel(Parcel parcel) {
            return new ThemeListDataVO(parcel);
        }

        public ThemeListDataVO[] newArray(int size) {
            return new ThemeListDataVO[size];
        }
    };

    /**
     * Row values in column order: BaseVO's values, then these nine in FIELDS order, with longs
     * boxed as Long.
     */
    public ArrayList<Object> toObjects() {
        ArrayList<Object> objects = super.toObjects();
        objects.add(key);
        objects.add(startIdx);
        objects.add(endIdx);
        objects.add(hasPrevious);
        objects.add(preKey);
        objects.add(hasNext);
        objects.add(nextKey);
        objects.add(allThemeCount);
        objects.add(buildTime);
        return objects;
    }

    /**
     * The MatrixCursor's columns must be the base columns followed by FIELDS, matching in order
     * and count, since addRow places values by position.
     */
    public void toCursor(MatrixCursor cursor) {
        cursor.addRow(toObjects());
    }

    public int fromCursor(Cursor cursor) {
        // BaseVO reads its columns and returns the next unread index, and each read here advances
        // it; if the base used 3 columns, key is column 3, buildTime column 11, and 12 is returned
        // for a subclass to continue from.
        int idx = super.fromCursor(cursor);
        key = cursor.getString(idx++);
        startIdx = cursor.getLong(idx++);
        endIdx = cursor.getLong(idx++);
        hasPrevious = cursor.getString(idx++);
        preKey = cursor.getString(idx++);
        hasNext = cursor.getString(idx++);
        nextKey = cursor.getString(idx++);
        allThemeCount = cursor.getLong(idx++);
        buildTime = cursor.getLong(idx++);
        return idx;
    }

    public ContentValues toContentValues() {
        // Keys are the lower-case FIELD_* names; null strings are stored as null entries.
        ContentValues values = super.toContentValues();
        values.put(FIELD_KEY, key);
        values.put(FIELD_STARTIDX, startIdx);
        values.put(FIELD_ENDIDX, endIdx);
        values.put(FIELD_HASPREVIOUS, hasPrevious);
        values.put(FIELD_PREKEY, preKey);
        values.put(FIELD_HASNEXT, hasNext);
        values.put(FIELD_NEXTKEY, nextKey);
        values.put(FIELD_ALLTHEMECOUNT, allThemeCount);
        values.put(FIELD_BUILDTIME, buildTime);
        return values;
    }

    public void fromContentValues(ContentValues values) {
        super.fromContentValues(values);
        // getAsLong returns null when a long entry is missing or not convertible, and assigning
        // that null to a long field throws NullPointerException, so all four long entries must be
        // present; missing string entries just become null.
        key = values.getAsString(FIELD_KEY);
        startIdx = values.getAsLong(FIELD_STARTIDX);
        endIdx = values.getAsLong(FIELD_ENDIDX);
        hasPrevious = values.getAsString(FIELD_HASPREVIOUS);
        preKey = values.getAsString(FIELD_PREKEY);
        hasNext = values.getAsString(FIELD_HASNEXT);
        nextKey = values.getAsString(FIELD_NEXTKEY);
        allThemeCount = values.getAsLong(FIELD_ALLTHEMECOUNT);
        buildTime = values.getAsLong(FIELD_BUILDTIME);
    }

    public void fromParcel(Parcel parcel) {
        // Mirror of writeToParcel; read order and types must stay in step with it.
        super.fromParcel(parcel);
        key = parcel.readString();
        startIdx = parcel.readLong();
        endIdx = parcel.readLong();
        hasPrevious = parcel.readString();
        preKey = parcel.readString();
        hasNext = parcel.readString();
        nextKey = parcel.readString();
        allThemeCount = parcel.readLong();
        buildTime = parcel.readLong();
    }

    /**
     * Returns the nine fields declared here to the values a fresh instance holds (null strings,
     * zero longs); BaseVO state is not changed by this method.
     */
    public void reset() {
        key = null;
        startIdx = 0;
        endIdx = 0;
        hasPrevious = null;
        preKey = null;
        hasNext = null;
        nextKey = null;
        allThemeCount = 0;
        buildTime = 0;
    }

}

/*
 * Declares writing an object as a MatrixCursor row and reading it back from a Cursor.
 */
package com.obdetor.lockbotfree.vo;

import android.database.Cursor;
import android.database.MatrixCursor;

public interface CursorableIntf {

  public void toCursor(MatrixCursor cur);

  public int fromCursor(Cursor cur);
}

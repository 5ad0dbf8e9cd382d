/*
 * Declares two hooks that receive a database: one to prepare, given a user id, and one to finish.
 */
package com.calroto.sdk.persistence.conversations;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseCallback {
    void onPrepare(SQLiteDatabase dbw, String alertUserId);

    void onFinish(SQLiteDatabase dbw);
}

/*
 * Runs a callback's prepare step and then its finish step on one database; the method is static
 * synchronized, so two runs never interleave.
 */
package com.calroto.sdk.persistence.conversations;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseTransactions {

    public static synchronized void executeWithCallbacks(SQLiteDatabase dbw, String alertUserId, DatabaseCallback callback) {
        callback.onPrepare(dbw, alertUserId);
        callback.onFinish(dbw);
    }
}

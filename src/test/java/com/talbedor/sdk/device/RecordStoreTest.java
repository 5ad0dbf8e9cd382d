package com.talbedor.sdk.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordStoreTest {

    @Test
    public void eventsAreStoredInTheTableTheStoreCreates() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RecordStore store = new RecordStore(context);
        store.saveRecord(new JSONObject().put("n", 1), RecordKind.EVENT);
        store.saveRecord(new JSONObject().put("n", 2), RecordKind.EVENT);

        // The insert swallows SQL errors, so a kind whose table was never created loses its rows.
        SQLiteDatabase db = new StoreHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + RecordKind.DEFAULT.tableName(), null);
        try {
            cursor.moveToFirst();
            assertEquals(2, cursor.getInt(0));
        } finally {
            cursor.close();
            db.close();
        }
    }
}

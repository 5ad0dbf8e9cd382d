/*
 * Keeps JSON event records in SQLite tables reached through StoreHelper, and loads, saves and
 * clears them per RecordKind. Each method gets a database from the helper and closes the helper in
 * a finally block, so nothing stays open between calls. SQL text and column names come from
 * decodeString over ENCODED. Equal arguments give equal strings, so saveRecord writes the same
 * content column that loadRecords reads.
 */
package com.talbedor.sdk.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件记录存储管理类
 *
 */

final class RecordStore {

    /** 数据库辅助类 */
    private final StoreHelper helper;

    /** 记录查询条数上限 */
    private static final int QUERY_LIMIT = 200;

    public RecordStore(final Context context) {
        this.helper = new StoreHelper(context);
    }

    /**
     * 载入指定类型的数据记录
     * @param eventType 数据类型
     * @return 数据记录集合
     */
    public JSONArray loadRecords(final RecordKind eventType) {
        final JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = this.helper.getReadableDatabase();
            // The query wraps the kind's tableName in decoded fragments and ends with QUERY_LIMIT
            // appended as text. clearRecords repeats the same three trailing fragments and limit
            // after its second table name.
            cursor = database.rawQuery(decodeString((byte) (ENCODED[45] - 1), (byte) (ENCODED[45] - 1), ENCODED[57])
                    + eventType.tableName()
                    + decodeString(ENCODED[59], (byte) (ENCODED[59] | 0x26), ENCODED[11])
                    + decodeString((short) 67, (byte) 26, ENCODED[11])
                    + decodeString(ENCODED[59], ENCODED[59], ENCODED[54])
                    + QUERY_LIMIT, null);
            while (cursor.moveToNext()) {
                final String content = cursor.getString(cursor.getColumnIndex(decodeString((short) 68, (byte) 29, (byte) -ENCODED[19])));
                // A row whose text is not valid JSON is skipped after its stack trace is printed,
                // so the array can hold fewer entries than rows read. With no rows it is empty.
                try {
                    array.put(new JSONObject(content));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        finally {
            // Both closes run even when the query throws, and the exception still reaches the
            // caller.
            this.helper.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * 保存数据记录
     * @param data 数据信息
     * @param eventType 数据类型
     */
    public void saveRecord(final JSONObject data, final RecordKind eventType) {
        try {
            final SQLiteDatabase database = this.helper.getWritableDatabase();
            final ContentValues values = new ContentValues();
            // The content column has the same decoded name that loadRecords reads, so this JSON
            // text is what it parses back.
            values.put(decodeString((short) 68, (byte) 29, (byte) -ENCODED[19]), data.toString());
            // The current time in milliseconds goes into a column whose decoded name is the
            // fragment also used in the loadRecords and clearRecords statements.
            values.put(decodeString((short) 67, (byte) 26, ENCODED[11]), System.currentTimeMillis());
            // The table is named by eventType.name() here, while loadRecords and clearRecords use
            // tableName().
            database.insert(eventType.name(), null, values);
        }
        finally {
            this.helper.close();
        }
    }

    /**
     * 清除指定类型的数据记录
     * @param eventType 数据类型
     */
    public void clearRecords(final RecordKind eventType) {
        try {
            // The statement runs through execSQL on the database returned by getReadableDatabase.
            // The kind's tableName is spliced in twice.
            final SQLiteDatabase database = this.helper.getReadableDatabase();
            database.execSQL(decodeString((byte) -ENCODED[22], (byte) ((byte) -ENCODED[22] | 0x1a), ENCODED[6])
                    + eventType.tableName()
                    + decodeString(ENCODED[59], (byte) (ENCODED[59] | 0x4a), ENCODED[25])
                    + decodeString((byte) -ENCODED[33], ENCODED[27], ENCODED[59])
                    + eventType.tableName()
                    + decodeString(ENCODED[59], (byte) (ENCODED[59] | 0x26), ENCODED[11])
                    + decodeString((short) 67, (byte) 26, ENCODED[11])
                    + decodeString(ENCODED[59], ENCODED[59], ENCODED[54])
                    + QUERY_LIMIT
                    + decodeString(ENCODED[59], ENCODED[5], ENCODED[8]));
        }
        finally {
            this.helper.close();
        }
    }

    /** 编码字符表 */
    private static final byte[] ENCODED = { 43, 77, 63, 32, -53, 17, 5, -11, 15, 39, -71, 7, 70, -39, -3, 48, 1, -5, 9, -13, 17, 39, -36, -10, 5, 4, 47, 16, -5, 9, 4, -15, 54, -8, 12, -36, -10, 5, 4, 47, -45, -1, 16, 1, -11, 52, -32, -21, 59, 5, -17, 21, -13, 15, 6, -17, 17, 3, 7, 0, -17, -7, 10, -49, 16, -5, 9, 4, -15, 54, -8, 12, -36, -10, 5, 4, 47, -31, -16, 18, 37, -42, 5, -2, 6, -9, 54 };


    /**
     * 解码内置字符串
     * @param cipher 首字符编码
     * @param shift 编码表起始位置参数
     * @param scale 字符串长度参数
     */
    private static String decodeString(final short cipher, final byte shift, final int scale) {
        // Produces 17-scale bytes. The first byte is cipher+32, and each next byte is the previous
        // one minus ENCODED[n] plus 2, with n starting at 78-shift. Example: the content-column
        // call passes shift 29 and scale 13 (ENCODED[19] is -13), so it yields 4 bytes from
        // entries 49 to 51.
        final byte[] cipherText = RecordStore.ENCODED;
        final byte[] plainText = new byte[17 - scale];
        int i = 0;
        int cipherCode = cipher + 32;
        int plainCode = 78 - shift;
        while (true) {
            plainText[i] = (byte) cipherCode;
            if (i == plainText.length - 1) {
                break;
            }
            final byte cipherChar = cipherText[plainCode];
            ++i;
            cipherCode = cipherCode - cipherChar + 0x2;
            ++plainCode;
        }
        // intern returns the canonical instance, so decoding the same arguments again gives the
        // identical String.
        return new String(plainText, 0).intern();
    }
}

/*
 * Opens the record store's SQLite database and sets up its event table. STORE_TABLE is
 * concatenated once at class load from decoded fragments and RecordKind.DEFAULT's tableName, and
 * onCreate and onUpgrade both execute it. The database name, log texts and SQL all come from
 * decodeString over ENCODED. One fragment takes seed & 0x5c, which is 0xB1 & 0x5C = 0x10 = 16.
 */
package com.talbedor.sdk.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理辅助类
 *
 */

final class StoreHelper extends SQLiteOpenHelper {

    /** 编码字符表 */
    private static final byte[] ENCODED = { 37, 38, 92, 12, 47, -13, -4, 19, -11, 5, -7, -71, 65, -65, 78, -9, 18, -87, 42, -18, -24, 68, -3, 19, -19, 1, -1, 18, -14, 15, -13, -4, 19, -15, -37, 52, -19, 1, 10, -7, -37, -3, 19, -19, 41, 5, 6, -15, 2, -2, 13, -50, 46, 1, 5, -52, 46, 7, -9, 0, -35, 18, 8, 65, -5, -68, 41, 5, 6, -15, 2, -2, 13, -50, 48, 2, -9, 4, -12, 17, 7, -57, 43, -6, 20, -57, 33, 20, -1, -5, -6, 5, -11, 15, -13, 8, -8, 9, 6, -40, -12, 51, 1, -2, -9, 5, -7, -39, 46, 1, 5, -52, 46, 7, -9, 0, -32, -12, 15, -13, -4, 19, -15, -1, -5, 2, 19, 14, -3, 1, -48, 52, -19, 1, 10, -7, -37, 41, -3, -38, 37, 19, -15, 10, 1, -1, -51, -50, 27, -9, 11, -17, 3, 5, 5, -7, -71, 68, -3, 19, -19, 1, -1, 18, -14, -69, 86, -17, 13, 1, -10, 6, -1 };

    /** 解码参数 */
    private static int seed = 0xB1;

    /** 事件表 */
    private static final String STORE_TABLE = decodeString((byte) ENCODED[150], (short) 25, (byte) -ENCODED[60])
            + RecordKind.DEFAULT.tableName()
            + decodeString((byte) ENCODED[1], (short) 58, (byte) ENCODED[59])
            + decodeString((byte) ENCODED[48], (short) ENCODED[0], (byte) ENCODED[21])
            + decodeString((byte) (seed & 0x5c), (short) 97, (byte) ENCODED[59])
            + decodeString((byte) ENCODED[62], (short) 114, (byte) (ENCODED[21] - 1))
            + decodeString((byte) ENCODED[79], (short) -ENCODED[99], (byte) ENCODED[59]);

    StoreHelper(final Context context) {
        // The database name is decoded, the cursor factory is null so SQLiteOpenHelper uses its
        // default cursors, and the schema version is 1.
        super(context, decodeString((byte) ENCODED[59], (short) ((byte) ENCODED[59] | 0x8f), 74), (SQLiteDatabase.CursorFactory)null, 0x1);
    }


    @Override
    public void onCreate(final SQLiteDatabase database) {
        Logger.log(decodeString((byte) -ENCODED[20], (short) ENCODED[59], (byte) -ENCODED[60]), 0x4);
        // STORE_TABLE is built once at class load from RecordKind.DEFAULT and seed, so seed must
        // stay declared above it to be 0xB1 at that point.
        database.execSQL(StoreHelper.STORE_TABLE);
    }


    @Override
    public void onUpgrade(final SQLiteDatabase database, final int lastVer, final int targetVer) {
        // seed & 0x3dc is 0xB1 & 0x3DC = 0x90 = 144, so this text is read from ENCODED[148]
        // onward.
        Logger.log(decodeString((byte) -ENCODED[20], (short) (seed & 0x3dc), (byte) (ENCODED[35] + 1)), 0x4);
        // This statement appends RecordKind.DEFAULT itself, through its toString, not tableName as
        // STORE_TABLE does. STORE_TABLE then runs exactly as in onCreate.
        database.execSQL(decodeString((byte) ENCODED[7], (short) ((byte) ENCODED[7] | 0x68), (byte) (ENCODED[0] - 1)) + RecordKind.DEFAULT);
        database.execSQL(StoreHelper.STORE_TABLE);
    }


    /**
     * 解码内置字符串
     * @param cipher 字符串长度参数
     * @param shift 编码表起始位置参数
     * @param scale 首字符编码
     */
    private static String decodeString(final int cipher, final short shift, final int scale) {
        // Produces cipher+2 bytes. The first byte is scale+32, and each next byte adds ENCODED[n]
        // to the previous one, with n starting at shift+4. Example: the onCreate log call passes
        // shift ENCODED[59], so its reads begin four entries past that value.
        final byte[] cipherText = StoreHelper.ENCODED;
        final byte[] plainText = new byte[cipher + 0x2];
        int i = 0;
        int cipherCode = shift + 0x4;
        int plainCode = scale + 0x20;
        while (true) {
            plainText[i] = (byte) plainCode;
            if (i + 1 == plainText.length) {
                break;
            }
            ++i;
            plainCode += cipherText[cipherCode];
            ++cipherCode;
        }
        // Each byte becomes one char with a zero high byte. Interning makes repeated decodes share
        // one instance.
        return new String(plainText, 0).intern();
    }
}

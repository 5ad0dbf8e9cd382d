/*
 * Formats Date values as text with two static SimpleDateFormat objects built from the same decoded
 * pattern. format uses the default zone; formatZoned first sets a decoded zone ID on its own
 * formatter.
 */
package com.talbedor.sdk.device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class DateFormatter
{
    private static final byte[] encodedTable = { 26, -82, 74, 20, -9, -9, -9, 67, -41, -9, 23, -64, -9, 52, -54, 36, -42, -9, 5, -60, -9, 42, -66, -9, 60, -46, -9, -9, 35, -60, 42, -8, 8 };
    private static final SimpleDateFormat localFormat = new SimpleDateFormat(decodeString((byte) 1, (short) 1, (byte) 1).intern());
    private static final SimpleDateFormat zonedFormat;

    static {
        zonedFormat = new SimpleDateFormat(decodeString((byte) 1, (short) 1, (byte) 1).intern());
    }

    public static String formatZoned(final Date date) {
        // The zone is set again on each call, on the shared static formatter, before it formats.
        DateFormatter.zonedFormat.setTimeZone(TimeZone.getTimeZone(decodeString((byte) 0, (short) 0, (byte) 0).intern()));
        return DateFormatter.zonedFormat.format(date);
    }
    
    public static String format(final Date date) {
        return DateFormatter.localFormat.format(date);
    }
    
    /** 解码内置字符串 */
    private static String decodeString(final byte start, final short size, final byte offset) {
        // Builds size*25+3 bytes. The first byte is start*36+85, and each next byte is the
        // previous one minus (table entry + 9). The entries are read from index 31-offset*27
        // upward. Example: offset 1 with size 1 gives 28 bytes and reads entries 4 to 30.
        final byte[] encodedTable = DateFormatter.encodedTable;
        final byte[] output = new byte[size * 25 + 3];
        int i = 0;
        int value = start * 36 + 85;
        int position = 30 - offset * 27;
        while (true) {
            ++position;
            output[i] = (byte) value;
            if (i == output.length - 1) {
                break;
            }
            ++i;
            value = value - encodedTable[position] - 9;
        }
        // The hibyte-0 String constructor turns each byte into one char whose high byte is zero.
        return new String(output, 0);
    }
}

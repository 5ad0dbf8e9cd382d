/*
 * Stores and reads a set of persisted values in one private SharedPreferences file: start and end
 * dates, an access token, a tag list, a SessionRecord kept as JSON, and an email. The file name
 * and every preference key are rebuilt by decodeString from the static byte table on each call. A
 * getter and its setter reach the same entry only because they pass identical arguments. Writes go
 * through apply(), so they are asynchronous. Reads return null, or an empty list for tags, when
 * nothing usable is stored.
 */
package com.talbedor.sdk.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

final class AppPreferences {
  private static final byte[] encodedStrings = {49, -51, 42, -119, -9, 19, 5, -5, 11, 4, -32, 32,
      10, 3, -6, -15, 32, 1, -1, 14, -9, 19, 5, -5, 11, 4, -22, 38, 0, 6, -23, 26, 9, -3, -16, -13,
      32, 26, -2, 22, -8, 4, -15, 39, -8, 6, 4, 18, -8, 14, -6, 7, -2, 0, 13, 9, -11, -21, 31, 25,
      -40, 34, 15, 6, -9, 19, 5, -5, 11, 4, -22, 38, -14, 22, 7, -27, 26, 9, -3, 3, -9, 18};

  /**
   * Base for several key arguments. 12 + 1 = 13, so keyOffset | 0x10 gives index 29 for the file
   * name and keyOffset | 0x22 gives index 47 for the tags key. It is a non-final static, so
   * changing it moves every key built from it.
   */
  private static int keyOffset = 12 + 1;

  private final SharedPreferences prefs;

  public AppPreferences(Context context) {
    prefs = context.getSharedPreferences(decodeString((byte) (keyOffset | 0x10),
        encodedStrings[0 + 62], (byte) encodedStrings[6 + 22]), Context.MODE_PRIVATE);
  }

  /**
   * Rebuilds an obfuscated string from the encoded table.
   */
  private static String decodeString(int index, int length, int key) {
    final byte[] bytes = AppPreferences.encodedStrings;
    int keyChar = key + 90 + 5;
    int charIndex = index + 4;
    // The result holds length + 4 bytes. The first byte is key + 95, and each later one adds the
    // next table byte minus 5, reading upward from position index + 5. For getStartDate, index 59
    // and length 12 give 16 bytes built from table positions 64 to 78.
    byte[] result = new byte[length + 4];

    for (int i = 0; i < result.length; i++) {
      charIndex++;
      result[i] = (byte) keyChar;
      if (i != result.length - 1) {
        keyChar = keyChar + bytes[charIndex] - 5;
      }
    }

    // new String(bytes, 0) maps each byte to a char with high byte 0. intern() returns the pooled
    // copy, so repeated calls for one key share a single instance.
    return new String(result, 0).intern();
  }

  public final Date getStartDate() {
    long start = prefs.getLong(decodeString(59, (byte) (keyOffset - 1),
        (byte) (encodedStrings[5] + 1)),
        0);
    // A missing entry reads as 0, and any stored value that is not above 0 is reported as no date.
    return start > 0 ? new Date(start) : null;
  }

  public final void setSession(SessionRecord session) {
    prefs
            .edit()
            .putString(decodeString(74,
                encodedStrings[0 + 28], (byte) encodedStrings[7 + 32]),
                session.toJson())
            .apply();
  }

  public final void setAccessToken(String token) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(decodeString((byte) encodedStrings[18], (byte) encodedStrings[2 + 4],
        (byte) (encodedStrings[2 + 4] << 2)),
        token);
    editor.apply();
  }

  public final void setTags(ArrayList<String> tags) {
    // Copying into a set drops duplicate tags, and getTags returns them in the set's order rather
    // than the order given.
    Set<String> tagSet = new HashSet<>(tags);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putStringSet(decodeString((byte) (keyOffset | 0x22),
        encodedStrings[0 + 32], (byte) encodedStrings[7 + 32]),
        tagSet);
    editor.apply();
  }

  public final void setStartDate(Date date) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(decodeString(59, (byte) (keyOffset - 1),
        (byte) (encodedStrings[5] + 1)),
        date.getTime());
    editor.apply();
  }

  public final Date getEndDate() {
    long end = prefs.getLong(decodeString((byte) encodedStrings[62], (byte) encodedStrings[0 + 8],
        (byte) (encodedStrings[5] + 1)),
        0);
    return end > 0 ? new Date(end) : null;
  }

  public final void setEndDate(Date date) {
    SharedPreferences.Editor editor = prefs.edit();
    editor
            .putLong(decodeString(
                (byte) encodedStrings[62], (byte) encodedStrings[0 + 8],
                (byte) (encodedStrings[5] + 1)),
                date.getTime());
    editor.apply();
  }

  public final String getAccessToken() {
    return prefs
            .getString(decodeString(
                (byte) encodedStrings[0 + 18], (byte) encodedStrings[2 + 4],
                (byte) (encodedStrings[2 + 4] << 2)),
                null);
  }

  public final ArrayList<String> getTags() {
    Set<String> tags = prefs
            .getStringSet(decodeString(
                (byte) (keyOffset | 0x22), encodedStrings[0 + 32], (byte) encodedStrings[7 + 32]),
                null);
    // When no set is stored, the caller gets a new empty list, never null.
    return tags == null ? new ArrayList<String>() : new ArrayList<>(tags);
  }

  public final SessionRecord getSession() {
    // contains is checked first so fromJson never receives the null default. Stored text that
    // fails to parse as JSON also yields null.
    switch (prefs.contains(decodeString(74, encodedStrings[28], (byte) encodedStrings[3 + 36])) ? 48 : 1) {
    case 1:
      return null;
    default:
      try {
        return SessionRecord.fromJson(prefs.getString(
            decodeString(74, encodedStrings[28], (byte) encodedStrings[3 + 36]), null));
      } catch (JSONException e) {
        return null;
      }
    }
  }

  public final String getEmail() {
    switch (prefs.contains(decodeString((byte) encodedStrings[51], encodedStrings[0 + 6], (byte) (keyOffset + 4))) ? 0 : 1) {
    case 1:
      return null;
    default:
      return prefs.getString(decodeString((byte) encodedStrings[51], encodedStrings[0 + 6], (byte) (keyOffset + 4)), null);
    }
  }

}

/*
 * Tracks an analytics session id with a persisted start time and pause time, and starts a new
 * session after a timeout. The constructor loads saved state through restore. save stamps the
 * pause time, writes the id, start time, pause time and seen keys to AppPreferences, then empties
 * the in-memory key list. renewSession reloads that state and does one of three things: starts a
 * first session, resumes the paused one, or closes the old session with an event and opens a new
 * one. Session events are built as DeviceInfo objects and passed to SdkController.submitEvent.
 */
package com.talbedor.sdk.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

final class AnalyticsSessionManager implements Session {
  private static final byte[] keyTable = {};
  private Date lastUsed;
  private Date pausedAt;
  private String sessionId;
  private final ArrayList<String> seenKeys = new ArrayList<>();
  private final AppPreferences store;
  private int timeoutMs;

  public final void renewSession() {
    restore();
    // No stored start time means no session has existed, so a fresh id is created and announced.
    if (lastUsed == null) {
      sessionId = UUID.randomUUID().toString();
      lastUsed = new Date();
      dispatchSession();
    } else if (pausedAt != null && new Date().getTime() - pausedAt.getTime() <= timeoutMs) {
      lastUsed = new Date();
      pausedAt = null;
    } else {
      // A session that was never paused gets the current time, so the closing event and its
      // timestamp are never null.
      if (pausedAt == null) {
        pausedAt = new Date();
      }
      DeviceInfo info = new DeviceInfo(decodeString((byte) keyTable[12], (byte) 38, 33));
      info.put(decodeString((byte) keyTable[12], (byte) 40, (short) -keyTable[64]), sessionId);
      byte keyByte = (byte) keyTable[12];
      info.put(decodeString(keyByte, (byte) (keyByte | 0x20), (short) keyTable[31]), DateFormatter.formatZoned(pausedAt));
      info.setTimestamp(pausedAt);
      SdkController.submitEvent(info);
      sessionId = UUID.randomUUID().toString();
      lastUsed = new Date();
      // Emptying the list lets addIfNew accept every key again in the new session.
      this.seenKeys.clear();
      dispatchSession();
    }
  }

  public final void save() {
    try {
      this.pausedAt = new Date();
      store.setStartDate(lastUsed);
      store.setEndDate(this.pausedAt);
      store.setAccessToken(sessionId);
      store.setTags(seenKeys);
      // The list is emptied after writing; restore refills it from the store.
      seenKeys.clear();
      Logger.log(decodeString((byte) keyTable[31], (byte) keyTable[7], 151), 4);
    } catch (Exception ex) {
      Logger.log(decodeString((byte) keyTable[31], (byte) keyTable[6], 104) + ex.getMessage(), 1);
    }
  }

  AnalyticsSessionManager(Context context) {
    store = new AppPreferences(context);
    // Pause window in milliseconds used by renewSession.
    timeoutMs = 3000;
    restore();
  }

  /**
   * Builds 50 - length bytes: the first is (base << 5) + 83, and each later one subtracts the next
   * table entry (read from start + 4 on) and adds 2.
   */
  private static String decodeString(short base, byte length, int start) {
    int len = 50 - length;
    byte[] table = keyTable;
    byte[] bs = new byte[len];
    int pos = start + 4;
    int cur = (base << 5) + 83;
    int idx = 0;
    while (true) {
      int next = idx + 1;
      bs[idx] = (byte) cur;
      if (next == len) {
        return new String(bs, 0).intern();
      }
      cur = cur - table[pos] + 2;
      pos++;
      idx = next;
    }
  }

  private void dispatchSession() {
    byte keyByte;
    DeviceInfo info = new DeviceInfo(decodeString(keyByte = (byte) keyTable[12], (byte) (keyByte | 0x24), (short) (keyTable[0] - 1)));
    info.put(decodeString((byte) keyTable[12], (byte) 40, (short) -keyTable[64]), sessionId);
    info.put(decodeString((byte) keyTable[12], (byte) 32, (short) keyTable[4]), DateFormatter.formatZoned(lastUsed));
    SdkController.submitEvent(info);
  }

  private void restore() {
    try {
      sessionId = store.getAccessToken();
      lastUsed = store.getStartDate();
      this.pausedAt = store.getEndDate();
      this.seenKeys.clear();
      this.seenKeys.addAll(store.getTags());
      Logger.log(decodeString((byte) keyTable[31], (byte) keyTable[19], 44), 4);
    } catch (Exception ex) {
      byte firstByte = (byte) keyTable[31];
      byte secondByte = (byte) firstByte;
      Logger.log(decodeString(firstByte, secondByte, (short) (secondByte | 0xbc)) + ex.getMessage(), 1);
    }
  }

  /**
   * Returns true and records the key when it is new, returns false for a duplicate, and returns
   * true without recording anything when the key is null.
   */
  public final boolean addIfNew(DeviceInfo info) {
    boolean added = true;
    String key = info.buildKeyString();
    switch (key == null ? 0 : 1) {
      case 1:
        switch (!seenKeys.contains(key) ? 1 : 0) {
          case 0:
            added = false;
            return added;
          default:
            {
              seenKeys.add(key);
              return added;
            }
        }
      default:
        break;
    }
    return added;
  }

  public final String getSessionId() {
    return sessionId;
  }
}

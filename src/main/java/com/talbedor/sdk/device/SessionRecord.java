/*
 * Holds a token, label, date and title, checks each value in its setter, and converts records to
 * and from JSON. fromJson requires the token field and reads label, date and title only when their
 * keys are present, passing each through the matching setter. toJson always writes the token, and
 * writes the label, date and title only when they hold a usable value. Both directions format
 * dates with the same decoded pattern under Locale.US. Static parity counters pick between paired
 * branches, and in the paths traced here both branches of a pair do the same work. Accepted values
 * are logged at level 4 and rejected ones at level 2.
 */
package com.talbedor.sdk.device;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionRecord {
  /**
   * guardIndex and guardSeed are shared by all records. Methods add a constant to one counter,
   * store the result modulo 128 in the other, and branch on its parity.
   */
  private static int guardIndex = 0;
  private static int guardSeed = 1;
  private static final byte[] keyTable = {};
  /**
   * Masked with constants such as 0xb5 to produce decodeString arguments, including the token and
   * title keys.
   */
  private static int keySeed = 107;
  private String token;
  private String label;
  private Date date;
  private String title;

  /**
   * Goes through setToken, so a null or empty token only logs a warning and leaves token null.
   */
  public SessionRecord(String token) {
    setToken(token);
  }

  public static SessionRecord fromJson(String json) throws JSONException {
    int one = 1;
    JSONObject object = new JSONObject(json);
    // getString throws JSONException when the token key is absent, so a record is never built
    // without that field being present. The key is derived exactly as in toJson.
    SessionRecord record = new SessionRecord(object.getString(decodeString((byte) (keySeed & 0xb5), (short) 148, (byte) (keySeed & 0xb6))));
    byte keyByte = (byte) keyTable[40];
    short keyShort = (short) keyTable[8];
    l1: {
      l2: {
        l3: {
          l4: switch (object.has(decodeString(keyByte, keyShort, (byte) (keyShort | 0x10))) ? 0 : 1) {
            case 1:
              break;
            default:
              {
                // Whichever parity is chosen, the label is read and control reaches the date-key
                // check.
                int step = guardSeed + 1;
                guardIndex = step % 128;
                switch (step % 2 != 0 ? 1 : 0) {
                  case 0:
                    {
                      byte tagByte = (byte) keyTable[40];
                      short tagShort = (short) keyTable[8];
                      record.setLabel(object.getString(decodeString(tagByte, tagShort, (byte) (tagShort | 0x10))));
                      int step2 = guardSeed + 95;
                      guardIndex = step2 % 128;
                      switch (step2 % 2 != 0 ? 97 : 47) {
                        case 47:
                          break l4;
                        default:
                          // This is the same date-key test as the one below: if the key is
                          // missing, parsing is skipped and the title check follows.
                          if (!object.has(decodeString((byte) keyTable[25], (short) (keyTable[7] - 1),
                              (byte) keyTable[10]))) {
                            break l2;
                          }
                          break l3;
                      }
                    }
                  default:
                    {
                      byte tagByte = (byte) keyTable[40];
                      short tagShort = (short) keyTable[8];
                      record.setLabel(object.getString(decodeString(tagByte, tagShort, (byte) (tagShort | 0x10))));
                      break;
                    }
                }
                break;
              }
          }
          // Without a date key, control skips straight to the title check.
          if (!object.has(decodeString((byte) keyTable[25], (short) (keyTable[7] - 1), (byte) keyTable[10]))) {
            break l2;
          }
        }
        try {
          // The pattern and key match those in toJson, so a date written there can be read back
          // here; Locale.US keeps parsing independent of the device locale.
          record.setDate(new SimpleDateFormat(decodeString((byte) keyTable[25], (short) keyTable[20], (byte) (keyTable[147] - 1)), Locale.US)
              .parse(object.getString(decodeString((byte) keyTable[25], (short) (keyTable[7] - 1), (byte) keyTable[10]))));
        } catch (ParseException ex) {
          // An unparseable date leaves date unset but still lets the title be read.
          break l2;
        }
        int step = guardSeed + 27;
        guardIndex = step % 128;
        // Both parity outcomes reach the same test: if the title key is absent the record is
        // returned, otherwise setTitle runs below.
        switch (step % 2 != 0 ? 0 : 1) {
          case 1:
            break;
          default:
            {
              byte keyByte1 = (byte) (keySeed & 0xb5);
              switch (!object.has(decodeString(keyByte1, (short) (keyByte1 | 0x9e), (byte) keyTable[4])) ? 0 : one) {
                case 0:
                  return record;
                default:
                  break l1;
              }
            }
        }
      }
      byte keyByte1 = (byte) (keySeed & 0xb5);
      switch (object.has(decodeString(keyByte1, (short) (keyByte1 | 0x9e), (byte) keyTable[4])) ? 77 : 23) {
        case 23:
          return record;
        default:
          break;
      }
    }
    byte keyByte1 = (byte) (keySeed & 0xb5);
    // setTitle may still reject the value, leaving title null.
    record.setTitle(object.getString(decodeString(keyByte1, (short) (keyByte1 | 0x9e), (byte) keyTable[4])));
    int step = guardSeed + 117;
    guardIndex = step % 128;
    switch (step % 2 != 0 ? 6 : 92) {
      default:
        break;
    }
    return record;
  }

  /**
   * Output length is 39 - base bytes. The first byte is start + 83, and each later byte adds the
   * next table entry (reading from index 252 - offset) minus 2. When the length is 1, no table
   * entry is read.
   */
  private static String decodeString(short base, short offset, int start) {
    byte[] table = keyTable;
    int len = 39 - base;
    byte[] out = new byte[len];
    int last = len - 1;
    int pos = 251 - offset;
    int cur = start + 83;
    int idx = 0;
    l1: while (true) {
      out[idx] = (byte) cur;
      int next = idx + 1;
      if (idx != last) {
        idx = next;
        // The parity of guard picks one of two routes. State 51 writes the byte here, while flag
        // leads to state 93, which jumps back to the outer loop to write it there. Both write the
        // same byte and advance idx, so the result does not depend on the counters.
        l2: while (true) {
          pos++;
          cur = cur + table[pos] - 2;
          int guard = guardSeed + 79;
          guardIndex = guard % 128;
          int state = 0;
          int flag;
          if (guard % 2 != 0) {
            state = 51;
            flag = 0;
          } else {
            flag = 1;
          }
          while (true) {
            if (flag != 0) {
              state = 93;
              flag = 0;
              continue;
            }
            switch (state) {
              case 51:
                {
                  out[idx] = (byte) cur;
                  int nextIdx = idx + 1;
                  if (idx != last) {
                    idx = nextIdx;
                    continue l2;
                  }
                  break l2;
                }
              case 93:
                continue l1;
              default:
                flag = 1;
                continue;
            }
          }
        }
      }
      // The result is interned, so repeated decodes of the same key share one String instance.
      return new String(out, 0).intern();
    }
  }

  public final String getToken() {
    return token;
  }

  /**
   * A null date logs a warning and keeps the previous value; both parity branches store and log a
   * non-null date identically.
   */
  public final void setDate(Date date) {
    switch (date != null ? 0 : 1) {
      case 1:
        {
          byte keyByte = (byte) keyTable[8];
          Logger.log(decodeString(keyByte, (short) (keyByte | 0xba), (byte) keyTable[8]), 2);
          break;
        }
      default:
        {
          int step = guardSeed + 51;
          guardIndex = step % 128;
          switch (step % 2 != 0 ? 0 : 1) {
            case 1:
              this.date = date;
              Logger.log(String.format(decodeString((byte) (keyTable[55] - 1), (short) 129, (byte) keyTable[8]), date), 4);
              return;
            default:
              this.date = date;
              Logger.log(String.format(decodeString((byte) (keyTable[55] - 1), (short) 129, (byte) keyTable[8]), date), 4);
              return;
          }
        }
    }
  }

  public final String getLabel() {
    return label;
  }

  public final void setToken(String token) {
    switch (token != null ? 1 : 0) {
      case 0:
        break;
      default:
        switch (token.length() > 0 ? 87 : 31) {
          case 31:
            Logger.log(decodeString((byte) (keyTable[20] - 1), (short) 227, (byte) keyTable[8]), 2);
            return;
          default:
            {
              // Unlike most methods, this one reads guardIndex and writes guardSeed.
              int step = guardIndex + 57;
              guardSeed = step % 128;
              switch (step % 2 == 0 ? 6 : 10) {
                case 10:
                  this.token = token;
                  Logger.log(String.format(decodeString((byte) -keyTable[19], (short) 143, (byte) keyTable[8]), token), 4);
                  return;
                default:
                  this.token = token;
                  Logger.log(String.format(decodeString((byte) -keyTable[19], (short) 143, (byte) keyTable[8]), token), 4);
                  return;
              }
            }
        }
    }
    Logger.log(decodeString((byte) (keyTable[20] - 1), (short) 227, (byte) keyTable[8]), 2);
  }

  public final Date getDate() {
    return date;
  }

  /**
   * Null and empty labels log the same warning and keep the old label; only a non-empty label is
   * stored, whichever parity is chosen.
   */
  public final void setLabel(String label) {
    switch (label != null ? 1 : 0) {
      case 0:
        break;
      default:
        {
          int step = guardSeed + 63;
          guardIndex = step % 128;
          switch (step % 2 != 0 ? 0 : 1) {
            case 1:
              switch (label.length() > 0 ? 71 : 23) {
                case 23:
                  {
                    byte keyByte = (byte) keyTable[52];
                    Logger.log(decodeString(keyByte, (short) (keyByte | 0x4d), (byte) keyTable[8]), 2);
                    return;
                  }
                default:
                  this.label = label;
                  Logger.log(String.format(decodeString((byte) keyTable[4], (short) (keySeed + 2), (byte) keyTable[8]), label), 4);
                  return;
              }
            default:
              switch (label.length() > 0 ? 0 : 1) {
                case 1:
                  {
                    byte keyByte = (byte) keyTable[52];
                    Logger.log(decodeString(keyByte, (short) (keyByte | 0x4d), (byte) keyTable[8]), 2);
                    return;
                  }
                default:
                  this.label = label;
                  Logger.log(String.format(decodeString((byte) keyTable[4], (short) (keySeed + 2), (byte) keyTable[8]), label), 4);
                  return;
              }
          }
        }
    }
    byte keyByte = (byte) keyTable[52];
    Logger.log(decodeString(keyByte, (short) (keyByte | 0x4d), (byte) keyTable[8]), 2);
  }

  public final String getTitle() {
    return title;
  }

  /**
   * A title is stored only when it equals one of three decoded constants, tested in a fixed order.
   * Any other value, and null, logs a warning and leaves title unchanged.
   */
  public final void setTitle(String title) {
    switch (title != null ? 17 : 8) {
      case 8:
        break;
      default:
        {
          int step = guardIndex + 55;
          guardSeed = step % 128;
          l2: {
            l3: {
              l4: switch (step % 2 == 0 ? 7 : 16) {
                case 16:
                  switch (!title.equals(decodeString((byte) (keySeed & 0xb5), (short) 91, (byte) keyTable[55])) ? 57 : 0) {
                    case 0:
                      break l2;
                    default:
                      {
                        int step2 = guardSeed + 125;
                        guardIndex = step2 % 128;
                        switch (step2 % 2 != 0 ? 57 : 92) {
                          case 92:
                            break l4;
                          default:
                            switch (!title.equals(decodeString((byte) (keySeed & 0xb7), (short) 230,
                                (byte) keyTable[87])) ? 92 : 99) {
                              case 99:
                                break l2;
                              default:
                                break l3;
                            }
                        }
                      }
                  }
                default:
                  // On the even parity, only the first constant is tested here, and a mismatch
                  // moves on to the second test.
                  switch (!title.equals(decodeString((byte) (keySeed & 0xb5), (short) 91, (byte) keyTable[55])) ? 0 : 18) {
                    case 18:
                      break l2;
                    default:
                      break;
                  }
                  break;
              }
              // A match with the second constant stores the title. Otherwise both step2 parities
              // end at the third-constant test, which either stores the title or logs and returns.
              switch (!title.equals(decodeString((byte) (keySeed & 0xb7), (short) 230, (byte) keyTable[87])) ? 1 : 0) {
                case 0:
                  break l2;
                default:
                  {
                    int step2 = guardSeed + 115;
                    guardIndex = step2 % 128;
                    switch (step2 % 2 != 0 ? 93 : 5) {
                      case 5:
                        break;
                      default:
                        switch (title.equals(decodeString((byte) (keySeed & 0xb6), (short) 195, (byte) (keyTable[40] - 1)))
                            ? 9 : 80) {
                          case 80:
                            Logger.log(decodeString((byte) keyTable[52], (short) keyTable[39], (byte) keyTable[8]), 2);
                            return;
                          default:
                            break l2;
                        }
                    }
                    break;
                  }
              }
            }
            switch (title.equals(decodeString((byte) (keySeed & 0xb6), (short) 195, (byte) (keyTable[40] - 1))) ? 95 : 35) {
              case 35:
                Logger.log(decodeString((byte) keyTable[52], (short) keyTable[39], (byte) keyTable[8]), 2);
                return;
              default:
                break;
            }
          }
          // Reached only through break l2, that is, after a match with one of the constants.
          this.title = title;
          Logger.log(String.format(decodeString((byte) keyTable[4], (short) 248, (byte) keyTable[8]), title), 4);
          return;
        }
    }
    Logger.log(decodeString((byte) keyTable[52], (short) keyTable[39], (byte) keyTable[8]), 2);
  }

  /**
   * Builds the JSON in a fixed order: token, then label, date and title. A JSONException skips the
   * remaining fields, prints its stack trace, and the partial object is still returned.
   */
  public final String toJson() {
    int zero = 0;
    JSONObject json = new JSONObject();
    l1: {
      JSONException error;
      l2: {
        l3: {
          l4: {
            l5: {
              l6: {
                try {
                  // The token is written even when null.
                  json.put(decodeString((byte) (keySeed & 0xb5), (short) 148, (byte) (keySeed & 0xb6)), getToken());
                  // A null or empty label skips the label key: both parity branches check isEmpty
                  // before the put.
                  switch (this.label != null ? 0 : 1) {
                    case 1:
                      break l6;
                    default:
                      break;
                  }
                } catch (JSONException ex) {
                  error = ex;
                  break l2;
                }
                int step = guardIndex + 35;
                guardSeed = step % 128;
                int step2 = step % 2 == 0 ? 90 : 28;
                try {
                  switch (step2) {
                    case 28:
                      switch (!this.label.isEmpty() ? 72 : 33) {
                        case 33:
                          break l6;
                        default:
                          break;
                      }
                      break;
                    default:
                      switch (!this.label.isEmpty() ? 0 : 1) {
                        case 1:
                          break l6;
                        default:
                          break;
                      }
                      break;
                  }
                  byte keyByte = (byte) SessionRecord.keyTable[40];
                  short keyShort = (short) SessionRecord.keyTable[8];
                  json.put(decodeString(keyByte, keyShort, (byte) (keyShort | 0x10)), this.label);
                } catch (JSONException ex) {
                  error = ex;
                  break l2;
                }
                int step4 = guardIndex + 29;
                guardSeed = step4 % 128;
                int step5 = step4 % 2;
                try {
                  if (false) {
                    throw (JSONException) null;
                  }
                  switch (step5 != 0 ? 1 : zero) {
                    case 1:
                      break;
                    default:
                      // Both parity paths check date the same way: a null date skips to the title
                      // checks, a non-null one is formatted below.
                      if (date != null) {
                        break l5;
                      }
                      break l4;
                  }
                } catch (JSONException ex) {
                  error = ex;
                  break l2;
                }
              }
              try {
                if (false) {
                  throw (JSONException) null;
                }
                if (date == null) {
                  break l4;
                }
              } catch (JSONException ex) {
                error = ex;
                break l2;
              }
            }
            try {
              // The pattern and key match fromJson, so the string round-trips through its parser.
              json.put(decodeString((byte) SessionRecord.keyTable[25], (short) (SessionRecord.keyTable[7] - 1), (byte) SessionRecord.keyTable[10]),
                  new SimpleDateFormat(decodeString((byte) SessionRecord.keyTable[25], (short) SessionRecord.keyTable[20], (byte) (SessionRecord.keyTable[147] - 1)),
                  Locale.US).format(date));
            } catch (JSONException ex) {
              error = ex;
              break l2;
            }
            int step = guardIndex + 13;
            guardSeed = step % 128;
            int step2 = step % 2;
            try {
              if (false) {
                throw (JSONException) null;
              }
              switch (step2 == 0 ? 67 : 73) {
                case 73:
                  break;
                default:
                  // Both parity paths reach the same title test: a null title ends the method
                  // without a title key.
                  switch (title != null ? 92 : 32) {
                    case 32:
                      break l1;
                    default:
                      break l3;
                  }
              }
            } catch (JSONException ex) {
              error = ex;
              break l2;
            }
          }
          try {
            if (false) {
              throw (JSONException) null;
            }
            switch (title != null ? 81 : 86) {
              case 86:
                break l1;
              default:
                break;
            }
          } catch (JSONException ex) {
            error = ex;
            break l2;
          }
        }
        try {
          if (false) {
            throw (JSONException) null;
          }
          // An empty title is omitted, as is a null one, so fromJson only sees titles that
          // setTitle could test.
          switch (!title.isEmpty() ? 59 : 69) {
            case 69:
              break l1;
            default:
              break;
          }
        } catch (JSONException ex) {
          error = ex;
          break l2;
        }
        int step = guardIndex + 115;
        guardSeed = step % 128;
        int step2 = step % 2;
        try {
          switch (step2 == 0 ? 27 : 87) {
            case 87:
              {
                byte keyByte = (byte) (keySeed & 0xb5);
                json.put(decodeString(keyByte, (short) (keyByte | 0x9e), (byte) keyTable[4]), title);
                break;
              }
            default:
              {
                byte keyByte = (byte) (keySeed & 0xb5);
                json.put(decodeString(keyByte, (short) (keyByte | 0x9e), (byte) keyTable[4]), title);
                break;
              }
          }
          break l1;
        } catch (JSONException ex) {
          error = ex;
        }
      }
      // Reached only when a put threw; the JSON built so far is still returned.
      error.printStackTrace();
    }
    return json.toString();
  }
}
